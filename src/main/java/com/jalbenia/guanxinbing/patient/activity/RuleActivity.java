/*
 * Shows a rule page: the header and the body text are taken from the launching Intent's "title"
 * and "rule" extras and written straight into the title bar and a TextView.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 规则详情页面
 */
public class RuleActivity extends BaseActivity{
	private String ruleTitle;
	private String ruleDetail;

	@ViewInject(R.id.tvRuleDetail)
	private TextView tvRuleDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rule_layout);
		// Injection has to happen before init, or tvRuleDetail is still null when its text is set.
		ViewUtils.inject(this);
		initTitleBackView();
		init();
	}

	private void init() {
		Intent gIntent = getIntent();
		ruleTitle = gIntent.getStringExtra("title");
		ruleDetail =gIntent.getStringExtra("rule");
		setTitle(ruleTitle);
		tvRuleDetail.setText(ruleDetail);
		
	}
}
