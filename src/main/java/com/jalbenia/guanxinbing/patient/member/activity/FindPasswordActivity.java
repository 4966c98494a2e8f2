/*
 * Resets a forgotten password using an SMS verification code. onClick serves two buttons. The code
 * button checks the mobile number and calls acquireSmsVerify, while the commit button checks the
 * number, the code and the two passwords before calling passwordReset. After a code is sent, a
 * Timer ticks once a second and posts a message to the handler, which counts time_surplus down
 * from 60 seconds on the UI thread and restores the button at zero. time_surplus also serves as
 * the state flag: any value other than 60000 means a countdown is running, so new code requests
 * are ignored. onDestroy stops the timer.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 *
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The what value of the message the timer posts to the handler on each one-second tick.
	 */
	private static final int MSG_SEND_AGAIN = 1000;	//60s后重新发送验证码
	
	@ViewInject(R.id.etMobileNo)
	private EditText etMobileNo;
	@ViewInject(R.id.btnGetVerifyCode)
	private Button btnGetVerifyCode;
	@ViewInject(R.id.etPassword)
	private EditText etPassword;
	@ViewInject(R.id.etConfirmPassword)
	private EditText etConfirmPassword;
	@ViewInject(R.id.etVerifyCode)
	private EditText etVerifyCode;
	@ViewInject(R.id.btnCommit)
	private Button btnCommit;
	
	/**
	 * The countdown's remaining time in milliseconds; 60000 means no countdown is running and a
	 * code may be requested.
	 */
	private long time_surplus = 60*1000;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_layout);
		ViewUtils.inject(this);
		setTitle(R.string.find_pwd);
		initTitleBackView();
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the timer thread from posting to the handler after the activity is
		// gone.
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	private void init(){
		btnGetVerifyCode.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnCommit:
			String mobileNo = etMobileNo.getText().toString();
			String password = etPassword.getText().toString();
			String confirmPassword = etConfirmPassword.getText().toString();
			String verifyCode = etVerifyCode.getText().toString();
			// The checks run in order and the first one that fails shows its toast and breaks out,
			// so no request is sent. The 11-digit rule is checked by length only.
			if(mobileNo == null || mobileNo.equals("")){
				toastLong(R.string.mobile_no_warn);
				break;
			}
			if(mobileNo.length() != 11){
				toastLong(R.string.mobile_no_warn2);
				break;
			}
			if(verifyCode == null || verifyCode.equals("")){
				toastLong(R.string.verify_code_warn);
				break;
			}
			if(password == null || password.equals("")){
				toastLong(R.string.password_warn);
				break;
			}
			// Passwords must have at least 6 characters, and the confirmation must match exactly.
			if(password.length() < 6){
				toastLong(R.string.password_warn1);
				break;
			}
			if(!password.equals(confirmPassword)){
				toastLong(R.string.password_warn2);
				break;
			}
			passwordReset(mobileNo,password,verifyCode);
			break;
		case R.id.btnGetVerifyCode:
			// While a countdown runs, for example with time_surplus at 45000, taps are ignored,
			// which limits requests to one per 60 seconds.
			if(time_surplus != 60*1000){
				break;
			}
			mobileNo = etMobileNo.getText().toString();
			if(mobileNo == null || mobileNo.equals("")){
				toastLong(R.string.mobile_no_warn);
				break;
			}
			if(mobileNo.length() != 11){
				toastLong(R.string.mobile_no_warn2);
				break;
			}
			acquireSmsVerify(mobileNo);
			break;

		default:
			break;
		}
	}
	
	private void passwordReset(String mobileNo,String password,String verifyCode){
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile_no", mobileNo);
		params.addBodyParameter("password", password);
		params.addBodyParameter("verif_code", verifyCode);
		params.addBodyParameter("user_type", "0");
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		// httpUtils and jsonUtils come from BaseActivity. The request carries the same user_type
		// value as the code request.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.service.example:52106/public/index.php/api/user/passwd-reset", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog(R.string.doing);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingDialog();
				LogUtils.d("密码重置："+responseInfo.result);
				// The activity finishes only when the parsed code is "0"; any other code shows the
				// server's message, and a null result or null code does nothing.
				if(responseInfo.result != null){
					BaseResponse response = jsonUtils.parseBaseResponse(responseInfo.result);
					if(response.code != null){
						if(response.code.equals("0")){
							toastLong("密码重置成功");
							finish();
						}else{
							toastLong(response.message);
						}
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingDialog();
				LogUtils.d("密码重置："+msg);
				toastLong(msg);
			}
		});
	}
	
	/**
	 * 获取短信验证码
	 * @param mobileNo
	 */
	private void acquireSmsVerify(String mobileNo){
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile_no", mobileNo);
		params.addBodyParameter("code_usage", "2");
		params.addBodyParameter("user_type", "0");
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.service.example:52106/public/index.php/api/user/acquire-sms-verif", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("发送验证码："+responseInfo.result);
				BaseResponse response = jsonUtils.parseBaseResponse(responseInfo.result);
				if(response != null){
					if(response.code.equals("0")){
						toastLong("验证码发送成功");
						// The gray background only marks the waiting state; repeat taps are
						// blocked by the time_surplus check, not by disabling the button.
						btnGetVerifyCode.setBackgroundResource(R.drawable.bg_button_low_gray);
						// Any earlier timer is cancelled before it is replaced, so that two timers
						// never both decrement time_surplus.
						if(timer != null){
							timer.cancel();
						}
						timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								// TimerTask.run executes on the Timer's background thread, where
								// views must not be touched, so each tick is sent to the handler
								// instead.
								Message message = new Message();
								message.what = MSG_SEND_AGAIN;
								handler.sendMessage(message);
							}
						};
						// A delay of 0 and a period of 1000 make the first tick fire at once, so
						// the label reads "59秒" straight away and reaches zero on the 60th tick.
						timer.schedule(task, 0, 1000);
					}else{
						toastLong(response.message);
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("发送验证码："+msg);
				toastLong(msg);
			}
		});
	}
	
	/**
	 * This Handler is created in a field initializer while the activity is constructed on the main
	 * thread, so the no-argument constructor binds it to the main Looper and handleMessage can
	 * update the button.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SEND_AGAIN:
				time_surplus = time_surplus - 1000;
				// Trace: 60000 drops 1000 per tick, giving 59000 and so on down to 0 after 60
				// ticks. Resetting it to 60000 reopens the guard in onClick.
				if(time_surplus == 0){
					time_surplus = 60*1000;
					//重新获取颜色
					btnGetVerifyCode.setBackgroundResource(R.drawable.bg_button_selector);
					
					btnGetVerifyCode.setText("重新获取");
					timer.cancel();
				}else{
					// Integer division turns, for example, 59000 into "59秒".
					btnGetVerifyCode.setText(time_surplus/1000+"秒");
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};
}
