/*
 * Lets the host app supply the signed-in user's details and a hook that starts a login flow from
 * an activity.
 */
package com.jalbenia.android.common.module.news.integration;

import android.app.Activity;

public interface NewsUserInfoProvider {
	public final static int Login_Reqeust_Code = 4096;
	
	public int getUid();
	public String getUsername();
	public String getNickname();
	public String getUserAvatar();
	public void onRequestLogin(Activity activity, int requestCode);
}
