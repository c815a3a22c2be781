/*
 * Base checked exception type for the app, built from a message string only.
 */
package app.exception;

public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }
}
