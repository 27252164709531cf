/* Stand-in for the Facebook SDK 3.x Request: answers "me" for the active open session, asynchronously on the main thread. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.facebook.model.GraphObject;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	private Request(Session session, String graphPath, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters == null ? new Bundle() : parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Response r = answer();
				if (callback != null)
					callback.onCompleted(r);
			}
		});
	}

	/**
	 * Answers locally from the active session's user, with no network call, unlike the Facebook
	 * SDK, whose Request queries the Graph API.
	 */
	private Response answer() {
		if (session == null || !session.isOpened() || session != Session.getActiveSession())
			return new Response(null, new FacebookRequestError(190, "No open session"));
		if (!"me".equals(graphPath))
			return new Response(null, new FacebookRequestError(803, "Unknown path: " + graphPath));
		String fields = parameters.getString("fields");
		JSONObject o = new JSONObject();
		try {
			for (String f : (fields == null ? "id,name" : fields).split(",")) {
				f = f.trim();
				if (f.equals("id"))
					o.put(f, session.userId);
				else if (f.equals("name"))
					o.put(f, session.userName);
				else if (f.equals("token_for_business"))
					o.put(f, "biz_" + session.userId);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Response(new GraphObject(o), null);
	}
}
