/*
 * Shows a search box and a grid of suggested question keywords fetched from the server, and opens
 * OnlineAskSearchResultActivity with either the typed text or a tapped keyword as the "content"
 * extra. onCreate sends the keyword request before initView creates the adapter; the response
 * callback runs later and uses that adapter. The adapter, the grid click handler and the response
 * callback all read the shared queKeyList field, so replacing the list and calling
 * notifyDataSetChanged refreshes the grid. A failed request shows an error layout whose click
 * hides it and sends the request again.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.bean.QuestionKeyBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class OnLineAskSearchActivity extends BaseActivity{
	@ViewInject(R.id.et_askSearch)
    private EditText edContent;
	@ViewInject(R.id.btn_askSearch)
    private ImageView btnAskSearch;
	@ViewInject(R.id.gv_askQuestion)
	private GridView gvAskQuestion;
	private QuestionKeyAdapter keyAdapter;
	/**
	 * Starts empty, so the grid shows zero cells until a non-empty keyword response replaces this
	 * whole list.
	 */
	private ArrayList<QuestionKeyBean> queKeyList=new ArrayList<QuestionKeyBean>();
	private String content;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_ask_search_layout);
        ViewUtils.inject(this); 
        setTitle("在线问答");
        initTitleBackView();
        queryQuestionKey();
        initView();
		
	}
	private void initView() {
		keyAdapter=new QuestionKeyAdapter();
		gvAskQuestion.setAdapter(keyAdapter);
		btnAskSearch.setOnClickListener(new View.OnClickListener() {// 搜索
			@Override
			public void onClick(View v) {
				// Only the exact empty string is rejected, so text made only of spaces is still
				// sent to the result screen.
				content=edContent.getText().toString();
				if(null==content||content.equals("")){
					toastShort("请输入要搜索的内容");
				}else{
					Intent intent=new Intent(OnLineAskSearchActivity.this,OnlineAskSearchResultActivity.class);
					intent.putExtra("content", content);
					startActivity(intent);
				}
			}
		});
		gvAskQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same queKeyList the adapter draws from, so the tapped
				// cell and the keyword sent always match.
				QuestionKeyBean keyBean=queKeyList.get(position);
				// Puts the keyword into the search box too, then launches the result screen with
				// the same "content" extra the search button uses.
				edContent.setText(keyBean.name);
				Intent intent=new Intent(OnLineAskSearchActivity.this,OnlineAskSearchResultActivity.class);
				intent.putExtra("content", keyBean.name);
				startActivity(intent);
				
			}
		});
	}
	private void queryQuestionKey(){
        // GET request with no body; the session and version data come only from
        // addUrlVersionSessionKey.
        String url=CommonUtil.getAgency().addUrlVersionSessionKey(this,
        		"http://app.example:52106/public/index.php/api/common/search-question-key");
        LogUtils.d("问题搜索："+url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The retry listener hides the error layout and calls this method again, so each
                // failure can start a fresh request.
                showNetOrSystemErrorLayout(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissErrorLayout();
                        queryQuestionKey();
                    }

                });
            }

            @Override
            public void onSuccess(ResponseInfo<String> respInfo) {
            	LogUtils.d("问题搜索关键字结果："+respInfo.result);
               // A null or empty body leaves the previous keyword list and grid as they were.
               if(respInfo.result!=null&&!respInfo.result.equals("")){
            	   // Assigns a new list rather than adding to the old one; the adapter reads the
            	   // field on every call, so it sees the new list.
            	   queKeyList=jsonUtils.parseQuestionKey(respInfo.result);
            	   keyAdapter.notifyDataSetChanged();
               }
            }

        });
		
	}
    class QuestionKeyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return queKeyList.size();
        }

        @Override
        public Object getItem(int position) {
            return queKeyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	QuestionKeyBean bean=queKeyList.get(position);
            ViewHolder vh;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.question_key_item, null);
                vh.tvQuestionKeyName=(TextView) convertView.findViewById(R.id.tv_questionKey_item);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tvQuestionKeyName.setText(bean.name);
            
            
            
            return convertView;
        }

        class ViewHolder {
        	TextView tvQuestionKeyName;
        }
    }

}
