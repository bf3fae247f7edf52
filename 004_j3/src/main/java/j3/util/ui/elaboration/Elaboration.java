/*
 * Reduces a float array to one value. toString supplies the combo-box label.
 */
package j3.util.ui.elaboration;

public interface Elaboration {
	public float compute(float[] x);
	public String getName();
	public String toString();
}
