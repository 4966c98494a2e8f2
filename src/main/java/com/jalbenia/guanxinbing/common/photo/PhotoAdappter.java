/*
 * Shows one PhotoAibum's photos in a grid. Each cell is inflated once, and its two ImageViews are
 * kept in a ViewHolder on the view's tag. On every bind the cell then gets the MediaStore mini
 * thumbnail for the item's id and the selected or unselected mark. The count and items are read
 * from the album's list on each call, never copied, so they follow any change made to that list.
 */
package com.jalbenia.guanxinbing.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalbenia.guanxinbing.common.R;

/**
 * Grid of one album's photos (PhotoActivity): each cell shows the photo's MediaStore thumbnail and
 * whether it is selected.
 */
public class PhotoAdappter extends BaseAdapter {

	private Context context;
	private PhotoAibum aibum;

	public PhotoAdappter(Context context, PhotoAibum aibum) {
		this.context = context;
		this.aibum = aibum;
	}

	@Override
	public int getCount() {
		return aibum.getBitList().size();
	}

	@Override
	public Object getItem(int position) {
		return aibum.getBitList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, since the items have no id of their own here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photoalbum_gridview_item, null);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo_img_view);
			holder.select = (ImageView) convertView.findViewById(R.id.photo_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhotoItem item = aibum.getBitList().get(position);
		// This runs on every bind, recycled cells included, on the calling thread and with no
		// cache.
		Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
				item.getPhotoID(), MediaStore.Images.Thumbnails.MINI_KIND, null);
		holder.photo.setImageBitmap(thumbnail);
		// The mark follows the item's selection flag on each bind, so a recycled cell never keeps
		// an old mark.
		holder.select.setImageResource(item.isSelect() ? R.drawable.photo_select : R.drawable.photo_no_select);
		return convertView;
	}

	static class ViewHolder {
		ImageView photo;
		ImageView select;
	}
}
