/*
 * One constant, so PRODUCTION is the only mode that a caller can pass.
 */
package com.alvelix.slauncher.android;

public enum ServerMode {
	PRODUCTION
}
