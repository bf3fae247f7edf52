/*
 * Point variant of the shared info scale filter. It keeps the base class's walk past objects that
 * cannot be drawn and passes point coordinate requests, in float or double, to the attached
 * iterator.
 */
package j3.geodata.filter.scale;

import com.fennovik.geodata.shape.NoSuchPointsException;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;

import java.util.NoSuchElementException;

final class InfoScaleFilterPoint extends InfoScaleFilter implements
		IteratorDoubleGeoDataPoint, IteratorFloatGeoDataPoint

{
	private IteratorDoubleGeoDataPoint iterDoublePoint = null;
	private IteratorFloatGeoDataPoint iterFloatPoint = null;

	public double[] currentPointDouble() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterDoublePoint.currentPointDouble();
	}

	public float[] currentPointFloat() throws NoSuchElementException,
			NoSuchPointsException

	{
		return iterFloatPoint.currentPointFloat();
	}

	@Override
	void setGeoDataIterator(GeoDataIterator iter)

	{
		super.setGeoDataIterator(iter);
		// Each precision field is updated only when the new iterator implements that flavour;
		// otherwise it keeps the reference from an earlier attachment.
		if (iter instanceof IteratorDoubleGeoDataPoint)
			iterDoublePoint = (IteratorDoubleGeoDataPoint) iter;
		if (iter instanceof IteratorFloatGeoDataPoint)
			iterFloatPoint = (IteratorFloatGeoDataPoint) iter;
	}
}
