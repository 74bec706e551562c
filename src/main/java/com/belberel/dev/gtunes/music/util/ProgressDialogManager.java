package com.belberel.dev.gtunes.music.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that stays up while a search runs.
 */
public class ProgressDialogManager {
	private ProgressDialog dialog;

	public ProgressDialogManager(Context c) {
		dialog = new ProgressDialog(c);
		dialog.setMessage("Searching...");
		dialog.setCancelable(false);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
