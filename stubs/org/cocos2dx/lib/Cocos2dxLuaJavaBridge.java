/* Stand-in for the Cocos2d-x engine's Lua bridge: logs what Lua would receive. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + " " + value);
		// Fixed 0, not Lua's result.
		return 0;
	}
}
