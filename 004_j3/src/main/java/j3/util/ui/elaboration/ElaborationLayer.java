/*
 * Reports whether elaboration applies and which ElabElement values it offers.
 */
package j3.util.ui.elaboration;

public interface ElaborationLayer {
	boolean isElaborable();
	ElabElement[] getElabElements();
}
