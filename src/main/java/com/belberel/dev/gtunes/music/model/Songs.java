/*
 * Holds the fields of one song, filled through either of two constructors or the setters, and read
 * by SongAdapter through the getters. The six-argument constructor sets exactly the fields
 * SongAdapter reads: title, artist, URL, thumbnail, type and downloadable. The nine-argument one
 * sets title, description, genre, format, artwork, tags, stream URL and the two flags instead,
 * leaving artist, songurl and thumbnail null and type 0.
 */
package com.belberel.dev.gtunes.music.model;

/**
 * Model for a song.
 */
public class Songs {
    boolean downloadable;
    String description;
    String genre;
    String original_format;
    String artwork_url;
    String tag_list;
    String stream_url;
    boolean streamable;
	String title, artist, songurl, thumbnail;
	int type;//type=1 jamendo; otherwise soundcloud

	/**
	 * type is not set here and stays 0, which SongAdapter labels and keys as SoundCloud; artist,
	 * songurl and thumbnail stay null unless their setters are called afterwards.
	 */
	public Songs(String title,String description,String genre,String original_format,String artwork_url,String tag_list,
	                String stream_url,boolean streamable,boolean downloadable) {
		this.title = title;
        this.description = description;
        this.genre = genre;
        this.original_format = original_format;
        this.artwork_url = artwork_url;
        this.tag_list = tag_list;
        this.stream_url = stream_url;
        this.streamable = streamable;
        this.downloadable = downloadable;

	}

    /**
     * Only these six fields are set; description, genre, original_format, artwork_url, tag_list
     * and stream_url stay null and streamable stays false.
     */
    public Songs(String title,String artist,String songurl,String thumbnail,int type,boolean downloadable) {
        this.title = title;
        this.artist = artist;
        this.songurl = songurl;
        this.thumbnail = thumbnail;
        this.type = type;
        this.downloadable = downloadable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * This pair works on songurl, which SongAdapter plays, downloads and extends with a client id;
     * stream_url is a separate field with its own pair.
     */
    public void setSongUrl(String songurl) {
        this.songurl = songurl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setGenre(String genre) {
        this.genre = genre;
    }
    public void setOriginalFormat(String original_format) {
        this.original_format = original_format;
    }
    public void setArtworkUrl(String artwork_url) {
        this.artwork_url = artwork_url;
    }
    public void setTagList(String tag_list) {
        this.tag_list = tag_list;
    }
    public void setStreamUrl(String stream_url) {
        this.stream_url = stream_url;
    }
    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }
    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }
    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }
    public String getGenre() {
        return genre;
    }
    public String getOriginalFormat() {
        return original_format;
    }
    public String getArtworkUrl() {
        return artwork_url;
    }
    public String getTagList() {
        return tag_list;
    }
    public String getStreamUrl() {
        return stream_url;
    }
    /**
     * Boolean getters here use the get prefix rather than is.
     */
    public boolean getStreamable() {
        return streamable;
    }
    public boolean getDownloadable() {
        return downloadable;
    }
    public String getArtist() {
        return artist;
    }
    public String getSongUrl() {
        return songurl;
    }
    public String getThumbnail() {
        return thumbnail;
    }
    /**
     * 1 marks a Jamendo song; SongAdapter treats any other value, including the default 0, as
     * SoundCloud.
     */
    public int getType() {
        return type;
    }
}
