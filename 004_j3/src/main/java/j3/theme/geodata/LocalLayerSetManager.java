/*
 * Wraps another local layer set manager, forwards most calls to it, and adds theme behaviour to
 * vector layer sets. verifyLayerSetVector filters the delegate's vector layer sets to those
 * holding both a content key and the container key, and getGeoLayerSetInfoVector then returns that
 * filtered list. loadVectorLayerSet loads a set through the delegate, selects the container
 * layers, and replaces the first content layer with a theme layer whose scale is built from
 * ThemeGeoData values. Those theme layers are kept in themeLayer so that rebuildThemeLayers and
 * setThemeGeoData can refresh them, and releaseCurrentVectorLayerSet clears that list.
 */
package j3.theme.geodata;

import j3.geodata.CompleteGeoInfo;
import j3.geodata.GeoLayer;
import j3.geodata.PointLayer;
import j3.geodata.PolygonLayer;
import j3.geodata.PolylineLayer;
import j3.geodata.ServicesGeoInfo;
import j3.geodata.SimpleGeoInfo;
import j3.geodata.VectorLayer;
import j3.geodata.manage.GeoLayerSetInfo;
import j3.geodata.manage.LayerNodeUtils;
import j3.geodata.manage.LocalLayerSetManagerPersister;
import j3.theme.data.ScaleDataTheme;
import j3.util.data.ScaleDataBase;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.scale.ScaleDataProvider;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

public class LocalLayerSetManager extends j3.geodata.manage.LocalLayerSetManager
{

    /**
     * Delegate that does the actual loading, selection and geo queries; most public methods here
     * just forward to it.
     */
    j3.geodata.manage.LocalLayerSetManager layerSetMgr;
    protected ThemeGeoData themeData;
    /**
     * ThemeLayer instances created by loadVectorLayerSet, kept until releaseCurrentVectorLayerSet
     * runs.
     */
    protected Vector themeLayer;
    /**
     * Filtered result of the last successful verifyLayerSetVector; null until one succeeds.
     */
    private GeoLayerSetInfo vectorLayerSetInfo[] = null;

    public LocalLayerSetManager(j3.geodata.manage.LocalLayerSetManager lsMgr, ThemeGeoData tdata)
    {
        themeLayer = null;
        themeData = null;
        layerSetMgr = null;
        layerSetMgr = lsMgr;
        themeData = tdata;
        themeLayer = new Vector();
    }

    public void addSelectedLayerNodes(LayerNode lnode, boolean draw)
    {
        layerSetMgr.addSelectedLayerNodes(lnode, draw);
    }

    public void addSystemLayerNodes(LayerNode ln, boolean select)
    {
        // Goes to the superclass rather than the delegate, unlike the neighbouring methods.
        super.addSystemLayerNodes(ln, select);
    }

    public Vector available()
    {
        return layerSetMgr.available();
    }

    public void buildGeoLayerSelected()
    {
        layerSetMgr.buildGeoLayerSelected();
    }

    // Codes without a matching value get NaN.
    private static float[][] mapDataToCodes(String codes[][], Vector setCodes, Vector setData)
    {
        // Row i of codes is paired with the i-th entry of setCodes and setData, so all three must
        // follow the same order. Rows with null codes, or with an empty code or value list, stay
        // null. Each code is found by a linear scan and takes the first matching value. Example:
        // codes[0]={"A","B"}, secod={"B","C"} and sedata={2,3} give data[0]={NaN,2}.
        float data[][] = new float[codes.length][];
        for(int i = 0; i < codes.length; i++)
            if(codes[i] != null)
            {
                String secod[] = (String[])setCodes.elementAt(i);
                float sedata[] = (float[])setData.elementAt(i);
                if(secod.length == 0 || sedata.length == 0)
                    continue;
                data[i] = new float[codes[i].length];
                for(int j = 0; j < codes[i].length; j++)
                {
                    data[i][j] = Float.NaN;
                    for(int w = 0; w < secod.length; w++)
                    {
                        if(codes[i][j].equals(secod[w]))
                        {
                            data[i][j] = sedata[w];
                            break;
                        }
                    }
                }

            }
        return data;
    }

    protected static ScaleDataProvider buildScaleDataProvider(ThemeLayer vlayer, ThemeGeoData themeData)
    {
        // One code array and one value array are collected per services key of the layer, in
        // enumeration order. A key lacking either gets empty placeholders, so positions stay
        // aligned with the layer's code rows. dlength totals the values actually found.
        int dlength = 0;
        String key = null;
        float data[] = null;
        String codes[] = null;
        Vector ocode = new Vector();
        Vector odata = new Vector();
        java.util.Enumeration enumk;
        for(enumk = vlayer.getAllServicesKeys(); enumk.hasMoreElements();)
        {
            key = (String)enumk.nextElement();
            codes = themeData.getCodes(key);
            data = themeData.getCurrentData(key);
            if(codes == null || data == null)
            {
                ocode.addElement(new String[0]);
                odata.addElement(new float[0]);
            } else
            {
                ocode.addElement(codes);
                odata.addElement(data);
                dlength += data.length;
            }
        }

        String vlcodes[][];
label0:
        {
            vlcodes = vlayer.getCodes();
            // A layer with no code rows cannot be themed, so the build fails with an exception
            // instead of returning a placeholder.
            if(vlcodes == null)
                throw new UnavailableThemeLayerException();
            // On a count mismatch, or when no values were found, the result is a placeholder
            // holding one zero value and one null row per code row.
            if(vlcodes.length != ocode.size() || vlcodes.length != odata.size())
                break label0;
            if(dlength == 0)
                return new ScaleDataTheme(new float[1], new float[vlcodes.length][], vlayer.getGraphicDescriber());
            // All value arrays are concatenated in key order into one pool for the scale; value
            // arrays of lengths 3, 0 and 2 give a pool of 5, with the empty one skipped.
            float oodata[] = new float[dlength];
            int index = 0;
            for(java.util.Enumeration enumeration = odata.elements(); enumeration.hasMoreElements();)
            {
                data = (float[])enumeration.nextElement();
                if(data.length != 0)
                {
                    System.arraycopy(data, 0, oodata, index, data.length);
                    index += data.length;
                }
            }

            return new ScaleDataTheme(oodata, mapDataToCodes(vlcodes, ocode, odata), vlayer.getGraphicDescriber());
        }
        return new ScaleDataTheme(new float[1], new float[vlcodes.length][], vlayer.getGraphicDescriber());
    }

    private void collectLayerSets(GeoLayerSetInfo glsi, Vector lGlsi, String contentKey[], String containerKey)
    {
        // Walks the set tree depth first; only leaves (no child infos) are checked, and only those
        // the delegate can load.
        GeoLayerSetInfo glsil[] = glsi.getGeoLayerSetInfo();
        if(glsil != null)
        {
            for(int i = 0; i < glsil.length; i++)
                collectLayerSets(glsil[i], lGlsi, contentKey, containerKey);

        } else
        if(layerSetMgr.loadVectorLayerSet(glsi.getId()))
        {
            boolean content = false;
            boolean container = false;
            LayerNode ln = null;
            VectorLayer vl = null;
            for(java.util.Enumeration available = layerSetMgr.getAvailable(); available.hasMoreElements();)
            {
                ln = (LayerNode)available.nextElement();
                if(ln.getRefLayer() instanceof VectorLayer)
                {
                    vl = (VectorLayer)ln.getRefLayer();
                    for(int i = 0; i < contentKey.length; i++)
                        if(vl.containsServiceKey(contentKey[i]))
                            content = true;

                    // Content and container may be satisfied by different layers of the set; an
                    // empty containerKey is satisfied by any vector layer.
                    if(containerKey.equals("") || vl.containsServiceKey(containerKey))
                        container = true;
                }
            }

            // Each checked leaf is released again on the delegate, whether or not it qualifies.
            layerSetMgr.releaseCurrentVectorLayerSet();
            if(content && container)
                lGlsi.addElement(glsi);
        }
    }

    public java.util.Enumeration getAlarm()
    {
        return layerSetMgr.getAlarm();
    }

    public java.util.Enumeration getAvailable()
    {
        return layerSetMgr.getAvailable();
    }

    public LayerNode[] getAvailableLayerNodes()
    {
        return layerSetMgr.getAvailableLayerNodes();
    }

    public Rectangle2D getBoundsSelectedDrawable()
    {
        return layerSetMgr.getBoundsSelectedDrawable();
    }

    public CompleteGeoInfo getCompleteGeoInfo(double x, double y, double xs, double ys, double box[])
    {
        return layerSetMgr.getCompleteGeoInfo(x, y, xs, ys, box);
    }

    public String getCurrentRasterLayerSetKey()
    {
        return layerSetMgr.getCurrentRasterLayerSetKey();
    }

    public String getCurrentVectorLayerSetKey()
    {
        return layerSetMgr.getCurrentVectorLayerSetKey();
    }

    public GeoLayerSetInfo[] getGeoLayerSetInfoRaster()
    {
        return layerSetMgr.getGeoLayerSetInfoRaster();
    }

    public GeoLayerSetInfo[] getGeoLayerSetInfoVector()
    {
        return vectorLayerSetInfo;
    }

    public LayerNodeUtils getLayerNodeUtils()
    {
        return layerSetMgr.getLayerNodeUtils();
    }

    public Rectangle2D getMaxBounds()
    {
        return layerSetMgr.getMaxBounds();
    }

    public LocalLayerSetManagerPersister getPersister()
    {
        // Returns a new persister bound to this wrapper on every call.
        return new LocalLayerSetManagerPersister_v10(this);
    }

    public LayerNode[] getSelectedLayerNodes()
    {
        return layerSetMgr.getSelectedLayerNodes();
    }

    public ServicesGeoInfo getServicesGeoInfo(double x, double y, double xs, double ys, double box[])
    {
        return layerSetMgr.getServicesGeoInfo(x, y, xs, ys, box);
    }

    public SimpleGeoInfo getSimpleGeoInfo(double x, double y, double xs, double ys, double box[])
    {
        return layerSetMgr.getSimpleGeoInfo(x, y, xs, ys, box);
    }

    public LayerNode[] getSystemLayerNodes()
    {
        return layerSetMgr.getSystemLayerNodes();
    }

    public ThemeGeoData getThemeGeoData()
    {
        return themeData;
    }

    public LayerNode[] getUserLayerNodes()
    {
        return layerSetMgr.getUserLayerNodes();
    }

    public boolean isRasterLayerSetLoaded()
    {
        return layerSetMgr.isRasterLayerSetLoaded();
    }

    public boolean isVectorLayerSetLoaded()
    {
        return layerSetMgr.isVectorLayerSetLoaded();
    }

    public boolean loadRasterLayerSet(String key)
    {
        return layerSetMgr.loadRasterLayerSet(key);
    }

    public boolean loadVectorLayerSet(String key)
    {
        // A failed delegate load returns false before the selection is touched.
        if(!layerSetMgr.loadVectorLayerSet(key))
            return false;
        Vector selected = layerSetMgr.selected();
        Vector available = layerSetMgr.available();
        // The selection is rebuilt from scratch: container layers first, then one content layer,
        // each inserted at the front, so the content layer ends up first.
        selected.removeAllElements();
        LayerNode lna = null;
        VectorLayer vla = null;
        // An empty container key skips this pass. Otherwise every vector layer holding the key is
        // made drawable, and its container object is selected when a container code is set. Layers
        // with a parent id are marked as not inside the default parent.
        if(!themeData.getContainerKey().equals(""))
        {
            for(java.util.Enumeration enuma = available.elements(); enuma.hasMoreElements();)
            {
                lna = (LayerNode)enuma.nextElement();
                if(lna.getRefLayer() instanceof VectorLayer)
                {
                    vla = (VectorLayer)lna.getRefLayer();
                    if(vla.containsServiceKey(themeData.getContainerKey()))
                    {
                        lna.setDrawable(true);
                        vla.setDrawable(true);
                        if(!themeData.getContainerCode().equals(""))
                            vla.selectObject(themeData.getContainerKey(), themeData.getContainerCode());
                        if(!vla.getParentId().equals(""))
                            lna.setInsideDefaultParentId(false);
                        selected.add(0, lna);
                    }
                }
            }

        }
        boolean find = false;
        
        // Content keys are tried in the order ThemeGeoData supplies them. The first vector layer
        // matching any key is the only one used, since both loops stop on a match.
        for(java.util.Enumeration enuma = available.elements(); enuma.hasMoreElements();) 
        {
            lna = (LayerNode)enuma.nextElement();
            if(lna.getRefLayer() instanceof VectorLayer)
            {
                vla = (VectorLayer)lna.getRefLayer();
                find = false;
                java.util.Enumeration enumk = themeData.getContentKeys();
                do
                {
                    if(!enumk.hasMoreElements())
                        break;
                    String contentKey = (String)enumk.nextElement();
                    if(vla.containsServiceKey(contentKey))
                    {
                        LayerNode nlna = null;
                        // Polygon, polyline and point layers are wrapped in the matching theme
                        // layer; other vector layers are selected as they are.
                        if(vla instanceof PolygonLayer)
                        {
                            vla = new PolygonThemeLayer((PolygonLayer)vla, themeData);
                            nlna = new LayerNode(vla);
                        } else
                        if(vla instanceof PolylineLayer)
                        {
                            vla = new PolylineThemeLayer((PolylineLayer)vla, themeData);
                            nlna = new LayerNode(vla);
                        } else
                        if(vla instanceof PointLayer)
                        {
                            vla = new PointThemeLayer((PointLayer)vla, themeData);
                            nlna = new LayerNode(vla);
                        }
                        if(nlna != null)
                        {
                            // The wrapper node takes the original node's position in the available
                            // list; the loops exit right after this, so the enumeration is not
                            // advanced past the change.
                            int i = available.indexOf(lna);
                            available.removeElementAt(i);
                            available.add(i, nlna);
                            lna = nlna;
                        }
                        lna.setDrawable(true);
                        vla.setDrawable(true);
                        if(!vla.getParentId().equals(""))
                            lna.setInsideDefaultParentId(false);
                        if(vla instanceof ThemeLayer)
                        {
                            ScaleDataBase scaleDB = ScaleDataBase.getInstance();
                            // The scale comes from ScaleDataBase for the provider built from this
                            // layer's codes and the current theme values, using the theme
                            // parameter.
                            vla.setScaleProvider(scaleDB.getScale(buildScaleDataProvider((ThemeLayer)vla, themeData), themeData.getParameter()));
                            themeLayer.addElement(vla);
                        }
                        selected.add(0, lna);
                        find = true;
                        break;
                    }
                } while(true);
                if(find)
                    break;
            }
        }

        // The delegate recomputes its selected geo layers from the rebuilt selection.
        layerSetMgr.buildGeoLayerSelected();
        return true;
    }

    public GeoLayer[] parseSelectedGeoLayer()
    {
        return layerSetMgr.parseSelectedGeoLayer();
    }

    public void rebuildThemeLayers()
    {
        ThemeLayer layer = null;
        ScaleDataBase scaleDB = ScaleDataBase.getInstance();
        // For each tracked theme layer, rebuilds the provider from the current themeData and swaps
        // in the matching scale, so a change of current data shows without reloading the set.
        for(Iterator iter = themeLayer.iterator(); iter.hasNext(); layer.updateScaleDataProvider(scaleDB.getScale(buildScaleDataProvider(layer, themeData), themeData.getParameter())))
            layer = (ThemeLayer)iter.next();

    }

    public void releaseCurrentRasterLayerSet()
    {
        layerSetMgr.releaseCurrentRasterLayerSet();
    }

    public void releaseCurrentVectorLayerSet()
    {
        layerSetMgr.releaseCurrentVectorLayerSet();
        // The theme layers belonged to the released set, so they are dropped as well.
        themeLayer.removeAllElements();
    }

    public Vector selected()
    {
        return layerSetMgr.selected();
    }

    public void setSelectedLayerNodes(LayerNode lnlist[])
    {
        layerSetMgr.setSelectedLayerNodes(lnlist);
    }

    public void setThemeGeoData(ThemeGeoData tdata)
    {
        Enumeration enumeration;
        ThemeLayer tlayer;
        // Pushes the new data into every tracked theme layer before keeping it for later scale
        // builds; scale providers are not rebuilt here.
        for(enumeration = themeLayer.elements(); enumeration.hasMoreElements(); tlayer.setThemeGeoData(tdata))
            tlayer = (ThemeLayer)enumeration.nextElement();

        themeData = tdata;
    }

    public boolean verifyLayerSetVector(String contentKey[], String containerKey)
    {
        GeoLayerSetInfo glsi[] = layerSetMgr.getGeoLayerSetInfoVector();
        if(glsi == null)
            return false;
        Vector lGlsi = new Vector();
        for(int i = 0; i < glsi.length; i++)
            collectLayerSets(glsi[i], lGlsi, contentKey, containerKey);

        // With no delegate info or no qualifying leaf the result is false, and vectorLayerSetInfo
        // keeps its previous value.
        if(lGlsi.isEmpty())
        {
            return false;
        } else
        {
            // The array keeps the depth-first order in which qualifying leaves were found.
            Object olist[] = lGlsi.toArray();
            vectorLayerSetInfo = new GeoLayerSetInfo[olist.length];
            for(int i = 0; i < olist.length; i++)
                vectorLayerSetInfo[i] = (GeoLayerSetInfo)olist[i];

            return true;
        }
    }

}
