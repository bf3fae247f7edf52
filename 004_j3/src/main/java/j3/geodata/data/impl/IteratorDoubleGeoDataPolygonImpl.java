/*
 * Iterates over the polygon records of several shape files in turn, stopping only on polygons
 * whose bounding box intersects a search box {minX, minY, maxX, maxY}. Each shape reader is paired
 * by array index with an index reader that yields record offsets. providerIndex selects the
 * current pair, objectIndex counts entries within it, and currentOffset holds the latest offset.
 * The box, part, point and count accessors share one lazy decode, which currentObject marks as
 * done for the current position. The constructor and reset move to the first match, and next moves
 * to the following one. Each pair is closed once its index is exhausted, and after the last pair
 * done is true and both indexes are -1.
 */
package j3.geodata.data.impl;

import com.fennovik.geodata.shape.NoSuchPointsException;
import com.fennovik.geodata.shape.SIFRecordOffset;
import com.fennovik.geodata.shape.ShapeFilePolygonReader;
import com.fennovik.geodata.shape.ShapeIndexFileReader;

import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;

import java.io.IOException;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Iterator over the polygons of a set of shape files whose bounding box
 * intersects a search box
 */
public final class IteratorDoubleGeoDataPolygonImpl implements
	IteratorDoubleGeoDataPolygon {

    /**
     * Latest offset from the current index reader; the accessors decode the record stored there.
     */
    private SIFRecordOffset currentOffset;
    /**
     * Null until some accessor decodes the current record; advance clears it, so the first
     * accessor called decodes and the rest reuse the reader's decoded state.
     */
    private Object currentObject;
    private boolean done;
    private ShapeIndexFileReader[] indexReaders;
    private ShapeFilePolygonReader[] shapeReaders = null;
    /**
     * Selects the current shape/index reader pair; -1 once done.
     */
    private int providerIndex;
    /**
     * 0 for a provider's first entry, incremented by advance and reset to 0 on switching provider;
     * -1 once done.
     */
    private int objectIndex;
    /**
     * Search box {minX, minY, maxX, maxY}, tested with inclusive bounds.
     */
    private double[] searchBox = null;

    /**
     * @param shapeReaders
     *            The shape file readers
     * @param indexReaders
     *            The matching shape index readers
     * @param searchBox
     *            The search box as {minX, minY, maxX, maxY}
     */
    IteratorDoubleGeoDataPolygonImpl(ShapeFilePolygonReader[] shapeReaders,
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
		// Get the current box, and check bbox
		double[] box = this.currentBoxDouble();

		// Overlap test on bounding boxes, not shapes. With search box {0,0,5,5}: box {4,4,10,10}
		// passes (4<=5, 10>=0, 4<=5, 10>=0) and stops here; box {6,0,8,2} fails on 6<=5 and
		// advance moves on.
		if (box[0] <= searchBox[2] && box[2] >= searchBox[0]
			&& box[1] <= searchBox[3] && box[3] >= searchBox[1]) {
		    return;
		} else {
		    this.advance();
		}
	    } // while
	} catch (RuntimeException e) {
	    // Any runtime failure while decoding ends iteration instead of escaping the constructor.
	    done = true;
	    providerIndex = -1;
	    objectIndex = -1;
	} // catch
    }

    /**
     * {@inheritDoc}
     */
    public double[] currentBoxDouble() throws NoSuchElementException,
	    NoSuchPointsException {
	try {
	    // This decode block recurs in every current* accessor, so they can be called in any order
	    // for one position.
	    if (currentObject == null) {
		currentObject = shapeReaders[providerIndex]
			.nextObjectWithoutHeader(currentOffset.getOffset());
	    }
	} catch (java.io.IOException e) {
	    // I/O errors become NoSuchElementException, which next, reset and the constructor catch as
	    // RuntimeException.
	    throw new java.util.NoSuchElementException();
	}
	// The intersection tests read this array as {minX, minY, maxX, maxY}.
	return shapeReaders[providerIndex].getPolygonBox();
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

    public int currentNumberParts() throws NoSuchElementException,
	    NoSuchPointsException {
	try {
	    if (currentObject == null) {
		currentObject = shapeReaders[providerIndex]
			.nextObjectWithoutHeader(currentOffset.getOffset());
	    }
	} catch (java.io.IOException e) {
	    throw new java.util.NoSuchElementException();
	}
	// Number of parts, as decoded by the reader for the current record.
	return shapeReaders[providerIndex].getPolygonNumberParts();
    }

    /**
     * {@inheritDoc}
     */

    public int currentNumberPoints() throws NoSuchElementException,
	    NoSuchPointsException {
	{
	    try {
		if (currentObject == null) {
		    currentObject = shapeReaders[providerIndex]
			    .nextObjectWithoutHeader(currentOffset.getOffset());
		}
	    } catch (java.io.IOException e) {
		throw new java.util.NoSuchElementException();
	    }
	    // Total point count of the current polygon across all its parts.
	    return shapeReaders[providerIndex].getPolygonNumberPoints();
	}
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

    public int[] currentParts() throws NoSuchElementException,
	    NoSuchPointsException {
	try {
	    if (currentObject == null) {
		currentObject = shapeReaders[providerIndex]
			.nextObjectWithoutHeader(currentOffset.getOffset());
	    }
	} catch (java.io.IOException e) {
	    throw new java.util.NoSuchElementException();
	}
	// Part data of the current record, as decoded by the reader.
	return shapeReaders[providerIndex].getPolygonParts();
    }

    /**
     * {@inheritDoc}
     */
    public double[][] currentPointsDouble() throws NoSuchElementException,
	    NoSuchPointsException {
	try {
	    if (currentObject == null) {
		currentObject = shapeReaders[providerIndex]
			.nextObjectWithoutHeader(currentOffset.getOffset());
	    }
	} catch (java.io.IOException e) {
	    throw new java.util.NoSuchElementException();
	}
	// The points of the current polygon as decoded by the reader.
	return shapeReaders[providerIndex].getPolygonPoints();
    }

    public void dispose() {
	try {
	    // Closes every pair, including those already closed when their index ran out.
	    for (int i = 0; i < shapeReaders.length; i++) {
		shapeReaders[i].close();
	    }
	    for (int j = 0; j < indexReaders.length; j++) {
		indexReaders[j].close();
	    }

	} // try
	catch (java.io.IOException ex) {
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

		this.advance();
		// advance sets done once the last provider is exhausted and no following provider has
		// index entries.
		if (this.isDone()) { // the next polygon does not exist
		    providerIndex = -1;
		    objectIndex = -1;
		    return; // so end it.
		}
		// Get Box coordinates
		double[] box = this.currentBoxDouble();

		// check bbox.
		if (box[0] <= searchBox[2] && box[2] >= searchBox[0]
			&& box[1] <= searchBox[3] && box[3] >= searchBox[1]) {
		    return; // found it.
		}
	    } // do
	    while (true); // until found one
	} catch (RuntimeException e) {
	    // Decoding failures end iteration silently; callers see only isDone turning true.
	    done = true;
	    providerIndex = -1;
	    objectIndex = -1;
	} // catch
    }

    /**
     * Moves to the next index entry. When the current index runs out, it closes that pair, skips
     * every following provider with no entries, and sets objectIndex to 0 on the first provider
     * that has one. If none remains, it marks the iterator done with both indexes -1.
     */
    private void advance() {
	// Reset object for lazy decoding
	currentObject = null;

	// Read next offset entry
	try {
	    currentOffset = (SIFRecordOffset) indexReaders[providerIndex].next();
	    objectIndex++;
	} // try
	catch (java.util.NoSuchElementException e) {
	    try {
		indexReaders[providerIndex].close();
		shapeReaders[providerIndex].close();
	    } // try
	    catch (java.io.IOException ex) {
		Logger.getLogger("j3.geodata.data").log(Priority.WARN,
			"shape file not closed regularly", ex);
	    }
	    providerIndex++;
	    // The && order keeps startProvider from being called once providerIndex is past the last
	    // pair.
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
	} // catch
    }

    /**
     * Returns true with currentOffset on the provider's first entry, or false after closing both
     * readers of an empty provider.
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

	    } // try
	    catch (java.io.IOException ex) {
		Logger.getLogger("j3.geodata.data").log(Priority.WARN,
			"shape file not closed regularly", ex);
	    }
	}
	return tmp;
    }

    /**
     * Closes every reader, then clears the cached record and offset and repeats the constructor's
     * start-up from provider 0 with the new search box.
     */
    void reset(double[] searchBox) {
	try {
	    for (int i = 0; i < shapeReaders.length; i++) {
		shapeReaders[i].close();
	    }
	    for (int j = 0; j < indexReaders.length; j++) {
		indexReaders[j].close();
	    }

	} // try
	catch (java.io.IOException ex) {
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
	    // Same intersection skip as the constructor, so after reset the iterator stands on the
	    // first polygon that overlaps the new box.
	    while (!this.isDone()) {
		// Get the current box, and check bbox
		double[] box = this.currentBoxDouble();

		if (box[0] <= searchBox[2] && box[2] >= searchBox[0]
			&& box[1] <= searchBox[3] && box[3] >= searchBox[1]) {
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
