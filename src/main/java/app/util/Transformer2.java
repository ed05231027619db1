package app.util;

/**
 * One-method contract that converts an object into another.
 */
public interface Transformer2 {
    /**
     * 转换对象，返回新的对象
     * 
     * @param o
     * @return
     */
    Object transform(Object o);
}
