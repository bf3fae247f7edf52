package j3.report.func.inst;

import j3.report.ReportViewManagerModel;

import java.awt.event.ActionEvent;

/**
 * Cerrar la vista del informe.
 *
 */
public class ExitFunc extends AbstractInstantFunc
{
	/**
	 * The superclass model is private, so a separate reference is kept here.
	 */
	private ReportViewManagerModel viewManager = null;
	
	
	///////////////
	// constructors
	
	
	public ExitFunc(ReportViewManagerModel model)
	{
		super(model);
		// SMALL_ICON is left as the superclass placeholder.
		viewManager = model;
		// configurar último dato de la clase AbstractAction
		putValue(NAME,"j3.report.func.inst.exit");
	}
	
	
	/*
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) 
	{		
		// cerrar el informe
		viewManager.closeReport();
	}

}
