/*
 * Keeps one static map of named values shared across the process; getGlobalString returns null
 * both for absent keys and for values that are not Strings.
 */
package app.message;

import java.util.HashMap;
import java.util.Map;

public class Settings {
	private static Map registry = new HashMap();
	
	public static void setGlobal(String key, Object value){
		registry.put(key, value);
	}
	
	public static String getGlobalString(String key){
		Object obj = getGlobal(key);
		if(obj instanceof String)
			return (String)obj;
		
		return null;
	}
	
	public static Object getGlobal(String key){
		return registry.get(key);
	}
}
