package j3.geodata;

import j3.geodata.data.GeoDataAttributes;
import j3.util.FloatVector;
import j3.util.IntVector;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.InvalidDataIndexException;
import j3.util.ui.scale.Scale;
import j3.util.ui.scale.ScaleDataProvider;

import java.util.Vector;

/**
 * <b>Description:</b>  This class connects the DBF data geodata files with the new method of
 * representation with scale. In every action over the scale of the DBF file the interface must
 * be updated, making the necessary calculations to obtain the new data to the attributes of the
 * files.
 *
 * @see       j3.geodata.data.GeoDataAttributes
 *
 */

public class ScaleDBFConnection implements ScaleDataProvider {

  /**
   * Union of the numeric column names across all tables, in first-seen order. It is empty when
   * there are none.
   */
  String[] columnNames;

  GeoDataAttributes[] attributes;

  GraphicDescriber gd;

  Scale scale;

  int scaleType = 0;

  int fractionDigits = 0;

  int listDataSelected = 0;

  Vector[] tablesColumnNames;

  float[][] fieldsSelected;
  boolean exponentialEnabled;

  boolean debug=false;


  /**
   * columnNames starts empty so that getData and getListDataNames work even when initColumns finds
   * no numeric column.
   */
  public ScaleDBFConnection(GeoDataAttributes[] attributes, GraphicDescriber gd) {

    this.attributes = attributes;
    this.gd = gd;
    fractionDigits = 2;
    scaleType = 0;
    columnNames = new String[0];
    initColumns();
  }

  public Object clone(GraphicDescriber newgd)
	{
	  ScaleDBFConnection obj=(ScaleDBFConnection)clone();
	  obj.gd=newgd;
	  return obj;
	}

  public Object clone()
   	{
   		try {
   		    // Shallow copy. scale and attributes are deep-copied, while columnNames,
   		    // tablesColumnNames and fieldsSelected stay shared with the original.
   		    ScaleDBFConnection obj = (ScaleDBFConnection) super.clone();

   			if(scale!=null)
   			  obj.scale=(Scale)scale.clone();
   			obj.attributes=new GeoDataAttributes[attributes.length];
   			for(int i=0;i<attributes.length;i++)
   				obj.attributes[i]=(GeoDataAttributes)attributes[i].clone();

   			return obj;
   		} catch (CloneNotSupportedException e) {
   			throw new InternalError();
   		}
   	}

  /**
   * Disposes this instance's attributes. Clones own copies of them, so they are not affected.
   */
  public final void finalize() {
	  for(int i=0;i<attributes.length;i++)
	    	attributes[i].dispose();
  }
  public Scale getCurrentScale() {

    return this.scale;
  }

  
  /**
   * This methods selects only the data available to work. Moves all the data from the selected 
   * column in the file to a float array that will be used to calculate the scale of the column.
   * 
   * @param index
   * 				The index corresponds to the attribute in the list of possible values.
   * @return float[]
   * 				Function return an array containing the data
   */
  public float[] getData(int index) throws InvalidDataIndexException {
	  String foo=getClass().getName()+":getData: ";
	  // An index equal to the number of columns means "none selected" and gives null.
	  // listDataSelected is left as it was.
	  if(index==columnNames.length) {
		  return null;
	  }
	  if((index<0) || (index>columnNames.length)) {
	  	throw new InvalidDataIndexException();
      }
      listDataSelected=index;
      int r=0, i;
      FloatVector sumDataFloatVector = new FloatVector();
      // One row per table, in table order. Tables that lack the column keep a null row.
      fieldsSelected= new float[ (int) (attributes.length)][];
      
      for (i=0;i<attributes.length;i++ ) {
        if (tablesColumnNames[i].contains (columnNames[index])) {
          FloatVector dataFloatVector=new FloatVector();
          // 3: double column, 2: long column
          if(attributes[i].getDataType(tablesColumnNames[i].indexOf(columnNames[index]))==3) {
            double[] doubleValue = attributes[i].getDoubleColumn(tablesColumnNames[i].indexOf(columnNames[index]));
            for(r=0;r<doubleValue.length;r++) {
              // double values are narrowed to float. Large long values also lose precision: for
              // example, 16777217L becomes 16777216f.
              dataFloatVector.addElement((float)doubleValue[r]);
              sumDataFloatVector.addElement((float)doubleValue[r]);
            }
          } else if(attributes[i].getDataType(tablesColumnNames[i].indexOf(columnNames[index]))==2) {
            long[] longValue = attributes[i].getLongColumn(tablesColumnNames[i].indexOf(columnNames[index]));
            for(r=0;r<longValue.length;r++) {
              dataFloatVector.addElement(longValue[r]);
              sumDataFloatVector.addElement(longValue[r]);
            }
          }
          fieldsSelected[i]=dataFloatVector.toArray();
        }
      }
      // Values from all matching tables are concatenated in table order.
      return sumDataFloatVector.toArray();
    }

  public int getFractionDigits() {

    return this.fractionDigits;
  }

  public GraphicDescriber getGraphicDescriberType() {

    return this.gd;
  }

  public String[] getListDataNames() {

    return columnNames;
  }

  public int getListDataSelected() {

    return listDataSelected;
  }

  /**
   * Function returns a matrix with the unsorted values of the selected numeric fields
   * used to sort the elements when they are classified
   * 
   * @return float[][]
   * 				Returns a float matrix with the data of each table.
   */
  public float[][] getOriginalData()
  {
    return fieldsSelected;
  }

  public int getScaleType() {

    return this.scaleType;
  }

  /**
   * Init the columnNames from the geoDataAttributes.
   * 
   */
  private void initColumns() {

    // A column's type is taken from the first table that has that name. Example: tables {ID long,
    // NAME text} and {ID long, AREA double} give ID, NAME and AREA, of which ID and AREA are kept.
    Vector columnNamesVector = new Vector(); // Creation of two tables, one with the names of the table of attributes
                                             // and the second with the type of the column with each of the fields
    IntVector columnTypeIntVector = new IntVector();
    tablesColumnNames = new Vector[attributes.length];
    for (int i = 0; i < attributes.length; i++) {
      Vector tablesColumnNamesVector = new Vector();
      String[] columnName = attributes[i].getFieldsName();
      for (int s = 0; s < columnName.length; s++) {
        String colName = columnName[s];
        tablesColumnNamesVector.addElement(colName);
        if (!columnNamesVector.contains(colName)) {
          columnNamesVector.addElement(colName);
          columnTypeIntVector.addElement(attributes[i].getDataType(s));
        }
        tablesColumnNames[i] = tablesColumnNamesVector;
      }
    }
    // On these early returns, columnNames stays empty and listDataSelected stays 0, which equals
    // its length and so still means "none".
    if (columnNamesVector.isEmpty()) {
      return;
    }
    Vector dataColumnNamesVector = new Vector();

    // Only the numeric columns (3: double, 2: long) are kept, one exemplar of each column name.
    int[] dataColumnType = columnTypeIntVector.toArray();
    for (int i = 0; i < dataColumnType.length; i++) {
      int type = dataColumnType[i];
      if ( (type == 3) || (type == 2)) {
        dataColumnNamesVector.addElement(columnNamesVector.elementAt(i));
      }
    }
    if (dataColumnNamesVector.isEmpty()) {
      return;
    }
    Object[] namesList = dataColumnNamesVector.toArray();
    columnNames = new String[namesList.length];
    for (int i = 0; i < namesList.length; i++) {
      this.columnNames[i] = (String) namesList[i];
    }
    // Starts on the "none selected" index, for which getData returns null.
    listDataSelected=columnNames.length;

    return;
  }

/**
 * This method checks if the numbers of the classification can be too exponential or not
 * 
 * @return boolean
 * 		Returns true if the numbers can be exponential.
 */
public boolean isExponentialEnabled() {
    return exponentialEnabled;
}

    public void setCurrentScale(Scale scale) {

    this.scale = scale;
  }


  public void setExponentialEnabled(boolean exp) {
      exponentialEnabled = exp;
  }

  public void setFractionDigits(int digits) {

    this.fractionDigits = digits;
  }

  public void setScaleType(int type) {
    scaleType = type;
  }
}
