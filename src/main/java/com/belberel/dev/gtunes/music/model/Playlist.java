package com.belberel.dev.gtunes.music.model;

/**
 * Model for a file of the playlist: its name and its absolute path.
 */
public class Playlist {
	String name, path;

	public Playlist(String name, String path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
