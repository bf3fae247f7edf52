/*
 * Extends the geodata layer-set manager so that loading a vector layer set also applies alarm
 * styling for one layer id. loadVectorLayerSet first lets the base class load the set. It then
 * walks the AlarmLayerInfo entries from getExtra(layerId) and looks each up by id among the
 * selected nodes, or among the available ones when none matches. The matching label or polygon
 * layer is restyled, and the selected geo layers are rebuilt at the end. With a null layer id the
 * base behaviour is kept.
 */
package j3.mathmodel.geodata;

import j3.geodata.VectorLayer;
import j3.geodata.manage.AlarmLayerInfo;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPolygon;
import j3.util.ui.label.LabelLayer;
import j3.util.ui.layertree.LayerNode;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

public class LocalLayerSetManager extends j3.geodata.manage.LocalLayerSetManager{
    private String layerId=null;
    
    /**
     * Takes its geo database from the given manager; lid picks whose extra alarm entries are
     * applied, and null turns that step off.
     */
    public LocalLayerSetManager(j3.geodata.manage.LocalLayerSetManager llsMgr,String lid){
        super(llsMgr.getGeoDataBase());
        this.layerId=lid;
    }
    
    /**
     * Returns false only when the base load fails; otherwise true.
     */
    public boolean loadVectorLayerSet(String key){
        if (!super.loadVectorLayerSet(key)) return false;
        if (layerId==null) return true;
        AlarmLayerInfo ainfo=null;
        Vector selected=this.selected();
        Vector available=this.available();
        boolean find=false;
        LayerNode lns=null;
        LabelLayer lbls=null;
        VectorLayer vls=null;
        LayerNode lna=null;
        VectorLayer vla=null;
        LabelLayer lbla=null;
        GraphicDescriber gDesc=null;
        Enumeration extra=getExtra(layerId);
        while (extra.hasMoreElements()){
            find=false;
            // Only the first node whose id matches an entry is changed, because each scan breaks
            // on a match.
            ainfo=(AlarmLayerInfo)extra.nextElement();
            // try the selected
            Enumeration enums=selected.elements();
            while(enums.hasMoreElements()){
                lns=(LayerNode)enums.nextElement();
                if (lns.getId().equals(ainfo.getId())){
                      // Label layers get black text, the entry's label field and a plain Arial
                      // font sized by getLabelDim; rebuildLabel is called after all three
                      // settings.
                      if (lns.getRefLayer() instanceof LabelLayer) {
                        lbls=(LabelLayer)lns.getRefLayer();
                        lbls.setColor(Color.black);
                        lbls.setLabelField(ainfo.getLabel());
                        lbls.setFont(new Font("Arial",Font.PLAIN,ainfo.getLabelDim()));
                        lbls.rebuildLabel();
                      }
                      if (lns.getRefLayer() instanceof VectorLayer) {
                          vls=(VectorLayer)lns.getRefLayer();
                          gDesc=vls.getGraphicDescriber();
                          // Only a polygon describer receives the fill; other vector describers
                          // are left as they are.
                          if (gDesc instanceof GraphicDescriberPolygon){
                            ((GraphicDescriberPolygon)gDesc).setFill(ainfo.getFill());      
                          }
                      }
                    // Removing and re-adding moves the node to the end of selected. The break then
                    // stops the enumeration over the vector it just changed.
                    selected.removeElement(lns);
                    selected.addElement(lns);
                    find=true;
                    break;
                }        
            } // end selected
            // Available nodes are searched only when no selected node matched the entry.
            if (!find){ // try the available
                Enumeration enuma=available.elements();
                while (enuma.hasMoreElements()){
                    lna=(LayerNode)enuma.nextElement();
                    if (lna.getId().equals(ainfo.getId())){
                        if (lna.getRefLayer() instanceof LabelLayer) {
                            lbla=(LabelLayer)lna.getRefLayer();
                            lbla.setColor(Color.black);
                            lbla.setLabelField(ainfo.getLabel());
                            lbla.setFont(new Font("Arial",Font.PLAIN,ainfo.getLabelDim()));
                            lbla.rebuildLabel();
                        }
                        if (lna.getRefLayer() instanceof VectorLayer) {
                            vla=(VectorLayer)lna.getRefLayer();
                            gDesc=vla.getGraphicDescriber();
                            if (gDesc instanceof GraphicDescriberPolygon){
                              ((GraphicDescriberPolygon)gDesc).setFill(ainfo.getFill());  
                            }
                        }
                        // A node found only among the available ones has both the node and its
                        // referenced layer made drawable before it is appended to selected.
                        lna.setDrawable(true);
                        lna.getRefLayer().setDrawable(true);
                        // Only a layer with a non-empty parent id is marked as not inside the
                        // default parent.
                        if (!lna.getRefLayer().getParentId().equals("")){
                            lna.setInsideDefaultParentId(false);
                        }
                        selected.addElement(lna);
                        break;
                    } // end if
                } // end while
            } // end if
        } // end while extra
        // Runs once after all entries are processed, even when none of them matched.
        this.buildGeoLayerSelected();
        return true;
    }
}
