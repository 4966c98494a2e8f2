package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.activity.StartActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
import com.jalbenia.guanxinbing.patient.member.bean.LoginResponse;
import com.jalbenia.guanxinbing.patient.util.RegistratJpushUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 登录: mobile number and password. On success the login is cached under "login_model", the
 * session is saved for the request parameters, the push alias is set, and the screen finishes with
 * RESULT_OK and extra successLogin=true. Extras: isLoginAgain (the session expired: the old login
 * is dropped), must (login is required: leaving without it goes back to the home screen).
 */
public class LoginActivity extends BaseActivity {

	private static final int REQ_REGISTER = 1000;

	@ViewInject(R.id.etUserName)
	private EditText etUserName;

	@ViewInject(R.id.etPassword)
	private EditText etPassword;

	private boolean isLoginAgain;
	private boolean must;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		ViewUtils.inject(this);

		setTitle("登录");
		initTitleBackView();
		initRightWordView(R.string.register, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivityForResult(intent, REQ_REGISTER);
			}
		});

		isLoginAgain = getIntent().getBooleanExtra("isLoginAgain", false);
		must = getIntent().getBooleanExtra("must", false);
		if (isLoginAgain) {
			// 登录过期：丢弃旧的登录信息
			cacheManager.remove("login_model");
			saveUserInfo("", "");
		}
	}

	@OnClick(R.id.btnLogin)
	public void onLoginClick(View v) {
		String mobileNo = etUserName.getText().toString().trim();
		String password = etPassword.getText().toString();
		if (mobileNo.equals("")) {
			toastLong(R.string.mobile_no_warn);
		} else if (mobileNo.length() != 11) {
			toastLong(R.string.mobile_no_warn2);
		} else if (password.equals("")) {
			toastLong(R.string.password_warn);
		} else {
			login(mobileNo, password);
		}
	}

	@OnClick(R.id.tvFindPassword)
	public void onFindPasswordClick(View v) {
		Intent intent = new Intent(this, FindPasswordActivity.class);
		startActivity(intent);
	}

	private void login(String mobileNo, String password) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile_no", mobileNo);
		params.addBodyParameter("passwd", password);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);

		httpUtils.send(HttpRequest.HttpMethod.POST, LOGIN, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog("正在登录...");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingDialog();
				// 响应中含有 session_key，不记录响应内容
				LogUtils.d("登录：" + responseInfo.statusCode);

				LoginResponse loginResponse = jsonUtils.parseLoginResponse(responseInfo.result);
				if (loginResponse == null) {
					return;
				}
				if ("0".equals(loginResponse.code) && loginResponse.loginModel != null) {
					LoginModel model = loginResponse.loginModel;
					cacheManager.putObject("login_model", model);
					saveUserInfo(model.session_key, model.user_id);

					/****** 极光 ******/
					new RegistratJpushUtil(model.user_id, LoginActivity.this).setAlias();

					finishWithLogin();
				} else {
					toastLong(loginResponse.message);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLoadingDialog();
				LogUtils.d("登录：" + s);
				toastShort(R.string.common_network_error);
			}
		});
	}

	private void finishWithLogin() {
		Intent intent = new Intent();
		intent.putExtra("successLogin", true);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * RegisterActivity answers RESULT_OK once the new user is logged in (it caches the login
	 * itself), so this screen is done too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_REGISTER && resultCode == Activity.RESULT_OK) {
			finishWithLogin();
		}
	}

	@Override
	public void onBack(View v) {
		leave();
	}

	@Override
	public void onBackPressed() {
		leave();
	}

	/**
	 * Leaving without logging in: where login is required, the screen that asked for it cannot
	 * go on, so the user goes back to the home screen.
	 */
	private void leave() {
		if (must) {
			Intent intent = new Intent(this, StartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
}
