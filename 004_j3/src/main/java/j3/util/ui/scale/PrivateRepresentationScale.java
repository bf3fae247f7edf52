package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPoint;
import j3.util.rendering.GraphicDescriberPolygon;
import j3.util.rendering.GraphicDescriberPolyline;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * <p>Description: Funziona da interfaccia tra una descrizione grafica
 * da parte del client e la scala effettiva.
 * </p>
 * <p>Inizialmente si costruisce la scala tramite dei vettori di valori
 * puo' essere utilizzato per rappresentare la scala in modo grafico.
 */
public class PrivateRepresentationScale {
    /**
     * indica il tipo di oggetto grafico da generare
     */
    GraphicDescriber dataType;

    /**
     * indica il numero di range di default
     */
    private int defaultRangeNumber = 5;

    /**
     * colore intermedio della scala (colore finale se endEndColor e' nullo)
     */
    Color endColor = Color.yellow;

    /**
     * colore di fine della scala
     */
    Color endEndColor = Color.red;

    /**
     * indica il numero di range generati
     */
    int rangeNumber;

    /**
     * indica il massimo dei valori selezionato per i range
     */
    private float maxValue;

    /**
     * indica il minimo dei valori selezionato per i range
     */
    private float minValue;

    /**
     * scala effettiva
     */
    InnerScale scale;

    /**
     * colore di partenza della scala
     */
    Color startColor = Color.green;

    /**
     * vettore di valori con cui costruire la scala
     */
    float[] values;

    /**
     * Builds the scale from data. The array is sorted in place, so the caller's data is reordered.
     * With null data the constructor returns early, leaving values and scale null and rangeNumber
     * 0. Otherwise data must hold at least one non-NaN value, since values[0] is read below.
     */
    public PrivateRepresentationScale(float[] data,
                                      GraphicDescriber graphicDataType,
                                      InnerScale scale) {
         String methodid = getClass().getName() + ": ";

         // The border and fill settings below go to the clone() result, not to graphicDataType.
         this.dataType =  (GraphicDescriber)graphicDataType.clone();
         // Points and polygons get a black border around the fill. Polylines only get the border
         // switched on, because setRanges gives their border the range colour.
         if (dataType instanceof GraphicDescriberPoint) {
             GraphicDescriberPoint gd = (GraphicDescriberPoint) dataType;
             gd.setBorder(true);
             gd.setFill(true);
             gd.setBorderColor(Color.black);
         }
         else if (dataType instanceof GraphicDescriberPolygon) {
             GraphicDescriberPolygon gd = (GraphicDescriberPolygon) dataType;
             gd.setBorder(true);
             gd.setFill(true);
             gd.setBorderColor(Color.black);
         }
         else if (dataType instanceof GraphicDescriberPolyline) {
             GraphicDescriberPolyline gd = (GraphicDescriberPolyline) dataType;
             gd.setBorder(true);
        }
        Logger.getLogger("j3.util.scale").log(Priority.DEBUG,
                                              methodid +
                                              "data.length=" + (data != null ? data.length : 0));
        //se esiste NaN nel vettore dei valori allora essi lo contiene
        //in coda al vettore quindi effettuo una copia fino ad un indice
        //minore del valore ottenuto (in modo da non considerare NaN
        float[] tempvalues = data;
        if (tempvalues == null) return;
        // Arrays.sort places every NaN after all numbers, which is why NaN can only form a tail
        // here.
        Arrays.sort(tempvalues);
        // binarySearch compares floats like Float.compare, so a NaN in the sorted tail is found. A
        // negative result means there is no NaN, and values is then data itself.
        int end = Arrays.binarySearch(tempvalues, Float.NaN);
        if (end >= 0) {
             //la ricerca puo' trovare un NaN qualsiasi: si risale al primo
             while (end > 0 && Float.isNaN(tempvalues[end - 1])) {
                 end--;
             }
             // Keeps only the non-NaN prefix; e.g. {3, NaN, 1} sorts to {1, 3, NaN}, end is 2 and
             // values becomes {1, 3}.
             values = new float[end];
             for (int i = 0; i < values.length; i++) {
                 values[i] = tempvalues[i];
             }
        }
        else {
             values = tempvalues;
        }
        // values is sorted, so its first and last entries are the extremes.
        minValue = values[0];
        maxValue = values[values.length - 1];

        // When all values are equal a single range is built, which setRanges turns into an EQUAL
        // range on that value.
        if (minValue == maxValue) defaultRangeNumber = 1;

        // This tests the parameter, which shadows the field.
        if (scale == null) {
             // Counts the values without NaN entries; e.g. 3 values give 3 ranges, 12 give
             // 5.
             if (values.length < defaultRangeNumber) {
                 rangeNumber = values.length;
             }
             else {
                 rangeNumber = defaultRangeNumber;
             }
             Logger.getLogger("j3.util.scale").log(Priority.WARN,
                 methodid + "Creo una nuova scala");
             this.scale = new InnerScale();
             // The missing-value and out-of-range describers each get their own clone of dataType.
             this.scale.setMissingValueGraphicDescriber( (
                 GraphicDescriber) dataType.clone());
             this.
                 scale.setOutOfRangeGraphicDescriber( (GraphicDescriber)
                 dataType.clone());
        }
        else {
             // setRanges later acts on this clone() result held in this.scale, not on the scale
             // passed in.
             this.scale = (InnerScale) scale.clone();
             if (scale.getRanges() != null) {
                 // Keeps the range count of the given scale. Without ranges it falls back to the
                 // default, which is 1 when all values are equal.
                 rangeNumber = scale.getRanges().length;
             }
             else {
                 rangeNumber = defaultRangeNumber;
            }
        }
    }

    /**
     * Restituisce, in precisione double, il valore float immediatamente
     * successivo in modulo al valore dato; NaN e infiniti restano invariati.
     * @param val il valore di partenza
     * @return il valore successivo
     */
    private double exactValue(double val) {
        // The value is first narrowed to float, so a double input is treated as its nearest float.
        if (Float.isNaN( (float) val) || Float.isInfinite( (float) val)) {
            return val;
        }

        // Decodes the IEEE 754 float bits: s is the sign, e the biased exponent, m the significand
        // with the hidden bit, so |val| = m * 2^(e-150). Adding 1 to m moves one float step away
        // from zero; e.g. 1.0f has e = 127 and m = 8388608, giving 1 + 2^-23.
        int bits = Float.floatToIntBits( (float) val);
        int s = ( (bits >> 31) == 0) ? 1 : -1;
        int e = (bits >> 23) & 0xff;
        // For subnormals (e == 0) the mantissa is doubled so that the same 2^(e-150) factor
        // applies: mantissa * 2^-149 = (mantissa << 1) * 2^-150.
        int m = (e == 0) ? (bits & 0x7fffff) << 1 : (bits & 0x7fffff) | 0x800000;
        return s* (m + 1) * Math.pow(2, e - 150);
    }

    /**
     * Dato il <code>GraphicDescriber</code> restituisce il colore del disegno
     * ovvero il colore del bordo o il colore del riempimento a seconda dei casi
     * @param gd il gd di partenza
     * @return il colore
     */
    protected Color getColorFromGraphicDescriber(GraphicDescriber gd){
        if (gd instanceof GraphicDescriberPolygon) {
             Paint paint = ( (GraphicDescriberPolygon) gd).getFillPaint();
             if (paint instanceof Color) {
                 return (Color) paint;
             }
             else if (paint instanceof GradientPaint) {
                 // For a gradient only its first colour is reported.
                 return ( (GradientPaint) paint).getColor1();
             }
             else if (paint instanceof TexturePaint) {
                 return ( (GraphicDescriberPolyline) gd).getBorderColor();
             }
         }
         else if (gd instanceof GraphicDescriberPolyline) {
             return ( (GraphicDescriberPolyline) gd).getBorderColor();
         }
         // A polygon whose fill paint is null or of another Paint type, and any describer that is
         // neither polygon nor polyline, gives black.
         return Color.black;
     }

    /**
     * Costruisce un vettore con i valori delle range numerici.
     * Il vettore è costruito in modo che ogni range sia composta
     * approssimativamente da uguale numero di elementi della serie
     * @param numValue il numero di range da generare
     * @return il vettore dei range
     */
    protected double[] getEqualdistributedValue(int numValue) {
         String methodid = getClass().getName() + ":getEqualdistributedValue: ";
         double[] rangeValue = new double[numValue + 1];
         // This is the step in sorted-index units between bounds. For example, 10 values and 5
         // ranges give 1.8, so the indices are rint(1.8) = 2, 4, 5 and 7.
         double numElemetsForRange = (values.length - 1.) / (rangeValue.length -
             1);
         rangeValue[0] = values[0]; //minValue
         for (int i = 1; i < rangeValue.length - 1; i++) {
             int index = (int)Math.rint(i * numElemetsForRange);
             // Each inner bound is the midpoint of two neighbouring sorted values. index + 1 stays
             // inside values as long as values.length is at least numValue.
             rangeValue[i] = (values[index] + values[index + 1]) / 2.;
         }
         // The top bound is one float step above maxValue (see exactValue), so maxValue lies
         // strictly below it.
         rangeValue[rangeValue.length - 1] = exactValue(maxValue);

         return rangeValue;
     }

    /**
     * Costruisce un vettore con i colori delle di un range numericoi.
     * @param numValue il numero di colori da generare
     * @return il vettore dei range
     */
    protected Color[] getExponentialColors(int numValue) {
        // Interpolates from startColor to endColor only (endEndColor is not used), with weight 2^x
        // - 1. The weight runs from 0 to 1 and grows slowly at first; for 3 colours the weights
        // are 0, 0.414 and 1. The int cast truncates each component. With one colour intergap is
        // infinite, x is NaN, the cast gives 0 and the colour is startColor.
        Color[] rangeColors = new Color[numValue];

        double intergap = 1. / (rangeColors.length - 1);
        for (int i = 0; i < rangeColors.length; i++) {
            double x = intergap * i;
            double arg = x * Math.log(2);
            double inc = Math.exp(arg) - 1;

            int startValue = startColor.getRed();
            int endValue = endColor.getRed();
            int linerValueRed = startValue + (int) (inc * (endValue - startValue));

            startValue = startColor.getGreen();
            endValue = endColor.getGreen();
            int linerValueGreen = startValue +
                                  (int) (inc * (endValue - startValue));

            startValue = startColor.getBlue();
            endValue = endColor.getBlue();
            int linerValueBlue = startValue +
                                 (int) (inc * (endValue - startValue));
            rangeColors[i] = new Color(linerValueRed,
                                       linerValueGreen,
                                       linerValueBlue);
        }
        return rangeColors;
     }

    /**
     * Costruisce un vettore con i valori di un range numerici
     * Il vertore e costruito seguendo la una regola esponenziale
     * @param numValue il numero di range da generare
     * @return il vettore dei range
     */
    protected double[] getExponentialValue(int numValue) {
         // Returns numValue + 1 bounds from minValue to maxValue on the 2^x - 1 curve; e.g. min 0,
         // max 10 and 2 ranges give 0, 4.14 and the top bound.
         double[] rangeValue = new double[numValue + 1];
         double intergap = 1. / (rangeValue.length - 1);
         for (int i = 0; i < rangeValue.length; i++) {
             double x = intergap * i;
             double arg = x * Math.log(2);
             double inc = Math.exp(arg) - 1;
             rangeValue[i] = minValue + inc * (maxValue - minValue);

         }
         rangeValue[rangeValue.length - 1] = exactValue(maxValue);
         return rangeValue;
     }

    /**
     * Costruisce un vettore con i colori delle range numericoi.
     * Se esiste una variabili <code>endEndColor</code> non nulla
     * chiama un metodo con 2 parametri (numValue e il colore estremo)
     * @param numValue il numero di colori da generare
     * @return il vettore dei range
     */
    protected Color[] getLinearColors(int numValue) {
        // endEndColor starts as red, so the three-colour version is used by default. The code
        // below runs only when endEndColor is null.
        if (endEndColor!=null) return getLinearColors(numValue,endEndColor);

        Color[] rangeColors = new Color[numValue];

        // The fraction i/(length-1) goes from 0 to 1. With a single colour it is 0/0 = NaN, the
        // int cast yields 0 and the colour is startColor.
        for (int i = 0; i < rangeColors.length; i++) {
            int startValue = startColor.getRed();
            int endValue = endColor.getRed();
            int linerValueRed = startValue + (int) ( (double) i /
                ( (double) rangeColors.length - 1) * (endValue - startValue));

            startValue = startColor.getGreen();
            endValue = endColor.getGreen();
            int linerValueGreen = startValue +
                                  (int) ( (double) i /
                                         ( (double) rangeColors.length - 1) *
                                         (endValue - startValue));

            startValue = startColor.getBlue();
            endValue = endColor.getBlue();
            int linerValueBlue = startValue +
                                 (int) ( (double) i /
                                        ( (double) rangeColors.length - 1) *
                                        (endValue - startValue));
            rangeColors[i] = new Color(linerValueRed,
                                       linerValueGreen,
                                       linerValueBlue);
        }
        return rangeColors;
     }

    /**
     * Costruisce un vettore con i colori delle range numericoi.
     * @param numValue il numero di colori da generare
     * @param eColor colore finale
     * @return il vettore dei range
     */
    protected Color[] getLinearColors(int numValue,Color eColor) {
        Color[] rangeColors = new Color[numValue];

        // Two or three colours skip interpolation and take the anchor colours directly.
        if (numValue == 2){
            rangeColors[0] = startColor;
            rangeColors[1] = eColor;
            return rangeColors;
        }
        if (numValue == 3){
            rangeColors[0] = startColor;
            rangeColors[1] = endColor;
            rangeColors[2] = eColor;
            return rangeColors;
        }
        // In the first half, indices 0..indx run from startColor to endColor, so index length/2 is
        // exactly endColor; e.g. 6 colours give indx 3.
        int indx = rangeColors.length/2;
        for (int i = 0; i <= indx ; i++) {
            int startValue = startColor.getRed();
            int endValue = endColor.getRed();
            int linerValueRed = startValue + (int) ( (double) i /
                ( (double) indx) * (endValue - startValue));

            startValue = startColor.getGreen();
            endValue = endColor.getGreen();
            int linerValueGreen = startValue +
                                  (int) ( (double) i /
                                         ( (double) indx) *
                                         (endValue - startValue));

            startValue = startColor.getBlue();
            endValue = endColor.getBlue();
            int linerValueBlue = startValue +
                                 (int) ( (double) i /
                                        ( (double) indx) *
                                        (endValue - startValue));
            rangeColors[i] = new Color(linerValueRed,
                                       linerValueGreen,
                                       linerValueBlue);
        }
        // The second half blends endColor toward eColor with fraction (i-indx)/(length-1-indx),
        // so the last index is exactly eColor.
        for (int i = indx+1 ; i < rangeColors.length ; i++) {
            int startValue = endColor.getRed();
            int endValue = eColor.getRed();
            int linerValueRed = startValue + (int) ( (double) (i - indx) /
                ( (double) rangeColors.length - 1 - indx) * (endValue - startValue));

            startValue = endColor.getGreen();
            endValue = eColor.getGreen();
            int linerValueGreen = startValue +
                                  (int) ( (double) (i - indx) /
                                         ( (double) rangeColors.length - 1 - indx) *
                                         (endValue - startValue));

            startValue = endColor.getBlue();
            endValue = eColor.getBlue();
            int linerValueBlue = startValue +
                                 (int) ( (double) (i - indx) /
                                        ( (double) rangeColors.length - 1 - indx) *
                                        (endValue - startValue));
            rangeColors[i] = new Color(linerValueRed,
                                       linerValueGreen,
                                       linerValueBlue);
        }
        return rangeColors;
     }

    /**
     * Costruisce un vettore con i valori di un range numerici
     * utilizzando un intervallo dei valori uguale.
     * @param numValue il numero di range da generare
     * @return il vettore dei range
     */
    protected double[] getLinearValue(int numValue) {
        String methodid = getClass().getName() + ":getLinearValue: ";

        double[] rangeValue = new double[numValue + 1];
        // maxValue - minValue is divided in float before widening. For example, min 0, max 10 and
        // 5 ranges give bounds 0, 2, 4, 6, 8 and a top bound of 10 + 2^-20.
        double intergap = (maxValue - minValue) / (rangeValue.length - 1);
        for (int i = 0; i < rangeValue.length; i++) {
            rangeValue[i] = minValue + (intergap * i);

        }
        rangeValue[rangeValue.length - 1] = exactValue(maxValue);
        return rangeValue;
     }

    /**
     * Costruisce un vettore con i colori delle di un range numericoi.
     * @param numValue il numero di colori da generare
     * @return il vettore dei range
     */
    protected Color[] getLogarithmicColors(int numValue) {
        // Uses weight ln(1 + x(e - 1)), which runs from 0 to 1 and rises fast at first; for 3
        // colours the weights are 0, 0.620 and 1. A single colour gives startColor, as in the
        // exponential case.
        Color[] rangeColors = new Color[numValue];

        double intergap = 1. / (rangeColors.length - 1);
        for (int i = 0; i < rangeColors.length; i++) {
            double x = intergap * i;
            double arg = 1 + ( (x) * (Math.E - 1));
            double inc = Math.log(arg);

            int startValue = startColor.getRed();
            int endValue = endColor.getRed();
            int linerValueRed = startValue + (int) (inc * (endValue - startValue));

            startValue = startColor.getGreen();
            endValue = endColor.getGreen();
            int linerValueGreen = startValue +
                                  (int) (inc * (endValue - startValue));

            startValue = startColor.getBlue();
            endValue = endColor.getBlue();
            int linerValueBlue = startValue +
                                 (int) (inc * (endValue - startValue));
            rangeColors[i] = new Color(linerValueRed,
                                       linerValueGreen,
                                       linerValueBlue);
        }

        return rangeColors;
     }

    /**
     * Costruisce un vettore con i valori di un range numerici
     * Il vertore e costruito seguendo la una regola logaritmica
     * @param numValue il numero di range da generare
     * @return il vettore dei range
     */
    protected double[] getLogarithmicValue(int numValue) {
         // For example, min 0, max 10 and 2 ranges give bounds 0, 6.20 and the top bound.
         double[] rangeValue = new double[numValue + 1];
         double intergap = 1. / (rangeValue.length - 1);
         for (int i = 0; i < rangeValue.length; i++) {
             double x = intergap * i;
             double arg = 1 + ( (x) * (Math.E - 1));
             double inc = Math.log(arg);
             rangeValue[i] = minValue + inc * (maxValue - minValue);

        }
        rangeValue[rangeValue.length - 1] = exactValue(maxValue);
        return rangeValue;
     }

    /**
     * Crea i range utilizzando i valori con la regola equidistributiva
     */
    protected void setEqualdistributedRanges() {
        // rangeNumber ranges take rangeNumber + 1 bounds and rangeNumber colours. Only the value
        // rule differs between these builders; the colours are always the linear ones.
        Range[] range = new Range[rangeNumber];
        double[] rangeValue = getEqualdistributedValue(range.length);
        Color[] rangeColors = getLinearColors(range.length);
        setRanges(range,rangeValue,rangeColors);
     }

    /**
     * Crea i range utilizzando i valori con la regola esponenziale e
     * con i colori della scala lineare
     */
    protected void setExponentialRanges() {
        Range[] range = new Range[rangeNumber];
        double[] rangeValue = getExponentialValue(range.length);
        Color[] rangeColors = getLinearColors(range.length);
        setRanges(range,rangeValue,rangeColors);
    }

    /**
     * Crea i range utilizzando i valori con la regola lineare
     */
    protected void setLinearRanges() {
        Range[] range = new Range[rangeNumber];
        double[] rangeValue = getLinearValue(range.length);
        Color[] rangeColors = getLinearColors(range.length);
        setRanges(range,rangeValue,rangeColors);
    }

    /**
     * Crea i range utilizzando i valori con la regola logaritmica e
     * con i colori della scala lineare
     */
    protected void setLogarithmicRanges() {
        Range[] range = new Range[rangeNumber];
        double[] rangeValue = getLogarithmicValue(range.length);
        Color[] rangeColors = getLinearColors(range.length);
        setRanges(range,rangeValue,rangeColors);
     }

    /**
     * Trasferisce le range di valori con i colori sui oggetti per la
     * visualizzazione della range corrispondente.
     * @param ranges la range dei valori
     * @param rangeColors la range dei colori
     * @return la nuova versione delle range dei valori
     */
    protected Range[] setRangeColors(Range[] ranges,Color[] rangeColors){

        // Alpha is read only from polygon describers at the two ends, and other kinds count as
        // 1.0. Ranges in between get an alpha linearly between the two. ranges must be non-empty
        // and rangeColors at least as long.
        GraphicDescriber startRange = ranges[0].getGraphicDescriber();
        GraphicDescriber endRange = ranges[ranges.length - 1].
                                    getGraphicDescriber();
        float startAlpha = 1.0f;
        float endAlpha = 1.0f;
        if (startRange instanceof GraphicDescriberPolygon)
            startAlpha = ( (GraphicDescriberPolygon) startRange).getFillAlpha();
        if (endRange instanceof GraphicDescriberPolygon)
            endAlpha = ( (GraphicDescriberPolygon) endRange).getFillAlpha();

        for (int i = 0; i < ranges.length; i++) {
            // The describer is changed in place, because getGraphicDescriber returns the range's
            // own object. It is then wrapped in a new Range with the same label and value field,
            // and the array is updated in place and also returned.
            GraphicDescriber oldgd = ranges[i].getGraphicDescriber();
            float alpha = startAlpha +
                          ( (float) i /
                           (ranges.length - 1)) * (endAlpha - startAlpha);
            if (oldgd instanceof GraphicDescriberPoint) {
                GraphicDescriberPoint gd = (GraphicDescriberPoint) oldgd;
                gd.setFillPaint(rangeColors[i]);
                gd.setFillAlpha(alpha);
                ranges[i] = new Range((GraphicDescriber) gd,ranges[i].getLabel(),ranges[i].getScaleValueField());
            }
            else if (oldgd instanceof GraphicDescriberPolygon) {
                GraphicDescriberPolygon gd = (GraphicDescriberPolygon) oldgd;
                gd.setFillPaint(rangeColors[i]);
                gd.setFillAlpha(alpha);
                ranges[i] = new Range((GraphicDescriber) gd,ranges[i].getLabel(),ranges[i].getScaleValueField());
            }
            else if (oldgd instanceof GraphicDescriberPolyline) {
                // Polylines take the colour on the border and get no alpha.
                GraphicDescriberPolyline gd = (GraphicDescriberPolyline) oldgd;
                gd.setBorderColor(rangeColors[i]);
                ranges[i] = new Range((GraphicDescriber) gd,ranges[i].getLabel(),ranges[i].getScaleValueField());
            }
        }
        return ranges;
    }

    /**
     * Trasferisce le range di valori con i colori sui oggetti per la
     * visualizzazione della range corrispondente.
     * @param range il vettore dei range da riempire
     * @param rangeValue i limiti dei range
     * @param rangeColors i colori dei range
     */
    protected void setRanges(Range[] range, double[] rangeValue,
                             Color[] rangeColors) {
        // Needs range.length colours and range.length + 1 bounds.
        String methodid = getClass().getName() + ":setRanges: ";
        try {
            for (int i = 0; i < range.length; i++) {
                // Each range gets a fresh clone() of dataType rather than dataType itself.
                if (dataType instanceof GraphicDescriberPoint) {
                    GraphicDescriberPoint gd = (GraphicDescriberPoint) dataType.
                        clone();
                    gd.setBorderColor(Color.black);
                    gd.setFillPaint(rangeColors[i]);
                    // With a single range the bound pair becomes an EQUAL (2) test on
                    // rangeValue[0], which is minValue for every built-in value rule.
                    if (rangeNumber == 1) {
                        range[i] = new Range((GraphicDescriber) gd,null,2,rangeValue[i]);
                    }
                    else {
						// Range i covers rangeValue[i] to rangeValue[i + 1].
						range[i] = new Range((GraphicDescriber) gd,null,rangeValue[i],rangeValue[i + 1]);
						}
                }
                else if (dataType instanceof GraphicDescriberPolygon) {
                    GraphicDescriberPolygon gd = (GraphicDescriberPolygon)
                              dataType.clone();
                    gd.setBorderColor(Color.black);
                    gd.setFillPaint(rangeColors[i]);
                    if (rangeNumber == 1) {
                        range[i] = new Range((GraphicDescriber) gd, null, 2, rangeValue[i]);
                    }
                    else {
                        range[i] = new Range((GraphicDescriber) gd, null, rangeValue[i],
                                             rangeValue[i + 1]);
                    }
                }
                else if (dataType instanceof GraphicDescriberPolyline) {
                    GraphicDescriberPolyline gd = (GraphicDescriberPolyline)
                              dataType.clone();
                    gd.setBorderColor(rangeColors[i]);
                    if (rangeNumber == 1) {
                        range[i] = new Range((GraphicDescriber) gd, null, 2, rangeValue[i]);
                    }
                    else {
                        range[i] = new Range((GraphicDescriber) gd, null, rangeValue[i],
                                             rangeValue[i + 1]);
                    }

                }

            }

        }
        catch (Exception ex) {
            // Any exception stops the filling. The array is still passed to the scale, with null
            // entries from the failed index on.
            ex.printStackTrace();
        }
        this.scale.setRanges(range);
    }

    /**
     * Crea i range utilizzando i valori con la regola equidistributiva con unique range
     */
    protected void setUniqueEqualdistributedRanges() {
        Range[] range = new Range[rangeNumber];
        double[] rangeValue = getEqualdistributedValue(range.length);
        Color[] rangeColors = getLinearColors(range.length);
        setUniqueRanges(range,rangeValue,rangeColors);
     }

    /**
     * Crea i range utilizzando i valori con la regola esponenziale e
     * con i colori della scala lineare con unique range
     */
    protected void setUniqueExponentialRanges() {
        Range[] range = new Range[rangeNumber];
        double[] rangeValue = getExponentialValue(range.length);
        Color[] rangeColors = getLinearColors(range.length);
        setUniqueRanges(range,rangeValue,rangeColors);
    }

    /**
     * Crea i range utilizzando i valori con la regola lineare con unique range
     */
    protected void setUniqueLinearRanges() {
        Range[] range = new Range[rangeNumber];
        double[] rangeValue = getLinearValue(range.length);
        Color[] rangeColors = getLinearColors(range.length);
        setUniqueRanges(range,rangeValue,rangeColors);
    }

    /**
     * Crea i range utilizzando i valori con la regola logaritmica e
     * con i colori della scala lineare con unique range
     */
    protected void setUniqueLogarithmicRanges() {
        Range[] range = new Range[rangeNumber];
        double[] rangeValue = getLogarithmicValue(range.length);
        Color[] rangeColors = getLinearColors(range.length);
        setUniqueRanges(range,rangeValue,rangeColors);
     }

    /**
     * Crea range di tipo uguaglianza, uno per ciascun valore
     * @param range il vettore dei range da riempire
     * @param rangeValue i valori dei range
     * @param rangeColors i colori dei range
     */
    protected void setUniqueRanges(Range[] range, double[] rangeValue, Color[] rangeColors) {
        // Every range is an EQUAL (2) test on rangeValue[i]. Of the rangeNumber + 1 bounds, the
        // last one (exactValue(maxValue)) is never used.
        String methodid = getClass().getName() + ":setRanges: ";
        try {
            for (int i = 0; i < range.length; i++) {
                if (dataType instanceof GraphicDescriberPoint) {
                    GraphicDescriberPoint gd = (GraphicDescriberPoint) dataType.
                        clone();
                    gd.setBorderColor(Color.black);
                    gd.setFillPaint(rangeColors[i]);
                    range[i] = new Range((GraphicDescriber) gd,null,2,rangeValue[i]);
                }
                else if (dataType instanceof GraphicDescriberPolygon) {
                    GraphicDescriberPolygon gd = (GraphicDescriberPolygon)
                              dataType.clone();
                    gd.setBorderColor(Color.black);
                    gd.setFillPaint(rangeColors[i]);
                    range[i] = new Range((GraphicDescriber) gd, null, 2, rangeValue[i]);
                }
                else if (dataType instanceof GraphicDescriberPolyline) {
                    GraphicDescriberPolyline gd = (GraphicDescriberPolyline)
                              dataType.clone();
                    gd.setBorderColor(rangeColors[i]);
                    range[i] = new Range((GraphicDescriber) gd, null, 2, rangeValue[i]);
                }

            }

        }
        catch (Exception ex) {
            // As in setRanges, a failure leaves null entries in the array that is still set on the
            // scale.
            ex.printStackTrace();
        }
        this.scale.setRanges(range);
    }

}
