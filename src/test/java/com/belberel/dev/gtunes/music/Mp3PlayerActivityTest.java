/*
 * Checks that Mp3PlayerActivity sets its player's data source to the "url" extra. The player must
 * reach STARTED once preparation finishes and END once the activity is destroyed.
 */
package com.belberel.dev.gtunes.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Mp3PlayerActivityTest {

	@Test
	public void playsTheUrlAndReleasesThePlayerOnClose() {
		// ShadowMediaPlayer needs media info for a data source before it can prepare. This gives
		// every source a 60,000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
		String url = "https://api.jamendo.com/v3.0/download/6.mp3?client_id=x";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mp3PlayerActivity.class).putExtra("url", url);
		ActivityController<Mp3PlayerActivity> controller = Robolectric.buildActivity(Mp3PlayerActivity.class, intent).setup();
		// Idling the main looper delivers the asynchronous prepare, and the prepared listener then
		// starts playback.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowMediaPlayer player = shadowOf(controller.get().mPlayer);
		assertEquals(DataSource.toDataSource(url), player.getDataSource());
		assertEquals(State.STARTED, player.getState());
		controller.pause().stop().destroy();
		// END is the state that release() leaves the player in.
		assertEquals(State.END, player.getState());
	}
}
