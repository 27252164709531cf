/*
 * A name with an untyped value; the server list stores both name and id here as strings.
 */
package com.alvelix.network;

public class PairValue {
	public String name;
	public Object value;

	public PairValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}
}
