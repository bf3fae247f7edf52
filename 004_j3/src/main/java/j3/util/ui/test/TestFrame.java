/*
 * Builds a test window with a Stop button, a test panel and a menu bar whose Layer set menu
 * mirrors the GeoLayerSetInfo tree from a LocalLayerSetManager. Choosing a leaf loads that layer
 * set and repaints the panel. When ltMgr is set, it also pushes the manager's selected and
 * available layer nodes to it. The remaining public methods apply layer-tree changes (drawable
 * flags, graphic describers, queries) to the referenced layers and repaint the panel. jPanel1 must
 * exist before initComponents runs, because that method adds it to the content pane.
 */
package j3.util.ui.test;

import j3.geodata.manage.GeoLayerSetInfo;
import j3.geodata.manage.LocalLayerSetManager;
import j3.util.GraphicLayer;
import j3.util.Layer;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.layertree.LayerTreeFrameManager;
import j3.util.ui.query.QueryLayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class TestFrame extends JFrame  {
    BorderLayout borderLayout1 = new BorderLayout();
    JButton jButton1;
    TestPanel jPanel1 = null;

    LayerTreeFrameManager ltMgr = null;

    JMenuBar jMenuBar1 = new JMenuBar();

    JMenu jMenu1;
    JMenu jMenu2;

    JMenuItem jMenuItem1;

    JMenuItem jMenuItem3;

    private LocalLayerSetManager layerSetManager = null;

    /**
     * Ultima sorgente di azione del menu dei LayerSet.
     */
    private Object lastSource = null;


    public TestFrame(LocalLayerSetManager llsMgr) {
      	jMenu1=new JMenu();
	jMenuItem1=new JMenuItem();

	jMenuItem3=new JMenuItem();

	jButton1=new JButton("Stop");
	jMenu2 = new JMenu();
	
	
	this.getRootPane().setDoubleBuffered(false);
	this.layerSetManager = llsMgr;
	// The panel is created before initComponents, which sets its background and places it in the
	// centre; a failure there is only printed, leaving the frame partly built.
	jPanel1 = new TestPanel(llsMgr);
        try {
            initComponents();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
	

    }

    /** 
     * Una routine ricorsiva per aggiungere
     * la parte di albero grafico
     * relativa ai LayerSet.
     */
    private void addLayerSetMenu(GeoLayerSetInfo glsi, ButtonGroup bg, JMenu parent) {

	// Se e' una foglia metto un ButtonGroup altrimenti una JMenuItem
	GeoLayerSetInfo[] glsi1 = glsi.getGeoLayerSetInfo();
	
	// Nodes with children become submenus and recurse with the same ButtonGroup, so only one leaf
	// in the whole tree can be selected at a time. Leaves become radio items whose action command
	// is the layer set id that ActionLayerMenu loads.
	if (glsi1 != null) {
	    JMenu menu = new JMenu(glsi.getLabel());
	    
	    parent.add(menu);
	    for (int i=0; i<glsi1.length; i++) {
		addLayerSetMenu(glsi1[i],bg,menu);
	    }
	} else {
	    JRadioButtonMenuItem menu = new JRadioButtonMenuItem(glsi.getLabel());
	    menu.setActionCommand(glsi.getId());
	    menu.addActionListener(new ActionLayerMenu());
	    parent.add(menu);
		
	    // Add nel ButtonGroup
	    bg.add(menu);
		
	}
    }
      
    /**
     * Esegue una routine ricorsiva sull'albero dei GeoLayerSet
     * ricevuto dal LayerSetManager per aggiungere le menu e
     * i sottomenu.
     */
    private void addLayerSetMenus() {

	GeoLayerSetInfo[] glsi = layerSetManager.getGeoLayerSetInfoVector();

	// With no layer sets, the Layer set menu stays empty.
	if (glsi==null)
	    return;
	    
	ButtonGroup bg = new ButtonGroup();

	for (int i=0; i<glsi.length; i++) {
	    addLayerSetMenu(glsi[i],bg,jMenu2);
	}  
    }

    private void initComponents() throws Exception {
	this.setSize(new Dimension(400, 400));
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	jPanel1.setBackground(Color.white);
	jMenu1.setText("File");

	jMenuItem3.setText("Exit");
	jMenuItem3.setActionCommand("EXIT");
	jMenuItem3.addActionListener(new ActionMenu());


	jMenuItem1.setText("Show Layer");
	jMenuItem1.setActionCommand("LAYER");
	jMenuItem1.addActionListener(new ActionMenu());

	jButton1.setActionCommand("STOP");
	jButton1.addActionListener(new ActionMenu());


	jMenu2.setText("Layer set");
	addLayerSetMenus();

	JPanel tmp = new JPanel();

	tmp.setLayout(new BorderLayout());
	tmp.setDoubleBuffered(false);

	// The new content pane replaces the default one before the button and panel are added, so both
	// go into tmp.
	setContentPane(tmp);
	this.getContentPane().add(jButton1, BorderLayout.NORTH);

	this.getContentPane().add(jPanel1, BorderLayout.CENTER);
	jMenuBar1.add(jMenu1);
	jMenuBar1.add(jMenu2);
	jMenu1.add(jMenuItem1);
	jMenu1.add(jMenuItem3);

	this.setJMenuBar(jMenuBar1); 
    }

     private class ActionMenu implements ActionListener {

  	public void actionPerformed(ActionEvent e) {

	    // Only EXIT acts; STOP and LAYER are matched but do nothing.
	    if (e.getActionCommand().equals("EXIT")) {
		System.exit(0);
	    }
	    if (e.getActionCommand().equals("STOP")) {

	    }
	    if (e.getActionCommand().equals("LAYER")) {   

	    }
	}
     };

     private class ActionLayerMenu implements ActionListener {

  	public void actionPerformed(ActionEvent e) {
	    
	    // Se e' stato cliccato sull'ultima sorgente di azione non aggiorno.
	    if (e.getSource()==lastSource) {
		jPanel1.repaint();

		return;
	    }

	    // A different item than last time loads its layer set by the id stored as its action
	    // command, then becomes lastSource so that a repeated click only repaints.
	    layerSetManager.loadVectorLayerSet(e.getActionCommand());

	    lastSource=e.getSource();
	    jPanel1.repaint();

	    if (ltMgr != null) {
		ltMgr.setSelectedTree(layerSetManager.getSelectedLayerNodes());
		ltMgr.setAvailableTree(layerSetManager.getAvailableLayerNodes());
	    }
	}
     };



    public void listenerChanging() {
	// Detaching the layer-tree manager stops ActionLayerMenu from pushing node trees to it.
	ltMgr = null;
    }


    public void removeQuery(LayerNode queryLayer) {
	((QueryLayer)queryLayer.getRefLayer()).cleanActiveQuery();
	jPanel1.repaint();
    }

    public void restoreModified(LayerNode[] lnlist) {
	if (lnlist==null)
	    return;

	Logger.getLogger("j3.util.test").log(Priority.WARN, "restore nodelayer"+lnlist.length);

	Layer ll= null;
	for (int i=0; i<lnlist.length; i++) {       
	    // Each node's drawable flag is reset from its layer, and any active query on a query layer
	    // is cleared.
	    ll = lnlist[i].getRefLayer();
	    lnlist[i].setDrawable(ll.isDrawable());
	    
	    if (ll instanceof QueryLayer) {
		((QueryLayer)ll).cleanActiveQuery();
	    }
	}
    }

    public void updateGraphicDescriber(LayerNode layerNode,GraphicDescriber gd) {
    	((GraphicLayer)layerNode.getRefLayer()).setGraphicDescriber(gd);
	jPanel1.repaint();
    }

    public void updateQueryLayer(LayerNode layerNode, int[][] indexs, int typeQuery, int typeShow) {

    	((QueryLayer)layerNode.getRefLayer()).updateQuery(indexs, typeQuery, typeShow);
	jPanel1.repaint();
    }

    public void updateSelected(LayerNode[] lnlist,LayerNode[] lnlist1) {
	Logger.getLogger("j3.util.test").log(Priority.WARN, "disegno nel pannello");

	if (lnlist!=null) {
	    // The layers of the newly selected nodes take the nodes' drawable flags before the
	    // selection is passed to the manager; the second list is then reset through
	    // restoreModified.
	    for (int i=0; i<lnlist.length; i++) {
		lnlist[i].getRefLayer().setDrawable(lnlist[i].isDrawable());
	    }
	}
	layerSetManager.setSelectedLayerNodes(lnlist);
	restoreModified(lnlist1);

	jPanel1.repaint();
    }

}
