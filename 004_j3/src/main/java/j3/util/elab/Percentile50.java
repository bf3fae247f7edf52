package j3.util.elab;

/**
 * Percentile50. Creates a 50th percentile.  
 */
public final class Percentile50 extends Percentile
{
    /**
     * Creates a new Percentile50.
     *
     */
	public Percentile50()
	{
		// With nine values, val = 4 picks the fifth sorted value, the median.
		super(0.5f);
	}
}
