package j3.geodata.util;

/**
 * Listen for changes in transformations.
 */

public interface TransformChangeListener {

    /**
     * Carries no details of the change; it only signals that one happened.
     */
    public void transformChange();
}
