package j3.util.elab;

/**
 * Percentile75. Creates a 75th percentile.  
 */
public final class Percentile75 extends Percentile
{
    /**
     * Creates a new Percentile75.
     *
     */
	public Percentile75()
	{
		// With nine values, val = 6 picks the seventh sorted value.
		super(0.75f);
	}
}
