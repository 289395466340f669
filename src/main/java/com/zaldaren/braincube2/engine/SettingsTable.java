/*
 * A Hashtable that stores only values of Serializable, String or boxed primitive types; any other
 * value, null included, is dropped, and put returns null instead of storing it or throwing.
 */
package com.zaldaren.braincube2.engine;

import java.util.Hashtable;

public class SettingsTable extends Hashtable {

	public SettingsTable() {
	}

	// Table do not support NULL values.
	public synchronized Object put(Object _key, Object _value) {
		if (_value instanceof Serializable || _value instanceof String || _value instanceof Integer || _value instanceof Long || _value instanceof Boolean || _value instanceof Float
				|| _value instanceof Double || _value instanceof Byte || _value instanceof Short || _value instanceof Character) {
			return super.put(_key, _value);
		}
		return null;
	}
}
