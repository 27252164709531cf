/*
 * Static curUser is the shared logged-in user; setCash stores the amount and sets the FIELD_CASH
 * bit in the mask that getFieldMask returns, and clearCache drops curUser.
 */
package com.alvelix.slauncher.data;

/**
 * A portal user. curUser is the logged-in one; bits of the field mask tell which fields are loaded.
 */
public class User {
	public static final int FIELD_CASH = 2;
	public static User curUser;

	public String accountType;
	public String username;
	public int uid;
	public int cash;
	public String user_token;
	private int mFieldMask;

	public void setCash(int cash) {
		this.cash = cash;
		mFieldMask |= FIELD_CASH;
	}

	public int getFieldMask() {
		return mFieldMask;
	}

	public static void clearCache() {
		curUser = null;
	}
}
