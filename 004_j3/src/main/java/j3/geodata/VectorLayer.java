/*
 * Provides the common behaviour of a layer drawn from a VectorGeoData source, leaving subclasses
 * to supply the feature iterator and the hit-test filter. The simple, complete and services
 * lookups each call getInfoLayerFilter, read its object and provider indexes, dispose it, then
 * fill a result from the matching GeoDataAttributes record. Code-based selection scans the
 * codField column of every provider and passes 1-based matching row numbers to the query state.
 * Bounds come from the stored data extent unless a query is active or a scale provider is set,
 * when they may be recomputed by walking the features. In both cases the layer transform is
 * applied afterwards. Label, query and scale settings live in LabelInfo, QueryInfo and
 * ScaleDataProvider objects, which clone() copies deeply.
 */
package j3.geodata;

import j3.geodata.data.GeoDataAttributes;
import j3.geodata.data.VectorGeoData;
import j3.geodata.data.impl.LocalVectorGeoData;
import j3.geodata.filter.layer.InfoLayerFilter;
import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPoint;
import j3.geodata.iterators.IteratorGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolyline;
import j3.util.GraphicLayer;
import j3.util.IntVector;
import j3.util.LayerPersister;
import j3.util.LegendItem;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.label.LabelLayer;
import j3.util.ui.query.QueryLayer;
import j3.util.ui.scale.ScaleDataProvider;
import j3.util.ui.scale.ScaleLayer;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

public abstract class VectorLayer  extends GeoLayer 
                implements GraphicLayer, QueryLayer, ScaleLayer, LabelLayer{

  protected VectorGeoData geoData=null;
  protected GraphicDescriber gDesc=null;
  /**
   * Attribute column whose value is shown by the simple and services lookups and used to pick the
   * complete-info label; an empty string means unset.
   */
  private String viewField=null; 
  /**
   * Attribute column holding object codes; an empty string disables getCodes, selectObject and the
   * services details.
   */
  private String codField=null;
  protected QueryInfo queryInf=null;
  protected LabelInfo labelInf=null;
  protected ScaleDataProvider scaleDP=null;
  /**
   * Keys indexed by data provider position and read back through getServicesKeys(datindex).
   */
  private Vector servicesKeys=null;
  private String viewLabel=null;

/**
 * Strings start as empty rather than null so the equals("") tests work on a fresh layer; gDesc and
 * scaleDP stay null until they are set.
 */
public VectorLayer(VectorGeoData gData){
  geoData=gData;
  queryInf=new QueryInfo();
  labelInf=new LabelInfo();
  servicesKeys=new Vector();
  viewLabel="";
  viewField="";
  codField="";
}

/**
 * Leaves every field null; the lookups and clone dereference queryInf, labelInf and servicesKeys,
 * so a subclass using this constructor must assign them.
 */
protected VectorLayer(){
}

public boolean cleanActiveQuery(){
  return queryInf.cleanActiveQuery();
}

public void cleanLabel(){
  labelInf.clean();
}

/**
 * Copies the data source, describer, key list and query/label state so the copy can be
 * reconfigured independently; scaleDP is copied only when present, because it may be null.
 */
public Object clone(){
  VectorLayer obj=(VectorLayer)super.clone();
  obj.geoData=(VectorGeoData)(geoData.clone()); 
  obj.gDesc=(GraphicDescriber)(gDesc.clone());
  obj.servicesKeys=(Vector)(servicesKeys.clone());
  obj.queryInf=(QueryInfo)(queryInf.clone());
  obj.labelInf=(LabelInfo)(labelInf.clone());
  if (scaleDP!=null)
    obj.scaleDP=(ScaleDataProvider)(scaleDP.clone());
  return obj;
}

/**
 * Folds each feature's {minX, minY, maxX, maxY} box into a running union, starting from inverted
 * extremes so the first box replaces them; boxes {0,0,2,2} and {1,-1,3,1} give {0,-1,3,2}. If no
 * feature is visited the sentinel survives and null is returned, letting getBounds fall back to
 * the stored extent. The iterator is disposed here.
 */
private double[] computeBox(IteratorDoubleGeoDataPolyline iterator){
  double[] appbox=null;
  double[] box={Double.MAX_VALUE, Double.MAX_VALUE, 
                -Double.MAX_VALUE, -Double.MAX_VALUE};
  while(!iterator.isDone()){
    appbox=iterator.currentBoxDouble();
    box[0]=appbox[0]<box[0]?appbox[0]:box[0];
    box[1]=appbox[1]<box[1]?appbox[1]:box[1];
    box[2]=appbox[2]>box[2]?appbox[2]:box[2];
    box[3]=appbox[3]>box[3]?appbox[3]:box[3];
    iterator.next();
  }
  iterator.dispose();
  if (box[0]==Double.MAX_VALUE && box[1]==Double.MAX_VALUE && 
      box[2]==-Double.MAX_VALUE && box[3]==-Double.MAX_VALUE)
    return null;
  return box;
}

/**
 * Same union as the polyline overload, built over polygon boxes.
 */
private double[] computeBox(IteratorDoubleGeoDataPolygon iterator){
  double[] appbox=null;
  double[] box={Double.MAX_VALUE, Double.MAX_VALUE, 
                -Double.MAX_VALUE, -Double.MAX_VALUE};
  while(!iterator.isDone()){
    appbox=iterator.currentBoxDouble();
    box[0]=appbox[0]<box[0]?appbox[0]:box[0];
    box[1]=appbox[1]<box[1]?appbox[1]:box[1];
    box[2]=appbox[2]>box[2]?appbox[2]:box[2];
    box[3]=appbox[3]>box[3]?appbox[3]:box[3];
    iterator.next();
  }
  iterator.dispose();
  if (box[0]==Double.MAX_VALUE && box[1]==Double.MAX_VALUE && 
      box[2]==-Double.MAX_VALUE && box[3]==-Double.MAX_VALUE)
    return null;
  return box;
}

/**
 * Points have no box, so each x and y updates both the minimum and maximum slots; a single point
 * (5,7) yields the degenerate box {5,7,5,7}.
 */
private double[] computeBox(IteratorDoubleGeoDataPoint iterator){
  double[] appbox=null;
  double[] box={Double.MAX_VALUE, Double.MAX_VALUE, 
                -Double.MAX_VALUE, -Double.MAX_VALUE};
  while(!iterator.isDone()){
    appbox=iterator.currentPointDouble();
    box[0]=appbox[0]<box[0]?appbox[0]:box[0];
    box[1]=appbox[1]<box[1]?appbox[1]:box[1];
    box[2]=appbox[0]>box[2]?appbox[0]:box[2];
    box[3]=appbox[1]>box[3]?appbox[1]:box[3];
    iterator.next();
  }
  iterator.dispose();
  if (box[0]==Double.MAX_VALUE && box[1]==Double.MAX_VALUE && 
      box[2]==-Double.MAX_VALUE && box[3]==-Double.MAX_VALUE)
    return null;
  return box;
}

public boolean containsServiceKey(String key){
  return servicesKeys.contains(key);
}

/**
 * Copies the whole record at objindex of provider datindex as parallel name and value arrays. It
 * labels the result with the layer label plus the view-field value, or the first value when no
 * column matches; fields {ID, NAME}, values {"7","North"} and view field NAME give "<label> -
 * North". Returns false without filling when the name and value counts differ. Every attributes
 * element is disposed on each exit.
 */
private boolean fillCompleteInfo(VectorCompleteGeoInfo vectinf, int objindex,
                                 int datindex, GeoDataAttributes attributes[]){
  int poslbl=-1;
  String[] label=attributes[datindex].getFieldsName();
  Object[] recValue=attributes[datindex].getRecord(objindex);
  String[] info=new String[recValue.length];
  for(int i=0;i<recValue.length;i++) info[i]=recValue[i].toString();
  if (label==null || info==null) 
      {for(int i=0;i<attributes.length;i++)
           attributes[i].dispose();
       return(false);
      }
  if (label.length!=info.length) 
      {for(int i=0;i<attributes.length;i++)
           attributes[i].dispose();
       return(false);
      }
  vectinf.setExtraLabel(label);
  vectinf.setExtraInfo(info);
  for(int i=0;i<label.length;i++)
   if (label[i].equals(getViewField()) )
     {poslbl=i;
      break;
     }
  if (poslbl==-1)  vectinf.setLabel(getLabel()+" - "+info[0]);
  else vectinf.setLabel(getLabel()+" - "+info[poslbl]);
  for(int i=0;i<attributes.length;i++)
      attributes[i].dispose();
  return(true);
}

/**
 * Needs both the view and the code column; if either is missing it returns false, leaving the
 * result with only what the caller set. The scan does not break, so the last column with a
 * matching name wins.
 */
private boolean fillServicesInfo(VectorServicesInfo vectinf, int objindex,
                                 int datindex, GeoDataAttributes attributes[]){
  String[] fieldName=attributes[datindex].getFieldsName();
  int columnPositionView=-1;
  int columnPositionCod=-1;
  for(int r=0;r<fieldName.length;r++)
   {if (fieldName[r].equals(getViewField()))
      columnPositionView=r;
    if (fieldName[r].equals(getCodField()))
      columnPositionCod=r;
   }
  if ((columnPositionView==-1) || (columnPositionCod==-1))  
   {for(int i=0;i<attributes.length;i++)
        attributes[i].dispose();
    return(false);
   }    
  vectinf.setInfo(attributes[datindex].getStringField(objindex,
                                                       columnPositionView));
  vectinf.setCode(attributes[datindex].getStringField(objindex,
                                                       columnPositionCod));
  for(int i=0;i<attributes.length;i++)
      attributes[i].dispose();
  return(true);  
}

/**
 * Reads one string cell from the first column named like the view field; returns false when no
 * such column exists.
 */
private boolean fillSimpleInfo(DefaultSimpleInfo vectinf, int objindex,
                               int datindex, GeoDataAttributes attributes[]){
  String[] fieldName=attributes[datindex].getFieldsName();
  int columnPosition=-1;
  for(int r=0;r<fieldName.length;r++){
   if (fieldName[r].equals(getViewField())){
      columnPosition=r;
      break;
   }      
  }
  if (columnPosition==-1) 
   {for(int i=0;i<attributes.length;i++)
        attributes[i].dispose();
    return(false);
   }
  vectinf.setInfo(attributes[datindex].getStringField(objindex,
                                                       columnPosition));
  for(int i=0;i<attributes.length;i++)
      attributes[i].dispose();
  return(true);  
}

public Enumeration getAllServicesKeys(){
  return servicesKeys.elements();
}

/**
 * With an active query or a scale provider, the extent is recomputed from an iterator over the
 * full data bounds. This happens only when getTypeData() is 0 and the iterator is one of the three
 * typed kinds; any other iterator is disposed unused.
 */
public Rectangle2D getBounds(){
  if((queryInf.isActiveQuery()) || (scaleDP!=null) )
   {double[] box=null;
    GeoDataIterator iterator=getGeoDataIterator(geoData.getBounds());
    if ((iterator instanceof IteratorGeoDataPoint) && (geoData.getTypeData()==0))
      {box=computeBox((IteratorDoubleGeoDataPoint)iterator);}
    else if ((iterator instanceof IteratorGeoDataPolygon) && (geoData.getTypeData()==0))
      {box=computeBox((IteratorDoubleGeoDataPolygon)iterator);}
    else if ((iterator instanceof IteratorGeoDataPolyline) && (geoData.getTypeData()==0))
      {box=computeBox((IteratorDoubleGeoDataPolyline)iterator);}
    else if (iterator!=null)
      iterator.dispose();
    // Null when no feature was visited or no recomputation ran, so the stored extent is used.
    if (box==null)
     {Rectangle2D rect=geoData.getBounds();
      box=new double[4];
      box[0]=rect.getMinX();
      box[1]=rect.getMinY();
      box[2]=rect.getMaxX();
      box[3]=rect.getMaxY();
     }
   // The two corner points are mapped in place. A flip can swap corners, so min and abs rebuild a
   // proper rectangle: corners (0,0),(10,5) flipped in y to (0,0),(10,-5) give x 0, y -5, width
   // 10, height 5.
   if (getTransform()!=null)
     getTransform().transform(box,0,box,0,2);  
   return (new Rectangle2D.Double(Math.min(box[0],box[2]),Math.min(box[1],box[3]),Math.abs(box[2]-box[0]),Math.abs(box[3]-box[1])));  
  }
  else
   {if (getTransform()==null)
      return(geoData.getBounds());
    // Same corner mapping as the query branch, applied to the stored extent.
    Rectangle2D rect=geoData.getBounds();
    double[] box={rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY()};
    getTransform().transform(box,0,box,0,2);  
    return (new Rectangle2D.Double(Math.min(box[0],box[2]),Math.min(box[1],box[3]),Math.abs(box[2]-box[0]),Math.abs(box[3]-box[1])));  
   }         
}

public String getCodField(){
  return codField;
}

/**
 * Returns one array per data provider holding every value of that provider's code column. An entry
 * stays null when the column is missing, its data type is 0, or it yields no values; the whole
 * result is null when no code field is set.
 */
public String[][] getCodes(){
  if (getCodField().equals("")) 
    return(null);
  GeoDataAttributes attributes[]=geoData.getGeoDataAttributes();
  String[][] codes=new String[attributes.length][];
  String[] scodes=null;
  String[] fieldName=null;
  String[] valueColumn=null;
  int columnPosition=-1;
  Vector scod=new Vector();
  for(int i=0;i<attributes.length;i++)
  {fieldName=attributes[i].getFieldsName();
   columnPosition=-1;
   for(int r=0;r<fieldName.length;r++)
    {if (fieldName[r].equals(getCodField()))
       {columnPosition=r;
        break;
       }
    }
   if (columnPosition!=-1)
    {if (attributes[i].getDataType(columnPosition)!= 0)
      {valueColumn=attributes[i].getStringColumn(columnPosition);
       for(int s=0;s<valueColumn.length;s++)
           scod.addElement(valueColumn[s]);
      }
     if (!scod.isEmpty())
       {scodes=new String[scod.size()];
        scodes=(String[])scod.toArray(scodes);
        codes[i]=scodes;
        // Cleared so the next provider's codes start empty.
        scod.removeAllElements();
       }
    }
   fieldName=null;
  }
 for(int i=0;i<attributes.length;i++)
      attributes[i].dispose(); 
 return(codes); 
}

public Color getColor(){
  return labelInf.getColor();
}

/**
 * The id joins layer id, provider index and object index with no separator, so provider 1, object
 * 23 and provider 12, object 3 both give "<id>123". When filling fails the result is still
 * returned, labelled by those indexes.
 */
public CompleteGeoInfo getCompleteGeoInfo(double x, double y, double xs, double ys, double[] box){
  InfoLayerFilter info=getInfoLayerFilter(x,y,xs,ys, box);
  if (info==null) 
    return null;
  int objindex=info.getObjectIndex();
  int datindex=info.getDataProviderIndex();
  info.dispose();
  // A value of -1 in either index means no feature was hit.
  if ((objindex==-1) || (datindex==-1)) 
    return null;
  VectorCompleteGeoInfo vectinf=new VectorCompleteGeoInfo();
  vectinf.setId(getId()+Integer.toString(datindex)+Integer.toString(objindex));
  if (fillCompleteInfo(vectinf, objindex, datindex, geoData.getGeoDataAttributes()))
    return vectinf;
  else 
   {vectinf.setLabel(getLabel()+" - "+Integer.toString(datindex)+
                     Integer.toString(objindex));
    return vectinf;
  }
}

public Font getFont(){
  return labelInf.getFont();
}

public GeoDataAttributes[] getGeoDataAttributes(){
  return geoData.getGeoDataAttributes();
}

protected abstract GeoDataIterator getGeoDataIterator(Rectangle2D arg);

public GraphicDescriber getGraphicDescriber(){
  return gDesc;
}

public abstract InfoLayerFilter getInfoLayerFilter(double x, double y, 
                    double xs, double ys, double[] box);

public String getLabelField(){
   return labelInf.getField();
}

public LegendItem[] getLegendItem(){
  LegendItem[] lli={new VectorLegendLayer(this)};
  return lli;
}

/**
 * Local data sources get their own persister; any other source uses the generic one.
 */
public LayerPersister getPersister(){
  if (geoData instanceof LocalVectorGeoData)
    return new LocalVectorLayerPersister_v11(this);
  else  
    return new VectorLayerPersister_v11(this);
}

/**
 * Without a stored provider, a new ScaleDBFConnection is built over the current attributes on each
 * call and is not kept in scaleDP.
 */
public ScaleDataProvider getScaleProvider(){
  if (scaleDP!=null)
    return scaleDP;
  else  
    return new ScaleDBFConnection(geoData.getGeoDataAttributes(), gDesc);
}

/**
 * Once a feature is hit, the result always carries viewLabel. Info, code and key are added only
 * when both the view and code fields are set and found, and the key is chosen by provider index.
 */
public ServicesGeoInfo getServicesGeoInfo(double x, double y, double xs, double ys, double box[]){
  InfoLayerFilter info=getInfoLayerFilter(x,y,xs,ys,box);
  if (info==null) 
    return null;
  int objindex=info.getObjectIndex();
  int datindex=info.getDataProviderIndex();
  info.dispose();
  if ((objindex==-1) || (datindex==-1)) 
    return null;  
  VectorServicesInfo vectinf=new VectorServicesInfo();
  vectinf.setLabel(getViewLabel());
  if (getViewField().equals("")) return vectinf;
  if (getCodField().equals("")) return vectinf;
  if (!fillServicesInfo(vectinf, objindex, datindex, geoData.getGeoDataAttributes()) )
    return vectinf;
  vectinf.setKey(getServicesKeys(datindex));
  return vectinf;
}

/**
 * Returns "" for an index at or past the list size rather than failing.
 */
public String getServicesKeys(int index){
  if (servicesKeys.isEmpty()) 
    return "";
  if (servicesKeys.size() <= index) 
    return "";
  return (String)servicesKeys.elementAt(index);
}

/**
 * Unlike the other lookups, it checks the view field before hit-testing and returns null instead
 * of a partly filled result when the column is missing.
 */
public SimpleGeoInfo getSimpleGeoInfo(double x, double y, double xs, double ys, double[] box){
  if (getViewField().equals("")) return null;
  InfoLayerFilter info=getInfoLayerFilter(x,y,xs,ys, box);
  if (info==null) 
    return null;
  int objindex=info.getObjectIndex();
  int datindex=info.getDataProviderIndex();  
  info.dispose();
  if ((objindex==-1) || (datindex==-1)) return null;  
  DefaultSimpleInfo vectinf=new DefaultSimpleInfo();
  if (!fillSimpleInfo(vectinf, objindex, datindex, geoData.getGeoDataAttributes()) )
    return null;  
  vectinf.setLabel(getViewLabel());
  return vectinf;
}

/**
 * The tip field and the view field share one stored value.
 */
public String getTipField(){
   return viewField;
}

public String getTitleName(){
  return getLabel();
}

public String getViewField(){
  return viewField;
}

public String getViewLabel(){
  return viewLabel;
}

public boolean isActiveQuery(){
  return queryInf.isActiveQuery();
}

public boolean isAutoDimension(){
  return labelInf.isAutoDimension();
}

public boolean isDuplicated(){
  return labelInf.isDuplicated();
}

public boolean isGraphicDescriberEditable(){
  return true;
}

public boolean isLabelable(){
  return true;
}

public boolean isOverlapping(){
  return labelInf.isOverlapping();
}

public boolean isQueryable(){
  return true;
}

public boolean isScaleable(){
  return true;
}  

/**
 * Passes the label state a fresh iterator over the full data extent together with the attributes
 * and the data type.
 */
public boolean rebuildLabel(){
  return labelInf.rebuild(geoData.getGeoDataAttributes(),
                          getGeoDataIterator(geoData.getBounds()),
                          geoData.getTypeData());
}

/**
 * Collects, for each provider, the 1-based row numbers whose code column equals code; code "B" in
 * column {"A","B","B"} gives {2,3}. Providers with no match keep a null entry. Returns false only
 * when no code field is set.
 */
public boolean selectObject(String key, String code){
  if (getCodField().equals("")) return(false);
  GeoDataAttributes attributes[]=geoData.getGeoDataAttributes();
  int[][] indexs=new int[attributes.length][];
  String[] fieldName=null;
  String[] valueColumn=null;
  int columnPosition=-1;
  IntVector idxbuf=new IntVector();
  for(int i=0;i<attributes.length;i++)
   {fieldName=attributes[i].getFieldsName();
    columnPosition=-1;
    for(int r=0;r<fieldName.length;r++)
    {if (fieldName[r].equals(getCodField()))
       {columnPosition=r;
        break;
       }
    }
   if (columnPosition!=-1)
    {if (attributes[i].getDataType(columnPosition)!= 0)
      {valueColumn=attributes[i].getStringColumn(columnPosition);
       for(int s=0;s<valueColumn.length;s++)
          {if (valueColumn[s].equals(code))
             idxbuf.addElement(s+1); // query indices are 1-based
          }          
      }
     if (!idxbuf.isEmpty())
       {indexs[i]=idxbuf.toArray();
        // Cleared so matches do not carry into the next provider.
        idxbuf.removeAllElements();
       }
    }
   fieldName=null;
  }
 for(int i=0;i<attributes.length;i++)
    attributes[i].dispose();  
 // Called even when nothing matched, replacing the query with rows that are all null.
 updateQuery(indexs,0,1);
 return(true);
}

public void setAutoDimension(boolean autdm, double kdim){
  labelInf.setAutoDimension(autdm,kdim);
}

public void setAutoDimension(boolean autdm){
  labelInf.setAutoDimension(autdm);
}

public void setCodField(String cd){
   codField=cd;
}

public void setColor(Color c){
  labelInf.setColor(c);
}

public void setDuplicated(boolean dupli){
  labelInf.setDuplicated(dupli);
}

public void setFont(Font f){
  labelInf.setFont(f);
}

public void setGeoData(VectorGeoData gData){
  geoData=gData;
}

public void setGraphicDescriber(GraphicDescriber gd){
   gDesc=gd;
}

public void setLabelField(String field){
   if (field==null)
     labelInf.setField("");
   else
     labelInf.setField(field);
}

public void setOverlapping(boolean over){
   labelInf.setOverlapping(over);
}

/**
 * A provider with no current scale is stored as null, so getBounds and the legend take their
 * unscaled paths; the method always returns true.
 */
public boolean setScaleProvider(ScaleDataProvider provider){
  if (provider==null)
   {scaleDP=null;
    return(true);
   }
  if (provider.getCurrentScale()==null)
     scaleDP=null;
  else
   scaleDP=provider;
  return true;
}

/**
 * Null leaves the current keys untouched; otherwise the list is replaced in sk's order.
 */
public void setServicesKeys(Vector sk){
  if (sk==null)
    return;
  servicesKeys.removeAllElements();
  servicesKeys.addAll(sk);
}

/**
 * Null is stored as empty, unlike setViewField, which stores its argument as given.
 */
public void setTipField(String field){
   if (field==null) 
     viewField="";
   else
     viewField=field;
}

public void setViewField(String vf){
  viewField=vf;
}

public void setViewLabel(String vl){
  viewLabel=vl;
}

public boolean updateQuery(int[][] indexs, int typeQuery, int typeShow){
  return queryInf.updateQuery(indexs,typeQuery,typeShow);
}

/**
 * Legend entry that reads the enclosing layer on every call, so later changes to its describer,
 * label or scale show through without rebuilding the entry.
 */
private class VectorLegendLayer implements LegendItem{

private final VectorLayer layer;

private VectorLegendLayer(VectorLayer llay){
  layer=llay;
}

public GraphicDescriber getDefaultGraphicDescriber(){
  return layer.getGraphicDescriber();
}

/**
 * Null when there is no scale provider or it has no current scale; otherwise returns the current
 * scale's elements.
 */
public Enumeration getGraphicDescriberElementIterator(){
  if (layer.scaleDP==null) 
    return null;
  if (layer.scaleDP.getCurrentScale()==null)
    return null;
  else  
   return layer.scaleDP.getCurrentScale().getScaleElementIterator();
}

public String getItemId(){
  return layer.getId();
}

public String getLayerName(){
  return layer.getLabel();
}

public boolean isDrawable(){
  return layer.isDrawable();
}

}


}
