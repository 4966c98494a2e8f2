/*
 * A category keeps its id, name and sort as strings, and its channels as plain string maps rather
 * than ChannelEntity objects; of these, only the name and the channels can be read back.
 */
package com.zalnelix.phone.android.info.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One category of channels offered for subscription, with its channels as maps.
 */
public class InfoClassifyChannelEnity {
	private String id;
	private String name;
	private String sort;
	private ArrayList<HashMap<String, String>> channelMap;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * Returns the stored list itself, not a copy, and null until setChannelMap is called.
	 */
	public ArrayList<HashMap<String, String>> getChannelMap() {
		return channelMap;
	}

	public void setChannelMap(ArrayList<HashMap<String, String>> channelMap) {
		this.channelMap = channelMap;
	}
}
