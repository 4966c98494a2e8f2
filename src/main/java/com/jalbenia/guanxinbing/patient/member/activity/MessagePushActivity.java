/*
 * Shows two push-notification switches for the signed-in user, keeps their on/off state in one
 * MessagePushBean, and syncs that bean with the server. On create, getSyncData loads the bean from
 * the server. If that gives nothing, it falls back to the local cache and then to a fresh bean,
 * and paints both buttons from it. Each click flips one flag, repaints its button and hands the
 * whole bean to UploadSyncData. UploadSyncData caches the bean locally and POSTs it as JSON. The
 * cache key "MESSAGE_SWITCH_KEY" and sync type "2" are shared by the read and write paths.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.bean.MessagePushBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.MessageFormat;

public class MessagePushActivity extends BaseActivity {

	/**
	 * Each switch's background is its only on/off indicator: ib_order_meeage mirrors kZixun and
	 * ib_consultation_meeage mirrors kMessage.
	 */
	@ViewInject(R.id.ib_order_meeage)
	ImageButton ib_order_meeage;
	@ViewInject(R.id.ib_consultation_meeage)
	ImageButton ib_consultation_meeage;
	@ViewInject(R.id.ib_app_message)
	ImageButton ib_app_message;

	/**
	 * Shared state: set by the getSyncData callbacks, mutated in place by the click handlers, then
	 * uploaded whole.
	 */
	MessagePushBean messagepushbean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_push_layout);
		ViewUtils.inject(this);
		initView();
		// Runs after ViewUtils.inject, so the injected buttons are non-null when the callbacks set
		// their backgrounds.
		getSyncData();
	}

	/**
	 * 上传同步信息
	 * 
	 * @param messagepushbean
	 *            具体同步内容
	 */

	public void UploadSyncData(MessagePushBean messagepushbean) {
		// The bean is cached before the request, so the new setting survives locally even when the
		// POST fails.
		cacheManager.putObject("MESSAGE_SWITCH_KEY", messagepushbean);
		Gson gson = new Gson();
		String mm = gson.toJson(messagepushbean);
		String url = "http://app.example:52106/public/index.php/api/user/upload-app-sync";
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("user_id", uid);
		// The same sync type "2" is used by getSyncData, so the server reads back what is uploaded
		// here.
		params.addBodyParameter("sync_type", "2");
		params.addBodyParameter("sync_data", mm);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		// Success changes nothing on screen. Failure only shows a toast; the toggled button and
		// the cached bean keep the new value.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				toastShort("设置保存失败，请检查网络后重试");
			}
		});
	}

	/**
	 * 获取同步信息
	 */

	public void getSyncData() {
		String url = "http://app.example:52106/public/index.php/api/user/app-sync?user_id={0}&&sync_type={1}";
		// {0} becomes uid and {1} becomes "2".
		url = MessageFormat.format(url, uid, "2", "");
		// A request-local client with a 20 * 1000 = 20000 ms timeout, separate from the inherited
		// httpUtils.
		HttpUtils httpUtils = new HttpUtils(20 * 1000);
		// Expiry 0 keeps this GET from being answered by the HTTP cache, so each visit reads the
		// server's current value.
		httpUtils.configDefaultHttpCacheExpiry(0);
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		LogUtils.d("同步消息推送");
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Fallback order: the parsed response, then the cached bean, then a new default
				// bean. This gives the checks below a non-null bean.
				messagepushbean = JsonUtils.parseMessagePushData(responseInfo.result);
				if (messagepushbean == null) {
					messagepushbean = (MessagePushBean) cacheManager.getObject("MESSAGE_SWITCH_KEY");
				}
				if (messagepushbean == null) {
					messagepushbean = new MessagePushBean();
				}
				if (messagepushbean.kZixun.equals("1")) {
					ib_order_meeage.setBackgroundResource(R.drawable.bg_switch_on);
				} else {
					ib_order_meeage.setBackgroundResource(R.drawable.bg_switch_off);

				}
				if (messagepushbean.kMessage.equals("1")) {
					ib_consultation_meeage.setBackgroundResource(R.drawable.bg_switch_on);
				} else {
					ib_consultation_meeage.setBackgroundResource(R.drawable.bg_switch_off);
				}
				dismissLoadingDialog();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("断网执行");
				// On a network failure, a bean already held in memory is kept. Otherwise the same
				// cache-then-default fallback as onSuccess applies.
				if (messagepushbean == null) {
					messagepushbean = (MessagePushBean) cacheManager.getObject("MESSAGE_SWITCH_KEY");
				}
				if (messagepushbean == null) {
					messagepushbean = new MessagePushBean();
				}
				if (messagepushbean.kZixun.equals("1")) {
					ib_order_meeage.setBackgroundResource(R.drawable.bg_switch_on);
				} else {
					ib_order_meeage.setBackgroundResource(R.drawable.bg_switch_off);
				}
				if (messagepushbean.kMessage.equals("1")) {
					ib_consultation_meeage.setBackgroundResource(R.drawable.bg_switch_on);
				} else {
					ib_consultation_meeage.setBackgroundResource(R.drawable.bg_switch_off);
				}
				dismissLoadingDialog();

			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog shown here is dismissed in both onSuccess and onFailure.
				showLoadingDialog();
			}

		});
	}

	public void initView() {
		setTitle("消息推送");
		initTitleBackView();
	}

	/**
	 * 接受订单消息推送
	 */
	@OnClick(R.id.ib_order_meeage)
	public void takeOrderMessage(View view) {
		// Expects messagepushbean to have been set by a getSyncData callback. Only "1" counts as
		// on; "1" becomes "0", and any other value becomes "1".
		if (messagepushbean.kZixun.equals("1")) {
			ib_order_meeage.setBackgroundResource(R.drawable.bg_switch_off);
			messagepushbean.kZixun = "0";
		} else {
			ib_order_meeage.setBackgroundResource(R.drawable.bg_switch_on);
			messagepushbean.kZixun = "1";
		}
		UploadSyncData(messagepushbean);

	}

	/**
	 * 接受咨询消息推送
	 */
	@OnClick(R.id.ib_consultation_meeage)
	public void takeConsultationMessage(View view) {
		// The same flip as takeOrderMessage, applied to kMessage and the consultation button.
		if (messagepushbean.kMessage.equals("1")) {
			ib_consultation_meeage.setBackgroundResource(R.drawable.bg_switch_off);
			messagepushbean.kMessage = "0";
		} else {
			ib_consultation_meeage.setBackgroundResource(R.drawable.bg_switch_on);
			messagepushbean.kMessage = "1";
		}
		UploadSyncData(messagepushbean);

	}

	/**
	 * 接受APP消息推送
	 */
	@OnClick(R.id.ib_app_message)
	public void takeAppMessage(View view) {

	}

}
