package app.expr;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains a set of variables wrapped around a parent {@link VariableResolver}.
 * A name is first looked up in this scope's own variables, then in the parent.
 * 
 *
 */
@Deprecated
public class VariableScope implements VariableResolver, Serializable {

    private static final long serialVersionUID = 1L;

    Map variables = new HashMap();

    VariableResolver parent;

    public VariableScope(VariableResolver parent) {
        this.parent = parent;
    }

    public VariableScope(VariableResolver parent, Object thisValue) {
        this.parent = parent;
        set("this", thisValue);
    }

    public void set(String name, Object value) {
        variables.put(name, value);
    }

    @Override
    public Object resolve(String name) throws VariableException {
        // A name mapped to null counts as absent, so it cannot hide a parent variable of the same
        // name.
        Object value = variables.get(name);

        if (value == null) {
            // With a null parent, any name not set locally throws NullPointerException here.
            value = parent.resolve(name);
        }

        return value;
    }

    /**
     * If resolver is a VariableScope just cast it. Otherwise wraps the resolver in a VariableScope.
     * 
     * @param resolver
     */
    public static VariableScope wrap(VariableResolver resolver) {
    	// An existing scope is returned as is, so set on the result also changes the caller's
    	// scope.
    	return (resolver instanceof VariableScope) ? 
    			(VariableScope) resolver : new VariableScope(resolver);		
    }
}
