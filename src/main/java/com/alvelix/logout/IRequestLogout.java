/*
 * onBeginLogout comes before the login is cleared; onError means no current user was set.
 */
package com.alvelix.logout;

/**
 * Told by AlveLixService when a logout begins, or that there is nobody to log out.
 */
public interface IRequestLogout {
	void onError();

	void onBeginLogout();
}
