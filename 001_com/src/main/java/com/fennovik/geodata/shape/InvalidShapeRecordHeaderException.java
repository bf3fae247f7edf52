/*
 * Checked exception carrying an optional message, with one constructor for each case.
 */
package com.fennovik.geodata.shape;

public class InvalidShapeRecordHeaderException extends Exception {
    public InvalidShapeRecordHeaderException(String text) {
        super(text);
    }
    public InvalidShapeRecordHeaderException() {}
}
