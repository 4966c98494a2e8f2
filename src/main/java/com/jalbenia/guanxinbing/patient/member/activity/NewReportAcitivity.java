/*
 * Screen for filling in and submitting a follow-up check report: three dates, two text fields and
 * up to five pictures. When started with a ReportDetailBean it pre-fills the fields and shows the
 * report's existing picture URLs, which it keeps as a '|'-joined string. New pictures from the
 * album or camera are held as bitmaps in a map keyed by view id. Submitting uploads each new
 * bitmap one at a time through a shared iterator and busy flag, collects the returned URLs, and
 * only after the last upload posts the report. The date pickers chain through two stored
 * timestamps: the operation date must be set before this check's date, and that before the next
 * check's date.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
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
import com.jalbenia.guanxinbing.patient.expert.activity.ShowBigPic;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.jalbenia.guanxinbing.patient.member.bean.ReportDetailBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建新报告
 * 
 */
public class NewReportAcitivity extends BaseActivity {
	public static final String IMAGE_PATH = "guanxinbing_expert";
	private static final int PHOTO_WITH_DATA = 1003;
	private static final int REQ_CAMERA = 1004;
	/**
	 * Camera shots are written under this external storage root, in the screenshots folder built
	 * below, not in the app's cache.
	 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	/**
	 * Name of the file the camera writes to, set fresh in selectCamera from the current
	 * millisecond clock.
	 */
	public static String slocalTempImageFileName = "";
	@ViewInject(R.id.llPhotoView)
	LinearLayout llPhotoView;
	/**
	 * Server URLs of pictures already on the report, each followed by '|', e.g. "a.png|b.png|".
	 * Long-press deletion removes a segment, and the string is sent ahead of uploadedPics.
	 */
	private String casePics = "";
	/**
	 * URLs returned by the upload endpoint during the current submit, in the same "url|" form;
	 * loopFirst clears it so a retried submit does not send URLs twice.
	 */
	private String uploadedPics = "";
	private ContentResolver contentResolver;
	String path;
	Bitmap map;
	@ViewInject(R.id.tv_operation_time)
	TextView tv_operation_time;
	@ViewInject(R.id.tv_this_time)
	TextView tv_this_time;
	@ViewInject(R.id.tv_next_time)
	TextView tv_next_time;
	@ViewInject(R.id.et_fucha_shuoming)
	EditText et_fucha_shuoming;
	@ViewInject(R.id.et_fucha_xiangmu)
	EditText et_fucha_xiangmu;
	DatePickerDialog dpd;
	/**
	 * Operation date in milliseconds; 0 means not set yet. This check's date is refused while it
	 * is 0 and must be later than it.
	 */
	Long fuchatime1 = 0L;
	/**
	 * This check's date in milliseconds; 0 means not set. The next-check picker is refused until
	 * it is set and must be later than it.
	 */
	Long fuchatime2 = 0L;
	/**
	 * True selects the edit endpoint with report_id; false selects the create endpoint with
	 * user_id and patient_id.
	 */
	boolean flag = false;
	private int screenWidth;
	private int screenHeight;
	Bitmap cameraBitmap;
	/**
	 * New, not yet uploaded pictures, keyed by the decimal string of their ImageView id so a
	 * view's delete and preview handlers can find their bitmap. Pictures already on the server are
	 * not in this map.
	 */
	HashMap<String, Bitmap> photoBitmapList = new HashMap<String, Bitmap>();
	/**
	 * One cache file reused for every upload in a submit. Each bitmap overwrites it before its
	 * request, which is why uploads must run strictly one after another.
	 */
	private File imageUpload = null;
	/**
	 * Set while an upload request is in flight; it stops submitPicGo's loop after starting one
	 * request.
	 */
	private boolean isUpLoading = false;
	/**
	 * Walks photoBitmapList during a submit; it is shared between submitPicGo and the upload
	 * callback so each success resumes where the last stopped.
	 */
	private Iterator iterAll = null;
	/**
	 * File URI given to the camera app; onActivityResult reads the captured image back from its
	 * path.
	 */
	private Uri imageUri;
	ReportDetailBean rdb;
	String patient_id;
	String report_id;
	@ViewInject(R.id.rl_operation_time)
	RelativeLayout rl_operation_time;
	@ViewInject(R.id.rl_this_time)
	RelativeLayout rl_this_time;
	@ViewInject(R.id.rl_operation_time)
	RelativeLayout rl_next_time;
	@ViewInject(R.id.rl_upload_img)
	RelativeLayout rl_upload_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newreport_layout);
		// Injection has to run before initView, which reads and writes the injected views.
		com.lidroid.xutils.ViewUtils.inject(this);
		// A non-null bean means an existing report is being shown for editing, and initView fills
		// the form from it.
		rdb = (ReportDetailBean) getIntent().getSerializableExtra("ReportDetailBean");
		patient_id = getIntent().getStringExtra("patient_id");
		flag = getIntent().getBooleanExtra("flag", false);
		report_id = getIntent().getStringExtra("report_id");
		contentResolver = getContentResolver();
		final Display display = getWindowManager().getDefaultDisplay();
		// The screen size bounds the decoding of album photos in parsePhotoData.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		initView();
	}

	/**
	 * Returns the external storage root as a string, or null when storage is not mounted.
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir == null ? null : sdDir.toString();
	}

	public void initView() {
		setTitle("提交复查报告");
		initTitleBackView();
		// Pre-fill only happens for an existing report. The saved dates are also parsed into the
		// timestamps so the date-order checks work without re-picking.
		if (rdb != null) {
			tv_operation_time.setText(rdb.operation_time);
			tv_this_time.setText(rdb.check_time);
			tv_next_time.setText(rdb.next_check_time);
			et_fucha_shuoming.setText(rdb.check_content);
			et_fucha_xiangmu.setText(rdb.check_item);

			// Both parses share one try, so if the operation date fails to parse, the check date
			// is not parsed either and both timestamps can stay 0. The pickers then demand a fresh
			// operation date first. Parsed dates are at midnight, while picker-set dates keep the
			// current time of day.
			try {
				if (!"".equals(rdb.operation_time)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
					Date d = sdf.parse(rdb.operation_time);
					fuchatime1 = d.getTime();
					LogUtils.d("d.gettime--------------------------------" + d.getTime());
				}

				if (!"".equals(rdb.check_time)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
					Date d = sdf.parse(rdb.check_time);
					fuchatime2 = d.getTime();
					LogUtils.d("d.gettime--------------------------------" + d.getTime());
				}
			} catch (ParseException e) {
				e.printStackTrace();
				LogUtils.d("e.printStackTrace();--------------------------------" + e);
			}
			// With a '|' the string is split into several URLs and empty segments are skipped,
			// e.g. "a|b|" gives views for a and b. Without a '|' the whole string is treated as a
			// single picture URL.
			if (rdb.check_pics.contains("|")) {
				String[] images = rdb.check_pics.split("\\|");
				for (int i = 0; i < images.length; i++) {
					if (images[i] != null && !"".equals(images[i])) {
						ImageView view = new ImageView(this);
						// The id comes from the clock truncated to int; it is not used as a map
						// key for these server pictures.
						view.setId((int) System.currentTimeMillis());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
						view.setLayoutParams(params);
						view.setScaleType(ScaleType.FIT_XY);
						view.setPadding(5, 5, 5, 5);
						bitmapUtils.display(view, images[i]);
						// Rebuilds casePics with a trailing '|' per URL so a delete can remove
						// exactly "url|".
						casePics += images[i] + "|";
						final String s = images[i];
						view.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(final View v) {
								dialogShowRemind("提示", "确定要删除此图片吗？", "取消", "确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										llPhotoView.removeView(v);
										// Removes the view and every "url|" occurrence from
										// casePics, so the URL is no longer sent with the report.
										casePics = casePics.replace(s + "|", "");
										dialog.dismiss();
									}
								});
								return true;
							}
						});
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Server pictures are previewed by URL under the "imageUrl" extra.
								Intent tobigpic = new Intent(NewReportAcitivity.this, ShowBigPic.class);
								tobigpic.putExtra("imageUrl", s);
								startActivity(tobigpic);
							}
						});
						llPhotoView.addView(view);
					}
				}
			} else {
				ImageView view = new ImageView(this);
				view.setId((int) System.currentTimeMillis());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
				view.setLayoutParams(params);
				view.setScaleType(ScaleType.FIT_XY);
				view.setPadding(5, 5, 5, 5);
				// Adds the whole check_pics value plus '|', matching the removal text used by this
				// view's delete handler.
				casePics = casePics + rdb.check_pics + "|";
				bitmapUtils.display(view, rdb.check_pics);
				view.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(final View v) {
						dialogShowRemind("提示", "确定要删除此图片吗？", "取消", "确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								llPhotoView.removeView(v);
								casePics = casePics.replace(rdb.check_pics + "|", "");
								dialog.dismiss();
							}
						});
						return true;
					}
				});
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent tobigpic = new Intent(NewReportAcitivity.this, ShowBigPic.class);

						tobigpic.putExtra("imageUrl", rdb.check_pics);
						startActivity(tobigpic);
					}
				});
				llPhotoView.addView(view);
			}
		}

		initRightWordView("提交", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// All three dates and both text fields must be non-empty before anything is sent.
				if (tv_operation_time.getText().toString() != null && tv_this_time.getText().toString() != null && tv_next_time.getText().toString() != null
						&& et_fucha_xiangmu.getText().toString() != null && et_fucha_shuoming.getText().toString() != null
						&& !tv_operation_time.getText().toString().equals("") && !tv_this_time.getText().toString().equals("") && !tv_next_time.getText().toString().equals("")
						&& !et_fucha_xiangmu.getText().toString().equals("") && !et_fucha_shuoming.getText().toString().equals("")) {
					// At least one picture is required, either a new bitmap or a kept server URL.
					if (photoBitmapList.size() == 0 && casePics.equals("")) {
						toastLong("请添加图片");
						return;
					}
					showLoadingDialog("正在提交...");
					// Uploads run first; postReport is reached from the upload chain, or directly
					// when there are no new bitmaps.
					loopFirst();
				} else {
					toastLong("您有未填的项");
					return;
				}

			}
		});

	}

	/**
	 * 提交复查报告
	 */
	public void postReport() {
		String url;
		// The flag picks both the endpoint and which id is sent: report_id for edit, user_id and
		// patient_id for create.
		if (flag) {
			url = "http://api.example:52106/public/index.php/api/report/edit-check";
		} else {
			url = "http://api.example:52106/public/index.php/api/report/create-check";
		}

		HttpUtils http = new HttpUtils(200000);
		RequestParams params = new RequestParams("UTF-8");
		if (flag) {
			params.addBodyParameter("report_id", report_id);
		} else {
			params.addBodyParameter("user_id", uid);
			params.addBodyParameter("patient_id", patient_id);
		}
		params.addBodyParameter("operation_time", tv_operation_time.getText().toString());
		params.addBodyParameter("check_time", tv_this_time.getText().toString());
		params.addBodyParameter("next_check_time", tv_next_time.getText().toString());
		params.addBodyParameter("check_item", et_fucha_xiangmu.getText().toString());
		params.addBodyParameter("check_content", et_fucha_shuoming.getText().toString());
		if (casePics != null) {
			// Kept server URLs come first, then URLs from this submit, e.g. "a|" + "b|" gives
			// "a|b|".
			params.addBodyParameter("check_pics", casePics + uploadedPics);
		}
		// The helper rewrites the URL with extra query data before sending.
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("arg0" + error);
				dismissLoadingDialog();
				toastShort("提交失败");
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingDialog();
				// Only when checkLoginStatus accepts the response does the screen return to the
				// patient detail. CLEAR_TOP drops the screens above an existing instance, and
				// patient_id tells it which patient to show.
				if(checkLoginStatus(NewReportAcitivity.this, responseInfo.result)){
					Intent reInte = new Intent(NewReportAcitivity.this, MypatientDetailActivity.class);
					reInte.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					reInte.putExtra("patient_id", patient_id);
					startActivity(reInte);
					finish();
				}
			}
		});
	}

	/**
	 * Starts a submit: picks a fresh cache file, restarts the iterator and clears URLs left by an
	 * earlier failed attempt.
	 */
	private void loopFirst() {
		imageUpload = new File(getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".png");
		iterAll = photoBitmapList.entrySet().iterator();
		uploadedPics = "";
		submitPicGo();
	}

	private void submitPicGo() {
		// With no new bitmaps the report is posted at once; the loop below then finds nothing to
		// iterate.
		if (photoBitmapList.size() == 0) {
			postReport();
		}
		// submitPic sets isUpLoading, so this loop starts at most one upload per call. The upload
		// callback calls back here for the next entry. After the last entry this method runs once
		// more, but the loop does nothing because the iterator is exhausted.
		while (iterAll.hasNext() && !isUpLoading) {
			Map.Entry entry = (Map.Entry) iterAll.next();
			// The bitmap is written into the shared cache file, which submitPic then sends as the
			// "pic" part.
			BitmapUtil.saveImageCacheData((Bitmap) entry.getValue(), imageUpload);
			submitPic();
		}
	}

	/**
	 * 图片的提交
	 */
	public void submitPic() {
		isUpLoading = true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("pic", imageUpload);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example:52106/public/index.php/api/common/upload-one-pic", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				isUpLoading = true;
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A response with code "0" carries data.pic_url. Any other code, invalid JSON or a
				// network failure ends the chain with an error toast, leaving later bitmaps unsent
				// until the user submits again.
				try {
					JSONObject jsons = new JSONObject(responseInfo.result);
					final String code = jsons.getString("code");
					if ("0".equals(code)) {
						final String pic_url = jsons.getJSONObject("data").getString("pic_url");
						uploadedPics += pic_url + "|";
						// The report is posted right after the last successful upload, before
						// isUpLoading is reset below.
						if (iterAll.hasNext() == false) {
							postReport();
						}
					} else {
						isUpLoading = false;
						dismissLoadingDialog();
						toastShort("提交失败");
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isUpLoading = false;
					dismissLoadingDialog();
					toastShort("提交失败");
					return;
				}
				// Clearing the flag before re-entering submitPicGo lets its loop start the next
				// upload.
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
	 * 从相册或者相机选择图片
	 */
	private void photoSelectDialog() {
		final Dialog dlg = new Dialog(this);
		dlg.show();
		Window window = dlg.getWindow();
		// The dialog slides up from the bottom with a custom layout and a transparent background.
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.setWindowAnimations(R.style.bottom_dialog_style);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(R.layout.photo_select_dialog); // 自定义布局
		RelativeLayout rl_camera = (RelativeLayout) window.findViewById(R.id.rl_camera);
		RelativeLayout rl_photo = (RelativeLayout) window.findViewById(R.id.rl_photo);
		Button btn_no = (Button) window.findViewById(R.id.btn_no);
		rl_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectCamera();
				dlg.dismiss();
			}
		});
		rl_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NewReportAcitivity.this, PhotoAlbumActivity.class);
				// Limits the album to the free slots, counting every thumbnail shown: with 2
				// pictures already in the row it allows 3.
				int photoSelectNum = 5 - llPhotoView.getChildCount();
				intent.putExtra("photoSelectNum", photoSelectNum);
				startActivityForResult(intent, PHOTO_WITH_DATA);
				dlg.dismiss();
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	/**
	 * 拍照
	 */

	private void selectCamera() {
		// When external storage is not mounted the method does nothing and shows no message.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				slocalTempImageFileName = "";
				// Each shot gets a new millisecond-based name, so the camera never overwrites an
				// earlier capture in the folder.
				slocalTempImageFileName = String.valueOf((System.currentTimeMillis())) + ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, slocalTempImageFileName);
				// The URI is kept in a field because the camera result does not hand the image
				// back; onActivityResult reads this file.
				imageUri = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, REQ_CAMERA);
			} catch (Exception e) {
				e.printStackTrace();
				toastShort("无法打开相机");
			}
		}
	}

	private void parsePhotoData(PhotoAibum aibum) {
		if (aibum != null) {
			List<PhotoItem> list = aibum.getBitList();
			// Only items marked selected in the returned album are added. Each one is resolved to
			// a file path through the content resolver and decoded no larger than the screen.
			for (PhotoItem item : list) {
				if (item.isSelect()) {
					path = BitmapUtil.getImage(contentResolver, item.getPhotoID());
					map = BitmapHelper.loadResizedBitmap(path, screenWidth, screenHeight);
					if (map != null) {
						final ImageView view = new ImageView(this);
						view.setId(View.generateViewId() | 0x7e000000);// one id per photo (the clock repeats within a millisecond), and a tag key Android accepts
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
						view.setLayoutParams(params);
						view.setScaleType(ScaleType.FIT_XY);
						view.setPadding(5, 5, 5, 5);
						view.setImageBitmap(map);
						llPhotoView.addView(view);
						// The file path is stored on the view so a tap can preview the original
						// file.
						view.setTag(view.getId(), path);
						// The view id is the map key that the delete and preview handlers rebuild
						// from v.getId().
						photoBitmapList.put("" + view.getId(), map);
						view.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(final View v) {
								dialogShowRemind("提示", "确定要删除此图片吗？", "取消", "确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										String tag = "" + v.getId();
										// The bitmap is taken before removal so it can be recycled
										// once the view no longer shows it.
										Bitmap bitmap = photoBitmapList.get(tag);
										llPhotoView.removeView(v);
										photoBitmapList.remove(tag);
										if (bitmap != null) {
											bitmap.recycle();
										}
										dialog.dismiss();
									}
								});
								return true;
							}
						});
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent tobigpic = new Intent(NewReportAcitivity.this, ShowBigPic.class);
								// Album pictures are previewed by file path under the "path"
								// extra.
								String imagePath = (String) view.getTag(v.getId());
								tobigpic.putExtra("path", imagePath);
								startActivity(tobigpic);
							}
						});
					}
				}
			}
		}

	}

	@OnClick(R.id.rl_upload_img)
	public void takePhoto(View v) {
		// Five thumbnails at most, counting both server pictures and new ones.
		if (llPhotoView.getChildCount() >= 5) {
			toastShort("只能添加5张");
			return;
		}
		photoSelectDialog();

	}

	@OnClick(R.id.rl_this_time)
	public void dateSelectThistime(View v) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// 月份从 0 开始，显示时加 1
				int i = monthOfYear + 1;
				Calendar cal3 = Calendar.getInstance(Locale.getDefault());
				// Hour and minute are zeroed for the "not after now" check, so any date up to
				// today passes and later dates give a negative difference.
				cal3.set(year, monthOfYear, dayOfMonth, 0, 0);
				long time_bir = cal3.getTimeInMillis();

				Calendar cal2 = Calendar.getInstance(Locale.getDefault());
				cal2.setTimeInMillis(System.currentTimeMillis());
				long time_now = cal2.getTimeInMillis();

				long aa = time_now - time_bir;
				LogUtils.d(time_now + "aaaaaaaaaaa" + time_bir);
				LogUtils.d((cal3.getTimeInMillis() - fuchatime1) + "aaaaaaaaaaaaaaaaaaa");
				// The operation date must exist, this date must not be in the future, and it must
				// be more than 400000 ms after the operation timestamp. Picking the same day as
				// the operation date fails: midnight here is earlier than the operation
				// time-of-day.
				if (fuchatime1 != 0) {
					if (aa < 0) {
						toastShort("本次复查时间不得大于当前时间...");
					} else if (cal3.getTimeInMillis() - fuchatime1 > 400000) {
						// monthOfYear counts from 0, so March 7, 2015 arrives as (2015, 2, 7) and
						// is shown as "2015-3-7".
						tv_this_time.setText(year + "-" + i + "-" + dayOfMonth);
						Calendar cal4 = Calendar.getInstance(Locale.getDefault());
						// Unlike cal3, this keeps the current time of day, and the result is what
						// the next-check picker compares against.
						cal4.set(year, monthOfYear, dayOfMonth);
						fuchatime2 = cal4.getTimeInMillis();
					} else {
						toastShort("本次复查时间不得小于手术时间...");
					}

				} else {
					toastShort("请先填写手术时间");
				}
			}
		};
		// 设置初始日期，DatePickerDialog打开时显示的日期。
		dpd = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}

	@OnClick(R.id.rl_next_time)
	public void dateSelectNexttime(View v) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				int i = monthOfYear + 1;
				Calendar cal3 = Calendar.getInstance(Locale.getDefault());
				cal3.set(year, monthOfYear, dayOfMonth);
				if (fuchatime2 != 0) {
					// The same 400000 ms margin applies against this check's timestamp, so a next
					// date on the same day or earlier is refused.
					if (cal3.getTimeInMillis() - fuchatime2 > 400000) {
						tv_next_time.setText(year + "-" + i + "-" + dayOfMonth);
					} else {
						toastShort("下次时间不得小于本次时间...");
					}

				} else {
					toastShort("请先填写本次复查时间...");
				}
			}
		};
		// 设置初始日期，DatePickerDialog打开时显示的日期。
		dpd = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}

	@OnClick(R.id.rl_operation_time)
	public void dateSelectOperationtime(View v) {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				Calendar cal1 = Calendar.getInstance(Locale.getDefault());
				// Zeroing hour and minute lets the difference from now decide acceptance.
				cal1.set(year, monthOfYear, dayOfMonth, 0, 0);
				long time_bir = cal1.getTimeInMillis();

				Calendar cal2 = Calendar.getInstance(Locale.getDefault());
				cal2.setTimeInMillis(System.currentTimeMillis());
				long time_now = cal2.getTimeInMillis();

				long aa = time_now - time_bir;
				LogUtils.d("aaaaaaaaaaa" + aa);
				// Any choice less than 100000000 ms before now is refused, which includes every
				// future date.
				if (aa < 100000000) {
					toastLong("请选择正确时间");
					return;
				} else {
					Calendar cal3 = Calendar.getInstance(Locale.getDefault());
					cal3.set(year, monthOfYear, dayOfMonth);
					// The stored operation timestamp keeps the current time of day, not midnight,
					// which affects the same-day case in the this-check picker.
					fuchatime1 = cal3.getTimeInMillis();
					tv_operation_time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				}
			}
		};
		// 设置初始日期，DatePickerDialog打开时显示的日期。
		dpd = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Album results arrive as a serialized PhotoAibum under "aibum"; a null intent is
			// ignored.
			if (requestCode == PHOTO_WITH_DATA) {
				if (data != null) {
					Bundle bundle = data.getExtras();
					PhotoAibum aibum = (PhotoAibum) bundle.getSerializable("aibum");
					parsePhotoData(aibum);
				}
			} else if (requestCode == REQ_CAMERA) {
				// The camera image is decoded from the file named in imageUri as RGB_565, and its
				// stored rotation is applied before display.
				cameraBitmap = BitmapUtils.getAgency().decodeLocalFileToBitmapFine(imageUri.getPath(), Config.RGB_565);
				// 获取图片旋转的度数
				int degree = BitmapUtils.getAgency().readPictureDegree(imageUri.getPath());

				if (cameraBitmap == null) {
					toastShort("图片读取失败");
				} else {
					// 图片显示时,旋转图片
					cameraBitmap = BitmapUtils.getAgency().rotaingImageView(degree, cameraBitmap);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					cameraBitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
					if (cameraBitmap != null) {
						ImageView view = new ImageView(this);
						// The clock-based id becomes this bitmap's key in photoBitmapList, so the
						// delete and preview handlers depend on it.
						view.setId((int) System.currentTimeMillis());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 160);
						view.setLayoutParams(params);
						view.setScaleType(ScaleType.FIT_XY);
						view.setPadding(5, 5, 5, 5);
						view.setImageBitmap(cameraBitmap);
						llPhotoView.addView(view);
						photoBitmapList.put("" + view.getId(), cameraBitmap);
						view.setOnLongClickListener(new View.OnLongClickListener() {

							@Override
							public boolean onLongClick(final View v) {
								dialogShowRemind("提示", "确定要删除此图片吗？", "取消", "确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										String tag = "" + v.getId();
										Bitmap bitmap = photoBitmapList.get(tag);
										llPhotoView.removeView(v);
										photoBitmapList.remove(tag);
										if (bitmap != null) {
											bitmap.recycle();
										}
										dialog.dismiss();
									}
								});
								return true;
							}
						});
						view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent tobigpic = new Intent(NewReportAcitivity.this, ShowBigPic.class);
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// Camera pictures are previewed by passing PNG-encoded bytes of
								// the held bitmap under the "bitmap" extra.
								photoBitmapList.get("" + v.getId()).compress(Bitmap.CompressFormat.PNG, 10, baos);
								tobigpic.putExtra("bitmap", baos.toByteArray());
								startActivity(tobigpic);
							}
						});
					}
				}
			}
		}
	}
}
