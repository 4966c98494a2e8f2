/*
 * Turns a jump rule string into an activity start: after the scheme prefix is stripped, the type
 * value before the first "?" chooses a named app activity, the in-app CommonWeb page, or a system
 * VIEW intent for a URL. For the app and web types, the JSON object after the parameter name is
 * copied key by key into string extras on the intent. Malformed rules raise PushStartMsgException,
 * and getInstance builds a new parser for each call.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zalnelix.phone.android.pubblico.activity.CommonWeb;
import com.zalnelix.phone.android.pubblico.exception.PushStartMsgException;
import com.zalnelix.phone.android.pubblico.util.Logger;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	解析app跳转规则
 */
public class AppJumpRuleParse {

	private Activity mActivity;

	private AppJumpRuleParse(Activity activity) {
		mActivity = activity;
	}

	public static AppJumpRuleParse getInstance(Activity activity) {
		return new AppJumpRuleParse(activity);
	}

	public void startJump(String rule) throws PushStartMsgException {
		rule = rule.replace("yaodian://", "");
		String[] params = rule.split("\\?");
		// A rule with no "?" after its type part fails with code 2.
		if (params.length<=1) {
			throw new PushStartMsgException(2);
		}

		// For "type=web?params={...}" the first part is "type=web", so typeV is "web".
		String[] typeP = params[0].split("=");
		String typeV = "";
		if (typeP.length>1) {
			typeV = typeP[1];
		}
		Logger.i("typeValue:"+typeV);
		boolean isTypeValid = StringUtil.valid(typeV, true);

		try {
			// An empty or invalid type starts nothing and raises no exception.
			if (!isTypeValid) {

			} else if ("app".equals(typeV)) {
				startAppActivity(rule.replace("type=app?", ""));
			} else if ("web".equals(typeV)) {
				startAppWeb(rule.replace("type=web?", ""));
			} else if ("url".equals(typeV)) {
				startSystemWeb(rule.replace("type=url?", ""));
			} else {
				throw new PushStartMsgException(1);
			}
		} catch (PushStartMsgException e) {
			// Every failure from the branches, including code 1 for an unknown type, leaves this
			// method as code 3.
			throw new PushStartMsgException(3);
		}
	}

	private void startSystemWeb(String rule) throws PushStartMsgException {
		String[] urlApm = rule.split("=");
		if (urlApm.length<=1) {
			throw new PushStartMsgException();
		}

		Intent it = new Intent("android.intent.action.VIEW");
		it.setData(Uri.parse(rule.replaceFirst("url=", "")));
		mActivity.startActivity(it);
	}

	private void startAppWeb(String params) throws PushStartMsgException {
		if (!StringUtil.valid(params, true)) {
			throw new PushStartMsgException();
		}

		// For "params={"title":"x"}" the text after the first "params=" must parse as a JSON
		// object; each value is put as a string extra.
		String[] urlApm = params.split("=");
		if (urlApm.length<=1) {
			throw new PushStartMsgException();
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(params.replaceFirst("params=", ""));
		} catch (JSONException e) {
			throw new PushStartMsgException();
		}

		Intent it = new Intent(mActivity,CommonWeb.class);
		Iterator<String> iKey = jsonObject.keys();
		while (iKey.hasNext()) {
			String key = iKey.next();
			String value = jsonObject.optString(key,"");
			it.putExtra(key, value);
		}
		mActivity.startActivity(it);
	}

	private void startAppActivity(String params) throws PushStartMsgException {
		// The input looks like "activity=com.pkg.Screen?params={...}": the first "?" splits the
		// class part from the parameter part.
		String[] apap = params.split("\\?");
		if (apap.length<=1) {
			throw new PushStartMsgException();
		}

		String[] preParam = apap[0].split("=");
		if (preParam.length<=1) {
			throw new PushStartMsgException();
		}

		String activityValue = preParam[1];
		if (!StringUtil.valid(activityValue, true)) {
			throw new PushStartMsgException();
		}

		// After this, params is "params={...}"; substring from the first name's length plus one
		// skips "params=" and keeps any "=" inside the JSON.
		params = params.replace(apap[0]+"?", "");
		preParam = params.split("=");
		if (preParam.length<=1) {
			throw new PushStartMsgException();
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(params.substring(preParam[0].length()+1));
		} catch (JSONException e) {
			throw new PushStartMsgException();
		}

		Intent it = new Intent();
		// The class name is resolved inside this activity's own package context.
		it.setClassName(mActivity,activityValue);
		Iterator<String> iKey = jsonObject.keys();
		while (iKey.hasNext()) {
			String key = iKey.next();
			String value = jsonObject.optString(key,"");
			it.putExtra(key, value);
		}
		try {
			mActivity.startActivity(it);
		} catch (ActivityNotFoundException e) {
			throw new PushStartMsgException();
		}
	}
}
