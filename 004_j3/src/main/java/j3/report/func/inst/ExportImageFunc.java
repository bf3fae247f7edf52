package j3.report.func.inst;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.fennovik.swing.JImageFileChooser;

import j3.report.ReportViewManagerModel;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Exportar una imagen del artboard.
 *
 */
public class ExportImageFunc extends AbstractInstantFunc
{
	/**
	 * JImageFileChooser: JFileChooser especifico de imágenes.
	 */
	private static JImageFileChooser fileChooser = new JImageFileChooser();
	
	/**
	 * This remembers the last chosen file across invocations. The chooser is static, so its
	 * directory, format and quality settings are shared by all instances.
	 */
	private File exportFile = null;
	
	private ReportViewManagerModel viewManager = null;
	
	
	///////////////
	// constructors
	
	
	public ExportImageFunc(ReportViewManagerModel model)
	{
		super(model);

		viewManager = model;
		// configurar ultimo campo
		putValue(NAME,"j3.report.func.inst.exportimage");
		// configurar icono
		putValue(SMALL_ICON,new ImageIcon(ExportImageFunc.class.getResource("resources/Export16.gif")));
	}
	
	
	/*
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// establecer el cursor en espera
		viewManager.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// On first use the chooser starts in the default save directory with nothing selected.
		// Later uses preselect the previous file.
		if (exportFile == null)
		{
			fileChooser.setCurrentDirectory(viewManager.getDefaultSaveDirectory());
			fileChooser.setSelectedFile(null);
		}
		else
		{
			fileChooser.setSelectedFile(exportFile);
		}
		// trata de mostrar la ventana de selección del usuario
		if (fileChooser.showDialog(viewManager.getViewModel().getView()) == 0)
		{
			// no hace nada
			viewManager.getViewModel().getView().setCursor(null);
			// Every exit path restores the default cursor that was set to wait at the start.
			return;
		}
		
		// obtiene el archivo seleccionado
		exportFile = fileChooser.getSelectedFile();
		
		// compueba que sea válido
		if (exportFile == null)
		{
			viewManager.getViewModel().getView().setCursor(null);
			return;
		}
		
		// comprobar que el archivo sea un archivo (no un dírectorio)
		if (exportFile.exists() && (!exportFile.isFile()))
		{
			// muestra un mensaje de error
			UIUtils.showStandardErrorMessage(viewManager.getViewModel().getView(), i18n.getString("j3.app.name"),
				i18n.getString("j3.report.notvalidfile1") + "\n" + i18n.getString("j3.report.notvalidfile2"));
			// vuelve a relizar la acción
			actionPerformed(e);
			
			// The recursive call opens a fresh dialog and resets the cursor itself. Each rejected
			// choice adds one stack frame.
			viewManager.getViewModel().getView().setCursor(null);
			return;
		}
		
		// comprobar que el archivo se pueda escribir
		if (exportFile.exists() && (!exportFile.canWrite()))
		{
			// muestra un mensaje de error
			UIUtils.showStandardInformationMessage(viewManager.getViewModel().getView(), i18n.getString("j3.app.name"),
				i18n.getString("j3.report.savefilereadonly1") + "\n" + i18n.getString("j3.report.savefilereadonly2"));
			// vuelve a relizar la acción
			actionPerformed(e);
			
			viewManager.getViewModel().getView().setCursor(null);
			return;
		}
		
		// comprobar que el archivo exista
		if (exportFile.exists())
		{
			// mensaje de sobreescribir
			String[] lfile = {exportFile.getName()};
			// A NO answer reopens the chooser, and YES writes the file. Any other result ends
			// without writing.
			int result = UIUtils.showStandardConfirmMessage(viewManager.getViewModel().getView(), i18n.getString("j3.app.name"),
				MessageFormat.format(i18n.getString("j3.report.overwriteexistingfile1"),(Object[]) lfile), 1);
			// si selecciona no
			if (result == JOptionPane.NO_OPTION)
			{
				// vuelve a relizar la acción
				actionPerformed(e);
			}
			// si selecciona si
			if (result == JOptionPane.YES_OPTION)
			{
				// graba el archivo
				exportImage();
			}
			
			viewManager.getViewModel().getView().setCursor(null);
			return;
		}
		else
		{
			// graba el archivo
			exportImage();
		}
		
		viewManager.getViewModel().getView().setCursor(null);
	}
	
	
	/**
	 * This is the hook for the image to export. ExportViewImageFunc overrides it to export the
	 * view image instead.
	 */
	protected Image getImage()
	{
		return viewManager.buildImage();
	}
	
	
	/**
	 * Exportar dibujo a imagen (BMP, JPEG, PNG,TIFF)
	 */
	private void exportImage()
	{	
		//Construimos un BufferImage con un array de bytes "a traves de un buffer"
		//Preparamos el codificador
		//codificamos la imagen
		Image img = getImage();
		// The copy goes into a three-byte BGR buffer, so alpha is dropped and transparent areas
		// end up over the black initial fill.
		BufferedImage buffImage = new BufferedImage(img.getWidth(viewManager.getViewModel().getView()), img.getHeight(viewManager.getViewModel().getView()), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g2 = buffImage.createGraphics();
		g2.drawImage(img, 0, 0, null);
		g2.dispose();
		PlanarImage planarImage = PlanarImage.wrapRenderedImage(buffImage);
		// BMP
		if(fileChooser.getFormat().equals(JImageFileChooser.formatBmp))
		{
			BMPEncodeParam bmpParam = new BMPEncodeParam();
			// The filestore operation writes to the chosen path. The encoding comes from the
			// chooser's format, not from the file extension.
			JAI.create("filestore",planarImage,exportFile.getAbsolutePath(),"BMP",bmpParam);
		}
		// JPEG
		else if(fileChooser.getFormat().equals(JImageFileChooser.formatJpeg))
		{
			JPEGEncodeParam jpegParam = new JPEGEncodeParam();
			// The JPEG quality comes from the chooser. The TIFF-with-JPEG branch below reuses it.
			jpegParam.setQuality(fileChooser.getJpegQuality());
			JAI.create("filestore",planarImage,exportFile.getAbsolutePath(),"JPEG",jpegParam);
		}
		// PNG
		else if(fileChooser.getFormat().equals(JImageFileChooser.formatPng))
		{
			// PNG is written as RGB, matching the three-band buffer.
			PNGEncodeParam.RGB rgb = new PNGEncodeParam.RGB();
			JAI.create("filestore",planarImage,exportFile.getAbsolutePath(),"PNG",rgb);
		}
		// TIFF
		else if(fileChooser.getFormat().equals(JImageFileChooser.formatTiff))
		{
			// Only these three compression types are written. Any other value writes nothing, and
			// so does a format that matches none of the branches above.
			String type = fileChooser.getTiffType();
			// NO COMPRESSION
			if(type.equals(JImageFileChooser.tiffNoComp))
			{
				TIFFEncodeParam tiffParam = new TIFFEncodeParam();
				tiffParam.setCompression(TIFFEncodeParam.COMPRESSION_NONE);
				JAI.create("filestore",planarImage,exportFile.getAbsolutePath(),"TIFF",tiffParam);
			}
			// ADOBE DEFLATE
			else if(type.equals(JImageFileChooser.tiffDeflate))
			{
				TIFFEncodeParam tiffParamDEFLATE = new TIFFEncodeParam();
				tiffParamDEFLATE.setCompression(TIFFEncodeParam.COMPRESSION_DEFLATE);
				JAI.create("filestore",planarImage,exportFile.getAbsolutePath(),"TIFF",tiffParamDEFLATE);
			}
			// JPEG
			else if(type.equals(JImageFileChooser.tiffJpeg))
			{
				TIFFEncodeParam tiffParamJPEG = new TIFFEncodeParam();
				tiffParamJPEG.setCompression(TIFFEncodeParam.COMPRESSION_JPEG_TTN2);
				JPEGEncodeParam tiffjpegParam = new JPEGEncodeParam();
				tiffjpegParam.setQuality(fileChooser.getJpegQuality());
				tiffParamJPEG.setJPEGEncodeParam(tiffjpegParam);
				JAI.create("filestore",planarImage,exportFile.getAbsolutePath(),"TIFF",tiffParamJPEG);
			}
		}
		// Release the JAI and buffer resources once the file has been stored.
		planarImage.dispose();
		buffImage.flush();
	}
}
