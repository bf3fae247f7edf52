package j3.util.elab;

import j3.util.ui.elaboration.Elaboration;

import java.util.ResourceBundle;

/**
 * Cumulated quantity. Compute the cumulated quantity of a set of real numbers.
 */
public final class Cumulated implements Elaboration
{
    ResourceBundle i18n = ResourceBundle.getBundle("j3.util.elab.resources.elab");
    
    /**
     * Compute the cumulated quantity.
     * 
     * @param data The array of data to compute.
     *
     * @return The computed data.
     */
    public float compute(float[] data)
    {
        // An empty array returns 0; a null array throws NullPointerException.
        float sum = 0.0f;

        for (int i = 0; i < data.length; i++)
            sum += data[i];

        // There is no overflow check: totals beyond Float.MAX_VALUE become Infinity, e.g. {3e38f,
        // 3e38f}.
        return sum;
    }

    /**
     * Return the elaboration name used in GUI.
     *
     * @return The elaboration name.
     */
    public String getName()
    {
    	return i18n.getString("j3.util.elab.cumulated");
    }

    /**
     * Return the elaboration toString used in GUI.
     *
     * @return The elaboration to string.
     */
    public String toString()
    {
    	return i18n.getString("j3.util.elab.cumulated");
    }
}
