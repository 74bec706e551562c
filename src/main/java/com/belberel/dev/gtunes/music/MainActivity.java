/*
 * Runs the app's main screen, which switches between a search tab and a playlist tab backed by a
 * folder on external storage. A search tap clears the shared song list and calls getData, which
 * fetches SoundCloud tracks on a worker thread. Once those are appended on the UI thread, it calls
 * getDataFromJamendo, which appends Jamendo tracks before the list view gets its adapter. Both
 * workers post results and errors back with runOnUiThread, so songList is only changed on the UI
 * thread. The playlist tab lists the folder's files and opens a tapped one in Mp3PlayerActivity,
 * while ads are loaded in onCreate and shown on search and on destroy.
 */
package com.belberel.dev.gtunes.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belberel.dev.gtunes.music.adapter.PlaylistAdapter;
import com.belberel.dev.gtunes.music.adapter.SongAdapter;
import com.belberel.dev.gtunes.music.model.Playlist;
import com.belberel.dev.gtunes.music.model.Songs;
import com.belberel.dev.gtunes.music.util.AlertDialogManager;
import com.belberel.dev.gtunes.music.util.Constant;
import com.belberel.dev.gtunes.music.util.ProgressDialogManager;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	TextView playlistTV, searchTV, browseTV;
	EditText keywordET;
	AlertDialogManager alert;
	ProgressDialogManager dialog;

	ListView playlistLV, songLV;
	LinearLayout searchContainer, playlistContainer;

	/**
	 * Shared by both searches: emptied by the search tap, then appended to by the Runnables that
	 * getData and then getDataFromJamendo post to the UI thread.
	 */
	ArrayList<Songs> songList = new ArrayList<Songs>();
	/**
	 * Rebuilt from the folder at path on each getPlaylist call, and row positions in playlistLV
	 * index into it.
	 */
	ArrayList<Playlist> playlist = new ArrayList<Playlist>();
	private InterstitialAd interstitial;
	/**
	 * Folder named after the app_name string at the external storage root, created if missing when
	 * the playlist tab is opened.
	 */
	String path;
	Context c;
	private StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ad SDK is initialised before super.onCreate and before the ad object below is
		// created.
		StartAppSDK.init(this, getResources().getString(R.string.startapp_app_id), true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		startAppAd = new StartAppAd(this);
		dialog = new ProgressDialogManager(this);
		alert = new AlertDialogManager(this);
		c = this;

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial));
		AdRequest adRequestInt = new AdRequest.Builder().build();

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		interstitial.loadAd(adRequestInt);
		path = Environment.getExternalStorageDirectory().getPath()
				+ "/" + getResources().getString(R.string.app_name);

		playlistContainer = findViewById(R.id.playlistContainer);
		searchContainer = findViewById(R.id.searchContainer);
		keywordET = findViewById(R.id.keywordET);

		playlistTV = findViewById(R.id.playlistTV);
		searchTV = findViewById(R.id.searchTV);
		browseTV = findViewById(R.id.browseTV);

		songLV = findViewById(R.id.songLV);
		playlistLV = findViewById(R.id.playlistLV);
		// Starts on the search tab, and the playlist folder is not scanned until the playlist tab
		// is chosen.
		setBrowse();

		browseTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setBrowse();
			}
		});

		playlistTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPlaylist();
			}
		});

		searchTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An ad is shown on every tap, before the keyword is checked, so an empty keyword
				// still shows one; the interstitial is used when it has loaded.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}else{
					startAppAd.showAd();
				}
				if (keywordET.getText().toString().length() > 0) {
					// Results of the previous search are dropped only here, with the adapter that
					// reads them. Both sources then append to the same list.
					songList.clear();
					songLV.setAdapter(null);
					// The dialog stays open across both searches, and each path that ends the
					// chain dismisses it.
					dialog.show();
					// Uri.encode percent-escapes the raw text, e.g. "daft punk" becomes
					// "daft%20punk", so it can be joined into both query strings; this same
					// encoded key is passed on to the Jamendo search.
					String key = Uri.encode(keywordET.getText().toString());
					getData(key);
				} else {
					alert.showAlert("Enter keyword !");
				}
			}
		});

	}

	// Searches SoundCloud first; on success the Jamendo search is chained after it.
	private void getData(String keyword) {
		try {
			// Network work runs on a new thread for each search, and the UI thread only receives
			// posted Runnables.
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();

					try {
						// Sent as a POST whose body is an empty JSON object; the keyword and limit
						// travel in the query string.
						HttpPost post = new HttpPost(
								"https://api.soundcloud.com/tracks/?client_id=" + Constant.SOUNDCLOUD_CLIENT_ID + "&q="
										+ keyword + "&limit=" + Constant.SOUNDCLOUD_LIMIT);
						HttpClient client = new DefaultHttpClient();
						// 20000 ms bounds only connection setup, and no read timeout is set here.
						HttpConnectionParams.setConnectionTimeout(
								client.getParams(), 20000);
						HttpResponse response;
						JSONObject sendJSON = new JSONObject();

						StringEntity se;
						se = new StringEntity(sendJSON.toString());

						se.setContentType(new BasicHeader(
								"Content-Type", "application/json"));
						post.setEntity(se);
						if (!post.isAborted()) {
							response = client.execute(post);
							StringBuilder sb = new StringBuilder();
							InputStream in = response.getEntity().getContent();
							BufferedReader br = new BufferedReader(
									new InputStreamReader(in));

							// Lines are joined with no separator, which JSON parsing tolerates
							// because line breaks can only be whitespace between tokens.
							while (true) {
								String line = br.readLine();
								if (line == null) {
									break;
								} else {
									sb.append(line);
								}

							}

							final String arrResult = sb.toString();
							// An empty body or the literal text null is reported as a failed
							// connection.
							if (arrResult.equals("") || arrResult.equals("null")) {
								runOnUiThread(new Runnable() {
									public void run() {
										dialog.dismiss();
										alert.showAlert("the connection fails! Please check your internet connection.");
									}
								});

							} else {

								// Parsing happens on the worker thread, so a body that is not a
								// JSON array throws here and reaches the outer catch, which shows
								// the exception text.
								final JSONArray jsonResult = new JSONArray(arrResult);
								runOnUiThread(new Runnable() {
									public void run() {
										try {
											// A missing or mistyped field throws, which ends the
											// loop and skips the Jamendo search. Entries added
											// before it are listed with the error.
											for (int i = 0; i < jsonResult
													.length(); i++) {
												String title = jsonResult
														.getJSONObject(i)
														.getString("title");
												String artist = jsonResult
														.getJSONObject(i)
														.getJSONObject("user")
														.getString("username");
												String songurl = jsonResult
														.getJSONObject(i)
														.getString("stream_url");
												String thumbnail = jsonResult
														.getJSONObject(i)
														.getString(
																"artwork_url");
												boolean downloadable = jsonResult
														.getJSONObject(i)
														.getBoolean(
																"downloadable");
												// SoundCloud entries pass 3 as the fifth argument
												// where Jamendo entries pass 1, and take
												// downloadable from the response.
												Songs song = new Songs(title,
														artist, songurl,
														thumbnail, 3,
														downloadable);
												songList.add(song);
											}
											// Called on the UI thread, this starts a second
											// worker, so the SoundCloud results wait in songList
											// until the Jamendo search finishes or fails.
											getDataFromJamendo(keyword);
										} catch (JSONException e) {
											// On a parse error, whatever was appended so far is
											// listed before the alert.
											songLV.setAdapter(new
														SongAdapter(c, songList));
											dialog.dismiss();
											alert.showAlert(e.toString());
											e.printStackTrace();
										}
									}
								});
							}
						}else{
							runOnUiThread(new Runnable() {
							    public void run() {
							    	dialog.dismiss();
									alert.showAlert("the connection fails! Please check your internet connection.");
							    }
							});
						}

					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								dialog.dismiss();
								alert.showAlert(e.toString());
							}
						});
					}
					// Nothing is posted to this queue: quitting it first lets loop() return and
					// the thread end.
					Looper.myLooper().quit();
					Looper.loop();
				}
			};
			t.start();
		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					alert.showAlert(e.toString());
				}
			});
		}
	}

	private void getDataFromJamendo(String keyword) {
		try {
			Thread t = new Thread() {
				public void run() {
					Looper.prepare();

					try {
						// GET with format=jsonpretty, whose reply is an object holding the tracks
						// in its results array.
						HttpGet get = new HttpGet(
								"https://api.jamendo.com/v3.0/tracks/?client_id=" + Constant.JAMENDO_CLIENT_ID + "&format=jsonpretty&namesearch="
										+ keyword + "&speed=high+veryhigh&limit=" + Constant.JAMENDO_LIMIT);
						HttpClient client = new DefaultHttpClient();
						// Connection setup is bounded at 10000 ms, half the SoundCloud value.
						HttpConnectionParams.setConnectionTimeout(
								client.getParams(), 10000);
						HttpResponse response;

						if (!get.isAborted()) {
							response = client.execute(get);
							StringBuilder sb = new StringBuilder();
							InputStream in = response.getEntity().getContent();
							BufferedReader br = new BufferedReader(
									new InputStreamReader(in));

							while (true) {
								String line = br.readLine();
								if (line == null) {
									break;
								} else {
									sb.append(line);
								}

							}

							final String arrResult = sb.toString();
							// On this path and in the outer catch the adapter is not set, so the
							// list keeps the null adapter from the search tap and the SoundCloud
							// entries in songList are not shown.
							if (arrResult.equals("") || arrResult.equals("null")) {
								runOnUiThread(new Runnable() {
									public void run() {
										dialog.dismiss();
										alert.showAlert("the connection fails! Please check your internet connection.");
									}
								});

							} else {

								// A body without a results array throws JSONException here, which
								// the outer catch handles.
								final JSONArray jsonResult = new JSONObject(arrResult).
										getJSONArray("results");
								runOnUiThread(new Runnable() {
									public void run() {
										try {
											for (int i = 0; i < jsonResult
													.length(); i++) {
												String title = jsonResult
														.getJSONObject(i)
														.getString("name");
												String artist = jsonResult
														.getJSONObject(i)
														.getString("artist_name");
												String songurl = jsonResult
														.getJSONObject(i)
														.getString("audiodownload");
												String thumbnail = jsonResult
														.getJSONObject(i)
														.getString(
																"album_image");
												// Jamendo entries are always marked downloadable and
												// use audiodownload as their URL.
												Songs song = new Songs(title,
														artist, songurl,
														thumbnail, 1,
														true);
												songList.add(song);
											}
											// On success the adapter is set here, after both
											// searches, and the progress dialog closes.
											songLV.setAdapter(new
														SongAdapter(c, songList));
											dialog.dismiss();
										} catch (JSONException e) {
											songLV.setAdapter(new
														SongAdapter(c, songList));
											dialog.dismiss();
											alert.showAlert(e.toString());
											e.printStackTrace();
										}
									}
								});
							}
						}else{
							runOnUiThread(new Runnable() {
								public void run() {
									dialog.dismiss();
									alert.showAlert("the connection fails! Please check your internet connection.");
								}
							});
						}

					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								dialog.dismiss();
								alert.showAlert(e.toString());
							}
						});
					}
					// Nothing is posted to this queue: quitting it first lets loop() return and
					// the thread end.
					Looper.myLooper().quit();
					Looper.loop();
				}
			};
			t.start();
		} catch (Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					alert.showAlert(e.toString());
				}
			});
		}
	}

	/**
	 * Shows the search panel and styles Browse as the selected tab (blue_normal, white text) and
	 * Playlist as unselected; setPlaylist applies the reverse.
	 */
	private void setBrowse() {
		playlistContainer.setVisibility(View.GONE);
		searchContainer.setVisibility(View.VISIBLE);
		browseTV.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.blue_normal));
		browseTV.setTextColor(getResources().getColor(R.color.text_white));

		playlistTV.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.blue_pressed));
		playlistTV.setTextColor(getResources().getColor(R.color.button_normal));
	}

	private void setPlaylist() {
		// Rescans the folder on each switch to this tab, so files added since the last visit
		// appear.
		getPlaylist();
		playlistContainer.setVisibility(View.VISIBLE);
		searchContainer.setVisibility(View.GONE);

		browseTV.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.blue_pressed));
		browseTV.setTextColor(getResources().getColor(R.color.button_normal));

		playlistTV.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.blue_normal));
		playlistTV.setTextColor(getResources().getColor(R.color.text_white));
	}

	private void getPlaylist() {
		// Cleared first so that repeated scans replace entries rather than duplicate them.
		playlist.clear();
		File f = new File(path);
		if (f.exists() == false) {
			f.mkdirs();
		}
		// listFiles returns null if the path is not a readable directory. With null or no files,
		// the list view gets an empty adapter.
		File[] files = f.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				// Each entry in the folder is listed, with no filter on file type, in the order
				// listFiles returns, which is not guaranteed to be sorted.
				Playlist play = new Playlist(files[i].getName(),
						files[i].getAbsolutePath());
				playlist.add(play);
			}
			playlistLV.setAdapter(new PlaylistAdapter(c, playlist));
			// The listener is attached only when files exist; position maps straight into
			// playlist, the same list the adapter shows.
			playlistLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getApplicationContext(),
							Mp3PlayerActivity.class);
					// The local absolute path is sent under the url extra.
					intent.putExtra("url", playlist.get(position).getPath());
					startActivity(intent);
				}
			});
		} else {
			playlistLV.setAdapter(new PlaylistAdapter(c, playlist));
		}
	}
	@Override
	public void onResume()
	{
	  super.onResume();
	  // Forwards the resume and pause events to the ad object.
	  startAppAd.onResume();
	}

	@Override
	public void onPause()
	{
	  super.onPause();
	  startAppAd.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// After super.onDestroy an ad is shown: the interstitial if it has loaded, otherwise the
		// other ad, which is then loaded again.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}else{
			startAppAd.showAd();
			startAppAd.loadAd();
		}
	}
	@Override
	public void onBackPressed() {
		// The ad object handles the back press first, then the default handler finishes the
		// activity.
		startAppAd.onBackPressed();
	    super.onBackPressed();
	}

}
