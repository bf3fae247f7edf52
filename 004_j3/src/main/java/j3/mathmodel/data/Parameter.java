package j3.mathmodel.data;

/**
 * The Parameter interface encapsulate the concept parameter. 
 * Everything that can be represented on a plane horizontal or vertical is 
 * a parameter. For instance  the temperature, or the speed vectors; 
 * no matter if they are computed on the fly, or they need a slice object to be rendered. 
 * <p>
 * Regarding to the space of computation, a parameter can be 2 dimensional or 3 dimensional
 */
public interface Parameter 
{
  //Tipi per i parametri scalari
  public static final int TYPE_SCALAR_2D = 0;
  /**
   * Each type pair differs only in the low bit: even codes are 2D and odd codes are 3D, so type %
   * 2 == 1 means 3D.
   */
  public static final int TYPE_SCALAR_3D = 1;
  //Tipi per i parametri vettoriali
  //Vettori bi-componenti, indico le coordinate x e y
  public static final int TYPE_VECT_2COMP_XY_2D = 2;
  public static final int TYPE_VECT_2COMP_XY_3D = 3;
  //Vettori bi-componenti, indico la direzione della corrente e l'intensità della corrente stessa
  public static final int TYPE_VECT_2COMP_DIRINT_2D = 4;
  public static final int TYPE_VECT_2COMP_DIRINT_3D = 5;
  //Vettori tri-componenti, indico le coordinate x e y
  public static final int TYPE_VECT_3COMP_XY_2D = 6;
  public static final int TYPE_VECT_3COMP_XY_3D = 7;
  //Vettori tri-componenti, indico la direzione della corrente e l'intensità della corrente stessa
  public static final int TYPE_VECT_3COMP_DIRINT_2D = 8;
  public static final int TYPE_VECT_3COMP_DIRINT_3D = 9;
  
  /**
   * Style codes reuse the values 0 to 2 and form a separate range from the type codes, so the two
   * kinds of code must not be compared.
   */
  public static final int SCALAR_GRID_STYLE = 0; 
  public static final int SCALAR_CONTOUR_POLYLINE_STYLE = 1;
  public static final int SCALAR_CONTOUR_POLYGON_STYLE = 2;
  /**
   * Overloads take one, two or three arrays, all 2D-shaped or all 3D-shaped, plus the axis.
   */
  public abstract void addElement(float[][][] data, int axis)  throws InvalidFormatDataException;
  public abstract void addElement(float[][] data, int axis) throws InvalidFormatDataException;
  public abstract void addElement(float[][][] data ,float[][][] data2, int axis) throws InvalidFormatDataException;
  public abstract void addElement(float[][] data,float[][] data2, int axis)  throws InvalidFormatDataException;
  public abstract void addElement(float[][][] data0,float[][][] data1,float[][][] data2, int axis) throws InvalidFormatDataException;
  public abstract void addElement(float[][] data0,float[][] data1,float[][] data2,int axis)  throws InvalidFormatDataException;
  public abstract String getId();
  public abstract String getName();
  public abstract int getType();
  public abstract String getUm();
  /**
   * Returns the parameter persister capable of performing the persistent data storage
   * of the current parameter object
   * @return class which handle the data storage of this parameter
   */
  public abstract ParameterPersister getPersister();
  public abstract Slice getXSlice(int index,int join_status, int interpolation);
  /**
   * Each slice getter has a second form that also takes which x, y and z components are enabled.
   */
  public abstract Slice getXSlice(int index,int join_status, int interpolation, XYZComponentStatus componentstatus);
  public abstract Slice getYSlice(int index,int join_status, int interpolation);
  public abstract Slice getYSlice(int index,int join_status, int interpolation, XYZComponentStatus componentstatus);
  public abstract Slice getZSlice(int index,int join_status, int interpolation);
  public abstract Slice getZSlice(int index,int join_status, int interpolation, XYZComponentStatus componentstatus);
}
