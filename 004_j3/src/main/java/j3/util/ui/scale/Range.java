/*
 * Pairs a drawing description with a label and a value condition, forming one band of a scale. The
 * condition is held in a ScaleValueField: either a comparison against a single value (MINOR,
 * GREATER, EQUAL) or a min/max interval, and getType reads back which kind it is. When no label is
 * given, each constructor builds one from the value field.
 */
package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;

public class Range implements Cloneable {
    public static final int EQUAL = 2;
    public static final int GREATER = 1;
    public static final int MINOR = 0;
    public static final int RANGE = 3;
    private GraphicDescriber graphicDescriber = null;
    private ScaleLabel label = null;
    private ScaleValueField scaleValueField = null;

    /**
     * When scaleLabel is null the label is built from scaleValueField, so scaleValueField must
     * then be non-null.
     */
    public Range(GraphicDescriber gd, ScaleLabel scaleLabel, ScaleValueField scaleValueField) {
      this.graphicDescriber = gd;
      this.scaleValueField = scaleValueField;
      this.label = scaleLabel;

      if (scaleLabel != null) {
        this.label = scaleLabel;
      } else {
        this.label = new ScaleLabel(scaleValueField.getValue(), true);
      }
    }

    /**
     * Only flags 0, 1 and 2 (MINOR, GREATER, EQUAL) are accepted; RANGE (3) is rejected here
     * because intervals are built by the min/max constructor.
     */
    public Range(GraphicDescriber gd, String label, int operationFlag, double val) throws WrongParameterException {
      super();

      if (operationFlag != 0 && operationFlag != 1 && operationFlag != 2) {
        throw new WrongParameterException("operationFlag scorretto");
      }

      this.graphicDescriber = gd;
      this.scaleValueField = new ScaleValueField(operationFlag, val);

      if (label != null) {
        this.label = new ScaleLabel(label, false);
      } else {
        this.label = new ScaleLabel(this.scaleValueField.getValue(), true);
      }
    }            
    
    /**
		costruttore
		@param gd Oggetto costruttore del disegno
		@param label etichetta descrittiva di questa fascia
		@param min limite minimo di questa fascia
		@param max limite massimo di questa fascia
	*/
    public Range(GraphicDescriber gd, String label, double min, double max) {
        super();
        
        this.graphicDescriber = gd;
        this.scaleValueField = new ScaleValueField(min, max);

        if (label != null) {
            this.label = new ScaleLabel(label, false);
        } else {
            this.label = new ScaleLabel(this.scaleValueField.getValue(), true);
        }
    }
    
    /**
		Clonatore
		@return un clone di questo oggetto
	*/
    public Object clone(){
                
            try{
                // super.clone copies the references only, so each of the three parts is then
                // cloned on its own to keep the copy from sharing them with this band.
                Range newrange = (Range)super.clone();
                newrange.graphicDescriber = (GraphicDescriber) this.graphicDescriber.clone();
                newrange.label = (ScaleLabel) this.label.clone();
                newrange.scaleValueField = (ScaleValueField) this.scaleValueField.clone();
                                
                return newrange;
            }
            catch(CloneNotSupportedException ex){
                // Range implements Cloneable, so super.clone is not expected to throw here.
                throw new InternalError();
            }
        }
    /**
		@return l'oggetto Oggetto costruttore del disegno
	*/
    public GraphicDescriber getGraphicDescriber() {
        return this.graphicDescriber;
    }
    /**
   		@return l'etichetta descrittiva di questa fascia
   	*/
    public ScaleLabel getLabel() {
        return this.label;
    }
    
    public RangePersister getPersister(){
    	// Each call returns a new persister built around this band.
    	return new RangePersister_v10(this);
    }
    
    /**
   		@return l'oggetto che possiede l'informazione sull'intervallo di valori tenuto da questa fascia
   	*/
    public ScaleValueField getScaleValueField() {
        return this.scaleValueField;
    }
    
    public int getType() {
        return this.scaleValueField.getTypeRange();
    }
}
