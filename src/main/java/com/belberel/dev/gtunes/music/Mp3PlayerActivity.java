/*
 * Shows the "url" extra as the screen's only text and plays it with a MediaPlayer that is prepared
 * asynchronously. Playback starts only when the prepared callback fires, and onDestroy releases
 * the player.
 */
package com.belberel.dev.gtunes.music;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Plays the "url" extra, a stream URL or a file path, while the screen is open.
 */
public class Mp3PlayerActivity extends Activity {

	MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		TextView nowTV = new TextView(this);
		nowTV.setText(url);
		setContentView(nowTV);

		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			mPlayer.setDataSource(url);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			// If setDataSource or prepareAsync throws, the exception's text replaces the URL on
			// screen and playback never starts.
			nowTV.setText(e.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.release();
	}
}
