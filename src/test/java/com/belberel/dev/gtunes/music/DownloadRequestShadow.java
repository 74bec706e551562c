package com.belberel.dev.gtunes.music;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The host's part for a download request: as on a device running an app that targets 22, the
 * folder under external storage is made, where Robolectric's own shadow refuses any folder that
 * isn't one of Android's standard ones.
 */
@Implements(DownloadManager.Request.class)
public class DownloadRequestShadow extends ShadowDownloadManager.ShadowRequest {
	@RealObject
	DownloadManager.Request request;

	@Implementation
	protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
		File dir = new File(Environment.getExternalStorageDirectory(), dirType);
		dir.mkdirs();
		return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
	}
}
