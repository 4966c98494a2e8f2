/*
 * Shows a placeholder screen whose only action, the main_back view, closes the activity.
 */
package com.zalnelix.phone.android.info.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;

public class NullActivity extends BaseActivity implements View.OnClickListener {

	private TextView main_back;//返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.null_mian);
		main_back=(TextView)findViewById(R.id.main_back);
		main_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// This activity is only registered as the click listener of main_back, but the id is still
		// checked before finishing.
		if (v.getId() == R.id.main_back) {
			finish();
		}
	}

}
