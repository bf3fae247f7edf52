/*
 * Iterates over the point records of several shape files in turn, stopping only on points inside a
 * search box {minX, minY, maxX, maxY} whose bounds count as inside. Each shape reader is paired by
 * array index with an index reader that yields record offsets. providerIndex selects the current
 * pair, objectIndex counts entries within it, currentOffset holds the latest offset and
 * currentObject caches the decoded record. The constructor and reset move to the first matching
 * point, and next moves to the following one. Each pair is closed once its index is exhausted.
 * After the last pair, done is true and both indexes are -1. dispose closes every reader.
 */
package j3.geodata.data.impl;

import com.fennovik.geodata.shape.NoSuchPointsException;
import com.fennovik.geodata.shape.SIFRecordOffset;
import com.fennovik.geodata.shape.ShapeFilePointReader;
import com.fennovik.geodata.shape.ShapeIndexFileReader;

import j3.geodata.iterators.IteratorDoubleGeoDataPoint;

import java.io.IOException;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Iterator over the points of a set of shape files that lie inside a search box
 */
public final class IteratorDoubleGeoDataPointImpl implements
    IteratorDoubleGeoDataPoint {

    /**
     * Latest offset from the current index reader; currentPointDouble decodes the record stored
     * there.
     */
    private SIFRecordOffset currentOffset;
    /**
     * Null until the current record is decoded; advance clears it so each position is decoded at
     * most once.
     */
    private Object currentObject;
    private boolean done;
    private ShapeIndexFileReader[] indexReaders;
    private ShapeFilePointReader[] shapeReaders = null;
    /**
     * Selects the current shape/index reader pair; -1 once done.
     */
    private int providerIndex;
    /**
     * 0 for a provider's first entry, incremented by advance and reset to 0 on switching provider;
     * -1 once done.
     */
    private int objectIndex;
    private double[] searchBox = null;

    /**
     * @param shapeReaders
     *            The shape file readers
     * @param indexReaders
     *            The matching shape index readers
     * @param searchBox
     *            The search box as {minX, minY, maxX, maxY}
     */
    IteratorDoubleGeoDataPointImpl(ShapeFilePointReader[] shapeReaders,
	    ShapeIndexFileReader[] indexReaders, double[] searchBox) {
	this.searchBox = searchBox;
	// Reset
	this.indexReaders = null;
	done = false;
	providerIndex = 0;
	objectIndex = 0;
	currentOffset = null;
	currentObject = null;

	// Get it
	this.shapeReaders = shapeReaders;
	this.indexReaders = indexReaders;

	// Reset
	done = false;
	providerIndex = 0;
	objectIndex = 0;

	// Start it
	while (!startProvider()) {
	    if (++providerIndex < indexReaders.length) {
		continue;
	    }
	    done = true;
	    providerIndex = -1;
	    objectIndex = -1;
	    return;
	}

	// Skip to the first element
	try {
	    while (!this.isDone()) {
		// Get the current point, and check bbox
		double[] point = this.currentPointDouble();

		// Inclusive test: with box {0,0,5,5}, point (5,5) stops here, while (5.1,5) fails and
		// advance moves on.
		if (point[0] <= searchBox[2] && point[0] >= searchBox[0]
			&& point[1] <= searchBox[3] && point[1] >= searchBox[1]) {
		    return;
		} else {
		    this.advance();
		}
	    } // while
	} catch (RuntimeException e) {
	    // Any runtime failure, including the NoSuchElementException raised for an I/O error, ends
	    // iteration instead of escaping the constructor.
	    done = true;
	    providerIndex = -1;
	    objectIndex = -1;
	} // catch
    }

    /**
     * {@inheritDoc}
     */
    public int currentDataProviderIndex() {
	return providerIndex;
    }

    /**
     * {@inheritDoc}
     */
    public int currentObjectIndex() {
	return objectIndex;
    }

    /**
     * {@inheritDoc}
     */
    public double[] currentPointDouble() throws NoSuchElementException,
	    NoSuchPointsException {
	try {
	    // Decodes lazily at the stored offset; getPoint then reads the point from the reader's
	    // decoded state.
	    if (currentObject == null) {
		currentObject = shapeReaders[providerIndex]
			.nextObjectWithoutHeader(currentOffset.getOffset());
	    }
	} catch (java.io.IOException e) {
	    // An I/O error is turned into NoSuchElementException, which next, reset and the
	    // constructor catch to end iteration.
	    throw new java.util.NoSuchElementException();
	}
	return shapeReaders[providerIndex].getPoint();
    }

    public void dispose() {
	try {
	    // Closes every pair, including those advance already closed after they ran out.
	    for (int i = 0; i < shapeReaders.length; i++) {
		shapeReaders[i].close();
	    }
	    for (int j = 0; j < indexReaders.length; j++) {
		indexReaders[j].close();
	    }

	} catch (java.io.IOException ex) {
	    Logger.getLogger("j3.geodata.data").log(Priority.WARN,
		    "shape file not closed regularly", ex);
	}
    }

    public final void finalize() {
	this.dispose();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDone() {
	return done;
    }

    /**
     * {@inheritDoc}
     */
    public void next() {
	try {
	    do {

		// Repeats until a point falls in the box or advance marks the iterator done.
		this.advance();
		if (this.isDone()) { // the next point does not exist
		    providerIndex = -1;
		    objectIndex = -1;
		    return; // so end it.
		}
		// Get point coordinate
		double[] point = this.currentPointDouble(); //

		// check bbox.
		if (point[0] <= searchBox[2] && point[0] >= searchBox[0]
			&& point[1] <= searchBox[3] && point[1] >= searchBox[1]) {
		    return; // found it.
		}
	    } // do
	    while (true); // until found one
	} catch (RuntimeException e) {
	    done = true;
	    providerIndex = -1;
	    objectIndex = -1;
	} // catch
    }

    /**
     * Moves to the next index entry; when the current index runs out, it closes that pair and
     * skips to the next provider with entries. Example: provider 0 with two entries gives
     * objectIndex 0 and 1; the third call fails, provider 1 loads its first offset, and the
     * position becomes providerIndex 1, objectIndex 0.
     */
    private void advance() {
	// Reset object for lazy decoding
	currentObject = null;

	// Read next offset entry
	try {
	    currentOffset = (SIFRecordOffset) indexReaders[providerIndex].next();
	    objectIndex++;
	} catch (java.util.NoSuchElementException e) {
	    try {
		indexReaders[providerIndex].close();
		shapeReaders[providerIndex].close();
	    } catch (java.io.IOException ex) {
		Logger.getLogger("j3.geodata.data").log(Priority.WARN,
			"shape file not closed regularly", ex);
	    }
	    providerIndex++;
	    // startProvider has already loaded the new provider's first offset, so objectIndex is set
	    // to 0 rather than incremented.
	    while (providerIndex < indexReaders.length && !startProvider()) {
		providerIndex++;
	    }
	    if (providerIndex >= indexReaders.length) {
		done = true;
		providerIndex = -1;
		objectIndex = -1;
		return;
	    }
	    objectIndex = 0;
	}
    }

    /**
     * Returns true with currentOffset set to the provider's first entry, or false after closing
     * both readers of an empty provider.
     */
    private boolean startProvider() {

	boolean tmp = true;
	try {
	    currentOffset = (SIFRecordOffset) indexReaders[providerIndex].next();
	} // try
	catch (java.util.NoSuchElementException e) {
	    tmp = false;
	    try {
		indexReaders[providerIndex].close();
		shapeReaders[providerIndex].close();

	    } catch (java.io.IOException ex) {
		Logger.getLogger("j3.geodata.data").log(Priority.WARN,
			"shape file not closed regularly", ex);
	    }
	}
	return tmp;
    }

    /**
     * Closes every reader, then runs the constructor's start-up again from provider 0 with the new
     * search box.
     */
    void reset(double[] searchBox) {
	try {
	    for (int i = 0; i < shapeReaders.length; i++) {
		shapeReaders[i].close();
	    }
	    for (int j = 0; j < indexReaders.length; j++) {
		indexReaders[j].close();
	    }

	} catch (java.io.IOException ex) {
	    Logger.getLogger("j3.geodata.data").log(Priority.WARN,
		    "shape file not closed regularly", ex);
	}

	// Reset
	currentOffset = null;
	currentObject = null;
	this.searchBox = searchBox;
	done = false;
	providerIndex = 0;
	objectIndex = 0;

	// Start it
	while (!startProvider()) {
	    if (++providerIndex < indexReaders.length) {
		continue;
	    }
	    done = true;
	    providerIndex = -1;
	    objectIndex = -1;
	    return;
	}

	// Skip to the first element
	try {
	    // Same skip loop as the constructor, so after reset the iterator stands on the first point
	    // inside the new box.
	    while (!this.isDone()) {
		// Get the current point, and check bbox
		double[] point = this.currentPointDouble();

		if (point[0] <= searchBox[2] && point[0] >= searchBox[0]
			&& point[1] <= searchBox[3] && point[1] >= searchBox[1]) {
		    return;
		} else {
		    this.advance();
		}
	    } // while
	} catch (RuntimeException e) {
	    done = true;
	    providerIndex = -1;
	    objectIndex = -1;
	} // catch
    }
}
