/*
 * Only inflates schedule_time_layout; this screen loads no data and wires no behavior.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.os.Bundle;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;

/**
 * 预约以后等待时间排队
 */
public class ScheduleTimeActivity extends BaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_time_layout);
    }
}
