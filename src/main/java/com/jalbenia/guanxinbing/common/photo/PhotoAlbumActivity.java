/*
 * Lists the device's images as one album per MediaStore bucket. onCreate reads the
 * "photoSelectNum" (default 1) and "from" extras, builds aibumList once, and hands it to a grid
 * whose adapter and click listener index it by position. Tapping an album starts PhotoActivity for
 * a result, passing the album and both extras on. A RESULT_OK answer goes back to this activity's
 * caller under "aibum" and this screen finishes. Any other answer leaves it open.
 */
package com.jalbenia.guanxinbing.common.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择相册: lists the device's images grouped by MediaStore bucket. A tapped album opens
 * PhotoActivity, and the photos picked there go back to the caller as extra "aibum". The caller
 * sets the most photos that can be picked with extra "photoSelectNum".
 */
public class PhotoAlbumActivity extends Activity {

	/**
	 * Marks the PhotoActivity request, so onActivityResult reacts only to that answer.
	 */
	private static final int REQ_PHOTO = 3021;

	private GridView albumGridView;
	private List<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
	private int photoSelectNum = 1;
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoalbum_layout);

		photoSelectNum = getIntent().getIntExtra("photoSelectNum", 1);
		from = getIntent().getStringExtra("from");

		TextView ctitle_txt = (TextView) findViewById(R.id.ctitle_txt);
		ctitle_txt.setText("选择相册");
		TextView main_back = (TextView) findViewById(R.id.cmain_back);
		main_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Replaces the empty starting list. The adapter and listener read the field, so both see
		// this list. The query runs on the main thread.
		aibumList = queryAibums();
		albumGridView = (GridView) findViewById(R.id.album_gridview);
		albumGridView.setAdapter(new AibumAdapter());
		albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PhotoAlbumActivity.this, PhotoActivity.class);
				// The grid has no header, so the position is the index into aibumList. The whole
				// album, with every item, is serialized into the intent.
				intent.putExtra("aibum", aibumList.get(position));
				intent.putExtra("from", from);
				intent.putExtra("photoSelectNum", photoSelectNum);
				startActivityForResult(intent, REQ_PHOTO);
			}
		});
	}

	/**
	 * Reads every image of the external MediaStore, newest first, into one album per bucket, in
	 * the order the buckets first appear.
	 */
	private List<PhotoAibum> queryAibums() {
		// LinkedHashMap keeps buckets in first-seen order, and the rows come newest first. Rows A
		// (bucket X), B (Y), C (X) give albums X [A, C] then Y [B]. So albums are ordered by their
		// newest photo, and each list stays newest first.
		Map<String, PhotoAibum> aibums = new LinkedHashMap<String, PhotoAibum>();
		String[] projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor yields an empty album list.
		if (cursor != null) {
			try {
				int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				while (cursor.moveToNext()) {
					String bucketId = cursor.getString(bucketIdColumn);
					// Albums are keyed by bucket id, not by name, so two folders with the same
					// display name stay separate.
					PhotoAibum aibum = aibums.get(bucketId);
					if (aibum == null) {
						aibum = new PhotoAibum(cursor.getString(bucketNameColumn));
						aibums.put(bucketId, aibum);
					}
					aibum.getBitList().add(new PhotoItem(cursor.getInt(idColumn), cursor.getString(dataColumn)));
				}
			} finally {
				// The finally block closes the cursor even when reading a row throws.
				cursor.close();
			}
		}
		return new ArrayList<PhotoAibum>(aibums.values());
	}

	/**
	 * PhotoActivity's RESULT_OK carries the album with the picked photos marked; it goes back to
	 * the caller as it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a null result falls through, and the user stays on the album list.
		if (requestCode == REQ_PHOTO && resultCode == RESULT_OK && data != null) {
			Intent intent = new Intent();
			// The album comes back exactly as PhotoActivity marked it, without being read here.
			intent.putExtra("aibum", data.getExtras().getSerializable("aibum"));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private class AibumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return aibumList.size();
		}

		@Override
		public Object getItem(int position) {
			return aibumList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoAlbumActivity.this).inflate(R.layout.photoalbum_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
				holder.name = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An album is created only while a row is being added to it, so every album holds at
			// least one item and index 0 below exists.
			PhotoAibum aibum = aibumList.get(position);
			// The album's cover is its newest photo.
			Bitmap cover = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
					aibum.getBitList().get(0).getPhotoID(), MediaStore.Images.Thumbnails.MINI_KIND, null);
			holder.image.setImageBitmap(cover);
			// The label is the name and the photo count, e.g. "Camera(12)".
			holder.name.setText(aibum.getName() + "(" + aibum.getCount() + ")");
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
	}
}
