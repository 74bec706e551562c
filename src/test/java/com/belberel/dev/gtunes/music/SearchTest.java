/*
 * Runs keyword searches in MainActivity against HTTPS answers for api.soundcloud.com and
 * api.jamendo.com. It checks the listed songs, their rows, and what play, share and download
 * start. search types the keyword, taps search and polls with waitFor, because results come from a
 * worker thread and are posted to the main looper. It returns only the adapter, so tests read song
 * details from activity.songList.
 */
package com.belberel.dev.gtunes.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belberel.dev.gtunes.music.util.Constant;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Searches through the SoundCloud and Jamendo stand-in (stubs/searchapi). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	ListAdapter search(String keyword) throws InterruptedException {
		activity.keywordET.setText(keyword);
		activity.searchTV.performClick();
		waitFor(() -> activity.songLV.getAdapter() != null);
		// By the time the adapter is set, the progress dialog must be dismissed, or the search
		// fails here.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		return activity.songLV.getAdapter();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 500 times, about 10 s in all. Each pass sleeps 20 ms of real time for the
		// worker thread, then advances the paused main looper 20 ms so posted results run. A
		// timeout doesn't fail, so callers assert the condition afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * True when no live thread has a stack frame in a nested or anonymous class of MainActivity.
	 * This is taken to mean every search thread has ended.
	 */
	static boolean searchThreadsEnded() {
		return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(frame -> frame.getClassName().startsWith(MainActivity.class.getName() + "$"));
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsSoundCloudThenJamendoResults() throws Exception {
		ListAdapter songs = search("rain");
		// Night Train matches "rain" because the keyword is matched as a lowercased substring of
		// the title or artist.
		assertEquals(4, songs.getCount());
		String[] titles = { "Summer Rain", "Rain Dance", "Rainy Morning", "Night Train" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], activity.songList.get(i).getTitle());
		}
		// A keyword with no matches still sets an adapter, and it is empty.
		assertEquals(0, search("no such song").getCount());
		// Waits until no search thread outlives the test.
		waitFor(SearchTest::searchThreadsEnded);
		assertTrue(searchThreadsEnded());
	}

	@Test
	public void aTrackLackingAFieldListsWhatCameBeforeAndAlerts() throws Exception {
		// SoundCloud's second "storm" track has no downloadable field.
		assertEquals(1, search("storm").getCount());
		// Only the track listed before the one lacking the field is shown. The alert names the
		// missing field.
		assertEquals("Storm Chaser", activity.songList.get(0).getTitle());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("downloadable"));
		// The Jamendo "thunder" track has no audiodownload field.
		assertEquals(1, search("thunder").getCount());
		// A missing Jamendo field is reported the same way, by name in the alert message.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("audiodownload"));
	}

	@Test
	public void rowShowsTheSongAndItsSource() throws Exception {
		ListAdapter songs = search("nova lane");
		View soundCloud = songs.getView(0, null, activity.songLV);
		assertEquals("Midnight Drive", text(soundCloud, R.id.titleTV));
		assertEquals("Nova Lane", text(soundCloud, R.id.artisTV));
		assertEquals("Source : SoundCloud", text(soundCloud, R.id.typeTV));
		// For this keyword, row 0 is a SoundCloud track and row 2 a Jamendo one, and each row
		// names its source.
		assertEquals("Source : Jamendo", text(songs.getView(2, null, activity.songLV), R.id.typeTV));
		ImageView thumbnail = soundCloud.findViewById(R.id.albumIV);
		// The artwork loads asynchronously, so the test polls until the image view gets a
		// drawable.
		waitFor(() -> thumbnail.getDrawable() != null);
		assertNotNull(thumbnail.getDrawable());
	}

	@Test
	public void playAndShareTheSong() throws Exception {
		ListAdapter songs = search("lights");
		songs.getView(0, null, activity.songLV).findViewById(R.id.playTV).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Mp3PlayerActivity.class.getName(), play.getComponent().getClassName());
		// A SoundCloud play URL is the song URL with the SoundCloud client id appended as a query.
		// A Jamendo one gets the Jamendo id instead.
		assertEquals(activity.songList.get(0).getSongUrl() + "?client_id=" + Constant.SOUNDCLOUD_CLIENT_ID,
				play.getStringExtra("url"));
		songs.getView(1, null, activity.songLV).findViewById(R.id.playTV).performClick();
		assertEquals(activity.songList.get(1).getSongUrl() + "?client_id=" + Constant.JAMENDO_CLIENT_ID,
				shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

		songs.getView(1, null, activity.songLV).findViewById(R.id.shareTV).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// Shared text is the artist, a spaced dash, then the title.
		assertEquals("Nova Lane - Lights Out", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void downloadSavesTitleMp3InTheAppFolder() throws Exception {
		ListAdapter songs = search("rain");
		View notDownloadable = songs.getView(0, null, activity.songLV);
		View download = notDownloadable.findViewById(R.id.downloadTV);
		// The download button starts hidden, and each tap on the row's line image toggles it.
		assertEquals(View.GONE, download.getVisibility());
		notDownloadable.findViewById(R.id.lineIV).performClick();
		assertEquals(View.VISIBLE, download.getVisibility());
		notDownloadable.findViewById(R.id.lineIV).performClick();
		assertEquals(View.GONE, download.getVisibility());

		songs.getView(1, null, activity.songLV).findViewById(R.id.downloadTV).performClick();
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// The newest request sits at the last index, the request count minus one.
		DownloadManager.Request request = shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
		assertEquals("Rain Dance", shadowOf(request).getTitle());
		assertEquals("DJ Monsoon", shadowOf(request).getDescription());
		// The file is saved as the title plus ".mp3", in a folder named after the app under
		// external storage. DownloadRequestShadow builds this file URI.
		File saved = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/Rain Dance.mp3");
		assertEquals(Uri.fromFile(saved), shadowOf(request).getDestination());
	}
}
