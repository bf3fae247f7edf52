package j3.util;

/**
 *   This is a working substitute for java.util.Vector to deal with 8-byte reals stored as double variables.
 *   It has been introduced because the use of this kind of object is very expensive in term of memory 
 *   because of the wrapper objects.
 */

public class DoubleVector {
	private int elementCount;
	private double elementData[] = null;

/**
 * DoubleVector constructor.
 */
public DoubleVector() {
	// Number of slots in use; entries at or past this index in elementData are not part of the
	// vector.
	elementCount=0;
	elementCount=0;
	elementData=new double [10];
}

/**
 *   Add the specified value to the end of this vector
 */
public void addElement(double elem) {
	ensureCapacity(elementCount+1);
	elementData[elementCount]=elem;
	elementCount++;
}

/**
 *  Tests if the specified object is a component in this vector
 */
public boolean contains(double elem) {
	for (int i=0; i<elementCount; i++) {
		// Plain == comparison: NaN never matches, and 0.0 matches -0.0.
		if (elem==elementData[i]) {
			return true;
		}
	}
	return false;
}

/**
 *   Increases the capacity of this vector (if necessary) to 
 *	ensure that it can hold atleast the number of components 
 *    specified by the minimum capacity argument
 */
protected void ensureCapacity(int newCap) { 
	double newelem[];
	if (newCap<=elementData.length) {
		return;
	}
	// Callers only ask for one more slot, so one doubling is enough, e.g. capacity 10 becomes 20
	// for the eleventh value.
	newelem=new double[elementData.length*2];
	System.arraycopy(elementData,0,newelem,0,elementData.length);
	elementData=newelem;
}

/**
 *   Tests if this vector is empty
 */
public boolean isEmpty() {
	return elementCount == 0;
}

/**
 *   Removes all elements of this vector
 */
public void removeAllElements() {
	elementCount=0;
	elementData=new double[10];
}

/**
 *   Return all elements of this vector as an array
 */
public double[] toArray() {
	// An empty vector yields null, not a zero-length array.
	if (elementCount == 0) {
		return null;
	}
	double[] outarr=new double [elementCount];
	System.arraycopy(elementData,0,outarr,0,elementCount);
	return outarr;
}
}
