/*
 * An immutable code and text pair; toString gives only the text, which the screens put in dialogs
 * and toasts.
 */
package com.alvelix.slauncher.android.lang;

/**
 * An error code with the text that players see.
 */
public class Error {
	private final int mCode;
	private final String mDescription;

	public Error(int code, String description) {
		mCode = code;
		mDescription = description;
	}

	public int getCode() {
		return mCode;
	}

	public String getDescription() {
		return mDescription;
	}

	@Override
	public String toString() {
		return mDescription;
	}
}
