package com.zenrotro.uitask.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotro.uitask.ui.QueryCustomTabActivity;

import plugin.HostSupport;

public class CustomTabsReceiver extends BroadcastReceiver {

	/*
	Crea un intent para solicitar una consulta del plugin
	 */
	public static Intent createQueryIntent() {
		// The ACTIVITY extra names QueryCustomTabActivity so that the host re-queries this
		// plugin's condition.
		return new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY")
				.putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", QueryCustomTabActivity.class.getName());
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Ignoramos otras acciones
		if (!TextUtils.equals(intent.getAction(), "com.zenrotro.uitask.action.TAB_ACTION"))
			return;

		Bundle tabs = new Bundle();
		// An action that carries only the page as data has no extras.
		if (intent.getExtras() != null)
			tabs.putAll(intent.getExtras());
		// Set after putAll, so the data URI overrides any incoming extra with this key.
		tabs.putParcelable("com.zenrotro.uitask.extra.CURRENT_URI", intent.getData());

		final Intent i = createQueryIntent();
		HostSupport.BundleWriter.putPassThroughData(i, tabs);

		context.sendBroadcast(i);
	}
}
