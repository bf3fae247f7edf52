package j3.util;

/**
 *   This is just a simple vector of integers
 *   It has been introduced because the use of this kind of object is very expensive in term of memory 
 *   because of the wrapper objects.
 *   
 */

public class IntVector {
	private int elementCount;
	private int elementData[] = null;
	public IntVector() {
		elementCount=0;
		elementCount=0;
		elementData=new int [10];
	}
	public void addAll(IntVector vec) {
		for (int i=0; i<vec.elementCount; i++) {
			addElement(vec.elementData[i]);
		}
	}
	public void addElement(int elem) {
		ensureCapacity(elementCount+1);
		elementData[elementCount]=elem;
		elementCount++;
	}
	public boolean contains(int elem) {
		for (int i=0; i<elementCount; i++) {
			if (elem==elementData[i]) {
				return true;
			}
		}
		return false;
	}
	public int elementAt(int idx) {
		// Bounds are checked against elementCount, not the array length, so spare capacity slots
		// are never readable.
		if (idx>=elementCount || idx<0) throw new ArrayIndexOutOfBoundsException();
		return elementData[idx];
	}
	protected void ensureCapacity(int newCap) { 
		int newelem[];
		if (newCap<=elementData.length) {
			return;
		}
		// Callers only ask for one more slot, so one doubling is enough, e.g. capacity 10 becomes
		// 20.
		newelem=new int[elementData.length*2];
		System.arraycopy(elementData,0,newelem,0,elementData.length);
		elementData=newelem;
	}
	public boolean isEmpty() {
		return elementCount == 0;
	}
	public void removeAllElements() {
		elementCount=0;
		elementData=new int[10];
	}
	public int size() {
		return elementCount;
	}
	public int[] toArray() {
		// An empty vector yields null, not a zero-length array.
		if (elementCount == 0) {
			return null;
		}
		int[] outarr=new int [elementCount];
		System.arraycopy(elementData,0,outarr,0,elementCount);
		return outarr;
	}
}
