/*
 * Checked exception declared by ElaborationService.getRequestData; its constructors pass message
 * and cause straight to Exception.
 */
package it.bribelia.ws;

public class BuildRequestDataException extends Exception {

    public BuildRequestDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public BuildRequestDataException(Throwable cause) {
        super(cause);
    }

    public BuildRequestDataException(String message) {
        super(message);
    }

    /**
     * Leaves both message and cause null.
     */
    public BuildRequestDataException() {
    }
}
