/*
 * Collects a patient's details for a doctor appointment order, uploads any attached pictures,
 * places the order and then hands off to a payment or result screen. The type extra picks the
 * variant: type 1 shows the transfer hospital and posts a transfer order, while any other type
 * posts a consult order that also names a field doctor. Choosing a saved medical record prefills
 * the form and loads that record's server pictures into photoUrlList. Camera and album pictures go
 * into photoBitmapList. On commit, fields are checked in a fixed order. Local bitmaps are then
 * uploaded one at a time through loopFirst, submitPicGo and submitPic, each appending a URL to
 * casePics. addOrder runs once the last upload is answered, or at once when there is nothing to
 * upload.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.jalbenia.guanxinbing.patient.expert.activity.PayResultActivity;
import com.jalbenia.guanxinbing.patient.expert.activity.ShowBigPic;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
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
import java.util.Set;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号填写信息界面
 */
public class NewFillOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "type" extra, defaulting to 1. initAppointmentInfo handles only 1 and 2, but
     * addOrder treats every value other than 1 as a consult order.
     */
    private int type;
    /**
     * Set only on the type 2 path. Its doc_id is sent as field_doc_id, and its name fills the
     * surgery doctor row.
     */
    private DoctorNewBean basicDoctorBean;
    private DoctorNewBean expertBean;
    /**
     * Required extra: init logs its hos_name, and addOrder sends its hos_id as trans_hos_id for
     * both order types.
     */
    private HospitalBean hospitalBean;


    @ViewInject(R.id.rl_upload_picture)
    private RelativeLayout rl_upload_picture;//上传图片
    @ViewInject(R.id.btnAddPicture)
    private ImageButton btnAddPicture;//上传图标
    @ViewInject(R.id.llPhotoView)
    private LinearLayout llPhotoView;

    @ViewInject(R.id.tv_select_bingli_title)
    private TextView tv_select_bingli_title;
    @ViewInject(R.id.rlSelectMedicalRecord)
    private RelativeLayout rlSelectMedicalRecord;//选择病历夹
    @ViewInject(R.id.etPatientName)
    private EditText etPatientName;// 输入患者姓名
    @ViewInject(R.id.tvAppointmentTimeTitle)
    private TextView tvAppointmentTimeTitle;//时间title
    @ViewInject(R.id.tvAppointmentTime)
    private TextView tvAppointmentTime;
    @ViewInject(R.id.tvSurgeryDoctorTitle)
    private TextView tvSurgeryDoctorTitle;
    @ViewInject(R.id.tvSurgeryDoctor)
    private TextView tvSurgeryDoctor;
    @ViewInject(R.id.tvExpertTitle)
    private TextView tvExpertTitle;//预约专家title
    @ViewInject(R.id.tvExpert)
    private TextView tvExpert;
    @ViewInject(R.id.tvTransferHospitalTitle)
    private TextView tvTransferHospitalTitle;
    @ViewInject(R.id.tvTransferHospital)
    private TextView tvTransferHospital;
    @ViewInject(R.id.tvTerms)
    private TextView tvTerms;//协议
    @ViewInject(R.id.rgGender)
    private RadioGroup rgGender;//性别
    @ViewInject(R.id.rbFemale)
    private RadioButton rbFemale;//女
    @ViewInject(R.id.rbMale)
    private RadioButton rbMale;//男
    @ViewInject(R.id.tvSelectProvince)
    private TextView tvSelectProvince;//选择省份
    @ViewInject(R.id.tvSelectCity)
    private TextView tvSelectCity;// 选择城市
    @ViewInject(R.id.rlBirthday)
    private RelativeLayout rlBirthday;
    @ViewInject(R.id.sp_fillorder_age)
    private Spinner sp_age;
    @ViewInject(R.id.etIllnessDesc)
    private EditText etIllnessDesc;
    @ViewInject(R.id.sp_huanzhe_relate)
    private Spinner spRelate;
    @ViewInject(R.id.et_huanzhen_relate)
    private EditText edRelate;
    @ViewInject(R.id.btnCommit)
    private Button btnCommit;
    @ViewInject(R.id.cbTerms)
    private CheckBox cbTerms;
    /**
     * Expected as a date and a day stage separated by one space. For example, "D 2" yields
     * scheduleDate "D" and scheduleDayStage "2".
     */
    private String scheduleSelected;

    private String scheduleDate;
    /**
     * "1", "2" or "3" select the morning, afternoon or night label. Any other value leaves the
     * appointment time text unset.
     */
    private String scheduleDayStage;
    /**
     * Parsed from a string extra with Double.valueOf. A value of 0 sends a successful order to
     * PayResultActivity instead of the submit screen.
     */
    private double price;
    /**
     * Set by selectCamera before the capture intent starts. Read back in the REQ_CAMERA branch to
     * decode the file the camera wrote.
     */
    private Uri imageUri;
    private ContentResolver contentResolver;

    /**
     * Sent as patient_gender: "1" for male and "2" for female. Both the radio listener and the
     * record prefill keep it in step with the checked button.
     */
    private String patientGender = "1";

    /**
     * Taken from the relation spinner, or from edRelate at commit time whenever that edit text is
     * visible. The commit check rejects null or empty.
     */
    private String relateName;
    private String patientName;
    /**
     * Non-null only when a record was picked and the typed name still equals that record's patient
     * name. It alone decides whether addOrder sends case_id and patient_id.
     */
    private String caseId;
    /**
     * City-level area id. It is set by selectProvince (first city), by selectCity, or by a picked
     * record, and is required before commit.
     */
    private String areaId;

    private PatientBean patientBean;
    private BingLiDetailBean bingLiDetailBean;
    /**
     * Age as the spinner text, for example "35". A picked record sets it directly from
     * patient_age.
     */
    private String patient_age;
    private String caseContent;
    private String sch_id;
    String[] casePicArray;
    /**
     * Pipe-separated picture URLs sent as case_pics. loopFirst resets it from casePicsSelected,
     * and each successful upload appends one URL.
     */
    private String casePics = "";
    /**
     * URLs of record pictures still on screen. It is rebuilt when such a thumbnail is deleted, and
     * copied back into casePics after a successful order.
     */
    private String casePicsSelected = "";
    /**
     * One cache file reused for every upload: each bitmap overwrites it before being posted.
     * delFile removes it on destroy.
     */
    private File imageUpload = null;
    /**
     * Ensures only one upload is in flight at a time. submitPicGo starts nothing while it is true,
     * and each callback path clears it.
     */
    private boolean isUpLoading = false;

    /**
     * Walks photoBitmapList one entry per upload. A new iterator is created by each loopFirst
     * call.
     */
    private Iterator iterAll = null;
    public static final String IMAGE_PATH = "guanxinbing_expert";
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    /**
     * Directory for camera captures under external storage. selectCamera creates it on first use.
     */
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Name of the capture file: the current millisecond count followed by ".png".
     */
    public static String slocalTempImageFileName = "";
    private int screenWidth;
    private int screenHeight;
    /**
     * Starts at 1 and increments for every album or record thumbnail. The value becomes the view
     * id, and its string form keys the picture maps.
     */
    private int nextPhotoViewId = 1;

    /**
     * Local camera and album bitmaps keyed by their thumbnail's view id. Only these are uploaded,
     * and insertion order keeps the uploaded URLs in display order.
     */
    LinkedHashMap<String, Bitmap> photoBitmapList = new LinkedHashMap<String, Bitmap>();
    /**
     * Record pictures that already have a server URL, keyed by thumbnail view id. They are
     * previewed by URL and never uploaded again.
     */
    LinkedHashMap<String, String> photoUrlList = new LinkedHashMap<String, String>();
    /**
     * Spinner values "0" through "150". Record prefill searches this array to find the index to
     * select.
     */
    private String[] age = null;
    /**
     * Index chosen for the age spinner after a record is picked. If no entry matches, it keeps its
     * previous value (initially 0).
     */
    private int age_pos = 0;
    /**
     * Relation choices. The last entry switches the form to free-text input in edRelate.
     */
    private String[] relates = {"自己", "父亲", "母亲", "岳父", "岳母", "丈夫", "妻子", "自定义"};

    /**
     * Request codes that onActivityResult dispatches on. Results are handled only when resultCode
     * is RESULT_OK.
     */
    private static final int REQ_SELECT_MEDICAL_RECORD = 1000;
    private static final int REQ_PAY = 1002;
    private static final int PHOTO_WITH_DATA = 3022;
    private static final int REQ_CAMERA = 3023;

    /**
     * Closes this screen when the "Finish" action is broadcast. It is registered in initBoardCast
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到结束广播时关闭当前界面
            if ("Finish".equals(intent.getAction())) {
                finish();
            }

        }
    };
    /**
     * Parallel lists: the name at index i belongs to the bean at index i. The dialogs display the
     * names and read back the bean at the clicked index.
     */
    private ArrayList<AreaBean> provinceAreaBeans = new ArrayList<AreaBean>();
    private ArrayList<AreaBean> cityAreaBeans = new ArrayList<AreaBean>();
    private ArrayList<String> provinceAreaNames = new ArrayList<String>();
    private ArrayList<String> cityAreaNames = new ArrayList<String>();

    /**
     * ViewUtils.inject must run before init, because init and initAppointmentInfo use the injected
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fill_order_layout);
        ViewUtils.inject(this);
        setTitle(R.string.fill_order);
        initTitleBackView();
        init();
        initAreaBeans();
        initBoardCast();

    }


    private void initBoardCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Finish");
        registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
    }

    /**
     * Builds both spinners, reads the intent extras, sets up the clickable terms text and routes
     * the form's taps to onClick.
     */
    private void init() {
        //年龄选择器
        age = new String[151];
        // Fills 151 slots, from "0" to "150" inclusive.
        for (int i = 0; i <= 150; i++) {
            age[i] = i + "";
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, age);
        sp_age.setAdapter(adapter);
        sp_age.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected text, not the index. For example, position 35 stores "35".
                patient_age = adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

      //病人关系选择器
        ArrayAdapter<String> ralateAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, relates);
        spRelate.setAdapter(ralateAdapter);
        spRelate.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the last entry hides the spinner and shows edRelate. relateName is left
                // alone here and is read from edRelate at commit.
                if (position == relates.length - 1) {
                    spRelate.setVisibility(View.GONE);
                    edRelate.setVisibility(View.VISIBLE);
                    edRelate.requestFocus();
                } else {
                    relateName = relates[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        contentResolver = this.getContentResolver();
        // Screen size is stored as the decode bounds that parsePhotoData passes to
        // loadResizedBitmap.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        Intent gIntent = getIntent();

        type = gIntent.getIntExtra("type", 1);
        // Throws when the price extra is absent or not numeric, because Double.valueOf needs a
        // parsable string.
        price = Double.valueOf(gIntent.getStringExtra("price"));
        LogUtils.d("price"+price);
        hospitalBean = (HospitalBean) gIntent.getSerializableExtra("hospitalBean");
        LogUtils.d("转诊医院名称："+hospitalBean.hos_name);
        scheduleSelected = gIntent.getStringExtra("scheduleSelected");
        sch_id = gIntent.getStringExtra("sch_id");
        LogUtils.d("sch_id："+sch_id);
        // Both parts come from one space split. A string without a space makes index 1 go out of
        // bounds.
        scheduleDate = scheduleSelected.split(" ")[0];
        scheduleDayStage = scheduleSelected.split(" ")[1];

        // Must follow the schedule split above, since it reads scheduleDate and scheduleDayStage.
        initAppointmentInfo(gIntent);

        String terms1 = getString(R.string.buy_term_of_service_agree1);
        String terms2 = getString(R.string.buy_term_of_service_agree2);
        // Only the terms2 part, from terms1.length() to the end of the combined text, is made
        // clickable and colored. The terms1 prefix stays plain.
        SpannableString spannableString = new SpannableString(terms1 + terms2);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor); // 内容text的颜色
                ds.setUnderlineText(false); // text不显示下划线
            }

            // 添加url的点击响应，或者其他点击动作
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(NewFillOrderActivity.this, ServiceProActivity.class);
                intent.putExtra("title", getString(R.string.buy_term_of_service_title));
                intent.putExtra("rule", getString(R.string.buy_term_of_service_title));
                startActivity(intent);
            }

        }, terms1.length(), terms1.length() + terms2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 目标文字变色 也可以在xml中使用ColorStateList
        int color = Color.argb(0xFF, 0xe6, 0x00, 0x12);
        // Colors the same range as the clickable span with an opaque ARGB color.
        spannableString.setSpan(
                new ForegroundColorSpan(color), terms1.length(),
                terms1.length() + terms2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTerms.setText(spannableString);

        // 为文字增加clickablespan
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids change patientGender. Any other id leaves the
                // previous value.
                switch (checkedId) {
                    case R.id.rbMale:
                        patientGender = "1";
                        break;
                    case R.id.rbFemale:
                        patientGender = "2";
                        break;
                }
            }
        });

        etIllnessDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns while typing; the text is not cut. The 400-character limit is
                // enforced again when committing.
                if (s.toString().length() > 400) {
                    toastLong(R.string.illness_desc_warn2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rlSelectMedicalRecord.setOnClickListener(this);
        tvSelectProvince.setOnClickListener(this);
        tvSelectCity.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        btnAddPicture.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        rl_upload_picture.setOnClickListener(this);
        tv_select_bingli_title.setOnClickListener(this);

    }

    /**
     * Switches the labels and visible rows for the order type, then writes the appointment time
     * from the split schedule string.
     */
    private void initAppointmentInfo(Intent gIntent) {
        if (type == 1) {
            setTitle(R.string.referral_appointment);
            expertBean = (DoctorNewBean) gIntent.getSerializableExtra("expertBean");

            tvSurgeryDoctorTitle.setVisibility(View.GONE);
            tvSurgeryDoctor.setVisibility(View.GONE);
            tvTransferHospitalTitle.setVisibility(View.VISIBLE);
            tvTransferHospital.setVisibility(View.VISIBLE);

            tvExpertTitle.setText(R.string.appointment_expert);
            // Shown as name followed by hospital and department in parentheses, for example
            // "N(HD)".
            tvExpert.setText(expertBean.true_name + "(" + expertBean.hos_name + expertBean.department + ")");
            tvTransferHospital.setText(hospitalBean.hos_name);
            tvAppointmentTimeTitle.setText(R.string.transfer_time);
        } else if (type == 2) {
            setTitle(R.string.consultation_appointment);
            basicDoctorBean = (DoctorNewBean) gIntent.getSerializableExtra("basicDoctorBean");
            expertBean = (DoctorNewBean) gIntent.getSerializableExtra("expertBean");
            tvSurgeryDoctorTitle.setVisibility(View.VISIBLE);
            tvSurgeryDoctor.setVisibility(View.VISIBLE);
            tvTransferHospitalTitle.setVisibility(View.GONE);
            tvTransferHospital.setVisibility(View.GONE);

            tvExpertTitle.setText(R.string.remote_expert);
            tvExpert.setText(expertBean.true_name + "(" + expertBean.hos_name + expertBean.department + ")");

            tvSurgeryDoctor.setText(basicDoctorBean.true_name + "(" + basicDoctorBean.hos_name + basicDoctorBean.department + ")");
            tvAppointmentTimeTitle.setText(R.string.consult_time);
        }
        if (scheduleDayStage.equals("1")) {
            tvAppointmentTime.setText(scheduleDate + " " + getString(R.string.morning));
        } else if (scheduleDayStage.equals("2")) {
            tvAppointmentTime.setText(scheduleDate + " " + getString(R.string.afternoon));
        } else if (scheduleDayStage.equals("3")) {
            tvAppointmentTime.setText(scheduleDate + " " + getString(R.string.night));
        }
    }

    /**
     * The commit checks run in order: name, symbols or digits in the name, record link, relation,
     * age, area, description (empty, or longer than 400), then terms. The first failing check
     * shows a toast and breaks without sending. Other ids open the record picker, the area dialogs
     * or the photo chooser.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCommit:

                patientName = etPatientName.getText().toString();
                if (patientName == null || patientName.equals("")) {
                    toastLong(R.string.patient_name_hint);
                    break;
                }

                if(StringUtil.isContainSymbolAndDigtal(patientName)){
                    toastLong(R.string.patient_name_warn);
                    break;
                }

                // Example: a record for patient "A" is picked, then the name is edited to "B".
                // caseId becomes null, and the order goes out without case_id and patient_id.
                if (bingLiDetailBean == null) {
                    caseId = null;
                } else {
                    if (patientName.equals(patientBean.patient_name)) {
                        caseId = bingLiDetailBean.case_id;
                    } else {
                        caseId = null;
                    }
                }

                // edRelate is visible after the custom relation is chosen or after a record
                // prefill. In that case its trimmed text overrides the spinner choice.
                if (edRelate.getVisibility() == View.VISIBLE) {
                    relateName = edRelate.getText().toString().trim();
                }

                if (relateName == null || relateName.equals("")) {
                    toastLong(R.string.relateName_wran);
                    break;
                }

                if (patient_age == null || patient_age.equals("")) {
                    toastLong(R.string.age_warn);
                    break;
                }

                if (areaId == null || areaId.equals("")) {
                    toastLong(R.string.select_area_hint);
                    break;
                }

                caseContent = etIllnessDesc.getText().toString();
                if (caseContent == null || caseContent.equals("")) {
                    toastLong(R.string.illness_desc_warn);
                    break;
                }
                if (caseContent.length() > 400) {
                    toastLong(R.string.illness_desc_warn2);
                    break;
                }

                // With no local bitmaps, the order is sent at once with casePics as it stands (the
                // record's remaining URLs, or empty). Otherwise the upload chain runs first, and
                // addOrder is called from the last upload callback.
                if (photoBitmapList.isEmpty()) {
                    if (!cbTerms.isChecked()) {
                        toastLong(R.string.buy_term_of_service_agree_warn);
                        break;
                    }
                    showLoadingDialog(R.string.committing);
                    addOrder();
                } else {
                    if (!cbTerms.isChecked()) {
                        toastLong(R.string.buy_term_of_service_agree_warn);
                        break;
                    }
                    showLoadingDialog(R.string.committing);
                    loopFirst();
                }


                break;
            case R.id.tv_select_bingli_title://选择病历夹

                // Both record rows open the same picker with fromTag 2. The result comes back
                // under REQ_SELECT_MEDICAL_RECORD.
                Intent intent = new Intent(this, MypatientInfoActivity.class);
                intent.putExtra("fromTag", 2);

                startActivityForResult(intent, REQ_SELECT_MEDICAL_RECORD);
                break;
            case R.id.rlSelectMedicalRecord://选择病历夹
                Intent intentMe = new Intent(this, MypatientInfoActivity.class);
                intentMe.putExtra("fromTag", 2);
                startActivityForResult(intentMe, REQ_SELECT_MEDICAL_RECORD);
                break;
            case R.id.tvSelectCity://选择城市
                selectCity();
                break;
            case R.id.tvSelectProvince://选择省份
                selectProvince();
                break;
            // The upload row and the add button both open the same camera-or-album chooser.
            case R.id.rl_upload_picture:

                photoSelectDialog();

                break;
            case R.id.btnAddPicture://上传图片

                photoSelectDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_SELECT_MEDICAL_RECORD) {
                patientBean = (PatientBean) data.getSerializableExtra("PatientBean");
                bingLiDetailBean = (BingLiDetailBean) data.getSerializableExtra("BingLiDetailBean");
                LogUtils.d("PatientBean" + patientBean + "bingLiDetailBean" + bingLiDetailBean);
                // The form is prefilled only when both the patient and the record are returned. If
                // either is missing, nothing changes.
                if (patientBean != null && bingLiDetailBean != null) {
                    etPatientName.setText(patientBean.patient_name);

                    // Record prefill always switches to the free-text relation field, so the
                    // record's patient_relate can be any text.
                    spRelate.setVisibility(View.GONE);
                    edRelate.setVisibility(View.VISIBLE);
                    edRelate.setText(patientBean.patient_relate);

                    // Either "男" or "1" counts as male. Every other value, including an empty one,
                    // selects female.
                    if (patientBean.patient_gender.equals("男") || patientBean.patient_gender.equals("1")) {
                        rbMale.setChecked(true);
                        patientGender = "1";
                    } else {
                        rbFemale.setChecked(true);
                        patientGender = "2";
                    }

                    patient_age = patientBean.patient_age;
                    // Linear scan in which the last match wins. For example, "35" sets age_pos to
                    // 35, while an unmatched age keeps the previous index.
                    for (int i = 0; i < age.length; i++) {
                        if (age[i].equals(patient_age)) {
                            age_pos = i;
                        }
                    }
                    sp_age.setSelection(age_pos, true);

                    areaId = patientBean.area_id;
                    String areaName = patientBean.area_name;
                    LogUtils.d("areaName:" + areaName);
                    // A name such as "P C" fills the province with "P" and the city with "C".
                    // areaId is taken from the record whether or not the name splits.
                    if (areaName != null && areaName.contains(" ")) {
                        tvSelectProvince.setText(areaName.split(" ")[0]);
                        tvSelectCity.setText(areaName.split(" ")[1]);
                    }
                    etIllnessDesc.setText(bingLiDetailBean.case_content);
                    casePics = bingLiDetailBean.case_pics;
                    casePicsSelected = casePics;
                    LogUtils.d("casePics："+casePics);
                    // Returning here keeps the thumbnails and maps from before. casePics and
                    // casePicsSelected have already been replaced, with the empty value in this
                    // case.
                    if (casePics == null||"".equals(casePics)) {
                        return;
                    }
                    // The pipe is escaped because String.split takes a regular expression.
                    casePicArray = casePics.split("\\|");
                    LogUtils.d("casePicArray长度："+casePicArray.length);
                    // Replaces every thumbnail, including earlier camera and album ones, with the
                    // record's pictures. Both maps are emptied to match.
                    llPhotoView.removeAllViews();

                    photoBitmapList.clear();
                    photoUrlList.clear();

                    for (int i = 0; i < casePicArray.length; i++) {
                        String imageUrl = casePicArray[i];
                        LogUtils.d("imageUrl："+imageUrl);
                        ImageView img = new ImageView(this);
                        // A running counter gives each thumbnail its own view id. That id is
                        // the key stored in photoUrlList below.
                        img.setId(nextPhotoViewId++);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(100, 100);
                        img.setLayoutParams(param);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        img.setPadding(5, 5, 5, 5);
                        img.setTag("image_type_url");
                        // The thumbnail address is a fixed host plus the URL's last path segment
                        // plus a fixed suffix. The full URL is kept in photoUrlList for preview
                        // and for casePics.
                        String []imageUrlBodies = imageUrl.split("/");
                        String smallImageUrl = "http://img.example/"+imageUrlBodies[imageUrlBodies.length-1]+"@1e_100w_100h_1c_0i_1o_50Q_1x.png";
                        LogUtils.d("smallImageUrl："+smallImageUrl);
                        bitmapUtils.display(img, smallImageUrl);
                        llPhotoView.addView(img);
                        photoUrlList.put(img.getId() + "", imageUrl);
                        // Called once per added thumbnail. Each call rebinds listeners on every
                        // child in llPhotoView.
                        initPhotoAddView();
                    }
                }
            } else if (requestCode == REQ_PAY) {

                finish();

            } else if (requestCode == PHOTO_WITH_DATA) {
                // The album screen returns its selection as a serialized PhotoAibum under "aibum".
                Bundle bundle = data.getExtras();
                PhotoAibum aibum = (PhotoAibum) bundle.getSerializable("aibum");
                parsePhotoData(aibum);
            } else if (requestCode == REQ_CAMERA) {
                // The camera wrote to imageUri through EXTRA_OUTPUT, so the picture is decoded
                // from that path rather than from the result intent. The stored rotation angle is
                // read from the same file.
                Bitmap bitmap = BitmapUtils.getAgency().decodeLocalFileToBitmapFine(imageUri.getPath(), Bitmap.Config.RGB_565);
                int degree = BitmapUtils.getAgency().readPictureDegree(imageUri.getPath());
                // If the captured file cannot be decoded, a toast says so and the form stays open.
                if (bitmap == null) {
                    toastShort("图片读取失败");
                } else {

                    bitmap = BitmapUtils.getAgency().rotaingImageView(degree, bitmap);
                    if (bitmap != null) {
                        ImageView img = new ImageView(this);
                        // Camera thumbnails take an id from the current time cast to int rather
                        // than from nextPhotoViewId. That id still keys photoBitmapList.
                        img.setId((int) System.currentTimeMillis());
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(100, 100);
                        img.setLayoutParams(param);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        img.setPadding(5, 5, 5, 5);
                        img.setImageBitmap(bitmap);
                        img.setTag("image_type_camera"); // 本地图片相机
                        llPhotoView.addView(img);
                        photoBitmapList.put(img.getId() + "", bitmap);
                        initPhotoAddView();
                    }
                }
            }
        }

    }

    /**
     * Shows a bottom-anchored dialog with camera, album and cancel choices. Each choice dismisses
     * the dialog after acting.
     */
    private void photoSelectDialog(){
        final CommonDialog dlg = new CommonDialog(this);
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottom_dialog_style); // 添加动画
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.photo_select_dialog);

        RelativeLayout rl_camera = (RelativeLayout) window
                .findViewById(R.id.rl_camera);
        RelativeLayout rl_photo = (RelativeLayout) window
                .findViewById(R.id.rl_photo);
        Button btn_no = (Button) window.findViewById(R.id.btn_no);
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
                Intent intent = new Intent(NewFillOrderActivity.this,
                        PhotoAlbumActivity.class);
                // A selection count of 5 is passed to the album screen on each visit.
                intent.putExtra("photoSelectNum",
                        5);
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


    /**
     * 选择照相
     */
    private void selectCamera() {
        // Does nothing unless external storage is mounted, because the capture file lives there.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            try {
                slocalTempImageFileName = "";
                // The millisecond count makes a file name that differs on each capture.
                slocalTempImageFileName = String.valueOf((new Date()).getTime())
                        + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File f = new File(filePath, slocalTempImageFileName);
                Uri u = Uri.fromFile(f);
                imageUri = u;
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, REQ_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将相册中选中的图片加入图片列表
     *
     * @param aibum
     */
    private void parsePhotoData(PhotoAibum aibum) {
        // For each selected item, the path is resolved from the photo id and a bitmap is decoded
        // within the screen size. Items whose bitmap is null are skipped without a message.
        if (aibum != null) {
            List<PhotoItem> list = aibum.getBitList();
            for (PhotoItem item : list) {
                if (item.isSelect() == true) {
                    String path = BitmapUtil.getImage(contentResolver,
                            item.getPhotoID());

                    Bitmap bitmap = BitmapHelper
                            .loadResizedBitmap(path, screenWidth,
                                    screenHeight);

                    if (bitmap != null) {
                        ImageView img = new ImageView(this);
                        img.setId(nextPhotoViewId++);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(100, 100);
                        img.setLayoutParams(param);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);
                        img.setPadding(5, 5, 5, 5);
                        img.setImageBitmap(bitmap);
                        img.setTag("image_type_photo"); // 本地图片专辑
                        // A second tag keeps the file path, so the preview can open the original
                        // file instead of the scaled bitmap.
                        img.setTag(R.id.tag_first, path); // 图片地址
                        llPhotoView.addView(img);
                        photoBitmapList.put(img.getId() + "", bitmap);
                        initPhotoAddView();
                    }
                }
            }
        }
    }

    /**
     * Gives every thumbnail a long press that asks before deleting it and a tap that opens
     * ShowBigPic. The tap sends a path, URL or image bytes depending on the view's type tag.
     */
    public void initPhotoAddView() {
        for (int i = 0; i < llPhotoView.getChildCount(); i++) {
            ImageView imgView = (ImageView) llPhotoView.getChildAt(i);

            imgView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(final View v) {
                    dialogShowRemind("提醒","您确定要删除这张照片吗？",getString(R.string.cancel),getString(R.string.ok),
                            null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The view id string is the key in both maps. Each thumbnail
                                    // is in at most one of them, so only one removal takes effect.
                                    String tag = v.getId() + "";
                                    Bitmap bmp = photoBitmapList.get(tag);
                                    llPhotoView.removeView(v);
                                    if (photoBitmapList.get(tag) != null) {
                                        photoBitmapList.remove(tag);
                                    }
                                    // After a record picture is removed, the remaining URLs are
                                    // joined with "|" in insertion order. For example, a and b
                                    // give "a|b", and none gives "". The result is copied to
                                    // casePicsSelected.
                                    if (photoUrlList.get(tag) != null) {
                                        photoUrlList.remove(tag);
                                        casePics = "";
                                        Iterator iter = photoUrlList.entrySet()
                                                .iterator();
                                        if (iter.hasNext()) {
                                            Map.Entry entry = (Map.Entry) iter
                                                    .next();
                                            casePics += entry.getValue();
                                        }
                                        while (iter.hasNext()) {
                                            Map.Entry entry = (Map.Entry) iter
                                                    .next();
                                            casePics += "|" + entry.getValue();
                                        }
                                        casePicsSelected = casePics;
                                    }
                                    // The bitmap is recycled only after its view and map entry are
                                    // gone, so nothing still draws it.
                                    if (bmp != null) {
                                        bmp.recycle();
                                    }
                                    dialogInterface.dismiss();
                                }
                            });

                    return true;
                }
            });

            imgView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    Intent intent = new Intent(NewFillOrderActivity.this, ShowBigPic.class);
                    // Album views send their file path and record views send their URL. Camera
                    // views send the bitmap as PNG bytes; PNG is lossless, so the quality argument
                    // 10 has no effect.
                    String type = (String) view.getTag();
                    if (type.equals("image_type_photo")) {
                        String imagePath = (String) view.getTag(R.id.tag_first);
                        intent.putExtra("path", imagePath);
                    } else if (type.equals("image_type_url")) {
                        String tag = view.getId() + "";
                        String imageUrl = photoUrlList.get(tag);
                        intent.putExtra("imageUrl", imageUrl);
                    } else if (type.equals("image_type_camera")) {
                        String tag = view.getId() + "";
                        Bitmap bitmap = photoBitmapList.get(tag);
                        if (bitmap != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
                            byte[] bitmapByte = baos.toByteArray();
                            intent.putExtra("bitmap", bitmapByte);
                        }
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Starts casePics from the record URLs still selected and picks a new cache file name. It then
     * begins the sequential upload of photoBitmapList.
     */
    private void loopFirst() {
        casePics = casePicsSelected != null ? casePicsSelected : "";
        imageUpload = new File(getExternalCacheDir()
                .getAbsolutePath(), System.currentTimeMillis() + ".png");

        iterAll = photoBitmapList.entrySet().iterator();
        submitPicGo();
    }

    /**
     * Starts at most one upload per call. It writes the next bitmap to imageUpload, posts it and
     * returns. The success callback calls it again for the next entry, and once the iterator is
     * used up the call does nothing.
     */
    private void submitPicGo() {
        while (iterAll.hasNext()) {
            if (!isUpLoading) {
                Map.Entry entry = (Map.Entry) iterAll.next();
                isUpLoading = true;
                BitmapUtil.saveImageCacheData((Bitmap) entry.getValue(), imageUpload);
                submitPic();
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Posts imageUpload with user_id to the single-picture upload endpoint. A code "0" answer
     * appends data.pic_url to casePics. A non-zero code, unparsable JSON or a network failure
     * clears the flag, hides the dialog and ends the chain, leaving casePics as built so far until
     * loopFirst resets it.
     */
    public void submitPic() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("pic", imageUpload);
        CommonUtil.getAgency().addCommonBodyParameter(this, params);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example:52106/public/index.php/api/common/upload-one-pic",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        isUpLoading = true;
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("提交图片："+responseInfo.result);
                        if (!checkLoginStatus(NewFillOrderActivity.this, responseInfo.result)) {
                            return;
                        }
                        try {
                            JSONObject jsons = new JSONObject(
                                    responseInfo.result);
                            String code = jsons.getString("code");
                            if ("0".equals(code)) {
                                JSONObject assets = jsons
                                        .getJSONObject("data");
                                String pic_url = assets.getString("pic_url");

                                // Example: casePics "a" plus pic_url "b" gives "a|b". An empty
                                // casePics becomes just "b".
                                if (casePics == null || casePics.equals("")) {
                                    casePics += pic_url;
                                } else {
                                    casePics += "|" + pic_url;
                                }
                                // The order is placed only after the last picture has been
                                // answered. A failed upload ends the chain below, so no order
                                // goes out without one of its pictures.
                                if (!iterAll.hasNext()) {
                                    addOrder();
                                }

                            } else {
                                toastShort("提交失败");
                                isUpLoading = false;
                                dismissLoadingDialog();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toastShort("提交失败");
                            isUpLoading = false;
                            dismissLoadingDialog();
                            return;
                        }
                        // Runs after addOrder on the last picture too. submitPicGo then finds no
                        // entry left and does nothing.
                        isUpLoading = false;
                        submitPicGo();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        isUpLoading = false;
                        dismissLoadingDialog();
                        toastShort("提交失败");
                    }

                });

    }


    /**
     * Unregisters the finish receiver, deletes the upload cache file and recycles every bitmap
     * still in photoBitmapList.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNewNoticeBroadcastReceiver != null) {
            unregisterReceiver(mNewNoticeBroadcastReceiver);
        }
        delFile();
    }

    public void delFile() {
        // Only the latest cache file is tracked, since each loopFirst call replaces imageUpload
        // with a new name.
        if (imageUpload != null && imageUpload.exists()) {
            imageUpload.delete();
        }

        Set<Map.Entry<String, Bitmap>> entrys = photoBitmapList.entrySet();
        Iterator<Map.Entry<String, Bitmap>> iter = entrys.iterator();
        Map.Entry<String, Bitmap> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            Bitmap b = entry.getValue();
            // Bitmaps already recycled are skipped, so a second recycle call is not made on them.
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }

    }

    /**
     * Type 1 posts doc_id to the transfer-order endpoint. Other types post consult_doc_id and
     * field_doc_id to the consult-order endpoint. Both send the schedule, price, patient fields,
     * area, description, transfer hospital, casePics and relation. The record ids are added only
     * when caseId is set.
     */
    private void addOrder() {

        RequestParams params = new RequestParams();
        CommonUtil.getAgency().addCommonBodyParameter(this, params);
        params.addBodyParameter("user_id", uid);

        String orderUrl;
        if (type == 1) {
            orderUrl = "http://app.example:52106/public/index.php/api/order/add-transfer-order";
            params.addBodyParameter("doc_id", expertBean.doc_id);
            params.addBodyParameter("order_price", price + "");
        } else {
            orderUrl = "http://app.example:52106/public/index.php/api/order/add-consult-order";
            params.addBodyParameter("consult_doc_id", expertBean.doc_id);
            params.addBodyParameter("field_doc_id", basicDoctorBean.doc_id);
            params.addBodyParameter("order_price", price + "");
        }
        params.addBodyParameter("sch_id", sch_id);
        LogUtils.d("sch_id"+sch_id);
        if (caseId != null) {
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
        params.addBodyParameter("patient_relate",relateName);
        try {
            // Encodes the body into a query string for the log only. The request itself is a POST
            // carrying params.
            String url = orderUrl+"?"+ EntityUtils.toString(params.getEntity());
            LogUtils.d("添加预约订单请求："+url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, orderUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("添加预约订单结果："+responseInfo.result);
                        if (!checkLoginStatus(NewFillOrderActivity.this, responseInfo.result)) {
                            return;
                        }
                        dismissLoadingDialog();
                        OrderResponse orderResponse = jsonUtils.parseOrderResponse(responseInfo.result);
                        // On code "0", casePics is reset to the record URLs so a later attempt
                        // starts clean. A price of 0 opens PayResultActivity with payResult 1; any
                        // other price opens SubmitOrderAcitivity with the expert's name. Both are
                        // started for REQ_PAY, whose RESULT_OK closes this screen.
                        if (orderResponse.code.equals("0")) {
                            casePics = "";
                            if (casePicsSelected == null || casePicsSelected.equals("")) {
                            } else {
                                casePics += casePicsSelected;
                            }
                            Intent intent = new Intent();
                            if (price == 0) {
                                intent.setClass(NewFillOrderActivity.this, PayResultActivity.class);
                                intent.putExtra("payResult", 1);
                            } else {
                                intent.setClass(NewFillOrderActivity.this, SubmitOrderAcitivity.class);
                                intent.putExtra("doctorName", expertBean.true_name);
                            }
                            intent.putExtra("price", price + "");
                            intent.putExtra("type", type);
                            intent.putExtra("orderId", orderResponse.order_id);
                            intent.putExtra("orderSn", orderResponse.order_sn);

                            startActivityForResult(intent, REQ_PAY);
                        } else {
                            // A non-zero code shows the server's message, and the form stays
                            // filled for another try.
                            toastShort(orderResponse.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.d("添加预约订单结果："+msg);
                        // A network failure only hides the loading dialog; no toast is shown.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Fetches every area with the version and session key added to the URL. Each area is appended
     * to both province lists, and the list is cached under "area_all" so initAreaBeans can skip
     * the request next time.
     */
    private void queryAreaList() {
        String url = "http://app.example:52106/public/index.php/api/common/area-all-list";
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("查询地区列表请求："+url);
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
                // A null or empty answer leaves the lists empty and caches nothing.
                if (areaBeanList != null && !areaBeanList.isEmpty()) {
                    for (AreaBean areaBean : areaBeanList) {
                        provinceAreaNames.add(areaBean.area_name);
                        provinceAreaBeans.add(areaBean);
                    }
                    cacheManager.putObject("area_all", areaBeanList);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingDialog();
                LogUtils.d("查询地区列表结果："+msg);
            }
        });
    }

    /**
     * Uses the cached "area_all" list when it has entries and rebuilds only the name list from it.
     * Otherwise it starts with an empty list and requests the areas from the server.
     */
    private void initAreaBeans() {
        provinceAreaBeans = (ArrayList<AreaBean>) cacheManager.getObject("area_all");
        if (provinceAreaBeans == null || provinceAreaBeans.isEmpty()) {
            provinceAreaBeans = new ArrayList<AreaBean>();
            queryAreaList();
        } else {
            for (AreaBean areaBean : provinceAreaBeans) {
                provinceAreaNames.add(areaBean.area_name);
            }
        }
    }

    /**
     * Picking a province fills the city lists from its cityAreaBeans. The first city is
     * preselected and becomes areaId, so a province choice alone passes the area check.
     */
    private void selectProvince() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择省份");
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
                R.layout.common_spinner_item_layout, provinceAreaNames);
        builder.setAdapter(provinceAdapter, new DialogInterface.OnClickListener() {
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
                areaId = cityAreaBeans.get(0).area_id;
            }
        });
        builder.create().show();
    }
    /**
     * Lists the cities of the last chosen province and updates areaId and the label. The list is
     * empty until a province has been picked in this dialog.
     */
    private void selectCity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择城市");
        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
                R.layout.common_spinner_item_layout, cityAreaNames);
        builder.setAdapter(provinceAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AreaBean cityAreaBean = cityAreaBeans.get(which);
                areaId = cityAreaBean.area_id;
                tvSelectCity.setText(cityAreaBean.area_name);
            }
        });
        builder.create().show();
    }
}
