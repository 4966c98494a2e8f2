/*
 * Runs a one-to-one chat screen between the signed-in user (uid_from) and one expert (uid_to). It
 * pages message history from the server into chatList, shows it through ChatListAdapter in a
 * pull-to-refresh list, and sends text, picture and voice messages. Each outgoing message is first
 * appended to chatList with mark "1" and then sent. The send callbacks find it again from the list
 * size captured at send time and set mark "0" on success or "2" on failure. Pictures and voice
 * take two requests: sendVoiceMessage uploads the file, and its success calls postMessage with the
 * returned URL, while album batches queue in paths and go one at a time through imageHandler.
 * Voice is recorded by MP3Recorder while the talk button is held, and the recorder reports volume,
 * countdown and end of recording through a Handler that drives the volume animation.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.ILoadingLayout;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.Mode;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.State;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.photo.PhotoAibum;
import com.jalbenia.guanxinbing.common.photo.PhotoAlbumActivity;
import com.jalbenia.guanxinbing.common.photo.PhotoItem;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.ToastUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.adapter.ChatListAdapter;
import com.jalbenia.guanxinbing.patient.expert.bean.ChatListBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorDetailResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.BitmapHelper;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.MP3Recorder;
import com.jalbenia.guanxinbing.patient.util.RegistratJpushUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertChatActivity extends BaseActivity {

    	public static final int CAMERACODEOK = 3000;
	    /**
	     * Type codes sent as msg_type by postMessage: "1" text, "2" picture, "3" voice.
	     * sendVoiceMessage reads its own type differently: "1" means upload a voice file, and any
	     * other value means upload a picture.
	     */
	    private static final String TEXTMESSAGE = "1";
		private static final String IMGMESSAGE = "2";
		private static final String VOIDTMESSAGE = "3";
	    private MyChatBroadcastReceiver smsBroadCastReceiver;
	    private int mMINVolume;
	    private int mMAXVolume;
	    private static final int MIN_TIME = 2;
	    private static final int MAX_TIME = 60;
	    private static int MAX_TIME_PROMAPT = MAX_TIME - 10;
		/**
		 * Recording states: startRecord only acts when the state is not RECORD_ING, and endRecord
		 * only acts when it is RECORD_ING, so repeated calls to either are ignored.
		 */
		private static final int RECORD_NO = 0;
		private static final int RECORD_ING = 1;
		private static final int RECORD_ED = 2;
		private int mRecord_State = RECORD_NO;
		private float mRecord_Time;
		public static boolean mPlayState;
		private int mPlayCurrentPosition;
		/**
		 * Set by initdata to the Record and Img folders under getSDPath(); being static, they are
		 * shared by every instance of this activity.
		 */
		private static String PATH = "";
		private static String IMGPATH = ""; 
		private static final int PHOTO_WITH_DATA = 3022;
		/**
		 * File the camera app is told to write to; cameraOncli sets it and the CAMERACODE branch
		 * of onActivityResult reads it back.
		 */
		public static String IMGPATHNAME = "";
		private MP3Recorder recorder;
	    private String mRecordPath;
	    /**
	     * The touch listener accepts a press only while button_status is BUTTON_UP and a lift only
	     * while it is BUTTON_DOWN, so stray duplicate events are dropped.
	     */
	    private static int BUTTON_DOWN = 1;
	    private static int BUTTON_UP = 2;
	    private ContentResolver cr;
	    /**
	     * Path of the last JPEG written by saveBitmap or picCompress; the camera branch of
	     * onActivityResult reads it right after picCompress sets it.
	     */
	    private String PathTemp;
	    private int screenWidth;
	    private int screenHeight;
	    @ViewInject(R.id.right_Text_two)private TextView advanceChatrightTV;
	    @ViewInject(R.id.right_Text_one)private TextView expertDetailTV;
	    @ViewInject(R.id.ll_chat_view)private LinearLayout chatViewLl;
	    @ViewInject(R.id.ll_pic_view)private LinearLayout picviewll;
	    @ViewInject(R.id.btn_voice_view)private ImageView voiceViewBtn;
	    @ViewInject(R.id.btn_voice_control)private Button voiceControlBtn;
	    @ViewInject(R.id.iv_volume)private ImageView volumeIv;
	    @ViewInject(R.id.ls_expert_chat)private PullToRefreshListView expertChatLs;
	    @ViewInject(R.id.ll_voice_view_bg)private LinearLayout voiceViewll;
	    @ViewInject(R.id.input_et)private EditText inputEt;
	    @ViewInject(R.id.tv_control_text)private TextView controlTextBtn;
	    @ViewInject(R.id.btn_control_pic)private ImageView controlPicBtn;
	    @ViewInject(R.id.tv_voice_time)private TextView voiceTimeTv;
	    @ViewInject(R.id.text_record_time)private TextView record_time;
    	private final int CAMERACODE = 2000;
	    private String voiceUrl;
	    private String imgUrl;
	    /**
	     * Queue of compressed album images still to upload. Index 0 is the one in flight, and it
	     * is removed on success or on failure before the next one is started.
	     */
	    private ArrayList<String> paths = new ArrayList<String>();
	    public ChatListAdapter chatListAdapter;
	    private List<ChatListBean> chatList = new ArrayList<ChatListBean>();
	    private int queryType;
	    /**
	     * Counts pull-downs; the page offset requested is start + refreshCount * row.
	     */
	    private int refreshCount;
	    private String expertid;
	    private final int ADVANCECHAT = 3221;
	    /**
	     * Lets a finger lift send the recording; cleared when the recorder ends the recording by
	     * itself, so that recording is not sent a second time.
	     */
	    private boolean isPoastVoice = true;
	    /**
	     * True when the last picture came from the camera, false for an album batch; the send
	     * callbacks use it to choose which list index to mark.
	     */
	    private boolean isCamera = true;
    	private String uid_from;
    	private String uid_to;
    	private String uid_from_avatar;
    	private String uid_to_avatar;
    	/**
    	 * Press and lift times in milliseconds; a hold shorter than 1000 ms is discarded as too
    	 * short.
    	 */
    	private long startRecordMill = 0;
    	private long endRecordMill = 0;
    	/**
    	 * While false the talk button's touch listener ignores every event. It is cleared on lift
    	 * and set back only when the recorder's handler receives PLAY_START.
    	 */
    	private boolean isClickable = true;
	    private int button_status=BUTTON_UP;
    	private int recordTIme = 1;
    	private DoctorDetailResponse detailResponse;
    	
	    @Override
		public void onCreate(Bundle savedInstanceState) {
			// Views must be injected before initdata touches them, and initdata must set uid_from
			// and uid_to before getChatList puts them in the request.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.expert_chat_layout);
			ViewUtils.inject(ExpertChatActivity.this);
			initdata();
			setVolume(); 
			setAlias();
			showLoadingLayout();
			// First page from offset 0; type 2 leaves out read_flag, and isNew false prepends into
			// the still empty list.
			getChatList(2, 0, false);
			// The receiver registered here is unregistered in onDestroy.
			sBroadCastReceiver();
			// getImage needs this resolver to look up album photos.
			cr = this.getContentResolver();
			// Screen size caps the decode size of every picture before it is compressed and sent.
			Display display = getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
	    	voiceControlBtn.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The listener always returns false, so the button's own touch handling still
					// runs after this code.
					if(isClickable){
					int upY;
		    		
		    		if (event.getAction() == MotionEvent.ACTION_UP&&button_status==BUTTON_DOWN) {
		    			Log.e("Ontouch", "UP");
		    			button_status=BUTTON_UP;
		    			voiceControlBtn.setText("按住说话");
		    			// Button and listener stay disabled until the delayed task below
		    			// re-enables the button and PLAY_START from the recorder sets isClickable
		    			// back.
		    			isClickable = false;
		    			voiceControlBtn.setEnabled(false);
		    			voiceControlBtn.setBackgroundResource(R.drawable.voice_up_bg);
		    			// endRecord runs 500 ms after the lift. The same task also resets
		    			// isPoastVoice and hides the recording overlay.
		    			handler.postDelayed(new Runnable() {
		    				@Override
		    				public void run() {
		    					endRecord();
		    					voiceControlBtn.setEnabled(true);
		    					isPoastVoice = true;
								voiceViewll.setVisibility(View.GONE);
		    				}

		    			}, 500);
		    			endRecordMill = System.currentTimeMillis();
		    			
		    			// A hold under one second stops the recorder and sends nothing.
		    			if(endRecordMill - startRecordMill < 1000){
		    				recorder.stop();
		    				ToastUtil.showToast(getApplicationContext(), "录音时间过短");
		    			}else{
					
		    			// getY is measured from the button's top edge, so a value below -150 means
		    			// the finger was dragged more than 150 px above the button before lifting;
		    			// that cancels and deletes the file.
		    			upY = (int) event.getY();
						if (upY < -150) {
							toastShort("取消发送");
							deleteUnusedVoice();
						} else {
							if(isPoastVoice){ 
								recorder.stop();
								recorder.stop();
								// Send time in whole seconds since the epoch, as a string.
								String add_time = "" + System.currentTimeMillis() / 1000;
								// The sixth constructor argument carries the same type code as
								// msg_type ("3" voice), and the path goes in as the local voice
								// file.
								ChatListBean chatListBean = new ChatListBean(" ", "1", add_time.trim(), uid_from, uid_to,
										"3", "", "", mRecordPath, "", "1", "0", uid_to_avatar, uid_from_avatar);
								chatListBean.setMark("1");
								chatList.add(chatListBean);
								chatListAdapter.notifyDataSetChanged();
								expertChatLs.getRefreshableView().setSelection(chatList.size());
								// The list size is passed as listSize so the callbacks mark index
								// listSize - 1, which is this bean.
								sendVoiceMessage("1", mRecordPath, chatList.size());
							}
						}
		    			
		    			}
		    			
		    			
		    		} 
		    		
		    		 if (event.getAction() == MotionEvent.ACTION_DOWN&&button_status==BUTTON_UP) {
		    			 Log.e("Ontouch", "DOWN");
		    			button_status = BUTTON_DOWN;
		    			voiceControlBtn.setText("松开发送");
		    			
			    		// If a previous recording is still running, this press only stops it; no
			    		// new recording starts until the next press.
			    		if(recorder!=null&&recorder.isRecording()){
	    						recorder.stop();
			    		}else{
			    			startRecordMill=System.currentTimeMillis();
			    			isPoastVoice = true;
			    			// Stops any voice bubble animation the adapter is playing before
			    			// recording begins.
			    			if(chatListAdapter.chatRightVoiceAnimation!=null){
			    				chatListAdapter.chatRightVoiceAnimation.stop();
			    			}
			    			
			    			voiceControlBtn.setBackgroundResource(R.drawable.voice_down_bg);
			    			startRecord();
			    			voiceViewll.setVisibility(View.VISIBLE);
			    			
			    		}
		    			
		    		}
		    		}
						return false;
				}
			});
	    	
	    }
	    /**
	     * Removes the file of the current recording, used when the user cancels by dragging up.
	     */
	    private void deleteUnusedVoice() {
	    	File delFile = new File(mRecordPath);
			if (delFile.exists()) {
				delFile.delete();
			}
		}
		/**
		 * Reads the expert's name and id plus server_flag from the launching intent. Then it
		 * builds the adapter, the storage folders, the pull-down paging and the back arrow.
		 */
		private void initdata() {
	    	Intent intent =getIntent();
	    	String experttname = intent.getStringExtra("experttname");
    		expertid = intent.getStringExtra("expertid");
    		String server_flag =intent.getStringExtra("server_flag");
    		// server_flag "0" hides the input bar and the advanced chat entry; any other value,
    		// including none, shows them.
    		if ("0".equals(server_flag)) {
    			chatViewLl.setVisibility(View.GONE);
    				advanceChatrightTV.setVisibility(View.GONE);
			} else {
				chatViewLl.setVisibility(View.VISIBLE);
				advanceChatrightTV.setVisibility(View.VISIBLE);
			}
    		if(!TextUtils.isEmpty(experttname)){
    			setTitle(experttname);
    		}
			// uid_from and uid_to stay null when their sources are empty, and both are sent in
			// every request.
			if (!TextUtils.isEmpty(uid)) {
				uid_from = uid;
			}
			if (!TextUtils.isEmpty(expertid)) {
				uid_to = expertid;
			}
    		LogUtils.d("uid_to:"+uid_to);
			chatListAdapter = new ChatListAdapter(chatList,ExpertChatActivity.this,uid_from,uid_to,bitmapUtils);
			expertChatLs.setAdapter(chatListAdapter);
			volumeIv.setBackgroundResource(R.drawable.volume_load);
			// Both folders are created here if missing, so later writes into them can assume they
			// exist.
			PATH = getSDPath() + File.separator + "guanxinbing" + File.separator + "Record" + File.separator;
			IMGPATH = getSDPath() + File.separator + "guanxinbing" + File.separator + "Img" + File.separator;
			File imgCacheFile = new File(IMGPATH);
			if (!imgCacheFile.exists()) {
				imgCacheFile.mkdirs();
			}
			File file = new File(PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			expertDetailTV.setVisibility(View.VISIBLE);
			// Only pulling down is enabled; each pull loads an older page.
			expertChatLs.setMode(Mode.PULL_DOWN_TO_REFRESH);
			expertChatLs.getRefreshableView().setCacheColorHint(0);
			final ILoadingLayout iLoadingLayoutHeader = expertChatLs.getLoadingLayoutProxy();
			expertChatLs.setOnPullEventListener(new OnPullEventListener<ListView>() {
				@Override
				public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
					iLoadingLayoutHeader.setPullLabel("下拉加载更多");
				}
			});
			expertChatLs.setOnRefreshListener(new OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					queryType = 2;
					refreshCount++;
					getChatList(2, (start + refreshCount * row),false);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				}
			});

			initPullToRefreshListViewHeader(expertChatLs);
			// The back arrow does the same cleanup as the hardware back key: it stops the recorder
			// and any playing voice animation, then finishes.
			initTitleBackView(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(recorder!=null)
						recorder.stop();
					if(chatListAdapter.chatRightVoiceAnimation!=null)
						chatListAdapter.chatRightVoiceAnimation.stop();
					finish();
				}
			});
	    }
	    @OnClick(R.id.btn_control_pic)
	    private void onContrloPicOncli(View v){
	    	if(picviewll.getVisibility() == View.GONE){
	    		picviewll.setVisibility(View.VISIBLE);
	    	}else if(picviewll.getVisibility() == View.VISIBLE){
	    		picviewll.setVisibility(View.GONE);
	    	}
	    	if(voiceControlBtn.getVisibility() == View.VISIBLE){
				voiceViewBtn.setBackgroundResource(R.drawable.voice_bg);
				voiceControlBtn.setVisibility(View.GONE);
				inputEt.setVisibility(View.VISIBLE);
				controlTextBtn.setVisibility(View.VISIBLE);
			}
	    }
	    @OnClick(R.id.tv_control_text)
	    public void textBtnOncli(View v){
    		inputEt.getText().toString();
    		// Text that is empty after trimming is rejected; otherwise the text is sent untrimmed.
    		if (TextUtils.isEmpty((inputEt.getText().toString().trim())) ) { 
				toastShort("请输入文本");
			} else {
				if (!TextUtils.isEmpty(inputEt.getText().toString())) {
					String add_time = "" + System.currentTimeMillis() / 1000;
					// Type "1" is text; mark "1" shows the message as pending until postMessage's
					// callback marks it.
					ChatListBean chatListBean = new ChatListBean(" ", "1", add_time.trim(), uid_from, uid_to, "1", "" + inputEt.getText(), "", "", "", "1",
							"0",uid_to_avatar, uid_from_avatar);
					chatListBean.setMark("1");
					chatList.add(chatListBean);
					chatListAdapter.notifyDataSetChanged();
		    		postMessage("1", "" + inputEt.getText(),chatList.size());
					// The field is cleared right after the request is queued; the text already
					// went into both the bean and the request.
					inputEt.setText("");
				}
			}
	    }
	    @OnClick(R.id.input_et)
	    public void inputEtOncli(View v){
	    	if(picviewll.getVisibility() == View.VISIBLE){
	    		picviewll.setVisibility(View.GONE);
	    	}
	    }
	    @OnClick(R.id.btn_voice_view)
	    private void voiceViewBtnOncli(View v){
	    	// Hides the soft keyboard first, then swaps between voice mode (talk button) and text
	    	// mode (field and send button).
	    	if(getCurrentFocus()!=null)
	    	((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
	    			.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	if(voiceControlBtn.getVisibility() == View.GONE){
	    		voiceViewBtn.setBackgroundResource(R.drawable.text_bg);
				voiceControlBtn.setVisibility(View.VISIBLE);
				inputEt.setVisibility(View.GONE);
				controlTextBtn.setVisibility(View.GONE);
				picviewll.setVisibility(View.GONE);
	    	}else if(voiceControlBtn.getVisibility() == View.VISIBLE){
				voiceViewBtn.setBackgroundResource(R.drawable.voice_bg);
				voiceControlBtn.setVisibility(View.GONE);
				inputEt.setVisibility(View.VISIBLE);
				controlTextBtn.setVisibility(View.VISIBLE);
	    	}
	    }
	    @OnClick(R.id.btn_camera)
	    private void cameraOncli(View v){
				Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// A random file name gives each photo its own file.
				IMGPATHNAME = IMGPATH + UUID.randomUUID().toString() + ".jpg";
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(IMGPATHNAME)));
				startActivityForResult(cameraintent, CAMERACODE);
	    }
	    @OnClick(R.id.btn_album)
	    private void albumOncli(View v){
	    	Intent intent = new Intent(ExpertChatActivity.this, PhotoAlbumActivity.class);
			intent.putExtra("photoSelectNum", 20);
			startActivityForResult(intent, PHOTO_WITH_DATA);
	    }
	    @OnClick(R.id.btn_cancel)
	    private void cancelOncli(View v){
	    	picviewll.setVisibility(View.GONE);
	    }
	    @OnClick(R.id.right_Text_one)
	    private void expertDetailoncl(View v){
	    	queryDoctorDetail();
	    }
	    /**
	     * Asks the server for the expert's details and opens DoctorInfoActivity with the returned
	     * doctorBean when code is "0"; otherwise shows the server's message.
	     */
	    private void queryDoctorDetail() {
	    	RequestParams params = new RequestParams();
	    	params.addBodyParameter("doc_id", expertid);
		    CommonUtil.getAgency().addCommonBodyParameter(ExpertChatActivity.this, params);
	    	String url = "http://server.example:52106/public/index.php/api/doctor/detail";
			try {
				// GET has no body, so the encoded parameters are appended as the query string; if
				// encoding fails the bare URL is used.
				url = url + "?" + EntityUtils.toString(params.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			LogUtils.d("查询医生详情："+url);
			httpUtils.send(HttpMethod.GET, url,new RequestCallBack<String>() {
			
					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("doct_info:"+responseInfo.result);
						if(checkLoginStatus(ExpertChatActivity.this, responseInfo.result)){
							dismissLoadingDialog();
							detailResponse = jsonUtils.parseDoctorDetailResponse(responseInfo.result);
							// A "0" code means success in this server's replies.
							if (detailResponse.code.equals("0")) {
							LogUtils.d("doct_info:"+detailResponse.message);
							Intent intent = new Intent(ExpertChatActivity.this,DoctorInfoActivity.class);
							intent.putExtra("doctorBean",detailResponse.doctorBean);
							startActivity(intent);
							} else {
								toastShort(detailResponse.message);
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.d("查询医生详情结果："+msg);
						dismissLoadingDialog();
						toastShort("网络请求失败");
					}
				});
			}
	    @OnClick(R.id.right_Text_two)
	    private void advanceoncl(View v){
	    	Intent intent = new Intent(ExpertChatActivity.this,AdvanceChatActivity.class);
	    	intent.putExtra("expertid", expertid);
	    	// The ADVANCECHAT branch of onActivityResult reloads the newest page when this screen
	    	// returns with RESULT_OK.
	    	startActivityForResult(intent, ADVANCECHAT);
	    } 
		/**
		 * Sends one chat message whose content is text, an uploaded picture URL or an uploaded
		 * voice URL. listSize must be chatList.size() taken right after the pending bean was
		 * appended, because the callbacks derive the bean's index from it.
		 */
		public void postMessage(final String msg_type, String messagestr, final int listSize) {
			String url = "http://server.example:52106/public/index.php/api/chat/send-msg";
			// A separate client per request, with a 20000 ms timeout.
			com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(20000);
			RequestParams params = new RequestParams(HTTP.UTF_8);
			params.addBodyParameter("chat_type", "1");
			params.addBodyParameter("uid_from", uid_from);
			params.addBodyParameter("uid_to", uid_to);
			params.addBodyParameter("msg_type", msg_type);
			CommonUtil.getAgency().addCommonBodyParameter(ExpertChatActivity.this, params);
			// Picks the content field by the type code's last character: "1" text, "2" picture,
			// anything else voice.
			if (msg_type.endsWith(TEXTMESSAGE)) {
				params.addBodyParameter("msg_text", messagestr);
			} else if (msg_type.endsWith(IMGMESSAGE)) {
				params.addBodyParameter("msg_img", messagestr);
			} else {
				params.addBodyParameter("msg_voice", messagestr);
			}
			try {
				// The same parameters go both into the query string and into the POST body.
				url = url + "?" + EntityUtils.toString(params.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			LogUtils.e("重新上传语音的链接成功了---" + url);
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
					super.onStart();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) { 
					markSendFailed(msg_type, listSize);
					}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(checkLoginStatus(ExpertChatActivity.this, responseInfo.result)){
						if (responseInfo != null) {
							JSONObject object;
							try {
								object = new JSONObject(responseInfo.result);
								if (object.getString("code").equals("0")) {
									if (msg_type.equals(IMGMESSAGE)) {
										// Camera and text or voice messages are the last bean
										// added. For an album batch the bean is listSize -
										// paths.size(): with 5 old messages and 3 images, listSize
										// is 8, so the first upload marks 8-3=5, then 8-2=6, then
										// 8-1=7.
										if (isCamera) {
											chatList.get(listSize - 1).setMark("0");
										} else {
											chatList.get(listSize - paths.size()).setMark("0");
										}
									} else {
										chatList.get(listSize - 1).setMark("0");
									}
									chatListAdapter.notifyDataSetChanged();
									// Drops the image just sent from the queue, then asks
									// imageHandler to start the next one; with an empty queue that
									// message does nothing.
									if (paths.size() != 0) {
										paths.remove(paths.get(0));
									}
									imageHandler.sendEmptyMessage(0);
								} else {
									markSendFailed(msg_type, listSize);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								markSendFailed(msg_type, listSize);
							}
						} else {
							chatList.get(listSize - 1).setMark("2");
							chatListAdapter.notifyDataSetChanged();
						}
					}
				}
			});
		}
		private static final int RECORD_ON = 100012;
		private static final int RECORD_OFF = 100013;
		private static final int PLAY_START = 10002;
		/**
		 * Message 0 starts the upload of the queue's head image. It passes the current
		 * chatList.size(), so the index arithmetic holds while the batch beans are still the
		 * list's tail.
		 */
		Handler imageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) { 
				case 0: 
					if(paths.size() != 0){
					sendVoiceMessage(IMGMESSAGE, paths.get(0),chatList.size());
					}
					break;

				default:
					break;
			}	
			}
		};
		/**
		 * First step of sending a voice or picture: uploads the local file, then on success passes
		 * the returned URL to postMessage with the same listSize. Pass "1" for a voice file; any
		 * other type uploads a picture.
		 */
		public void sendVoiceMessage(final String type, String imagepath,final int listSize) {
			String url = "";
			if (TEXTMESSAGE.equals(type)) {
				url = "http://server.example:52106/public/index.php/api/chat/upload-one-voice";
			} else {
				url = "http://server.example:52106/public/index.php/api/chat/upload-one-pic";
			}
			com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(20000);
			RequestParams params = new RequestParams(HTTP.UTF_8);
			params.addBodyParameter("user_id", uid_from);
			if (TEXTMESSAGE.equals(type)) {
				params.addBodyParameter("voice", new File(imagepath));
			} else {
				params.addBodyParameter("pic", new File(imagepath));
			}
			CommonUtil.getAgency().addCommonBodyParameter(ExpertChatActivity.this, params);
			// Nothing follows the "?"; the parameters and the file travel only in the multipart
			// body.
			url = url + "?";
			LogUtils.e("重新上传语音文件成功了-----" + url);
			http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
					super.onStart();
				}
				
				@Override
				public void onFailure(HttpException error, String msg) { 
						markSendFailed(type, listSize);
						}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(checkLoginStatus(ExpertChatActivity.this, responseInfo.result)){
					if (responseInfo != null) {
						JSONObject object;
						try {
							object = new JSONObject(responseInfo.result);
							if (object.getString("code").equals("0")) {
								// A successful upload returns the stored file's URL under data, as
								// voice_url or pic_url, and that URL is what postMessage sends as
								// the message.
								JSONObject dataObject = object.getJSONObject("data");
								if (TEXTMESSAGE.equals(type)) {
									voiceUrl = dataObject.getString("voice_url");
									postMessage(VOIDTMESSAGE, voiceUrl,listSize);
									LogUtils.e("重新上传语音文件成功了-----" + voiceUrl);
								} else {
									imgUrl = dataObject.getString("pic_url");
									postMessage(IMGMESSAGE, imgUrl,listSize);
								}
							} else {
								markSendFailed(type, listSize);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							markSendFailed(type, listSize);
						}
						}
					}
				}
			});
		}
		/**
		 * Marks a send as failed (mark "2"). For an album batch it marks listSize - paths.size(),
		 * drops that image and moves on to the next, so one failure does not stop the batch.
		 * Example: listSize 8 with 2 images left marks index 6.
		 */
		private void markSendFailed(String type, int listSize) {
			if (IMGMESSAGE.equals(type) && !isCamera && paths.size() != 0) {
				chatList.get(listSize - paths.size()).setMark("2");
				paths.remove(0);
				imageHandler.sendEmptyMessage(0);
			} else {
				chatList.get(listSize - 1).setMark("2");
			}
			chatListAdapter.notifyDataSetChanged();
		}
		/**
		 * Page size; start is the base offset that pull-down paging adds to.
		 */
		private int row = 10;
		private int start = 0;
		/**
		 * Loads one page of history from offset start; the parameter hides the field of the same
		 * name. With isNew the page is appended and the list scrolls to the end; otherwise it is
		 * prepended and the list keeps the old first row in place.
		 */
		private void getChatList(final int type,final int start,final boolean isNew) {
			String url = CommonUtil.getAgency().addUrlVersionSessionKey(ExpertChatActivity.this,
					"http://server.example:52106/public/index.php/api/chat/msg-list");
			com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(20000);
			RequestParams params = new RequestParams(HTTP.UTF_8);
			
			params.addBodyParameter("row", "" + row);
			params.addBodyParameter("start", "" + start);
			params.addBodyParameter("uid_from", uid_from);
			params.addBodyParameter("uid_to", uid_to);
			params.addBodyParameter("chat_type", "1");
			// Type 2 sends no read_flag; any other type is sent as read_flag, for example 0 on the
			// reload path.
			if(type != 2){
				params.addBodyParameter("read_flag", String.valueOf(type));
			} 
			params.addBodyParameter("rand", "" + testnum);
			try {
				url = url + "&" + EntityUtils.toString(params.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// RESULT_OK is reported to the caller once any page loads, even an empty one.
					setResult(Activity.RESULT_OK);
					expertChatLs.onRefreshComplete();
					dismissLoadingLayout();
					if (responseInfo.result != null) {
						ArrayList<ChatListBean> tempList = JsonUtils.parsechatList(responseInfo.result);
						if(tempList!=null&&tempList.size()!=0){
							// avatar is copied into uid_from_avatar, which the next outgoing beans
							// receive.
							uid_from_avatar =avatar;
							// The page is reversed before it is merged into chatList.
							Collections.reverse(tempList);
							if(isNew){
								chatList.addAll(tempList);
							} else {
								chatList.addAll(0,tempList);
							}
							// Marks are set after insertion; chatList holds these same objects, so
							// all loaded messages show as sent ("0").
							for (int i = 0; i < tempList.size(); i++) {
								tempList.get(i).setMark("0");
							}
							
							chatListAdapter.notifyDataSetChanged();
							
							expertChatLs.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
							if(isNew){
								expertChatLs.getRefreshableView().setSelection(chatList.size()+1);
							} else {
								// Selecting tempList.size() + 1 after prepending keeps the row
								// that was on top before the load near the top of the view.
								expertChatLs.getRefreshableView().setSelection(tempList.size()+1);
							}
						} else {
							// An empty page means "no more" when messages are already shown, and
							// "no data" otherwise.
							if (chatList != null && chatList.size() != 0) {
								toastShort(R.string.loading_no_more);
							} else {
								toastShort(R.string.loading_no_data);
							}
						}
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dismissLoadingLayout();
					expertChatLs.onRefreshComplete();
					// The error layout's retry repeats the request with exactly the same type,
					// offset and isNew.
					showNetOrSystemErrorLayout(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismissErrorLayout();
							showLoadingLayout();
							getChatList(type, start, isNew);
						}
					});
				}
			});
		}
		private int testnum = 0;
		private void getChatList() {
			testnum++;
			String url = CommonUtil.getAgency().addUrlVersionSessionKey(ExpertChatActivity.this,
					"http://server.example:52106/public/index.php/api/chat/msg-list");
			com.lidroid.xutils.HttpUtils http = new com.lidroid.xutils.HttpUtils(20000);
			RequestParams params = new RequestParams(HTTP.UTF_8);
			
			params.addBodyParameter("row", "" + row);
			params.addBodyParameter("start", "" + start);
			params.addBodyParameter("uid_from", uid_from);
			params.addBodyParameter("uid_to", uid_to);
			params.addBodyParameter("chat_type", "1");
			params.addBodyParameter("rand", "" + testnum);
			try {
				url = url + "&" + EntityUtils.toString(params.getEntity());
			} catch (IOException e) {
				e.printStackTrace();
			}
			LogUtils.e("连天列表的链接---------" + url);   
			http.send(HttpMethod.GET, url, params,new RequestCallBack<String>() {
				
				@Override
				public void onStart() { 
					super.onStart();
					if (queryType == 0) {
						showLoadingLayout(); 
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					expertChatLs.onRefreshComplete();
					dismissLoadingLayout();
					if (queryType == 0 || queryType == 1) {
						showErrorLayout(R.drawable.icon_error4, getString(R.string.common_loading_error), new View.OnClickListener() { 
							@Override
							public void onClick(View arg0) {
								dismissErrorLayout();
								getChatList(); 
							}
						});
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(checkLoginStatus(ExpertChatActivity.this, responseInfo.result)){
					setResult(Activity.RESULT_OK);
					expertChatLs.onRefreshComplete();
					if (responseInfo.result != null) { 
						ArrayList<ChatListBean> tempList = JsonUtils.parsechatList(responseInfo.result);
						if (tempList != null&&tempList.size()!=0) {
							if(uid_from.equals(tempList.get(0).uid_from)){
								uid_from_avatar = tempList.get(0).uid_from_avatar;
							} else {
								uid_from_avatar = tempList.get(0).uid_to_avatar;
							}
							if (queryType == 0 || queryType == 1|| queryType == 3) {
								chatList.clear();
							}
							start = start+row;	
							Collections.reverse(tempList);
							ArrayList<ChatListBean> chatListTemp = new ArrayList<ChatListBean>();
							chatListTemp.addAll(chatList);
							chatList.clear();
							chatList.addAll(tempList);
							chatList.addAll(chatListTemp);
							for (int i = 0; i < chatList.size(); i++) {
								chatList.get(i).setMark("0");
							}
							chatListAdapter.notifyDataSetChanged();
							if (start==10) { 
								
								new Thread(
									new Runnable(){
										@Override
										public void run() {
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											handlerTemp.sendEmptyMessage(0);
										}
										 
									}).start();
	    					}else{ 
	    						expertChatLs.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
	    						expertChatLs.getRefreshableView().setSelection(tempList.size()+1);
	    					}
						}else{
							if (queryType == 0 ||queryType == 1) {
								toastShort(R.string.loading_no_data);
							} else {
								toastShort(R.string.loading_no_more);
							}
						}
					}else{
						if (queryType == 0 || queryType == 1) {
							showErrorLayout(R.drawable.icon_error4, getString(R.string.common_loading_error), new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dismissErrorLayout();
									getChatList();

								}
							});
					}
					}
					}
				}
			});
			}
		private Handler handlerTemp = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message arg0) {
				ListView lvRefresh= expertChatLs.getRefreshableView();
				lvRefresh.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				expertChatLs.getRefreshableView().setSelection(
						expertChatLs.getRefreshableView().getAdapter().getCount() + 1);
							dismissLoadingLayout();
				return false;
			}
		});
				/**
				 * Back (first press, not auto-repeat) stops recording and playback animation, then
				 * finishes; the event is consumed. Other keys go to the default handling.
				 */
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					boolean handled = false;
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						
						if(recorder!=null)
							recorder.stop();
						if(chatListAdapter.chatRightVoiceAnimation!=null)
							chatListAdapter.chatRightVoiceAnimation.stop();
								finish();
						handled = true;
					} else {
						handled = super.onKeyDown(keyCode, event);
			}
					return handled;
		}
				/**
				 * Listens for the chat action so new messages can be pulled in while this screen
				 * is open.
				 */
				private void sBroadCastReceiver() {
					smsBroadCastReceiver = new MyChatBroadcastReceiver();
					IntentFilter intentFilter = new IntentFilter("com.jalbenia.guanxinbing.patient.chat.action");
					registerReceiver(smsBroadCastReceiver, intentFilter);
				}
				public class MyChatBroadcastReceiver extends BroadcastReceiver {

					@Override
					public void onReceive(Context context, Intent intent) {
						// Resets start and fetches offset 0 with read_flag 0, appending the result
						// at the bottom.
						if (intent.getAction().equals("com.jalbenia.guanxinbing.patient.chat.action")) {
							start = 0;
							queryType = 3;
							getChatList(0, 0, true);
						}
					}
				}
				@Override
				protected void onDestroy() {
					// Pairs with the registration in onCreate; an active recorder is stopped too.
					unregisterReceiver(smsBroadCastReceiver);
					if(recorder!=null)
						recorder.stop();
					super.onDestroy();
				}

                /**
                 * Previous and current volume levels from the recorder; updateAudioUI animates
                 * between them.
                 */
                private int prevolume;

                private int volume;


				/**
				 * Starts a new MP3 recording in a randomly named file under PATH, unless one is
				 * already in progress. The recorder's Handler drives the UI from then on.
				 */
				private void startRecord() {
					if (mRecord_State != RECORD_ING) {
						mRecord_State = RECORD_ING;
	                    
						mRecordPath = PATH + UUID.randomUUID().toString() + ".mp3";
			            recorder = new MP3Recorder(mRecordPath);
			            recorder.setHandle(new Handler(){

							@Override
							public void handleMessage(Message msg) {
								
								
								// Message codes: PLAY_START re-enables the talk button. RECORD_ON
								// and RECORD_OFF set recordTIme. Values from 1 to 9999 are volume
								// levels. -10001 means the recorder ended the recording itself,
								// and other values of zero or less are shown as a countdown.
								// RECORD_ON, RECORD_OFF and PLAY_START are all above 9999, so they
								// never reach the volume branch.
								if(msg.what == PLAY_START){
									isClickable = true;
									Log.e("handler", "isClickable = "+ isClickable );

								}
								if (msg.what == RECORD_ON){
									recordTIme = 0;
								} else if(msg.what == RECORD_OFF) {
									recordTIme = 1;
								}
								if(msg.what < 10000 && msg.what > 0){
									// Levels arrive only in 1..9999, so calcChangeCount always
									// gives them a bucket from 1 to 4.
									volume = msg.what;
				                    updateAudioUI(prevolume,volume);
				                    prevolume = volume;
				 
								}
								// The recording ended without a finger lift. button_status is
								// reset to BUTTON_UP so the later lift skips the send branch,
								// isPoastVoice is cleared, and the voice is sent from here.
								if(msg.what == -10001){
									Log.e("%%%%", "录音结束");
									endRecord();
									voiceControlBtn.setText("按住说话");
									button_status=BUTTON_UP;
									voiceControlBtn.setBackgroundResource(R.drawable.voice_up_bg);
									voiceControlBtn.setEnabled(true);
									isPoastVoice = false;
									String add_time = "" + System.currentTimeMillis() / 1000;
									ChatListBean chatListBean = new ChatListBean(" ", "1", add_time.trim(), uid_from, uid_to,
											"3", "", "", mRecordPath, "", "1", "0",uid_to_avatar, uid_from_avatar);
									chatListBean.setMark("1");
									chatList.add(chatListBean);
									chatListAdapter.notifyDataSetChanged();
									expertChatLs.getRefreshableView().setSelection(chatList.size());
									sendVoiceMessage("1", mRecordPath, chatList.size());
									voiceViewll.setVisibility(View.GONE);
									
								}else if(msg.what <= 0){
									volumeIv.setVisibility(View.GONE);
									record_time.setVisibility(View.VISIBLE);
									record_time.setText(""+Math.abs(msg.what));
								}
							}
	 
			            	
			            });
						recorder.start();
					}
				}
	            
	            /**
	             * Used for the delayed lift handling and the volume animation steps; created on
	             * the main thread, so its tasks run there.
	             */
	            private Handler handler = new Handler();
	            /**
	             * Turns two raw levels into buckets and animates one bucket at a time. Example:
	             * previous 50 (bucket 1) and new 350 (bucket 4) give 160/3 = 53 ms per step, so
	             * the whole change takes about 160 ms. Equal buckets return early, which also
	             * prevents dividing by zero.
	             */
	            private void updateAudioUI(int preVoiceSize,final int voiceSize) {
	            		
	            		
	            		int[] arr = calcChangeCount(preVoiceSize, voiceSize);
		            	int from = arr[1];
		            	int to = arr[0];
		            	if(from==to) return;
		            	long delay = 160/(Math.abs(from - to));
		            	updateUI(from,to,delay);
	            	
	            }
	            /**
	             * Draws bucket from and then schedules the neighbouring bucket toward to. Bucket 4
	             * shows volume1, 3 shows volume2, 2 shows volume3 and 1 shows volume4. Tracing 1
	             * to 4: volume4, then volume3, then volume2, then volume1, where from equals to
	             * and stepping stops. Bucket 0 (no earlier level) matches no branch, so nothing is
	             * drawn.
	             */
	            private void updateUI(final int from,final int to,final long delay) {
	            		if (from == 4) {
	            			volumeIv.setBackgroundResource(R.drawable.volume1);
	            			if(from != to){
	            				delayPost(3, to, delay);
	            			}
	            		} else if (from == 3) {
	            			volumeIv.setBackgroundResource(R.drawable.volume2);
	            			if(from != to){
	            				if(from-to>0){
	            				delayPost(2, to, delay);
	            				}
	            				if(from-to<0){
	            					delayPost(4, to, delay);	
	            				}
	            			}
	            		} else if (from == 2) {
	            			volumeIv.setBackgroundResource(R.drawable.volume3);
	            			if(from != to){
	            				if(from-to>0){
	            				delayPost(1, to, delay);
	            				}
	            				if(from-to<0){
	            					delayPost(3, to, delay);	
	            				}
	            			}
	            		} else if (from == 1) {
	            			volumeIv.setBackgroundResource(R.drawable.volume4);
	            			if(from != to){
	            				if(from-to<0){
	            				delayPost(2, to, delay);
	            				}
	            			}
	            		}
	            	
	            }
	            /**
	             * Runs the next animation step after delay ms on the main-thread handler.
	             */
	            private void delayPost(final int from,final int to,final long delay){
	            	handler.postDelayed(new Runnable(){
	            		public void run(){
	            			updateUI(from,to,delay);
	            		}
	            	},delay);
	            } 
	            /**
	             * Returns {bucket of the new level, bucket of the previous level}. Levels 1-99
	             * give 1, 100-199 give 2, 200-299 give 3, and 300 or more give 4; zero or negative
	             * levels stay 0.
	             */
	            private int[] calcChangeCount(int preVoiceSize,int voiceSize){
	            	int arr[]= new int[2];
	            	if(voiceSize>0 && voiceSize < 100){
	            		arr[0] = 1;
	            	} else if( voiceSize>=100 && voiceSize < 200){
	            		arr[0] = 2;
	            	} else if( voiceSize>=200 && voiceSize < 300){
	            		arr[0] = 3;
	            	} else if( voiceSize>=300 ){
	            		arr[0] = 4;
	            	}
	            	
	            	if(preVoiceSize>0 && preVoiceSize < 100){
	            		arr[1] = 1;
	            	} else if( preVoiceSize>=100 && preVoiceSize < 200){
	            		arr[1] = 2;
	            	} else if( preVoiceSize>=200 && preVoiceSize < 300){
	            		arr[1] = 3; 
	            	} else if( preVoiceSize>=300 ){
	            		arr[1] = 4;
	            	}
	            	return arr;
	            }
				/**
				 * Stops an active recording and restores the volume icon in place of the
				 * countdown. The state ends as RECORD_ED, or RECORD_NO when mRecord_Time is at
				 * most MIN_TIME.
				 */
				private void endRecord() {
					if (mRecord_State == RECORD_ING) {
						mRecord_State = RECORD_ED; 
						volumeIv.setVisibility(View.VISIBLE);
						record_time.setVisibility(View.GONE);

						if(recorder!=null)
							recorder.stop();
						

						if (mRecord_Time <= MIN_TIME) {
							mRecord_State = RECORD_NO;
							mRecord_Time = 0;
						}

					}
				}
				private void setVolume() {
					mMINVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
					mMAXVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
				}
				/**
				 * For each photo selected in the album, looks up its file path, decodes it no
				 * larger than the screen and saves a compressed copy, which saveBitmap adds to
				 * paths.
				 */
				private void parsePhotoData(PhotoAibum aibum) {
					if (aibum != null) {
						List<PhotoItem> list = aibum.getBitList();
						for (PhotoItem item : list) {
							if (item.isSelect()) {
								String path = getImage(item.getPhotoID());
								Bitmap bitmap = BitmapHelper.loadResizedBitmap(path, screenWidth, screenHeight);
								if(bitmap!=null){
									saveBitmap(bitmap);
								}
							}
						}
					}
				}
				/**
				 * Writes the bitmap as a JPEG of quality 30 into Img/Imgcache. The path joins the
				 * upload queue only when compression and close both succeed, so a failed image
				 * gets no chat bean.
				 */
				public void saveBitmap(Bitmap bitmap) {
					  File file = new File(IMGPATH+"Imgcache"+File.separator);
					  if(!file.exists()){
						  file.mkdir();
					  }
					  PathTemp = IMGPATH+"Imgcache"+File.separator+UUID.randomUUID().toString() + ".jpg";
					  try { 
				  FileOutputStream fos = new FileOutputStream(PathTemp);
			      if (bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos)){
			    	  try {
			    	  fos.flush();
			    	  }catch(IOException e){
			    		  e.printStackTrace();
			    	  }
			    	  try {
			    	  fos.close(); 
			    	  paths.add(PathTemp);
			    	  } catch (IOException e) {
			    		e.printStackTrace();
						}
				  }
			      
				} catch (FileNotFoundException e) { 
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				}
				/**
				 * Writes the camera photo as a JPEG of quality 90 into Img/Imgcache and recycles
				 * the bitmap, so it cannot be used afterwards. PathTemp is set before writing, so
				 * it names the new file even if the write fails.
				 */
				private void picCompress(Bitmap bitmap){
					File file = new File(IMGPATH + "Imgcache" + File.separator);
					if (!file.exists()) {
						file.mkdir();
					}
					PathTemp = IMGPATH + "Imgcache" + File.separator + UUID.randomUUID().toString() + ".jpg";
					File fileImg = new File(PathTemp);
					try {
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(fileImg);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					if (fos != null) {
						if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
							try {
								fos.flush();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					bitmap.recycle();
				}
				Bitmap rotatedBitmap = null;
				@Override
				protected void onActivityResult(int requestCode, int resultCode, Intent data) {
					if (resultCode == Activity.RESULT_OK) {
						picviewll.setVisibility(View.GONE);
						if (requestCode == CAMERACODE) {
							 isCamera = true;
							 // The photo is decoded no larger than the screen and turned by the
							 // rotation BitmapHelper reads from the file before it is compressed.
							 int degree = BitmapHelper.readPictureDegree(new File(IMGPATHNAME).getAbsolutePath());
							 
							 rotatedBitmap = BitmapHelper.loadResizedBitmap(IMGPATHNAME, screenWidth, screenHeight);
							 rotatedBitmap = BitmapHelper.rotaingImageView(degree,rotatedBitmap);
							 picCompress(rotatedBitmap);
							 
							 String add_time = "" + System.currentTimeMillis() / 1000;
							 ChatListBean chatListBean = new ChatListBean(" ", "1", add_time.trim(), uid_from, uid_to, "2",
										"", PathTemp, "", "", "1", "0",uid_to_avatar, uid_from_avatar);
								 chatListBean.setMark("1");
								 chatList.add(chatListBean);
								 chatListAdapter.notifyDataSetChanged();
								 // Type "2" uploads a picture; with isCamera true the callbacks
								 // mark the last bean.
								 sendVoiceMessage("2", PathTemp, chatList.size());
								
							
						} else if (requestCode == PHOTO_WITH_DATA) {
							isCamera = false;
							Bundle bundle = data.getExtras();
							PhotoAibum aibum = (PhotoAibum) bundle.getSerializable("aibum");
							parsePhotoData(aibum);
							   
							 // One pending bean is added per queued image, all before any upload,
							 // so the batch fills the end of chatList in queue order.
							 ArrayList<String> pathNew = new ArrayList<String>();
							 pathNew.addAll(paths);
							 if (paths.size() != 0) {
								 for (int i = 0; i < pathNew.size(); i++) {
									 String add_time = "" + System.currentTimeMillis() / 1000;
									 ChatListBean chatListBean = new ChatListBean(" ", "1", add_time.trim(), uid_from, uid_to, "2",
												"", pathNew.get(i), "", "", "1", "0",uid_to_avatar, uid_from_avatar);
									 chatListBean.setMark("1");
									 chatList.add(chatListBean);
								 }
								// Only the first image is sent here; each success or failure
								// callback triggers the next one through imageHandler.
								sendVoiceMessage(IMGMESSAGE, paths.get(0),chatList.size());
								
								chatListAdapter.notifyDataSetChanged();

							}

						} else if (requestCode == ADVANCECHAT) {
							// Coming back from the advanced chat screen reloads offset 0, the same
							// way as the chat broadcast.
							start = 0;
							queryType = 3;
							getChatList(0, 0, true);
						}

					}
				}
				/**
				 * Returns the external storage root when it is mounted, otherwise the app's
				 * private files folder.
				 */
				public String getSDPath() {
					boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
					return sdCardExist ? Environment.getExternalStorageDirectory().toString() : getFilesDir().getAbsolutePath();
				}
	   private void setAlias(){
			// Checks uid but registers uid_from, which initdata set to uid whenever uid is
			// non-empty.
			if (uid != null) {
				RegistratJpushUtil utils = new RegistratJpushUtil(uid_from, this);
				utils.setAlias();
			}
		}
		/**
		 * Looks up an image's file path in the MediaStore by its id. A null cursor shows a toast
		 * and returns an empty string.
		 */
		private String getImage(int image_id) {
			String path = null;
			String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + "=" + image_id, null, null);
			if (cursor != null) {
				try {
					cursor.moveToFirst();
					path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				} finally {
					cursor.close();
				}
			} else {
				toastShort("图片不存在!");
				path = "";
			}
			return path;
	}
}
