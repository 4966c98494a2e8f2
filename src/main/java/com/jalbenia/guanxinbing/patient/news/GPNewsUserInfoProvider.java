package com.jalbenia.guanxinbing.patient.news;

import android.app.Activity;
import android.content.Intent;

import com.jalbenia.android.common.cache.CacheManager;
import com.jalbenia.android.common.module.news.integration.NewsUserInfoProvider;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;

/**
 * The logged-in user for the news module, from the login cached under "login_model" (as
 * BaseActivity reads it); uid 0 and "" fields when nobody is logged in.
 */
public class GPNewsUserInfoProvider implements NewsUserInfoProvider {

	private LoginModel getLoginModel() {
		CacheManager cacheManager = CacheManager.instance();
		return cacheManager == null ? null : (LoginModel) cacheManager.getObject("login_model");
	}

	@Override
	public int getUid() {
		LoginModel loginModel = getLoginModel();
		if (loginModel == null || loginModel.user_id == null) {
			return 0;
		}
		return Integer.parseInt(loginModel.user_id);
	}

	@Override
	public String getUsername() {
		LoginModel loginModel = getLoginModel();
		return loginModel == null || loginModel.user_name == null ? "" : loginModel.user_name;
	}

	@Override
	public String getNickname() {
		LoginModel loginModel = getLoginModel();
		return loginModel == null || loginModel.nickname == null ? "" : loginModel.nickname;
	}

	@Override
	public String getUserAvatar() {
		LoginModel loginModel = getLoginModel();
		return loginModel == null || loginModel.avatar == null ? "" : loginModel.avatar;
	}

	/**
	 * Opens the app's login screen for a result with the given request code.
	 */
	@Override
	public void onRequestLogin(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
}
