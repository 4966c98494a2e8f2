package com.jalbenia.guanxinbing.common.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: one MediaStore bucket (folder) of images, newest first, passed between the album screens
 * under the "aibum" key.
 */
public class PhotoAibum implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<PhotoItem> bitList = new ArrayList<PhotoItem>();

	public PhotoAibum(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return bitList.size();
	}

	public List<PhotoItem> getBitList() {
		return bitList;
	}
}
