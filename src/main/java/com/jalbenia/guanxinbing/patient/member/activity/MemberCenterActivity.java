/*
 * Draws the 我 tab from the cached login ("login_model") and the unread flags ("myinfo_read_flag"),
 * re-reading both on each onResume. Each personal entry has a request code that follows it through
 * the whole flow. openWithLogin opens the entry directly, or starts LoginActivity with that code
 * so that onActivityResult can open the entry once the login returns RESULT_OK. open first clears
 * the entry's unread flag and then starts the screen. A server refresh of the profile rewrites the
 * cached login and redraws the name and avatar.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
import com.jalbenia.guanxinbing.patient.member.bean.UserInfoBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.RegistratJpushUtil;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.jalbenia.guanxinbing.patient.util.UnReadMsg;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/**
 * 我 (main tab 4): the user's name and avatar and the entries to the personal screens, with red
 * dots for what is unread (cache "myinfo_read_flag"). Logged out, a personal entry asks for login
 * first and opens once the login succeeds.
 */
public class MemberCenterActivity extends BaseActivity {

	/** Request codes of the login asked for by each personal entry. */
	private static final int REQ_MY_INFO = 1;
	private static final int REQ_WALLET = 2;
	private static final int REQ_QUESTION = 3;
	private static final int REQ_ONE_TO_ONE = 4;
	private static final int REQ_YIZHEN = 5;
	private static final int REQ_HUIZHEN = 6;
	private static final int REQ_ZHUANZHEN = 7;
	private static final int REQ_MESSAGE = 8;
	private static final int REQ_HEALTH_REMIND = 9;
	private static final int REQ_CIRCLE = 10;
	private static final int REQ_RECORDS = 12;
	/**
	 * onActivityResult matches only on the request code, so every code must stay distinct;
	 * REQ_LOGIN is the bottom button's plain login and is the one code that never opens an entry.
	 */
	private static final int REQ_LOGIN = 11;

	@ViewInject(R.id.iv_my_Pic)
	private ImageView iv_my_Pic;
	@ViewInject(R.id.tv_my_name)
	private TextView tv_my_name;
	/**
	 * These five img_my_* views and the two img_notice_tip_* views below are the seven red dots
	 * that showUnReadMsg switches.
	 */
	@ViewInject(R.id.img_my_tiwen)
	private ImageView img_my_tiwen;
	@ViewInject(R.id.img_my_oneTone)
	private ImageView img_my_oneTone;
	@ViewInject(R.id.img_my_yizhen)
	private ImageView img_my_yizhen;
	@ViewInject(R.id.img_my_huizhen)
	private ImageView img_my_huizhen;
	@ViewInject(R.id.img_my_zhuanzhen)
	private ImageView img_my_zhuanzhen;
	@ViewInject(R.id.img_notice_tip_liuyan)
	private ImageView img_notice_tip_liuyan;
	@ViewInject(R.id.img_notice_tip_circle)
	private ImageView img_notice_tip_circle;
	/**
	 * Its label and action follow the login: "登录" starts the login screen, "退出登录" asks before
	 * signing out.
	 */
	@ViewInject(R.id.btn_LoginOut)
	private Button btn_LoginOut;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center_layout);
		ViewUtils.inject(this);
		setTitle("我");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// readLogin runs before any drawing, because showUserInfo and showUnReadMsg depend on uid
		// and loginModel, and another screen may have logged in or out while this tab was paused.
		readLogin();
		showUserInfo();
		showUnReadMsg();
		if (uid != null) {
			refreshUserInfo();
		}
	}

	/**
	 * The profile as the server keeps it (it may have been edited since the login): the cached
	 * login takes it over, and the name and avatar shown follow.
	 */
	private void refreshUserInfo() {
		// The version and session key are added first, then user_id, because the helper's result
		// already carries a query string for "&" to extend.
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://app.example:52106/public/index.php/api/user/info") + "&user_id=" + uid;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UserInfoBean info = JsonUtils.parseUserInfo(responseInfo.result);
				LoginModel model = (LoginModel) cacheManager.getObject("login_model");
				// The request may finish after a sign-out or a switch of account, so the copy is
				// made only if the cached login still belongs to the same user; an int user_id of
				// 42 is compared as "42".
				if (info == null || model == null || !model.user_id.equals(String.valueOf(info.user_id))) {
					return;
				}
				model.nickname = info.nickname;
				model.true_name = info.true_name;
				model.gender = info.gender;
				model.birthday = info.birthday;
				model.avatar = info.avatar;
				// The server sends area_id as a number, but the cached login keeps it as text.
				model.area_id = String.valueOf(info.area_id);
				model.mobile_no = info.mobile_no;
				model.virtual_account = info.virtualAccount;
				cacheManager.putObject("login_model", model);
				// Re-reading updates the avatar field, which showUserInfo uses instead of
				// loginModel.avatar.
				readLogin();
				showUserInfo();
			}

			// On failure the cached profile simply stays on screen.
			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	/**
	 * Reads the cached login again; after a sign-out elsewhere the user fields are cleared too.
	 */
	private void readLogin() {
		// uid, uname, sessionKey, avatar and loginModel are not declared here; they are inherited,
		// and other code may use them, so all five are reset together.
		loginModel = (LoginModel) cacheManager.getObject("login_model");
		if (loginModel != null) {
			uid = loginModel.user_id;
			uname = loginModel.user_name;
			sessionKey = loginModel.session_key;
			avatar = loginModel.avatar;
		} else {
			uid = null;
			uname = null;
			sessionKey = null;
			avatar = null;
		}
	}

	private void showUserInfo() {
		if (uid == null) {
			tv_my_name.setText("登录 / 注册");
			iv_my_Pic.setImageResource(R.drawable.icon_default_avatar);
			btn_LoginOut.setText("登录");
		} else {
			// The name falls back in order: an empty nickname gives user_name, and an empty
			// user_name too gives mobile_no.
			String name = loginModel.nickname;
			if (name == null || name.equals("")) {
				name = loginModel.user_name;
			}
			if (name == null || name.equals("")) {
				name = loginModel.mobile_no;
			}
			tv_my_name.setText(name);
			// The default picture is set first so that a user without an avatar never keeps the
			// previous user's picture on this view.
			iv_my_Pic.setImageResource(R.drawable.icon_default_avatar);
			if (avatar != null && !avatar.equals("")) {
				bitmapUtils.display(iv_my_Pic, avatar);
			}
			btn_LoginOut.setText("退出登录");
		}
	}

	/**
	 * 红点：未读的提问、订单状态、留言和社区回复
	 */
	private void showUnReadMsg() {
		// When logged out, the cached flags are ignored and a new UnReadMsg decides the dots.
		UnReadMsg msg = uid == null ? null : (UnReadMsg) cacheManager.getObject("myinfo_read_flag");
		if (msg == null) {
			msg = new UnReadMsg();
		}
		showDot(img_my_tiwen, msg.hasQna_message);
		showDot(img_my_oneTone, msg.hasPrivate_order);
		showDot(img_my_yizhen, msg.hasYizhen_order);
		showDot(img_my_huizhen, msg.hasConsult_order);
		showDot(img_my_zhuanzhen, msg.hasTransfer_order);
		showDot(img_notice_tip_liuyan, msg.hasNewReply);
		showDot(img_notice_tip_circle, msg.hasNewCircle);
	}

	private void showDot(ImageView dot, boolean show) {
		dot.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The entry's news has been seen: its flag is cleared, and once nothing is left unread the
	 * main tab bar's dot goes too.
	 */
	private void markRead(int requestCode) {
		// With no cached flags there is nothing to clear, and the tab bar dot is left as it is.
		UnReadMsg msg = (UnReadMsg) cacheManager.getObject("myinfo_read_flag");
		if (msg == null) {
			return;
		}
		switch (requestCode) {
			case REQ_QUESTION:
				msg.hasQna_message = false;
				break;
			case REQ_ONE_TO_ONE:
				msg.hasPrivate_order = false;
				break;
			case REQ_YIZHEN:
				msg.hasYizhen_order = false;
				break;
			case REQ_HUIZHEN:
				msg.hasConsult_order = false;
				break;
			case REQ_ZHUANZHEN:
				msg.hasTransfer_order = false;
				break;
			case REQ_MESSAGE:
				msg.hasNewReply = false;
				break;
			case REQ_CIRCLE:
				msg.hasNewCircle = false;
				break;
			// Entries without a flag (profile, wallet, health reminders, records) leave the cache
			// and the tab bar untouched.
			default:
				return;
		}
		// The flag object is written back so that the next showUnReadMsg, here or after a restart,
		// sees it cleared.
		cacheManager.putObject("myinfo_read_flag", msg);
		if (msg.isReadAll()) {
			Intent intent = new Intent();
			intent.setAction(SystemUtils.getAgency().ACTION_HIDE_MYINFO);
			sendBroadcast(intent);
		}
	}

	/**
	 * Each handler below passes its entry's own code to openWithLogin.
	 */
	@OnClick(R.id.iv_my_Pic)
	public void myInfoClick(View v) {
		openWithLogin(REQ_MY_INFO);
	}

	@OnClick(R.id.iv_my_wallet)
	public void walletClick(View v) {
		openWithLogin(REQ_WALLET);
	}

	@OnClick(R.id.iv_tiwen)
	public void questionClick(View v) {
		openWithLogin(REQ_QUESTION);
	}

	@OnClick(R.id.iv_my_oneTone)
	public void oneToOneClick(View v) {
		openWithLogin(REQ_ONE_TO_ONE);
	}

	@OnClick(R.id.iv_my_yizhen)
	public void yizhenClick(View v) {
		openWithLogin(REQ_YIZHEN);
	}

	@OnClick(R.id.iv_my_huizhen)
	public void huizhenClick(View v) {
		openWithLogin(REQ_HUIZHEN);
	}

	@OnClick(R.id.iv_my_zhuanzhen)
	public void zhuanzhenClick(View v) {
		openWithLogin(REQ_ZHUANZHEN);
	}

	@OnClick(R.id.iv_mymessage)
	public void messageClick(View v) {
		openWithLogin(REQ_MESSAGE);
	}

	@OnClick(R.id.iv_myzhenduan_history)
	public void recordsClick(View v) {
		openWithLogin(REQ_RECORDS);
	}

	@OnClick(R.id.iv_myhealth_remind)
	public void healthRemindClick(View v) {
		openWithLogin(REQ_HEALTH_REMIND);
	}

	@OnClick(R.id.iv_mycircle)
	public void circleClick(View v) {
		openWithLogin(REQ_CIRCLE);
	}

	@OnClick(R.id.iv_setting)
	public void settingClick(View v) {
		// Settings is the one entry opened without the login check.
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	//客户端自检
	@OnClick(R.id.iv_app_update)
	public void appUpdateClick(View v) {
		if (SystemUtils.isNetworkConnected(this)) {
			// Auto popup is off so that the listener alone decides: status 0 shows the update
			// dialog, 1 shows "已是最新", and any other status shows nothing.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setDeltaUpdate(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {
						case 0:
							UmengUpdateAgent.showUpdateDialog(MemberCenterActivity.this, updateInfo);
							break;
						case 1:
							toastShort("当前版本已是最新");
							break;
						default:
							break;
					}
				}
			});
			UmengUpdateAgent.forceUpdate(this);
		} else {
			toastShort("网络未连接,请检查网络...");
		}
	}

	@OnClick(R.id.btn_LoginOut)
	public void loginOutClick(View v) {
		// When logged out this button logs in; REQ_LOGIN makes the result open nothing, and the
		// following onResume redraws the tab.
		if (uid == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, REQ_LOGIN);
			return;
		}
		dialogShowRemind("提醒", "您确定要退出此账号吗？", getString(R.string.cancel), getString(R.string.ok), null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The cache is cleared before the broadcast, so receivers that read "login_model"
				// already find no login; the push alias is reset to "" for the same reason.
				cacheManager.remove("login_model");
				saveUserInfo("", "");
				new RegistratJpushUtil("", MemberCenterActivity.this).setAlias();
				Intent intent = new Intent(MemberCenterActivity.this, StartActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				// The logout broadcast lets other open screens react to the sign-out.
				Intent logout = new Intent();
				logout.setAction(SystemUtils.getAgency().ACTION_USER_LOGOUT);
				sendBroadcast(logout);
			}
		});
	}

	/**
	 * Opens the entry, after a login when nobody is logged in.
	 */
	private void openWithLogin(int requestCode) {
		// readLogin runs again here because the fields may be stale if the login changed since
		// onResume.
		readLogin();
		if (uid == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			// The entry's code goes out as the login's request code and comes back in
			// onActivityResult.
			startActivityForResult(intent, requestCode);
		} else {
			open(requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login (back pressed) gives no RESULT_OK, so nothing opens.
		if (resultCode == RESULT_OK) {
			readLogin();
			// The cache is re-read because LoginActivity (or RegisterActivity through it) stored
			// the new login there.
			if (uid != null && requestCode != REQ_LOGIN) {
				open(requestCode);
			}
		}
	}

	private void open(int requestCode) {
		// The flag is cleared as soon as the entry is opened, even if the user leaves the next
		// screen at once.
		markRead(requestCode);
		Intent intent = new Intent();
		switch (requestCode) {
			case REQ_MY_INFO:
				intent.setClass(this, MyHomeInfoActivity.class);
				break;
			case REQ_WALLET:
				intent.setClass(this, MyWalletActivity.class);
				// loginModel is non-null here, because open is reached only after readLogin has
				// found a uid.
				intent.putExtra("virtualAccount", loginModel.virtual_account);
				break;
			case REQ_QUESTION:
				intent.setClass(this, MyQuestionActivity.class);
				break;
			case REQ_ONE_TO_ONE:// 一对一咨询
				intent.setClass(this, MyBuyServiceNewActivity.class);
				intent.putExtra("service", "1");
				break;
			case REQ_YIZHEN:// 义诊
				intent.setClass(this, MyBuyServiceNewActivity.class);
				// The one-to-one entry and the 义诊 entry share service "1"; only yizhen_flag tells
				// them apart.
				intent.putExtra("service", "1");
				intent.putExtra("yizhen_flag", "1");
				break;
			case REQ_HUIZHEN:// 远程会诊
				intent.setClass(this, MyBuyServiceNewActivity.class);
				intent.putExtra("service", "2");
				break;
			case REQ_ZHUANZHEN:// 预约转诊
				intent.setClass(this, MyBuyServiceNewActivity.class);
				intent.putExtra("service", "3");
				break;
			case REQ_MESSAGE:
				intent.setClass(this, MyMessageCenterActivity.class);
				break;
			case REQ_HEALTH_REMIND:
				intent.setClass(this, MyHealthyNoticeActivity.class);
				break;
			case REQ_RECORDS:// the family members' health files
				intent.setClass(this, MypatientInfoActivity.class);
				break;
			case REQ_CIRCLE:
				intent.setClass(this, CircleMyWebActivity.class);
				intent.putExtra("url", getMyCircleUrl());
				intent.putExtra("title", "我的社区");
				intent.putExtra("action", "quanzi_my");
				break;
			default:
				return;
		}
		startActivity(intent);
	}

	/**
	 * The H5 page of the user's own posts: user id, no page title, the screen height.
	 */
	private String getMyCircleUrl() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		String url = SystemUtils.getAgency().MY_QUANZI_URL;
		try {
			// The height is passed as a String because MessageFormat would group a Number, turning
			// 1920 into "1,920"; UTF-8 is always supported, so the catch leaves the pattern
			// unformatted only in theory.
			url = MessageFormat.format(url, URLEncoder.encode(uid, "UTF-8"), "no", String.valueOf(dm.heightPixels));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The version and session key are added after the formatting so the encoded arguments stay
		// as they are.
		return CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
	}
}
