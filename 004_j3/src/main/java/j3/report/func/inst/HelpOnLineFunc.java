package j3.report.func.inst;

import j3.report.ReportViewManagerModel;
import j3.system.SystemProperties;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.prefs.Preferences;

/**
 * Muestra la ayuda "on line" del producto en el explorador web especificado
 * por la aplicación.
 *
 */
public class HelpOnLineFunc extends AbstractInstantFunc
{
	/**
	 * This preference key holds the path of the browser program. An empty value, a missing file or
	 * a directory counts as not configured.
	 */
	public static final String HELP_BROWSER = "app.extprograms.helpbrowser";
	/**
	 * Only this constant's string appears below, written as a literal when the help file path is
	 * resolved.
	 */
	public static final String HELP_FILE = "app.file.helponline";
	
	private ReportViewManagerModel viewManager = null;
	
	
	///////////////
	// constructors
	
	
	public HelpOnLineFunc(ReportViewManagerModel model)
	{
		super(model);
		
		viewManager = model;
		// configurar último dato de la clase AbstractAction
		putValue(SMALL_ICON,null);
		putValue(NAME,"j3.report.func.inst.helponline");
	}
	
	
	/**
	 * Reads and discards the given stream in a thread of its own, and closes it at the end.
	 */
	private static void drain(final InputStream in)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					byte[] buf = new byte[4096];
					while (in.read(buf) != -1) { }
				}
				catch(IOException x) { }
				finally
				{
					try { in.close(); } catch(IOException x) { }
				}
			}
		}).start();
	}
	
	/*
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		// establecer el cursor en espera
		viewManager.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// obtenemos el manejador de preferencias del sistema
		Preferences prefs = SystemProperties.getUserPreferences();
		// busca la ruta del programa de ayuda on line especificado
		final String exe = prefs.get(HELP_BROWSER,"");
		// comprobar que el programa de ayuda sea un archivo existente
		if (exe.equals("") || (!(new File(exe)).exists()) || (new File(exe)).isDirectory())
		{
			// muestra un mensaje de error
			UIUtils.showStandardErrorMessage(viewManager.getViewModel().getView(),i18n.getString("j3.app.name"),i18n.getString("j3.report.func.inst.helpnotdefined1"));
			// muestra la ventana de preferencias!!!
			Iterator iter = viewManager.getViewModel().getInstantFuncList();
			// Open every PreferencesEditFunc registered in the view so the user can set the
			// browser. If none is registered, nothing opens.
			while (iter.hasNext())
			{
				Object item = iter.next();
				if (item instanceof PreferencesEditFunc)
				{
					((PreferencesEditFunc) item).actionPerformed(e);
				}
			}
			// establecer el cursor por defecto
			viewManager.getViewModel().getView().setCursor(null);
			
			return;
		}
		// ruta del fichero de ayuda
		final File helpf = new File(SystemProperties.getProperty("app.dir.home"),SystemProperties.getProperty("app.file.helponline"));
		
		// crear un hilo para la ejecución del proceso para evitar bloqueos indeseados en la ejecución
		Thread proc = new Thread(new Runnable()
		{
			// The owner reference gives the thread access to viewManager and i18n.
			private final HelpOnLineFunc owner = HelpOnLineFunc.this;
			private final String exePath = exe;
			private final File helpFile = helpf;
			
			public void run()
			{
				try
				{
					// Run the browser with the help file's absolute path as its single argument
					// and wait for it to exit. The array form keeps paths with spaces intact, and
					// a nonzero exit code counts as failure.
					Process p = Runtime.getRuntime().exec(new String[] {exePath, helpFile.getAbsolutePath()});
					p.getOutputStream().close();
					drain(p.getInputStream());
					drain(p.getErrorStream());
					if (p.waitFor() != 0)
					{
						UIUtils.showStandardErrorMessage(owner.viewManager.getViewModel().getView(),owner.i18n.getString("j3.app.name"),(new StringBuffer(owner.i18n.getString("j3.report.func.inst.helpnotdefined1"))).append("\n").append(owner.i18n.getString("j3.report.func.inst.helpnotdefined2")).toString());
					}
				}
				catch(Throwable t)
				{
					// Any failure to start or to wait shows the same message as a nonzero exit.
					UIUtils.showStandardErrorMessage(owner.viewManager.getViewModel().getView(),owner.i18n.getString("j3.app.name"),(new StringBuffer(owner.i18n.getString("j3.report.func.inst.helpnotdefined1"))).append("\n").append(owner.i18n.getString("j3.report.func.inst.helpnotdefined2")).toString());
				}	
			}
		});
		// The program runs on its own thread, so waiting for it does not block the caller. The
		// cursor is reset right away, not when the browser exits.
		proc.start();
		
		// establecer el cursor por defecto
		viewManager.getViewModel().getView().setCursor(null);
	}
}
