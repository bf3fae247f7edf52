/*
 * Builds a Swing window with a button bar at the top, a TestPanel1 in the centre, a File menu and
 * a "Layer set" menu whose radio items come from the layer-set tree of the LocalLayerSetManager.
 * The frame and the panel share that one manager. Picking a layer set loads it through the manager
 * and redraws the panel. When ltMgr is non-null, it also refreshes ltMgr's selected and available
 * trees. The public update methods change the layers behind LayerNodes, then call setDrawNeeded
 * before repaint so that the panel rebuilds its backing image instead of copying the old one.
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
import java.awt.geom.Rectangle2D;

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

public class TestFrame1 extends JFrame {
    BorderLayout borderLayout1 = new BorderLayout();
    private boolean visible = true;

    JButton jButton1;
    JButton jButton2;
    JButton jButton3;
    JMenu jMenu1;
    JMenu jMenu2;
    JMenuBar jMenuBar1;
    JMenuItem jMenuItem1;
    JMenuItem jMenuItem3;
    TestPanel1 jPanel1 = null;
    JPanel jPanel2;
    private LocalLayerSetManager llsMgr = null;
    LayerTreeFrameManager ltMgr = null;
    
    /**
     * Menu item that last triggered a load; ActionLayerMenu compares event sources to this by
     * identity to skip reloading the set already shown.
     */
    private Object lastSource=null;

    public TestFrame1(LocalLayerSetManager llsMgr) {
        
    	super();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem1 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jMenu2 = new JMenu();
        jPanel2 = new JPanel();
        jButton1 = new JButton("Stop");
        jButton2 = new JButton();
        jButton3 = new JButton();
        // Double buffering is turned off on the root pane, on the replacement content pane and
        // inside TestPanel1, which keeps its own backing image.
        getRootPane().setDoubleBuffered(false);
        jPanel1 = null;
        this.llsMgr = llsMgr;
        // The panel gets the same manager, so bounds it reads while painting reflect whatever set
        // the menu last loaded.
        jPanel1 = new TestPanel1(llsMgr);

        // Any exception from initComponents is only printed, so the frame can still be shown with
        // some components missing.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks one layer-set node recursively: a node with a non-null sub-array becomes a labelled
     * submenu holding its children (an empty array gives an empty submenu), and any other node
     * becomes a radio item whose action command is its id. Every leaf joins the same ButtonGroup,
     * so at most one set is checked across all nested submenus.
     */
    private void addLayerSetMenu(GeoLayerSetInfo glsi,ButtonGroup bg,JMenu parent)
    {
    	GeoLayerSetInfo []subInfos=glsi.getGeoLayerSetInfo();
    	if(subInfos!=null){
    		JMenu menu = new JMenu(glsi.getLabel());
    		parent.add(menu);
            for(int i=0;i<subInfos.length;i++)
            {
            	addLayerSetMenu(subInfos[i], bg, menu);
            }
            return;
    	}
    	JRadioButtonMenuItem menu = new JRadioButtonMenuItem(glsi.getLabel());
        menu.setActionCommand(glsi.getId());
        menu.addActionListener(new ActionLayerMenu());
        parent.add(menu);
        bg.add(menu);
    }
    
    
    /**
     * Fills jMenu2 from the manager's top-level entries and does nothing when it returns null. For
     * example, entries {G with children A and B, C} give a submenu G holding radio items A and B,
     * then a radio item C, all in one group.
     */
    private void buildLayerSetMenu()
    {
    	GeoLayerSetInfo glsi[]=llsMgr.getGeoLayerSetInfoVector();
    	if(glsi==null)
    		return;
    	ButtonGroup bg = new ButtonGroup();
    	for(int i=0;i<glsi.length;i++)
    	{
    		addLayerSetMenu(glsi[i], bg, jMenu2);
    	}
    }

    /**
     * Reached through TestFrame1_jButton2_actionAdapter; logs the local bounds value at DEBUG on
     * the j3.util.test logger.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        Rectangle2D bounds = null;
        Logger.getLogger("j3.util.test").log(Priority.DEBUG, bounds);
    }

    /**
     * Reached through TestFrame1_jButton3_actionAdapter; logs the local bounds value at DEBUG on
     * the j3.util.test logger.
     */
    void jButton3_actionPerformed(ActionEvent e) {
        Rectangle2D bounds = null;
        Logger.getLogger("j3.util.test").log(Priority.DEBUG, bounds);
    }
    /**
     * Relies on the constructor having set llsMgr and created jPanel1 first, since
     * buildLayerSetMenu reads the manager and the panel is styled here.
     */
    private void initComponents() throws Exception {
        setSize(new Dimension(400, 400));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setBackground(Color.white);
        jMenu1.setText("File");
        jMenuItem3.setText("Exit");
        jMenuItem3.setActionCommand("EXIT");
        jMenuItem3.addActionListener(new ActionMenu());
        jMenuItem1.setText("Show Layer");
        jMenuItem1.setActionCommand("LAYER");
        jMenuItem1.addActionListener(new ActionMenu());
        jMenu2.setText("Layer set");
        buildLayerSetMenu();
        JPanel tmp = new JPanel();
        tmp.setLayout(new BorderLayout());
        tmp.setDoubleBuffered(false);
        // The content pane is replaced before anything is added, so the panel and button bar land
        // in this BorderLayout panel (CENTER and NORTH).
        this.setContentPane(tmp);
        jButton1.setActionCommand("STOP");
        jButton1.addActionListener(new ActionMenu());
        jButton2.setText("Zoom in");
        jButton2.addActionListener(new TestFrame1_jButton2_actionAdapter(this));
        jButton3.setText("Zoom out");
        jButton3.addActionListener(new TestFrame1_jButton3_actionAdapter(this));
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        this.getContentPane().add(jPanel2, BorderLayout.NORTH);
        jPanel2.add(jButton1, null);
        jPanel2.add(jButton2, null);
        jPanel2.add(jButton3, null);
        jMenuBar1.add(jMenu1);
        jMenuBar1.add(jMenu2);
        jMenu1.add(jMenuItem1);
        jMenu1.add(jMenuItem3);
        this.setJMenuBar(jMenuBar1);

    }

	/**
	 * Dropping ltMgr stops ActionLayerMenu from pushing tree updates after a layer set is loaded.
	 */
	public void listenerChanging() {
		ltMgr=null;
		
	}

	/**
	 * The referenced layer must be a QueryLayer or the cast throws ClassCastException; the active
	 * query is cleared before the panel is flagged and repainted.
	 */
	public void removeQuery(LayerNode queryLayer) {
		((QueryLayer)queryLayer.getRefLayer()).cleanActiveQuery();
		jPanel1.setDrawNeeded();
		 jPanel1.repaint();
	}
  /**
   * Copies each layer's current drawable flag back onto its node, the reverse of updateSelected,
   * and clears the active query of any QueryLayer. A null list is logged as count 0 and ends the
   * method; a null element throws NullPointerException.
   */
  public void restoreModified(LayerNode []lnlist){
       String methodid = getClass().getName() + ":retoreModified: ";
        Logger.getLogger("j3.util.test").log(Priority.DEBUG,
                                                 methodid +
                                                 "restore nodelayer"+(lnlist == null ? 0 : lnlist.length));
         if(lnlist== null)
         	return;
         	Layer ll=null;
         	for(int i=0;i<lnlist.length;i++)
         	{
         		ll=lnlist[i].getRefLayer();
             lnlist[i].setDrawable(ll.isDrawable());
           if(ll instanceof QueryLayer)
           		 ((QueryLayer)ll).cleanActiveQuery();
         	}
          Logger.getLogger("j3.util.test").log(Priority.DEBUG,
                                                 methodid +
                                                 "esco da restore nodelayer");
  }

	/**
	 * The referenced layer must be a GraphicLayer; the new describer only shows after the
	 * flag-then-repaint pair below.
	 */
	public void updateGraphicDescriber(LayerNode layerNode, GraphicDescriber gd) {
		((GraphicLayer)layerNode.getRefLayer()).setGraphicDescriber(gd);
		jPanel1.setDrawNeeded();
		 jPanel1.repaint();
	}

	/**
	 * Passes the index arrays and query/show types unchanged to the QueryLayer, then forces a
	 * rebuild of the panel image.
	 */
	public void updateQueryLayer(LayerNode layerNode,int[][] indexs,int typeQuery,int typeShow) {
		((QueryLayer) layerNode.getRefLayer()).updateQuery(indexs,typeQuery,typeShow);
		jPanel1.setDrawNeeded();
		 jPanel1.repaint();
	}

	/**
	 * Pushes each node's drawable flag onto its layer (node to layer), hands the list to the
	 * manager even when it is null, then restores lnlist1 before a single rebuild. Because restore
	 * runs after selection, lnlist1 nodes end up with their layers' flags.
	 */
	public void updateSelected(LayerNode []lnlist,LayerNode []lnlist1) {
		String methodid = getClass().getName() + ":updateSelected: ";
		Logger.getLogger("j3.util.test").log(Priority.DEBUG,methodid+"disegno nel pannello");
		if(lnlist!=null)
			for(int i=0;i<lnlist.length;i++)
    		{
				lnlist[i].getRefLayer().setDrawable(lnlist[i].isDrawable());
    		}
		llsMgr.setSelectedLayerNodes(lnlist);
		Logger.getLogger("j3.util.test").log(Priority.DEBUG,methodid+"Chiamo il restore");
		restoreModified(lnlist1);
		jPanel1.setDrawNeeded();
		Logger.getLogger("j3.util.test").log(Priority.DEBUG,methodid+"Faccio il repaint");
		jPanel1.repaint();
		Logger.getLogger("j3.util.test").log(Priority.DEBUG,methodid+"Esco");
		
	}
	
	// Loads the chosen layer set unless it is already the current one
	private class ActionLayerMenu implements ActionListener
    {
        
        /**
         * Re-selecting the same item only repaints without setDrawNeeded, so the panel copies its
         * stored image. lastSource is updated only after loadVectorLayerSet returns, so a load
         * that throws leaves the previous item as current.
         */
        public void actionPerformed(ActionEvent e) {
			if(e.getSource()==lastSource)
			{	
				jPanel1.repaint();
				return;
			}
			llsMgr.loadVectorLayerSet(e.getActionCommand());
            lastSource=e.getSource();
            jPanel1.setDrawNeeded();
          jPanel1.repaint();
			// Tree refresh happens after the load so that ltMgr receives the node lists of the
			// newly loaded set.
			if(ltMgr!=null){
				ltMgr.setSelectedTree(llsMgr.getSelectedLayerNodes());
				ltMgr.setAvailableTree(llsMgr.getAvailableLayerNodes());
        	}
        }
    }
  
    /**
     * Commands are matched with exact string equality; "EXIT" ends the JVM through System.exit(0).
     */
    private class ActionMenu implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("EXIT"))
                System.exit(0);
            if (e.getActionCommand().equals("STOP")) {
            }
            if (e.getActionCommand().equals("LAYER")) {
            }
        }
    }
}
