/*
 * Checked exception declared by ElaborationService.executeElaboration; each constructor hands its
 * message and cause unchanged to Exception.
 */
package it.bribelia.ws;

public class ElaborationExecutionException extends Exception {

    public ElaborationExecutionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ElaborationExecutionException(Throwable cause) {
        super(cause);
    }

    public ElaborationExecutionException(String message) {
        super(message);
    }

    /**
     * Message and cause both stay null here.
     */
    public ElaborationExecutionException() {
    }
}
