package it.reply.open.geopushlib.utils;

import android.content.Context;

public class TODO {

	public static void doToast(Context context, String todoString) {
		doToast(context, todoString, false);
	}
	/**
	 * No toast is shown and large is ignored. The text only reaches GeofenceLogger, so it stays
	 * invisible unless logging is enabled.
	 */
	public static void doToast(Context context, String todoString, boolean large) {
		GeofenceLogger.d("TODO", "TODO"+" Toast: "+todoString);
	}

}
