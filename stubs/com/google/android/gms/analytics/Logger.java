/* Stand-in for Google Analytics' Logger. */
package com.google.android.gms.analytics;

/**
 * Only setLogLevel here, while the real Logger also declares logging methods and more levels.
 */
public interface Logger {
	void setLogLevel(int level);

	interface LogLevel {
		int VERBOSE = 0;
	}
}
