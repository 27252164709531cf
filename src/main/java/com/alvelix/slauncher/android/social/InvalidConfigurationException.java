/*
 * A checked exception; Connection's constructor throws it when the social or payment URL is empty.
 */
package com.alvelix.slauncher.android.social;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}
}
