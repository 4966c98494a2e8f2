/*
 * Routes a share request by the id of the view that was tapped. Only the system-chooser branch
 * starts anything, sending share_msg as plain text; the other listed ids are only logged, and an
 * unknown id does nothing.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.content.Context;
import android.content.Intent;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.pubblico.util.Logger;

/**
 * 分享服务类
 * 
 */
public class ShareService {
	/**
	 * 分享功能处理函数
	 * 
	 * @param act
	 *            调用者activity
	 * @param rid
	 *            分享到哪里的标识iD
	 * @param share_msg
	 *            分享信息
	 * @param picture
	 *            分享图片数据（可选）
	 * 
	 */
	public static void share_handle(Context act, int rid, String share_msg,
			byte[] picture) {
		if (rid == R.id.share_tel) {// 通过系统分享选择器分享
			Logger.v("share_tel");
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, share_msg);
			// createChooser lets the user pick any app that accepts text.
			act.startActivity(Intent.createChooser(intent, "分享"));

		} else if (rid == R.id.share_sina) {// 通过新浪微博分享
			Logger.v("share_sina");
		} else if (rid == R.id.share_renren) {// 通过人人网分享
			Logger.v("share_renren");
		} else if (rid == R.id.share_tenc) {// 通过腾讯微博分享
			Logger.v("share_tenc");
		}
	}

}
