/*
 * Six string fields are filled through setters only; no getter exists, so nothing written here can
 * be read back through this class.
 */
package com.zalnelix.phone.android.info.entity;

/**
 * The share information of one activity, as ActivityAction reads it.
 */
public class ActivityEntity {
	private String id;
	/**
	 * Kept apart from id.
	 */
	private String activityID; // "aid"
	private String content;
	private String img;
	private String url;
	private String title;

	public void setId(String id) {
		this.id = id;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
