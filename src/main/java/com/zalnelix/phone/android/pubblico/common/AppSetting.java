/*
 * Reads the stored reading mode and auto-load preference through PreferenceUtil and uses the
 * AppConfig defaults when those preferences are missing.
 */
package com.zalnelix.phone.android.pubblico.common;

import android.content.Context;

import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.pubblico.util.PreferenceUtil;

public class AppSetting {

	public AppSetting() {
	}

	/**
	 * 有图无图模式：
	 * 
	 * @param context
	 * @param hasPic
	 * @return
	 */


	public static boolean settingIsShowPic(Context context,boolean hasPic) {
		int readMode = PreferenceUtil.getShared(context,
				AppConst.PREF_READ_MODE,
				AppConfig.READ_DEFAULT_READ_MODE);
		
		switch (readMode) {
		// 无图模式
		case 1:
			hasPic = false;
			break;
		// 仅在网络状态为 1 时显示图片
		case 2:   
			// In mode 2, any state other than 1 clears hasPic, but a false hasPic passed in is
			// never turned true.
			if(NetworkChangeReceiver.getNetState() != 1){
				hasPic = false;
			}
			break;
		default:
			break;
		}
		return hasPic;
	}
	/**
	 * 列表自动加载更多
	 * 
	 * @param context
	 * @return
	 */
	public static boolean settingAutoLoadMore(Context context) {
		return PreferenceUtil.getShared(context,
				AppConst.PREF_SYSTEM_AUTO_LOAD_MORE,
				AppConfig.APP_DEFAULT_AUTO_LOAD_MORE);
	}

}
