/*
 * Walks a series of float arrays, takes one output value per step, and reports progress.
 */
package j3.util.ui.elaboration;

public interface ElabDataIterator {
	public float[] getData();
	public float getStatusProgress(); // valore tra 0 e 1
	public void setData(float l);
	public boolean isDone();
	public void next();
}
