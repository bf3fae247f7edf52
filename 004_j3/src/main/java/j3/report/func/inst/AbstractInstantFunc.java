package j3.report.func.inst;

import j3.report.ReportViewManagerModel;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Clase generica que encapsula una función instantánea (en realidad cualquier clase que implemente ActionListener).
 */
public abstract class AbstractInstantFunc extends AbstractAction
{
	// constantes de los campos de la acción
	public static final String BIG_ICON = "AIF_BIG_ICON";
	/**
	 * These are extra action keys for a larger icon and button size. Subclasses that set nothing
	 * here keep the placeholder icon and a 30x30 size.
	 */
	public static final String BIG_PREFERRED_SIZE = "AIF_BIG_PREFERRED_SIZE";
		
	protected ResourceBundle i18n = null;
	private boolean ready = false;

	private ReportViewManagerModel viewManager = null;
	
	
	///////////////
	// constructors
	

	public AbstractInstantFunc(ReportViewManagerModel model)
	{
		super();
		viewManager = model;
		// The view must already exist when the action is built, because the resource bundle comes
		// from it.
		i18n = model.getViewModel().getView().getResourceBundle();
		
		ready = false;
		
		// configurar datos por defecto de la clase AbstractAction
		putValue(NAME,"AbstractInstantFunc");
		// This is a placeholder icon. Subclasses replace or clear SMALL_ICON and set NAME after
		// calling super.
		putValue(SMALL_ICON, new ImageIcon(AbstractInstantFunc.class.getResource("resources/Void16.gif")));
		
		// configurar datos específicos de esta clase
		putValue(BIG_ICON, new ImageIcon(AbstractInstantFunc.class.getResource("resources/Void24.gif")));
		putValue(BIG_PREFERRED_SIZE, new Dimension(30,30));
	}
	
}
