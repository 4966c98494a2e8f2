/*
 * Screen for creating or editing one medical case record: hospital name, diagnosis date,
 * description and case images. When a BingLiDetailBean extra is present, its fields and
 * pipe-separated image URLs prefill the form, and submitting edits that case; otherwise a new case
 * is created for the patient_id extra. New images come from the camera or an album screen and are
 * held as bitmaps in photoBitmapList, keyed by their thumbnail's view id. On submit, loopFirst
 * uploads those bitmaps one at a time through submitPicGo and submitPic, appending each returned
 * URL to casePics. When the iterator is exhausted, PostBingli sends the form with the joined URLs
 * and, on success, opens the patient detail screen and finishes.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.jalbenia.guanxinbing.patient.member.bean.BingLiDetailBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.File;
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
 * 
* @ClassName: NewBingliActivity   
* @Description: 上传病历
*
 */
public class NewBingliActivity extends BaseActivity{
	
	/**
	 * These views are bound by ViewUtils.inject in onCreate, so they are null until that call has
	 * run.
	 */
	@ViewInject(R.id.et_zhenduan_hospital) EditText et_zhenduan_hospital;
	@ViewInject(R.id.rl_zhenduan_time) RelativeLayout rl_zhenduan_time;
	@ViewInject(R.id.tv_zhenduan_time) TextView tv_zhenduan_time;
	@ViewInject(R.id.et_zhenduan_miaoshu) EditText et_zhenduan_miaoshu;
	@ViewInject(R.id.rl_upload_img) RelativeLayout rl_upload_img;
	/**
	 * Holds one thumbnail per image, both existing server URLs and new bitmaps; its child count is
	 * what enforces the 15-image cap in takePhoto and the album's selection limit.
	 */
	@ViewInject(R.id.llPhotoView)LinearLayout llPhotoView;//图片
	
	 public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
     public static final File FILE_LOCAL = new File(FILE_SDCARD, "guanxinbing_expert");
     /**
      * Directory where selectCamera asks the camera app to write its full-size photo; it is
      * created on demand before each capture.
      */
     public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
     public static final String IMAGE_PATH = "guanxinbing_expert";
     
	 private static final int REQ_SELECT_MEDICAL_RECORD = 1000;
	 private static final int REQ_PAY = 1002;
	 /**
	  * Request codes matched in onActivityResult to tell album results from camera results.
	  */
	 private static final int PHOTO_WITH_DATA = 1003;// 相册选择照片
	 private static final  int REQ_CAMERA = 1004;//相机拍照
	 private ContentResolver contentResolver;// 读取相册图片
	 private int screenWidth;
	 private int screenHeight;
	
	 /**
	  * Non-null only when an existing case was passed in; it switches the title, the prefill and
	  * the edit endpoint.
	  */
	 BingLiDetailBean bdb;
	 boolean isUpdate=false;
	 String patient_id;//病人ID
	 /**
	  * Pipe-terminated list of image URLs to send, such as "a.png|b.png|": prefilled URLs plus
	  * those returned by uploads in this session.
	  */
	 private String casePics="";
	 
	 /**
	  * New, not yet uploaded bitmaps keyed by the string form of their thumbnail's view id, so a
	  * delete can find and recycle the matching bitmap.
	  */
	 HashMap<String, Bitmap> photoBitmapList = new HashMap<String, Bitmap>();//病例图片
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbingli_layout);
		ViewUtils.inject(this);
		// Both extras may be absent; patient_id is only sent when creating, and bdb being null
		// means create mode.
		bdb=(BingLiDetailBean) getIntent().getSerializableExtra("BingLiDetailBean");
		patient_id=getIntent().getStringExtra("patient_id");
		
		contentResolver = getContentResolver();
		// The screen size bounds the decoded size of album photos in parsePhotoData.
		Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
		
		// In edit mode the title shows the existing diagnosis date instead of the generic upload
		// title.
		if(bdb!=null){
			setTitle(bdb.diagnose_time);
			isUpdate=true;
		}else{
			setTitle("上传病历");
		}
		initView();
	}
	/**
	  * 获取SD卡的绝对路径
	  * 
	  * @return
	  */
     public static String getSDPath() {
         // Returns null rather than a path when external storage is not mounted.
         File sdDir = null;
         boolean sdCardExist = Environment.getExternalStorageState().equals(
                 android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
         if (sdCardExist) {
             sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
         }
         return sdDir == null ? null : sdDir.toString();
     }
	
	public void initView(){
		initTitleBackView();
		
		// 初始化右边按钮
		initRightWordView("提交", new OnClickListener() {
			public void onClick(View v) {
				
				// Hospital, description and date must all be non-empty; only then are images
				// checked.
				if(et_zhenduan_hospital.getText().toString()!=null&&!et_zhenduan_hospital.getText().toString().equals("")
						&&et_zhenduan_miaoshu.getText().toString()!=null&&!et_zhenduan_miaoshu.getText().toString().equals("")
						&&tv_zhenduan_time.getText().toString()!=null&&!tv_zhenduan_time.getText().toString().equals("")){
					// At least one image is needed, either a new bitmap or an existing URL still
					// left in casePics after deletions.
					if(photoBitmapList.size()==0&&casePics.equals("")){
						toastLong("请添加图片");
						LogUtils.d("2sadffdsfsf");
					}else{
						showLoadingDialog("正在提交...");
						// The loading dialog stays up until the final post returns or an upload
						// fails.
						loopFirst();
					}
				}else{
					toastLong("数据不能为空");
					LogUtils.d("1sadffdsfsf");
				}
			}
		});
		//初始化 编辑内容
		if(bdb!=null){
			et_zhenduan_hospital.setText(bdb.hos_name);
			et_zhenduan_miaoshu.setText(bdb.case_content);
			tv_zhenduan_time.setText(bdb.diagnose_time);
			
			// A value without a pipe is treated as a single URL in the else branch below.
			if(bdb.case_pics.contains("|")){
				// split takes a regular expression, so the pipe must be escaped; a bare "|" would
				// split between every character.
				String[] images=bdb.case_pics.split("\\|");
				LogUtils.d("images"+images.length);
				for (int i = 0; i < images.length; i++) {
					//加入控件修改
					 if(images[i]!=null&&!"".equals(images[i])){
						 
						 final ImageView view = new ImageView(this);
						 view.setId((int) System.currentTimeMillis());
						 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,160);
						 view.setLayoutParams(params);
						 view.setScaleType(ScaleType.FIT_XY);
						 view.setPadding(5,5,5,5);
						 
						 bitmapUtils.display(view, images[i]);
						 // Each kept server URL is re-added to casePics so it is posted again
						 // unless the user deletes it.
						 casePics+=images[i]+"|";
						 final String s=images[i];
						 view.setOnLongClickListener(new OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								dialogShowRemind("提示", "确定要删除此图片吗？", "取消", "确定",
										new DialogInterface.OnClickListener(){
	
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										  
										},
										new DialogInterface.OnClickListener(){
	
											@Override
											public void onClick(DialogInterface dialog, int which) {
												llPhotoView.removeView(v);
												// Deleting a server image only drops its URL from
												// the list to be posted; replace removes every
												// occurrence of that URL followed by a pipe.
												casePics=casePics.replace(s+"|", "");
												dialog.dismiss();
											}
										  
										});
								return true;
							}
						});
						 view.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent tobigpic=new Intent(NewBingliActivity.this, ShowBigPic.class);
									tobigpic.putExtra("imageUrl", s);
									startActivity(tobigpic);
									
								}
							});
						 llPhotoView.addView(view);
						 
					 }
				}
				
			}else{
				//加入控件修改
				final ImageView view = new ImageView(this);
				// The whole case_pics value is one URL here, so it is added, shown and removed as
				// a single entry.
				view.setId((int) System.currentTimeMillis());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,160);
				view.setLayoutParams(params);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setPadding(5,5,5,5);
				 
				casePics+=bdb.case_pics+"|";
				bitmapUtils.display(view, bdb.case_pics);
				view.setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						dialogShowRemind("提示", "确定要删除此图片吗？", "取消", "确定",
								new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								  
								},
								new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int which) {
										llPhotoView.removeView(v);
										// Removes the single prefilled URL from the posted list
										// when its thumbnail is deleted.
										casePics=casePics.replace(bdb.case_pics+"|", "");
										dialog.dismiss();
									}
								  
								});
						return true;
					}
				});
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent tobigpic=new Intent(NewBingliActivity.this, ShowBigPic.class);
						tobigpic.putExtra("imageUrl", bdb.case_pics);
						startActivity(tobigpic);
						
					}
				});
				llPhotoView.addView(view);
			}
		}

	}
	
	/**
	 * Name of the file the camera writes, rebuilt from the clock on each capture.
	 */
	public static String slocalTempImageFileName = "";
	Bitmap cameraBitmap,map;
	
	private File imageUpload=null;
	/**
	 * Set while an upload request is in flight; it stops submitPicGo's loop from starting a second
	 * upload before the first returns.
	 */
	private boolean isUpLoading=false;
	/**
	 * Iterator over photoBitmapList shared between submitPicGo and the upload callback, so the
	 * walk resumes where it stopped after each response.
	 */
	private Iterator iterAll=null;
	/**
	 * URLs uploaded in the current submit attempt, tracked so a retry can drop them from casePics
	 * before uploading again.
	 */
	private String uploadedPics="";//本次提交已上传的图片地址
	private void loopFirst(){
		// After a failed attempt, e.g. casePics "old|new1|" with uploadedPics "new1|", this leaves
		// "old|" so the retry does not post new1 twice.
		casePics=casePics.replace(uploadedPics, "");
		uploadedPics="";
	    // A single cache file is reused for every bitmap; each one is written over it just before
	    // its own upload starts.
	    imageUpload = new File(getExternalCacheDir().getAbsolutePath(), System.currentTimeMillis() + ".png");
		// HashMap iteration order decides upload order, so URLs may be appended in a different
		// order than the thumbnails appear.
		iterAll=photoBitmapList.entrySet().iterator();
		submitPicGo();
	}
	private void submitPicGo(){
		// With no new bitmaps the case is posted straight away using only the existing URLs in
		// casePics.
		if(photoBitmapList.size()==0){
			PostBingli(true);
		}
		
		LogUtils.d("iterAll.hasNext()"+iterAll.hasNext()+"isUpLoading"+isUpLoading);
		// submitPic sets isUpLoading synchronously, so this loop starts at most one upload per
		// call; the success callback calls back in for the next entry.
		while(iterAll.hasNext()&&!isUpLoading){
			Map.Entry entry=(Map.Entry) iterAll.next();
			Bitmap bitmap=(Bitmap) entry.getValue();
			// Writes the bitmap into the shared upload file that submitPic sends as the pic field.
			BitmapUtil.saveImageCacheData(bitmap, imageUpload);
			submitPic(false);
		}
	}	
	public void submitPic(final boolean flag){
		// Set before the request is sent so the caller's loop stops after this one upload.
		isUpLoading=true;
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);//user_id
		params.addBodyParameter("pic",imageUpload );
		CommonUtil.getAgency().addCommonBodyParameter(NewBingliActivity.this, params);
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, "http://app.caseupload.example:52106/public/index.php/api/common/upload-one-pic", params,
		       new RequestCallBack<String>() {

		           @Override
		           public void onStart() {
		        	   isUpLoading=true;
		           }

		           @Override
		           public void onSuccess(ResponseInfo<String> responseInfo) {
		               LogUtils.d("responseInfo.result"+responseInfo.result);
		               try {
		            	       JSONObject jsons = new JSONObject(responseInfo.result);
		            	       String code = jsons.getString("code");
		            	       if ("0".equals(code)) {
							    String pic_url = jsons.getJSONObject("data").getString("pic_url");
								// The returned URL goes into both lists: casePics for the post,
								// uploadedPics so a retry can remove it.
								casePics+=pic_url+"|";
								uploadedPics+=pic_url+"|";
								LogUtils.d("pic_url"+pic_url);
								// When this was the last bitmap the case is posted now; the later
								// submitPicGo call then finds nothing left to upload.
								if(!iterAll.hasNext()){
									PostBingli(flag);
								}
							} else {
								toastShort("提交失败");
								isUpLoading=false;
								dismissLoadingDialog();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							toastShort("提交失败");
							isUpLoading=false;
							dismissLoadingDialog();
							return;
						}
		            	   // Clearing the flag before re-entering lets submitPicGo start the next
		            	   // bitmap's upload.
		            	   isUpLoading=false;
		            	   submitPicGo();

		           }

		           @Override
		           public void onFailure(HttpException error, String msg) {
		               LogUtils.d("responseInfo.result.failure"+msg);
		               // A network failure stops the chain; pressing submit again restarts from
		               // loopFirst with a fresh iterator.
		               isUpLoading=false;
		               dismissLoadingDialog();
		           }
		       });
	}
	
	
	public void PostBingli(boolean flag){
		String url="";
		// Editing sends case_id to the edit endpoint; creating sends user_id and patient_id to the
		// create endpoint.
		if(isUpdate){
			url="http://app.caseupload.example:52106/public/index.php/api/case/edit-case";
		}else{
			url="http://app.caseupload.example:52106/public/index.php/api/case/create-case";
		}
		 RequestParams params = new RequestParams("UTF-8");
		if(isUpdate){
			params.addBodyParameter("case_id", ""+bdb.case_id);
		}else{
			params.addBodyParameter("user_id", uid);
			params.addBodyParameter("patient_id",patient_id);
		}
		params.addBodyParameter("hos_name", et_zhenduan_hospital.getText().toString());
		// hos_id is only available from an existing case, and is sent only when it is non-empty.
		if(bdb!=null&&bdb.hos_id!=null&&!bdb.hos_id.equals("")){
			params.addBodyParameter("hos_id", bdb.hos_id);
		}
		params.addBodyParameter("diagnose_time", tv_zhenduan_time.getText().toString());
		params.addBodyParameter("case_content", et_zhenduan_miaoshu.getText().toString());
		CommonUtil.getAgency().addCommonBodyParameter(NewBingliActivity.this, params);
		// Drops the trailing pipe from the last entry, so "a|b|" is sent as "a|b".
		if(casePics!=null){
			String pics=casePics.substring(0, casePics.length()-1);
			LogUtils.d("case_pics_comment"+pics);
			params.addBodyParameter("case_pics", pics);
		}
		LogUtils.d("zhixing  shagnchuan");
		httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			    toastShort("提交失败");
			    dismissLoadingDialog();
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// checkLoginStatus decides from the response body whether the post counts as
				// accepted; otherwise only the dialog is closed and the form stays.
				if(checkLoginStatus(NewBingliActivity.this, arg0.result)){
					dismissLoadingDialog();
					Intent tocaseinfo=new Intent(NewBingliActivity.this, MypatientDetailActivity.class);
					tocaseinfo.putExtra("patient_id", patient_id);
					// CLEAR_TOP returns to an existing patient detail screen in the back stack
					// instead of stacking another one on top.
					tocaseinfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(tocaseinfo);
					finish();
				}else{
					dismissLoadingDialog();
				}
				
			}});
	}
	
	private void photoSelectDialog()
	{
		final Dialog dlg = new Dialog(this);
		// Bottom sheet offering the camera, the album or cancel; each choice closes the dialog.
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_dialog_style);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setContentView(R.layout.photo_select_dialog);
		RelativeLayout rl_camera=(RelativeLayout) window.findViewById(R.id.rl_camera);
		RelativeLayout rl_photo=(RelativeLayout) window.findViewById(R.id.rl_photo);
		Button btn_no=(Button) window.findViewById(R.id.btn_no);
	    rl_camera.setOnClickListener(new OnClickListener() {
			
			@Override
			public  void onClick(View arg0) {
				
				selectCamera();
				dlg.dismiss();
			}
		});
	    rl_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {		
				Intent intent = new Intent(NewBingliActivity.this,PhotoAlbumActivity.class);
				// The album may only select as many as still fit: with 4 thumbnails shown, up to
				// 11 can be picked.
				int photoSelectNum = 15 - llPhotoView.getChildCount();
				intent.putExtra("photoSelectNum", photoSelectNum);
				startActivityForResult(intent, PHOTO_WITH_DATA);
				dlg.dismiss();
			}
		});
	    btn_no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				dlg.dismiss();
			}
		});
	}
	
	
	private Uri imageUri;
	private void selectCamera() {
		// Nothing happens when external storage is not mounted, because the photo file is written
		// there.
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                slocalTempImageFileName = "";
                slocalTempImageFileName = String.valueOf((new Date()).getTime())
                        + ".png";
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                Intent intent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(filePath, slocalTempImageFileName);
                // Kept in a field because the camera result only reports success, and
                // onActivityResult reads the photo back from this path.
                imageUri = Uri.fromFile(f);

                intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
                // EXTRA_OUTPUT makes the camera app save the full-size image to this file.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, REQ_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
                toastShort("无法打开相机");
            }
        }
		
	}
	
	String path;
	/**
	 * 显示相册中选择的图片
	 * @param aibum 相册选择结果
	 */
	private void parsePhotoData(PhotoAibum aibum){
		// Only items the album marked as selected are added; a null result adds nothing.
		if(aibum != null){
			List<PhotoItem> list = aibum.getBitList();
			for (PhotoItem item : list) {
				if(item.isSelect()){
					 // Resolves the album item's id to a file path, which is also kept as the
					 // thumbnail's tag for the full-size view.
					 path = BitmapUtil.getImage(contentResolver, item.getPhotoID());
					// Decoded scaled to the screen size; a null result skips the item without an
					// error.
					map = BitmapHelper.loadResizedBitmap(path, screenWidth, screenHeight);
					if(map != null){
						final ImageView view = new ImageView(this);
						view.setId(View.generateViewId() | 0x7e000000);// one id per photo (the clock repeats within a millisecond), and a tag key Android accepts
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,160);
						view.setLayoutParams(params);
						view.setScaleType(ScaleType.FIT_XY);
						view.setPadding(5,5,5,5);
						view.setImageBitmap(map);
						// The view id doubles as the tag key, so the tap handler reads the path
						// back with the same id.
						view.setTag(view.getId(), path);
						llPhotoView.addView(view);
						// Registering the bitmap under its view id queues it for upload on the
						// next submit.
						photoBitmapList.put(""+view.getId(), map);
						view.setOnLongClickListener(new OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								dialogShowRemind("提示", "确定要删除此图片吗？", "取消", "确定",
										new DialogInterface.OnClickListener(){

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										  
										},
										new DialogInterface.OnClickListener(){

											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Same key form as the put above; recycling frees
												// the bitmap, so the image is neither shown nor
												// uploaded.
												String tag = v.getId()+"";
												Bitmap bitmap = photoBitmapList.get(tag);
												llPhotoView.removeView(v);
												photoBitmapList.remove(tag);
												if(bitmap != null){
													bitmap.recycle();
												}
												dialog.dismiss();
											}
										  
										});
								return true;
							}
						});
						view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent tobigpic=new Intent(NewBingliActivity.this, ShowBigPic.class);
								// Album photos open the viewer by file path, whereas server images
								// pass a URL and camera photos pass compressed bytes.
								String imagePath=(String) view.getTag(v.getId());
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
	   public void takePhoto(View v){
		// The cap counts every thumbnail, existing server images included.
		if(llPhotoView.getChildCount()>=15){
			toastShort("只能上传15张病历");
		  }else{
			  photoSelectDialog();
		  }
		  
	   }
	
	@OnClick(R.id.rl_zhenduan_time)
	public void dateSelect(View v){
		 final Calendar calendar = Calendar.getInstance();
		 DatePickerDialog.OnDateSetListener dateListener =
	                new DatePickerDialog.OnDateSetListener()
	    {
	        @Override
	        public void onDateSet(DatePicker view, int year, int monthOfYear,
	                int dayOfMonth)
	        {
	        	//判断界限
	        	Calendar cal1 = Calendar.getInstance(Locale.getDefault());  
				// The chosen day at midnight, hours and minutes zeroed, is compared with the
				// current time.
				cal1.set(year, monthOfYear, dayOfMonth, 0, 0);
				long time_bir = cal1.getTimeInMillis();
				Calendar cal2 = Calendar.getInstance(Locale.getDefault());
				cal2.setTimeInMillis(System.currentTimeMillis());
				long time_now = cal2.getTimeInMillis();
				// A future day gives a negative difference and is refused; today is accepted
				// because its midnight is already past.
				if(time_now-time_bir< 0){
					toastLong("请选择正确时间");
				}else{
		            // Calendar months start at 0, hence the +1; no zero padding is added, so the
		            // ninth month's fifth day ends in "-9-5".
		            tv_zhenduan_time.setText(year + "-" + (monthOfYear + 1) + "-"
		                    + dayOfMonth);
				}
	        }
	    };
	    // The picker opens on today's date each time.
	    dpd = new DatePickerDialog(this,dateListener , calendar
                .get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
		dpd.show();
	}
	
	 DatePickerDialog dpd;
	 @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   	
       // Cancelled or failed results are ignored for both request codes.
       if (resultCode == RESULT_OK) {
           if(requestCode == PHOTO_WITH_DATA && data != null){
        	   PhotoAibum aibum = (PhotoAibum) data.getExtras().getSerializable("aibum");
        	   parsePhotoData(aibum);
           }
           //调用相机返回
           if (requestCode == REQ_CAMERA) {
               // Reads back the file the camera wrote to imageUri and decodes it as RGB_565.
               cameraBitmap = BitmapUtils
                       .getAgency()
                       .decodeLocalFileToBitmapFine(imageUri.getPath(), Bitmap.Config.RGB_565);
               // The rotation angle is read from the same file so the bitmap can be turned upright
               // before display and upload.
               int degree = BitmapUtils.getAgency().readPictureDegree(imageUri.getPath());
               if (cameraBitmap == null) {
                   toastShort("图片读取失败");
                   return;
               } else {
                   cameraBitmap = BitmapUtils.getAgency().rotaingImageView(degree, cameraBitmap);
                   ByteArrayOutputStream baos = new ByteArrayOutputStream();
                   cameraBitmap.compress(Bitmap.CompressFormat.PNG, 30, baos);
                   
                   if(cameraBitmap != null){
						final ImageView view = new ImageView(this);
						view.setId(View.generateViewId() | 0x7e000000);// one id per photo (the clock repeats within a millisecond), and a tag key Android accepts
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160,160);
						view.setLayoutParams(params);
						view.setScaleType(ScaleType.FIT_XY);
						view.setPadding(5,5,5,5);
						// The bitmap itself is the tag, so tapping can pass its pixels to the
						// viewer, as camera photos have no album path.
						view.setTag(view.getId(), cameraBitmap);
						view.setImageBitmap(cameraBitmap);
						llPhotoView.addView(view);
						// Queued for upload like album photos, under the string form of its view
						// id.
						photoBitmapList.put(""+view.getId(), cameraBitmap);
						view.setOnLongClickListener(new OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
								dialogShowRemind("提示", "确定要删除此图片吗？", "取消", "确定",
										new DialogInterface.OnClickListener(){

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										  
										},
										new DialogInterface.OnClickListener(){

											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Deleting removes the thumbnail, drops the bitmap
												// from the upload queue and recycles it.
												String tag = v.getId()+"";
												Bitmap bitmap = photoBitmapList.get(tag);
												llPhotoView.removeView(v);
												photoBitmapList.remove(tag);
												if(bitmap != null){
													bitmap.recycle();
												}
												dialog.dismiss();
											}
										  
										});
								return true;
							}
						});
						view.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent tobigpic=new Intent(NewBingliActivity.this, ShowBigPic.class);
								// The tagged bitmap is compressed to PNG bytes and sent to the
								// viewer as the "bitmap" extra.
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								((Bitmap) view.getTag(v.getId())).compress(Bitmap.CompressFormat.PNG,10 ,baos);
								byte[] bitmapByte =baos.toByteArray();
								tobigpic.putExtra("bitmap", bitmapByte);
								startActivity(tobigpic);
								
							}
						});
					}
               }
           }
          
       }
   }
}
