/*
 * Editor panel for point styles. It extends the polygon editor with a tab to pick a vector icon
 * and its size. Icons come from the default icon index or from a file the user loads, and they are
 * shown as a list with a live preview. When a change is applied, update() sends the chosen icon to
 * the listener first, then the polygon values and a change notice. updateImagePanels copies the
 * inherited border and fill settings into the point preview, so the preview looks like the final
 * symbol.
 */
package j3.util.ui.graphicdescriber;

import j3.system.SystemProperties;
import j3.util.UIUtils;
import j3.util.rendering.VectorialIcon;
import j3.util.rendering.icons.IconIndex;
import j3.util.rendering.icons.IconIndexFilter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

public class GraphicDescriberPointDialog
	extends GraphicDescriberPolygonDialog
{
	private boolean initialized;

	/**
	 * Static, so every point editor shares one chooser and its last directory.
	 */
	private static JFileChooser fileChooser=null;

	JLabel pointSizeLabel;
	JSlider pointSlider;
	JPanel pointPanel=new JPanel();
	JTextField pointTextField;
	JButton loadButton;
	Dimension imagePanelSize;
	DrawPanel pointImagePanel;

	File currentDirectory;

	JList iconList;

	GridBagLayout pointGridBagLayout;
	GridBagLayout alignmentGridBagLayout;
	private JPanel alignmentPanel;
	Box box1;
	JButton resetButton;
	JScrollPane listScrollPane;

	/**
	 * These widgets are assigned after super() returns, and initComponents must run after that
	 * because it lays them out.
	 */
	public GraphicDescriberPointDialog()
	{
		super();

		pointGridBagLayout = new GridBagLayout();
		iconList=new JList();
		pointSlider=new JSlider();
		pointImagePanel=new DrawPanel();
		pointSizeLabel=new JLabel();
		pointTextField=new JTextField();
		loadButton=new JButton();
		listScrollPane=new JScrollPane();
		imagePanelSize=new Dimension(100,100);
		alignmentPanel=new JPanel();
		alignmentGridBagLayout=new GridBagLayout();
		resetButton=new JButton();
				
		initialized = true;

		if(fileChooser==null)
		{
			fileChooser = new JFileChooser();
		}
		initComponents();
	}

	
	/**
	 * 
	 * @return
	 *            The default recent directory for load and save operations.
	 */
	private File defaultDirectory()
	{
		// Example: with app.dir.savedata set to "data", the result is the "data" folder under
		// app.dir.home; without it, it is app.dir.home itself.
		if(SystemProperties.getProperty("app.dir.savedata") == null)
		{
			return(new File(SystemProperties.getProperty("app.dir.home")));
		}
		else
		{
			return(new File(SystemProperties.getProperty("app.dir.home"),SystemProperties.getProperty("app.dir.savedata")));
		}
	}
	
	void iconList_valueChanged(ListSelectionEvent e)
	{
		StrokedShapeComponent comp = (StrokedShapeComponent)iconList.getSelectedValue();
		if(comp!=null)
		{
			VectorialIcon originalShape=(VectorialIcon)comp.getShape();
			// Works on a clone, so resizing the preview never changes the icon held by the list
			// entry.
			VectorialIcon shape=(VectorialIcon)originalShape.clone();
			shape.setIconSize(pointSlider.getValue());
			shape.setCenter(pointImagePanel.getWidth()/2,pointImagePanel.getHeight()/2);
			pointImagePanel.setShape(shape);
			pointImagePanel.repaint();
		}
	}

	private void initComponents()
	{
		try
		{
			layoutComponents();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Fills the list from the default icon index; resetButton reloads this same set.
		VectorialIcon[] iconsList=IconIndex.getIconIndex();
		JComponent[] componentList=setIcons(iconsList);

		JComponentListCellRenderer renderer=new JComponentListCellRenderer();
		iconList.setCellRenderer(renderer);
		iconList.setListData(componentList);

		pointImagePanel.setPreferredSize(imagePanelSize);
		
		pointImagePanel.setBackgroundImage(backgroundImage,30,10);
	}
	
	void jTabbedPane_stateChanged(ChangeEvent e)
	{
		updateImagePanels();
	}
	
	private void layoutComponents()
		throws Exception
	{
		box1=Box.createVerticalBox();

		pointPanel.setLayout(pointGridBagLayout);

		// The size range is 0 to 80, starting at 10; the text field below is set to the same "10"
		// so both agree before the first slider event.
		pointSlider.setMaximum(80);
		pointSlider.setMajorTickSpacing(10);
		pointSlider.setPaintTicks(true);
		pointSlider.setMinorTickSpacing(1);
		pointSlider.setPaintLabels(true);
		pointSlider.setValue(10);

		pointSizeLabel.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpointdialog.pointSizeLabel"));

		pointTextField.setBackground(Color.lightGray);
		pointTextField.setText("10");
		pointTextField.setColumns(2);

		loadButton.setPreferredSize(new Dimension(100,27));
		loadButton.setToolTipText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpointdialog.loadButtonToolTip"));
		loadButton.setMnemonic('0');
		loadButton.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpointdialog.loadButton"));

		iconList.setVisibleRowCount(4);
	
		alignmentPanel.setBorder(BorderFactory.createEtchedBorder());
		
		resetButton.setPreferredSize(new Dimension(100,27));
		resetButton.setText(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpointdialog.resetButton"));

		jTabbedPane.add(pointPanel,i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpointdialog.pointPanel"));

		listScrollPane.setPreferredSize(new Dimension(100,100));

		listScrollPane.setViewportView(iconList);
		
		alignmentPanel.setLayout(alignmentGridBagLayout);
		// A gridheight of 0 is GridBagConstraints.REMAINDER, so the panel takes the rest of the
		// column; it is padded 38 by 28 pixels inside.
		pointPanel.add(alignmentPanel,
			new GridBagConstraints(0,
				0,
				9,
				0,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0,0,0,0),
				38,
				28));
		// Grid of the alignment panel: the list is at column 0, rows 0 to 2; the preview, load
		// button and reset button are at column 1, rows 0, 1 and 2; the size label and text field
		// share row 3; the slider is at row 5 and the spacer box at row 6.
		alignmentPanel.add(listScrollPane,
			new GridBagConstraints(0,
				0,
				1,
				3,
				0.0,
				0.0,
				GridBagConstraints.NORTH,
				GridBagConstraints.VERTICAL,
				new Insets(0,0,0,5),
				0,
				0));

		alignmentPanel.add(pointSlider,
			new GridBagConstraints(0,
				5,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(0,0,0,0),
				0,
				0));

		alignmentPanel.add(pointImagePanel,
			new GridBagConstraints(1,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTH,
				GridBagConstraints.NONE,
				new Insets(0,5,0,1),
				0,
				0));

		alignmentPanel.add(pointTextField,
			new GridBagConstraints(1,
				3,
				3,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(10,5,0,0),
				0,
				0));

		alignmentPanel.add(loadButton,
			new GridBagConstraints(1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(5,5,0,0),
				0,
				0));

		alignmentPanel.add(pointSizeLabel,
			new GridBagConstraints(0,
				3,
				1,
				2,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(10,0,0,5),
				0,
				0));

		alignmentPanel.add(resetButton,
			new GridBagConstraints(1,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(5,5,0,0),
				0,
				0));

		alignmentPanel.add(box1,
			new GridBagConstraints(0,
				6,
				3,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(80,0,0,0),
				0,
				0));

		pointSlider.addChangeListener(
			new javax.swing.event.ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					pointSlider_stateChanged(e);
				}
			});

		iconList.addListSelectionListener(
			new javax.swing.event.ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					iconList_valueChanged(e);
				}
			});

		loadButton.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					loadButton_actionPerformed(e);
				}

			});

		resetButton.addActionListener(
			new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					resetButton_actionPerformed(e);
				}

			});
	}

	void loadButton_actionPerformed(ActionEvent e)
	{
		// The first time, the dialog starts in defaultDirectory(); after that it starts wherever
		// the last approved choice was made.
		if(currentDirectory==null)
			currentDirectory=defaultDirectory();
			
		// The wait cursor is cleared on every exit: on each early error return, and at the end
		// after a cancel or a load.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		fileChooser.setCurrentDirectory(currentDirectory);

		IconIndexFilter filter=new IconIndexFilter();

		filter.setDescription(i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpointdialog.filterdescription"));

		fileChooser.resetChoosableFileFilters();
		fileChooser.setFileFilter(filter);

		int returnVal=fileChooser.showOpenDialog(this);
		if(returnVal==JFileChooser.APPROVE_OPTION)
		{
			// The directory is remembered as soon as the user approves, even if the file then
			// fails the checks below.
			currentDirectory=fileChooser.getCurrentDirectory();
			File selectedFile=fileChooser.getSelectedFile();

			// Checked in order: the file exists, is a regular file, and can be read; the first
			// failure shows its own message and stops.
			if(!selectedFile.exists())
			{
				UIUtils.showStandardErrorMessage(this,
					i18n.getString("j3.app.name"),
					i18n.getString("j3.report.notexistfile"));

				setCursor(null);

				return;
			}

			if(!selectedFile.isFile())
			{
				UIUtils.showStandardErrorMessage(this,
					i18n.getString("j3.app.name"),
					i18n.getString("j3.report.notvalidfile"));

				setCursor(null);

				return;
			}

			if(!selectedFile.canRead())
			{
				UIUtils.showStandardErrorMessage(this,
					i18n.getString("j3.app.name"),
					i18n.getString("j3.report.openfileunreadable"));

				setCursor(null);

				return;
			}

			// A null result means the file could not be read as an icon index; the list is then
			// left as it was.
			VectorialIcon[] iconsList=IconIndex.getIconIndex(selectedFile);

			if(iconsList!=null)
			{
				JComponent[] componentList=setIcons(iconsList);
				iconList.setListData(componentList);
			}
			else
			{
				UIUtils.showStandardErrorMessage(this,
					i18n.getString("j3.app.name"),
					i18n.getString("j3.util.ui.graphicdescriber.graphicdescriberpointdialog.loadIconError"));
			}
		}
		
		setCursor(null);
	}

	/**
	 * Mirrors the slider into the read-only size field and resizes the shape now in the preview.
	 */
	void pointSlider_stateChanged(ChangeEvent e)
	{
		int size=pointSlider.getValue();
		pointTextField.setText(String.valueOf(size));

		//
		// Aggiornamento pannello dell'immagine della figura.
		//
		VectorialIcon shape = (VectorialIcon)pointImagePanel.getShape();
		// Changes the preview's shape in place; no clone is needed because the preview owns a copy
		// already, made on selection or in setPointDefault.
		if(shape!=null)
		{
			shape.setIconSize(pointSlider.getValue());
			shape.setCenter(pointImagePanel.getWidth()/2,pointImagePanel.getHeight()/2);
			pointImagePanel.setShape(shape);
			pointImagePanel.repaint();
		}		
	}

	/**
	 * Replaces whatever was loaded from a file with the default icon index again.
	 */
	void resetButton_actionPerformed(ActionEvent e)
	{
		VectorialIcon[] iconsList=IconIndex.getIconIndex();
		JComponent[] componentList=setIcons(iconsList);

		iconList.setListData(componentList);
	}

	/**
	 * Wraps each icon in a list cell component; the result has the same length as the input, and a
	 * null input gives null.
	 */
	public JComponent[] setIcons(VectorialIcon[] iconsList)
	{
		if(iconsList==null)
			return(null);
		
		JComponent[] componentList=new JComponent[iconsList.length];

		for(int i=0;i<iconsList.length;i++)
		{
			StrokedShapeComponent component=new StrokedShapeComponent(2f,0);

			// Each cell gets its own clone sized 20 and centred at (36,12), so the icons passed in
			// are not changed.
			VectorialIcon icon=(VectorialIcon)iconsList[i].clone();
			icon.setIconSize(20);
			icon.setCenter(36,12);
			component.setShape(icon);
			componentList[i]=component;
		}

		return(componentList);
	}

	public void setPointDefault(VectorialIcon originalIcon)
	{
		new StringBuffer().append(getClass().getName()).append(":").append("setPointDefault ").toString();

		if(originalIcon!=null)
		{
			VectorialIcon icon=(VectorialIcon)originalIcon.clone();
			// Setting the slider fires pointSlider_stateChanged, which resizes the old preview
			// shape first; the next lines then replace it.
			pointSlider.setValue(icon.getIconSize());
			// Centres on the preferred 100×100 size, because the panel may not be laid out yet,
			// which gives (50,50).
			icon.setCenter((int)imagePanelSize.getWidth()/2,(int)imagePanelSize.getHeight()/2);
			pointImagePanel.setShape(icon);
			// The selection is cleared so that no list entry seems chosen for an icon that came
			// from the describer; a null icon leaves the preview and selection unchanged.
			iconList.getSelectionModel().clearSelection();
		}
	}

	protected void update()
	{
		if(ascoltatore!=null)
		{
			// The icon is sent to the listener inside updateGraphicDescriberAndGetPointValues,
			// before the widget values are stored and listeners are notified.
			ascoltatore.setDialogWidgetValues(updateGraphicDescriberAndGetPointValues());
			ascoltatore.notifyGraphicDescriberChange();
		}
	}

	protected PointGraphicWidgetValues updateGraphicDescriberAndGetPointValues()
	{
		if(ascoltatore!=null)
		{
			// Precondition: the preview must hold a shape, or clone() on null throws
			// NullPointerException; the clone keeps later preview edits out of the describer.
			VectorialIcon icon=(VectorialIcon)((VectorialIcon)pointImagePanel.getShape()).clone();
			ascoltatore.setVectorialIcon(icon);
		}
		// The icon is written before the inherited polygon update runs, and the result wraps the
		// polygon values with nothing added.
		return(new PointGraphicWidgetValues(
				super.updateGraphicDescriberAndGetPolygonValues()));
	}

	void updateImagePanels()
	{
		// The parent call runs first so that the border preview and currentFillImagePaint hold
		// current values before they are copied here.
		super.updateImagePanels();
			
		pointImagePanel.setStroke(borderImagePanel.getStroke());
		pointImagePanel.setColor(borderImagePanel.getColor());
		pointImagePanel.setPaint(currentFillImagePaint.getPaint());			
		pointImagePanel.setAlpha(currentFillImagePaint.getAlpha());
		pointImagePanel.setEnablePaint(currentFillImagePaint.getEnablePaint());
		pointImagePanel.setEnableBorder(currentFillImagePaint.getEnableBorder());
			
		pointImagePanel.repaint();
	}

	/**
	 * Marks the values as coming from a point editor; it carries no fields beyond the polygon
	 * values it wraps.
	 */
	protected class PointGraphicWidgetValues
		extends PolygonGraphicWidgetValues
	{
		PointGraphicWidgetValues(PolygonGraphicWidgetValues polygonGraphicWidgetValues)
		{
			super(polygonGraphicWidgetValues);
		}
	}
}
