/*
 * Checked exception subclass of AppException that carries only a message.
 */
package app.exception;

public class AppDetailedException extends AppException {
    public AppDetailedException(String message) {
        super(message);
    }
}
