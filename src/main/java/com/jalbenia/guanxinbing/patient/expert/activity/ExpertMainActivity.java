/*
 * Entry screen of the expert section, with four tiles that each open a different screen. Finding
 * an expert opens the expert list with type 0, and the referral and consultation tiles open their
 * hospital lists. The personal-expert tile needs a cached login_model: without one it opens login
 * for a result, and it opens the personal doctor screen only when login returns RESULT_OK under
 * REQ_LOGIN. onCreate also initializes push messaging.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.bean.LoginModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ExpertMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that links the login screen's result back to the personal-expert tile in
     * onActivityResult.
     */
    private static final int REQ_LOGIN = 1000;
    @ViewInject(R.id.llFindExpert)
    private LinearLayout llFindExpert;
    @ViewInject(R.id.llPersonalExpert)
    private LinearLayout llPersonalExpert;
    @ViewInject(R.id.llReferralAppointment)
    private LinearLayout llReferralAppointment;
    @ViewInject(R.id.llConsultationAppointment)
    private LinearLayout llConsultationAppointment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_main_layout);
        ViewUtils.inject(this);
        setTitle(R.string.haoxinshuexpert);
        initdata();
        init();
    }

    private void initdata() {
        // The activity itself handles all four clicks, dispatching on view id in onClick.
        llFindExpert.setOnClickListener(this);
        llPersonalExpert.setOnClickListener(this);
        llReferralAppointment.setOnClickListener(this);
        llConsultationAppointment.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llFindExpert:
                Intent intent = new Intent(this, ExpertListActivity.class);
                intent.putExtra("titleText", getString(R.string.find_expert));
                intent.putExtra("type", 0);
                startActivity(intent);
                break;

            case R.id.llPersonalExpert:
                // The cache is re-read on each tap, so a login or logout since the screen opened
                // is seen.
                loginModel = (LoginModel) cacheManager.getObject("login_model");
                if (loginModel != null) {
                    Intent personalDoctorIntent = new Intent(this, PersonalDoctorActivity.class);
                    startActivity(personalDoctorIntent);

                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, REQ_LOGIN);
                }


                break;

            case R.id.llReferralAppointment:
                //转诊预约

                Intent referralIntent = new Intent(this, ReferralHospitalListActivity.class);
                startActivity(referralIntent);
                break;

            case R.id.llConsultationAppointment:
                Intent remoteHospitalListIntent = new Intent(this, RemoteHospitalActivity.class);
                startActivity(remoteHospitalListIntent);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled login leaves the user on
        // this screen.
        if (resultCode == RESULT_OK && requestCode == REQ_LOGIN) {
            loginModel = (LoginModel) cacheManager.getObject("login_model");
            Intent personalDoctorIntent = new Intent(this, PersonalDoctorActivity.class);
            startActivity(personalDoctorIntent);

        }
    }

    //====================================极光推送==================================
    public static boolean isForeground = false;

    private void init() {
        // Runs at the end of every onCreate of this screen, passing the application context rather
        // than the activity.
        JPushInterface.init(getApplicationContext());
    }
}
