package app.expression;

import app.error.ScriptException;
import app.error.SyntaxException;
import app.expr.Value;
import app.expr.ValueFunction;
import app.expr.VariableResolver;
import app.expression.operators.ArrayCreation;
import app.expression.operators.ArrayLiteral;
import app.expression.operators.FunctionCall;
import app.expression.operators.Operator;
import app.expression.operators.Reference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses expression text into a tree of operator nodes and evaluates it. Operands are numbers,
 * quoted strings, names, "(...)", array literals "[a, b]" and function calls "f(a, b)"; each may be
 * followed by ".member", ".method(args)" or "[index]". Infix operators bind by their precedence,
 * higher first, left to right; strict operators take "name(args)" or a single operand after them.
 */
public class ExpressionParser implements ValueFunction {

	private static final long serialVersionUID = 1L;

	String text;

	Map functions;

	int pos = 0;

	ValueFunction root;

	/**
	 * @param functions
	 *            holds the invoker of calls to functions that aren't operators, under
	 *            "function_user_defined"
	 */
	public ExpressionParser(String text, Map functions) {
		this.text = text;
		this.functions = functions;
		root = parse(0);
		if( peek() != 0 )
			throw error("unexpected '" + text.charAt(pos) + "'");
	}

	@Override
	public Value apply(VariableResolver resolver) throws ScriptException {
		return root.apply(resolver);
	}

	public String toString() {
		return text;
	}

	ValueFunction parse(int minPrecedence) {
		ValueFunction left = operand();
		String name;
		while( (name = infix()) != null ) {
			Operator op = (Operator)OperatorRegistry.operators.get(name);
			if( op.getPrecedence() < minPrecedence )
				break;
			pos += name.length();
			List args = new ArrayList();
			args.add(left);
			args.add(parse(op.getPrecedence() + 1));
			left = OperatorRegistry.create(op, args);
		}
		return left;
	}

	/**
	 * The longest infix operator name at the position; a word operator only as a whole word.
	 */
	String infix() {
		peek();
		String found = null;
		for(Iterator it = OperatorRegistry.operators.keySet().iterator(); it.hasNext();) {
			String name = (String)it.next();
			int end = pos + name.length();
			if( !((Operator)OperatorRegistry.operators.get(name)).isStrict() && text.startsWith(name, pos)
					&& (found == null || name.length() > found.length())
					&& !(isWord(name.charAt(0)) && end < text.length() && isWord(text.charAt(end))) )
				found = name;
		}
		return found;
	}

	ValueFunction operand() {
		char c = peek();
		ValueFunction node;
		if( c == '(' ) {
			pos++;
			node = parse(0);
			expect(')');
		} else if( c == '[' ) {
			pos++;
			node = new ArrayLiteral(list(']'));
		} else if( c == '\'' || c == '"' ) {
			node = new Literal(string(c));
		} else if( Character.isDigit(c) ) {
			int start = pos;
			while( pos < text.length() && (Character.isDigit(text.charAt(pos))
					|| text.charAt(pos) == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1))) )
				pos++;
			node = new Literal(new BigDecimal(text.substring(start, pos)));
		} else if( Character.isJavaIdentifierStart(c) ) {
			String name = word();
			Operator op = (Operator)OperatorRegistry.operators.get(name);
			if( op != null && op.isStrict() ) {
				List args;
				if( accept('(') ) {
					args = list(')');
				} else {
					args = new ArrayList();
					args.add(operand());
				}
				node = OperatorRegistry.create(op, args);
			} else if( accept('(') ) {
				Object invoker = functions == null ? null : functions.get("function_user_defined");
				if( invoker == null )
					throw error("unknown function " + name);
				List args = list(')');
				node = new FunctionCall(name, args.isEmpty() ? null : args, (FunctionCall.FunctionInvoker)invoker);
			} else {
				node = new Reference(name);
			}
		} else {
			throw error(c == 0 ? "expression expected" : "unexpected '" + c + "'");
		}
		// member, method call or index after the operand
		while( true ) {
			if( accept('.') ) {
				String name = word();
				node = new MemberCall(node, name, accept('(') ? list(')') : null);
			} else if( accept('[') ) {
				node = new ArrayCreation(node, list(']'));
			} else {
				return node;
			}
		}
	}

	List list(char close) {
		List items = new ArrayList();
		if( accept(close) )
			return items;
		do {
			items.add(parse(0));
		} while( accept(',') );
		expect(close);
		return items;
	}

	String string(char quote) {
		StringBuffer out = new StringBuffer();
		for(pos++; pos < text.length(); pos++) {
			char c = text.charAt(pos);
			if( c == quote ) {
				pos++;
				return out.toString();
			}
			if( c == '\\' && ++pos < text.length() ) {
				c = text.charAt(pos);
				c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c;
			}
			out.append(c);
		}
		throw error("string not closed");
	}

	String word() {
		int start = pos;
		while( pos < text.length() && isWord(text.charAt(pos)) )
			pos++;
		if( start == pos )
			throw error("name expected");
		return text.substring(start, pos);
	}

	static boolean isWord(char c) {
		return Character.isJavaIdentifierPart(c);
	}

	/**
	 * Skips spaces and returns the next character, 0 at the end.
	 */
	char peek() {
		while( pos < text.length() && Character.isWhitespace(text.charAt(pos)) )
			pos++;
		return pos < text.length() ? text.charAt(pos) : 0;
	}

	boolean accept(char c) {
		if( peek() != c )
			return false;
		pos++;
		return true;
	}

	void expect(char c) {
		if( !accept(c) )
			throw error("'" + c + "' expected");
	}

	SyntaxException error(String msg) {
		return new SyntaxException(msg + " at " + pos + " in: " + text);
	}

	/**
	 * A number or string written in the expression.
	 */
	static class Literal implements Expression, ValueFunction {

		Object value;

		Literal(Object value) {
			this.value = value;
		}

		public Value apply(VariableResolver resolver) {
			return new Value(value);
		}

		public String toExpressionString() {
			return value instanceof String ? "'" + value + "'" : value.toString();
		}
	}

	/**
	 * "x.name" reads a map key or a bean getter; "x.name(args)" calls a public method of x's value
	 * whose parameters take the arguments (numbers are converted to the parameter's type).
	 */
	static class MemberCall implements Expression, ValueFunction {

		ValueFunction target;

		String name;

		List args;

		MemberCall(ValueFunction target, String name, List args) {
			this.target = target;
			this.name = name;
			this.args = args;
		}

		public Value apply(VariableResolver resolver) throws ScriptException {
			Object obj = target.apply(resolver).getValue();
			if( obj == null )
				throw new ScriptException("null value in " + toExpressionString());
			try {
				if( args == null ) {
					if( obj instanceof Map )
						return new Value(((Map)obj).get(name));
					String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
					return new Value(visible(obj.getClass().getMethod(getter), obj.getClass()).invoke(obj));
				}
				Object[] values = new Object[args.size()];
				for(int i = 0; i < values.length; i++) {
					values[i] = ((ValueFunction)args.get(i)).apply(resolver).getValue();
				}
				Method[] methods = obj.getClass().getMethods();
				for(int i = 0; i < methods.length; i++) {
					Object[] params = methods[i].getName().equals(name) ? convert(values, methods[i].getParameterTypes()) : null;
					if( params != null )
						return new Value(visible(methods[i], obj.getClass()).invoke(obj, params));
				}
			} catch (ScriptException e) {
				throw e;
			} catch (Exception e) {
				throw new ScriptException(toExpressionString(), e);
			}
			throw new ScriptException("no method for " + toExpressionString());
		}

		/**
		 * The method as found on a public class or interface of c, so that it can be invoked on a
		 * value whose own class isn't public (a map's key set, an iterator); m when there is none.
		 */
		static Method visible(Method m, Class c) {
			for(; c != null; c = c.getSuperclass()) {
				Class[] types = c.getInterfaces();
				for(int i = -1; i < types.length; i++) {
					Class t = i < 0 ? c : types[i];
					try {
						if( Modifier.isPublic(t.getModifiers()) )
							return t.getMethod(m.getName(), m.getParameterTypes());
					} catch (NoSuchMethodException e) {
						// not on this one
					}
				}
			}
			return m;
		}

		/**
		 * The values as arguments for these parameter types, or null when they don't fit.
		 */
		static Object[] convert(Object[] values, Class[] types) {
			if( values.length != types.length )
				return null;
			Object[] out = new Object[values.length];
			for(int i = 0; i < values.length; i++) {
				Object v = values[i];
				Class t = types[i];
				if( v instanceof Number && t.isPrimitive() ) {
					Number n = (Number)v;
					if( t == int.class )
						v = new Integer(n.intValue());
					else if( t == long.class )
						v = new Long(n.longValue());
					else if( t == double.class )
						v = new Double(n.doubleValue());
					else
						return null;
				} else if( t.isPrimitive() ? !(t == boolean.class && v instanceof Boolean) : v != null && !t.isInstance(v) ) {
					return null;
				}
				out[i] = v;
			}
			return out;
		}

		public String toExpressionString() {
			String out = ((Expression)target).toExpressionString() + "." + name;
			if( args != null ) {
				out += "(";
				for(int i = 0; i < args.size(); i++) {
					out += (i == 0 ? "" : ", ") + ((Expression)args.get(i)).toExpressionString();
				}
				out += ")";
			}
			return out;
		}
	}
}
