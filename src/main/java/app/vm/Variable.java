/*
 * A named, typed slot in the VirtualMachine holding one value. Functions are stored as variables
 * whose elements list holds the parameters, and the machine keys those by name plus parameter
 * count. setValue narrows numbers to Integer when the type is "int", and setElement writes into a
 * one- or two-dimensional double or BigDecimal array held as the value.
 */
package app.vm;

import app.expr.Value;

import java.math.BigDecimal;
import java.util.List;

public class Variable {
	Object value;
	List elements = null;
	String type, name;
	int dimensions;

	public Variable(String type, String name) {
		this(type, 0, name);
	}

	public Variable(String type, int dimensions, String name) {
		this(type, dimensions, name, null);
	}

	public Variable(String type, String name, List elements) {
		this(type, 0, name, elements);
	}

	public Variable(String type, int dimensions, String name,
			List elements) {
		this.type = type;
		this.name = name;
		this.dimensions = dimensions;
		this.elements = elements;
	}

	public boolean hasElements() {
		return elements != null;
	}

	public List getElements() {
		return elements;
	}

	public void setElement(int[] nums, Object obj) {
		if (dimensions == 1) {
			// Other type names or dimension counts leave the value untouched.
			if ("double".equals(type)) {
				((double[]) value)[nums[0]] = new Value(obj).asDouble();
			} else if ("number".equals(type)) {
				((BigDecimal[]) value)[nums[0]] = new Value(obj).asDecimal();
			}
		} else if (dimensions == 2) {
			if ("double".equals(type)) {
				 ((double[][]) value)[nums[0]][nums[1]] = new Value(obj).asDouble();
			} else if ("number".equals(type)) {
				((BigDecimal[][]) value)[nums[0]][nums[1]] = new Value(obj).asDecimal();
			}
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDimensions() {
		return dimensions;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object obj) {
		if ("int".equals(type)) {
			if (obj instanceof BigDecimal) {
				// intValue drops the fraction toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
				this.value = new Integer(((BigDecimal) obj).intValue());
			} else if (obj instanceof Double) {
				this.value = new Integer(((Double) obj).intValue());
			} else if (obj instanceof Float) {
				this.value = new Integer(((Float) obj).intValue());
			} else {
				// Other objects, Integer and Long included, are stored unchanged.
				this.value = obj;
			}
		} else {
			this.value = obj;
		}
	}
}
