/*
 * Unchecked exception for failures inside expression functions; because it extends UtilException,
 * any handler that catches UtilException also catches it.
 */
package app.expr;

import app.util.UtilException;

/**
 * An exception raised by a Function.
 * 
 *
 */
public class FunctionException extends UtilException {

    private static final long serialVersionUID = 1L;

    public FunctionException(String msg) {
        super(msg);
    }

    public FunctionException(String msg, Exception cause) {
        super(msg, cause);
    }
}
