package j3.util.elab;

import j3.util.ui.elaboration.Elaboration;

import java.util.ResourceBundle;

/**
 * Average. Compute the average of a set of real numbers.
 */
public final class Average implements Elaboration
{
    /**
     * The bundle is loaded when the object is built, so a missing bundle fails construction with
     * MissingResourceException.
     */
    ResourceBundle i18n = ResourceBundle.getBundle("j3.util.elab.resources.elab");
    
    /**
     * Compute the average.
     * 
     * @param data The array of data to compute.
     *
     * @return The computed data.
     */
    public float compute(float[] data)
    {
        // Summing in float loses precision on long arrays.
        float sum = 0.0f;

        for (int i = 0; i < data.length; i++)
            sum += data[i];

        // An empty array gives 0f/0f, which is NaN; for {1, 2, 6} the result is 9 / 3 = 3.
        return sum / data.length;
    }

    /**
     * Return the elaboration name used in GUI.
     *
     * @return The elaboration name.
     */
    public String getName()
    {
    	return i18n.getString("j3.util.elab.average");
    }

    /**
     * Return the elaboration toString used in GUI.
     *
     * @return The elaboration to string.
     */
    public String toString()
    {
    	return i18n.getString("j3.util.elab.average"); 
    }
}
