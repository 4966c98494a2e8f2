/*
 * Lists the user's comments to doctors in a pull-to-refresh list, paged with start and row against
 * the my-comment-list endpoint. queryType records whether a request is the first load, a pull-down
 * refresh or a pull-up load. The first load and refreshes replace messageLists, while pull-up
 * appends the next page. Each list entry is a group of MyMessageBean, and the adapter shows the
 * doctor name and comment text of the group's first bean. Clicking an item only shows a toast with
 * its position.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.bean.MyMessageBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLiuyanActivity extends BaseActivity {

    @ViewInject(R.id.lv_liuyan)
    private PullToRefreshListView lv_liuyan;

    /**
     * The adapter holds this same list instance, so changing it and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private ArrayList<ArrayList<MyMessageBean>> messageLists = new ArrayList<>();
    private MyMessageAdapter myMessageAdapter;
    /**
     * A single field is reused by every getView call and always points at the holder of the row
     * currently being bound.
     */
    private ViewHolder viewHolder;
    // 0: 首次加载, 1: 下拉刷新, 2: 上拉加载
    private int queryType = 0;
    /**
     * The paging offset starts at 0. It advances by row only after a non-empty page and resets to
     * 0 on pull-down.
     */
    private int start = 0;
    private int row = 10;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_liuyan);
        ViewUtils.inject(this);
        initView();
    }

    public void initView() {
        setTitle(R.string.mymessage);
        initTitleBackView();
        init();
        queryMyMessageList();
    }

    public void init() {
        myMessageAdapter = new MyMessageAdapter(messageLists);
        lv_liuyan.setAdapter(myMessageAdapter);

        // BOTH enables pull-down refresh and pull-up loading on the same list.
        lv_liuyan.setMode(PullToRefreshBase.Mode.BOTH);
        lv_liuyan.getRefreshableView().setCacheColorHint(0);
        lv_liuyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions from the refreshable list are shifted by one, so position 1 maps to
                // messageLists index 0.
                ArrayList<MyMessageBean> list = messageLists.get(position - 1);
                toastShort("跳转页 + " + position);
            }
        });
        lv_liuyan.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("下拉刷新");
                queryType = 1;
                start = 0;
                queryMyMessageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("上拉加载");
                queryType = 2;
                // Pull-up keeps the current start, so the request fetches the page after the rows
                // already loaded.
                queryMyMessageList();
            }
        });
        initPullToRefreshListViewHeader(lv_liuyan);
        initPullToRefreshListViewFooter(lv_liuyan);
    }

    private void queryMyMessageList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("row", "" + row);
        params.addBodyParameter("user_id", uid);
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://app.example:52106/public/index.php/api/doctor/my-comment-list");
        try {
            // The same parameters are appended to the URL as a query string and also passed to
            // send.
            url += "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("MY_MESSAGE_LIST:" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // queryType is never set back to 0, so the full-screen loading layout appears only
                // on the first load.
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh indicator is stopped before parsing, whatever the outcome.
                lv_liuyan.onRefreshComplete();
                dismissLoadingLayout();
                ArrayList<ArrayList<MyMessageBean>> tempList = jsonUtils.getMessageList(responseInfo.result);
                // If the response is not valid JSON or lacks these keys, code stays null. The else
                // branch then toasts the exception message.
                String code = null, message = null;
                try {
                    JSONObject jsons = new JSONObject(responseInfo.result);
                    code = jsons.getString("code");
                    message = jsons.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    message = e.getMessage();
                }

                if ("0".equals(code)) {// 如果code为0
                    if (tempList == null || tempList.isEmpty()) {
                        // An empty first load or refresh clears the list. An empty pull-up keeps
                        // the existing rows and only reports that no more data exists.
                        if (queryType == 0 || queryType == 1) {
                            messageLists.clear();
                            myMessageAdapter.notifyDataSetChanged();
                            toastShort(R.string.message_loading_no_data);
                        } else {
                            toastShort(R.string.loading_no_more);
                        }
                    } else {
                        if (queryType == 0 || queryType == 1) {
                            messageLists.clear();
                        }
                        // For example, with row 10 the first non-empty page moves start from 0 to
                        // 10, and the next pull-up then requests start=10.
                        start += row;
                        messageLists.addAll(tempList);
                        myMessageAdapter.notifyDataSetChanged();
                    }
                } else {
                    toastLong(message);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request only ends the refresh and loading states. start and
                // messageLists are left unchanged.
                lv_liuyan.onRefreshComplete();
                dismissLoadingLayout();
            }
        });
    }


    class MyMessageAdapter extends BaseAdapter {
        ArrayList<ArrayList<MyMessageBean>> list;

        public MyMessageAdapter(ArrayList<ArrayList<MyMessageBean>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArrayList<MyMessageBean> myMessageBeans = list.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // The row is inflated without a parent, and the holder is stored as the view's tag
                // so recycled rows skip the findViewById lookups.
                convertView = mInflater.inflate(R.layout.my_liuyan_item, null);
                viewHolder.tv_message_docName = (TextView) convertView.findViewById(R.id.tv_message_docName);
                viewHolder.tv_message_reply_one = (TextView) convertView.findViewById(R.id.tv_message_reply_one);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each group must hold at least one bean, since only its first element is read for
            // both text fields.
            viewHolder.tv_message_docName.setText(myMessageBeans.get(0).true_name);

            viewHolder.tv_message_reply_one.setText(myMessageBeans.get(0).comment_content);

            return convertView;
        }
    }


    class ViewHolder {
        TextView tv_message_docName;
        TextView tv_message_reply_one;
    }
}
