/*
 * Unchecked base exception for the utility code. Its constructors take a message, a cause, or
 * both, and pass them to RuntimeException.
 */
package app.util;

/**
 * 工具异常
 * 
 *
 */
public class UtilException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UtilException(String mesg) {
        super(mesg);
    }

    public UtilException(Exception cause) {
        super(cause);
    }

    public UtilException(String mesg, Exception cause) {
        super(mesg, cause);
    }
}
