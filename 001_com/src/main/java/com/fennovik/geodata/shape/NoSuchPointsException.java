/*
 * Unchecked exception that the shapefile reader's geometry getters throw when no data can be
 * returned.
 */
package com.fennovik.geodata.shape;

public class NoSuchPointsException extends RuntimeException {
    public NoSuchPointsException(String text) {
        super(text);
    }
    public NoSuchPointsException() {}
}
