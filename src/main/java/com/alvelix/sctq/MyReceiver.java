/*
 * Receives broadcasts and ignores them, since onReceive has an empty body.
 */
package com.alvelix.sctq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver{

    public void onReceive(Context context, Intent intent){

    }

    
}
