/*
 * Empty scale filter returned when no real iterator applies. It is done from the start, reports -1
 * for both indexes and has no describer.
 */
package j3.geodata.filter.scale;

import j3.util.rendering.GraphicDescriber;

final class NullScaleFilter extends ScaleFilterGeoData

{

	NullScaleFilter()

	{
		// All nulls go to the base constructor, which calls serachRanges. The empty override below
		// keeps that call from reaching the null iterator.
		super(null, null, null);
	}

	/**
	 * @see j3.geodata.filter.scale.ScaleFilterGeoData#currentDataProviderIndex()
	 */
	@Override
	public int currentDataProviderIndex()

	{
		return -1;
	}

	/**
	 * @see j3.geodata.filter.scale.ScaleFilterGeoData#currentGraphicDescriber()
	 */
	@Override
	public GraphicDescriber currentGraphicDescriber()

	{
		return null;
	}

	/**
	 * @see j3.geodata.filter.scale.ScaleFilterGeoData#currentObjectIndex()
	 */
	@Override
	public int currentObjectIndex()

	{
		return -1;
	}

	/**
	 * @see j3.geodata.filter.scale.ScaleFilterGeoData#dispose()
	 */
	@Override
	public void dispose()

	{}

	/**
	 * @see j3.geodata.filter.scale.ScaleFilterGeoData#isDone()
	 */
	@Override
	public boolean isDone()

	{
		return true;
	}

	/**
	 * @see j3.geodata.filter.scale.ScaleFilterGeoData#next()
	 */
	@Override
	public void next()

	{}

	/**
	 * @see j3.geodata.filter.scale.ScaleFilterGeoData#serachRanges()
	 */
	@Override
	protected void serachRanges()

	{}
}
