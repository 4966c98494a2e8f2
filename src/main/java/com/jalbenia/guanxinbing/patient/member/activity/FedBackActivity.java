/*
 * Collects free-text feedback and posts it to the feedback endpoint. onCreate injects the views
 * and calls initView. initView sets up the title bar, caps the input at 400 characters and wires
 * the right-hand "提交" button. The button rejects blank text and passes the rest to postFedback.
 * postFedback sends the text with the uid and uname inherited from BaseActivity and shows a
 * loading dialog while the request runs. On success it shows a thank-you dialog whose button
 * returns to SettingActivity.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
public class FedBackActivity extends BaseActivity {
	@ViewInject(R.id.et_suggest)
	EditText et_suggest;
	
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fedback_layout);
		// Injection has to follow setContentView so that et_suggest can be found in the inflated
		// layout; initView relies on it being set.
		ViewUtils.inject(this);
		initView();
	}

	public void initView() {
		setTitle("意见反馈");
		initTitleBackView();
		limitTextView();
		initRightWordView("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, but the untrimmed text is
				// what gets posted.
				if (et_suggest.getText().toString() != null && !TextUtils.isEmpty(et_suggest.getText().toString().trim())) {
					limitTextView();
					postFedback(et_suggest.getText().toString());
				} else {
					toastLong("反馈内容不能为空");
				}
			}
		});
	}
	
	
	private void limitTextView() {
		// LengthFilter drops anything that would push the text past 400 characters. The override
		// only adds a warning toast when input arrives while the field already holds exactly 400,
		// for example typing one more character into a full field shows the toast and the super
		// call returns an empty string.
		InputFilter[] filters = {new InputFilter.LengthFilter(400) {
			//限制长度  
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
 	           if (source.length() > 0 && dest.length() == 400) {
                toastShort("不能超过400个汉字，请简略填写");
             }
             return super.filter(source, start, end, dest, dstart, dend);
            }
       	}};
		et_suggest.setFilters(filters);
	}

	public void postFedback(String fb_content) {
		String url = "http://app.service.example:52106/public/index.php/api/common/add-feedback";
		// The xUtils HttpUtils constructor takes the connection timeout in milliseconds, so this
		// allows 200 seconds.
		HttpUtils http = new HttpUtils(200 * 1000);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("fb_content", fb_content);
		params.addBodyParameter("mobile_no", uname);
		// A cache expiry of 0 means no stored response is reused for a later submission.
		http.configDefaultHttpCacheExpiry(0);
		// Shared body parameters are added to the same params object after the three
		// request-specific ones.
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The thank-you dialog appears only when checkLoginStatus accepts the response
				// body.
				if (checkLoginStatus(FedBackActivity.this, responseInfo.result)) {
					dismissLoadingDialog();
					dialogShowRemind("", "感谢您提出的宝贵意见，我们会尽快处理。", "确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent toSeting = new Intent(FedBackActivity.this,SettingActivity.class);
							// With CLEAR_TOP, an existing SettingActivity in the back stack is
							// brought forward and the activities above it, this one included, are
							// finished.
							toSeting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(toSeting);
							dialog.dismiss();
						}
					});
				}
			}

			@Override
			public void onStart() {
				// onStart runs before the request goes out, so the dialog covers the whole
				// request; onFailure dismisses it and asks the user to retry.
				showLoadingDialog("正在提交...");
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingDialog();
				toastShort("提交失败，请稍后重试");
			}
		});
	}
}
