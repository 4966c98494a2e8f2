/*
 * Exposes three methods to a WebView page's script through JavascriptInterface: placing a phone
 * call, opening a download URL with a VIEW intent, and passing a jump rule to AppJumpRuleParse. A
 * phone string is split into numbers; a single number is called at once through a CALL intent,
 * while several are offered in a bottom popup whose rows each call their own number. Arguments
 * that fail StringUtil.valid return with no action, and jump failures are only logged.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.pubblico.exception.PushStartMsgException;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

/**
 *	公共网页与用户交互操作
 */
public class CommonWebInteract {

	private Activity mActivity;

	public CommonWebInteract(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 唤醒拨打电话
	 * @param tel
	 */
	@JavascriptInterface
	public void startTel(String tel) {
		// A phone string that fails the check is ignored without any message to the page.
		if (!StringUtil.valid(tel, true)) {
			return;
		}
		callTel(tel);
	}

	/**
	 * 下载app
	 * @param url
	 */
	@JavascriptInterface
	public void startDownloadApk(String url) {
		if (!StringUtil.valid(url, true)) {
			return;
		}
		Intent it = new Intent();
		it.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		it.setData(content_url);
		mActivity.startActivity(it);
	}

	/**
	 * APP跳转协议
	 * @param rule
	 */
	@JavascriptInterface
	public void startApp(String rule) {
		if (!StringUtil.valid(rule, true)) {
			return;
		}

		try {
			// Jump failures do not reach the page; only the exception message is logged.
			AppJumpRuleParse.getInstance(mActivity).startJump(rule);
		} catch (PushStartMsgException e) {
			Logger.e(e.getMessage());
		}
	}

	/**
	 * 拨打电话
	 * @param phoneNumber
	 */
	private void callTel(String phoneNumber) {
		Logger.e("tel:"+phoneNumber);
		if (StringUtil.valid(phoneNumber, true)) {
			final String[]numberAry = telStrToAry(phoneNumber);
			if (numberAry!=null) {
				// One number is called directly; two or more need the user to pick one.
				if (numberAry.length==1) {
					callSingleTel(numberAry[0]);
				} else{
					// startTel comes on the page's script thread; the menu is made on the UI thread
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showSelectTelDialog(numberAry);
						}
					});
				}
			}
		}
	}

	private void showSelectTelDialog(String[] phoneNumber) {
		// The menu layout's layout_parent children become the number rows, filled in order.
		final View contentView = LayoutInflater.from(mActivity).inflate(R.layout.mall_info_detail_bottom_menu, null);
		// 创建一个PopupWindow
		final PopupWindow telDialg = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		telDialg.setAnimationStyle(R.style.PubblicHomeBottomMenuAnimStyle);
		telDialg.setFocusable(true);
		telDialg.setBackgroundDrawable(new BitmapDrawable());
		telDialg.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		// Tapping anywhere on the full-screen content outside a number row closes the popup.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (telDialg!=null&&telDialg.isShowing()) {
					telDialg.dismiss();
				}
			}
		});

		LinearLayout parentLayout = (LinearLayout)contentView.findViewById(R.id.layout_parent);
		int count = 0;
		// Each child up to the last number used is made visible, and each TextView among them gets
		// the next number; if there are more numbers than TextViews, the extra numbers are not
		// shown.
		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			View view = parentLayout.getChildAt(i);
			view.setVisibility(View.VISIBLE);
			if (view instanceof TextView) {
				// The number is copied into a final local so each row's click listener calls its
				// own number.
				final String temp = phoneNumber[count];
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (telDialg!=null&&telDialg.isShowing()) {
							telDialg.dismiss();
						}
						callSingleTel(temp);
					}
				});

				((TextView) view).setText(temp);
				count ++;

				// Stops once every number has a row, so later children keep their visibility from
				// the layout.
				if (count>=phoneNumber.length) {
					break;
				}
			}
		}
	}

	private String[] telStrToAry(String phoneNumber) {
		String[]numberAry = null;
		if (StringUtil.valid(phoneNumber, true)) {
			// A comma wins over "、", and ";" is used when neither appears: "123,456;789" splits
			// into "123" and "456;789", and "123" gives one element.
			String spile = ";";
			if (phoneNumber.contains(",")) {
				spile = ",";
			} else if (phoneNumber.contains("、")) {
				spile = "、";
			}
			numberAry = phoneNumber.split(spile);
			if (numberAry==null) {
				numberAry = null;
			}
		}
		return numberAry;
	}

	private void callSingleTel(String phoneNumber) {
		if (StringUtil.valid(phoneNumber, true)) {
			// ACTION_CALL places the call directly instead of opening the dialer, and an empty or
			// invalid number is skipped.
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNumber));
			mActivity.startActivity(phoneIntent);
		}
	}
}
