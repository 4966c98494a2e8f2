/*
 * Shows two QR-code images and saves either one to the device's camera folder. A long press on an
 * image sets isWechat to pick that image and opens a confirm dialog. On confirm, saveImage decodes
 * the matching drawable, writes it as a PNG at the path from getSavePath, and then asks the system
 * to index it as media. isWechat is the only state shared between the long press, getSavePath and
 * saveImage, so it must be set before the dialog opens.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ContactusActivity extends BaseActivity {
	@ViewInject(R.id.iv_wechat)
	ImageView wechatIv;
	@ViewInject(R.id.iv_sinaweibo)
	ImageView sinaWeiboIv;

	/**
	 * Ends in a slash because getSavePath appends the file name directly to this string.
	 */
	String PHOTO_SAVE_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
	private BitmapDisplayConfig bitmapConfig = null;
	/**
	 * Picks which image a save handles: true for the WeChat drawable, false for the Weibo one.
	 */
	boolean isWechat=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		ViewUtils.inject(ContactusActivity.this);
		setTitle(R.string.contact_us);
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapConfig = new BitmapDisplayConfig();
		bitmapConfig.setShowOriginal(true);
		initTitleBackView();
		wechatIv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Set here, not in the confirm callback, because saveImage runs later and reads
				// this flag to choose both the file name and the drawable.
				isWechat=true;
				dialogShowRemind("提示", "保存微信二维码到相册", "取消", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveImage();
						dialog.dismiss();
					}
				});
				// Returning true consumes the long press, so no ordinary click is also delivered
				// to the view.
				return true;
			}
		});
		sinaWeiboIv.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				isWechat=false;
				dialogShowRemind("提示", "保存微博二维码到相册", "取消", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveImage();
						dialog.dismiss();
					}
				});
				return true;

			}
		});

	}

	/**
	 * Each image has its own file, named for its drawable; every call also creates the folder as
	 * a side effect.
	 */
	private String getSavePath() {
		createDir(PHOTO_SAVE_PATH);
		return PHOTO_SAVE_PATH + (isWechat ? R.drawable.wechat : R.drawable.sinaweibo) + ".png";
	}

	/**
	 * Returns true only when the path did not exist and mkdirs was called; the mkdirs result is
	 * ignored, so true does not prove the folder was made.
	 */
	public static boolean createDir(String destDirName) {
		File dir = new File(destDirName);
		if (dir.exists()) {
			return false;
		}
		dir.mkdirs();
		return true;
	}

	private void saveImage() {
		File saveFile = new File(getSavePath());
		if (!saveFile.getParentFile().exists()) {
			saveFile.getParentFile().mkdirs();
		}
		// An existing file ends the save early: nothing is decoded or rewritten, and no media scan
		// is requested.
		if (saveFile.exists()) {
			toastShort("图片已经保存！" + "路径：" + saveFile.getAbsolutePath());
			return;
		}
		Bitmap resizeBmp = null;
		if (isWechat) {
			resizeBmp = BitmapFactory.decodeResource(getResources(), R.drawable.wechat);
		}else{
			resizeBmp = BitmapFactory.decodeResource(getResources(), R.drawable.sinaweibo);
		}
		// If decodeResource returns null, nothing is written, but the media-scan step below still
		// runs.
		if (resizeBmp != null) {
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(saveFile);
				// PNG is lossless, so the quality value 100 has no effect; compress returning
				// false reports a failed save.
				if (resizeBmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
					toastShort("图片保存成功！");
					LogUtils.d("路径：" + saveFile.getAbsolutePath());
				} else {
					toastShort("图片保存失败！");
				}
			} catch (FileNotFoundException e) {
				toastShort("图片保存失败！");
			} finally {
				// Closing in finally releases the stream after success, a failed compress, or a
				// failed open.
				SystemUtils.closeSilently(fileOutputStream);
			}
		}
		// On KITKAT and later only the saved file is scanned; older versions broadcast a
		// media-mounted event for the whole external storage root.
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.KITKAT) {
			MediaScannerConnection.scanFile(this, new String[] { getSavePath() }, null, null);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}
}
