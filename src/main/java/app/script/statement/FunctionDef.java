/*
 * Holds a script function's name, return type, parameters and body. The constructor parses only
 * the signature line. create looks up the definition already stored in the Script under the same
 * name and attaches the parsed body to that stored object, so addFunction must have stored it
 * first. invoke runs the body in whatever scope the caller has set up.
 */
package app.script.statement;

import app.parser.CodeParser;
import app.parser.Script;
import app.parser.UnknownCode;
import app.vm.VirtualMachine;
import app.vm.Variable;

import java.util.ArrayList;
import java.util.List;

public class FunctionDef extends UnknownCode {
	
	private String name;
	private String returnType;
	List params = new ArrayList();
	private CodeParser body;

	public FunctionDef(String signature) {
		parseSignature(signature);
	}
	
	public String getReturnType() {
		// "void" is reported as null; any other type text is returned as written.
		if ( "void".equals(returnType) ) {
			return null;
		} else {
			return returnType;
		}
	}

	private void parseSignature(String line) {
		int p1 = line.indexOf("(");
		// The ")" is searched from the "(" position, so the parameter text is whatever lies
		// between the first pair.
		int p2 = line.indexOf(")", p1);

		String paramLine = line.substring(p1+1, p2).trim();

		// Split on single spaces: the first word is skipped, the second is the return type and the
		// third the name, so "X int add(...)" gives returnType "int" and name "add".
		String[] parts = line.substring(0, p1).trim().split("[ ]");

		returnType = parts[1];
		name = parts[2];

		if ( !"".equals(paramLine) ) {
			String[] params = paramLine.split(",");

			for (int i=0; i<params.length; i++) {
				// Each parameter must be a type and a name separated by one space, e.g. "int a"
				// gives Variable("int", "a").
				String[] vars = params[i].trim().split(" ");
				this.params.add(new Variable(vars[0].trim(), vars[1].trim()));
			}
		}
	}
	
	public void setBody(CodeParser parser) {
		this.body = parser;
	}

	public static FunctionDef create(Script script, String line, CodeParser parser) {
		// temp serves only to read the name; the definition returned and given the body is the one
		// stored in the Script.
		FunctionDef temp = new FunctionDef(line);
		FunctionDef def = script.getFunction(temp.getName());
		
		def.setBody(parser);
		return def;
	}
	
	public String getName() {
		return name;
	}
	
	public List getParams() {
		return params;
	}

	public int getParamCount() {
		return this.params.size();
	}
	
	public String getParamName(int index) {
		return ((Variable)this.params.get(index)).getName();
	}
	

	public Variable getParam(int index) {
		return ((Variable)this.params.get(index));
	}
	

	/**
	 * Lists parameter types only, e.g. "add(int, int)".
	 */
	public String toString() {
		String out = this.name + "(";
		
		for (int i=0; i<this.params.size(); i++) {
			Variable var = (Variable)this.params.get(i);
			out += (i == 0 ? "" : ", ") + var.getType();
		}
		
		out += ")";

		return out;
	}
	 	
	public Object invoke(VirtualMachine vm) {
		return body.invoke(vm);
	}

}
