/*
 * Shows the circle's main screen, setting its layout and the title from the circle string
 * resource.
 */
package com.jalbenia.guanxinbing.patient.circle.activity;

import android.os.Bundle;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;

/**
 * description： 圈子主页面
 */

public class CircleMainActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_main_layout);

        setTitle(R.string.circle);


    }
}
