/*
 * Lets a patient write a question, choose which family health profile it is about, attach photos
 * from the camera or the album, and submit it. On creation the patient list is fetched and fills a
 * drop-down list whose last row opens a screen for adding a profile; coming back from that screen
 * reloads the list. Picked photos are shown as thumbnails in a layout and kept as bitmaps keyed by
 * view id. On submit the bitmaps are uploaded one at a time through a shared iterator and a busy
 * flag, the returned URLs are joined with "|", and the question is posted only after the last
 * upload succeeds. onDestroy deletes the temporary upload file and recycles the bitmaps still
 * held.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.android.common.util.BitmapUtils;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.common.photo.PhotoAlbumActivity;
import com.jalbenia.guanxinbing.common.photo.PhotoItem;
import com.jalbenia.guanxinbing.common.util.BitmapUtil;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.bean.AddQuestionResponse;
import com.jalbenia.guanxinbing.patient.consult.bean.PatientListResponse;
import com.jalbenia.guanxinbing.patient.expert.activity.ShowBigPic;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.NewJibenInfoActivity;
import com.jalbenia.guanxinbing.patient.member.bean.PatientBean;
import com.jalbenia.guanxinbing.patient.member.bean.UserInfoBean;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Note:
 * 我要提问
 */
public class MeAddQuestionActivity  extends BaseActivity implements View.OnClickListener {
	
	public static final  String IMAGE_PATH = "guanxinbing_expert";
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Camera shots are written under the external storage root, in
	 * guanxinbing_expert/images/screenshots; selectCamera creates this directory if it is missing.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");
	
	@ViewInject(R.id.iv_meArrow)
	private ImageView iv_MeArrow;
	@ViewInject(R.id.rl_meMessage)
	private RelativeLayout rlMeMessage;
	@ViewInject(R.id.rl_addQuestionPic)
	private RelativeLayout rlAddQuestionPic;
	@ViewInject(R.id.lv_MeHealthCase)
	private ListView lvMeHealthCase;
	/**
	 * Shows patientBeans, the fetched patients plus a trailing "+添加家人健康档案" row, in lvMeHealthCase.
	 */
	private ReportAdapter reportadapter;
    /**
     * Despite its name, this field shows the selected patient's relation, name, gender and age, or
     * the add-profile prompt when there are no patients.
     */
    @ViewInject(R.id.tv_me_message)
	private TextView tvAge;
	@ViewInject(R.id.ll_addQuestion_photo_layout)
	private LinearLayout llPic;
	@ViewInject(R.id.et_addquestion)
	private EditText etAddquestion;
	@ViewInject(R.id.btn_addQuestion_submit)
	private Button btnSubmit;
	// 用户信息类
	private UserInfoBean userinfobean;
	/**
	 * Holds the list returned by the server, with the add-profile row appended; null or empty
	 * means no patient exists yet, and the header click then opens the add-profile screen.
	 */
	private List<PatientBean> listCases;
	private ArrayList<PatientBean> patientBeans = new ArrayList<>();
	/**
	 * Sent with the question; it is set to the first patient when the list loads and changed when
	 * a row is picked, so it stays null if the list never loaded.
	 */
	private String patient_id;

	private ContentResolver contentResolver;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Request codes for the album picker and the camera; onActivityResult tells the two results
	 * apart by these values, and 1000 marks the add-profile screen.
	 */
	private static final int PHOTO_WITH_DATA = 3022;
	private static final int REQ_CAMERA = 3023;
	private String question_content;
	/**
	 * File name of the latest camera shot, built from the current time in milliseconds plus
	 * ".png".
	 */
	public static String slocalTempImageFileName = "";
	/**
	 * Kept in a field because the camera result Intent is not used to find the photo;
	 * onActivityResult decodes the file at this Uri's path.
	 */
	private Uri imageUri;
	/**
	 * Rebuilt from photoUrlList whenever a photo that has a URL entry is deleted.
	 */
	private String upPics = "";
	/**
	 * One shared temporary file; each bitmap is saved into it just before its upload, so uploads
	 * have to run one after another.
	 */
	private File imageUpload = null;
	/**
	 * Busy flag that submitPicGo checks so that at most one upload runs at a time; success clears
	 * it before the next photo is taken, and failure clears it and stops the chain.
	 */
	private boolean isUpLoading = false;
	/**
	 * Iterator over photoBitmapList that survives between upload callbacks, so each success
	 * resumes with the next entry.
	 */
	private Iterator iterAll = null;
	/**
	 * Accumulates the uploaded picture URLs joined with "|", for example "u1|u2|u3" after three
	 * uploads, and is sent as attach_pics.
	 */
	private String casePics = "";

	/**
	 * Key is the thumbnail ImageView id as a string; the same key is used to delete a photo or
	 * preview it, and the size of this map decides whether the submit path uploads first.
	 */
	HashMap<String, Bitmap> photoBitmapList = new HashMap<String, Bitmap>();
	ArrayList<Bitmap> bitmapArrayList = new ArrayList<Bitmap>();
	HashMap<String, String> photoUrlList = new HashMap<String, String>();

	/**
	 * Offset sent as the "start" parameter of the patient-list request; it is never changed here,
	 * so every request asks from 0.
	 */
	private int start = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_add_question_layout);
		ViewUtils.inject(this);
		setTitle("我要提问");
		// init must run before any photo is picked, because album loading uses the screen size and
		// content resolver it stores.
		init();
		initView();
		getMypatientlist();
	}
	
	private void init() {
		contentResolver = getContentResolver();
		// The display size is later passed to BitmapHelper.loadResizedBitmap as the target size
		// for album photos.
		Display display = MeAddQuestionActivity.this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}
	
	private void initView() {
		initTitleBackView();
		reportadapter = new ReportAdapter();
		lvMeHealthCase.setAdapter(reportadapter);
		rlMeMessage.setOnClickListener(this);
		rlAddQuestionPic.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// Taps on the last row open the add-profile screen for result 1000 instead of selecting
		// it, because that row is the added placeholder bean with no patient data.
		lvMeHealthCase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The bean is read before the position check, so the placeholder is fetched too
				// but only used in the else branch.
				PatientBean bean = patientBeans.get(position);
				if (position == (patientBeans.size() - 1)) {
					Intent intent = new Intent(MeAddQuestionActivity.this,NewJibenInfoActivity.class);// 转入个人基本信息页面
					intent.putExtra("intoFlag", true);
					startActivityForResult(intent, 1000);
				} else {
					tvAge.setText(bean.patient_relate + " "
							+ bean.patient_name + "（" + bean.patient_gender
							+ " " + bean.patient_age + "岁）");
					// Choosing a patient collapses the list and makes that patient the one the
					// question is sent for.
					lvMeHealthCase.setVisibility(View.GONE);
					patient_id = bean.patient_id;
				}
			}
		});
	}
	
	/**
	 * Renders each patient as name, relation and, when both relation and name are set, a gender
	 * and age suffix; the placeholder row has only a relation, so its suffix is hidden.
	 */
	class ReportAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return patientBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return patientBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			PatientBean bean = patientBeans.get(position);
			// Rows are recycled: a new row is inflated only when convertView is null, otherwise
			// the ViewHolder stored in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(MeAddQuestionActivity.this)
						.inflate(R.layout.mypatient_list_item, null);
				holder = new ViewHolder();
				holder.tv_report_name = (TextView) convertView.findViewById(R.id.tv_report_name);
				holder.ib_fucha_item_enter = (ImageView) convertView.findViewById(R.id.ib_huanzhe_item_enter);
				holder.tvPatientRelate = (TextView) convertView.findViewById(R.id.tv_patient_relate);
				holder.tv_report_guanxi = (TextView) convertView.findViewById(R.id.tv_report_guanxi);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_report_guanxi.setVisibility(View.VISIBLE);
			holder.tv_report_name.setText(bean.patient_name);
			holder.tv_report_guanxi.setText(bean.patient_relate);
			holder.ib_fucha_item_enter.setVisibility(View.GONE);
			holder.tvPatientRelate.setVisibility(View.VISIBLE);
			LogUtils.d("病人姓名："+bean.patient_name);
			// For example, a bean with relation "父亲", name, gender "男" and age 60 shows "（男 60岁）";
			// the placeholder bean has a null name and so falls to the else branch.
			if (bean.patient_relate != null && bean.patient_name != null) {
				holder.tvPatientRelate.setText("（" + bean.patient_gender + " "+ bean.patient_age + "岁" + "）");
			} else {
				holder.tvPatientRelate.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv_report_name, tv_report_guanxi;
			ImageView ib_fucha_item_enter;
			TextView tvPatientRelate;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_meMessage:// listview显示与否
			// With patients loaded, tapping the header toggles the drop-down; with none, it goes
			// straight to the add-profile screen, which matches the arrow being hidden in that
			// case.
			if (listCases != null && !listCases.isEmpty()) {
				if (lvMeHealthCase.isShown()) {
					lvMeHealthCase.setVisibility(View.GONE);
				} else {
					lvMeHealthCase.setVisibility(View.VISIBLE);
				}
			} else {
				Intent intent = new Intent(MeAddQuestionActivity.this,
						NewJibenInfoActivity.class);
				intent.putExtra("intoFlag", true);
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.rl_addQuestionPic:// 添加图片
			photoSelectDialog();
			break;
		case R.id.btn_addQuestion_submit:// 提交
			// Checks run in order: empty text stops first; then more than six bitmaps stop with a
			// toast; with no photos the question is posted at once; otherwise the photo uploads
			// start and the post follows the last one.
			question_content = etAddquestion.getText().toString();
			if (question_content == null || question_content.equals("")){
				toastShort(R.string.submit_question_warn);
				return;
			}else if (photoBitmapList.size() > 6){
				toastShort("上传照片不能超过六张");
				return;
			}else if (photoBitmapList.isEmpty()){
				showLoadingDialog(R.string.committing);
				addQuestion(patient_id);
			}else {
				showLoadingDialog(R.string.committing);
				loopFirst();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查询家人健康档案列表
	 */
	private void getMypatientlist() {
		// getCacheLoginModel is called first, ahead of reading uid for the request.
		getCacheLoginModel();
		RequestParams params = new RequestParams();
		params.addBodyParameter("start", "" + start);
		params.addBodyParameter("user_id", uid);

		String url = CommonUtil
				.getAgency()
				.addUrlVersionSessionKey(MeAddQuestionActivity.this,
						"http://app.example:52106/public/index.php/api/patient/patient-list");
		try {
			// The encoded body parameters are appended after "&", so the list request is sent as a
			// GET with start and user_id in the query.
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询家人健康档案列表：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.d("查询家人健康档案列表失败" + arg1);
						dismissLoadingLayout();
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingLayout();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissLoadingLayout();
						if (null != arg0) {
							PatientListResponse response = jsonUtils
									.parseMyPatientList(arg0.result);
							if (null != response) {
								// Code "0" is success; "-1" opens the login screen, and "99" opens
								// it with isLoginAgain set; any other code leaves the screen as it
								// is.
								if ("0".equals(response.code)) {
									listCases = response.patientBeans;
									if (listCases != null
											&& !listCases.isEmpty()) {
										// The first patient becomes the default subject of the
										// question, and the header shows it before the user opens
										// the list.
										patient_id = listCases.get(0).patient_id;
										tvAge.setText(listCases.get(0).patient_relate
												+ " "
												+ listCases.get(0).patient_name
												+ "（"
												+ listCases.get(0).patient_gender
												+ " "
												+ listCases.get(0).patient_age
												+ "岁" + "）");
										// Adds a placeholder bean with only patient_relate set;
										// the item click handler treats the last position as this
										// add-profile entry.
										PatientBean bean = new PatientBean();
										bean.patient_relate = "+添加家人健康档案";
										listCases.add(bean);
										// patientBeans is cleared and refilled instead of
										// replaced, because the adapter reads this same list
										// object.
										patientBeans.clear();
										patientBeans.addAll(listCases);
										reportadapter.notifyDataSetChanged();
									} else {
										tvAge.setText("+添加家人健康档案");
										iv_MeArrow.setVisibility(View.GONE);
									}
								}else if("-1".equals(response.code)){// 重新登录
									Intent intent = new Intent(MeAddQuestionActivity.this, LoginActivity.class);
									startActivity(intent);
								}else if ("99".equals(response.code)) {// 重新登录
									Intent intent = new Intent(MeAddQuestionActivity.this,LoginActivity.class);
									intent.putExtra("isLoginAgain", true);
									startActivity(intent);
								}
							}
						}
					}
				});
	}
	
	private void photoSelectDialog(){
		// Shows the bottom sheet with its three choices: camera, album, or cancel; each choice
		// dismisses the dialog.
		final CommonDialog dlg = new CommonDialog(this);
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.bottom_dialog_style);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setContentView(R.layout.photo_select_dialog);
		RelativeLayout rl_camera = (RelativeLayout)window.findViewById(R.id.rl_camera);
		RelativeLayout rl_photo = (RelativeLayout)window.findViewById(R.id.rl_photo);
		Button btn_no=(Button)window.findViewById(R.id.btn_no);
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
				// 打开相册选择页面
				Intent i = new Intent(MeAddQuestionActivity.this, PhotoAlbumActivity.class);
				// The album screen receives 5 as photoSelectNum and returns its result under
				// PHOTO_WITH_DATA in the "aibum" extra.
				i.putExtra("photoSelectNum", 5);
				startActivityForResult(i, PHOTO_WITH_DATA);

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
	
	private void selectCamera() {

		// Nothing happens when external storage is not mounted, since the shot is written to a
		// file there.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				slocalTempImageFileName = "";
				slocalTempImageFileName = String.valueOf(System.currentTimeMillis()) + ".png";
				File filePath = MeAddQuestionActivity.FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, slocalTempImageFileName);
				// The Uri is kept in imageUri before the camera starts; EXTRA_OUTPUT makes the
				// camera write the full image to this file.
				imageUri = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, REQ_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Photo results are handled only on RESULT_OK; the add-profile result (1000) is handled
		// for any result code.
		if (resultCode == RESULT_OK) {
			if (requestCode == PHOTO_WITH_DATA) {
				PhotoAibum aibum = (PhotoAibum) data.getExtras().getSerializable("aibum");
				
				parsePhotoData(aibum);
			}
			if (requestCode == REQ_CAMERA) {
				// The shot is decoded from the saved file as RGB_565, then rotated by the degree
				// read from that file so it shows upright.
				Bitmap bitmapDefult = BitmapUtils.getAgency().decodeLocalFileToBitmapFine(imageUri.getPath(),Bitmap.Config.RGB_565);
				int degree = BitmapUtils.getAgency().readPictureDegree(imageUri.getPath());	
				if (bitmapDefult == null) {
					MeAddQuestionActivity.this.toastShort("图片读取失败");
					return;
				}
				bitmapDefult = BitmapUtils.getAgency().rotaingImageView(degree, bitmapDefult);
				if (bitmapDefult != null){
					ImageView imageView = new ImageView(MeAddQuestionActivity.this);
					// The view id doubles as the photoBitmapList key; here it is the current time
					// cast to int, while album photos get View.generateViewId.
					imageView.setId((int) System.currentTimeMillis());
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150,150);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setPadding(5, 5, 5, 5);
					imageView.setImageBitmap(bitmapDefult);
					// The tag string picks the preview branch in initPhotoAddView; camera photos
					// have no file path tag, so their preview sends bitmap bytes.
					imageView.setTag("image_type_camera");
					llPic.addView(imageView);
					
					photoBitmapList.put(""+imageView.getId(), bitmapDefult);
					
					bitmapArrayList.add(bitmapDefult);
					
					// Called after each add so the new thumbnail also gets the click and
					// long-click handlers.
					initPhotoAddView();
				}
			}
		}
		if (requestCode == 1000) {
			// Clearing before the reload empties the drop-down until the new list arrives.
			patientBeans.clear();
			reportadapter.notifyDataSetChanged();
			//当点击＋图片时，进行网络请求，更新数据
			getMypatientlist();
			
		}
	}
	
	private void parsePhotoData(PhotoAibum aibum) {
		
		// Only items marked selected are loaded; each is resolved to a file path from its photo id
		// and decoded at most at screen size, and items that fail to decode are skipped.
		if (aibum != null) {
			List<PhotoItem> list = aibum.getBitList();
			for(PhotoItem e : list){
				if(e.isSelect()){
					String tempPath = BitmapUtil.getImage(contentResolver, e.getPhotoID());
					Bitmap bmp = BitmapHelper.loadResizedBitmap(tempPath, screenWidth, screenHeight);
					if (bmp != null) {
						ImageView imageView = new ImageView(MeAddQuestionActivity.this);
						imageView.setId(View.generateViewId());
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150,150);
						imageView.setLayoutParams(layoutParams);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setPadding(5, 5, 5, 5);
						imageView.setImageBitmap(bmp);
						imageView.setTag("image_type_photo");
						// The file path is stored under tag_first, next to the type string, so the
						// preview can open the original file.
						imageView.setTag(R.id.tag_first, tempPath);

						llPic.addView(imageView);
						photoBitmapList.put(""+imageView.getId(), bmp);
						
						bitmapArrayList.add(bmp);

						initPhotoAddView();
					}
				}				
			}
		
		}
	}
	
	private void loopFirst(){
		casePics = "";
		// A fresh temp file name is chosen for each submit, in the app's external cache directory;
		// the same file is overwritten for every photo in that run.
		imageUpload = new File(MeAddQuestionActivity.this.getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis()+".png");
		iterAll = photoBitmapList.entrySet().iterator();
		submitPicGo();
		
	}
	/**
	 * Each call starts at most one upload: submitPic sets isUpLoading before returning, so the
	 * next loop pass breaks, and the success callback calls back in to go on. With three photos
	 * the run is save, upload, callback, three times, and the third callback posts the question.
	 */
	private void submitPicGo(){
		while (iterAll.hasNext()) {
			if (isUpLoading){
				break;
			}else {
				Map.Entry entry = (Map.Entry) iterAll.next();
				BitmapUtil.saveImageCacheData((Bitmap) entry.getValue(), imageUpload);
				submitPic();
			}
		}
			
	}
	
	public void initPhotoAddView() {
		// Every child of llPic is cast to ImageView, so the layout must hold only thumbnails;
		// listeners on earlier children are set again and replace the old ones.
		for(int i=0;i<llPic.getChildCount();i++){
			final ImageView imgView = (ImageView)llPic.getChildAt(i);
			
			imgView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(final View v) {
					dialogShowRemind("提醒", "您确定要删除这张照片吗？", getString(R.string.cancel), getString(R.string.ok), null, new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The long-pressed view's id is the key shared by photoBitmapList and
							// photoUrlList.
							final String tag = "" + v.getId();
							Bitmap bmp = photoBitmapList.get(tag);
							
							llPic.removeView(v);
							
							if (photoBitmapList.get(tag) != null) {
								photoBitmapList.remove(tag);
								bitmapArrayList.remove(bmp);

							}
							if (photoUrlList.get(tag) != null) {
								photoUrlList.remove(tag);
								// upPics is rebuilt from the URLs that remain, joined with "|",
								// with no separator before the first one.
								upPics = "";
								
								Iterator<Map.Entry<String, String>> iterator = photoUrlList.entrySet().iterator();
								if (iterator.hasNext()) {
									Map.Entry entry = (Map.Entry) iterator.next();
									upPics += entry.getValue();
								}
								while (iterator.hasNext()) {
									Map.Entry entry = (Map.Entry) iterator.next();
									upPics += "|" + entry.getValue();
								}
								
							}
							
							if (bmp != null) {
								// The bitmap is recycled only after it has been removed from the
								// layout and both collections, so no list or view still refers to
								// it.
								bmp.recycle();
							}
							
							dialogInterface.dismiss();
						}
					});
					
					return true;
				}
			});
				
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MeAddQuestionActivity.this, ShowBigPic.class);
					// The tag string picks what ShowBigPic receives: a file path for album photos,
					// a URL for server images, or PNG bytes for camera shots.
					String type = (String)v.getTag();
					if (type.equals("image_type_photo")) {
						String fpath = (String)v.getTag(R.id.tag_first);
						
						intent.putExtra("path", fpath);
					}else if (type.equals("image_type_url")) {
						String tag = ""+v.getId();
						String imageUrl = photoUrlList.get(tag);
						
						intent.putExtra("imageUrl", imageUrl);
					}else if (type.equals("image_type_camera")) {
						String tag = ""+v.getId();
						byte[] bitmapByte = null;
						Bitmap bmp = photoBitmapList.get(tag);
						if (bmp != null) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();  
							// For PNG, which is lossless, the quality value 10 is ignored, so the
							// full image is encoded into the Intent extra.
							bmp.compress(Bitmap.CompressFormat.PNG, 10, baos);  
							bitmapByte = baos.toByteArray();   
							
							intent.putExtra("bitmap", bitmapByte);
						}
					}
					
					startActivity(intent);

				}
					
			});
			
		}
		
		
	}
	public void submitPic() {
		// The flag is set before the request is sent, not only in onStart, so that submitPicGo
		// stops its loop as soon as this call returns.
		isUpLoading = true;
		RequestParams params = new RequestParams();
		
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("pic", imageUpload);
		// Uploads use a new HttpUtils instance, while the patient-list and question requests use
		// the shared httpUtils field.
		CommonUtil.getAgency().addCommonBodyParameter(MeAddQuestionActivity.this, params);
		HttpUtils h = new HttpUtils();
		h.send(HttpRequest.HttpMethod.POST, "http://app.example:52106/public/index.php/api/common/upload-one-pic", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						MeAddQuestionActivity.this.isUpLoading = true;
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("提交图片："+responseInfo.result);
						// The reply is processed only when checkLoginStatus returns true;
						// otherwise the loading dialog stays up and no further photo is uploaded.
						if (MeAddQuestionActivity.this.checkLoginStatus(MeAddQuestionActivity.this, responseInfo.result)) {
							JSONObject jsons;
							try {
								jsons = new JSONObject(responseInfo.result);
								String code = jsons.getString("code");
								if ("0".equals(code)) {
									JSONObject data = jsons.getJSONObject("data");
									String pic_url = data.getString("pic_url");// 获取服务器返回的图片URL

									// 每上传一张图片就添加到一起
									if (casePics != null && !casePics.equals("")) {
										casePics += "|" + pic_url;
									} else {
										casePics += pic_url;
									}
									// After the last photo the question is posted from here; the
									// submitPicGo call below then finds the iterator empty and
									// does nothing.
									if(!iterAll.hasNext()){
										addQuestion(patient_id);
									}
								} else {
									// A non-zero code or bad JSON clears the flag and hides the
									// dialog, then returns before submitPicGo, so the rest of the
									// photos are not uploaded.
									MeAddQuestionActivity.this.toastShort("提交失败");
									isUpLoading = false;
									MeAddQuestionActivity.this.dismissLoadingDialog();
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MeAddQuestionActivity.this.toastShort("提交失败");
								isUpLoading = false;
								MeAddQuestionActivity.this.dismissLoadingDialog();
								return;
							}
							// 继续上传下一张，全部上传完后提交问题
							isUpLoading = false;
							submitPicGo();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						isUpLoading = false;
						MeAddQuestionActivity.this.dismissLoadingDialog();
						MeAddQuestionActivity.this.toastShort("提交失败");
					}
		});
	}
	
	/**
	 * 
	 * 我要提问接口
	 */
	private void addQuestion(final String patient_id) {
		String orderUrl = "http://app.example:52106/public/index.php/api/chat/add-question";
		RequestParams params = new RequestParams();
		CommonUtil.getAgency().addCommonBodyParameter(MeAddQuestionActivity.this, params);
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("patient_id", patient_id);
		params.addBodyParameter("question_content", question_content);
		params.addBodyParameter("attach_pics", casePics);
		try {
			// This URL is built only to log the request; the request itself is a POST with the
			// body parameters.
			String url = orderUrl + "?" + EntityUtils.toString(params.getEntity());
			LogUtils.d("我要提问请求：" + url);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, orderUrl, params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingDialog();
				LogUtils.d("我要提问请求失败：" + arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> respInfo) {
				dismissLoadingDialog();
				LogUtils.d("我要提问请求结果：" + respInfo.result);
				AddQuestionResponse response = jsonUtils.parseAddQuestionResponse(respInfo.result);
				// On code "0" the text and picture URLs are passed to QuestionShowActivity and
				// this screen finishes; any other code only shows a failure toast and keeps the
				// input for a retry.
				if (response.code.equals("0")) {
					toastShort(R.string.submit_question_success);
					Intent intent = new Intent(MeAddQuestionActivity.this,QuestionShowActivity.class);
					intent.putExtra("question_content", question_content);
					intent.putExtra("attach_pics", casePics);
					LogUtils.d("走到这了");
					startActivity(intent);
					finish();
				} else {
					toastShort(R.string.submit_question_fail);
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		delFile();
	}
	
	/**
	 * Deletes the shared temp upload file and recycles every bitmap still in photoBitmapList,
	 * skipping any that are already recycled.
	 */
	public void delFile(){
		
		if (imageUpload != null) {
			if (imageUpload.exists()) {
				imageUpload.delete();
			}
		}
		Iterator<Map.Entry<String, Bitmap>> iter = photoBitmapList.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Bitmap> entry = iter.next();
			Bitmap b = entry.getValue();
			if (b != null) { 
				if (!b.isRecycled()) { 
					b.recycle();
				} 
			}
		}
	}
	

}
