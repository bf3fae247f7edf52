/*
 * Builds the border tab of a polyline style editor around a preview DrawPanel holding a fixed
 * zigzag path. That panel's color, enable flag and BasicStroke are the working state: every
 * control edits it, and the OK and Apply buttons read it back. Color and enable changes go
 * straight to the preview, while the type and thickness combos rebuild the stroke, each replacing
 * only its own part. setBorderDefault loads values with the adjusting flag raised so the combo
 * listeners leave the given stroke alone, whereas setDialogDefault restores saved combo indices
 * and lets the listeners run.
 */
package j3.util.ui.graphicdescriber;

import com.fennovik.swing.ColorComboBox;
import com.fennovik.swing.ColorSelectionListener;
import com.fennovik.util.SimpleResourceBundle;

import j3.system.SystemProperties;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

/**
 * Pannello di stile delle polilinee: una scheda per il bordo (abilitazione, colore,
 * tipo e spessore della linea) con la sua anteprima, e i pulsanti OK, Applica e
 * Annulla. GraphicDescriberPolygonDialog e GraphicDescriberPointDialog lo estendono
 * aggiungendo le loro schede a <code>jTabbedPane</code>.
 */
public class GraphicDescriberPolylineDialog extends JPanel
{
	/**
	 * Tratteggi dei tipi di linea proposti (null = linea continua), in unita' di
	 * spessore 1.
	 */
	static final float[][] DASHES = {
		null,
		{8f, 4f},
		{2f, 3f},
		{8f, 3f, 2f, 3f},
		{14f, 5f}
	};

	/**
	 * Spessori proposti.
	 */
	static final float[] THICKNESSES = {1f, 2f, 3f, 4f, 5f, 6f, 8f};

	//////////////////////////////////////----   VARIABILI PROTETTE

	protected GraphicDescriberDialogListener ascoltatore;
	/**
	 * Preview of the border, and also the only place where the current color, stroke and enable
	 * flag are kept; updateGraphicDescriberAndGetBorderValues reads them back from here.
	 */
	protected DrawPanel borderImagePanel;
	protected Image backgroundImage;
	protected JTabbedPane jTabbedPane;
	protected ResourceBundle i18n;

	//////////////////////////////////////----   VARIABILI PRIVATE

	private JPanel borderPanel;
	private JPanel borderControlsPanel;
	private JCheckBox enableBorderCheckBox;
	private ColorComboBox borderColorComboBox;
	private JPanel borderColorPanel;
	private JLabel typeLabel;
	private JComboBox typeComboBox;
	private JLabel thicknessLabel;
	private JComboBox thicknessComboBox;
	private JPanel buttonsPanel;
	private JButton okButton;
	private JButton applyButton;
	private JButton cancelButton;
	/**
	 * true mentre i valori di default vengono impostati: i listener delle ComboBox
	 * non ricostruiscono il tratto.
	 */
	private boolean adjusting;

	//////////////////////////////////////----   COSTRUTTORI

	public GraphicDescriberPolylineDialog()
	{
		// Every label text set in initComponents is looked up in this bundle, using the keys built
		// under the prefix p.
		i18n = new SimpleResourceBundle("j3.util.ui.graphicdescriber.resources.graphicdescriber",
				new SimpleResourceBundle("j3.report.resources.report", SystemProperties.getSystemResourceBundle()));
		jTabbedPane = new JTabbedPane();
		borderImagePanel = new DrawPanel();
		borderPanel = new JPanel();
		borderControlsPanel = new JPanel();
		enableBorderCheckBox = new JCheckBox();
		borderColorComboBox = new ColorComboBox();
		borderColorPanel = new JPanel();
		typeLabel = new JLabel();
		typeComboBox = new JComboBox();
		thicknessLabel = new JLabel();
		thicknessComboBox = new JComboBox();
		buttonsPanel = new JPanel();
		okButton = new JButton();
		applyButton = new JButton();
		cancelButton = new JButton();
		// Built once and kept in a protected field, so subclass previews can reuse the same
		// checkerboard.
		backgroundImage = createBackgroundImage();

		// Must run after the components above are created, since it sets their texts and adds each
		// one to a panel.
		initComponents();

		// anteprima: una spezzata nera di spessore 2
		GeneralPath shape = new GeneralPath();
		// Fixed zigzag in preview coordinates, from (8,60) through three corners to (92,55); later
		// changes touch only its stroke, color and enable flag.
		shape.moveTo(8, 60);
		shape.lineTo(30, 15);
		shape.lineTo(50, 50);
		shape.lineTo(70, 12);
		shape.lineTo(92, 55);
		borderImagePanel.setShape(shape);
		borderImagePanel.setBackgroundImage(backgroundImage, 30, 10);
		borderImagePanel.setColor(Color.black);
		// This width-2 stroke matches THICKNESSES[1], the entry selected just below. It also
		// matches the solid type that the type combo shows, because its first added item becomes
		// the selection.
		borderImagePanel.setStroke(new BasicStroke(2f));
		enableBorderCheckBox.setSelected(true);

		// Fills the combos and selects thickness 2 before addListeners runs, so neither step fires
		// a listener that would rebuild the stroke set above.
		setComoBox(typeComboBox, thicknessComboBox);
		thicknessComboBox.setSelectedIndex(1);
		addListeners();
	}

	//////////////////////////////////////----   metodi privati

	/**
	 * Scacchiera grigia usata come sfondo delle anteprime, per vedere la trasparenza.
	 */
	private static Image createBackgroundImage()
	{
		BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		for (int y = 0; y < 40; y += 8)
			for (int x = 0; x < 40; x += 8)
			{
				// 40 by 40 pixels in 8-pixel squares gives a 5 by 5 board. The square at x=0, y=0
				// has (0+0)/8=0, which is even, so it is white; the one at x=8, y=0 has 1, which
				// is odd, so it is gray.
				g.setColor(((x + y) / 8) % 2 == 0 ? Color.white : Color.gray);
				g.fillRect(x, y, 8, 8);
			}
		g.dispose();
		return img;
	}

	private void initComponents()
	{
		// Common prefix of this panel's resource keys, for example p + "okButton" for the OK
		// button text.
		String p = "j3.util.ui.graphicdescriber.graphicdescriberpolylinedialog.";

		setLayout(new BorderLayout());
		add(jTabbedPane, BorderLayout.CENTER);
		add(buttonsPanel, BorderLayout.SOUTH);

		TitledBorder colorBorder = new TitledBorder(i18n.getString("j3.util.ui.graphicdescriber.colorselectioncomponent.titledBorder"));
		colorBorder.setBorder(BorderFactory.createEtchedBorder());
		borderColorPanel.setLayout(new BorderLayout());
		borderColorPanel.setBorder(colorBorder);
		borderColorPanel.add(borderColorComboBox, BorderLayout.CENTER);

		enableBorderCheckBox.setText(i18n.getString(p + "enableBorderCheckBox"));
		typeLabel.setText(i18n.getString(p + "typeLabel"));
		thicknessLabel.setText(i18n.getString(p + "thicknessLabel"));
		okButton.setText(i18n.getString(p + "okButton"));
		applyButton.setText(i18n.getString(p + "applyButton"));
		cancelButton.setText(i18n.getString(p + "cancelButton"));

		JComponentListCellRenderer renderer = new JComponentListCellRenderer();
		typeComboBox.setRenderer(renderer);
		thicknessComboBox.setRenderer(renderer);

		borderControlsPanel.setLayout(new GridBagLayout());
		// Grid: the color panel spans both columns of row 0, the labels and combos stack in column
		// 0 over rows 1 to 4, and the preview fills column 1 across those same four rows.
		borderControlsPanel.add(borderColorPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 14), 0, 0));
		borderControlsPanel.add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
		borderControlsPanel.add(typeComboBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		borderControlsPanel.add(thicknessLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
		borderControlsPanel.add(thicknessComboBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		borderControlsPanel.add(borderImagePanel, new GridBagConstraints(1, 1, 1, 4, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(8, 5, 0, 5), 0, 0));

		borderPanel.setLayout(new GridBagLayout());
		borderPanel.add(enableBorderCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		borderPanel.add(borderControlsPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The border tab is added first; subclass constructors run after this one, so their tabs
		// come after it.
		jTabbedPane.add(borderPanel, i18n.getString(p + "borderPanel"));

		buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(okButton);
		buttonsPanel.add(applyButton);
		buttonsPanel.add(cancelButton);
	}

	private void addListeners()
	{
		// Color changes reach only the preview; nothing goes to the listener until OK or Apply.
		borderColorComboBox.addColorSelectionListener(new ColorSelectionListener() {

			public void colorSelected(Color c) {
				borderImagePanel.setColor(c);
				borderImagePanel.repaint();
				updateImagePanels();
			}
		});
		// setBorderEnabled walks only borderControlsPanel, so the checkbox itself stays active and
		// the border can be switched back on.
		enableBorderCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				setBorderEnabled(enableBorderCheckBox.isSelected());
				updateImagePanels();
			}
		});
		typeComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				typeComboBox_actionPerformed(e);
			}
		});
		thicknessComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				thicknessComboBox_actionPerformed(e);
			}
		});
		// OK pushes the values first and then closes. Cancel only closes, so changes made since
		// the last Apply are not passed on.
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				update();
				exit();
			}
		});
		applyButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				update();
			}
		});
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
	}

	/**
	 * Il tipo di linea scelto cambia estremi, giunzioni e tratteggio, lo spessore resta.
	 */
	void typeComboBox_actionPerformed(ActionEvent e)
	{
		// Skipped while setBorderDefault selects entries, so the stroke it was given is not
		// overwritten by the combo item's cap, join and dash.
		if (adjusting)
			return;
		// Null when no entry is selected, for example after setDialogDefault restores index -1.
		StrokedLineComponent slc = (StrokedLineComponent)typeComboBox.getSelectedItem();
		if (slc == null)
			return;
		BasicStroke oldStroke = getBorderBasicStroke();
		BasicStroke newStroke = slc.getStroke();
		// Keeps the current width and takes everything else from the chosen entry. With width 3
		// and the {8, 4} type this gives BasicStroke(3, CAP_BUTT, JOIN_ROUND, 10, {8, 4}, 0), with
		// the dash lengths copied unchanged.
		borderImagePanel.setStroke(new BasicStroke(oldStroke.getLineWidth(),
				newStroke.getEndCap(), newStroke.getLineJoin(),
				newStroke.getMiterLimit(), newStroke.getDashArray(),
				newStroke.getDashPhase()));
		borderImagePanel.repaint();
		updateImagePanels();
	}

	/**
	 * Lo spessore scelto cambia solo la larghezza della linea.
	 */
	void thicknessComboBox_actionPerformed(ActionEvent e)
	{
		if (adjusting)
			return;
		StrokedLineComponent slc = (StrokedLineComponent)thicknessComboBox.getSelectedItem();
		if (slc == null)
			return;
		BasicStroke oldStroke = getBorderBasicStroke();
		BasicStroke newStroke = slc.getStroke();
		// Keeps cap, join, miter limit and dash from the current stroke: a dashed width-1 line
		// switched to thickness 5 stays dashed, now at width 5.
		borderImagePanel.setStroke(new BasicStroke(newStroke.getLineWidth(),
				oldStroke.getEndCap(), oldStroke.getLineJoin(),
				oldStroke.getMiterLimit(), oldStroke.getDashArray(),
				oldStroke.getDashPhase()));
		borderImagePanel.repaint();
		updateImagePanels();
	}

	private BasicStroke getBorderBasicStroke()
	{
		Stroke stroke = borderImagePanel.getStroke();
		if (stroke instanceof BasicStroke)
			return (BasicStroke)stroke;
		// A stroke set through setBorderDefault need not be a BasicStroke; in that case the combo
		// listeners build on a plain solid stroke of width 1.
		return new BasicStroke(1f);
	}

	private void setBorderEnabled(boolean flag)
	{
		// The preview sits inside borderControlsPanel, so it is disabled as well. It also gets the
		// flag through setEnableBorder, which updateGraphicDescriberAndGetBorderValues later reads
		// back.
		setRecursiveEnabled(borderControlsPanel, flag);
		borderImagePanel.setEnableBorder(flag);
		borderImagePanel.repaint();
	}

	//////////////////////////////////////----   metodi

	/**
	 * Tratto di spessore <code>width</code> con il tratteggio <code>DASHES[type]</code>.
	 */
	static BasicStroke createStroke(float width, int type)
	{
		// type must be an index of DASHES, or this access throws. Index 0 gives a solid line with
		// round caps; the other indexes use butt caps, miter limit 10 and phase 0, and all use
		// round joins.
		float[] dash = DASHES[type];
		if (dash == null)
			return new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, dash, 0f);
	}

	/**
	 * Riempie le ComboBox dei tipi di linea e degli spessori con voci StrokedLineComponent.
	 * @param typeCombo ComboBox dei tipi (spessore 1, tratteggi di DASHES)
	 * @param thicknessCombo ComboBox degli spessori (linea continua)
	 */
	public void setComoBox(JComboBox typeCombo, JComboBox thicknessCombo)
	{
		JComponentListCellRenderer renderer = new JComponentListCellRenderer();
		typeCombo.setRenderer(renderer);
		thicknessCombo.setRenderer(renderer);
		// Emptied first, so repeated calls do not duplicate entries. Type entries all have width 1
		// and thickness entries are all solid, so each one shows only its own property.
		typeCombo.removeAllItems();
		for (int i = 0; i < DASHES.length; i++)
			typeCombo.addItem(new StrokedLineComponent(createStroke(1f, i)));
		thicknessCombo.removeAllItems();
		for (int i = 0; i < THICKNESSES.length; i++)
			thicknessCombo.addItem(new StrokedLineComponent(createStroke(THICKNESSES[i], 0)));
	}

	/**
	 * Abilita o disabilita il contenitore e tutti i suoi componenti.
	 */
	public static void setRecursiveEnabled(Container container, boolean enable)
	{
		// Every Swing component is a Container, so the recursion reaches each Swing descendant;
		// the else branch covers plain AWT components.
		container.setEnabled(enable);
		Component[] compArray = container.getComponents();
		for (int i = 0; i < compArray.length; i++)
		{
			if (compArray[i] instanceof Container)
				setRecursiveEnabled((Container)compArray[i], enable);
			else
				compArray[i].setEnabled(enable);
		}
	}

	/**
	 * Imposta i valori del bordo letti dal descrittore grafico: colore, tratto e
	 * abilitazione. Le ComboBox si posizionano sulle voci dello stesso spessore e
	 * tratteggio, se ci sono.
	 */
	public void setBorderDefault(Color color, Stroke stroke, boolean enableBorder)
	{
		// Raised for the whole load and lowered in finally, so an exception cannot leave the combo
		// listeners switched off.
		adjusting = true;
		try
		{
			if (color != null)
			{
				borderImagePanel.setColor(color);
				borderColorComboBox.setSelectedColor(color);
			}
			if (stroke != null)
			{
				borderImagePanel.setStroke(stroke);
				if (stroke instanceof BasicStroke)
				{
					BasicStroke bs = (BasicStroke)stroke;
					// Widths are compared exactly: 2.0 selects index 1, but a width such as 2.5
					// matches none, and the thickness combo keeps its previous entry.
					for (int i = 0; i < THICKNESSES.length; i++)
						if (THICKNESSES[i] == bs.getLineWidth())
							thicknessComboBox.setSelectedIndex(i);
					// Arrays.equals is true for two nulls, so a solid stroke selects type 0; a
					// dash pattern not found in DASHES leaves the type combo as it was.
					for (int i = 0; i < DASHES.length; i++)
						if (Arrays.equals(DASHES[i], bs.getDashArray()))
							typeComboBox.setSelectedIndex(i);
				}
			}
			// setSelected does not fire the checkbox's action listener, so setBorderEnabled is
			// called directly to match the controls to the flag.
			enableBorderCheckBox.setSelected(enableBorder);
			setBorderEnabled(enableBorder);
		}
		finally
		{
			adjusting = false;
		}
	}

	/**
	 * Ripristina le scelte delle ComboBox salvate con l'ultimo aggiornamento.
	 * @param graphicWidgetValues un BorderGraphicWidgetValues, o null per lasciare tutto com'e'
	 */
	public void setDialogDefault(Object graphicWidgetValues)
	{
		// Unlike setBorderDefault, this leaves adjusting false, so each selected index runs its
		// combo listener and rebuilds the preview stroke from the restored entries.
		if (graphicWidgetValues != null)
		{
			BorderGraphicWidgetValues values = (BorderGraphicWidgetValues)graphicWidgetValues;
			typeComboBox.setSelectedIndex(values.typeComboBox);
			thicknessComboBox.setSelectedIndex(values.thicknessComboBox);
		}
	}

	public void setGraphicDescriberDialogListener(GraphicDescriberDialogListener ascoltatore)
	{
		this.ascoltatore = ascoltatore;
	}

	/**
	 * Chiude il dialogo che contiene il pannello.
	 */
	public void exit()
	{
		// Without a listener, both exit and update do nothing.
		if (ascoltatore != null)
			ascoltatore.closeDialog();
	}

	/**
	 * Passa i valori correnti della GUI al listener e lo notifica del cambiamento
	 */
	protected void update()
	{
		if (ascoltatore != null)
		{
			// The call inside the argument has already pushed color, stroke and enable flag, and
			// the widget values are stored before the change is signalled, so the listener sees
			// all of them when notified.
			ascoltatore.setDialogWidgetValues(updateGraphicDescriberAndGetBorderValues());
			ascoltatore.notifyGraphicDescriberChange();
		}
	}

	/**
	 * Passa al listener colore, tratto e abilitazione del bordo e rende le scelte delle ComboBox.
	 */
	protected BorderGraphicWidgetValues updateGraphicDescriberAndGetBorderValues()
	{
		if (ascoltatore != null)
		{
			ascoltatore.setColor(borderImagePanel.getColor());
			ascoltatore.setStroke(borderImagePanel.getStroke());
			ascoltatore.setEnabledBorder(borderImagePanel.getEnableBorder());
		}
		// getSelectedIndex gives -1 when nothing is selected, and setDialogDefault later hands
		// that value back unchanged.
		return new BorderGraphicWidgetValues(typeComboBox.getSelectedIndex(),
				thicknessComboBox.getSelectedIndex());
	}

	/**
	 * Aggiorna le anteprime; le sottoclassi vi copiano il bordo corrente.
	 */
	void updateImagePanels()
	{
		// Called by every border control listener after the preview changes, which gives an
		// overriding subclass a single place to react.
		borderImagePanel.repaint();
	}

	//////////////////////////////////////----    Inner Class

	/**
	 * Scelte delle ComboBox del bordo (indici), da rimettere con setDialogDefault.
	 */
	protected static class BorderGraphicWidgetValues
	{
		/**
		 * Indexes into the type and thickness combos, which match DASHES and THICKNESSES because
		 * setComoBox adds one entry per array element, in order.
		 */
		int typeComboBox, thicknessComboBox;

		BorderGraphicWidgetValues(int typeComboBox, int thicknessComboBox)
		{
			this.typeComboBox = typeComboBox;
			this.thicknessComboBox = thicknessComboBox;
		}

		/**
		 * Copy constructor.
		 */
		BorderGraphicWidgetValues(BorderGraphicWidgetValues borderGraphicWidgetValues)
		{
			this(borderGraphicWidgetValues.typeComboBox, borderGraphicWidgetValues.thicknessComboBox);
		}
	}
}
