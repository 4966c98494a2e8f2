package com.zalnelix.phone.android.info.entity;

import java.io.Serializable;

/**
 * One article: a row of the news lists (HomeAction) or the article itself (InfoAction), kept
 * as the server sends it. Counts are the server's text. Serializable, as InfoDetail stores the
 * article it shows for reading offline.
 */
public class InfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String type; // relevance of the article
	private String img;
	private String intro;
	private String likeCount;
	private String commentCount;
	private boolean newInfo; // "xin": marked new
	private boolean good; // "you": marked good
	private String time;
	private String content; // HTML
	private String publishTime;
	private String favorCount;
	private boolean favor; // whether the user has it as a favourite
	private boolean like; // whether the user likes it
	private String source; // original address
	private String shareURL;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public boolean isNew() {
		return newInfo;
	}

	public void setNew(boolean newInfo) {
		this.newInfo = newInfo;
	}

	public boolean isGood() {
		return good;
	}

	public void setGood(boolean good) {
		this.good = good;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getFavorCount() {
		return favorCount;
	}

	public void setFavorCount(String favorCount) {
		this.favorCount = favorCount;
	}

	public boolean isFavor() {
		return favor;
	}

	public void setFavor(boolean favor) {
		this.favor = favor;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}
}
