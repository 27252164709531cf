/* Stand-in for the Facebook SDK 3.x GraphUser. */
package com.facebook.model;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getInnerJSONObject().optString("id", null);
	}

	public String getName() {
		return getInnerJSONObject().optString("name", null);
	}
}
