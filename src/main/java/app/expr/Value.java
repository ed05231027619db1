package app.expr;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 表达式函数的结果的值。
 *
 */
public class Value implements Serializable {

    /**
     * Type codes compared by hasType. Integer, Double, Float and BigDecimal all share TYPE_NUMBER,
     * so only getValue tells them apart.
     */
    public static final int TYPE_NUMBER = 1;

    public static final int TYPE_STRING = 2;

    public static final int TYPE_DECIMAL = 3;
    /**
     * 这个类型的值与列表<code>List</code> 一致.
     */
    public static final int TYPE_LIST = 4;

    public static final int TYPE_MAP = 5;

    public static final int TYPE_ARRAY = 6;

    public static final int TYPE_BOOLEAN = 7;

    /**
     * 默认引用类型，通常指一个自定义的Object.
     */
    public static final int TYPE_OBJECT = 100;

    private static final long serialVersionUID = 1L;

    /**
     * Value 的类型
     */
    int type;

    /**
     * 值的引用
     */
    Object value;

    /**
     * 构造一个数字类型的值，值是int类型的值.
     * Integer
     * 
     * @param value
     */
    public Value(int value) {
        type = TYPE_NUMBER;
        this.value = new Integer(value);
    }

    /**
     * 构造一个数字类型的值,值为double类型.
     * 
     * @param value
     */
    public Value(double value) {
        type = TYPE_NUMBER;
        this.value = new Double(value);
    }

    /**
     * 构造一个布尔类型的值.
     * 
     * @param value
     *            布尔值
     */
    public Value(boolean value) {
        this(new Boolean(value));
    }

    /**
     * 构造一个基础类型的值
     * 值的对象为这些类型：BigDecimal, Integer, Double,
     * Float, String, List, Map, BigDecimal[][], BigDecimal[],
     * Boolean.
     * 
     * @param value
     *            值的实例
     */
    public Value(Object value) {
        // Set the type based on the value
        if (value instanceof BigDecimal) {
            type = TYPE_NUMBER;
        }
        else if (value instanceof BigInteger) {
            type = TYPE_NUMBER;
        }
        else if (value instanceof Integer) {
            type = TYPE_NUMBER;
        }
        else if (value instanceof Float) {
            type = TYPE_NUMBER;
        }
        else if (value instanceof Double) {
            type = TYPE_NUMBER;
        }
        else if (value instanceof Boolean) {
            type = TYPE_BOOLEAN;
        }
        else if (value instanceof List) {
            type = TYPE_LIST;
        }
        else if (value instanceof BigDecimal[][]) {
            // BigDecimal[][] and BigDecimal[] are distinct array types, so the order of these two
            // tests does not matter.
            type = TYPE_ARRAY;
        }
        else if (value instanceof BigDecimal[]) {
            type = TYPE_ARRAY;
        }
        else if (value instanceof Map) {
            type = TYPE_MAP;
        }
        else if (value instanceof String) {
            type = TYPE_STRING;
        }
        else if (value instanceof Date) {
            // type is left unset
        }
        else {
            // Null also lands here, because instanceof is false for null. The result is
            // TYPE_OBJECT with a null value, and asString then throws NullPointerException.
            type = TYPE_OBJECT;
        }

        this.value = value;
    }

    /**
     * 这个值有这样的类型。
     * 
     * @param type
     *            值类型
     * 
     * @return 如果这个值将有这样的类型或false。
     */
    public boolean hasType(int type) {
        return (this.type == type);
    }

    /**
     * 这个值是数字类型。
     * 
     * @return 如果类型是数字可以返回true,否则返回false
     */
    public boolean isNumber() {
        return hasType(TYPE_NUMBER);
    }

    /**
     * 返回这个值的decimal形式，<code>asDouble</code> 和 <code>asInt</code> 基于它。
     * 
     * @return
     */
    public BigDecimal asDecimal() {
        return toDecimal(value);
    }

    /**
     * 返回这个值的对象Object.
     * 
     * @return
     */
    public Object getValue() {
        return value;
    }

    /**
     * 返回这个值的字符串形式.
     * 
     * @return 字符串形式
     */
    public String asString() {
        return value.toString();
    }

    /**
     * 返回一个整型的值
     * 
     * @return
     */
    public int asInt() {
        // intValue truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return asDecimal().intValue();
    }

    /**
     * 返回这个值的double型
     * 
     * @return
     */
    public double asDouble() {
        return asDecimal().doubleValue();
    }

    /**
     * 返回这个值的布尔型<code>Boolean</code>.
     * 
     * @return
     */
    public boolean asBoolean() {
        boolean isTrue = false;

        if (value instanceof Boolean) {
            isTrue = ((Boolean) value).booleanValue();
        }
        else {
            isTrue = (asDecimal().intValue() != 0);
        }

        return isTrue;
    }

    /**
     * 这个值相等的另一个值
     * 
     * @param other
     */
    public boolean isEqualTo(Value other) {
        boolean isEqual = false;

        if (isNumber() && other.isNumber()) {
            // compareTo ignores scale, so 2.0 and 2 are equal here, although BigDecimal.equals
            // would say they differ.
            isEqual = (asDecimal().compareTo(other.asDecimal()) == 0);
        }
        else if (hasType(TYPE_STRING) && other.hasType(TYPE_STRING)) {
            isEqual = getValue().equals(other.getValue());
        }

        // Any other pairing yields false, including two booleans or a number with a string.
        return isEqual;
    }

    /**
     * 返回值的类型
     * 
     * @return
     */
    public int getType() {
        return type;
    }

    /**
     * 把一个对象的值放到decimal
     * 
     * @param value
     *            对象
     * 
     * @return 返回decimal对象值
     */
    public static BigDecimal toDecimal(Object value) {

        // Only these five types are converted. Any other object, strings included, reaches the
        // final cast unchanged.
        if (value instanceof BigDecimal) {
            value = (BigDecimal) value;
        }
        else if (value instanceof BigInteger) {
            value = new BigDecimal((BigInteger) value);
        }
        else if (value instanceof Integer) {
            value = Value.decimalFromInt(((Integer) value).intValue());
        }
        else if (value instanceof Float) {
            value = Value.decimalFromFloat(((Float) value).floatValue());
        }
        else if (value instanceof Double) {
            // The string route keeps the printed digits: 0.1 becomes 0.1, not the long binary
            // expansion that new BigDecimal(double) produces.
            value = Value.decimalFromDouble(((Double) value).doubleValue());
        }

        return (BigDecimal) value;
    }

    /**
     * Create a BigDecimal from the specified integer.
     * 
     * @param value
     *            整型的值
     * 
     * @return 创建一个decimal
     */
    public static BigDecimal decimalFromInt(int value) {
        return new BigDecimal(String.valueOf(value));
    }

    /**
     * Create a BigDecimal from the specified float.
     * 
     * @param value
     *            the value as a float
     * 
     * @return a BigDecimal representing the floating value
     */
    public static BigDecimal decimalFromFloat(float value) {
        // built from the string form, so the decimal digits of the float are kept
        return new BigDecimal(String.valueOf(value));
    }

    /**
     * Create a BigDecimal from the specified double.
     * 
     * @param value
     *            the value as a double
     * 
     * @return a BigDecimal representing the floating value
     */
    public static BigDecimal decimalFromDouble(double value) {
        // built from the string form, so the decimal digits of the double are kept
        return new BigDecimal(String.valueOf(value));
    }
}
