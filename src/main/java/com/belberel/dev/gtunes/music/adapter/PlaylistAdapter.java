/*
 * Feeds a list of Playlist objects to an Android list view, one inflated row per entry showing
 * only its name. The view asks getCount for the number of rows, then calls getView for each
 * position from 0 to count minus one.
 */
package com.belberel.dev.gtunes.music.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belberel.dev.gtunes.music.R;
import com.belberel.dev.gtunes.music.model.Playlist;

import java.util.ArrayList;

public class PlaylistAdapter extends BaseAdapter {
	private Context mContext;
	ArrayList<Playlist> playlist = new ArrayList<Playlist>();
	MediaPlayer mPlayer;
	public PlaylistAdapter(Context c, ArrayList<Playlist> al) {
		mContext = c;
		// Only the reference is stored, so later changes the caller makes to this list show up the
		// next time the view redraws its rows.
		playlist = al;
		mPlayer = new MediaPlayer();
	}

	@Override
	public int getCount() {
		return playlist.size();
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
		View rowView = inflater.inflate(R.layout.model_playlist, null);
		TextView nameTV = rowView.findViewById(R.id.nameTV);
		// An out-of-range position makes ArrayList.get throw.
		nameTV.setText(playlist.get(position).getName());
		return rowView;
	}
}
