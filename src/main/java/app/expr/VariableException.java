/*
 * Unchecked exception that VariableResolver.resolve declares for a name it cannot resolve; it
 * extends RuntimeException directly, so handlers that catch UtilException do not catch it.
 */
package app.expr;

/**
 * 如果变量表达式中没有已知变量，则抛出这个异常。
 * 
 *
 */
public class VariableException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public VariableException(String message) {
        super(message);
    }

    public VariableException(String message, Exception cause) {
        super(message, cause);
    }
}
