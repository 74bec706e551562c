/*
 * Builds one list row per song in the list given to the constructor, showing thumbnail, title,
 * artist and source label, and wires four taps on it. Play opens Mp3PlayerActivity with the song
 * URL, share sends the artist and title as plain text, download queues the file with the system
 * DownloadManager, and the line image shows or hides the download button. The song's type picks
 * both the client id appended to its URL and the source label: 1 means Jamendo, any other value
 * SoundCloud.
 */
package com.belberel.dev.gtunes.music.adapter;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberel.dev.gtunes.music.Mp3PlayerActivity;
import com.belberel.dev.gtunes.music.R;
import com.belberel.dev.gtunes.music.model.Songs;
import com.belberel.dev.gtunes.music.util.Constant;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SongAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<Songs> songList = new ArrayList<Songs>();
	MediaPlayer mPlayer;
	public SongAdapter(Context c, ArrayList<Songs> sl) {
		mContext = c;
		songList = sl;
		mPlayer = new MediaPlayer();
	}

	@Override
	public int getCount() {
		return songList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A final copy of position, so the click listeners created below can still read it after
		// getView has returned.
		final int where = position;
		View rowView = inflater.inflate(R.layout.model_songs, null);
		TextView titleTV = rowView.findViewById(R.id.titleTV);
		TextView playTV = rowView.findViewById(R.id.playTV);
		final TextView downloadTV = rowView.findViewById(R.id.downloadTV);
		TextView artisTV = rowView.findViewById(R.id.artisTV);
		TextView shareTV = rowView.findViewById(R.id.shareTV);
		TextView typeTV = rowView.findViewById(R.id.typeTV);
		ImageView thumbnailIV = rowView.findViewById(R.id.albumIV);
		ImageView lineIV = rowView.findViewById(R.id.lineIV);
		// Picasso loads the thumbnail asynchronously and scales it to 80 by 80 pixels before it is
		// set into the image view.
		Picasso.with(mContext).load(songList.get(where).getThumbnail()).resize(80, 80).into(thumbnailIV);
		titleTV.setText(songList.get(position).getTitle());
		artisTV.setText(songList.get(position).getArtist());
		String url = songList.get(where).getSongUrl();
		// For example, a type 2 song whose URL ends in /stream becomes /stream?client_id= followed
		// by the SoundCloud id, while a type 1 song gets the Jamendo id instead.
		if(songList.get(where).getType() == 1){
			url += "?client_id="+Constant.JAMENDO_CLIENT_ID;
	    }else{
	    	url += "?client_id="+Constant.SOUNDCLOUD_CLIENT_ID;
	    }
		// Final so the play and download listeners can capture it; both use the URL with the
		// client id already appended.
		final String songUrl = url;
		playTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Mp3PlayerActivity.class);
				intent.putExtra("url", songUrl);
				mContext.startActivity(intent);
			}
		});
		shareTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The song is read again at click time through where, giving text such as "Artist
				// - Title".
				sendIntent.putExtra(Intent.EXTRA_TEXT, songList.get(where).getArtist()+" - " +songList.get(where).getTitle());
				sendIntent.setType("text/plain");
				mContext.startActivity(sendIntent);
			}
		});
		// Songs marked not downloadable start with the button hidden, but a tap on the line image
		// can still show it.
		if(!songList.get(where).getDownloadable()){
			downloadTV.setVisibility(View.GONE);
		}
		downloadTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Makes sure the folder named after the app exists in external storage before the
				// download is queued.
				File direct = new File(Environment.getExternalStorageDirectory()
						+ "/"+mContext.getResources().getString(R.string.app_name));
				if (!direct.exists()) {
					direct.mkdirs();
				}

				DownloadManager downloadManager = (DownloadManager) mContext
						.getSystemService(Context.DOWNLOAD_SERVICE);

				Uri downloadUri = Uri.parse(songUrl);

				DownloadManager.Request request = new DownloadManager.Request(downloadUri);
				// The network flags are bits combined with OR, so both Wi-Fi and mobile data are
				// allowed.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
				request.setAllowedOverRoaming(false);
				request.setTitle(songList.get(where).getTitle());
				request.setDescription(songList.get(where).getArtist());
				// Saves into the app-named folder of public external storage as the title plus
				// .mp3, so two songs with the same title get the same file name.
				request.setDestinationInExternalPublicDir("/"+mContext.getResources().getString(R.string.app_name), songList.get(where).getTitle()+".mp3");

				// enqueue returns at once; the system downloads in the background, labelling the
				// download with the title and artist set above.
				downloadManager.enqueue(request);
			}
		});
		lineIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the download button between shown and gone on each tap, whatever its
				// starting state.
				if(downloadTV.getVisibility() == View.VISIBLE){
					downloadTV.setVisibility(View.GONE);
				}else{
					downloadTV.setVisibility(View.VISIBLE);
				}
			}
		});
		if(songList.get(where).getType() == 1){
			typeTV.setText("Source : Jamendo");
	    }else{
	    	typeTV.setText("Source : SoundCloud");
	    }
		return rowView;
	}
}
