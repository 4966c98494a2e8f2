/*
 * Shown when a search yields nothing to list: it offers a web search for the keyword, copies a
 * group number to the clipboard, and lists feedback suggestions. The list starts with the items
 * InfoSearch passed in "search_result". When the adapter asks for more through GetDataForItem,
 * SuggestInfoRequestTask fetches ten more, using the current list size as the offset. Paging stops
 * once a fetch returns an empty list, and SuggestInfoViewHolder renders each entry with a masked
 * name, message and avatar.
 */
package com.zalnelix.phone.android.info.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.info.action.InfoAction;
import com.zalnelix.phone.android.info.adapter.UserBaseListViewAdapter;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.UserBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoSearchNoResult extends BaseActivity{
	private ListView suggestListView;
	private UserBaseListViewAdapter<HashMap<String, String>> suggestListAdapter;
	private LinearLayout allSpeakLayout;
	private SuggestInfoRequestTask suggestInfoRequestTask;
	/**
	 * Set when a fetch returns zero items; GetDataForItem then stops requesting, while a failed
	 * (null) fetch leaves it unchanged so a later scroll retries.
	 */
	private boolean isLoadAll = false;
	private String keyWord = "";
	private ArrayList<HashMap<String, String>> suggestList = new ArrayList<HashMap<String, String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity_search_no_result);
		init();
	}
	
	private void init() {
		initView();
		initData();
	}
	
	private void initView() {
		keyWord = getIntent().getStringExtra("keyword");
		setTitle(keyWord);
		initTitleBackView();
		final EditText searchEdit = (EditText) findViewById(R.id.search_text);
		// The box is prefilled with a message, so the emptiness check below passes unless the user
		// clears it. The web query itself always uses keyWord, not the box text.
		searchEdit.setText("暂无结果，您可以百度一下 " + keyWord + "  看看");
		ImageView searchView = (ImageView)findViewById(R.id.search_voice);
		searchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("".equals(searchEdit.getText().toString())){
					toastShort("输入搜索内容");
				}else{
					// keyword is encoded so characters like '&' or '#' stay part of the query
					Uri uri = Uri.parse("http://www.baidu.com/s?wd=" + Uri.encode(keyWord));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    startActivity(intent);
				}
			}
		});
		allSpeakLayout = (LinearLayout) findViewById(R.id.layout_all_speak_suggestion);
		Button suggestBtn = (Button) findViewById(R.id.info_search_no_result_btn);
		suggestBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		final TextView qqTxt = (TextView) findViewById(R.id.info_search_no_result_qq);
		qqTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				@SuppressWarnings("deprecation")
				ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText(qqTxt.getText());
				toastShort("QQ群号码已经复制到剪切板中");
			}
		});
		suggestListView = (ListView) findViewById(R.id.layout_info_search_no_result_listview);
	}
	
	private void initData() {
		// InfoSearch only opens this screen with a non-null list, so addAll receives an actual
		// list. An empty one hides the list and the suggestion header.
		ArrayList<HashMap<String, String>> searchResult = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("search_result");
		suggestList.addAll(searchResult);
		if(suggestList.size() == 0){
			suggestListView.setVisibility(View.GONE);
			allSpeakLayout.setVisibility(View.GONE);
			toastShort("暂无数据");
		}else{
			suggestListView.setVisibility(View.VISIBLE);
			allSpeakLayout.setVisibility(View.VISIBLE);
		}
		suggestListAdapter = new UserBaseListViewAdapter<HashMap<String, String>>(true, this, suggestList, R.layout.info_item_search_no_result_list, suggestListView) {
			
			@Override
			public UserBaseListViewAdapter.ViewHolder<HashMap<String, String>> createViewHolderFor(View convertView){
				return new SuggestInfoViewHolder(activity, convertView);
			}
		};
		suggestListAdapter.setBaseListListener(new UserBaseListViewAdapter.UserBaseListListener<HashMap<String,String>>() {
			
			@Override
			public void OnItemClickListener(HashMap<String, String> data, int position) {
				
			}
			
			@Override
			public void GetDataForItem() {
				if(!isLoadAll) {
					suggestListAdapter.showListLoading();
					startRequestTask();
				}
			}
		});
		// The footer spinner starts hidden; it is shown only while a page request is running.
		suggestListAdapter.hideListLoading();
		suggestListView.setAdapter(suggestListAdapter);
	}
	
	private void startRequestTask() {
		// A running fetch is cancelled before a new one starts, so two pages cannot be appended at
		// once.
		if(suggestInfoRequestTask != null && suggestInfoRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
			suggestInfoRequestTask.cancel(true);
		}
		suggestInfoRequestTask = new SuggestInfoRequestTask();
		suggestInfoRequestTask.execute();
	}
	
	class SuggestInfoRequestTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// The offset is the number of items already shown, so with 3 initial items the request
			// is ("3", "10").
			return InfoAction.GetSearchFeedBackInfoList(keyWord,""+suggestList.size(),"10");
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			suggestListAdapter.hideListLoading();
			handlerRequestResult(result);
		}
	}
	
	public void handlerRequestResult(ArrayList<HashMap<String, String>> result) {
		if(result == null ) {
			toastShort("获取信息失败");
		} else {
			if(result.size() == 0) {
				isLoadAll = true;
			} else {
				isLoadAll = false;
				// The header is made visible again because initData hides it when the initial list
				// was empty.
				allSpeakLayout.setVisibility(View.VISIBLE);
				suggestList.addAll(result);
				suggestListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public class SuggestInfoViewHolder extends UserBaseViewHolder<HashMap<String, String>> {

		private TextView suggestContent;
		private TextView userName;
		private String imgUrl;
		private int position;
		private ImageView infoImgView;
		private boolean userSex = true;
		public SuggestInfoViewHolder(Context context, View view) {
			super(context, view);
		}
		
		@Override
		protected void initViewHolder(View view) {
			infoImgView = (ImageView) view.findViewById(R.id.img_info_img);
			userName = (TextView) view.findViewById(R.id.suggest_user_name);
			suggestContent = (TextView) view.findViewById(R.id.suggest_content);
		}
		
		@Override
		public void updateViewFor(HashMap<String, String> item, int position) {
			this.position = position;
			// Names are masked to their first character plus "*", so "abc" shows as "a*". The
			// nickname is preferred over uname, and if both are empty or absent the raw uname
			// value is set unchanged.
			if(item.get("nickname") != null && !"".equals(item.get("nickname"))){
				userName.setText(item.get("nickname").charAt(0) + "*");
			}else if(item.get("uname") != null && !"".equals(item.get("uname"))){
				userName.setText(item.get("uname").charAt(0) + "*");
			}else{
				userName.setText(item.get("uname"));
			}
			// Absent or "0" gender gives true; any other value gives false.
			if(item.get("gender") != null && !"0".equals(item.get("gender"))){
				userSex = false;
			}else{
				userSex = true;
			}
			suggestContent.setText(item.get("msg"));
			imgUrl = item.get("avatar");
			// The default-avatar address is blanked, so getImageUrl returns an empty string for
			// users without their own picture.
			if("http://image.app.example/image/application/defaulthead/48px.jpg".equals(imgUrl)) {
				imgUrl = "";
        	}
		}
		
		@Override
		public int getPosition() {
			return position;
		}
		
		@Override
		public String getImageUrl() {
			return imgUrl;
		}
		
		@Override
		public ImageView getImageView() {
			return infoImgView;
		}
		
		@Override
		public boolean getUserSex() {
			return userSex;
		}
	}
}
