package j3.util.elab;

import j3.util.ui.elaboration.Elaboration;

import java.util.Arrays;
import java.util.ResourceBundle;

/**
 * Percentile.<br>Compute the percentile of a set of real numbers.
 */
class Percentile implements Elaboration
{
    ResourceBundle i18n = ResourceBundle.getBundle("j3.util.elab.resources.elab");
    
    private float percentage = 0.0f;

    /**
     * Creates a new Percentile.
     *
     * @param percentage The percentage (between 0 and 1).
     */
    Percentile(float percentage)
    {
    	this.percentage = percentage;
    }

    /**
     * Compute the percentile.
     * 
     * @param data The array of data to compute.
     *
     * @return The computed data.
     */
    public float compute(float[] data)
    {
        // copio il vettore dei dati per non pasticciare l'originale
        float[] sortedData = new float[data.length];
        System.arraycopy(data, 0, sortedData, 0, data.length);

        // ordino il vettore
        Arrays.sort(sortedData, 0, sortedData.length);

        // indice a partire da 0
        int top = sortedData.length - 1;

        // calcolo l'indice interno teorico dove dovrebbe stare il dato
        float val = top * percentage;
        
        // calcolo il base dell'indice
        int base = (int)Math.floor(val);
        
        // Base reaches top only when percentage is 1 or there is one value, so there is no upper
        // neighbour. An empty array leaves the index out of range and throws
        // ArrayIndexOutOfBoundsException.
        if (base < top)
        {
            // estremi dell'intervallo
            float min = sortedData[base];
            // For sorted {1, 2, 4, 8} at 0.5: val = 1.5, base = 1, result 2 + (4 - 2) * 0.5 = 3.
            float max = sortedData[base + 1];
            
            // interpolazione lineare tra gli estremi
            float percentile = min + (max - min) * (val - base);
            
            return percentile;
        }
        else 
            return sortedData[base];
    }

    /**
     * Return the elaboration name used in GUI.
     *
     * @return The elaboration name.
     */
    public String getName()
    {
    	// The cast truncates, so 0.25 shows as 25 and 0.333 would show as 33.
    	return i18n.getString("j3.util.elab.percentile") + (int)(percentage * 100f) + i18n.getString("j3.util.elab.percentagesym");    	
    }

    /**
     * Return the elaboration toString used in GUI.
     *
     * @return The elaboration to string.
     */
    public String toString()
    {
    	return i18n.getString("j3.util.elab.percentile") + (int)(percentage * 100f) + i18n.getString("j3.util.elab.percentagesym");    	
    }
}
