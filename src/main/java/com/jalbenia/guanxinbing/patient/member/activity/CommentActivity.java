/*
 * Collects a patient's star ratings and written comments for a finished order and posts them to
 * the evaluation endpoint. onCreate reads flag, order_id, order_sn and price from the launching
 * Intent. initView then loads the order beans that match flag ("1", "2" or "3"). For "1" it also
 * reveals a second section, so that both the consulting expert and the on-site doctor are rated.
 * The title-bar submit action checks the text fields and calls postComment, which builds a
 * flag-specific POST body. On a "0" response code with a positive price it opens
 * CommentShareHBActivity, then sets RESULT_OK and finishes.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.PersonalDoctorBean;
import com.jalbenia.guanxinbing.patient.member.bean.HuizhenDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.HuizhenOderlistBean;
import com.jalbenia.guanxinbing.patient.member.bean.PesrsonalExpertBean;
import com.jalbenia.guanxinbing.patient.member.bean.ZhuanzhenDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.ZhuanzhenOrderlistBean;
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

public class CommentActivity extends BaseActivity {	
	@ViewInject(R.id.rb_expert_service_altitude)
	RatingBar rb_expert_service_altitude;
	@ViewInject(R.id.rb_expert_level)
	RatingBar rb_expert_level;
	@ViewInject(R.id.rb_doctor_service_altitude)
	RatingBar rb_doctor_service_altitude;
	@ViewInject(R.id.rb_doctor_level)
	RatingBar rb_doctor_level;
	@ViewInject(R.id.et_comment_expert)
	EditText et_comment_expert;
	@ViewInject(R.id.et_suggest_doctor)
	EditText et_suggest_doctor;
	@ViewInject(R.id.ll_huizhen_comment_expert)
	LinearLayout ll_huizhen_comment_expert;
	@ViewInject(R.id.ll_huizhen_comment_doctor)
	LinearLayout ll_huizhen_comment_doctor;
	@ViewInject(R.id.rl_doctor_comment_name)
	RelativeLayout rl_doctor_comment_name;
	@ViewInject(R.id.rl_expert_comment_name)
	RelativeLayout rl_expert_comment_name;
	@ViewInject(R.id.tv_expert_comment_name)
	TextView tv_expert_comment_name;
	@ViewInject(R.id.tv_doctor_comment_name)
	TextView tv_doctor_comment_name;
	/**
	 * Order beans are taken from Intent extras in initView. For each flag, postComment reads the
	 * detail bean when it is present and otherwise falls back to the list bean.
	 */
	HuizhenOderlistBean huizhenlistbean;
	ZhuanzhenOrderlistBean zhuanzhenlistBean;
	PesrsonalExpertBean personalexpertbean;
	PersonalDoctorBean personaldoctorbean;
	HuizhenDetailBean huizhendetailbeanb;
	ZhuanzhenDetailBean zhuanzhendetailbean;
	/**
	 * Selects the evaluation scene. postComment maps "1" to scene_type 4, "2" to 3 and "3" to 2.
	 * Only "1" sends the doctor-section ratings and comment.
	 */
	String flag;
	String order_id;
	String order_sn;
	/**
	 * Optional price extra, read only after a successful submit. A value above zero leads to the
	 * share-reward screen.
	 */
	private String price;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		ViewUtils.inject(this);
		
		flag=this.getIntent().getStringExtra("flag");
		order_id=this.getIntent().getStringExtra("order_id");
		order_sn = this.getIntent().getStringExtra("order_sn");
		
		/**
		 * 价格参数
		 */
		price=this.getIntent().getStringExtra("price");
		// Logs a fixed marker when the Intent carried no price.
		Log.i("sysout", price!=null?price:"1111");
		
		Log.d("devlog", "orderid"+order_id);
		initView();
		
		// All four bars share the same clamp. A rating below 1 is reset to 1, so every submitted
		// star value is at least 1.0. For example, dragging to 0.5 stores 1.0. The reset fires the
		// listener again with 1, which passes the check, so it does not loop.
		rb_expert_level.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if(rating<1){
					ratingBar.setRating(1);
				}
			}
		});
		
		rb_doctor_level.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if(rating<1){
					ratingBar.setRating(1);
				}
				
			}
		});
		rb_expert_service_altitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if(rating<1){
					ratingBar.setRating(1);
				}
			}
		});
		rb_doctor_service_altitude.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				if(rating<1){
					ratingBar.setRating(1);
				}
				
			}
		});
	}
	
	public void initView(){
		setTitle("评价");
		initTitleBackView();
		// The expert comment is required in every scene. When flag is "1", the doctor comment is
		// required as well. Text that is only whitespace counts as empty, because of trim().
		initRightWordView("提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(et_comment_expert.getText().toString()!= null&& !et_comment_expert.getText().toString().trim().equals("")){
					if(!flag.equals("1")){
						postComment();
					}else if(et_suggest_doctor.getText().toString()!= null&& !et_suggest_doctor.getText().toString().trim().equals("")){
						postComment();
					}else{
						toastShort("请填写评价内容");
					}
				}else{
					toastShort("请填写评价内容");
				}
			}
		});
		if(flag != null){
			if(flag.equals("1")){
				huizhendetailbeanb = (HuizhenDetailBean) getIntent().getSerializableExtra("HuizhenDetailBean");
				huizhenlistbean = (HuizhenOderlistBean) getIntent().getSerializableExtra("HuizhenOderlistBean");
				String ss1;
				String ss2;
				// Without a detail bean, the expert name comes from consult_doc_name and the
				// doctor name from field_doc_name on the list bean. With a detail bean, both come
				// from its nested expert_info and field_info.
				if(huizhendetailbeanb == null){
					ss1 = 
							"对"+"<font color=#5CB17F>"+huizhenlistbean.consult_doc_name+"</font>"+"专家进行评价";
					tv_expert_comment_name.setText(Html.fromHtml(ss1));
					ss2 = 
							"对"+"<font color=#5CB17F>"+huizhenlistbean.field_doc_name+"</font>"+"医生进行评价";
					
				}else{
					
					LogUtils.d("huizhendetailbeanb"+huizhendetailbeanb+"ll_huizhen_comment_doctor"
								+huizhendetailbeanb.expert_info.doc_name+"rl_expert_comment_name"+huizhendetailbeanb.field_info.doc_name);
					
					
					ss1 = 
							"对"+"<font color=#5CB17F>"+huizhendetailbeanb.expert_info.doc_name+"</font>"+"专家进行评价";
					LogUtils.d("tv_expert_comment_name"+tv_expert_comment_name+"Html.fromHtml(ss1)"+Html.fromHtml(ss1));
					ss2 = 
							"对"+"<font color=#5CB17F>"+huizhendetailbeanb.field_info.doc_name+"</font>"+"医生进行评价";

				}
				// Only scene "1" makes the doctor section and the expert name row visible. The
				// other scenes keep the layout's default visibility.
				ll_huizhen_comment_doctor.setVisibility(View.VISIBLE);
				rl_expert_comment_name.setVisibility(View.VISIBLE);
				
				tv_expert_comment_name.setText(
						Html.fromHtml(ss1));
				tv_doctor_comment_name.setText(
						Html.fromHtml(ss2));
			}else if(flag.equals("2")){
				zhuanzhendetailbean = (ZhuanzhenDetailBean) getIntent().getSerializableExtra("ZhuanzhenDetailBean");
				zhuanzhenlistBean = (ZhuanzhenOrderlistBean) getIntent().getSerializableExtra("ZhuanzhenOrderlistBean");
			}else if(flag.equals("3")){
				personalexpertbean = (PesrsonalExpertBean) getIntent().getSerializableExtra("PesrsonalExpertBean");
				personaldoctorbean = (PersonalDoctorBean) getIntent().getSerializableExtra("PersonalDoctorBean");
			}
			
		}
	}
	
	
	/**
	 * Builds the body from the fields that onCreate and initView filled, plus the current widget
	 * values. It sends the body asynchronously, and the callbacks drive the loading dialog and the
	 * screen's exit.
	 */
	public void postComment(){
		String url = "http://app.service.example:52106/public/index.php/api/doctor/add-evaluate";
		
		// Connection timeout of 200000 ms, which is 200 seconds.
		HttpUtils http = new HttpUtils(200000);
		RequestParams params=new RequestParams("UTF-8");
		
		
		// uid is not declared in this class, so it comes from BaseActivity.
		params.addBodyParameter("user_id", uid);		
		params.addBodyParameter("order_id", order_id);
		// Scene "1" sends two rating groups. The consult_* parameters carry the expert section:
		// consult_doc_id, the first two bars and et_comment_expert. The plain parameters carry the
		// doctor section, with doc_id set to the field doctor.
		if(flag.equals("1")){
            if(huizhendetailbeanb == null){
				params.addBodyParameter("doc_id", huizhenlistbean.field_doc_id+ "");
			}else{
				params.addBodyParameter("doc_id", huizhendetailbeanb.field_doc_id+ "");
			}
			params.addBodyParameter("scene_type", "4");
			//专家咨询部分
            if(huizhendetailbeanb == null){
            	Log.d("devlog",
            			"consult_doc_id"+huizhenlistbean.consult_doc_id+
            			"doc_id"+huizhenlistbean.field_doc_id+
            			"order_id"+order_id
            			);
            	params.addBodyParameter("consult_doc_id", huizhenlistbean.consult_doc_id+ "");
			}else{
				Log.d("devlog",
            			"consult_doc_id"+huizhendetailbeanb.consult_doc_id+
            			"doc_id"+huizhendetailbeanb.field_doc_id+
            			"order_id"+order_id);
				params.addBodyParameter("consult_doc_id", huizhendetailbeanb.consult_doc_id+ "");
			}
			// Ratings go out as float strings; for example, four stars is sent as "4.0".
			params.addBodyParameter("consult_server_stars", rb_expert_service_altitude.getRating()+ "");
			params.addBodyParameter("consult_medical_stars", rb_expert_level.getRating()+ "");
			params.addBodyParameter("consult_comment_content", et_comment_expert.getText().toString());
			//线下就医部分
			params.addBodyParameter("server_stars", rb_doctor_service_altitude.getRating()+ "");
			params.addBodyParameter("medical_stars", rb_doctor_level.getRating()+ "");
			params.addBodyParameter("comment_content", et_suggest_doctor.getText().toString());
			
		}else if(flag.equals("2")){
            if(zhuanzhendetailbean == null){
				params.addBodyParameter("doc_id", zhuanzhenlistBean.doc_id+ "");
			}else{
				params.addBodyParameter("doc_id", zhuanzhendetailbean.doc_id+ "");
			}
			params.addBodyParameter("scene_type", "3");
			params.addBodyParameter("server_stars", rb_expert_service_altitude.getRating()+ "");
			params.addBodyParameter("medical_stars", rb_expert_level.getRating()+ "");
			params.addBodyParameter("comment_content", et_comment_expert.getText().toString());
		}else if(flag.equals("3")){
            // Scene "3" takes doc_id from the expert bean when one was passed, and otherwise from
            // the doctor bean.
            if(personalexpertbean == null){
				params.addBodyParameter("doc_id", personaldoctorbean.doc_id+ "");
			}else{
				params.addBodyParameter("doc_id", personalexpertbean.doc_id+ "");
			}
			params.addBodyParameter("scene_type", "2");
			params.addBodyParameter("server_stars", rb_expert_service_altitude.getRating()+ "");
			params.addBodyParameter("medical_stars", rb_expert_level.getRating()+ "");
			params.addBodyParameter("comment_content", et_comment_expert.getText().toString());
		}
		// Appends the common body parameters added to each request, after the scene-specific ones.
		CommonUtil.getAgency().addCommonBodyParameter(this,params);
		// An expiry of 0 keeps the HTTP utility from answering this request out of its response
		// cache.
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.d("onFailure"+arg1);
				dismissLoadingDialog();
				toastShort("提交失败，请重试");
			}
			
			@Override
			public void onStart() {
				showLoadingDialog("正在提交...");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Only a response that passes the inherited login check is parsed.
				if (checkLoginStatus(CommentActivity.this, arg0.result)) {
					try {
						JSONObject json = new JSONObject(arg0.result);
						
						// Any code other than "0" gives no message and keeps the screen open. The
						// dialog is still dismissed below.
						if ("0".equals(json.optString("code"))) {
							toastShort("评价成功！");
							// 有价格时打开分享红包页面
							if(Double.parseDouble(price!=null?price:"0")>0){
								Intent intent = new Intent(CommentActivity.this, CommentShareHBActivity.class);
								intent.putExtra("order_sn", order_sn);
								startActivityForResult(intent, 1006);
							}
							// RESULT_OK is set and the activity finishes whether or not the share
							// screen was launched.
							CommentActivity.this.setResult(RESULT_OK);
							CommentActivity.this.finish();
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dismissLoadingDialog();
				}
			}
		});
	}

	/**
	 * Request 1006 returning RESULT_OK passes RESULT_OK on to this screen's caller and closes this
	 * screen as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK&&requestCode==1006){
			setResult(RESULT_OK);
			CommentActivity.this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
