/*
 * HashMap with a label used as its string form and a separate ordered list of keys; hasKey checks
 * only that list, never the map's own entries.
 */
package app.script.statement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NameList extends HashMap {
	
	private static final long serialVersionUID = 1L;
	
	String label;
	List keys = new ArrayList();

	public NameList(String label) {
		this.label = label;
	}

	public void addKey(String key) {
		this.keys.add(key);
	}
	
	/**
	 * Linear search by equals, so a duplicate key added twice is still simply present.
	 */
	public boolean hasKey(String key) {
		int index = this.keys.indexOf(key);
		return ( index >= 0 );
	}

	public String toString() {
		return label;
	}
	

}
