/*
 * Password change screen: the title bar's save action hides the keyboard, validates three fields
 * and posts the original and new password to the server. Validation runs in a fixed order:
 * original password present, new and confirmation equal, then new password at least six
 * characters. Only when all three checks pass does uploadPwd send the request. A loading dialog
 * spans the request from onStart to the response, and the response's code field decides whether
 * the screen closes.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

// 修改密码 
public class UpdatePwdActivity extends BaseActivity {
    @ViewInject(R.id.et_first_pwd) EditText et_first_pwd;
    @ViewInject(R.id.et_new_pwd) EditText et_new_pwd;
    @ViewInject(R.id.et_sure_pwd) EditText et_sure_pwd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd);
		ViewUtils.inject(this);
		initView();
	}
	public void initView() {
		setTitle("修改密码");
		initTitleBackView();
		
		initRightWordView("保存",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCloseInput(false);
				LogUtils.d("et_new_pwd.getText().toString().trim().length()" + et_new_pwd.getText().toString().trim().length());
				// Checked first, so an empty original password is reported even when the other two
				// fields also disagree.
				if (TextUtils.isEmpty(et_first_pwd.getText().toString())) {
					toastShort("请填写原始密码");
				} else {				
					if (et_new_pwd.getText().toString().equals(et_sure_pwd.getText().toString())) {
						// Length is checked on the untrimmed text, and only after the match. E.g.
						// new and confirmation both abc12 are equal, but length 5 stops here with
						// the minimum-length message.
						if (et_new_pwd.getText().toString().length() < 6) {
							toastShort("密码最少6位");
							return;
						}
						uploadPwd(et_first_pwd.getText().toString(),et_new_pwd.getText().toString());
					}
					else {
						Toast.makeText(getApplicationContext(), "两次密码输入不一致",1000).show();
					}
				}
			}
		});
	} 
	/**
	 * 关闭输入法键盘（flag 未使用）
	 * @param flag
	 */
	public void openCloseInput(Boolean flag){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while the input method is active; the window token comes
		// from the currently focused view.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
    
    /**
     * 提交修改后的密码 
     */
    public void uploadPwd(String passwd,String new_passwd)
	{
		
		String url =  "http://app.health.example:52106/public/index.php/api/user/change-passwd";
		// The constructor argument is the timeout HttpUtils uses for this request.
		HttpUtils http = new HttpUtils(200000);
		RequestParams params = new RequestParams("UTF-8");	
		params.addBodyParameter("user_id", uid);
                  
                  params.addBodyParameter("passwd",passwd);
                 
                  params.addBodyParameter("new_passwd",new_passwd);
                  // Shared parameters are appended to the same body after the user id and both
                  // passwords.
                  CommonUtil.getAgency().addCommonBodyParameter(this, params);
		// A zero cache expiry keeps a stored response from being reused for this request.
		http.configDefaultHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>(){
                  @Override
                  public void onFailure(HttpException exception, String errorMsg)
                  {
                	 // Closes the dialog opened in onStart before the message is shown.
                	 dismissLoadingDialog();
                	 Toast.makeText(getApplicationContext(), "原密码输入错误！", 1000).show();
			
		}
                  @Override
                  public void onStart() {
        			showLoadingDialog("正在提交");
        		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
                	 // The body is parsed only when checkLoginStatus accepts it.
                	 if (checkLoginStatus(UpdatePwdActivity.this, responseInfo.result)) {
                		 
                		 // Because the default is empty, a body that fails to parse is not treated
                		 // as -1, so the screen still closes.
                		 String code = "";
       						try {
       							JSONObject jsons = new JSONObject(responseInfo.result);
       							code = jsons.optString("code");
       							String message = jsons.optString("message");
       							LogUtils.d("code" + code + "message" + message);
       							toastShort(message);
       						} catch (JSONException e) {
       							e.printStackTrace();
       						}
       						// Only code -1 keeps the screen open. E.g. a body with code 0 shows
       						// its message and finishes, while code -1 shows its message and stays.
       						if (!"-1".equals(code)) {
       							finish();
       						}
       						dismissLoadingDialog();
                	}
                  
		}
		});
	}
}
