package j3.report.func.inst;

import j3.report.ReportViewManagerModel;

import java.awt.Image;

/**
 * Clase que se encarga de exportar el contenido de una imagen del contenido de una 
 * vista del informe.
 */
public class ExportViewImageFunc extends ExportImageFunc
{
	/**
	 * The parent's viewManager is private, so this class keeps its own reference.
	 */
	private ReportViewManagerModel viewManager = null;
	
	
	///////////////
	// constructors
	
	
	public ExportViewImageFunc(ReportViewManagerModel model)
	{
		super(model);
		
		viewManager = model;
		// configurar último dato de la clase AbstractAction
		putValue(NAME,"j3.report.func.inst.exportviewimage");
	}
	
	
	/*
	 * @see j3.report.func.inst.ExportImageFunc#getImage()
	 */
	protected Image getImage()
	{
		// This exports the view image rather than the image from buildImage that the parent uses.
		return viewManager.buildViewImage();
	}
	
}
