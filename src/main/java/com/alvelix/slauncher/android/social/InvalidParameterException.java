/*
 * A checked exception that carries only a message, with no cause or code.
 */
package com.alvelix.slauncher.android.social;

public class InvalidParameterException extends Exception {
	public InvalidParameterException(String message) {
		super(message);
	}
}
