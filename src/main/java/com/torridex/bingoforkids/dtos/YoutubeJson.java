/*
 * Holds one video record built from the API's JSON, where field names match the JSON keys, with
 * getters for the text values and a list of images. Views arrive as text in view and are cached as
 * a number in view_count by getView. compareTo uses that number to sort records with the most
 * views first. baseName stays null until setBaseName derives it from name.
 */
package com.torridex.bingoforkids.dtos;

import com.torridex.bingoforkids.utilities.AccentRemover;

import java.util.ArrayList;

public class YoutubeJson implements Comparable<YoutubeJson> {

	private String id, type, apptype, lang_id, type_id, author_id, cat_id,
			name, age, like, packetname;
	private String view;
	private String link_youtube, description, published, lang_published, code,
			type_name, cat_name, author_name, is_new, is_highlights, is_hot,
			is_toprate, is_kara, baseName,link_youtube_voc;
	private ArrayList<ImageJson> images;
	/**
	 * Zero or below means not parsed yet; getView and setView_count fill it.
	 */
	private long view_count;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getApptype() {
		return apptype;
	}

	public String getLang_id() {
		return lang_id;
	}

	public String getType_id() {
		return type_id;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getName() {
		return name;
	}

	public String getAge() {
		return age;
	}

	public String getLike() {
		return like;
	}

	public String getView() {
		// Parses only while the count is unset: for example, view "1520" gives 1520 on the first
		// call. Null or non-numeric text leaves it 0, so parsing is tried again on the next call.
		if(view_count<=0){
			try {
				view_count=Long.parseLong(view);
			} catch (Exception e) {
				view_count=0;
			}
		}
		return view;
	}

	public String getLink_youtube() {
		return link_youtube;
	}

	public String getDescription() {
		return description;
	}

	public String getPublished() {
		return published;
	}

	public String getLang_published() {
		return lang_published;
	}

	public String getCode() {
		return code;
	}

	public String getType_name() {
		return type_name;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getIs_new() {
		return is_new;
	}

	public String getIs_highlights() {
		return is_highlights;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public String getIs_toprate() {
		return is_toprate;
	}

	public ArrayList<ImageJson> listImages() {
		return images;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName() {
		if (name != null) {
			baseName = AccentRemover.removeAccent(name);
		}
	}

	public long getView_count() {
		return view_count;
	}

	public void setView_count(long view_count) {
		this.view_count = view_count;
	}

	public String getIs_kara() {
		return is_kara;
	}

	/**
	 * Orders by view_count descending, so 900 comes before 40; records whose count was never
	 * filled compare as 0.
	 */
	@Override
	public int compareTo(YoutubeJson other) {
		if (view_count > other.getView_count()) {
			return -1;
		} else if (view_count < other.getView_count()) {
			return 1;
		} else
			return 0;
	}

	public String getLink_youtube_voc() {
		return link_youtube_voc;
	}

	public String getPacketname() {
		return packetname;
	}

	public void setPacketname(String packetname) {
		this.packetname = packetname;
	}
	
}
