/*
 * Runs a search screen where a query comes from the edit box, a search button, the Enter key, a
 * voice-recognition result or a tapped hot word, and each of these ends in startSerachRequestTask.
 * The search runs in the background, and its result list is handed to either a result screen or a
 * no-result screen. In parallel, hot words are fetched in pages and appended to hotKeyWord. Each
 * page is laid out as five flipper pages of 4×4 word cells that the switch button cycles through.
 * Repeated switching triggers the next hot-word fetch until a short page shows the server has no
 * more.
 */
package com.zalnelix.phone.android.info.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.info.action.InfoAction;
import com.zalnelix.phone.android.info.util.AnimationPool;
import com.zalnelix.phone.android.info.util.InfoUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.NetworkUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtil;
import com.zalnelix.phone.android.pubblico.views.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class InfoSearch extends BaseActivity{
	private EditText titleTextView = null;
	private Vector<String> hotKeyWord = new Vector<String>();
	/**
	 * Counts switch-button presses, and createFrameLayout uses it to decide when to fetch the next
	 * hot-word page.
	 */
	private int clickCount = 0;
	/**
	 * Cleared once a hot-word page comes back with a size that is not a multiple of 80, which
	 * stops further fetches.
	 */
	private boolean isReqData = true;
	private ViewFlipper frameLayout = null;
	private LinearLayout view = null;
	private Button switchBtn = null;
	private ImageView search_voice;
	private String keyWord;
	private GetKeyWordTask getKeyWordTask;
	private InfoSearchRequestTask infoSearchRequestTask;
	private ProgressDialog proDialog;
	private AnimationSet animation_in;
	private AnimationSet animation_out;
	/**
	 * Set in onActivityResult, which Android calls before onResume, so the recognised text
	 * survives exactly one resume instead of being cleared.
	 */
	private boolean isVoiceback = false;	//true  如果是音识别返回的
	private CommonDialog search_voice_download;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity_search);
		init();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code 1000 matches the one used when launching the recogniser, and only the
		// first, best-ranked transcription is used.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			isVoiceback = true;
			ArrayList<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS); 
			if(null != list && list.size() > 0 && null != list.get(0)){
				titleTextView.setText(list.get(0));
				keyWord = list.get(0);
				if(!NetworkUtil.getNetStatus(activity)) {
					toastShort("网络异常");
				} else {
					startSerachRequestTask();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Any other return to this screen, such as Back from a result page, starts with an empty
		// search box.
		if(!isVoiceback){
			titleTextView.setText("");	
		}
		isVoiceback = false;
	}
	private void init() {
		initView();
		initData();
	}
	
	private void initData() {
		titleTextView.requestFocus();
		// The box is focused before the keyboard is shown so typed input lands in it, then the
		// first hot-word page is requested.
		InfoUtil.showSoftInput(activity, 0);
		animation_in = AnimationPool.getEnterAnimationSet(500);
		animation_out = AnimationPool.getExitAnimationSet(500);
		proDialog = new ProgressDialog(activity);
		startKeyWordRequestTask();
	}
	
	private void initView() {
		setTitle("搜索");
		initTitleBackView();
		titleTextView = (EditText) findViewById(R.id.search_text);
    	titleTextView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so one Enter press starts one search rather than
				// one per down and up event. Returning false lets the EditText still process the
				// key.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
					keyWord = titleTextView.getText().toString();
					if(!StringUtil.valid(keyWord, true)){
						toastShort("搜索内容不能为空");
				    } else if(!NetworkUtil.getNetStatus(activity)) {
				    	toastShort("网络异常");
				    } else {
				    	InfoUtil.hideSoftInput(activity);
				    	startSerachRequestTask();
				    }
				}
				return false;
			}
		});
    	// The flipper is created in code and added to the layout; createFrameLayout fills it with
    	// pages later.
    	frameLayout = new ViewFlipper(this);
    	view = (LinearLayout) findViewById(R.id.linearLayout1);
    	LayoutParams LP_FFss = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	view.addView(frameLayout,LP_FFss);
    	
    	switchBtn = (Button)findViewById(R.id.layout_info_search_btn);
    	LayoutParams LP_FF1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	LP_FF1.topMargin = 15;
    	LP_FF1.bottomMargin = 15;
    	LP_FF1.gravity = Gravity.CENTER;
    	
    	View search_btn = findViewById(R.id.layout_info_search_search_btn);
    	search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				keyWord = titleTextView.getText().toString();
				if(!StringUtil.valid(keyWord, true)){
					toastShort("搜索内容不能为空");
			    } else if(!NetworkUtil.getNetStatus(activity)) {
			    	toastShort("网络异常");
			    } else {
			    	InfoUtil.hideSoftInput(activity);
			    	startSerachRequestTask();
			    }
			}
		});
    	
    	search_voice = (ImageView)findViewById(R.id.layout_info_search_search_voice);
    	search_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				PackageManager pm = getPackageManager();  
		        List<ResolveInfo> activities_local = pm.queryIntentActivities(  
		        		new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);  
		        List<ResolveInfo> activities_web = pm.queryIntentActivities(
		        		new Intent(RecognizerIntent.ACTION_WEB_SEARCH), 0);  
		        
		        // Both a speech-recognition activity and a web-search activity must resolve; if
		        // either is missing, the user is offered a download instead of an intent that
		        // could fail.
		        if (activities_local.size() == 0 || activities_web.size() == 0){
		        	showDownloadNoteDialog();
		        }else{
		        	Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH); 
		        	if (intent != null) {     
		        		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,     
		        				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);    //设置语言  有LANGUAGE_MODEL_FREE_FORM和LANGUAGE_MODEL_WEB_SEARCH两种，选择其一。  
		        		
		        		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始录音");   //设置提示字符串   
		        		startActivityForResult(intent, 1000);      
		        	}  
		        }
			}
		});
	}
	
	private void startKeyWordRequestTask() {
		// A still-running earlier fetch is cancelled so only the newest task delivers a result to
		// handlerRequestResult.
		if(getKeyWordTask != null &&getKeyWordTask.getStatus() == AsyncTask.Status.RUNNING) {
			getKeyWordTask.cancel(true);
		}
		getKeyWordTask = new GetKeyWordTask();
		getKeyWordTask.execute();
	}
	
	private void startSerachRequestTask() {
		// Same rule as the keyword task: a newer search supersedes a running one, so rapid
		// repeated taps open only the latest result.
		if(infoSearchRequestTask != null && infoSearchRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
			infoSearchRequestTask.cancel(true);
		}
		infoSearchRequestTask = new InfoSearchRequestTask();
		infoSearchRequestTask.execute();
	}
	
	private void showDownloadNoteDialog() {
        search_voice_download = new CommonDialog(activity);
        search_voice_download.setCancelable(false);
        // The download URL comes from a string resource; if no app can view it,
        // ActivityNotFoundException is caught and shown as a toast.
        final String str_url = getResources().getString(R.string.google_voice_download_url);
         
        search_voice_download.setTitle("语音识别");
        search_voice_download.setMessage("需要语音识别包, 现在下载吗？");
        search_voice_download.setPositiveBtnTxt("确定");
        search_voice_download.setPositiveBtnListener(new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Uri uri = Uri.parse(str_url);
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    startActivity(intent);
				}catch(ActivityNotFoundException ex){
					toastShort("Google Voice 下载出错，请从官网或相关市场下载");
				}
			}
		});
        search_voice_download.setCancelBtnTxt("取消");
        search_voice_download.setCancelBtnListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				search_voice_download.dismiss();
			}
		});
        search_voice_download.show();
    }
	
	class GetKeyWordTask extends AsyncTask<Integer, Void, Vector<String>> {

		@Override
		protected Vector<String> doInBackground(Integer... params) {
			// The count of words already held is sent as the offset, so a second fetch after 80
			// words asks from "80".
			return InfoAction.GetSearchHotWord(hotKeyWord.size() + "");
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Vector<String> result) {
			handlerRequestResult(result);
		}
	}
	
	class InfoSearchRequestTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			return InfoAction.GetSearchInfoList(keyWord,"0","10");
		}
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// The progress dialog is dismissed whether or not the search succeeded; on a null
			// result nothing opens and the user stays here.
			proDialog.dismiss();
			if(result != null ) {
				Intent intent;
				// An empty list, or a first entry whose "feed_id" passes StringUtil.valid, goes to
				// the no-result screen; everything else goes to the result list.
				if(result.size() == 0 || StringUtil.valid(result.get(0).get("feed_id"), true)){
					intent = new Intent(activity,InfoSearchNoResult.class);
				}else{
					intent = new Intent(activity,InfoSearchResult.class);
				}
				// InfoSearchNoResult reads these same two extras, "keyword" and "search_result".
				intent.putExtra("keyword", keyWord);
				intent.putExtra("search_result", result);
				startActivity(intent);
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			proDialog.setMessage("正在搜索...");
			proDialog.show();
		}
	}
	
	public void handlerRequestResult(Vector<String> result) {
		if(result == null || result.size() == 0) {
			toastShort("获取热搜索词失败");
		} else {
			// The old and new sizes bound the slice just appended; for example, 80 old words plus
			// 35 new words gives a range from 80 to 115.
			int firstSize = hotKeyWord.size();
			for(int i = 0; i < result.size(); i ++) {
				hotKeyWord.add(result.get(i));
			}
			// A full page is a multiple of 80, matching the 5×4×4 cells built per fetch. A partial
			// page, such as 35 words, means the list is exhausted.
			if(result.size() % 80 != 0) {
				isReqData = false;
			}
			final int endSize =  hotKeyWord.size();
			if(hotKeyWord.size() <=0){
				switchBtn.setVisibility(View.GONE);
			}
			createFrameLayout(firstSize, endSize);
		}
	}
	
	
	class MyTextView extends TextView{
		
		public MyTextView(Context context) {
			super(context);
		}
		@Override
		protected void onFocusChanged(boolean focused, int direction,
				Rect previouslyFocusedRect) {
		}

		@Override
		public boolean isFocused() {
			return true;
		}
	}
	
	private void createFrameLayout(int start,final int end) {	
		// The listener is replaced on each fetch, but it reads only fields, so replacing it keeps
		// the click count and flags.
		switchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				frameLayout.setInAnimation(animation_in);
				frameLayout.setOutAnimation(animation_out);
				frameLayout.showNext();
				clickCount++;
				// The result is zero at press 3, 8, 13 and so on. The first extra page is fetched
				// just before the user reaches the fifth page, and another follows every five
				// presses, as each fetch adds five pages.
				int num = (clickCount - 3) % 5;
				if(num == 0) {
					if(isReqData){
						startKeyWordRequestTask();
					}
				}
			}
		});
		// Each call builds five pages of four rows of four cells, which is 80 cells starting at
		// the first new word.
		int count = start;
		for(int k=0;k<5;k++){
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for(int i=0;i<4;i++ ){
			LinearLayout layout_temp = new LinearLayout(this);
			layout_temp.setOrientation(LinearLayout.HORIZONTAL);
			layout_temp.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams LP_FFs = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			LP_FFs.topMargin = 10;
			for(int j=0;j<4;j++){
				final TextView btnView = new TextView(this);
				// Cells at or past end are blank, but the wraparound below can bring count back
				// under end, so leftover cells repeat words. With 35 total words, the 36th cell
				// shows word 0 again.
				if(count < end){
					btnView.setText(hotKeyWord.get(count));
				} else {
					btnView.setText("");
				}
				btnView.setTextSize(16);
				btnView.setTextColor(Color.BLACK);
				btnView.setGravity(Gravity.CENTER);
				btnView.setBackgroundResource(R.drawable.info_subscription_item_btn_bg);
				// Marquee ellipsizing with a repeat limit of -1 scrolls long words indefinitely
				// inside the fixed-width single-line cell.
				btnView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				btnView.setSingleLine(true);
				btnView.setMarqueeRepeatLimit(-1);
				btnView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				        keyWord = btnView.getText().toString();
						if(!NetworkUtil.getNetStatus(activity)) {
							// When offline, the tapped word is copied into the search box so the
							// user can retry later with Enter or the search button.
							titleTextView.setText(keyWord);
					    	toastShort("网络异常");
					    } else {
					    	startSerachRequestTask();
					    }
				        btnView.setBackgroundResource(R.drawable.info_subscription_item_btn_bg);
					}
				});
				// The 70px base width together with weight 1 makes the four cells share the row
				// width equally.
				LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(70, LayoutParams.WRAP_CONTENT);
				LP_FF.leftMargin = 5;
				LP_FF.rightMargin = 5;
				LP_FF.weight = 1;
				layout_temp.addView(btnView,LP_FF);
				count++;
				// Wraps back to the first word so count never indexes past the vector when fewer
				// words than cells exist.
				if (count >= hotKeyWord.size()){
					count = 0;
				}
			}
			layout.addView(layout_temp,LP_FFs);
		}
		// Focus is returned to the search box after each page is added, so the newly created word
		// cells do not take it.
		titleTextView.requestFocus();
		frameLayout.addView(layout);
		switchBtn.setVisibility(View.VISIBLE);
		}
	}
}
