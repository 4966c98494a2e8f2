package com.jalbenia.guanxinbing.common.photo;

import java.io.Serializable;

/**
 * One photo of the device's gallery: its MediaStore image id, its file path and whether the user
 * has picked it.
 */
public class PhotoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int photoID;
	private String path;
	private boolean select;

	public PhotoItem(int photoID, String path) {
		this.photoID = photoID;
		this.path = path;
	}

	public int getPhotoID() {
		return photoID;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
