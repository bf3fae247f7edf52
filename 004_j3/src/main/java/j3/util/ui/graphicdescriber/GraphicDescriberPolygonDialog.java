/*
 * Adds a fill tab to the polyline describer dialog, offering three fill modes: a solid colour, a
 * two-colour cyclic gradient, and a grid pattern. Each mode has a card of controls and a preview
 * panel that draws the same sample polygon. Control listeners rebuild the matching preview's paint
 * or alpha and repaint it. currentFillImagePaint tracks the preview of the selected mode, and
 * update() reports that preview's paint, alpha and enable flag to the listener, together with a
 * snapshot of the grid widgets. setPolygonDefault and setDialogDefault load saved state back into
 * the widgets, and switching tabs copies the border settings into all three previews.
 */
package j3.util.ui.graphicdescriber;

import com.fennovik.awt.GridPaint;
import com.sun.swing.CardPanel;
import com.fennovik.swing.ColorComboBox;
import com.fennovik.swing.ColorSelectionListener;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphicDescriberPolygonDialog extends GraphicDescriberPolylineDialog
{
	//////////////////////////////////////----   VARIABILI PRIVATE

	private JLabel angleLabel;
	/**
	 * Range is set in initComponents to -90..100. With JScrollBar's default extent of 10 the thumb
	 * can reach values from -90 to 90.
	 */
	private JScrollBar angleScrollBar;
	private JTextField angleTextField;
	private static final String BORDER = "border";
	/**
	 * Empty vertical boxes used only as layout fillers: box1 sits in the last row of the grid card
	 * and box2 in the last row of the solid card.
	 */
	Box			  	   box1, box2;
	private Box         radioSpacer;


	/**
	 * Holds the three cards (solid, grid, gradient); the radio buttons and setPolygonDefault pick
	 * which one is shown by passing the card component to showCard.
	 */
	protected CardPanel     cardPanel;
	/**
	 * Preview of the selected fill mode; it is the single source of the paint, alpha and enable
	 * flag sent out by updateGraphicDescriberAndGetPolygonValues. After initialize it always
	 * refers to solidPanel, gradientPanel or gridPanel.
	 */
	protected DrawPanel     currentFillImagePaint;
	private JCheckBox    	enablerCheckBox;
	private GridBagLayout   radioLayout;
	private JPanel          radioPanel;

	private GridBagLayout   fillPanelLayout;
	private JPanel          fillPanel;
	private JLabel        firstColorLabel;
	private ColorComboBox firstGradientColor;
	private JPanel        firstGradientColorPanel;

	private TitledBorder firstGradientColorBorder;

	private JLabel          gradientAlphaLabel;
	private JSlider         gradientAlphaSlider;
	private JTextField      gradientAlphaField;

	private static final String FIRST_GRADIENT_FILL = "firstgradiantfill";

	private GridBagLayout   gradientLayout;
	private JPanel          gradientCard;
	private BalledRatioButton gradientRadioButton;

	private static final String SECOND_GRADIENT_FILL = "secondgradiantfill";
        private static final String GRID_FILL = "gridfill";
	private JSlider         gridAlphaSlider;
	private JTextField      gridAlphaField;
	private JLabel          gridAlphaLabel;
	private GridBagLayout   gridLayout;
	/**
	 * Shared grid state (stroke, colour, angle, spacing) that every grid control edits in place
	 * before pushing gridPaint.getPaint() into gridPanel; starts with a 2-pixel solid black
	 * stroke.
	 */
	private GridPaint 	gridPaint = new GridPaint(new BasicStroke(2), Color.black, 0, 10);
	private JPanel          gridCard;
	private BalledRatioButton gridRadioButton;

	private ColorComboBox   gridColorComboBox;
	private JPanel          gridColorPanel;
	private TitledBorder    gridColorBorder;
	/**
	 * Unlike the other previews, this one also keeps a list of extra shapes; element 0 is the line
	 * whose two ends are the gradient's draggable control points.
	 */
	private MultiShapeDrawPanel        gradientPanel;
	private DrawPanel        gridPanel;
	private DrawPanel        solidPanel;

	private JLabel          secondColorLabel,
	selectPointsLabel;
	private ColorComboBox   secondGradientColor;
	private JPanel          secondGradientColorPanel;
	private TitledBorder    secondGradientColorBorder;
	private static final String SOLID_FILL = "solidfill";
	private JLabel          solidAlphaLabel;
	private JSlider         solidAlphaSlider;
	private JTextField      solidAlphaField;
	private GridBagLayout   solidLayout;
	private JPanel          solidCard;
	private BalledRatioButton solidRadioButton;
	private ColorComboBox   solidColorComboBox;
	private JPanel         solidColorPanel = new JPanel();
	private TitledBorder    solidColorBorder;
	private JLabel          spaceLabel;
	private JScrollBar      spaceScrollBar;
	private JTextField      spaceTextField;
	private JComboBox thicknessGridComboBox;
	private JLabel          thicknessGridLabel;
	private JComboBox typeGridComboBox;
	private JLabel          typeGridLabel;

	//////////////////////////////////////----   COSTRUTTORI

	public GraphicDescriberPolygonDialog()
	{
		// Every component is created before initialize runs, because initComponents configures,
		// lays out and wires them and would otherwise meet null fields; solidColorPanel is already
		// built by its field initializer.
		solidColorComboBox = new ColorComboBox();
		firstGradientColorPanel = new JPanel();
		firstGradientColor  = new ColorComboBox();
		secondGradientColorPanel = new JPanel();
		secondGradientColor  = new ColorComboBox();
		gridColorPanel = new JPanel();
		gridColorComboBox = new ColorComboBox();
		solidPanel = new DrawPanel();
		gridPanel = new DrawPanel();
		gradientPanel = new MultiShapeDrawPanel();
		fillPanel = new JPanel();
		radioPanel = new JPanel();
		fillPanelLayout = new GridBagLayout();
		radioLayout = new GridBagLayout();
		enablerCheckBox = new JCheckBox();
		cardPanel = new CardPanel();
		solidCard = new JPanel();
		gradientCard = new JPanel();
		gridCard = new JPanel();
		gridLayout = new GridBagLayout();
		thicknessGridComboBox = new JComboBox();
		typeGridComboBox = new JComboBox();
		typeGridLabel = new JLabel();
		thicknessGridLabel = new JLabel();
		spaceScrollBar = new JScrollBar();
		angleLabel = new JLabel();
		spaceLabel = new JLabel();
		spaceTextField = new JTextField();
		angleTextField = new JTextField();
		angleScrollBar = new JScrollBar();
		firstColorLabel = new JLabel();
		secondColorLabel = new JLabel();
		solidLayout = new GridBagLayout();
		gradientLayout = new GridBagLayout();
		selectPointsLabel = new JLabel();
		gradientAlphaLabel = new JLabel();
		gradientAlphaField = new JTextField();
		solidAlphaLabel = new JLabel();
		solidAlphaField = new JTextField();
		gridAlphaLabel = new JLabel();
		gridAlphaField = new JTextField();
		solidRadioButton = new BalledRatioButton();
		gradientRadioButton = new BalledRatioButton();
		gridRadioButton = new BalledRatioButton();
		gridAlphaSlider = new JSlider();
		gradientAlphaSlider = new JSlider();
		solidAlphaSlider = new JSlider();
		initialize();

	}


	//////////////////////////////////////----   LISTENER

	void angleScrollBar_adjustmentValueChanged(AdjustmentEvent e)
	{
		// Skips the work when the bar reports the angle gridPaint already holds, so repeated
		// adjustment events at the same value do not rebuild the paint.
		int angle = e.getValue();
		if (angle != gridPaint.getAngle())
		{
			angleTextField.setText(String.valueOf(angle));
			// The text field mirrors the bar because it is read-only; the paint is regenerated
			// from the updated gridPaint and handed to the preview.
			gridPaint.setAngle(angle);
			gridPanel.setPaint(gridPaint.getPaint());
			gridPanel.repaint();
		}
	}

	void enablerCheckBox_actionPerformed(ActionEvent e)
	{
		JCheckBox check = (JCheckBox)e.getSource();
		// The box's own selected state drives setFillEnabled, so the radio buttons, the cards and
		// the painting of all previews follow the check mark.
		setFillEnabled(check.isSelected());
	}

	void gradientAlphaSlider_stateChanged(ChangeEvent e)
	{
		// Slider runs over JSlider's default range of 0..100 and is mapped to an alpha of
		// value/100, e.g. 75 gives 0.75; the field is always refreshed, the preview only when the
		// alpha actually changes.
		int alpha = gradientAlphaSlider.getValue();
		gradientAlphaField.setText(String.valueOf(alpha));
		if (alpha/(float)100.0 != gradientPanel.getAlpha())
		{
			gradientPanel.setAlpha(alpha/(float)100.0);
			gradientPanel.repaint();
		}
	}

	void gradientRadioButton_actionPerformed(ActionEvent e)
	{
		// Only the visible card and the reported preview change; the state of the other cards is
		// kept, so switching back restores what was set there before.
		cardPanel.showCard(gradientCard);
		currentFillImagePaint = gradientPanel;
	}

	void gridAlphaSlider_stateChanged(ChangeEvent e)
	{
		// Same mapping as the gradient slider: value 40 becomes alpha 0.4 on gridPanel, with a
		// repaint only when that differs from the current alpha.
		int alpha = gridAlphaSlider.getValue();
		gridAlphaField.setText(String.valueOf(alpha));
		if (alpha/(float)100.0 != gridPanel.getAlpha())
		{
			gridPanel.setAlpha(alpha/(float)100.0);
			gridPanel.repaint();
		}
	}

	void gridRadioButton_actionPerformed(ActionEvent e)
	{
		cardPanel.showCard(gridCard);
		currentFillImagePaint = gridPanel;
	}

	void imageGradientPanel_mouseDragged(MouseEvent e)
	{
		// A drag is treated as a sequence of presses, so the nearest gradient end point follows
		// the mouse while the button is held.
		imageGradientPanel_mousePressed(e);
	}

	void imageGradientPanel_mousePressed(MouseEvent e)
	{
		// Ignores input while the gradient preview is disabled, which setFillEnabled causes
		// through setRecursiveEnabled when the fill check box is cleared.
		if (!gradientPanel.isEnabled())
				return;
		Point point = e.getPoint();
		// Clamps the pointer into the preview area, per axis. On a 100x80 panel a press at (120,
		// -5) becomes (100, 0); coordinates at or past the far edge are pinned to width or height
		// itself, not one less.
		Rectangle bounds = new Rectangle(new Point(0, 0), gradientPanel.getSize());
		if (!bounds.contains(0, point.y))
		{
			if (point.y >= bounds.height)
				point.setLocation(point.x, bounds.height);
			else
				point.setLocation(point.x, 0);
		}
		if (!bounds.contains(point.x, 0))
		{
			if (point.x >= bounds.width)
				point.setLocation(bounds.width, point.y);
			else
				point.setLocation(0, point.y);
		}
		// Element 0 of the shape list is the control line added in initialize or
		// setPolygonDefault; the cast and index rely on that line being present.
		Vector   shapeList = gradientPanel.getShapeList();
		Line2D shapeLine = (Line2D)shapeList.get(0);
		// Line2D.Float.getP1 and getP2 return new point objects, so moving sp or ep does not alter
		// the stored line; that is why the list is cleared and a fresh line is added below.
		Point2D sp = shapeLine.getP1();
		Point2D ep = shapeLine.getP2();
		double d1 = sp.distance(point);
		double d2 = ep.distance(point);
		// Moves whichever end is closer. With ends (10,10) and (80,60), a press at (20,15) is
		// about 11.2 from the start and 75 from the end, so the start moves; on a tie the end
		// point moves.
		if (d1 < d2)
			sp.setLocation(point);
		else
			ep.setLocation(point);
		gradientPanel.clearShapeList();
		Line2D lineShape = new Line2D.Float(sp, ep);
		gradientPanel.addShape(lineShape);
		// GradientPaint cannot be modified, so a new cyclic paint is built from the moved points
		// and the colours of the current one, keeping the paint in step with the drawn line.
		GradientPaint paint = (GradientPaint)gradientPanel.getPaint();
		GradientPaint newPaint = new GradientPaint(sp, paint.getColor1(),
													 ep, paint.getColor2(), true);
		gradientPanel.setPaint(newPaint);
		gradientPanel.repaint();
	}

	//////////////////////////////////////----   metodi privati

	private void initialize()
	{
		//////: inizializazione ambiente grafico
		try
 		{
			// Any exception thrown while building the components is caught here, and the default
			// settings below still run.
			initComponents();
	     	}
		catch(Exception e) {}

		//////: il PANNELLO che riempie lo SHAPE può essere attivo o meno, ma il default
		//////: è attivo. Per primo viene mostrato il pannello di riempimento piano
		solidRadioButton.setSelected(true);
		// Solid is the first mode shown, and its radio button, visible card and reported preview
		// are set together so they agree from the start.
		cardPanel.showCard(solidCard);
		currentFillImagePaint = solidPanel;

		//////: imposta i ComboBox di tipo e spessore della griglia
		setComoBox(typeGridComboBox, thicknessGridComboBox);

		//////: reimposta valori di default dell'ambiente grafico
		//////: costruisco la shape del POLIGONO
		Polygon shape = new Polygon();
		// Ten-point sample polygon; the same Polygon instance is given to all three previews, so
		// they draw an identical outline.
		shape.addPoint(10, 10);
		shape.addPoint(13, 40);
		shape.addPoint(7, 70);
		shape.addPoint(30, 55);
		shape.addPoint(40, 45);
		shape.addPoint(60, 60);
		shape.addPoint(80, 67);
		shape.addPoint(90, 30);
		shape.addPoint(65, 12);
		shape.addPoint(35, 5);
		gridPanel.setShape(shape);
		// backgroundImage comes from the superclass; each preview gets it with the same two
		// offsets, 30 and 10.
		gridPanel.setBackgroundImage(backgroundImage, 30, 10);
		gridColorComboBox.setSelectedColor(Color.blue);
		solidPanel.setShape(shape);
		solidPanel.setPaint(Color.blue);
		solidColorComboBox.setSelectedColor(Color.blue);
		solidPanel.setBackgroundImage(backgroundImage, 30, 10);
		// These two points are used both for the initial GradientPaint and for the control line,
		// so the draggable handles start exactly where the gradient's colour anchors are.
		Point startPoint = new Point(10, 10);
		Point endPoint = new Point(80, 60);
		gradientPanel.setPaint(new GradientPaint(startPoint, Color.blue,
										  endPoint, Color.red ,true));
		// The combo boxes are set to match the colours already in the paint; their listeners build
		// a new paint from the current one, so the preview keeps the same colours either way.
		firstGradientColor.setSelectedColor(Color.blue);
		secondGradientColor.setSelectedColor(Color.red);
		gradientPanel.setShape(shape);
		Line2D lineShape = new Line2D.Float(startPoint, endPoint);
		gradientPanel.addShape(lineShape);
		gradientPanel.setBackgroundImage(backgroundImage, 30, 10);
		// Fill starts enabled. Only the check mark is set here; setFillEnabled is not called.
		enablerCheckBox.setSelected(true);
	}


	void jTabbedPane_stateChanged(ChangeEvent e)
	{
		// Fires on every tab switch, so the fill previews pick up border changes made on the other
		// tabs before they are shown.
		updateImagePanels();
	}

	private void initComponents() throws Exception
	{
		//  i18n
		ResourceBundle i18n = ResourceBundle.getBundle("j3.util.ui.graphicdescriber.resources.graphicdescriber");

		// All four colour pickers share one titled-border text from the bundle; each picker sits
		// alone in the centre of its own bordered panel.
		solidColorBorder = new TitledBorder(i18n.getString("j3.util.ui.graphicdescriber.colorselectioncomponent.titledBorder"));
		solidColorBorder.setBorder(BorderFactory.createEtchedBorder());
		solidColorPanel.setLayout(new BorderLayout());
		solidColorPanel.setBorder(solidColorBorder);
		solidColorComboBox.addColorSelectionListener(new ColorSelectionListener() {

			public void colorSelected(Color c) {
				// Solid fill is the chosen Color itself used as the preview's paint; alpha is kept
				// separately on the panel.
				solidPanel.setPaint(c);
				solidPanel.repaint();
			}
		});
		solidColorPanel.add(solidColorComboBox,  BorderLayout.CENTER);

		firstGradientColorBorder = new TitledBorder(i18n.getString("j3.util.ui.graphicdescriber.colorselectioncomponent.titledBorder"));
		firstGradientColorBorder.setBorder(BorderFactory.createEtchedBorder());
		firstGradientColorPanel.setLayout(new BorderLayout());
		firstGradientColorPanel.setBorder(firstGradientColorBorder);
		firstGradientColor.addColorSelectionListener(new ColorSelectionListener() {

		 public void colorSelected(Color c) {
		   // Replaces only the first colour, keeping both points and the second colour from the
		   // current paint; the result stays cyclic.
		   GradientPaint paint = (GradientPaint)gradientPanel.getPaint();
		   GradientPaint newPaint = new GradientPaint(paint.getPoint1(), c,
		   paint.getPoint2(), paint.getColor2(), true);
		   gradientPanel.setPaint(newPaint);
		   gradientPanel.repaint();
		 }
		});
		firstGradientColorPanel.add(firstGradientColor,  BorderLayout.CENTER);

		secondGradientColorBorder = new TitledBorder(i18n.getString("j3.util.ui.graphicdescriber.colorselectioncomponent.titledBorder"));
		secondGradientColorBorder.setBorder(BorderFactory.createEtchedBorder());
		secondGradientColorPanel.setLayout(new BorderLayout());
		secondGradientColorPanel.setBorder(secondGradientColorBorder);
		secondGradientColor.addColorSelectionListener(new ColorSelectionListener() {

		 public void colorSelected(Color c) {
		   // Mirror of the first-colour listener: the points and the first colour are kept, and
		   // only the second colour is swapped.
		   GradientPaint paint = (GradientPaint)gradientPanel.getPaint();
		   GradientPaint newPaint = new GradientPaint(paint.getPoint1(), paint.getColor1(),
		   paint.getPoint2(), c, true);
		   gradientPanel.setPaint(newPaint);
		   gradientPanel.repaint();
		 }
		});
		secondGradientColorPanel.add(secondGradientColor,  BorderLayout.CENTER);

		gridColorBorder = new TitledBorder(i18n.getString("j3.util.ui.graphicdescriber.colorselectioncomponent.titledBorder"));
		gridColorBorder.setBorder(BorderFactory.createEtchedBorder());
		gridColorPanel.setLayout(new BorderLayout());
		gridColorPanel.setBorder(gridColorBorder);
		gridColorComboBox.addColorSelectionListener(new ColorSelectionListener() {

			public void colorSelected(Color c) {
				// The colour is stored in gridPaint first so later stroke, angle or spacing
				// changes keep it.
				gridPaint.setColor(c);
				gridPanel.setPaint(gridPaint.getPaint());
				gridPanel.repaint();
			}
		});
		gridColorPanel.add(gridColorComboBox,  BorderLayout.CENTER);


		box1 = Box.createVerticalBox();
		box2 = Box.createVerticalBox();
		angleTextField.setBackground(Color.lightGray);
		spaceTextField.setBackground(Color.lightGray);
		// The three alpha fields are display-only, set to 100 to match sliders that start at 100;
		// the matching slider listener keeps each field up to date.
		gridAlphaField.setEditable(false);
		gridAlphaField.setText("100");
		gridAlphaField.setColumns(3);
		gridAlphaField.setBackground(Color.lightGray);
		gridAlphaLabel.setText( i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.alphatitlelabel")
 );
		// Each vertical slider uses ticks every 20 over its default 0..100 range.
		gridAlphaSlider.setOrientation(JSlider.VERTICAL);
		gridAlphaSlider.setMajorTickSpacing(20);
		gridAlphaSlider.setPaintLabels(true);
		gridAlphaSlider.setPaintTicks(true);
		gridAlphaSlider.setPreferredSize(new Dimension(30, 50));
		gridAlphaSlider.setValue(100);
		gradientAlphaField.setEditable(false);
		gradientAlphaField.setText("100");
		gradientAlphaField.setColumns(3);
		gradientAlphaField.setBackground(Color.lightGray);
		gradientAlphaLabel.setText( i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.alphatitlelabel")
 );
		gradientAlphaSlider.setMajorTickSpacing(20);
		gradientAlphaSlider.setOrientation(JSlider.VERTICAL);
		gradientAlphaSlider.setPaintLabels(true);
		gradientAlphaSlider.setPaintTicks(true);
		gradientAlphaSlider.setPreferredSize(new Dimension(30, 50));
		gradientAlphaSlider.setValue(100);
		solidAlphaField.setEditable(false);
		solidAlphaField.setText("100");
		solidAlphaField.setColumns(3);
		solidAlphaField.setBackground(Color.lightGray);
		solidAlphaLabel.setText( i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.alphatitlelabel")
 );
		solidAlphaSlider.setMajorTickSpacing(20);
		solidAlphaSlider.setOrientation(JSlider.VERTICAL);
		solidAlphaSlider.setPaintLabels(true);
		solidAlphaSlider.setPaintTicks(true);
		solidAlphaSlider.setPreferredSize(new Dimension(30, 50));
		solidAlphaSlider.setValue(100);
		firstColorLabel.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.firstColorLabel"));
		secondColorLabel.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.secondColorLabel"));
		// The maximum is set before the minimum; with JScrollBar's default extent of 10 the
		// reachable spacing values run from 1 to 40, and the value is set to 10 below.
		spaceScrollBar.setMaximum(50);
		spaceScrollBar.setMinimum(1);
		// jTabbedPane belongs to the superclass; the fill panel is added to it as a further tab.
		jTabbedPane.add(fillPanel, i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.fillPanel")
 );
		fillPanel.setLayout(fillPanelLayout);
		   selectPointsLabel.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.selectPointsLabel"));
		   enablerCheckBox.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.enablerCheckBox"));
		   solidRadioButton.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.solidRadioButton"));
		   gradientRadioButton.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.gradientRadioButton"));
		   gridRadioButton.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.gridRadioButton"));
		angleLabel.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.angleLabel"));
		spaceLabel.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.spaceLabel"));
		spaceTextField.setText("10");
		angleTextField.setText("0");
		typeGridLabel.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.typeGridLabel"));
		thicknessGridLabel.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpolygondialog.thicknessGridLabel"));
		spaceTextField.setColumns(3);
		// No listeners are registered yet at this point, so these setValue calls change the bars
		// without touching gridPaint or the preview.
		spaceScrollBar.setValue(10);
		angleTextField.setColumns(3);
		angleScrollBar.setMaximum(100);
		angleScrollBar.setMinimum(-90);
		radioSpacer = Box.createVerticalBox();
		spaceScrollBar.setOrientation(JScrollBar.HORIZONTAL);
		angleScrollBar.setOrientation(JScrollBar.HORIZONTAL);
		spaceTextField.setFont(spaceTextField.getFont().deriveFont((float)11));
		angleTextField.setFont(angleTextField.getFont().deriveFont((float)11));
		spaceScrollBar.setBorder(BorderFactory.createRaisedBevelBorder());
		angleScrollBar.setBorder(BorderFactory.createRaisedBevelBorder());
		spaceTextField.setEditable(false);
		angleTextField.setEditable(false);
		solidCard.setBorder(BorderFactory.createEtchedBorder());
		gradientCard.setBorder(BorderFactory.createEtchedBorder());
		gridCard.setBorder(BorderFactory.createEtchedBorder());
		// The string keys are passed to add, but this class always switches cards by passing the
		// card component to showCard.
		cardPanel.add(solidCard, "Solid");
		cardPanel.add(gridCard, "Grid");
		cardPanel.add(gradientCard, "Gradient");

		// Grouping makes the three fill-mode buttons mutually exclusive, so at most one mode is
		// selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(solidRadioButton);
		buttonGroup.add(gradientRadioButton);
		buttonGroup.add(gridRadioButton);

		///// FILL PANEL ////////////////////////////////

		//  ====>  SOLID CARD
		solidCard.setLayout(solidLayout);
		// Solid card layout: colour picker across the top row, then alpha label and field in
		// column 0, slider in column 1 and preview in column 2; spanning two rows lets the slider
		// and preview sit beside both label and field.
		solidCard.add(solidColorPanel,       new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 12, 0, 14), 0, 0));
		solidCard.add(solidPanel,    new GridBagConstraints(2, 1, 1, 2, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
 		solidCard.add(solidAlphaSlider,       new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 25, 30));
 		solidCard.add(solidAlphaLabel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(30, 15, 0, 0), 0, 0));
 		solidCard.add(solidAlphaField,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
 				,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
 		solidCard.add(box2, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(80, 0, 0, 0), 0, 0));

 		// ====>  GRADIENT CARD
		gradientCard.setLayout(gradientLayout);
		// Gradient card: two labelled colour pickers stacked on top, a hint label in row 4, and
		// then the same alpha/preview arrangement as the solid card in rows 5 and 6.
		gradientCard.add(firstColorLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
		gradientCard.add(firstGradientColorPanel, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 14), 0, 0));
		gradientCard.add(secondColorLabel, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		gradientCard.add(secondGradientColorPanel, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 14), 0, 0));
 		gradientCard.add(gradientPanel,  new GridBagConstraints(2, 5, 1, 2, 0.0, 0.0
 				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
 		gradientCard.add(selectPointsLabel,  new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
 		gradientCard.add(gradientAlphaSlider,  new GridBagConstraints(1, 5, 1, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 25, 30));
 		gradientCard.add(gradientAlphaLabel,  new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(30, 15, 0, 0), 0, 0));
 		gradientCard.add(gradientAlphaField,  new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
 				,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 13, 0, 0), 0, 0));

 		//  ====>  GRID CARD
		gridCard.setLayout(gridLayout);
		// Grid card: colour picker on top, the alpha column and preview in rows 1 and 2, then type
		// and thickness combos at the left with the spacing and angle bars and their read-only
		// value fields at the right.
		gridCard.add(gridColorPanel, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(7, 12, 0, 14), 0, 0));
		gridCard.add(thicknessGridComboBox, new GridBagConstraints(0, 6, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		gridCard.add(typeGridComboBox, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		gridCard.add(thicknessGridLabel, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		gridCard.add(typeGridLabel,  new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		gridCard.add(gridAlphaSlider,  new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 25, 30));
		gridCard.add(gridAlphaField,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 15, 0, 0), 0, 0));
		gridCard.add(gridAlphaLabel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(30, 15, 0, 0), 0, 0));
		gridCard.add(spaceLabel, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		gridCard.add(spaceScrollBar,  new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 20, 5));
		gridCard.add(spaceTextField, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		gridCard.add(angleLabel, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		gridCard.add(angleScrollBar,  new GridBagConstraints(3, 6, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 20, 5));
		gridCard.add(angleTextField,  new GridBagConstraints(4, 6, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		gridCard.add(gridPanel,  new GridBagConstraints(3, 1, 2, 2, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
	 	gridCard.add(box1, new GridBagConstraints(1, 7, 5, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

 		// ======> PANELS UNTIL CARDPANEL
		fillPanel.add(enablerCheckBox,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		fillPanel.add(radioPanel,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		radioPanel.setLayout(radioLayout);
 		radioPanel.add(solidRadioButton,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
 				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
 		radioPanel.add(gradientRadioButton,  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
 		radioPanel.add(gridRadioButton,  new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0
 				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
 		radioPanel.add(radioSpacer,  new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 10));
 		radioPanel.add(cardPanel,  new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	 	//////: ====================> CATTURATORI di EVENTO

	 	gradientPanel.addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent e) {
				imageGradientPanel_mousePressed(e);
			}
    	 });
	 	gradientPanel.addMouseMotionListener(new MouseMotionAdapter() {

    	 	public void mouseDragged(MouseEvent e) {
				imageGradientPanel_mouseDragged(e);
      		}
		});
	 	// Listens on the superclass's tab pane, so updateImagePanels runs whenever any tab is
	 	// selected, not only the fill tab.
	 	jTabbedPane.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				jTabbedPane_stateChanged(e);
			}
		});
	 	angleScrollBar.addAdjustmentListener(new AdjustmentListener() {

			public void adjustmentValueChanged(AdjustmentEvent e) {
				angleScrollBar_adjustmentValueChanged(e);
			}
		});
	 	spaceScrollBar.addAdjustmentListener(new AdjustmentListener() {

			public void adjustmentValueChanged(AdjustmentEvent e) {
				spaceScrollBar_adjustmentValueChanged(e);
			}
		});
	 	typeGridComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				typeGridComboBox_actionPerformed(e);
			}
		});
	 	thicknessGridComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				thicknessGridComboBox_actionPerformed(e);
			}
		});
	 	solidRadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				solidRadioButton_actionPerformed(e);
			}
		});
	 	gradientRadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				gradientRadioButton_actionPerformed(e);
			}
		});
	 	gridRadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				gridRadioButton_actionPerformed(e);
			}
		});
	 	enablerCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				enablerCheckBox_actionPerformed(e);
			}
		});
		gridAlphaSlider.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				gridAlphaSlider_stateChanged(e);
			}
		});
		gradientAlphaSlider.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent e) {
				gradientAlphaSlider_stateChanged(e);
			}
		});
		solidAlphaSlider.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent ce) {
				solidAlphaSlider_stateChanged(ce);
			}
		});
	}
	
	//////////////////////////////////////----    Inner Class
	
	protected class PolygonGraphicWidgetValues extends GraphicDescriberPolylineDialog.BorderGraphicWidgetValues {

		/**
		 * Border state handed in by the caller; the copy constructor passes its source's border
		 * values to super but leaves this field unassigned.
		 */
		GraphicDescriberPolylineDialog.BorderGraphicWidgetValues borderGraphicWidgetValues;
		/**
		 * Plain ints with the same names as the outer widgets: the combo boxes' selected indexes
		 * and the two scroll bar values, as captured by updateGraphicDescriberAndGetPolygonValues.
		 */
		int  gridThicknessComboBox, spaceScrollBar, angleScrollBar, gridTypeComboBox;
		Color gridColor;
 
		PolygonGraphicWidgetValues(PolygonGraphicWidgetValues polygonGraphicWidgetValues)
		{
			// Copies the grid settings one by one and passes the source's border values to the
			// superclass constructor.
			super(polygonGraphicWidgetValues.borderGraphicWidgetValues);
 			gridColor = polygonGraphicWidgetValues.gridColor;
 			gridTypeComboBox = polygonGraphicWidgetValues.gridTypeComboBox;
 			gridThicknessComboBox = polygonGraphicWidgetValues.gridThicknessComboBox;
 			spaceScrollBar = polygonGraphicWidgetValues.spaceScrollBar;
 			angleScrollBar = polygonGraphicWidgetValues.angleScrollBar;
		}
		
		PolygonGraphicWidgetValues( Color gridColor, 
 				              int    gridTypeComboBox,
 				              int    gridThicknessComboBox,
				    		  int    spaceScrollBar,
				    		  int    angleScrollBar,
				    		  GraphicDescriberPolylineDialog.BorderGraphicWidgetValues borderGraphicWidgetValues)
		{
			super(borderGraphicWidgetValues);
			this.borderGraphicWidgetValues = borderGraphicWidgetValues;
 			this.gridColor = gridColor;
 			this.gridTypeComboBox = gridTypeComboBox;
 			this.gridThicknessComboBox = gridThicknessComboBox;
 			this.spaceScrollBar = spaceScrollBar;
 			this.angleScrollBar = angleScrollBar;
		}
	}
	
	////////////////////////////////////////////////////////////////////////
	//  I-FACE
	
 	/**
	 * Gestisce i valori di default della GUI componenti il pannello dei colori 
	 * o la GUI costruita da utente. 
	 * @param graphicWidgetValues valori dei componenti grafici
	 */
	public void setDialogDefault(Object graphicWidgetValues)
	{
		// The superclass applies its own part first; this object must be a
		// PolygonGraphicWidgetValues, or the cast below throws ClassCastException.
		super.setDialogDefault(graphicWidgetValues);

		if(graphicWidgetValues != null)
		{
			PolygonGraphicWidgetValues  polygonGraphicWidgetValues = (PolygonGraphicWidgetValues)graphicWidgetValues;
 			// Grid widgets are restored only when the grid card is current; in solid or gradient
 			// mode the saved grid values are ignored.
 			if (currentFillImagePaint == gridPanel)
				// Grid Fill
			{
 				typeGridComboBox.setSelectedIndex(polygonGraphicWidgetValues.gridTypeComboBox);
				thicknessGridComboBox.setSelectedIndex(polygonGraphicWidgetValues.gridThicknessComboBox);
				// When the stored value differs, setValue on a scroll bar notifies the adjustment
				// listeners registered in initComponents, so spacing and angle reach gridPaint
				// through those handlers.
				spaceScrollBar.setValue(polygonGraphicWidgetValues.spaceScrollBar);
				angleScrollBar.setValue(polygonGraphicWidgetValues.angleScrollBar);
				// The colour is pushed into gridPaint and the preview directly, then mirrored in
				// the combo box, whose listener sets the same colour again.
				gridPaint.setColor(polygonGraphicWidgetValues.gridColor);
				gridPanel.setPaint(gridPaint.getPaint());
				gridColorComboBox.setSelectedColor(polygonGraphicWidgetValues.gridColor);
 			}
		}
	}
	
 	/**
	 * Abilita o disabilita il pannello di riempimento.
	 * @param flag true attiva pannello
	 *             false disattiva pannello
	 */
	void setFillEnabled(boolean flag)
	{
		// Toggles everything in radioPanel, including the card panel, and switches painting on
		// every preview, so the state holds when the current card changes.
		GraphicDescriberPolylineDialog.setRecursiveEnabled(radioPanel, flag);
		// Turning painting off on every preview keeps the state consistent when the user later
		// switches cards while the fill is disabled.
		solidPanel.setEnablePaint(flag);
		gradientPanel.setEnablePaint(flag);
		gridPanel.setEnablePaint(flag);
		currentFillImagePaint.setEnablePaint(flag);
 	}
	
	/**
	 * Gestisce i valori di default della GUI componenti il pannello del riempimento (colori) 
	 * @param alphaFill trasparenza del riempimento
	 * @param fillPaint riempimento
	 * @param enableFill abilitazione del riempimento
	 */
	public void setPolygonDefault(float alphaFill, Paint fillPaint, boolean enableFill) 
	{
		//////: gestione del default riempimento
		if(fillPaint instanceof java.awt.GradientPaint)
		{
			// For a GradientPaint the gradient card is selected, and the colour pickers and
			// control line are rebuilt from the paint's own colours and points, so dragging
			// continues from the loaded anchors.
			gradientRadioButton.setSelected(true);
			cardPanel.showCard(gradientCard);
			currentFillImagePaint = gradientPanel;
			gradientPanel.setPaint(fillPaint);
			GradientPaint gradientPaint = (GradientPaint)fillPaint;
			System.out.println(gradientPaint.getColor1());
			System.out.println(gradientPaint.getColor2());
			firstGradientColor.setSelectedColor(gradientPaint.getColor1());
			secondGradientColor.setSelectedColor(gradientPaint.getColor2());
			Line2D lineShape = new Line2D.Float(gradientPaint.getPoint1(), gradientPaint.getPoint2());
			gradientPanel.clearShapeList();
			gradientPanel.addShape(lineShape);
			// setValue fires the slider listener, which sets alpha to the truncated percentage;
			// setAlpha then restores the exact value. For alphaFill 0.755 the slider and field
			// show 75 while the preview keeps 0.755.
			gradientAlphaSlider.setValue((int)(alphaFill*100));
			gradientAlphaField.setText(String.valueOf((int)(alphaFill*100)));
			gradientPanel.setAlpha(alphaFill);
		}
		else if(fillPaint instanceof java.awt.Color)
		{
			// A plain Color selects the solid card; the same slider/field/alpha order as above
			// applies.
			solidRadioButton.setSelected(true);
			cardPanel.showCard(solidCard);
			currentFillImagePaint = solidPanel;
			solidPanel.setPaint(fillPaint);
			solidColorComboBox.setSelectedColor((java.awt.Color)fillPaint);
			solidAlphaSlider.setValue((int)(alphaFill*100));
			solidAlphaField.setText(String.valueOf((int)(alphaFill*100)));
			solidPanel.setAlpha(alphaFill);
		}
		else if(fillPaint instanceof TexturePaint)
		{
			// A TexturePaint is shown as is in the grid preview; gridPaint, the grid combos and
			// the bars are left unchanged, so the next grid control change rebuilds the paint from
			// gridPaint.
			gridRadioButton.setSelected(true);
			cardPanel.showCard(gridCard);
			currentFillImagePaint = gridPanel;
			gridPanel.setPaint(fillPaint);
			gridAlphaSlider.setValue((int)(alphaFill*100));
			gridAlphaField.setText(String.valueOf((int)(alphaFill*100)));
			gridPanel.setAlpha(alphaFill);
		}
		///////// gestione abilitazione/disabilitazione pannello riempimento
		setFillEnabled(enableFill);
 		// The check mark is set to match the state that setFillEnabled has just applied.
 		enablerCheckBox.setSelected(enableFill);
	}
	
 	/**
	 * Aggiorna la trasparenza del riempimento solido
	 * @param ce
	 */
	void solidAlphaSlider_stateChanged(ChangeEvent ce)
	{
		int alpha = solidAlphaSlider.getValue();
		solidAlphaField.setText(String.valueOf(alpha));
		// value/100 for the solid preview, e.g. 100 gives 1.0; only a real change triggers a
		// repaint.
		if (alpha/(float)100.0 != solidPanel.getAlpha())
		{
			solidPanel.setAlpha(alpha/(float)100.0);
			solidPanel.repaint();
		}
	}
	
 	/**
	 * Rende attiva la GUI solidCard, che gestisce la costruzione del riempimento solido
	 * @param e
	 */
	void solidRadioButton_actionPerformed(ActionEvent e)
	{
		cardPanel.showCard(solidCard);
		// After this, updates report the solid preview's colour and alpha, even if the other cards
		// still hold edited settings.
		currentFillImagePaint = solidPanel;
	}
	
 	/**
	 * Aggiorna la spaziatura della griglia di riempimento
	 * @param e
	 */
	void spaceScrollBar_adjustmentValueChanged(AdjustmentEvent e)
	{
		int space = e.getValue();
		// Ignores events that leave the spacing unchanged; otherwise the field, gridPaint and
		// preview are updated in that order so the preview uses the new spacing.
		if (space != gridPaint.getDistance())
		{
			spaceTextField.setText(String.valueOf(space));
			gridPaint.setDistance(space);
			gridPanel.setPaint(gridPaint.getPaint());
			gridPanel.repaint();
		}
	}
	
	/**
	 * Crea il riempimento utilizzando lo spessore definito nella ComboBox degli spessori
	 * @param e
	 * @see BasicStroke
	 */
	void thicknessGridComboBox_actionPerformed(ActionEvent e)
	{
		// The selected item must be a StrokedLineComponent, since the combo is filled by
		// setComoBox.
		JComboBox cb = (JComboBox)e.getSource();
		StrokedLineComponent slc = (StrokedLineComponent)cb.getSelectedItem();
		BasicStroke oldStroke = gridPaint.getStroke();
		BasicStroke newStroke = slc.getStroke();
		// Takes only the line width from the chosen item and keeps cap, join, miter limit and dash
		// pattern from the current stroke. From the initial 2-pixel solid stroke, a 4-pixel item
		// gives a 4-pixel solid stroke.
		BasicStroke stroke = new BasicStroke(newStroke.getLineWidth(),
											 oldStroke.getEndCap(),           oldStroke.getLineJoin(),
											 oldStroke.getMiterLimit(),       oldStroke.getDashArray(),
											 oldStroke.getDashPhase());
		gridPaint.setStroke(stroke);
		gridPanel.setPaint(gridPaint.getPaint());
		gridPanel.repaint();
	}
	
	/**
	 * Crea il riempimento utilizzando la forma delle linee definite nella ComboBox dei tipi
	 * @param e
	 * @see BasicStroke
	 */
	void typeGridComboBox_actionPerformed(ActionEvent e)
	{
		JComboBox cb = (JComboBox)e.getSource();
		StrokedLineComponent slc = (StrokedLineComponent)cb.getSelectedItem();
		BasicStroke oldStroke = gridPaint.getStroke();
		BasicStroke newStroke = slc.getStroke();
		// Complement of the thickness handler: keeps the current width and takes cap, join, miter
		// and dash from the item. A dashed choice after a 4-pixel thickness gives a 4-pixel dashed
		// stroke.
		BasicStroke stroke = new BasicStroke(oldStroke.getLineWidth(),
											 newStroke.getEndCap(),           newStroke.getLineJoin(),
											 newStroke.getMiterLimit(),       newStroke.getDashArray(),
											 newStroke.getDashPhase());
		gridPaint.setStroke(stroke);
		gridPanel.setPaint(gridPaint.getPaint());
		gridPanel.repaint();
	}
	
 	/**
	 * Passa i valori correnti della GUI al listener e lo notifica del cambiamento
	 */
	protected void update() 
	{
		// ascoltatore comes from the superclass. When it is set, it first receives the widget
		// snapshot (which also pushes the fill attributes) and is then told to refresh; when it is
		// null, nothing happens.
		if(ascoltatore != null) {
			ascoltatore.setDialogWidgetValues(updateGraphicDescriberAndGetPolygonValues());
			ascoltatore.notifyGraphicDescriberChange();
 		}
	}
	
	/**
	 * Pushes the current preview's alpha, enable flag and paint to the listener, then returns a
	 * snapshot of the grid colour, combo indexes and bar values wrapped around the border values
	 * from the superclass.
	 */
	protected PolygonGraphicWidgetValues updateGraphicDescriberAndGetPolygonValues() {
		//////: aggiornamento degli attributi di riempimento
		if(ascoltatore != null) {
			// Values are read from the selected preview only, so switching cards changes which
			// paint is reported even if nothing else was edited.
			ascoltatore.setAlphaFill(currentFillImagePaint.getAlpha());
			ascoltatore.setEnabledFill(currentFillImagePaint.getEnablePaint());
			ascoltatore.setFill(currentFillImagePaint.getPaint());
 		}		
		return new PolygonGraphicWidgetValues( 
				gridPaint.getColor(),
				typeGridComboBox.getSelectedIndex(),
				thicknessGridComboBox.getSelectedIndex(),
				spaceScrollBar.getValue(), 
				angleScrollBar.getValue(), 
				super.updateGraphicDescriberAndGetBorderValues() 
			);
	}

	/**
	 * Aggiorna i pannelli di anteprima del riempimento per quello che riguarda il bordo
	 */
	void updateImagePanels()
	{
		// Copies stroke, colour and border visibility from the superclass's border preview into
		// each fill preview and repaints it, so the sample polygon's outline matches the border
		// tab.
		gridPanel.setStroke(borderImagePanel.getStroke());
		gridPanel.setColor(borderImagePanel.getColor());
		gridPanel.setEnableBorder(borderImagePanel.getEnableBorder());
		gridPanel.repaint();
		gradientPanel.setStroke(borderImagePanel.getStroke());
		gradientPanel.setColor(borderImagePanel.getColor());
		gradientPanel.setEnableBorder(borderImagePanel.getEnableBorder());
		gradientPanel.repaint();
		solidPanel.setStroke(borderImagePanel.getStroke());
		solidPanel.setColor(borderImagePanel.getColor());
		solidPanel.setEnableBorder(borderImagePanel.getEnableBorder());
		solidPanel.repaint();
	}
	
	
}
