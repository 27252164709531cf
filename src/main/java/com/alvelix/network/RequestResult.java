/*
 * Built by Connection.post from a reply that has no error key; values is never null there, because
 * an empty object replaces a missing one.
 */
package com.alvelix.network;

import org.json.JSONObject;

/**
 * A portal reply: its code, message and values.
 */
public class RequestResult {
	public int code;
	public String message;
	public JSONObject values;

	public RequestResult(int code, String message, JSONObject values) {
		this.code = code;
		this.message = message;
		this.values = values;
	}
}
