package j3.util.elab;

/**
 * Percentile25. Creates a 25th percentile.  
 */
public final class Percentile25 extends Percentile
{
    /**
     * Creates a new Percentile25.
     *
     */
	public Percentile25()
	{
		// With nine values, val = 8 * 0.25 = 2 picks the third sorted value.
		super(0.25f);
	}
}
