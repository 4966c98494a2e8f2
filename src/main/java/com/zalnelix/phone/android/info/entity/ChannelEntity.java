package com.zalnelix.phone.android.info.entity;

/**
 * One news channel (tab) the user subscribes to, as HomeAction reads it from the server.
 */
public class ChannelEntity {
	private String id;
	private String name;
	private String type; // relevant_type
	private String webType; // "1": the channel is a web page
	private String webUrl;
	private String appUrl;
	private boolean head; // the head (headline) channel
	private boolean force; // a channel the user cannot drop

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWebType() {
		return webType;
	}

	public void setWebType(String webType) {
		this.webType = webType;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public boolean isHead() {
		return head;
	}

	public void setHead(boolean head) {
		this.head = head;
	}

	public void setForce(boolean force) {
		this.force = force;
	}
}
