package com.zalnelix.phone.android.pubblico.entity;

/**
 * The item a detail page's action bar works on: its id and type, as sent with the favourite and
 * like requests, and its favourite and like counts.
 */
public class DetailActionlEntity {
	private String id;
	private String type;
	private int collectCount;
	private int likeCount;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
}
