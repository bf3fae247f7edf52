package j3.report.func.inst;

import com.fennovik.util.SimpleResourceBundle;

import j3.report.ReportFileConfiguration;
import j3.report.ReportFileInvalidFormatException;
import j3.report.ReportFileNotOpenException;
import j3.report.ReportFileNotSaveException;
import j3.report.ReportViewManagerModel;
import j3.util.UIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * Clase que encapsula los metodos para trabajar con los archivos del informe:
 * 
 *  - Abrir un informe
 *  - Guardar un informe
 *  - Guardar un informe como
 *
 */
public abstract class IOFileSystemFunc extends AbstractInstantFunc
{	
	/**
	 * Selector de archivos compartido.
	 */
	private static JFileChooser sharedFileChooser = null;
	
	/**
	 * The parent's model is private, so a separate reference is kept here.
	 */
	private ReportViewManagerModel viewManager = null;
	
	
	///////////////
	// constructors
	
	
	public IOFileSystemFunc(ReportViewManagerModel model)
	{
		super(model);
		
		viewManager = model;
		// internacionalización
		i18n = new SimpleResourceBundle("j3.report.resources.report",i18n);
	}
	
	
	///////////////
	// sharedFileChooser
	
	
	private synchronized JFileChooser getFileChooser()
	{
		// The chooser is created lazily and shared by all subclasses and instances. Creation is
		// synchronized so two callers never create two choosers. Each caller resets the filters,
		// mode and title, because the previous dialog's state remains.
		if (sharedFileChooser == null)
		{
			sharedFileChooser = new JFileChooser();
		}
		
		return sharedFileChooser;
	}

	
	///////////////
	// open file
	

	/**
	 * Abrir el archivo del informe según la configuración.
	 */
	protected boolean openReportFile(ReportFileConfiguration reportConfig) throws ReportFileNotOpenException, ReportFileNotSaveException
	{
		// si no hay vista....
		if (viewManager.getViewModel().getView() == null)
		{
			// With no view, return false without showing any dialog.
			return false;
		}
		// guardar antes de leer si la configuración lo requiere
		if (reportConfig.isNeedWriteBeforeRead() && (!saveReportFile(reportConfig)))
		{
			// When the configuration requires it, the current report is saved first. A cancelled
			// save aborts the open, and a save error propagates as ReportFileNotSaveException.
			return false;
		}
		
		// inicializar el selector de archivos
		JFileChooser filec = getFileChooser();
		
		// configurar el selector de archivos
		File reportFile = reportConfig.getCurrentReportFile();
		if (reportFile != null)
		{	
			// A file passed as the directory makes the chooser open in the folder that contains
			// it.
			filec.setCurrentDirectory(reportFile);
			// selecciona ninguno
			filec.setSelectedFile(null);
		}
		else
		{
			filec.setCurrentDirectory(viewManager.getDefaultSaveDirectory());
			filec.setSelectedFile(null);
		}
		// Remove filters left from earlier use. With report filters the all-files entry is hidden,
		// and without them it is shown.
		filec.resetChoosableFileFilters();
		FileFilter[] ffilter = reportConfig.getReportFileFilter();
		if (ffilter != null)
		{
			filec.setAcceptAllFileFilterUsed(false);
			for (int i=0;i<ffilter.length;i++)
			{
				filec.addChoosableFileFilter(ffilter[i]);
			}
		}
		else
		{
			filec.setAcceptAllFileFilterUsed(true);
		}
		// Allow a single plain file only.
		filec.setFileSelectionMode(JFileChooser.FILES_ONLY);
		filec.setMultiSelectionEnabled(false);
		filec.setDialogTitle(i18n.getString("j3.report.openfile"));
		
		// trata de mostrar la ventana de selección del usuario
		if (filec.showOpenDialog(viewManager.getViewModel().getView()) != JFileChooser.APPROVE_OPTION)
		{
			// el usuario a seleccionado cancelar
			return false;
		}
		
		// obtiene el archivo seleccionado
		File selectFile = filec.getSelectedFile();
		// compueba el archivo seleccionado
		if (selectFile == null)
		{
			// el usuario a presionado aceptar sin selección
			return false;
		}
		
		// comprobar que el archivo exista
		if (!selectFile.exists())
		{
			// The checks run in this order: exists, is a file, is readable. Each one shows its own
			// message and returns false rather than throwing.
			UIUtils.showStandardErrorMessage(viewManager.getViewModel().getView(),i18n.getString("j3.app.name"),i18n.getString("j3.report.notexistfile"));
			return false;
		}
		// comprobar que el archivo sea un archivo (no un dírectorio)
		if (!selectFile.isFile())
		{
			UIUtils.showStandardErrorMessage(viewManager.getViewModel().getView(),i18n.getString("j3.app.name"),i18n.getString("j3.report.notvalidfile"));
			return false;
		}
		// comprobar que el archivo se pueda leer
		if (!selectFile.canRead())
		{
			UIUtils.showStandardErrorMessage(viewManager.getViewModel().getView(),i18n.getString("j3.app.name"),i18n.getString("j3.report.openfileunreadable"));
			return false;
		}
		
		// leer el archivo
		FileInputStream stream = null;
		try
		{
			stream = new FileInputStream(selectFile);
			// configura la información a partir del archivo de informe seleccionado
			reportConfig.readReportFile(stream,selectFile);
		}
		catch (ReportFileInvalidFormatException ife)
		{
			// A format error is shown and returns false. I/O and other errors become
			// ReportFileNotOpenException.
			UIUtils.showStandardInformationMessage(viewManager.getViewModel().getView(),i18n.getString("j3.app.name"),i18n.getString("j3.report.openfileinvalidformat"));
			return false;
		}
		catch (IOException ioe)
		{
			throw new ReportFileNotOpenException();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new ReportFileNotOpenException();
		}
		finally
		{
			// The stream is closed on every path, and a failure to close is ignored.
			try
			{
				if (stream != null)
				{
					stream.close();
				}
			}
			catch (IOException ioe)
			{
			}
		}
		
		// True only after readReportFile completes.
		return true;
	}
	
	
	///////////////
	// save file
	
	
	/**
	 * Guardar el fichero del informe con un nuevo nombre.
	 */
	protected boolean saveAsReportFile(ReportFileConfiguration reportConfig) throws ReportFileNotSaveException
	{
		// si no hay vista....
		if (viewManager.getViewModel().getView() == null)
		{
			// With no view, return false without showing any dialog.
			return false;
		}
	
		// inicializar el selector de archivos
		JFileChooser filec = getFileChooser();
		
		// configurar el selector de archivos
		File reportFile = reportConfig.getCurrentReportFile();
		if (reportFile == null)
		{
			filec.setCurrentDirectory(viewManager.getDefaultSaveDirectory());
			filec.setSelectedFile(null);
		}
		else
		{
			// A known file is preselected, so the chooser opens in its folder.
			filec.setSelectedFile(reportFile);
		}
		// Remove filters left from earlier use. With report filters the all-files entry is hidden.
		filec.resetChoosableFileFilters();
		FileFilter[] ffilter = reportConfig.getReportFileFilter();
		if (ffilter != null)
		{
			filec.setAcceptAllFileFilterUsed(false);
			for (int i=0;i<ffilter.length;i++)
			{
				filec.addChoosableFileFilter(ffilter[i]);
			}
		}
		else
		{
			filec.setAcceptAllFileFilterUsed(true);
		}
		filec.setFileSelectionMode(JFileChooser.FILES_ONLY);
		filec.setMultiSelectionEnabled(false);
		filec.setDialogTitle(i18n.getString("j3.report.saveas"));
		
		// trata de mostrar la ventana de selección del usuario
		if (filec.showSaveDialog(viewManager.getViewModel().getView()) != JFileChooser.APPROVE_OPTION)
		{
			// el usuario a seleccionado cancelar
			return false;
		}
		
		// obtiene el archivo seleccionado
		File selectFile = filec.getSelectedFile();
		// compueba el archivo seleccionado
		if (selectFile == null)
		{
			// el usuario a presionado aceptar sin selección
			return false;
		}
		
		// comprobamos que el fichero tenga la extensión adecuada
		if (!selectFile.getName().toLowerCase().endsWith(reportConfig.getExtension()))
		{	
			// la añadimos
			selectFile = new File(selectFile.getAbsolutePath() + reportConfig.getExtension());
		}
		
		// comprobar que el archivo sea un archivo (no un dírectorio)
		if (selectFile.exists() && (!selectFile.isFile()))
		{
			// muestra un mensaje de error
			UIUtils.showStandardErrorMessage(viewManager.getViewModel().getView(),i18n.getString("j3.app.name"),(new StringBuffer(i18n.getString("j3.report.notvalidfile1"))).append("\n").append(i18n.getString("j3.report.notvalidfile2")).toString());
			// vuelve a relizar la acción
			return saveAsReportFile(reportConfig);
		}
		
		// comprobar que el archivo se pueda escribir
		if (selectFile.exists() && (!selectFile.canWrite()))
		{
			// muestra un mensaje de error
			UIUtils.showStandardInformationMessage(viewManager.getViewModel().getView(),i18n.getString("j3.app.name"),(new StringBuffer(i18n.getString("j3.report.savefilereadonly1"))).append("\n").append(i18n.getString("j3.report.savefilereadonly2")).toString());
			// vuelve a relizar la acción
			return saveAsReportFile(reportConfig);
		}
		
		// comprobar que el archivo exista
		if (selectFile.exists())
		{
			// mensaje de sobreescribir
			String[] lfile = {selectFile.getName()};
			// A NO answer reopens the dialog recursively and returns that result, and YES writes.
			// Any other answer returns false, and each rejected choice adds a stack frame.
			int result = UIUtils.showStandardConfirmMessage(viewManager.getViewModel().getView(),i18n.getString("j3.app.name"),
					MessageFormat.format(i18n.getString("j3.report.overwriteexistingfile1"),(Object[]) lfile),1);
			// si selecciona no
			if (result == JOptionPane.NO_OPTION)
			{
				// vuelve a relizar la acción
				return saveAsReportFile(reportConfig);
			}
			// si selecciona si
			if (result == JOptionPane.YES_OPTION)
			{
				// graba el archivo
				FileOutputStream stream = null;
				try
				{
					// Opening the stream truncates the existing file before writeReportFile runs.
					stream = new FileOutputStream(selectFile);
					reportConfig.writeReportFile(stream,selectFile);
				}
				catch (IOException ioe)
				{
					// Every write error is reported as ReportFileNotSaveException without its
					// cause.
					throw new ReportFileNotSaveException();
				}
				catch (Exception e)
				{
					throw new ReportFileNotSaveException();
				}
				finally
				{
					try
					{
						if (stream != null)
						{
							// Flush and close run even after a failed write. Close errors are
							// ignored.
							stream.flush();
							stream.close();
						}
					}
					catch (IOException ioe)
					{
					}
				}
			}
			else
			{
				// cancelar
				return false;
			}
		}
		else
		{
			// graba el archivo
			FileOutputStream stream = null;
			try
			{
				stream = new FileOutputStream(selectFile);
				reportConfig.writeReportFile(stream,selectFile);
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
				throw new ReportFileNotSaveException();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new ReportFileNotSaveException();
			}
			finally
			{
				try
				{
					if (stream != null)
					{
						stream.flush();
						stream.close();
					}
				}
				catch (IOException ioe)
				{
				}
			}
		}
		
		// True once the report has been written, either over an existing file or to a new one.
		return true;		
	}
	
	
	/**
	 * Guardar el fichero del informe.
	 */
	protected boolean saveReportFile(ReportFileConfiguration reportConfig) throws ReportFileNotSaveException
	{
		// comprobar que el fichero de este informe tenga nombre
		File reportFile = reportConfig.getCurrentReportFile();
		if (reportFile == null)
		{
			// A report that has never been saved has no file, so saving falls back to the Save As
			// dialog.
			return saveAsReportFile(reportConfig);
		}
		// grabando a un fichero ya conocido (creado anteriormente)
		
		// obtiene la conexión al archivo
		FileOutputStream stream = null;
		try
		{
			// The known file is overwritten with no confirmation and no existence or permission
			// checks.
			stream = new FileOutputStream(reportFile);
			reportConfig.writeReportFile(stream,reportFile);
		}
		catch (IOException ioe)
		{
			throw new ReportFileNotSaveException();
		}
		catch (Exception e)
		{
			throw new ReportFileNotSaveException();
		}
		finally
		{
			try
			{
				if (stream != null)
				{
					stream.flush();
					stream.close();
				}
			}
			catch (IOException ioe)
			{
			}
		}
		
		// True only when writeReportFile returns without an error.
		return true;
	}
	
}
