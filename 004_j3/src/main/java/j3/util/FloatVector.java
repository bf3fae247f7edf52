package j3.util;

/**
 *   This is a working substitute for java.util.Vector to deal with 4-byte reals stored as float variables.
 *   It has been introduced because the use of this kind of object is very expensive in term of memory 
 *   because of the wrapper objects.
 */

public class FloatVector {
	private int elementCount;
	private float elementData[] = null;

/**
 * FloatVector constructor.
 */
public FloatVector() {
	elementCount=0;
	elementCount=0;
	elementData=new float [10];
}

/**
 *   Append the specified vector values at the end of this vector
 */
public void addAll(FloatVector vec) {
	// Reads the source's count and array directly; each value goes through addElement, so capacity
	// grows as needed.
	int count=vec.elementCount;
	for (int i=0; i<count; i++) {
		addElement(vec.elementData[i]);
	}
}

/**
 *   Add the specified value to the end of this vector
 */
public void addElement(float elem) {
	ensureCapacity(elementCount+1);
	elementData[elementCount]=elem;
	elementCount++;
}

/**
 *   Tests if the specified object is a component in this vector
 */
public boolean contains(float elem) {
	for (int i=0; i<elementCount; i++) {
		// Plain == comparison: NaN never matches, and 0.0f matches -0.0f.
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
	float newelem[];
	if (newCap<=elementData.length) {
		return;
	}
	// Callers only ask for one more slot, so one doubling is enough, e.g. capacity 10 becomes 20.
	newelem=new float[elementData.length*2];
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
	// Clearing also drops any grown array and restarts at capacity 10.
	elementCount=0;
	elementData=new float[10];
}

/**
 *   Return all elements of this vector as an array
 */
public float[] toArray() {
	// An empty vector yields null, not a zero-length array.
	if (elementCount == 0) {
		return null;
	}
	float[] outarr=new float [elementCount];
	System.arraycopy(elementData,0,outarr,0,elementCount);
	return outarr;
}
}
