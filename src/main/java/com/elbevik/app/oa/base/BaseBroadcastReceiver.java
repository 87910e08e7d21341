/*
 * Filters incoming broadcasts. onReceive reads the action, the "action.module" string extra and
 * the "action.data" bundle extra. It passes them to the subclass's onAction only when both strings
 * are non-empty and the bundle exists.
 */
package com.elbevik.app.oa.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elbevik.android.common.util.StringUtils;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String module = intent.getStringExtra("action.module");
		Bundle bundle = intent.getBundleExtra("action.data");
		
		if(!StringUtils.isEmpty(action) && !StringUtils.isEmpty(module) && bundle != null){
			onAction(action, module, bundle);
		}
	}
	
	public abstract void onAction(String action, String module, Bundle bundle);

}
