/*
 * Thrown by the writer's add methods when its shape type is not the one the method writes. The
 * constructors only pass the message and cause on.
 */
package com.fennovik.geodata.shape;

/**
 * Eccezione di tipo non valido.
 * 
 */
public class ShapeTypeNotValidException extends Exception {

    public ShapeTypeNotValidException(Throwable cause) {
        super(cause);
    }

    public ShapeTypeNotValidException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ShapeTypeNotValidException(String msg) {
        super(msg);
    }

    public ShapeTypeNotValidException() {}
}
