/*
 * Drives a form screen that books a transfer (type 1) or consultation (type 2) appointment with an
 * expert doctor, reading the doctor, hospital, schedule and price from the launching intent. The
 * user fills in patient details by hand or from a stored record, picks a province and city from a
 * cached area list, and attaches pictures from the camera or an album. On commit the fields are
 * checked in order. Each local bitmap is then uploaded in turn, its returned URL appended to
 * casePics, and addOrder posts the order. photoBitmapList holds pictures still to upload and
 * photoUrlList holds already hosted record pictures, both keyed by their thumbnail's view id.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalbenia.android.common.util.BitmapUtils;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.common.photo.PhotoAlbumActivity;
import com.jalbenia.guanxinbing.common.photo.PhotoItem;
import com.jalbenia.guanxinbing.common.util.BitmapUtil;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.AreaBean;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.bean.OrderResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.jalbenia.guanxinbing.patient.member.activity.MypatientInfoActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ServiceProActivity;
import com.jalbenia.guanxinbing.patient.member.bean.BingLiDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.PatientBean;
import com.jalbenia.guanxinbing.patient.view.CommonDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

//填写预约订单Activity
public class FillOrderActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Request code for the record picker; its result can prefill the whole form from a patient and
	 * a record.
	 */
	private static final int REQ_SELECT_MEDICAL_RECORD = 1000;
	/**
	 * Request code used when opening the payment or result screen; a RESULT_OK reply closes this
	 * form.
	 */
	private static final int REQ_PAY = 1002;
	@ViewInject(R.id.rbMale) private RadioButton rbMale;
	@ViewInject(R.id.rbFemale) private RadioButton rbFemale;
	@ViewInject(R.id.rgGender) private RadioGroup rgGender;
	@ViewInject(R.id.tvSelectProvince) private TextView tvSelectProvince;
	@ViewInject(R.id.tvSelectCity) private TextView tvSelectCity;

	@ViewInject(R.id.tvAppointmentTimeTitle) private TextView tvAppointmentTimeTitle;
	@ViewInject(R.id.tvAppointmentTime) private TextView tvAppointmentTime;

	@ViewInject(R.id.cbTerms) private CheckBox cbTerms;
	@ViewInject(R.id.tvTerms) private TextView tvTerms;
	@ViewInject(R.id.etPatientName) private EditText etPatientName;
	@ViewInject(R.id.etIllnessDesc) private EditText etIllnessDesc;
	@ViewInject(R.id.btnCommit) private Button btnCommit;
	@ViewInject(R.id.tvSurgeryDoctorTitle)private TextView tvSurgeryDoctorTitle;
	@ViewInject(R.id.tvSurgeryDoctor) private TextView tvSurgeryDoctor;
	@ViewInject(R.id.tvTransferHospitalTitle)private TextView tvTransferHospitalTitle;
	@ViewInject(R.id.tvTransferHospital)private TextView tvTransferHospital;
	@ViewInject(R.id.tvExpert)private TextView tvExpert;
	@ViewInject(R.id.rlSelectMedicalRecord) private RelativeLayout rlSelectMedicalRecord;
	@ViewInject(R.id.tvExpertTitle)private TextView tvExpertTitle;
    //添加生日和添加图片
	@ViewInject(R.id.rlBirthday) private RelativeLayout rlBirthday;
    @ViewInject(R.id.btnAddPicture) private ImageButton btnAddPicture;
	@ViewInject(R.id.sp_fillorder_age)private Spinner sp_age;
	/**
	 * Age text sent as patient_age; set by the age spinner or from a picked record, and required
	 * to be non-empty at commit.
	 */
	private String patient_age;
//   图片加载控件
	@ViewInject(R.id.rl_upload_picture)private RelativeLayout rl_upload_picture;
	@ViewInject(R.id.llPhotoView)private LinearLayout llPhotoView;
	@ViewInject(R.id.tv_select_bingli_title)
	private TextView tv_select_bingli_title;
	/**
	 * Relation choices; picking the last entry hides this spinner and shows edRelate for free
	 * text, which then becomes the source of relateName at commit.
	 */
	@ViewInject(R.id.sp_huanzhe_relate)private Spinner spRelate;
	@ViewInject(R.id.et_huanzhen_relate)private EditText edRelate;

	/**
	 * Camera shots are written under FILE_PIC_SCREENSHOT inside this external storage folder;
	 * selectCamera creates it when it is missing.
	 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, "guanxinbing_expert");                     //创建一个storage目录路径
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	/**
	 * Name of the latest camera target file, the current time in milliseconds plus .png; being
	 * static, it is shared by every instance of this screen.
	 */
	public static String slocalTempImageFileName = "";                                                     //创建一个用于存储图片的缓存文件路径名称
	public static final String IMAGE_PATH = "guanxinbing_expert";
	/**
	 * Used together with an album photo id to resolve that photo's file path in parsePhotoData.
	 */
	private ContentResolver contentResolver;
	/**
	 * Screen size, read once in init, bounds the decoded size of album pictures.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Request code for the in-app album picker, which returns a PhotoAibum whose marked items are
	 * added as thumbnails.
	 */
	private static final int PHOTO_WITH_DATA  = 3022;                                                                                            //本地图片
	private static final int REQ_CAMERA  = 3023;                                                                                                //照片

	/**
	 * Set from the record picker result; when both are present the form is prefilled, and the
	 * record's case id is sent only if the typed name still matches the record's patient name.
	 */
	private PatientBean patientBean;
	private BingLiDetailBean bingLiDetailBean;
	private DoctorBean expertBean, basicDoctorBean;
	private HospitalBean hospitalBean;
	/**
	 * 1 selects the transfer endpoint and layout, any other value the consultation one; defaults
	 * to 1 when the intent extra is missing.
	 */
	private int type;
	/**
	 * Gender code sent with the order: 1 for male, 2 for female, kept in step with the radio
	 * buttons.
	 */
	private String patientGender = "1";
	/**
	 * Id of the chosen city, set by the province or city dialogs or by a picked record; commit is
	 * refused while it is empty.
	 */
	private String areaId;
	private String caseContent;
	private String patientName;
	/**
	 * Pipe-separated picture URLs sent as case_pics; reset to casePicsSelected before uploads,
	 * then extended by one URL per uploaded bitmap.
	 */
	private String casePics = "";
	/**
	 * Pipe-separated URLs of the record pictures still shown; each commit starts casePics from
	 * this value.
	 */
	private String casePicsSelected = "";
	/**
	 * Schedule text from the intent: a date and a day stage separated by a single space, split
	 * into scheduleDate and scheduleDayStage.
	 */
	private String scheduleSelected;
	private String scheduleDate;
	private String scheduleDayStage;
	private String sch_id;
	private String caseId;
	/**
	 * Price from the intent, or -1 when the extra is absent; -1 makes addOrder send the doctor's
	 * fee instead, and exactly 0 leads to the pay result screen.
	 */
	private double price;

	/**
	 * One temp file is reused for every upload: each bitmap is written into it just before its
	 * request, so uploads have to run one at a time.
	 */
	private File imageUpload = null;                                                                                                            //需要上传的本地图片文件
    /**
     * File URI handed to the camera; onActivityResult reads its path back to decode the captured
     * picture.
     */
    private Uri imageUri;
	/**
	 * True while an upload request is in flight; it keeps submitPicGo from starting a second
	 * request.
	 */
	private boolean isUpLoading = false;
	/**
	 * Iterator over photoBitmapList entries that carries the upload position across the
	 * asynchronous upload callbacks.
	 */
	private Iterator iterAll = null;
	String[] casePicArray;

	/**
	 * Local bitmaps waiting for upload, keyed by thumbnail view id as text; insertion order is the
	 * upload order.
	 */
	LinkedHashMap<String, Bitmap> photoBitmapList = new LinkedHashMap<String, Bitmap>();
	/**
	 * Hosted picture URLs from a picked record, keyed by thumbnail view id; these are sent by URL
	 * and never uploaded again.
	 */
	LinkedHashMap<String, String> photoUrlList = new LinkedHashMap<String, String>();

	//年龄
	private String[] age=null;
	// 最初选择为0
	private int age_pos = 0;
	//患者关系
	private String[] relates = {"自己" ,"父亲" ,"母亲" ,"岳父" ,"岳母" ,"丈夫" ,"妻子", "自定义"};
	/**
	 * Relation text sent as patient_relate; commit is refused while it is null or empty.
	 */
	private String relateName;
	/**
	 * 接收finish的广播
	 */
	private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Any component can close this screen by broadcasting the action Finish.
			if ("Finish".equals(intent.getAction()))
			{
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_order_layout);
		// Binds the @ViewInject fields, so it must run after setContentView and before init
		// touches any view.
		ViewUtils.inject(this);
		setTitle(R.string.fill_order);
		initTitleBackView();
		init();
		// Loads the area list after init; the province dialog shows whatever has been loaded by
		// the time it is opened.
		initAreaBeans();
		initBoardCast();
	}

	private void initBoardCast()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Finish");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
	}

	private void init()
	{
		// 得到年龄数组
		age = new String[150 + 1];
		// Builds 151 entries, the strings 0 through 150, so a spinner position equals the age it
		// shows.
		for (int i = 0; i <= 150; i++)
		{
			age[i] = i + "";
		}
		// 建立Adapter并且绑定数据源
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, age);
		sp_age.setAdapter(adapter);
		//添加事件Spinner事件监听
		sp_age.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				patient_age = adapter.getItem(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{

			}
		});

		ArrayAdapter<String> rlAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, relates);
		spRelate.setAdapter(rlAdapter);
		spRelate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The last entry is the custom choice: the spinner is swapped for a text field and
				// relateName is left as it was, to be read from the field at commit.
				if(position == relates.length -1){//自定义，
					spRelate.setVisibility(View.GONE);
					edRelate.setVisibility(View.VISIBLE);
					edRelate.requestFocus();
				}else{
					relateName = relates[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		contentResolver = getContentResolver();
		Display display = getWindowManager().getDefaultDisplay();   //为获取屏幕宽、高
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		Intent gIntent = getIntent();
		type = gIntent.getIntExtra("type", 1);
		hospitalBean = (HospitalBean) gIntent.getSerializableExtra("hospitalBean");
		// hospitalBean is used here and in addOrder for both types, so the intent must carry it.
		LogUtils.d("转诊医院名称：" + hospitalBean.hos_name);
		scheduleSelected = gIntent.getStringExtra("scheduleSelected");
		sch_id = gIntent.getStringExtra("sch_id");
		LogUtils.d("sch_id：" + sch_id);
		// scheduleSelected must hold at least one space; for "<date> 2" the part before the space
		// becomes scheduleDate and 2 becomes scheduleDayStage.
		scheduleDate = scheduleSelected.split(" ")[0];
		scheduleDayStage = scheduleSelected.split(" ")[1];
//         初始化文本信息
		initAppointmentInfo(gIntent);
		String terms1 = getString(R.string.buy_term_of_service_agree1);
		String terms2 = getString(R.string.buy_term_of_service_agree2);
		SpannableString spannableString = new SpannableString(terms1 + terms2);

		// Only the terms2 part of the text is clickable and colored; a tap opens
		// ServiceProActivity with the terms title as both extras.
		final ClickableSpan clickSpan = new ClickableSpan()
		{
			@Override
			public void updateDrawState(TextPaint ds)
			{
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget)
			{
				Intent intent = new Intent(FillOrderActivity.this, ServiceProActivity.class);
				intent.putExtra("title", getString(R.string.buy_term_of_service_title));
				intent.putExtra("rule", getString(R.string.buy_term_of_service_title));
				startActivity(intent);
			}
		};
		spannableString.setSpan(clickSpan, terms1.length(), terms1.length() + terms2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 230, 0, 18)), terms1.length(), terms1.length() + terms2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvTerms.setText(spannableString);
		// LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
		// would only show the color.
		tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

		rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Keeps patientGender in step with whichever radio button is checked; other ids
				// leave it unchanged.
				switch (checkedId)
				{
					case R.id.rbMale:
						patientGender = "1";
						break;
					case R.id.rbFemale:
						patientGender = "2";
						break;
					default:
						break;
				}
			}
		});
		//病情描述超过400字时提示
		etIllnessDesc.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Warns on every change past 400 characters but does not cut the text; onClick
				// rejects such a description at commit.
				if (s.toString().length() > 400)
					toastLong(R.string.illness_desc_warn2);
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
//		选择 病历的病史点击事件
		rlSelectMedicalRecord.setOnClickListener(this);
		// All these views share onClick, which switches on the view id.
		tvSelectProvince.setOnClickListener(this);
		tvSelectCity.setOnClickListener(this);
		rlBirthday.setOnClickListener(this);
		btnAddPicture.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		rl_upload_picture.setOnClickListener(this);
		tv_select_bingli_title.setOnClickListener(this);
	}

    //显示具体时间点
	private void initAppointmentInfo(Intent gIntent)
	{
		// Type 1 shows the transfer hospital row and hides the field doctor; type 2 shows the
		// field doctor from basicDoctorBean and hides the hospital row.
		if (type == 1)
		{
			setTitle(R.string.referral_appointment);
			expertBean = (DoctorBean) gIntent.getSerializableExtra("doctorBean");
			tvSurgeryDoctorTitle.setVisibility(View.GONE);
			tvSurgeryDoctor.setVisibility(View.GONE);
			tvTransferHospitalTitle.setVisibility(View.VISIBLE);
			tvTransferHospital.setVisibility(View.VISIBLE);
			tvExpertTitle.setText(R.string.appointment_expert);
			tvExpert.setText(expertBean.true_name + "(" + expertBean.hos_name + expertBean.department + ")");
			tvTransferHospital.setText(hospitalBean.hos_name);
            //转诊时间
			tvAppointmentTimeTitle.setText(R.string.transfer_time);
			// -1 marks a missing price; addOrder then falls back to the doctor's fee.
			price = gIntent.getDoubleExtra("price", -1);
		}
		else if (type == 2)
		{
			setTitle(R.string.consultation_appointment);
			basicDoctorBean = (DoctorBean) gIntent.getSerializableExtra("basicDoctorBean");
			expertBean = (DoctorBean) gIntent.getSerializableExtra("doctorBean");
			tvSurgeryDoctorTitle.setVisibility(View.VISIBLE);
			tvSurgeryDoctor.setVisibility(View.VISIBLE);
			tvTransferHospitalTitle.setVisibility(View.GONE);
			tvTransferHospital.setVisibility(View.GONE);
			tvExpertTitle.setText(R.string.remote_expert);
			tvExpert.setText(expertBean.true_name + "(" + expertBean.hos_name + expertBean.department + ")");
//填充出医生名字
			tvSurgeryDoctor.setText(basicDoctorBean.true_name + "(" + basicDoctorBean.hos_name + basicDoctorBean.department + ")");
            //会诊时间
			tvAppointmentTimeTitle.setText(R.string.consult_time);
			price = gIntent.getDoubleExtra("price", -1);
		}
//         用于判断显示上午、下午还是晚上
		if (scheduleDayStage.equals("1"))
		{
			// Stage 1 shows the morning label, 2 and 3 below show afternoon and night; any other
			// value leaves the time text unchanged.
			tvAppointmentTime.setText(scheduleDate + " " +getString(R.string.morning));
		}
		else if (scheduleDayStage.equals("2"))
		{
			tvAppointmentTime.setText(scheduleDate + " " + getString(R.string.afternoon));
		}
		else if (scheduleDayStage.equals("3"))
		{
			tvAppointmentTime.setText(scheduleDate + " "+ getString(R.string.night));
		}
	}
//点击事件处理：提交订单、选择病历、选择地区、添加图片
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Checks run in order and stop at the first failure with a toast: name present, name
			// free of symbols and digits, relation, age, area, description present and at most 400
			// characters, then the terms box.
			case R.id.btnCommit:
				patientName = etPatientName.getText().toString();
				if (patientName == null || patientName.equals(""))
				{
					toastLong(R.string.patient_name_hint);
					return;
				}
				if (StringUtil.isContainSymbolAndDigtal(patientName))
				{
					toastLong(R.string.patient_name_warn);
					return;
				}

				// A picked record's case id is kept only when the typed name equals the record's
				// patient name; otherwise the order goes out without case_id and patient_id.
				if(bingLiDetailBean == null){
					caseId = null;
				}else{
					if(patientName.equals(patientBean.patient_name)){
						caseId = bingLiDetailBean.case_id;
					}else{
						caseId = null;
					}
				}
				// When the custom field is showing, its trimmed text replaces whatever the spinner
				// last set.
				if(edRelate.getVisibility() == View.VISIBLE){
					relateName = edRelate.getText().toString().trim();
				}
				if (relateName == null || relateName.equals(""))
				{
					toastLong(R.string.relateName_wran);
					return;
				}
				if (patient_age == null || patient_age.equals(""))
				{
					toastLong(R.string.age_warn);
					return;
				}
				if (areaId == null || areaId.equals(""))
				{
					toastLong(R.string.select_area_hint);
					return;
				}
				caseContent = etIllnessDesc.getText().toString();
				if (caseContent == null || caseContent.equals(""))
				{
					toastLong(R.string.illness_desc_warn);
					return;
				}
				if (caseContent.length() > 400)
				{
					toastLong(R.string.illness_desc_warn2);
					return;
				}


				// With no local bitmaps the order is posted at once; otherwise loopFirst uploads
				// them and addOrder runs after the last upload. Record pictures live only in
				// photoUrlList, so they never start uploads.
				if (photoBitmapList.isEmpty())
				{
					if (!cbTerms.isChecked())
					{
						toastLong(R.string.buy_term_of_service_agree_warn);
					}
					else
					{
						showLoadingDialog(R.string.committing);
						addOrder();
					}
				}
				else
				{
					if (!cbTerms.isChecked())
					{
						toastLong(R.string.buy_term_of_service_agree_warn);
					}
					else
					{showLoadingDialog(R.string.committing);
						loopFirst();
					}
				}
				break;

			// The title and the record row both open the same record picker with fromTag 2.
			case R.id.tv_select_bingli_title:
				Intent intentAdd = new Intent(FillOrderActivity.this, MypatientInfoActivity.class);
				intentAdd.putExtra("fromTag", 2) ;
				startActivityForResult(intentAdd, REQ_SELECT_MEDICAL_RECORD);
				break;
			case R.id.rlSelectMedicalRecord:
				Intent intent = new Intent(FillOrderActivity.this, MypatientInfoActivity.class);
				intent.putExtra("fromTag", 2) ;
				startActivityForResult(intent, REQ_SELECT_MEDICAL_RECORD);
				break;
			case R.id.tvSelectCity:
				selectCity();
				break;
			case R.id.tvSelectProvince:
				selectProvince();
				break;
			case R.id.rl_upload_picture:
				photoSelectDialog();
				break;
//			添加病历图片
			case R.id.btnAddPicture:
				photoSelectDialog();
				break;
			default:
				break;
		}
	}
    //处理结果
//获得选择 病历信息配置等页面的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == REQ_SELECT_MEDICAL_RECORD)
			{
				patientBean = (PatientBean) data.getSerializableExtra("PatientBean");
				bingLiDetailBean = (BingLiDetailBean) data.getSerializableExtra("BingLiDetailBean");
				LogUtils.d("PatientBean" + patientBean + "bingLiDetailBean" + bingLiDetailBean);
				// The form is prefilled only when the result carries both a patient and a record.
				if (patientBean != null && bingLiDetailBean != null)
				{
//					根据病历填充内容
					etPatientName.setText(patientBean.patient_name);
					// The record's relation is shown as free text, so the custom field becomes the
					// source of relateName at commit.
					spRelate.setVisibility(View.GONE);
					edRelate.setVisibility(View.VISIBLE);
					edRelate.setText(patientBean.patient_relate);

					// Gender may arrive as the word for male or as code 1; any other value is
					// treated as female.
					if (patientBean.patient_gender.equals("男") || patientBean.patient_gender.equals("1"))
					{
						rbMale.setChecked(true);
						patientGender = "1";
					}
					else
					{
						rbFemale.setChecked(true);
						patientGender = "2";
					}

//					年龄默认选择数据
					patient_age=patientBean.patient_age;
					// Linear search through the 151 age strings; for a record age of 45 the
					// spinner moves to position 45, and an age not in the list leaves age_pos at
					// its previous value.
					for(int i=0;i<age.length;i++){
						if(age[i].equals(patient_age)){
							age_pos=i;
						}
					}
					sp_age.setSelection(age_pos, true);
					areaId=patientBean.area_id;
					// area_name is expected as province and city separated by a space; without a
					// space both labels keep their old text, though areaId is still taken from the
					// record.
					String areaName = patientBean.area_name;
					LogUtils.d("areaName:" + areaName);
					if (areaName != null && areaName.contains(" "))
					{
						tvSelectProvince.setText(areaName.split(" ")[0]);
						tvSelectCity.setText(areaName.split(" ")[1]);
					}
					etIllnessDesc.setText(bingLiDetailBean.case_content);
					casePics = bingLiDetailBean.case_pics;
					casePicsSelected = casePics;

					LogUtils.d("casePics：" + casePics);
//					添加病历图片
					if (casePics != null && !"".equals(casePics)) {
						// Record pictures arrive as a pipe-separated URL list; existing thumbnails
						// and both maps are cleared first, so a second pick replaces the first
						// one's pictures.
						casePicArray = casePics.split("\\|");
						LogUtils.d("casePicArray长度：" + casePicArray.length);
                        llPhotoView.removeAllViews();
						photoBitmapList.clear();
						photoUrlList.clear();

						for (int i = 0; i < casePicArray.length; i++)
						{
							String imageUrl = casePicArray[i];
							LogUtils.d("imageUrl：" + imageUrl);

							ImageView view = new ImageView(FillOrderActivity.this );
							// The id, current milliseconds cast to int plus the index, is the key
							// into photoUrlList; adding i keeps the ids apart within one loop.
							view.setId((int) System.currentTimeMillis() + i);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
							view.setLayoutParams(params);
							view.setScaleType(ImageView.ScaleType.FIT_XY);
							view.setPadding(5, 5, 5, 5);
							view.setTag("image_type_url");

							String[] imageUrlBodies = imageUrl.split("/");
							// The thumbnail URL is made from the last path segment of the full URL
							// plus a fixed suffix; the full URL is kept in photoUrlList for the
							// large view.
							String smallImageUrl = "http://img.example/" + imageUrlBodies[imageUrlBodies.length - 1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
							LogUtils.d("smallImageUrl：" + smallImageUrl);
							bitmapUtils.display(view, smallImageUrl);

							llPhotoView.addView(view);

							photoUrlList.put(view.getId() + "", imageUrl);
							// Called once per image; it attaches click and long-press handlers to
							// every thumbnail, including the one just added.
							initPhotoAddView();
						}
					}
				}
			}
			else if (requestCode == REQ_PAY) {
				// Coming back from the pay or result screen with RESULT_OK closes this form.
				finish();
			}else if(requestCode == PHOTO_WITH_DATA){
				PhotoAibum aibum = (PhotoAibum)data.getExtras().getSerializable("aibum");
				parsePhotoData(aibum);
			}else if(requestCode == REQ_CAMERA){
				// Decodes the file the camera wrote to imageUri, then rotates it by the degree
				// read from that same file before showing it.
				Bitmap cameraBitmap = BitmapUtils.getAgency().decodeLocalFileToBitmapFine(imageUri.getPath(), Bitmap.Config.RGB_565);
				int degree  =BitmapUtils.getAgency().readPictureDegree(imageUri.getPath());
				if(cameraBitmap == null){
					toastShort("图片读取失败");
				}else{
					cameraBitmap = BitmapUtils.getAgency().rotaingImageView(degree, cameraBitmap);
					if(cameraBitmap!=null){
						ImageView view = new ImageView(FillOrderActivity.this);
						view.setId((int) System.currentTimeMillis());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100,  100);
						view.setLayoutParams(params);
						view.setScaleType(ImageView.ScaleType.FIT_XY);
						view.setPadding(5, 5, 5, 5);
						view.setImageBitmap(cameraBitmap);
						view.setTag("image_type_camera");
						llPhotoView.addView(view);

						photoBitmapList.put(view.getId() + "", cameraBitmap);
						initPhotoAddView();
					}
				}
			}
		}
	}

	/**
	 * Shows a bottom sheet with camera, album and cancel choices; each choice dismisses the sheet
	 * after acting.
	 */
	private void photoSelectDialog(){
		final CommonDialog dlg = new CommonDialog(this);
		dlg.show();

		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_dialog_style);
		window.setBackgroundDrawable(new ColorDrawable(0));

		window.setContentView(R.layout.photo_select_dialog);
		RelativeLayout rl_camera = (RelativeLayout)window.findViewById(R.id.rl_camera);
		RelativeLayout rl_photo = (RelativeLayout)window.findViewById(R.id.rl_photo);
		Button btn_no = (Button)window.findViewById(R.id.btn_no);

		rl_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectCamera();
				dlg.dismiss();
			}
		});

		rl_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FillOrderActivity.this, PhotoAlbumActivity.class);
				// Caps the album selection at 5 items.
				intent.putExtra("photoSelectNum", 5);
				startActivityForResult(intent, PHOTO_WITH_DATA);
				dlg.dismiss();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}

	private void selectCamera(){
		// Does nothing when external storage is not mounted, since the shot has to be written
		// there.
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			try {
				slocalTempImageFileName = "";
				// A fresh time-based name per shot, so earlier shots are not overwritten.
				slocalTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, slocalTempImageFileName);
				imageUri = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// With EXTRA_OUTPUT the camera writes the full picture to this file, and
				// onActivityResult reads it from the file rather than from the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, REQ_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Adds a thumbnail for each item marked selected in the returned album; items whose picture
	 * fails to decode are skipped without a message.
	 */
	private void parsePhotoData(PhotoAibum aibum){
		if(aibum!=null){
			List<PhotoItem> list = aibum.getBitList();
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				PhotoItem item = (PhotoItem) iterator.next();
				if (item.isSelect()) {
					// Resolves the photo id to a file path, then decodes it within the screen size
					// to keep memory bounded.
					String path = BitmapUtil.getImage(contentResolver, item.getPhotoID());
					Bitmap bitmap = BitmapHelper.loadResizedBitmap(path, screenWidth, screenHeight);
					if (bitmap != null) {
						ImageView view = new ImageView(FillOrderActivity.this);
						// The id, current time plus the child count, keys photoBitmapList; the
						// plain tag records the source while tag_first holds the file path for the
						// large view.
						view.setId((int) System.currentTimeMillis() + llPhotoView.getChildCount());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100,  100);
						view.setLayoutParams(params);
						view.setScaleType(ImageView.ScaleType.CENTER_CROP);
						view.setPadding(5, 5, 5, 5);
						view.setImageBitmap(bitmap);
						view.setTag("image_type_photo");
						view.setTag(R.id.tag_first, path);
						llPhotoView.addView(view);

						photoBitmapList.put(view.getId() + "", bitmap);
						initPhotoAddView();
					}
				}
			}
		}
	}

	/**
	 * Reattaches handlers to every thumbnail on each call; since a view holds one click and one
	 * long-click listener, older ones are replaced rather than stacked.
	 */
	public void initPhotoAddView(){
		for(int i = 0; i < llPhotoView.getChildCount(); i++){
			final ImageView imgView = (ImageView) llPhotoView.getChildAt(i);

			imgView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					dialogShowRemind("提醒", "您确定要删除这张照片吗？", getString(R.string.cancel), getString(R.string.ok), null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The view id is the shared key, so the picture is removed from
							// whichever map holds it.
							String tag = v.getId() + "";
							Bitmap bitmap = photoBitmapList.get(tag);

							llPhotoView.removeView(v);
							if(photoBitmapList.get(tag) != null){
								photoBitmapList.remove(tag);
							}
							// Removing a record URL rebuilds casePics from the remaining URLs
							// joined by pipes, e.g. a|b|c without b gives a|c, and copies it to
							// casePicsSelected.
							if(photoUrlList.get(tag) != null){
								photoUrlList.remove(tag);
								casePics = "";

								Iterator<Map.Entry<String, String>> iterator = photoUrlList.entrySet().iterator();
								if(iterator.hasNext()){
									Map.Entry<String, String> entry = iterator.next();
									casePics += entry.getValue();
								}
								while(iterator.hasNext()){
									Map.Entry<String, String> entry = iterator.next();
									casePics += "|" + entry.getValue();
								}
								casePicsSelected = casePics;
							}

							// The bitmap is recycled only after its view has been removed, so
							// nothing draws it afterwards.
							if(bitmap != null){
								bitmap.recycle();
							}
							dialogInterface.dismiss();
						}
					});
					return true;
				}
			});
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(FillOrderActivity.this, ShowBigPic.class);
					// The plain tag tells the large view where the picture comes from: a file
					// path, a hosted URL, or the bitmap compressed to PNG bytes.
					String type = (String)view.getTag();
					if(type.equals("image_type_photo")){
					String imagePath = (String)view.getTag(R.id.tag_first);
						intent.putExtra("path", imagePath);
					}else if(type.equals("image_type_url")){
						String tag = view.getId() + "";
						String imageUrl = photoUrlList.get(tag);
						intent.putExtra("imageUrl", imageUrl);
					}else if(type.equals("image_type_camera")){
						String tag = view.getId() + "";
						Bitmap bitmap = photoBitmapList.get(tag);
						if(bitmap!=null){
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG,10,baos);
							byte[] bitmapByte =baos.toByteArray();
							intent.putExtra("bitmap",bitmapByte);
						}
					}
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Starts the upload chain: resets casePics to the record URLs, picks a fresh temp file in the
	 * external cache, and begins iterating photoBitmapList.
	 */
	private void loopFirst()
	{
		casePics = casePicsSelected != null ? casePicsSelected : "";
		imageUpload = new File(getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".png");
		iterAll = photoBitmapList.entrySet().iterator();
		submitPicGo();
	}

	private void submitPicGo()
	{
		// Starts at most one upload per call: the flag is set before submitPic, so the loop exits
		// after one entry, and onSuccess clears it and calls back here for the next.
		while (iterAll.hasNext()&&!isUpLoading)
		{
			Map.Entry entry = (Map.Entry) iterAll.next();
			isUpLoading = true;
			// Writes the bitmap into the shared temp file, overwriting the previous picture.
			BitmapUtil.saveImageCacheData((Bitmap) entry.getValue(), imageUpload);
			submitPic();
		}
	}
	/**
	 * Posts the temp file with user_id and the common parameters as a multipart body.
	 */
	public void submitPic()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("pic", imageUpload);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://app.example:52106/public/index.php/api/common/upload-one-pic", params, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				isUpLoading = true;
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				//返回成功处理，使用系统的JSON提取文件url
				LogUtils.d("提交图片：" + responseInfo.result);
				if (checkLoginStatus(FillOrderActivity.this, responseInfo.result))
				{
					try
					{
						JSONObject jsons = new JSONObject(responseInfo.result);
						String code = jsons.getString("code");
						if ("0".equals(code))
						{
							JSONObject data = jsons.getJSONObject("data");
							String pic_url = data.getString("pic_url");
							// Appends with a pipe unless casePics is empty: with casePics a and a
							// returned b, it becomes a|b.
							if (casePics != null && !casePics.equals(""))
								casePics += "|" + pic_url;
							else
								casePics += pic_url;
							// Once the last entry's URL is added the order is posted; the loading
							// dialog stays up until addOrder gets its reply.
							if (!iterAll.hasNext())
							  addOrder();
						}
						else
						{
							// A non-zero code ends the chain: remaining pictures are not sent and
							// no order is posted.
							toastShort("提交失败");
							isUpLoading = false;
							dismissLoadingDialog();
							return;
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						toastShort("提交失败");
						isUpLoading = false;
						dismissLoadingDialog();
						return;
					}
					// Clears the flag before resuming so the loop can start the next upload; after
					// the last one the loop finds nothing left.
					isUpLoading = false;
					submitPicGo();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg)
			{
				// A network failure ends the chain the same way as a server error.
				isUpLoading = false;
				dismissLoadingDialog();
				toastShort("提交失败");
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mNewNoticeBroadcastReceiver != null)
		{
			unregisterReceiver(mNewNoticeBroadcastReceiver);
		}
		// Deletes the upload temp file and recycles every bitmap still held in photoBitmapList.
		delFile();
	}

	public void delFile(){
		if(imageUpload!=null&&imageUpload.exists()) {
			imageUpload.delete();
		}
		Iterator<Map.Entry<String,Bitmap>> iter = photoBitmapList.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = iter.next();
			Bitmap b = entry.getValue();
			// Skips null entries and bitmaps that are already recycled.
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
	}

	/**
	 * 添加预约订单
	 */
	private void addOrder()
	{

		RequestParams params = new RequestParams();
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		params.addBodyParameter("user_id", uid);
		String url = "";
		// Type 1 posts a transfer order for doc_id; any other type posts a consultation order
		// naming both the expert and the field doctor.
		if(type==1){
			url = "http://app.example:52106/public/index.php/api/order/add-transfer-order";
			params.addBodyParameter("doc_id", expertBean.doc_id);
			// -1 means the intent carried no price, so the expert's own fee is sent as text.
			if(price==-1){
				params.addBodyParameter("order_price", expertBean.transfer_fee + "");
			}
		}
		else{
			url = "http://app.example:52106/public/index.php/api/order/add-consult-order";
			params.addBodyParameter("consult_doc_id", expertBean.doc_id);
			params.addBodyParameter("field_doc_id", basicDoctorBean.doc_id);
			if(price==-1){
				params.addBodyParameter("order_price", expertBean.consult_fee + "");
			}
		}
		// Otherwise the intent price is sent as text, e.g. 200.0 becomes the string 200.0.
		if(price!=-1){
			params.addBodyParameter("order_price", price + "");
		}
		params.addBodyParameter("sch_id", sch_id);
		LogUtils.d("sch_id"+sch_id);
		// case_id and patient_id are sent only when onClick kept the record's case id.
		if(caseId!=null){
			params.addBodyParameter("case_id", bingLiDetailBean.case_id);
			params.addBodyParameter("patient_id", patientBean.patient_id);
		}
		params.addBodyParameter("patient_name", patientName);
		params.addBodyParameter("patient_gender", patientGender);
		params.addBodyParameter("patient_age", patient_age);
		params.addBodyParameter("area_id", areaId);
		params.addBodyParameter("case_content", caseContent);
		params.addBodyParameter("trans_hos_id", hospitalBean.hos_id);
		params.addBodyParameter("case_pics", casePics);
		params.addBodyParameter("patient_relate", relateName);

		try {
			// Builds a readable URL with the encoded body for the log only; the request itself is
			// a POST.
			String tempUrl = url + "?" + EntityUtils.toString(params.getEntity());
			LogUtils.d("添加预约订单请求：" + tempUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				LogUtils.d("添加预约订单结果：" + responseInfo.result);
				if (checkLoginStatus(FillOrderActivity.this, responseInfo.result))
				{
					dismissLoadingDialog();
					OrderResponse orderResponse = jsonUtils.parseOrderResponse(responseInfo.result);
					// On code 0 casePics is reset to the record URLs, so a later commit starts
					// from them again.
					if (orderResponse.code.equals("0"))
					{
						casePics = "";
						if (casePicsSelected != null && !casePicsSelected.equals(""))
						{
							casePics = casePicsSelected;
						}

						Intent intent = new Intent();
						// Exactly 0 skips payment and opens the result screen with payResult 1;
						// any other price, including the -1 marker, opens the order submit screen.
						if (price == 0)
						{
							intent.setClass(FillOrderActivity.this, PayResultActivity.class);
							intent.putExtra("payResult", 1);
						}
						else
						{
							intent.setClass(FillOrderActivity.this, SubmitOrderAcitivity.class);
							intent.putExtra("doctorName", expertBean.true_name);
						}

						intent.putExtra("type", type);
						intent.putExtra("price", price+"");
						intent.putExtra("orderId", orderResponse.order_id);
						intent.putExtra("orderSn", orderResponse.order_sn);

						// This form finishes right after starting the next screen.
						startActivityForResult(intent, REQ_PAY);
						finish();
					}
					else
					{
						toastShort(orderResponse.message);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// On network failure only the dialog is dismissed, so the user can commit again.
				LogUtils.d("添加预约订单结果：" + msg);
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * The province beans and names stay index-aligned, as do the two city lists, so a dialog
	 * position picks the matching bean.
	 */
	private ArrayList<AreaBean> provinceAreaBeans = new ArrayList<AreaBean>();
	private ArrayList<AreaBean> cityAreaBeans = new ArrayList<AreaBean>();
	private ArrayList<String> provinceAreaNames = new ArrayList<String>();
	private ArrayList<String> cityAreaNames = new ArrayList<String>();

	//查询地区列表请求
	private void queryAreaList()
	{
		String url = "http://app.example:52106/public/index.php/api/common/area-all-list";
		String requestUrl = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);

		// 日志中不输出会话密钥
		LogUtils.d("查询地区列表请求：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				super.onStart();
				showLoadingDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				dismissLoadingDialog();
				// Fills the province lists and caches the full list under area_all, so
				// initAreaBeans can load it from the cache next time.
				ArrayList<AreaBean> areaBeanList = jsonUtils.parseAreaResponse(responseInfo.result);
				if (null != areaBeanList && !areaBeanList.isEmpty())
				{
					Iterator<AreaBean> iter = areaBeanList.iterator();
					while (iter.hasNext())
					{
						AreaBean areaBean = iter.next();
						provinceAreaNames.add(areaBean.area_name);
						provinceAreaBeans.add(areaBean);
					}
					cacheManager.putObject("area_all", areaBeanList);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				dismissLoadingDialog();
				LogUtils.d("查询地区列表结果：" + msg);
			}
		});
	}

	private void initAreaBeans()
	{
		// A cached list is used as is; only when it is absent or empty is it fetched from the
		// server.
		provinceAreaBeans = (ArrayList< AreaBean>) cacheManager.getObject("area_all");
		if (provinceAreaBeans != null && !provinceAreaBeans.isEmpty())
		{
			Iterator<AreaBean> iter = provinceAreaBeans.iterator();
			while (iter.hasNext())
			{
				AreaBean areaBean = iter.next();
				provinceAreaNames.add(areaBean.area_name);
			}
		}
		else
		{
			provinceAreaBeans = new ArrayList<AreaBean>();
			queryAreaList();
		}
	}

	private void selectProvince()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择省份");
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item_layout, provinceAreaNames);
		builder.setAdapter(provinceAdapter, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				AreaBean provinceAreaBean = provinceAreaBeans.get(which);
				tvSelectProvince.setText(provinceAreaBean.area_name);
				//重新初始化cityAreaBeans
				cityAreaBeans.clear();
				cityAreaNames.clear();
				Iterator<AreaBean> areaBeans = provinceAreaBean.cityAreaBeans.iterator();
				while (areaBeans.hasNext()){
					AreaBean areaBean = areaBeans.next();
					cityAreaNames.add(areaBean.area_name);
					cityAreaBeans.add(areaBean);
				}
				// The first city of the chosen province becomes the default, so areaId is set even
				// if the city dialog is never opened.
				tvSelectCity.setText(cityAreaBeans.get(0).area_name);
				areaId = cityAreaBeans.get(0).area_id;
			}
		});

		builder.create().show();
	}

	private void selectCity()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择城市");

		// Lists the cities of the last chosen province; before any province is picked the list is
		// empty.
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item_layout, cityAreaNames);
		builder.setAdapter(provinceAdapter, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				AreaBean cityAreaBean = cityAreaBeans.get(which);
				areaId = cityAreaBean.area_id;
				tvSelectCity.setText(cityAreaBean.area_name);
			}
		});
		builder.create().show();
	}
}
