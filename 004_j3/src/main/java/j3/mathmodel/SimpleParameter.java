/*
 * Holds one parameter of a gridded model as parallel lists of per-time-step float fields, and cuts
 * 2D slices out of those fields for display. An integer type code fixes the shape of the data.
 * Code 0 is a single 2D field and 1 a single 3D field. Codes 2 to 5 pair two fields and 6 to 9
 * hold three, 2D for 2, 4, 6 and 8 and 3D for 3, 5, 7 and 9. Codes 4, 5, 8 and 9 read their first
 * two fields as direction in degrees and intensity. The addElement overloads fill the lists after
 * checking the code, and each slice or iterator request finds the stored step by its time value
 * and then branches on the same code. The grid configuration supplies the ranges along each axis,
 * and setElaborations attaches processing objects that it loads by class name.
 */
package j3.mathmodel;

import j3.mathmodel.data.InvalidFormatDataException;
import j3.mathmodel.data.Parameter;
import j3.mathmodel.data.ParameterPersister;
import j3.mathmodel.data.Slice;
import j3.mathmodel.data.XYZComponentStatus;
import j3.mathmodel.elabiterators.Scalar2DIterator;
import j3.mathmodel.elabiterators.Scalar3DIterator;
import j3.mathmodel.elabiterators.Vect2Copm2DIterator;
import j3.mathmodel.elabiterators.Vect2Copm3DIterator;
import j3.mathmodel.elabiterators.Vect3Copm2DIterator;
import j3.mathmodel.elabiterators.Vect3Copm3DIterator;
import j3.util.ui.elaboration.ElabDataIterator;
import j3.util.ui.elaboration.ElabElement;
import j3.util.ui.elaboration.Elaboration;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Implementation of the interface <code>Parameter</code> for a simple
 * kind of parameter.
 * The type of the parameter decides the format of the data fields it
 * accepts and how its <code>Slice</code>s are built.
 */

class SimpleParameter implements Parameter,ElabElement {
   /**
    * Display name, copied onto every slice and returned by toString.
    */
   private String name = null;
   /**
    * Unit of measure string, copied onto every slice built here.
    */
   private String um = null;
   /**
    * Type code that selects how many fields each step holds and whether they are 2D or 3D. It is
    * never range-checked: a code outside 0 to 9 is stored, but then every addElement overload
    * throws InvalidFormatDataException and getDataIterator returns null.
    */
   private int type = 0;

   /**
    * Identifier passed as the first argument to every slice constructor and kept by
    * buildVoidElabElement.
    */
   private String id = null;
   /**
    * This parameter's own temporal range, handed to the data iterators alongside the ranges the
    * caller asks for.
    */
   private String[] temporalRange = null;

   /**
    * Turns direction values in degrees into radians for Math.cos and Math.sin; for example 90
    * times PI/180 gives PI/2.
    */
   private double degToRad=Math.PI/180.0;
   /**
    * All three component flags are true; the three-argument slice overloads use it when the caller
    * gives no status.
    */
   private XYZComponentStatus defaultStatus=new SimpleXYZComponentStatus(true,true,true);
   /**
    * Never null after construction: the constructor sets an empty array, and setElaborations only
    * replaces it with a non-empty one.
    */
   private Elaboration[] elaborations = null;

  /** constructor.
   * @param name the name of the parameter.
   * @param type the type of the parameter.
   */
   SimpleParameter(String id,
                   String name,
                   String um,
                   int type,
                   GridConfiguration gconf,
                   String[] temporalRange) {
      // Keeps the grid configuration and temporal range by reference. The data lists start empty,
      // so at least one accepted addElement call must come before any slice request or
      // buildVoidElabElement.
      this.name = name;
      this.um = um;
      this.id = id;
      this.type = type;
      // The four lists are parallel: position i of time holds the time value for position i of
      // data1, data2 and data3. Lists that a type does not use stay empty.
      this.data1 = new Vector();
      this.data2 = new Vector();
      this.data3 = new Vector();
      this.time = new Vector();
      this.gridConf = gconf;
      this.temporalRange = temporalRange;
      this.elaborations = new Elaboration[0];
   }

   /**
    * Grid geometry. Each get*Ranges result is read as [row][cell] with two rows, and the midpoint
    * between the two rows places an X or Y slice. getGeoSystem is copied onto each slice.
    */
   GridConfiguration gridConf = null;


   /**
    * First field of each step: the only field for types 0 and 1, the direction in degrees for
    * types 4, 5, 8 and 9, and the first component for types 2, 3, 6 and 7.
    */
   Vector data1 = null;
   /**
    * Second field: the intensity for the direction types and the second component otherwise. It
    * stays empty for types 0 and 1.
    */
   Vector data2 = null;
   /**
    * Third field, filled only for types 6 to 9 and always used unchanged as the z component of
    * vectorial slices.
    */
   Vector data3 = null;
   /**
    * Integer time value of each step. Duplicates are accepted, and slice lookup takes the first
    * match. A first value of -1 sends any unmatched time request to step 0.
    */
   Vector time = null;


   /** add 3 data fields defined at a particular time.
    * @param data1 the first data field.
    * @param data2 the second data field.
    * @param data3 the third data field.
    * @param time the time associated to the data field.
    * @throw <code>InvalidFormatDataException</code> if the format of the data
    *        isn't compatible with the parameter type.
    */

   public void addElement(float[][][] data1, 
			  float[][][] data2, 
			  float[][][] data3,
			  int time) 
              throws InvalidFormatDataException {
       // Accepts only types 7 and 9, the three-field 3D codes. Java picks the overload from the
       // static array types, so 2D arrays given to a type 9 parameter reach the float[][] overload
       // and throw there. A rejected call appends nothing, which keeps the lists in step. An
       // accepted call stores the array references themselves.
       if (this.type != 9 && this.type != 7) throw new InvalidFormatDataException();
       this.data1.addElement(data1);
       this.data2.addElement(data2);
       this.data3.addElement(data3);
       // Appending the time last means each list used by this type grows by exactly one entry per
       // accepted call.
       this.time.addElement(new Integer(time));
   }

   /** add 3 data fields defined at a particular time.
    * @param data1 the first data field.
    * @param data2 the second data field.
    * @param data3 the third data field.
    * @param time the time associated to the data field.
    * @throw <code>InvalidFormatDataException</code> if the format of the data
    *        isn't compatible with the parameter type.
    */

   public void addElement(float[][] data1, 
			  float[][] data2, 
			  float[][] data3, 
			  int time) 
              throws InvalidFormatDataException {
       // Accepts only types 6 and 8, three 2D fields per step.
       if (this.type != 8 && this.type != 6) throw new InvalidFormatDataException();
       this.data1.addElement(data1);
       this.data2.addElement(data2);
       this.data3.addElement(data3);
       this.time.addElement(new Integer(time));
   }

   /** add 2 data fields defined at a particular time.
    * @param data1 the first data field.
    * @param data2 the second data field.
    * @param time the time associated to the data field.
    * @throw <code>InvalidFormatDataException</code> if the format of the data
    *        isn't compatible with the parameter type.
    */

   public void addElement(float[][][] data1, float[][][] data2, int time) throws InvalidFormatDataException {
       // Accepts only types 3 and 5, two 3D fields per step; data3 is left untouched.
       if (this.type != 5 && this.type != 3) throw new InvalidFormatDataException();
       this.data1.addElement(data1);
       this.data2.addElement(data2);
       this.time.addElement(new Integer(time));
   }

   /** add 2 data fields defined at a particular time.
    * @param data1 the first data field.
    * @param data2 the second data field.
    * @param time the time associated to the data field.
    * @throw <code>InvalidFormatDataException</code> if the format of the data
    *        isn't compatible with the parameter type.
    */

   public void addElement(float[][] data1, float[][] data2, int time) throws InvalidFormatDataException {
       // Accepts only types 2 and 4, two 2D fields per step.
       if (this.type != 4 && this.type != 2) throw new InvalidFormatDataException();
       this.data1.addElement(data1);
       this.data2.addElement(data2);
       this.time.addElement(new Integer(time));
   }

   /** add a scalar field defined at a particular time.
    * @param data the data field.
    * @param time the time associated to the data field.
    * @throw <code>InvalidFormatDataException</code> if the format of the data
    *        isn't compatible with the parameter type.
    */

   public void addElement(float[][][] data, int time) throws InvalidFormatDataException {
       // Accepts only type 1, a single 3D scalar field; data2 and data3 stay empty.
       if (this.type != 1) throw new InvalidFormatDataException();
       this.data1.addElement(data);
       this.time.addElement(new Integer(time));
   }

   /** add a scalar field defined at a particular time.
    * @param data the data field.
    * @param time the time associated to the data field.
    * @throw <code>InvalidFormatDataException</code> if the format of the data
    *        isn't compatible with the parameter type.
    */

   public void addElement(float[][] data, int time) throws InvalidFormatDataException {
       // Accepts only type 0, a single 2D scalar field.
       if (this.type != 0) throw new InvalidFormatDataException();
       this.data1.addElement(data);
       this.time.addElement(new Integer(time));
   }

   public ElabElement buildVoidElabElement() {
       // Returns a blank twin of this parameter with the same id, name, unit, type and grid, a
       // temporal range holding one empty string, and no elaborations. It holds exactly one step,
       // at time 0, with zero-filled arrays shaped like the first stored step. Each dimension is
       // read from element 0 of the level above, so the first step must exist and be non-empty at
       // every level, or elementAt or the [0] index throws.
       String[] hl = new String[1]; hl[0]="";
       SimpleParameter sp = new SimpleParameter(this.id,this.name,this.um,this.type,this.gridConf,hl);
       // Each branch calls the addElement overload that belongs to its own type codes, and Java
       // fills new float arrays with 0.0f.
       try {
            if(this.type==0) {
                float[][] data = (float[][])this.data1.elementAt(0);
                // The shape is copied only: a 3x4 first field yields a 3x4 array of zeros.
                float[][] newdata = new float[data.length][data[0].length];
                sp.addElement(newdata,0);
            }
            if(this.type==1) {
                float[][][] data = (float[][][])this.data1.elementAt(0);
                // A [10][20][5] field yields a [10][20][5] zero array, with the inner sizes read
                // from data[0] and data[0][0].
                float[][][] newdata = new float[data.length][data[0].length][data[0][0].length];
                sp.addElement(newdata,0);
            }
            if(this.type==4 || this.type==2) {
                float[][] olddata1 = (float[][])this.data1.elementAt(0);
                float[][] olddata2 = (float[][])this.data2.elementAt(0);
                // Each component is sized from its own stored array, so components of different
                // shapes keep their own sizes.
                float[][] newdata1 = new float[olddata1.length][olddata1[0].length];
                float[][] newdata2 = new float[olddata2.length][olddata2[0].length];
                sp.addElement(newdata1,newdata2,0);
            }
            if(this.type==5 || this.type==3) {
                float[][][] olddata1 = (float[][][])this.data1.elementAt(0);
                float[][][] olddata2 = (float[][][])this.data2.elementAt(0);
                float[][][] newdata1 = new float[olddata1.length][olddata1[0].length][olddata1[0][0].length];
                float[][][] newdata2 = new float[olddata2.length][olddata2[0].length][olddata2[0][0].length];
                sp.addElement(newdata1,newdata2,0);
            }
            if(this.type==8 || this.type == 6) {
                float[][] olddata1 = (float[][])this.data1.elementAt(0);
                float[][] olddata2 = (float[][])this.data2.elementAt(0);
                float[][] olddata3 = (float[][])this.data3.elementAt(0);
                float[][] newdata1 = new float[olddata1.length][olddata1[0].length];
                float[][] newdata2 = new float[olddata2.length][olddata2[0].length];
                float[][] newdata3 = new float[olddata3.length][olddata3[0].length];
                sp.addElement(newdata1,newdata2,newdata3,0);
            }
            if(this.type==9 || this.type == 7) {
                float[][][] olddata1 = (float[][][])this.data1.elementAt(0);
                float[][][] olddata2 = (float[][][])this.data2.elementAt(0);
                float[][][] olddata3 = (float[][][])this.data3.elementAt(0);
                float[][][] newdata1 = new float[olddata1.length][olddata1[0].length][olddata1[0][0].length];
                float[][][] newdata2 = new float[olddata2.length][olddata2[0].length][olddata2[0][0].length];
                float[][][] newdata3 = new float[olddata3.length][olddata3[0].length][olddata3[0][0].length];
                sp.addElement(newdata1,newdata2,newdata3,0);
            }
       }
       catch (InvalidFormatDataException e) {
            // On a format rejection a warning is logged, and the copy is still returned, holding
            // no step.
            Logger.getLogger("j3.mathmodel").log(Priority.WARN,"Formato dati invalido!!!");
       }

       // For a type code that no branch matches, the copy is also returned with no data at all.
       return sp;
   }

   /** returns the data iterator.
    */

   public ElabDataIterator getDataIterator(String[] temporalRanges) {
       // Picks the iterator class by shape: scalar 2D or 3D, two components 2D or 3D, or three
       // components 2D or 3D. Each direction code is grouped with its plain-component code: 4 with
       // 2, 5 with 3, 8 with 6 and 9 with 7. Every iterator gets the caller's temporalRanges, this
       // parameter's temporalRange and the live data lists.
       if (this.type == 0)
          return new Scalar2DIterator(temporalRanges,this.temporalRange,this.data1);
       if (this.type == 1)
          return new Scalar3DIterator(temporalRanges,this.temporalRange,this.data1);
       if (this.type == 4 || this.type == 2)
          return new Vect2Copm2DIterator(temporalRanges,this.temporalRange,this.data1,this.data2);
       if (this.type == 5 || this.type == 3)
          return new Vect2Copm3DIterator(temporalRanges,this.temporalRange,this.data1,this.data2);
       if (this.type == 8 || this.type == 6)
          return new Vect3Copm2DIterator(temporalRanges,this.temporalRange,this.data1,this.data2,this.data3);
       if (this.type == 9 || this.type == 7)
          return new Vect3Copm3DIterator(temporalRanges,this.temporalRange,this.data1,this.data2,this.data3);
       // Reached only for a type code outside 0 to 9.
       return null;
   }

   public Elaboration[] getElaborations() {
       // Returns the internal array itself, so a caller writing into it changes this parameter's
       // elaborations.
       return this.elaborations;
   }

   /** return the id of the parameter.
    */
   public String getId() {
      return this.id;
   }

   /** return the name of the parameter.
    */

   public String getName() {
      return this.name;
   }

   /** getPersister
    * implementa l'interfaccia di Parameter
    */
   public ParameterPersister getPersister() {
      // Builds a new persister around this instance on every call.
      return new SimpleParameterPersister_v10(this);
   }

   public String[] getTemporalRange() {
      // Returns the stored array itself, not a copy.
      return this.temporalRange;
   }

   /** returns the type of the parameter.
    */
   public int getType() {
      return this.type;
   }

   /** return the unit of measure string.
    */

   public String getUm() {
      return this.um;
   }

   /** returns the x <code>Slice</code> of the parameter.
    * @param xindex the index of the selected x-plane.
    * @param itime the absolute time index.
    * @param style the style of a scalar <code>Slice</code>:
    *        0 scalar, 1 contour polyline, 2 contour polygon.
    * @param status the XYZComponentStatus.
    */

   public Slice getXSlice(int xindex,
                          int itime,
                          int style,
                          XYZComponentStatus status) {
      // Linear search for the first step whose time value equals itime; with duplicate times the
      // earlier step wins.
      int index=-1;
      Integer iitime=null;
      for (int i=0; i<this.time.size();i++) {
  	 iitime=(Integer)this.time.elementAt(i);
	 if (iitime.intValue()==itime) {index=i;break;}
      }
      // With no match, step 0 is used only when the first stored time is -1, and any other first
      // value makes the method return null. If nothing was ever added, firstElement throws
      // NoSuchElementException.
      if (index==-1) {
	iitime=(Integer)this.time.firstElement();
	int firstvalue=iitime.intValue();
	// a first time value of -1 means the data has no time info.
	if (firstvalue!=-1) return null;
	index=0;
      }
      // The slice sits at the midpoint of cell xindex between row 0 and row 1 of the x ranges. For
      // example, 10 and 14 give (14-10)/2+10 = 12. The value goes to setZRange with axis code 1.
      double xrange=(this.gridConf.getXRanges()[1][xindex]-this.gridConf.getXRanges()[0][xindex])/2.0+
                     this.gridConf.getXRanges()[0][xindex];
      // Rebuilds the status from the caller's X, Z and Y flags, in that order, instead of passing
      // the caller's object. getYSlice uses the order Z, Y, X, and getZSlice passes status
      // unchanged.
      SimpleXYZComponentStatus xyzstatus = new SimpleXYZComponentStatus(status.isXComponentEnable(),status.isZComponentEnable(),status.isYComponentEnable());

      // Type 1 copies the plane data[xindex] into a new array indexed by y and then z, placed
      // against the y and z ranges. No branch here handles types 0, 2, 4, 6 or 8, so those get
      // null from X slices.
      if (this.type == 1) {
          float[][][] data = (float[][][])this.data1.elementAt(index);

          // Every row's width is taken from row 0, so each row of the plane must be at least that
          // long, or the copy throws ArrayIndexOutOfBoundsException.
          float[][] data2d = new float[data[xindex].length][data[xindex][0].length];
          for (int i=0; i<data[xindex].length; i++)
             for (int j=0; j<data[xindex][0].length; j++)
                data2d[i][j]=data[xindex][i][j];
          // A style other than 0, 1 or 2 leaves slice null, and null is returned.
          Slice slice=null;
	  // Style 0 builds a ScalarSlice, 1 a ContourPolylineSlice and 2 a ContourPolygonSlice. All
	  // three get the same copied plane, name, unit, geo system and position.
	  if (style == 0) {
	     ScalarSlice sslice = new ScalarSlice(this.id,data2d,this.gridConf.getYRanges(),this.gridConf.getZRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     sslice.setZRange(xrange,1);
	     slice=sslice; 
          }
	  else if (style == 1) {
	     ContourPolylineSlice sslice = new ContourPolylineSlice(this.id,data2d,this.gridConf.getYRanges(),this.gridConf.getZRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     sslice.setZRange(xrange,1);
	     slice=sslice; 
          }
	  else if (style == 2) {
	     ContourPolygonSlice sslice = new ContourPolygonSlice(this.id,data2d,this.gridConf.getYRanges(),this.gridConf.getZRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     sslice.setZRange(xrange,1);
	     slice=sslice;  
          }

          return slice;
      }

      // Type 5 turns direction and intensity into Cartesian components: x = intensity*cos(angle)
      // and y = intensity*sin(angle). For example, direction 60 with intensity 2 gives x = 1 and y
      // of about 1.732.
      if (this.type == 5) {
         float[][][] direct=(float[][][])this.data1.elementAt(index);
         float[][][] intens=(float[][][])this.data2.elementAt(index);
         float[][] x=new float[direct[xindex].length][direct[xindex][0].length];
         float[][] y=new float[direct[xindex].length][direct[xindex][0].length];
         for (int i=0; i<direct[xindex].length; i++)
            for (int j=0; j<direct[xindex][0].length; j++) {
	       double alpha=direct[xindex][i][j]*this.degToRad;
               x[i][j]=(float)(intens[xindex][i][j]*Math.cos(alpha));
               y[i][j]=(float)(intens[xindex][i][j]*Math.sin(alpha));
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,this.gridConf.getYRanges(),this.gridConf.getZRanges(),xyzstatus);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         slice.setZRange(xrange,1);
         return slice;
      }

      // Type 3 already stores components, so both planes at xindex are copied as they are.
      if (this.type == 3) {
         float[][][] xx=(float[][][])this.data1.elementAt(index);
         float[][][] yy=(float[][][])this.data2.elementAt(index);
         float[][] x=new float[xx[xindex].length][xx[xindex][0].length];
         float[][] y=new float[xx[xindex].length][xx[xindex][0].length];
         for (int i=0; i<xx[xindex].length; i++)
            for (int j=0; j<xx[xindex][0].length; j++) {
               x[i][j]=xx[xindex][i][j];
               y[i][j]=yy[xindex][i][j];
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,this.gridConf.getYRanges(),this.gridConf.getZRanges(),xyzstatus);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         slice.setZRange(xrange,1);
         return slice;
      }

      // Type 9 converts direction and intensity as type 5 does and copies the third field
      // unchanged as z, using the VectorialSlice constructor that takes three arrays.
      if (this.type == 9) {
         float[][][] direct=(float[][][])this.data1.elementAt(index);
         float[][][] intens=(float[][][])this.data2.elementAt(index);
         float[][][] z3d=(float[][][])this.data3.elementAt(index);
         float[][] x=new float[direct[xindex].length][direct[xindex][0].length];
         float[][] y=new float[direct[xindex].length][direct[xindex][0].length];
         float[][] z=new float[direct[xindex].length][direct[xindex][0].length];
         for (int i=0; i<direct[xindex].length; i++)
            for (int j=0; j<direct[xindex][0].length; j++) {
                 double alpha=direct[xindex][i][j]*this.degToRad;
                 x[i][j]=(float)(intens[xindex][i][j]*Math.cos(alpha));
                 y[i][j]=(float)(intens[xindex][i][j]*Math.sin(alpha));
                 z[i][j]=z3d[xindex][i][j];    
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,z,this.gridConf.getYRanges(),this.gridConf.getZRanges(),xyzstatus);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         slice.setZRange(xrange,1);
         return slice;
      }

      // Type 7 copies all three component planes at xindex without conversion.
      if (this.type == 7) {
         float[][][] xx=(float[][][])this.data1.elementAt(index);
         float[][][] yy=(float[][][])this.data2.elementAt(index);
         float[][][] z3d=(float[][][])this.data3.elementAt(index);
         float[][] x=new float[xx[xindex].length][xx[xindex][0].length];
         float[][] y=new float[xx[xindex].length][xx[xindex][0].length];
         float[][] z=new float[xx[xindex].length][xx[xindex][0].length];
         for (int i=0; i<xx[xindex].length; i++)
            for (int j=0; j<xx[xindex][0].length; j++) {
               x[i][j]=xx[xindex][i][j];
               y[i][j]=yy[xindex][i][j];
               z[i][j]=z3d[xindex][i][j];
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,z,this.gridConf.getYRanges(),this.gridConf.getZRanges(),xyzstatus);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         slice.setZRange(xrange,1);
         return slice;
      }

      // Types with no branch above fall through to null.
      return null;
   }

   /** returns the x <code>Slice</code> of the parameter.
    * @param x the index of the selected x-plane.
    * @param itime the absolute time index.
    * @param style the style of a scalar <code>Slice</code>.
    */

   public Slice getXSlice(int x,
                          int itime,
                          int style) {
       // Delegates with defaultStatus, so all three components are enabled.
       return this.getXSlice(x,itime,style,this.defaultStatus);
   }

   /** returns the y <code>Slice</code> of the parameter.
    * @param yinxed the index of the selected y-plane.
    * @param itime the absolute time index.
    * @param style the style of a scalar <code>Slice</code>:
    *        0 scalar, 1 contour polyline, 2 contour polygon.
    * @param status the XYZComponentStatus.
    */

   public Slice getYSlice(int yinxed,
                          int itime,
                          int style,
                          XYZComponentStatus status) {
      // Same time lookup and -1 fallback as getXSlice, with the same NoSuchElementException when
      // no step exists.
      int index=-1;
      Integer iitime=null;
      for (int i=0; i<this.time.size();i++) {
  	 iitime=(Integer)this.time.elementAt(i);
	 if (iitime.intValue()==itime) {index=i;break;}
      }
      if (index==-1) {
	iitime=(Integer)this.time.firstElement();
	int firstvalue=iitime.intValue();
	// a first time value of -1 means the data has no time info.
	if (firstvalue!=-1) return null;
	index=0;
      }
      // Midpoint of cell yinxed in the y ranges, passed to setZRange with axis code 2.
      double yrange=(this.gridConf.getYRanges()[1][yinxed]-this.gridConf.getYRanges()[0][yinxed])/2.0+
                     this.gridConf.getYRanges()[0][yinxed];
      // Status flags are passed in the order Z, Y, X.
      SimpleXYZComponentStatus xyzstatus = new SimpleXYZComponentStatus(status.isZComponentEnable(),status.isYComponentEnable(),status.isXComponentEnable());

      // Type 1 takes the plane at yinxed, indexed by x and then z, against the x and z ranges. The
      // z length comes from data[0][yinxed] and is applied to every x index.
      if (this.type == 1) {
          float[][][] data = (float[][][])this.data1.elementAt(index);

          float[][] data2d = new float[data.length][data[0][yinxed].length];
          for (int i=0; i<data.length; i++)
             for (int j=0; j<data[0][yinxed].length; j++)
                data2d[i][j]=data[i][yinxed][j];
          Slice slice=null;
	  if (style == 0) {
	     ScalarSlice sslice = new ScalarSlice(this.id,data2d,this.gridConf.getXRanges(),this.gridConf.getZRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     sslice.setZRange(yrange,2);
	     slice=sslice; 
          }
	  else if (style == 1) {
	     ContourPolylineSlice sslice = new ContourPolylineSlice(this.id,data2d,this.gridConf.getXRanges(),this.gridConf.getZRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     sslice.setZRange(yrange,2);
	     slice=sslice; 
          }
	  else if (style == 2) {
	     ContourPolygonSlice sslice = new ContourPolygonSlice(this.id,data2d,this.gridConf.getXRanges(),this.gridConf.getZRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     sslice.setZRange(yrange,2);
	     slice=sslice;  
          }

          return slice;
      }


      // Type 5 applies the same degree-to-component conversion as in getXSlice, taken on the plane
      // y = yinxed.
      if (this.type == 5) {
         float[][][] direct=(float[][][])this.data1.elementAt(index);
         float[][][] intens=(float[][][])this.data2.elementAt(index);
         float[][] x=new float[direct.length][direct[0][yinxed].length];
         float[][] y=new float[direct.length][direct[0][yinxed].length];
         for (int i=0; i<direct.length; i++)
            for (int j=0; j<direct[0][yinxed].length; j++) {
	       double alpha=direct[i][yinxed][j]*this.degToRad;
               x[i][j]=(float)(intens[i][yinxed][j]*Math.cos(alpha));
               y[i][j]=(float)(intens[i][yinxed][j]*Math.sin(alpha));
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,this.gridConf.getXRanges(),this.gridConf.getZRanges(),xyzstatus);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         slice.setZRange(yrange,2);
         return slice;
      }

      // Type 3 copies both components of the plane y = yinxed unchanged.
      if (this.type == 3) {
         float[][][] xx=(float[][][])this.data1.elementAt(index);
         float[][][] yy=(float[][][])this.data2.elementAt(index);
         float[][] x=new float[xx.length][xx[0][yinxed].length];
         float[][] y=new float[xx.length][xx[0][yinxed].length];
         for (int i=0; i<xx.length; i++)
            for (int j=0; j<xx[0][yinxed].length; j++) {
               x[i][j]=xx[i][yinxed][j];
               y[i][j]=yy[i][yinxed][j];
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,this.gridConf.getXRanges(),this.gridConf.getZRanges(),xyzstatus);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         slice.setZRange(yrange,2);
         return slice;
      }

      // Type 9 converts direction and intensity on the plane y = yinxed and copies the third field
      // as z.
      if (this.type == 9) {
         float[][][] direct=(float[][][])this.data1.elementAt(index);
         float[][][] intens=(float[][][])this.data2.elementAt(index);
         float[][][] z3d=(float[][][])this.data3.elementAt(index);
         float[][] x=new float[direct.length][direct[0][yinxed].length];
         float[][] y=new float[direct.length][direct[0][yinxed].length];
         float[][] z=new float[direct.length][direct[0][yinxed].length];
         for (int i=0; i<direct.length; i++)
            for (int j=0; j<direct[0][yinxed].length; j++) {
                 double alpha=direct[i][yinxed][j]*this.degToRad;
                 x[i][j]=(float)(intens[i][yinxed][j]*Math.cos(alpha));
                 y[i][j]=(float)(intens[i][yinxed][j]*Math.sin(alpha));
                 z[i][j]=z3d[i][yinxed][j];    
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,z,this.gridConf.getXRanges(),this.gridConf.getZRanges(),xyzstatus);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         slice.setZRange(yrange,2);
         return slice;
      }

      // Type 7 copies all three components of the plane y = yinxed.
      if (this.type == 7) {
         float[][][] xx=(float[][][])this.data1.elementAt(index);
         float[][][] yy=(float[][][])this.data2.elementAt(index);
         float[][][] z3d=(float[][][])this.data3.elementAt(index);
         float[][] x=new float[xx.length][xx[0][yinxed].length];
         float[][] y=new float[xx.length][xx[0][yinxed].length];
         float[][] z=new float[xx.length][xx[0][yinxed].length];
         for (int i=0; i<xx.length; i++)
            for (int j=0; j<xx[0][yinxed].length; j++) {
               x[i][j]=xx[i][yinxed][j];
               y[i][j]=yy[i][yinxed][j];
               z[i][j]=z3d[i][yinxed][j];
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,z,this.gridConf.getXRanges(),this.gridConf.getZRanges(),xyzstatus);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         slice.setZRange(yrange,2);
         return slice;
      }

      // Types 0, 2, 4, 6 and 8, and unknown codes, have no branch here and get null.
      return null;
   }

   /** returns the y <code>Slice</code> of the parameter.
    * @param y the index of the selected y-plane.
    * @param itime the absolute time index.
    * @param style the style of a scalar <code>Slice</code>.
    */

   public Slice getYSlice(int y,
                          int itime,
                          int style) {
       // Delegates with defaultStatus, so all three components are enabled.
       return this.getYSlice(y,itime,style,this.defaultStatus);
   }

   /** returns the z <code>Slice</code> of the parameter.
    * @param zinxed the index of the selected z-plane.
    * @param itime the absolute time index.
    * @param style the style of a scalar <code>Slice</code>:
    *        0 scalar, 1 contour polyline, 2 contour polygon.
    * @param status the XYZComponentStatus.
    */

   public Slice getZSlice(int zinxed,
                          int itime,
                          int style,
                          XYZComponentStatus status) {
      // Same time lookup and -1 fallback as the X and Y slice methods.
      int index=-1;
      Integer iitime=null;
      for (int i=0; i<this.time.size();i++) {
  	 iitime=(Integer)this.time.elementAt(i);
	 if (iitime.intValue()==itime) {index=i;break;}
      }
      if (index==-1) {
	iitime=(Integer)this.time.firstElement();
	int firstvalue=iitime.intValue();
	// a first time value of -1 means the data has no time info.
	if (firstvalue!=-1) return null;
	index=0;
      }
      // Z slices take no position: setZRange is never called, and the caller's status goes through
      // unchanged. Type 0 hands the stored 2D array itself to the slice rather than a copy made
      // here.
      if (this.type == 0) {
          float[][] data2d = (float[][])this.data1.elementAt(index);
          Slice slice=null;
	  if (style == 0) {
	     ScalarSlice sslice = new ScalarSlice(this.id,data2d,this.gridConf.getXRanges(),this.gridConf.getYRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     slice=sslice; 
          }
	  else if (style == 1) {
	     ContourPolylineSlice sslice = new ContourPolylineSlice(this.id,data2d,this.gridConf.getXRanges(),this.gridConf.getYRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     slice=sslice; 
          }
	  else if (style == 2) {
	     ContourPolygonSlice sslice = new ContourPolygonSlice(this.id,data2d,this.gridConf.getXRanges(),this.gridConf.getYRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     slice=sslice;  
          }

          return slice;
      }

      // Type 1 reads data[i][j][zinxed]. The target width comes from data[0] while the inner loop
      // runs over each row's own length, so no row may be longer than row 0.
      if (this.type == 1) {
          float[][][] data = (float[][][])this.data1.elementAt(index);

          float[][] data2d = new float[data.length][data[0].length];
          for (int i=0; i<data.length; i++)
             for (int j=0; j<data[i].length; j++)
                data2d[i][j]=data[i][j][zinxed];
          Slice slice=null;
	  if (style == 0) {
	     ScalarSlice sslice = new ScalarSlice(this.id,data2d,this.gridConf.getXRanges(),this.gridConf.getYRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     slice=sslice; 
          }
	  else if (style == 1) {
	     ContourPolylineSlice sslice = new ContourPolylineSlice(this.id,data2d,this.gridConf.getXRanges(),this.gridConf.getYRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     slice=sslice; 
          }
	  else if (style == 2) {
	     ContourPolygonSlice sslice = new ContourPolygonSlice(this.id,data2d,this.gridConf.getXRanges(),this.gridConf.getYRanges());
	     sslice.setName(this.name); 
	     sslice.setUm(this.um);
	     sslice.setGeoSystem(this.gridConf.getGeoSystem());
	     slice=sslice;  
          }

          return slice;
      }

      // Type 4 converts the whole stored 2D direction and intensity fields; for example, direction
      // 0 with intensity 3 gives x = 3 and y = 0.
      if (this.type == 4) {
         float[][] direct=(float[][])this.data1.elementAt(index);
         float[][] intens=(float[][])this.data2.elementAt(index);
         float[][] x=new float[direct.length][direct[0].length];
         float[][] y=new float[direct.length][direct[0].length];
         for (int i=0; i<direct.length; i++)
            for (int j=0; j<direct[i].length; j++) {
	       double alpha=direct[i][j]*this.degToRad;
               x[i][j]=(float)(intens[i][j]*Math.cos(alpha));
               y[i][j]=(float)(intens[i][j]*Math.sin(alpha));
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,this.gridConf.getXRanges(),this.gridConf.getYRanges(),status);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         return slice;
      }

      // Type 5 converts only the layer at zinxed of the 3D direction and intensity fields.
      if (this.type == 5) {
         float[][][] direct=(float[][][])this.data1.elementAt(index);
         float[][][] intens=(float[][][])this.data2.elementAt(index);
         float[][] x=new float[direct.length][direct[0].length];
         float[][] y=new float[direct.length][direct[0].length];
         for (int i=0; i<direct.length; i++)
            for (int j=0; j<direct[i].length; j++) {
	       double alpha=direct[i][j][zinxed]*this.degToRad;
               x[i][j]=(float)(intens[i][j][zinxed]*Math.cos(alpha));
               y[i][j]=(float)(intens[i][j][zinxed]*Math.sin(alpha));
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,this.gridConf.getXRanges(),this.gridConf.getYRanges(),status);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         return slice;
      }

      // Type 2 passes the stored component arrays straight to the slice.
      if (this.type == 2) {
         float[][] x=(float[][])this.data1.elementAt(index);
         float[][] y=(float[][])this.data2.elementAt(index);
         VectorialSlice slice = new VectorialSlice(this.id,x,y,this.gridConf.getXRanges(),this.gridConf.getYRanges(),status);
         slice.setName(this.name); 
  	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         return slice;
      }

      // Type 3 copies the layer at zinxed of each component into new 2D arrays.
      if (this.type == 3) {
         float[][][] xx=(float[][][])this.data1.elementAt(index);
         float[][][] yy=(float[][][])this.data2.elementAt(index);
         float[][] x=new float[xx.length][xx[0].length];
         float[][] y=new float[xx.length][xx[0].length];
         for (int i=0; i<xx.length; i++)
            for (int j=0; j<xx[i].length; j++) {
               x[i][j]=xx[i][j][zinxed];
               y[i][j]=yy[i][j][zinxed];
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,this.gridConf.getXRanges(),this.gridConf.getYRanges(),status);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         return slice;
      }

      // Type 8 converts direction and intensity into new arrays, while z is the stored data3 array
      // itself.
      if (this.type == 8) {
         float[][] direct=(float[][])this.data1.elementAt(index);
         float[][] intens=(float[][])this.data2.elementAt(index);
         float[][] x=new float[direct.length][direct[0].length];
         float[][] y=new float[direct.length][direct[0].length];
         for (int i=0; i<direct.length; i++)
            for (int j=0; j<direct[i].length; j++) {
                 double alpha=direct[i][j]*this.degToRad;
                 x[i][j]=(float)(intens[i][j]*Math.cos(alpha));
                 y[i][j]=(float)(intens[i][j]*Math.sin(alpha));    
            }
         float[][] z=(float[][])this.data3.elementAt(index);
         VectorialSlice slice = new VectorialSlice(this.id,x,y,z,this.gridConf.getXRanges(),this.gridConf.getYRanges(),status);
         slice.setName(this.name); 
         slice.setUm(this.um); 
  	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         return slice;
      }

      // Type 9 converts the layer at zinxed and copies the matching layer of the third field as z.
      if (this.type == 9) {
         float[][][] direct=(float[][][])this.data1.elementAt(index);
         float[][][] intens=(float[][][])this.data2.elementAt(index);
         float[][][] z3d=(float[][][])this.data3.elementAt(index);
         float[][] x=new float[direct.length][direct[0].length];
         float[][] y=new float[direct.length][direct[0].length];
         float[][] z=new float[direct.length][direct[0].length];
         for (int i=0; i<direct.length; i++)
            for (int j=0; j<direct[i].length; j++) {
                 double alpha=direct[i][j][zinxed]*this.degToRad;
                 x[i][j]=(float)(intens[i][j][zinxed]*Math.cos(alpha));
                 y[i][j]=(float)(intens[i][j][zinxed]*Math.sin(alpha));
                 z[i][j]=z3d[i][j][zinxed];    
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,z,this.gridConf.getXRanges(),this.gridConf.getYRanges(),status);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         return slice;
      }

      // Type 6 passes all three stored arrays straight to the slice.
      if (this.type == 6) {
         float[][] x = (float[][])this.data1.elementAt(index);
         float[][] y = (float[][])this.data2.elementAt(index);
         float[][] z = (float[][])this.data3.elementAt(index);
         VectorialSlice slice = new VectorialSlice(this.id,x,y,z,this.gridConf.getXRanges(),this.gridConf.getYRanges(),status);
         slice.setName(this.name); 
  	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         return slice;
      }

      // Type 7 copies the layer at zinxed of all three components.
      if (this.type == 7) {
         float[][][] xx=(float[][][])this.data1.elementAt(index);
         float[][][] yy=(float[][][])this.data2.elementAt(index);
         float[][][] z3d=(float[][][])this.data3.elementAt(index);
         float[][] x=new float[xx.length][xx[0].length];
         float[][] y=new float[xx.length][xx[0].length];
         float[][] z=new float[xx.length][xx[0].length];
         for (int i=0; i<xx.length; i++)
            for (int j=0; j<xx[i].length; j++) {
               x[i][j]=xx[i][j][zinxed];
               y[i][j]=yy[i][j][zinxed];
               z[i][j]=z3d[i][j][zinxed];
            }
         VectorialSlice slice = new VectorialSlice(this.id,x,y,z,this.gridConf.getXRanges(),this.gridConf.getYRanges(),status);
         slice.setName(this.name); 
	 slice.setUm(this.um); 
	 slice.setGeoSystem(this.gridConf.getGeoSystem());
         return slice;
      }

      // Only unknown type codes reach here, since each code from 0 to 9 has a branch above.
      return null;
   }

   /** returns the z <code>Slice</code> of the parameter.
    * @param z the index of the selected z-plane.
    * @param itime the absolute time index.
    * @param style the style of a scalar <code>Slice</code>.
    */

   public Slice getZSlice(int z,
                          int itime,
                          int style) {
       // Delegates with defaultStatus, so all three components are enabled.
       return this.getZSlice(z,itime,style,this.defaultStatus);
   }

   void setElaborations(String[] nameElab) {
       // Null or empty input leaves the current elaborations unchanged.
       if (nameElab==null) return;
       if (nameElab.length==0) return;
       Vector le = new Vector();
       for (int i=0;i<nameElab.length;i++) {
           // Any Throwable for one name, from a missing class to a failing constructor, skips that
           // name silently. The loop goes on, so the result keeps the names that loaded, in input
           // order.
           try {
               // Loads the class through SimpleParameter's class loader without running static
               // initialisers. asSubclass throws ClassCastException for a class that is not an
               // Elaboration, and newInstance needs an accessible no-argument constructor.
               Elaboration elab = Class.forName(nameElab[i], false, SimpleParameter.class.getClassLoader()).asSubclass(Elaboration.class).newInstance();
               le.addElement(elab);
           } 
           catch (Throwable t) { /*no elaboration present*/ }
       }
       // If none loaded, the earlier elaborations stay, possibly the empty default. Otherwise they
       // are replaced, not added to.
       if(le.size()==0) return; // no valid elaborations
       this.elaborations = new Elaboration[le.size()];
       for (int i=0;i<le.size();i++) 
           this.elaborations[i] = (Elaboration)le.elementAt(i);
   }

   public String toString() {
       // Returns the name, so a parameter built with a null name gives null here.
       return this.getName();
   }
}
