/*
 * Shows a form for a family member's basic details (name, gender, age, relation, province and
 * city) and posts it to an add or an edit endpoint. A non-null "flag" extra puts it in edit mode:
 * onCreate fills the form from serialized extras, and uploadJibenInfo then uses the edit URL and
 * returns RESULT_OK instead of result code 30. View listeners and the province and city dialogs
 * write the chosen values into shared fields (sex, patient_age, relateName, area_id), which the
 * title-bar submit button checks and sends. The province list comes from an area request started
 * in onCreate, so the province dialog stays empty until that request succeeds.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.AreaBean;
import com.jalbenia.guanxinbing.patient.member.bean.MypatientDetailBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class NewJibenInfoActivity extends BaseActivity {
	@ViewInject(R.id.rb_m)RadioButton rb_m;
	@ViewInject(R.id.rb_w)RadioButton rb_w;

	@ViewInject(R.id.et_huanzhe_name)TextView et_huanzhe_name;
	@ViewInject(R.id.tvSelectProvince)TextView tvSelectProvince;
	@ViewInject(R.id.tvSelectCity)TextView tvSelectCity;
	
	RadioGroup group;
	MypatientDetailBean mypatientdetailbean;
	/**
	 * sex holds the code sent to the server, "1" for male and "2" otherwise; patient_id is set
	 * only in edit mode and becomes the "patient_id" body field.
	 */
	String sex="1", patient_id;
	/**
	 * age_pos is the spinner index of the loaded age; intcityId is the position of the current
	 * city inside the province's city list, not a city id.
	 */
	int age_pos, intcityId;
	/**
	 * area_id is the id of the selected city and is required for submit; cityId is the edit-mode
	 * extra holding that city position as text.
	 */
	String area_id, cityId;
	private String patient_age;
	String flag;
	/**
	 * Built in initView as "0" to "150", so an entry's index equals the age it shows.
	 */
	String[] age = null;
	@ViewInject(R.id.sp_huanzhe_age)
	private Spinner sp_age;
	/**
	 * The last entry marks a custom relation: choosing it swaps the spinner for edRelate, and the
	 * typed text is sent instead.
	 */
	private String[] relates = { "自己", "父亲", "母亲", "岳父", "岳母", "丈夫", "妻子", "自定义" };
	@ViewInject(R.id.et_huanzhen_relate)
	private EditText edRelate;
	@ViewInject(R.id.sp_huanzhe_relate)
	private Spinner spRelate;
	/**
	 * Relation text that gets submitted, set by the spinner or read from edRelate at submit time.
	 */
	private String relateName;
	/**
	 * Province of the member being edited, whose cityAreaBeans supply the city list.
	 */
	AreaBean areabeanFouUpdate;
	@ViewInject(R.id.rl_birthday)RelativeLayout rl_birthday;
	DatePickerDialog dpd;
	private Boolean intoFlag = false;

	private ArrayList<AreaBean> provinceAreaBeans = new ArrayList<AreaBean>();	//省份Bean集合
	private ArrayList<AreaBean> cityAreaBeans = new ArrayList<AreaBean>();		//城市Bean集合
	private ArrayList<String> provinceAreaNames = new ArrayList<String>();		//省份名称集合
	private ArrayList<String> cityAreaNames = new ArrayList<String>();			//城市名称集合


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_jiben_info);
		ViewUtils.inject(this);
		flag=getIntent().getStringExtra("flag");
		intoFlag = getIntent().getBooleanExtra("intoFlag", false);
		// Starts the area request before the view is set up; its result arrives asynchronously
		// into the province lists.
		initAreaBeans();
		// Must run before the edit-mode block, because it creates the age array the loop below
		// reads and installs the spinner listeners that react to the setSelection calls.
		initView();
		if(flag!=null){
			mypatientdetailbean = (MypatientDetailBean) getIntent().getSerializableExtra("mypatientdetailbean");
			patient_age=mypatientdetailbean.patient_age;
			// Finds the spinner index of the stored age; for example, patient_age "45" matches
			// age[45]. If nothing matches, age_pos stays 0.
			for(int i=0; i<age.length; i++){
				if(age[i].equals(patient_age)){
					age_pos=i;
				}		
			}
			areabeanFouUpdate = (AreaBean) getIntent().getSerializableExtra("areabeanFouUpdate");
			patient_id=getIntent().getStringExtra("patient_id");
			cityId=getIntent().getStringExtra("cityId");
			et_huanzhe_name.setText(mypatientdetailbean.patient_name);
			// indexOf gives -1 for a relation outside the fixed list, which falls to the custom
			// branch when there is text to show.
			int relatePos = Arrays.asList(relates).indexOf(mypatientdetailbean.patient_relate);
			if (relatePos >= 0) {
				spRelate.setSelection(relatePos, true);
			} else if (mypatientdetailbean.patient_relate != null) {
				// Selecting the last entry makes the spinner listener hide the spinner and show
				// edRelate, which then holds the stored relation.
				spRelate.setSelection(relates.length - 1, true);
				edRelate.setText(mypatientdetailbean.patient_relate);
			}
			// Gender arrives here as the text "男" but is kept and sent as the code "1" or "2".
			if(mypatientdetailbean.patient_gender.equals("男")){
				sex="1";
				rb_m.setChecked(true);
			}else{
				sex="2";
				rb_w.setChecked(true);
			}							
			// cityId is a position; for example, "2" picks the third city of areabeanFouUpdate.
			intcityId=Integer.parseInt(cityId);
			sp_age.setSelection(age_pos, true);
			tvSelectProvince.setText(areabeanFouUpdate.area_name);
			tvSelectCity.setText(areabeanFouUpdate.cityAreaBeans.get(intcityId).area_name);
			// Loads the current province's cities so the city dialog works without choosing the
			// province again.
			for(AreaBean areaBean:areabeanFouUpdate.cityAreaBeans){
				cityAreaNames.add(areaBean.area_name);
				cityAreaBeans.add(areaBean);
			}
			area_id=areabeanFouUpdate.cityAreaBeans.get(intcityId).area_id;
		}
	}
	@OnClick(R.id.tvSelectProvince)
	public void selectProvince(View v){
		selectProvince();
	}
	@OnClick(R.id.tvSelectCity)
	public void selectCity(View v){
		selectCity();
	}

	
	// 上传家人健康信息
		public void uploadJibenInfo(final String user_id, final String patient_name, final String patient_gender, final String patient_age,
				final String area_id, final String patient_relate) {
			String url = "";
			// flag chooses the endpoint: set means edit, null means add.
			if(flag!=null){
				url = "http://app.api.example:52106/public/index.php/api/patient/edit-patient"; //编辑
			}else{
				url = "http://app.api.example:52106/public/index.php/api/patient/add-patient"; //新建
			}
			HttpUtils http = new HttpUtils(200000);
			RequestParams params = new RequestParams("UTF-8");
			if(flag!=null){
				// The first parameter carries patient_id from the caller; the "user_id" field
				// below uses the inherited uid instead.
				params.addBodyParameter("patient_id", user_id);
			}
			params.addBodyParameter("user_id", uid);
			params.addBodyParameter("patient_name", patient_name);
			params.addBodyParameter("patient_gender", patient_gender);
			params.addBodyParameter("patient_age", patient_age);
			params.addBodyParameter("area_id", area_id);
			params.addBodyParameter("patient_relate", patient_relate);
			// An expiry of 0 keeps xUtils from answering this request from its cache.
			http.configDefaultHttpCacheExpiry(0);
			LogUtils.d("家人健康档案提交url：" + url);
			// Adds the app's shared body fields before sending.
			CommonUtil.getAgency().addCommonBodyParameter(this, params);
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							LogUtils.d("家人健康档案提交失败：" + msg);
							dismissLoadingDialog();
						}
						@Override
						public void onStart() {
							showLoadingDialog("正在提交");
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The response is parsed only when checkLoginStatus accepts it.
							if (checkLoginStatus(NewJibenInfoActivity.this, responseInfo.result)) {
								LogUtils.d("家人健康档案提交结果：" + responseInfo.result);
								try {
									JSONObject rootObject = new JSONObject(responseInfo.result);
									String code = rootObject.optString("code");
									// Only code "0" counts as success; any other code, or JSON
									// that fails to parse, shows the failure toast.
									if ("0".equals(code)) {
										toastShort("提交成功！");
										// Both branches return a new bean built from the submitted
										// values; the caller tells them apart by result code,
										// RESULT_OK for edit and 30 for add.
										if(flag!=null){
											Intent intent = new Intent();
											mypatientdetailbean = new MypatientDetailBean();
											mypatientdetailbean.area_id=Integer.parseInt(area_id);
											mypatientdetailbean.patient_age=patient_age;
											mypatientdetailbean.patient_gender=patient_gender;
											mypatientdetailbean.patient_name=patient_name;
											intent.putExtra("MypatientDetailBean", mypatientdetailbean);
											setResult(Activity.RESULT_OK, intent);
											finish();
										}else{
											Intent intent = new Intent();
											mypatientdetailbean = new MypatientDetailBean();
											mypatientdetailbean.area_id=Integer.parseInt(area_id);
											mypatientdetailbean.patient_age=patient_age;
											mypatientdetailbean.patient_gender=patient_gender;
											mypatientdetailbean.patient_name=patient_name;
											intent.putExtra("MypatientDetailBean", mypatientdetailbean);
											setResult(30, intent);
											finish();
										}
										
									} else {
										toastShort("提交失败！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									toastShort("提交失败！");
								}
								dismissLoadingDialog();
							}
						}
					});
		}

	public void initView() {
		setTitle("基本信息");
		initTitleBackView();
		initRightWordView("提交", new View.OnClickListener() {
			// -----------------提交信息------------------
			@Override
			public void onClick(View view) {
				// edRelate is visible only after the custom entry was chosen, so its text then
				// replaces the spinner value.
				if (edRelate.isShown()) {
					relateName = edRelate.getText().toString();
				}
				LogUtils.d("病人角色：" + relateName);
				// Submit needs a name, a chosen city, an age and a relation; if any is missing, a
				// toast reports empty data instead.
				if ((et_huanzhe_name.getText().toString() != null && !et_huanzhe_name.getText().toString().equals(""))
						&& (area_id != null && !area_id.equals(""))
						&& (!patient_age.equals(""))
						&& (relateName!=null && !relateName.equals(""))) {
					uploadJibenInfo(patient_id, et_huanzhe_name.getText().toString(), sex, patient_age,
							area_id, relateName);
				}else{
					toastLong("数据不能为空");
				}
			}
		});
		group = (RadioGroup) findViewById(R.id.radiogroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(radioButtonId);
				// Reads the checked button's label, so "男" gives "1" and any other button gives
				// "2".
				if (rb.getText().toString().equals("男")) {
					sex = "1";
				} else {
					sex = "2";
				}
			}
		});
		// -----------------家人角色------------------
		ArrayAdapter<String> ralateAdapter = new ArrayAdapter<String>(
				NewJibenInfoActivity.this, R.layout.my_spinner_item, relates);
		spRelate.setAdapter(ralateAdapter);
		spRelate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Once the custom entry is picked the spinner stays hidden, since nothing here
				// makes it visible again.
				if (position == relates.length - 1) {
					spRelate.setVisibility(View.GONE);
					edRelate.setVisibility(View.VISIBLE);
					edRelate.requestFocus();
				} else {
					// Only fixed entries set relateName here; for the custom entry it is read from
					// edRelate at submit.
					relateName = relates[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// ------------家人年龄单位-------------------
		age = new String[151];
		// 151 slots give the selectable ages 0 through 150 inclusive.
		for (int i = 0; i <= 150; i++) {
			age[i] = "" + i;
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				NewJibenInfoActivity.this, R.layout.my_spinner_item, age);
		sp_age.setAdapter(adapter);
		sp_age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// patient_age follows the spinner; in edit mode it is first set from the loaded
				// bean.
				patient_age = adapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}   


	// 请求地区列表
	private void queryAreaList() {
		String url = "http://app.api.example:52106/public/index.php/api/common/area-all-list";
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		// hot_flag is appended with "&", relying on the helper above having already started a
		// query string.
		url += "&hot_flag=0";
		LogUtils.d("查询地区列表请求：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingDialog();
						// A null or empty parse leaves the province lists empty.
						ArrayList<AreaBean> areaBeanList = jsonUtils.parseAreaResponse(responseInfo.result);
						if (areaBeanList == null || areaBeanList.isEmpty()) {
							return;
						}
						for(AreaBean areaBean : areaBeanList){
							provinceAreaNames.add(areaBean.area_name);
							provinceAreaBeans.add(areaBean);
						}
						// Stores the full list in the cache under "area_all".
						cacheManager.putObject("area_all", areaBeanList);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingDialog();
						LogUtils.d("查询地区列表结果：" + msg);
					}
				});
	}
	/**
	 * 初始化省份和城市数据
	 */
	private void initAreaBeans(){
		provinceAreaBeans = (ArrayList<AreaBean>) cacheManager.getObject("area_all");
		provinceAreaBeans = new ArrayList<AreaBean>();
		// The province lists are filled only when this request succeeds.
		queryAreaList();
	}

	private void selectProvince() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择省份");
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.common_spinner_item_layout, provinceAreaNames);
		builder.setAdapter(provinceAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes both provinceAreaBeans and provinceAreaNames, since
						// queryAreaList fills them in step.
						AreaBean provinceAreaBean = provinceAreaBeans.get(which);
						tvSelectProvince.setText(provinceAreaBean.area_name);
						// The lists are cleared and refilled in place, so the city dialog's
						// adapter sees only the cities of the chosen province.
						cityAreaBeans.clear();
						cityAreaNames.clear();
						for(AreaBean areaBean : provinceAreaBean.cityAreaBeans){
							cityAreaNames.add(areaBean.area_name);
							cityAreaBeans.add(areaBean);
						}
						// The first city becomes the default, so area_id always matches the
						// province just picked.
						tvSelectCity.setText(cityAreaBeans.get(0).area_name);
						area_id = cityAreaBeans.get(0).area_id;
					}
				});
		builder.create().show();
	}

	private void selectCity() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择城市");
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.common_spinner_item_layout, cityAreaNames);
		builder.setAdapter(provinceAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cityAreaBeans and cityAreaNames are filled together, so which points to
						// the same city in both.
						AreaBean cityAreaBean = cityAreaBeans.get(which);
						area_id = cityAreaBean.area_id;
						tvSelectCity.setText(cityAreaBean.area_name);
					}
				});
		builder.create().show();
	} 
 }
