/*
 * Lets the user edit their profile: avatar, nickname, real name, mobile number, gender, birthday,
 * and province/city. Fields are prefilled from a UserInfoBean and optional area data carried by
 * the launching intent. For the avatar, a bottom popup offers the camera or an in-app album.
 * onActivityResult decodes the picture and compresses it to a JPEG file, then messages
 * uploadhandler, which shows the bitmap and posts it to the server. The province list comes from
 * the "area_all" cache or from queryAreaList, and the province/city dialogs set area_id. submit
 * validates the form and posts it; a success reply returns RESULT_OK and finishes.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.common.util.BitmapUtils;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.common.photo.PhotoAlbumActivity;
import com.jalbenia.guanxinbing.common.photo.PhotoItem;
import com.jalbenia.guanxinbing.common.util.BitmapUtil;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.AreaBean;
import com.jalbenia.guanxinbing.patient.bean.BaseResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.jalbenia.guanxinbing.patient.member.bean.UserInfoBean;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoActivity extends BaseActivity {
	public static final String IMAGE_PATH = "guanxinbing_expert";
	private static final int PHOTO_WITH_DATA = 1003;
	public static final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    /**
     * Camera captures are written into this directory under a timestamp name; selectCamera creates
     * the directory when it is missing.
     */
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images/screenshots");
    private static final int REQ_CAMERA = 1004;
    /**
     * Static, so every instance shares it; selectCamera sets it to the current millisecond count
     * plus ".png", e.g. 123456789 gives "123456789.png".
     */
    public static String slocalTempImageFileName = "";
	@ViewInject(R.id.rb_m)
	RadioButton rb_m;
	@ViewInject(R.id.rb_w)
	RadioButton rb_w;
	@ViewInject(R.id.iv_user_avator)
	ImageView iv_user_avator;
	@ViewInject(R.id.rl_user_bir)
	RelativeLayout rl_user_bir;
	@ViewInject(R.id.radiogroup)
	RadioGroup group;
	@ViewInject(R.id.et_user_phone)
	TextView et_user_phone;
	@ViewInject(R.id.et_user_name)
	EditText et_user_name;
	@ViewInject(R.id.et_user_nick)
	EditText et_user_nick;
	@ViewInject(R.id.btn_save)
	Button btn_save;
	@ViewInject(R.id.tvSelectProvince)
	TextView tvSelectProvince;
	@ViewInject(R.id.tvSelectCity)
	TextView tvSelectCity;
	
	
	@ViewInject(R.id.tv_user_bir)
	TextView tv_user_bir;
	@ViewInject(R.id.rl_update_userinfo)
	RelativeLayout rl_update_userinfo;
	
	/**
	 * Gender code sent to the server: "1" when the button text is 男, "2" otherwise; onCreate and
	 * the radio listener keep it in step with the checked button.
	 */
	String sex = "1";
	DatePickerDialog dpd;
	/**
	 * Province passed in by the caller; its cityAreaBeans list is indexed by the cityId extra.
	 */
	AreaBean areabeanFouUpdate;
	/**
	 * Area id sent on save; set from the preselected city or by the province/city dialogs, and
	 * left null if neither happens.
	 */
	String area_id;
	PopupWindow commentpop;
    String picturePath;
    String cityId;
    int intcityId;
    /**
     * bitmap and imgfileupload are written by result handling, sometimes on a worker thread, and
     * read by uploadhandler once message 1 arrives.
     */
    Bitmap bitmap;
    File imgfileupload;
    /**
     * File URI the camera writes to; onSaveInstanceState keeps it so onActivityResult can still
     * find the file if the activity is recreated while the camera runs.
     */
    private Uri imageUri;
	HashMap<String, Bitmap> photoBitmapList = new HashMap<String, Bitmap>();
	private int screenWidth;//屏幕宽度
	private int screenHeight;//屏幕高度
	private ContentResolver contentResolver;
	private File imageUpload = null;
	private boolean isUpLoading = false;

	private Iterator iterAll = null;

	private boolean isRegister;

	/**
	 * Built during construction on the main thread, so handleMessage runs there and may touch
	 * views. Message 1 means the compressed file has been fully written and can be uploaded.
	 */
	Handler uploadhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				iv_user_avator.setImageBitmap(bitmap);
				uploadAvator(imgfileupload);
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_userinfo);
		ViewUtils.inject(this);
		// imageUri must be restored before a pending camera result is delivered, because that
		// result reads its path.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		uib = (UserInfoBean) getIntent().getSerializableExtra("UserInfoBean");
		areabeanFouUpdate = (AreaBean) getIntent().getSerializableExtra("areabeanFouUpdate");
	    cityId = getIntent().getStringExtra("cityId");
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		// cityId is a list index, not an area id. For example, "2" picks the third city of
		// areabeanFouUpdate. The city lists are filled here so selectCity works before any
		// province is chosen.
		if (cityId != null) {
			intcityId = Integer.parseInt(cityId);
			tvSelectCity.setText(areabeanFouUpdate.cityAreaBeans.get(intcityId).area_name);
			tvSelectProvince.setText(areabeanFouUpdate.area_name);
			for (AreaBean areaBean : areabeanFouUpdate.cityAreaBeans) {
				cityAreaNames.add(areaBean.area_name);
				cityAreaBeans.add(areaBean);
			}
			initAreaBeans();
			area_id = areabeanFouUpdate.cityAreaBeans.get(intcityId).area_id;
		}else {
			initAreaBeans();
		}
		// Loads the saved avatar from uib.avatar into the image view and fills the name fields.
		if (uib != null) {
			et_user_nick.setText(uib.nickname);
			et_user_name.setText(uib.true_name);
			bitmapUtils.display(iv_user_avator, uib.avatar);
		}
		// Exact text 男 selects the male button; any other text, or no gender at all, selects rb_w
		// with code "2".
		if (uib != null && uib.gender != null) {
			if (uib.gender.equals("男")) {
				rb_m.setChecked(true);
				sex = "1";
			}else {
				rb_w.setChecked(true);
				sex = "2";
			}
		}else {
			rb_w.setChecked(true);
			sex = "2";
		}
		// The registration flow starts from a fixed default birthday; the edit flow shows the
		// stored one.
		if (isRegister) {
			tv_user_bir.setText("1970-07-11");
		}else {
			if (uib != null) {
				tv_user_bir.setText(uib.birthday);
			}
		}
		if (uib != null) {
			et_user_phone.setText(uib.mobile_no + "");
		}
		contentResolver = getContentResolver();
		// Screen size is the decode bound for album pictures in onActivityResult.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		initView();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	@OnClick(R.id.iv_user_avator)
	public void takephoto(View v){
		initImagepop(iv_user_avator);

	}
	@OnClick(R.id.btn_save)
	public void submit(View v){
		String mobileNo = et_user_phone.getText().toString();
		if(mobileNo.length() != 11){
			toastShort("请输入11位手机号");
		} else if( et_user_phone.getText().toString().trim().equals("") ||
				et_user_phone.getText().toString().trim() == null
				|| et_user_name.getText().toString().trim().equals("") ||
				et_user_name.getText().toString().trim() == null
				|| tv_user_bir.getText().toString().trim() == null
				|| tv_user_bir.getText().toString().trim().equals("")){
			toastShort("您有未填的项");
		}else{
			uploadJibenInfo(et_user_phone.getText().toString(), et_user_name.getText().toString(), sex, area_id,
					tv_user_bir.getText().toString(),et_user_nick.getText().toString());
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
	@OnClick(R.id.rl_user_bir)
	public void SelectDate(View v) {

		// The picker opens on today's date.
		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener =  new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar cal1 = Calendar.getInstance(Locale.getDefault());
				cal1.set(year, monthOfYear, dayOfMonth, 0, 0);
				long time_bir = cal1.getTimeInMillis(); //生日时间
				Calendar cal2 = Calendar.getInstance(Locale.getDefault());
				cal2.setTimeInMillis(System.currentTimeMillis());
				long time_now = cal2.getTimeInMillis(); //现在的时间
				// Birth time minus now in milliseconds. The birth time is set to midnight, so
				// picking today still gives a non-negative value, while any future date gives a
				// negative one and is rejected.
				long aa = time_now - time_bir;
				LogUtils.d(aa+ "aaaaaaaaaaaaaaaaaa");
				if (aa < 0) {
					toastLong("请选择正确时间");
				}else {
					// monthOfYear is zero-based, hence +1; there is no zero padding, so 1990/0/5
					// is shown as "1990-1-5".
					tv_user_bir.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
				}

			}
		};
        dpd = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dpd.show();
    }
	/**
	 * Does nothing unless external storage is mounted. Passing EXTRA_OUTPUT makes the camera save
	 * the full-size image to the timestamp file rather than return a thumbnail.
	 */
	private void selectCamera() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				UpdateUserInfoActivity.slocalTempImageFileName = "";
				UpdateUserInfoActivity.slocalTempImageFileName = String
						.valueOf(System.currentTimeMillis()) + ".png";
				File filePath = UpdateUserInfoActivity.FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath,
						UpdateUserInfoActivity.slocalTempImageFileName);
				imageUri = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, UpdateUserInfoActivity.REQ_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * Focusable popup pinned to the bottom of the window; each of the three buttons dismisses it.
	 */
	public void initImagepop(View view){
		View popview = LayoutInflater.from(this).inflate(R.layout.photo_select_dialog, null);
		TextView tv1 = (TextView) popview.findViewById(R.id.tv_camera);
		tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectCamera();
				commentpop.dismiss();
			}
		});
		TextView tv2 = (TextView) popview.findViewById(R.id.tv_photo);
		tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UpdateUserInfoActivity.this, PhotoAlbumActivity.class);
				// The album allows one pick and returns its result in the "aibum" extra.
				intent.putExtra("photoSelectNum", 1);
				startActivityForResult(intent, PHOTO_WITH_DATA);
				commentpop.dismiss();
			}
		});
		Button bt = (Button) popview.findViewById(R.id.btn_no);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commentpop.dismiss();
			}
		});
		commentpop = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		 commentpop.showAtLocation(view, Gravity.BOTTOM, 0, 0);	
	}


	/**
	 * Only RESULT_OK is handled; a cancelled pick or capture leaves the avatar unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == PHOTO_WITH_DATA &&data != null) {
					PhotoAibum aibum = (PhotoAibum) data.getExtras().getSerializable("aibum");
					List<PhotoItem> list = aibum.getBitList();
					// Uses the first selected item only: its photo ID is resolved to a path, and
					// the image is decoded within screen bounds. Compression then runs on a new
					// thread, and break stops the loop.
					for (PhotoItem item : list) {
						if (item.isSelect()) {
							picturePath = BitmapUtil.getImage(contentResolver, item.getPhotoID());
							bitmap = BitmapHelper.loadResizedBitmap(picturePath, screenWidth, screenHeight);
							new Thread(new Runnable() {
								@Override
								public void run() {
									imgfileupload = new File(Environment.getExternalStorageDirectory() + "/pintu/");
									try {
										BufferedOutputStream bos =new BufferedOutputStream(new FileOutputStream(imgfileupload));
										// Quality 30 shrinks the upload. The handler is messaged
										// only after the stream is closed, so the upload reads a
										// complete file.
										bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
										bos.flush();
										bos.close();
										uploadhandler.sendEmptyMessage(1);
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}	
								}
							}).start();
							
							break;
						}
					}
			}
			if (requestCode == REQ_CAMERA) {
				// The camera image is decoded here on the main thread, then rotated by the
				// orientation degree read from the same file before it is compressed.
				bitmap = BitmapUtils.getAgency().decodeLocalFileToBitmapFine(imageUri.getPath(), Bitmap.Config.RGB_565);
				int degree = BitmapUtils.getAgency().readPictureDegree(imageUri.getPath());
				// If decoding fails, only a toast is shown and nothing is uploaded.
				if (bitmap == null) {
					toastShort("图片读取失败");
				} else {
					bitmap = BitmapUtils.getAgency().rotaingImageView(degree, bitmap);
					imgfileupload = new File(Environment.getExternalStorageDirectory() + "/pintu/");
					try {
						BufferedOutputStream bos =new BufferedOutputStream(new FileOutputStream(imgfileupload));
						bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
						bos.flush();
						bos.close();
						uploadhandler.sendEmptyMessage(1);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
			
		}
	}
	/**
	 * Multipart POST of user_id and the image file plus the CommonUtil common parameters, with a
	 * 200000 ms timeout and response caching disabled.
	 */
	public void uploadAvator(File avatar) {
		String url = "http://app.example:52106/public/index.php/api/user/change-avatar";// 接口地址
		HttpUtils http = new HttpUtils(200000);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("avatar", avatar);
		http.configDefaultHttpCacheExpiry(0);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingDialog();
				toastShort("提交失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (checkLoginStatus(UpdateUserInfoActivity.this, arg0.result)) {
					dismissLoadingDialog();
					LogUtils.d("提交头像：" + arg0.result);
					try {
						JSONObject object = new JSONObject(arg0.result);
						String code = object.getString("code");
						// Code "0" means success. The returned data string becomes
						// loginModel.avatar and is re-cached under "login_model", so later reads
						// of the login model see the new avatar.
						if ("0".equals(code)) {
							Toast.makeText(getApplicationContext(), "上传成功",
									Toast.LENGTH_SHORT).show();
							String data = object.getString("data");
							loginModel.avatar = data;
							cacheManager.putObject("login_model", loginModel); // 重新缓存登录信息
						} else {
							toastShort(object.optString("message"));
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				
			}

			@Override
			public void onStart() {
				showLoadingDialog("正在提交");
			}
		});
	}
	/**
	 * Posts the profile fields with the same timeout and no caching. A non-"0" code shows the
	 * server message and keeps the screen open; code "0" returns RESULT_OK to the caller and
	 * finishes.
	 */
	public void uploadJibenInfo(String mobile_no, String true_name, String gender, String area_id, String birthday, String nickname) {
		String url = "http://app.example:52106/public/index.php/api/user/update-base-info";// 接口地址
		HttpUtils http = new HttpUtils(200000);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("mobile_no", mobile_no);
		params.addBodyParameter("true_name", true_name);
		params.addBodyParameter("gender", gender);
		params.addBodyParameter("area_id", area_id);
		params.addBodyParameter("birthday", birthday);
		params.addBodyParameter("nickname", nickname);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		LogUtils.d("到底少哪？" + uid + "," + mobile_no + "," + true_name + "," + gender + "," + area_id + "," + area_id + "," +
				birthday + "," + nickname);
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingDialog();
				toastShort("提交失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The reply is processed only when checkLoginStatus accepts it.
				if (checkLoginStatus(UpdateUserInfoActivity.this, arg0.result)) {
					dismissLoadingDialog();
					BaseResponse response = jsonUtils.parseBaseResponse(arg0.result);
					if (!"0".equals(response.code)) {
						toastShort(response.message);
						return;
					}
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}

			@Override
			public void onStart() {
				showLoadingDialog("正在提交");
			}
		});

	}
	/**
	 * The title depends on isRegister. The gender listener reads the checked button's text rather
	 * than its id.
	 */
	public void initView() {
		
		if (isRegister) {
			setTitle(R.string.writeinfo);
		}else {
			setTitle(R.string.updateinfo);
		}
		initTitleBackView();
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) UpdateUserInfoActivity.this.findViewById(radioButtonId);
				if (rb.getText().toString().equals("男")) {
					sex = "1";
				}else {
					sex = "2";
				}
			}
		});
		
	}

	// 省份Spinner数据
	private ArrayList<AreaBean> provinceAreaBeans = new ArrayList<AreaBean>();
	// 城市Spinner数据
	private ArrayList<AreaBean> cityAreaBeans = new ArrayList<AreaBean>();
	// 所有地区名的数据
	private ArrayList<String> provinceAreaNames = new ArrayList<String>();
	private ArrayList<String> cityAreaNames = new ArrayList<String>();

	UserInfoBean uib;

	/**
	 * Fetched only when the cache is empty. A non-empty reply is appended to both province lists
	 * and cached under "area_all", so later screens read the cache instead.
	 */
	private void queryAreaList() {
		String url = "http://app.example:52106/public/index.php/api/common/area-all-list";
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		LogUtils.d("查询地区列表请求：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingDialog();
				ArrayList<AreaBean> areaBeanList = jsonUtils.parseAreaResponse(responseInfo.result);
				if (areaBeanList != null && ! areaBeanList.isEmpty()) {
					for (AreaBean areaBean : areaBeanList) {
						provinceAreaNames.add(areaBean.area_name);
						provinceAreaBeans.add(areaBean);
					}
					cacheManager.putObject("area_all", areaBeanList); // 缓存所有地区列表
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingDialog();
				LogUtils.d("查询地区列表结果：" + msg);
			}
		});
	}
	
	/**
	 * A cached list replaces provinceAreaBeans, and only its names are appended. With no cache, an
	 * empty list is installed and filled later by queryAreaList.
	 */
	private void initAreaBeans(){

		provinceAreaBeans = (ArrayList<AreaBean>) cacheManager.getObject("area_all");
		if (provinceAreaBeans == null || provinceAreaBeans.isEmpty()) { // 如果默认没有缓存，则请求地区列表数据
			provinceAreaBeans = new ArrayList<AreaBean>();
			queryAreaList();
		}else {
			for (AreaBean areaBean : provinceAreaBeans) {
				provinceAreaNames.add(areaBean.area_name);
			}
		}
	}
	/**
	 * which is the tapped row, and it indexes provinceAreaBeans because both lists are parallel.
	 * Picking a province refills the city lists and defaults both the city label and area_id to
	 * its first city.
	 */
	private void selectProvince() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择省份");
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.common_spinner_item_layout, provinceAreaNames);
		builder.setAdapter(provinceAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				AreaBean provinceAreaBean = provinceAreaBeans.get(which);
				tvSelectProvince.setText(provinceAreaBean.area_name);
				cityAreaBeans.clear();
				cityAreaNames.clear();
				for (AreaBean areaBean : provinceAreaBean.cityAreaBeans) {
					cityAreaNames.add(areaBean.area_name);
					cityAreaBeans.add(areaBean);
				}
				tvSelectCity.setText(cityAreaBeans.get(0).area_name);
				area_id = cityAreaBeans.get(0).area_id;
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Offers only cityAreaNames, which holds cities only after a province pick or a cityId passed
	 * in; a tap sets area_id to that city's id.
	 */
	private void selectCity() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择城市");
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.common_spinner_item_layout, cityAreaNames);
		builder.setAdapter(provinceAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				AreaBean cityAreaBean = cityAreaBeans.get(which);
				area_id = cityAreaBean.area_id;
				tvSelectCity.setText(cityAreaBean.area_name);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
