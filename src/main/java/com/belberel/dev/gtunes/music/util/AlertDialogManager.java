package com.belberel.dev.gtunes.music.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in a dialog that the user closes with OK.
 */
public class AlertDialogManager {
	private Context mContext;

	public AlertDialogManager(Context c) {
		mContext = c;
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(mContext).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
