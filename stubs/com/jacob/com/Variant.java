/*
 * Stand-in for JACOB's Variant, for machines without Windows and Excel: it only holds a value.
 */
package com.jacob.com;

public class Variant {

	private final Object value;

	public Variant(Object value) {
		this.value = value;
	}

	public Dispatch toDispatch() {
		return (Dispatch) value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
