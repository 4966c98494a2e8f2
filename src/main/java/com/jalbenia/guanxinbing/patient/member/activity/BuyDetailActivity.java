/*
 * Screen titled 会诊预约详情 with a back button and a right-side 专家互动 label. The label's click handler
 * is empty, so tapping it does nothing.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.os.Bundle;
import android.view.View;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;

public class BuyDetailActivity extends BaseActivity {

   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buydetail_layout);
		ViewUtils.inject(this);
		initView();
	}
	public void initView(){
		setTitle("会诊预约详情");
		initTitleBackView();
		initRightWordView("专家互动", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

}
