/*
 * Shows a list of search results handed over by the launching Intent and pages in more results
 * from the server as the list asks for them. initView reads the "keyword" extra and initData reads
 * the "search_result" extra. initData fills infoList and wires an adapter: tapping a row opens
 * InfoDetail, and a request for more rows starts an InfoSearchRequestTask. The task fetches the
 * next page using infoList.size() as the offset and "10" as the page size. handlerRequestResult
 * then appends the new rows, or sets isLoadAll once an empty page comes back. InfoSearchViewHolder
 * binds each row map's keys to the row's views.
 */
package com.zalnelix.phone.android.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.info.action.InfoAction;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListViewAdapter;
import com.zalnelix.phone.android.pubblico.common.BaseViewHolder;
import com.zalnelix.phone.android.pubblico.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoSearchResult extends BaseActivity {

    /**
     * Holds every row shown so far. Its size is also the offset for the next page request, so rows
     * must only ever be appended, never removed or reordered.
     */
    private ArrayList<HashMap<String, String>> infoList = new ArrayList<HashMap<String, String>>();
    private BaseListViewAdapter<HashMap<String, String>> infoListAdapter;
    private InfoSearchRequestTask infoSearchRequestTask = null;
    private ListView infoListView;
    private String keyWord;
    /**
     * Set to true once the server answers with an empty page, which stops further requests from
     * GetDataForItem. Any non-empty page sets it back to false.
     */
    private boolean isLoadAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity_search_result);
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
        infoListView = (ListView) findViewById(R.id.layout_info_search_result_listview);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The caller must put a serialized list under "search_result", because it is passed
        // straight to addAll.
        ArrayList<HashMap<String, String>> searchResult = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("search_result");
        infoList.addAll(searchResult);
        // An empty first result hides the list and shows a toast. The adapter is still built
        // below, so later code can rely on infoListAdapter being set.
        if (infoList.size() == 0) {

            infoListView.setVisibility(View.GONE);
            toastShort("暂无数据");
        } else {

            infoListView.setVisibility(View.VISIBLE);
        }
        infoListAdapter = new BaseListViewAdapter<HashMap<String, String>>(true, this, infoList, R.layout.info_item_result_list, infoListView) {
            @Override
            public ViewHolder<HashMap<String, String>> createViewHolderFor(View convertView) {
                return new InfoSearchViewHolder(activity, convertView);
            }
        };
        infoListAdapter.setBaseListListener(new BaseListViewAdapter.BaseListListener<HashMap<String, String>>() {

            @Override
            public void OnItemClickListener(HashMap<String, String> data) {

                // InfoDetail gets the row's "id" and "type", and its title comes from the row's
                // "infoTitle" key.
                Intent openInfoDetailIntent = new Intent(activity, InfoDetail.class);
                openInfoDetailIntent.putExtra("id", data.get("id"));
                openInfoDetailIntent.putExtra("type", data.get("type"));
                openInfoDetailIntent.putExtra("title", data.get("infoTitle"));
                startActivity(openInfoDetailIntent);
            }

            @Override
            public void GetDataForItem() {
                // The adapter calls this when it wants more rows. Once isLoadAll is set, nothing
                // is requested and no loading footer is shown.
                if (!isLoadAll) {
                    infoListAdapter.showListLoading();
                    startRequestTask();
                }
            }
        });
        // Hidden at the start because the first page arrived with the Intent rather than from a
        // request.
        infoListAdapter.hideListLoading();
        infoListView.setAdapter(infoListAdapter);
    }

    private void startRequestTask() {
        // A still-running earlier request is cancelled before a new one starts. A cancelled
        // AsyncTask does not run onPostExecute, so only the newest task appends rows.
        if (infoSearchRequestTask != null && infoSearchRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
            infoSearchRequestTask.cancel(true);
        }
        infoSearchRequestTask = new InfoSearchRequestTask();
        infoSearchRequestTask.execute();
    }

    class InfoSearchRequestTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            // Example: with 10 rows already loaded, this asks for offset "10" and count "10",
            // which are rows 11 to 20.
            return InfoAction.GetSearchResultInfoList(keyWord, infoList.size() + "", "10");
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // The footer is hidden whether or not the fetch succeeded.
            infoListAdapter.hideListLoading();
            handlerRequestResult(result);
        }
    }

    public void handlerRequestResult(ArrayList<HashMap<String, String>> result) {
        // A null result means the request failed. isLoadAll is left unchanged, so the next request
        // for more rows tries again.
        if (result == null) {
            toastShort("获取反馈信息失败");
        } else if (result.size() == 0) {
            isLoadAll = true;
        } else {
            isLoadAll = false;
            infoList.addAll(result);
            infoListAdapter.notifyDataSetChanged();
        }
    }

    public class InfoSearchViewHolder extends BaseViewHolder<HashMap<String, String>> {
        private int position;
        private String imgUrl;

        private ImageView imgInfoFlag;
        private ImageView infoImgView;
        private TextView infoTitle, infoContent, infoComment;

        public InfoSearchViewHolder(Context context, View convertView) {
            super(context, convertView);
        }

        @Override
        protected void initViewHolder(View convertView) {

            imgInfoFlag = (ImageView) convertView.findViewById(R.id.img_info_flag);
            infoImgView = (ImageView) convertView.findViewById(R.id.img_info_img);
            infoTitle = (TextView) convertView.findViewById(R.id.txt_name);
            infoContent = (TextView) convertView.findViewById(R.id.txt_intro);
            infoComment = (TextView) convertView.findViewById(R.id.txt_comment);
        }

        @Override
        public void updateViewFor(HashMap<String, String> item, int position) {
            // Kept so that getPosition can report which row this holder currently shows.
            this.position = position;

            infoTitle.setText(item.get("infoTitle"));
            if (item.get("infoContent") != null) {
                // The content is parsed as HTML, so markup in "infoContent" is rendered rather
                // than shown as plain text.
                infoContent.setText(Html.fromHtml(item.get("infoContent")));
            } else {
                infoContent.setText("");
            }

            // A missing count shows "0评论". Otherwise the raw value is prefixed, so "5" becomes
            // "5评论".
            if (item.get("infoCommentCount") == null) {
                infoComment.setText("0评论");
            } else {
                infoComment.setText(item.get("infoCommentCount") + "评论");
            }

            // If both "xin" and "you" are "1", "xin" wins and only the new badge is shown. If
            // neither is "1", the badge is hidden.
            if ("1".equals(item.get("xin"))) {
                imgInfoFlag.setImageResource(R.drawable.pubblico_home_info_new);
                imgInfoFlag.setVisibility(View.VISIBLE);
            } else if ("1".equals(item.get("you"))) {
                imgInfoFlag.setImageResource(R.drawable.pubblico_home_info_you);
                imgInfoFlag.setVisibility(View.VISIBLE);
            } else {
                imgInfoFlag.setVisibility(View.GONE);
            }

            // Only the small-image URL from AppUtil is stored here. getImageUrl and getImageView
            // hand the URL and target view to the base holder, and this holder does not load the
            // image itself.
            imgUrl = AppUtil.getSmallImgUrl(item.get("imgUrl"));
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
    }
}
