/*
 * Expert service screen: after the base activity's setup, it only shows the expert_serve_layout
 * view and adds no behaviour of its own.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.os.Bundle;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;

/**
 * 专家服务
 */
public class ExpertServeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_serve_layout);
    }
}
