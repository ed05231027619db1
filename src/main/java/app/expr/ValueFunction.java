package app.expr;

import java.io.Serializable;

/**
 * 根据当前运行环境返回表达式值的函数接口。
 */
public interface ValueFunction extends Serializable {

    /**
     * 返回表达式的值。
     * 
     * @param environment
     *            环境实际上由 <code>VariableResolver</code>
     *            提供。这将允许这个类实现函数可以计算任何
     *            变量表达式。
     * 
     * @return 返回表达式的值
     * 
     * @throws FunctionException
     */
    Value apply(VariableResolver environment) throws FunctionException;
}
