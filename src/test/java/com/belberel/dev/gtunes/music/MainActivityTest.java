/*
 * Drives MainActivity under Robolectric through its lifecycle, its two tabs, an empty-keyword
 * search and the playlist folder. JUnit makes a new instance for each test, so the field
 * initialisers give every test its own activity. assertTab checks a tab's look by the resource its
 * background was created from and by its current text colour.
 */
package com.belberel.dev.gtunes.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * setup() runs create through resume, so each test starts with the activity already on screen.
	 */
	ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	MainActivity activity = controller.get();

	static void assertTab(MainActivity activity, TextView tab, int background, int textColor) {
		// The background is matched by the resource id it was inflated from, not by comparing
		// drawables.
		assertEquals(background, shadowOf(tab.getBackground()).getCreatedFromResId());
		// getColor turns the colour resource id into the ARGB value that the TextView reports.
		assertEquals(activity.getResources().getColor(textColor), tab.getCurrentTextColor());
	}

	@Test
	public void startsOnBrowseAndGoesThroughItsLifecycle() {
		assertEquals(View.VISIBLE, activity.searchContainer.getVisibility());
		assertEquals(View.GONE, activity.playlistContainer.getVisibility());
		controller.pause().resume();
		activity.onBackPressed();
		// Pressing back on the browse tab finishes the activity.
		assertTrue(activity.isFinishing());
		// The remaining steps run after finishing, so destroy is exercised as well.
		controller.pause().stop().destroy();
	}

	@Test
	public void tabsSwapContainersAndLooks() {
		activity.playlistTV.performClick();
		assertEquals(View.VISIBLE, activity.playlistContainer.getVisibility());
		assertEquals(View.GONE, activity.searchContainer.getVisibility());
		// The selected tab gets blue_normal with white text, and the other tab gets blue_pressed
		// with button_normal text.
		assertTab(activity, activity.playlistTV, R.drawable.blue_normal, R.color.text_white);
		assertTab(activity, activity.browseTV, R.drawable.blue_pressed, R.color.button_normal);

		activity.browseTV.performClick();
		assertEquals(View.VISIBLE, activity.searchContainer.getVisibility());
		assertEquals(View.GONE, activity.playlistContainer.getVisibility());
		assertTab(activity, activity.browseTV, R.drawable.blue_normal, R.color.text_white);
		assertTab(activity, activity.playlistTV, R.drawable.blue_pressed, R.color.button_normal);
	}

	@Test
	public void emptyKeywordAlertsAndStartsNoSearch() {
		activity.searchTV.performClick();
		// With no keyword typed, the click only shows this alert. One shown dialog means no
		// progress dialog appeared.
		assertEquals("Enter keyword !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// No adapter is set because no search ran.
		assertNull(activity.songLV.getAdapter());
	}

	@Test
	public void playlistListsTheAppFolderAndPlaysATappedFile() throws Exception {
		File folder = new File(activity.path);
		// The app folder doesn't exist until the playlist tab is first opened, which creates it.
		assertFalse(folder.exists());
		activity.playlistTV.performClick();
		assertTrue(folder.isDirectory());

		File song = new File(folder, "Intro.mp3");
		song.createNewFile();
		// Clicking the tab again rescans the folder and picks up the new file.
		activity.playlistTV.performClick();
		assertEquals(1, activity.playlistLV.getAdapter().getCount());
		View row = activity.playlistLV.getAdapter().getView(0, null, activity.playlistLV);
		assertEquals("Intro.mp3", ((TextView) row.findViewById(R.id.nameTV)).getText().toString());

		// Tapping a row starts Mp3PlayerActivity with the file's absolute path as the "url" extra.
		activity.playlistLV.performItemClick(row, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Mp3PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(song.getAbsolutePath(), intent.getStringExtra("url"));

		song.delete();
		activity.playlistTV.performClick();
		// After the file is deleted, a rescan leaves the list empty.
		assertEquals(0, activity.playlistLV.getCount());
	}
}
