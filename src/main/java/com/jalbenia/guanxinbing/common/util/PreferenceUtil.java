package com.jalbenia.guanxinbing.common.util;

/**
 * 设置读写 on the application's default SharedPreferences, where BaseActivity.saveUserInfo keeps
 * session_key and uid: the news module's PreferenceUtil does exactly this, so it serves here too.
 */
public class PreferenceUtil extends com.zalnelix.phone.android.pubblico.util.PreferenceUtil {
}
