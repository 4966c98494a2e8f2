package com.jalbenia.guanxinbing.patient.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.consult.activity.NewExpertListActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.MemberCenterActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.jalbenia.guanxinbing.patient.util.UnReadMsg;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import cn.jpush.android.api.JPushInterface;

/**
 * 主界面: the bottom tab bar and the selected tab's screen, run inside this one through the
 * LocalActivityManager. Tabs: 0 首页 PatientMainActivity, 1 医生 NewExpertListActivity, 2 医院
 * HospitalMainNewActivity, 3 社区 CircleWebActivity, 4 我 MemberCenterActivity. The community screen
 * carries its own copy of the tab bar, so it opens as a screen of its own, as the home page opens
 * it. Extra selectNo (int) picks the first tab, also when the screen is reached again. Screens with
 * a copy of the tab bar switch tabs by broadcasting the tab number as the action.
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {

	private static final int TAB_CIRCLE = 3;
	private static final String[] TAB_IDS = { "shouye", "doctor", "hospital", "circle", "me" };
	private static final int COLOR_SELECTED = 0xFF2A8DD8;
	private static final int COLOR_NORMAL = 0xFF666666;

	@ViewInject(R.id.frameLayout1)
	private FrameLayout flContent;

	@ViewInject(R.id.llShouyeTab)
	private FrameLayout llShouyeTab;// 首页
	@ViewInject(R.id.llDoctorTab)
	private FrameLayout llDoctorTab;// 医生
	@ViewInject(R.id.llHospitalTab)
	private FrameLayout llHospitalTab;// 医院
	@ViewInject(R.id.llCircleTab)
	private FrameLayout llCircleTab;// 社区
	@ViewInject(R.id.llMeTab)
	private FrameLayout llMeTab;// 我

	@ViewInject(R.id.ivShouye)
	private ImageView ivShouye;
	@ViewInject(R.id.iv_doctor)
	private ImageView ivDoctor;
	@ViewInject(R.id.ivHospital)
	private ImageView ivHospital;
	@ViewInject(R.id.ivCircle)
	private ImageView ivCircle;
	@ViewInject(R.id.ivMe)
	private ImageView ivMe;

	@ViewInject(R.id.tvShouye)
	private TextView tvShouye;
	@ViewInject(R.id.tvDoctor)
	private TextView tvDoctor;
	@ViewInject(R.id.tvHospital)
	private TextView tvHospital;
	@ViewInject(R.id.tvCircle)
	private TextView tvCircle;
	@ViewInject(R.id.tvMe)
	private TextView tvMe;

	@ViewInject(R.id.img_notice_my_info)
	private ImageView imgNoticeMyInfo;

	private ImageView[] tabIcons;
	private TextView[] tabTexts;

	private int currentTab = -1;

	private CacheManager cacheManager;

	private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			SystemUtils agency = SystemUtils.getAgency();
			if (agency.ACTION_DISPLAY_MYINFO.equals(action)) {
				imgNoticeMyInfo.setVisibility(View.VISIBLE);
			} else if (agency.ACTION_HIDE_MYINFO.equals(action)) {
				imgNoticeMyInfo.setVisibility(View.GONE);
			} else if (agency.ACTION_USER_LOGOUT.equals(action)) {
				imgNoticeMyInfo.setVisibility(View.GONE);
				setCurrentTab(0);
			} else {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (String.valueOf(i).equals(action)) {
						setCurrentTab(i);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		ViewUtils.inject(this);

		CacheManager.init(this);
		cacheManager = CacheManager.instance();

		JPushInterface.init(getApplicationContext());

		tabIcons = new ImageView[] { ivShouye, ivDoctor, ivHospital, ivCircle, ivMe };
		tabTexts = new TextView[] { tvShouye, tvDoctor, tvHospital, tvCircle, tvMe };

		llShouyeTab.setOnClickListener(this);
		llDoctorTab.setOnClickListener(this);
		llHospitalTab.setOnClickListener(this);
		llCircleTab.setOnClickListener(this);
		llMeTab.setOnClickListener(this);

		// 我的信息红点：有未读提示时显示
		UnReadMsg msg = (UnReadMsg) cacheManager.getObject("myinfo_read_flag");
		if (cacheManager.getObject("login_model") != null && msg != null && !msg.isReadAll()) {
			imgNoticeMyInfo.setVisibility(View.VISIBLE);
		}

		IntentFilter filter = new IntentFilter();
		for (int i = 0; i < TAB_IDS.length; i++) {
			filter.addAction(String.valueOf(i));
		}
		filter.addAction(SystemUtils.getAgency().ACTION_DISPLAY_MYINFO);
		filter.addAction(SystemUtils.getAgency().ACTION_HIDE_MYINFO);
		filter.addAction(SystemUtils.getAgency().ACTION_USER_LOGOUT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Only this app's own screens and push receiver send these.
			registerReceiver(mainReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mainReceiver, filter);
		}

		setCurrentTab(getIntent().getIntExtra("selectNo", 0));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		setCurrentTab(intent.getIntExtra("selectNo", 0));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mainReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llShouyeTab:
				setCurrentTab(0);
				break;
			case R.id.llDoctorTab:
				setCurrentTab(1);
				break;
			case R.id.llHospitalTab:
				setCurrentTab(2);
				break;
			case R.id.llCircleTab:
				setCurrentTab(3);
				break;
			case R.id.llMeTab:
				setCurrentTab(4);
				break;
		}
	}

	/**
	 * Shows tab index: its screen is started (or brought back, with its state) under the tab's id
	 * and its window's content takes the frame above the tab bar.
	 */
	private void setCurrentTab(int index) {
		if (index < 0 || index >= TAB_IDS.length) {
			index = 0;
		}
		if (index == TAB_CIRCLE) {
			// As the home page's circle tile: login first.
			Intent intent = new Intent(this, CacheManager.instance().getObject("login_model") == null
					? LoginActivity.class : CircleWebActivity.class);
			intent.putExtra("title", "圈子");
			intent.putExtra("action", "quanzi");
			startActivity(intent);
			return;
		}
		if (index == currentTab) {
			return;
		}
		Window window = getLocalActivityManager().startActivity(TAB_IDS[index], getTabIntent(index));
		View tabView = window.getDecorView();
		flContent.removeAllViews();
		flContent.addView(tabView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		currentTab = index;

		for (int i = 0; i < tabIcons.length; i++) {
			tabIcons[i].setSelected(i == index);
			tabTexts[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private Intent getTabIntent(int index) {
		switch (index) {
			case 1:
				return new Intent(this, NewExpertListActivity.class);
			case 2:
				return new Intent(this, HospitalMainNewActivity.class);
			case 4:
				return new Intent(this, MemberCenterActivity.class);
			default:
				return new Intent(this, PatientMainActivity.class);
		}
	}

	/**
	 * Back, here or in the tab's screen, leaves the app. StartActivity stays under this screen as
	 * the router; it is told to close as well, so the user does not land on its empty page.
	 */
	private void exitApp() {
		Intent intent = new Intent(this, StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("exit", "1");
		startActivity(intent);
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				exitApp();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		exitApp();
	}

	/**
	 * A tab's screen that finishes itself (its own back handling) leaves the app the same way.
	 */
	@Override
	public void finishFromChild(Activity child) {
		exitApp();
	}
}
