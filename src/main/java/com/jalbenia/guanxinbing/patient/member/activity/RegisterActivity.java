/*
 * Registers a patient account: the screen checks the form, asks the server for an SMS code, posts
 * the registration, and then hands off to a profile screen. Tapping the code button calls
 * acquireSmsVerify. If that succeeds, a one-second Timer feeds the main-thread handler, which
 * counts time_surplus down and then re-enables the button. Tapping register checks the fields in a
 * fixed order and calls register. If that succeeds, it caches the login data and starts
 * UpdateUserInfoActivity for a result. When that screen returns RESULT_OK, onActivityResult passes
 * RESULT_OK back to this screen's caller and closes it.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.member.bean.LoginResponse;
import com.jalbenia.guanxinbing.patient.member.bean.UserInfoBean;
import com.jalbenia.guanxinbing.patient.util.RegistratJpushUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etMobileNo)
    private EditText etMobileNo;

    @ViewInject(R.id.etPassword)
    private EditText etPassword;

    @ViewInject(R.id.etConfirmPassword)
    private EditText etConfirmPassword;

    @ViewInject(R.id.etVerifyCode)
    private EditText etVerifyCode;

    @ViewInject(R.id.etInviteCode)
    private EditText etInviteCode;

    @ViewInject(R.id.btnGetVerifyCode)
    private Button btnGetVerifyCode;

    @ViewInject(R.id.tvTerms)
    private TextView tvTerms;

    @ViewInject(R.id.cbTerms)
    private CheckBox cbTerms;

    @ViewInject(R.id.btnRegister)
    private Button btnRegister;

    /**
     * Used only as a Handler message code; it shares the value 1000 with REQ_FILL_BASE_INFO
     * without conflict, because one is a message code and the other a request code.
     */
    private static final int MSG_SEND_AGAIN = 1000;
    private static final int REQ_FILL_BASE_INFO = 1000;
    /**
     * Milliseconds left in the resend countdown; exactly 60000 means no countdown is running, and
     * onClick uses that value as the test for whether a new code may be requested.
     */
    private long time_surplus = 60 * 1000;
    /**
     * Created anew for each successful SMS request, and cancelled either when the countdown
     * reaches zero or in onDestroy.
     */
    private Timer timer;

    /**
     * Created during field initialization, so it is bound to the main thread's looper; the Timer
     * thread posts here so that button changes happen on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SEND_AGAIN:
                    // Each tick removes one second: starting from 60000, the first tick leaves
                    // 59000 and shows "(59s)", and the sixtieth tick reaches 0.
                    time_surplus -= 1000;
                    // At zero the counter is reset to 60000, which makes the button clickable
                    // again in onClick, and the timer stops sending ticks.
                    if (time_surplus == 0) {
                        time_surplus = 60 * 1000;
                        btnGetVerifyCode.setBackgroundResource(R.drawable.bg_button_selector);
                        btnGetVerifyCode.setText(R.string.send_verify_code);
                        timer.cancel();
                    } else {
                        btnGetVerifyCode.setText(getString(R.string.send_again) + "(" + time_surplus / 1000 + "s)");
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);

        // Must run after setContentView, because the annotated view fields are looked up in the
        // layout just set and stay null until injection.
        ViewUtils.inject(this);

        // 设置标题
        setTitle(R.string.register);

        // 初始化栏目
        initTitleBackView();

        init();
    }

    private void init() {

        String terms1 = getString(R.string.register_term_of_service_agree1);
        String terms2 = getString(R.string.register_term_of_service_agree2);
        String terms3 = getString(R.string.register_term_of_service_agree3);

        // Only the middle part, terms2, becomes the link: if terms1 has 5 characters and terms2
        // has 4, the spans cover indices 5 up to 9.
        SpannableString spannableString = new SpannableString(terms1 + terms2 + terms3);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {

                // Keeps the paint's link color but drops the default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(RegisterActivity.this, ServiceProActivity.class);
                intent.putExtra("title", getString(R.string.register_term_of_service_title));
                intent.putExtra("rule", getString(R.string.register_term_of_service_title));
                startActivity(intent);
            }
        };

        // Exclusive-exclusive bounds mean that text inserted at either edge of the link is not
        // absorbed into it.
        spannableString.setSpan(clickableSpan, terms1.length(), terms1.length() + terms2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.argb(0xff, 0xe6, 0, 0x12));
        spannableString.setSpan(foregroundColorSpan, terms1.length(), terms1.length() + terms2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTerms.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // terms screen would never open.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

        btnGetVerifyCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnGetVerifyCode:
                // Taps while the countdown runs are ignored, which prevents a second code request
                // within 60 seconds.
                if (time_surplus == (60 * 1000)) {
                    String mobileNo = etMobileNo.getText().toString();
                    if (mobileNo == null || mobileNo.equals("")) {
                        toastLong(R.string.mobile_no_warn);
                    } else {
                        // Only the length is checked, so any 11 characters pass, digits or not.
                        if (mobileNo.length() != 11) {
                            toastLong(R.string.mobile_no_warn2);
                        } else {
                            acquireSmsVerify(mobileNo);
                        }
                    }
                }
                break;
            case R.id.btnRegister:
                String mobileNo = etMobileNo.getText().toString();
                String password = etPassword.getText().toString();
                String confirmPassword = etConfirmPassword.getText().toString();
                String verifyCode = etVerifyCode.getText().toString();
                // Only the invite code is trimmed; the other fields are sent exactly as typed, so
                // a password with spaces must match its confirmation exactly.
                String inviteCode = etInviteCode.getText().toString().trim();

                // The checks run in order and the first failure shows its warning and stops, so a
                // user fixes one problem at a time.
                if (mobileNo == null || mobileNo.equals("")) {
                    toastLong(R.string.mobile_no_warn);
                } else if (mobileNo.length() != 11) {
                    toastLong(R.string.mobile_no_warn2);
                } else if (password == null || password.equals("")) {
                    toastLong(R.string.password_warn);
                } else if (password.length() < 6) {
                    toastLong(R.string.password_warn1);
                } else if (!password.equals(confirmPassword)) {
                    toastLong(R.string.password_warn2);
                } else if (verifyCode == null || verifyCode.equals("")) {
                    toastLong(R.string.verify_code_warn);
                } else if (!(inviteCode == null || inviteCode.length() <= 0) && inviteCode.length() < 6) {
                    toastLong(R.string.invite_code_warn);
                } else if (!cbTerms.isChecked()) {
                    toastLong(R.string.register_term_of_service_agree_warn);
                } else {
                    register(mobileNo, password, verifyCode, inviteCode);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only the profile screen started after a successful registration uses this request code;
        // on RESULT_OK, this screen reports success to its own caller and closes.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQ_FILL_BASE_INFO:
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);

                    finish();
                    break;
            }
        }
    }

    private void register(String mobileNo, String password, String verifyCode, String inviteCode) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile_no", mobileNo);
        params.addBodyParameter("passwd", password);
        params.addBodyParameter("verif_code", verifyCode);
        params.addBodyParameter("invite_code", inviteCode);

        // Adds the shared body parameters that both requests here attach before sending.
        CommonUtil.getAgency().addCommonBodyParameter(RegisterActivity.this, params);

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example:52106/public/index.php/api/user/register", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {

                super.onStart();
                showLoadingDialog(R.string.register_loading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // The dialog is dismissed first, so it closes even when the response is later
                // rejected.
                dismissLoadingDialog();
                // 响应中含有 session_key，不记录响应内容
                com.lidroid.xutils.util.LogUtils.d("注册：" + responseInfo.statusCode);

                if (responseInfo.result != null) {
                    LoginResponse loginResponse = jsonUtils.parseLoginResponse(responseInfo.result);
                    if (loginResponse.code != null) {
                        // Only the code "0" counts as success; any other code shows the server's
                        // message, and a null code does nothing.
                        if (loginResponse.code.equals("0")) {

                            // The login data is stored before the next screen opens, so
                            // UpdateUserInfoActivity can rely on a cached session.
                            cacheManager.putObject("login_model", loginResponse.loginModel);

                            saveUserInfo(loginResponse.loginModel.session_key, loginResponse.loginModel.user_id);

                            UserInfoBean userInfoBean = new UserInfoBean();
                            // user_id arrives as a string and must be a decimal integer, because
                            // Integer.parseInt throws on anything else.
                            userInfoBean.user_id = Integer.parseInt(loginResponse.loginModel.user_id);
                            userInfoBean.user_name = loginResponse.loginModel.user_name;
                            userInfoBean.mobile_no = mobileNo;

                            Intent intent = new Intent(RegisterActivity.this, UpdateUserInfoActivity.class);
                            intent.putExtra("isRegister", true);
                            intent.putExtra("UserInfoBean", userInfoBean);
                            // The result comes back through onActivityResult with
                            // REQ_FILL_BASE_INFO, where RESULT_OK closes this screen.
                            startActivityForResult(intent, REQ_FILL_BASE_INFO);

                            /****** 极光 ******/
                            String setuid = loginResponse.loginModel.user_id;
                            // Registers the new user id as the push alias, so pushes can target
                            // this account.
                            RegistratJpushUtil registratJpushUtil = new RegistratJpushUtil(setuid, RegisterActivity.this);
                            registratJpushUtil.setAlias();

                        } else {
                            toastLong(loginResponse.message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                dismissLoadingDialog();
                com.lidroid.xutils.util.LogUtils.d("注册：" + s);

                // Shows the failure text from xUtils directly to the user.
                toastLong(s);
            }
        });
    }

    private void acquireSmsVerify(String mobileNo) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile_no", mobileNo);
        // 验证码用途：1 用户注册
        params.addBodyParameter("code_usage", "1");
        // 用户类型：0 患者
        params.addBodyParameter("user_type", "0");

        CommonUtil.getAgency().addCommonBodyParameter(RegisterActivity.this, params);

        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example:52106/public/index.php/api/user/acquire-sms-verif", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                        super.onStart();
                        showLoadingDialog(R.string.register_sending_verify_code);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        dismissLoadingDialog();
                        com.lidroid.xutils.util.LogUtils.d("发送验证码：" + responseInfo.result);

                        // Only a non-null parsed response is examined; otherwise the tap produces
                        // no visible feedback.
                        BaseResponse baseResponse = jsonUtils.parseBaseResponse(responseInfo.result);
                        if (baseResponse != null) {
                            if (baseResponse.code.equals("0")) {
                                toastLong("验证码发送成功");

                                // The gray background signals the countdown; the handler restores
                                // the normal selector when it ends.
                                btnGetVerifyCode.setBackgroundResource(R.drawable.bg_button_low_gray);

                                timer = new Timer();
                                TimerTask task = new TimerTask() { // 启动定时执行的任务

                                    @Override
                                    public void run() {

                                        Message msg = new Message();
                                        msg.what = MSG_SEND_AGAIN;
                                        handler.sendMessage(msg);
                                    }
                                };
                                // With a delay of 0 the first tick runs at once, so the label
                                // shows 59s right away and then updates every 1000 ms.
                                timer.schedule(task, 0, 1 * 1000); // 启动定时器
                            } else {
                                toastLong(baseResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // On failure no timer starts, so time_surplus stays at 60000 and the user
                        // can tap again immediately.
                        dismissLoadingDialog();
                        com.lidroid.xutils.util.LogUtils.d("发送验证码：" + s);

                        toastLong(s);
                    }
                });
    }

}
