/*
 * Collects a patient's gender, age and free-text comment about one doctor and posts them to the
 * server; the doctor id comes from the launching intent's "id" extra. Taps on the two gender rows
 * and on the commit button all go through onClick. The commit branch validates the input, stores
 * age and comment in fields, and only then calls addComment, which reads those fields together
 * with gender. A response code of "0" shows a success toast and closes the screen; any other code
 * shows the server's message.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 评论页面
 */
public class AddCommentActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ivMale)
    private ImageView ivMale;
    @ViewInject(R.id.llMale)
    private LinearLayout llMale;
    @ViewInject(R.id.ivFemale)
    private ImageView ivFemale;
    @ViewInject(R.id.llFemale)
    private LinearLayout llFemale;
    @ViewInject(R.id.btnCommit)
    private Button btnCommit;

    @ViewInject(R.id.etAge)
    private EditText etAge;


    /**
     * Doctor id read from the "id" intent extra in init and sent as doc_id.
     */
    private String doctorId;

    /**
     * Starts as "1", the same value the male row sets, so a commit without touching either row
     * submits that value.
     */
    private String gender = "1";

    private String age;

    @ViewInject(R.id.etComment)
    private EditText etComment;

    private String comment;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.add_comment_layout);
        ViewUtils.inject(this);
        initTitleBackView();
        setTitle(R.string.comment_ask);
        // init runs after ViewUtils.inject because it attaches listeners to the injected views,
        // which are null before injection.
        init();
    }

    private void init() {
        doctorId = getIntent().getStringExtra("id");
        llMale.setOnClickListener(this);
        llFemale.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each gender branch sets the code sent as patient_gender and swaps the two checkbox
            // drawables, so exactly one of them appears checked.
            case R.id.llMale:
                gender = "1";
                ivMale.setBackgroundResource(R.drawable.checkbox_circle_checked);
                ivFemale.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
                break;
            case R.id.llFemale:
                gender = "2";
                ivMale.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
                ivFemale.setBackgroundResource(R.drawable.checkbox_circle_checked);
                break;
            case R.id.btnCommit:
                age = etAge.getText().toString();
                if (age == null || age.equals("")) {
                    toastLong(R.string.age_warn);
                } else {
                    long ageInt=Long.parseLong(age);
                    // Accepted ages run from 1 to 150 inclusive: "0" or "151" shows age_error,
                    // while "150" goes on to the comment checks.
                    if (ageInt<=0||ageInt>150){
                        toastLong(R.string.age_error);
                    }else{
                    comment = etComment.getText().toString();
                    if (comment == null || comment.equals("")) {
                        toastLong(R.string.comment_ask_warn);
                    } else if (comment.length() > 400) {
                        toastLong(R.string.comment_ask_warn2);
                    } else {
                        addComment();
                    }
                    }
                }
                break;

        }
    }

    /**
     * Sends the values that the commit branch of onClick has just stored, so it must only be
     * called after that validation has filled age and comment. The agency helper adds the common
     * body parameters before the POST goes out.
     */
    private void addComment() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("doc_id", doctorId);
        params.addBodyParameter("comment_content", comment);
        params.addBodyParameter("patient_gender", gender);
        params.addBodyParameter("patient_age", age);
        CommonUtil.getAgency().addCommonBodyParameter(this, params);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://app.host.example:52106/public/index.php/api/doctor/add-comment", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog(R.string.committing);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The loading dialog is only dismissed here, once checkLoginStatus accepts
                        // the body; if parsing then yields null, no toast is shown but the dialog
                        // is already gone.
                        if (checkLoginStatus(AddCommentActivity.this, responseInfo.result)){
                            dismissLoadingDialog();
                            LogUtils.d("对医生留言结果：" + responseInfo.result);
                            BaseResponse response = jsonUtils.parseBaseResponse(responseInfo.result);
                            if (response != null) {
                                if (response.code.equals("0")) {
                                    toastShort(R.string.commit_success);
                                    finish();
                                } else {
                                    toastShort(response.message);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissLoadingDialog();
                    }
                });
    }

}
