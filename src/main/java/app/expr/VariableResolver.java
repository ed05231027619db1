package app.expr;

import java.io.Serializable;

/**
 * 这个接口返回的对象的表达式中包含的变量名称。
 */
public interface VariableResolver extends Serializable {

    /**
     * 返回命名实体变量或其它对象。
     * 
     * @param name
     *            实体的名称
     * 
     * @return 变量的值或其它对象
     */
    Object resolve(String name) throws VariableException;
}
