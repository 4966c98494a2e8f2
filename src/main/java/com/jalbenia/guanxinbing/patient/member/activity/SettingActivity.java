/*
 * Settings screen: it shows the installed version, opens a separate screen for each of the push,
 * feedback, contact, about and service rows, and runs a manual update check through the Umeng
 * update agent. The update row starts the check only when a network is available. The check
 * registers a listener that either shows the agent's update dialog or writes a status into the
 * version label. That listener is set through a static call on the agent, so onDestroy clears it
 * again.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends BaseActivity {
	@ViewInject(R.id.rl_message_send) RelativeLayout rl_message_send; //消息推送
    @ViewInject(R.id.rl_app_update) RelativeLayout rl_app_update;//应用更新
    @ViewInject(R.id.rl_suggest_feeback) RelativeLayout rl_suggest_feeback;//意见反馈
    @ViewInject(R.id.rl_contact_me) RelativeLayout rl_contact_me;//联系我们
    @ViewInject(R.id.rl_about_me) RelativeLayout rl_about_me;//关于我们
    @ViewInject(R.id.rl_service_pro) RelativeLayout rl_service_pro;//服务协议
     
    @ViewInject(R.id.tv_appversion) TextView tv_appversion;
    @ViewInject(R.id.tv_appversion_normal) TextView tv_appversion_normal;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Injection must follow setContentView so the annotated views and @OnClick handlers bind
		// to the inflated layout. initView reads tv_appversion_normal, so it must run after this.
		ViewUtils.inject(this);
		initView();
	}
	@Override
	protected void onDestroy() {
		// Clears the listener registered in manualUpdate, which refers to this activity, so a late
		// update result does not reach a destroyed screen.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}
	public void initView(){
		setTitle(R.string.setting);
		initTitleBackView();
		// Prefixes the reported version with v, e.g. a version 1.2.0 is shown as v1.2.0.
		tv_appversion_normal.setText("v"+CommonUtil.getAgency().getVersion(this));
	}
	//消息推送 
	@OnClick(R.id.rl_message_send)
	public void messageSend(View v){
		Intent tomessagesend = new Intent(this,MessagePushActivity.class);
		startActivity(tomessagesend);
	}
	//客户端自检 
	@OnClick(R.id.rl_app_update)
	public void appUpdate(View v){
		SystemUtils.getAgency();
		if (SystemUtils.isNetworkConnected(this)) {
			manualUpdate();			
		}else {
			toastShort("网络未连接,请检查网络...");
		}

	}
	/**
	 * 意见反馈
	 * @param v
	 */
	@OnClick(R.id.rl_suggest_feeback)
	public void suggestFeeback(View v){
		Intent tosuggest = new Intent(this,FedBackActivity.class);
		startActivity(tosuggest);
	}
	/**
	 * 联系我们 
	 * @param v
	 */
	@OnClick(R.id.rl_contact_me)
	public void contactMe(View v){
		Intent intent = new Intent(this,ContactusActivity.class);
		startActivity(intent);
	}
	/**
	 * 关于我们
	 * @param v
	 */
	@OnClick(R.id.rl_about_me)
	public void aboutMe(View v){
		Intent intent = new Intent(this,AboutusActivity.class);
		startActivity(intent);
	}
	/**
	 * 服务协议
	 * @param v
	 */
	@OnClick(R.id.rl_service_pro)
	public void servicePro(View v){
		Intent intent = new Intent(this,ServiceProActivity.class);
		startActivity(intent);
	}
	private void manualUpdate() {
		// Auto popup is turned off so the listener below alone decides what is shown, and delta
		// update is disabled before the check starts.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setDeltaUpdate(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				// Status 0 hands the response to the agent's update dialog, status 1 writes the
				// up-to-date text into tv_appversion, and any other status is ignored without
				// feedback.
				switch (updateStatus) {
				case 0: 
					UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
					break;
				case 1: 
					tv_appversion.setText("当前版本已是最新");
						break;
				default:
					break;
				}
			}
		});
		// Starts the check immediately; its result arrives in the listener registered just above.
		UmengUpdateAgent.forceUpdate(this);
	}	
}
