/*
 * Empty info scale filter that reports itself done at once, gives -1 for both indexes and never
 * touches the unset iterator.
 */
package j3.geodata.filter.scale;

final class InfoNullScaleFilter extends InfoScaleFilter

{
	@Override
	public int currentDataProviderIndex() {
		return -1;
	}

	@Override
	public int currentObjectIndex() {
		return -1;
	}

	@Override
	public void dispose()

	{}

	@Override
	public boolean isDone()

	{
		return true;
	}

	@Override
	public void next()

	{}

	@Override
	protected void serachRanges()

	{}
}
