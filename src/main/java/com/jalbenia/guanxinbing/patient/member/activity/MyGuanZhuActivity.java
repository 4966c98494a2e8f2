/*
 * Lists the doctors the current user follows, one page of row entries at a time, in a
 * pull-to-refresh list. Tapping an entry opens that doctor's detail screen. onResume resets paging
 * and loads the first page, pull-down reloads from the start and pull-up fetches the next page.
 * All three go through getMyGuanZhuList, which reads queryType to decide whether to show the
 * loading layout and whether to replace or append to doctorBeans. DoctorAdapter renders
 * doctorBeans from each entry's doc_info.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.DoctorDetailNewActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.member.bean.MyGuanZhuBean;
import com.jalbenia.guanxinbing.patient.member.bean.MyGuanZhuResponse;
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

public class MyGuanZhuActivity extends BaseActivity {

    @ViewInject(R.id.lv_myGuanZhu)
    private PullToRefreshListView listView;
    private DoctorAdapter adapter;

    /**
     * 0 means a fresh load from onResume, 1 a pull-down refresh and 2 a pull-up for more. It is
     * set before every request and read in the callbacks.
     */
    private int queryType = 0;
    /**
     * Offset of the next page to request. It advances by row only when a page comes back
     * non-empty.
     */
    private int start = 0;
    private int row = 10;
    private ArrayList<MyGuanZhuBean> doctorBeans = new ArrayList<MyGuanZhuBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_guanzhu_layout);
        ViewUtils.inject(this);
        setTitle("我的关注");
        initTitleBackView();
        init();
    }

    private void init() {
        adapter = new DoctorAdapter();
        listView.setAdapter(adapter);
        // BOTH enables pull-down (refresh) and pull-up (next page) on the same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's position is one more than the doctorBeans index, so position 1
                // opens the first followed doctor.
                MyGuanZhuActivity.this.startActivity(new Intent(MyGuanZhuActivity.this, DoctorDetailNewActivity.class).putExtra
                        ("doctorBean", doctorBeans.get(position - 1).doc_info));
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 1;
                // A refresh starts again from offset 0, so the result replaces the list instead of
                // appending to it.
                start = 0;
                getMyGuanZhuList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 2;
                // start is left as it is, so the request asks for the page after the ones already
                // shown.
                getMyGuanZhuList();
            }
        });
        initPullToRefreshListViewHeader(listView);
        initPullToRefreshListViewFooter(listView);
    }

    private void getMyGuanZhuList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("row", "" + row);
        params.addBodyParameter("user_id", uid);
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://app.clinic.example:52106/public/index.php/api/user/my-following-list");
        String query = "";
        try {
            // The form parameters are serialized with EntityUtils and appended after '&', so
            // start, row and user_id travel in the GET query. If serialization throws, the URL is
            // sent without them.
            query = EntityUtils.toString(params.getEntity());
            url += "&" + query;
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询我的关注列表：" + query);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Only the fresh load shows the full-screen loading layout; refreshes rely on the
                // list's own pull indicator.
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.d("getMyGuanZhuList：" + responseInfo.result);
                if (!checkLoginStatus(MyGuanZhuActivity.this, responseInfo.result)) {
                    return;
                }
                listView.onRefreshComplete();
                dismissLoadingLayout();
                MyGuanZhuResponse response = jsonUtils.parseMyGuanZhuResponse(responseInfo.result);
                // On an empty page, a fresh load or refresh clears the list and shows the
                // empty-state layout, while a pull-up only shows a no-more toast.
                if (response.code.equals("0")) {
                    if (response.GuanZhuList == null || response.GuanZhuList.isEmpty()) {
                        if (queryType == 0 || queryType == 1) {
                            doctorBeans.clear();
                            adapter.notifyDataSetChanged();
                            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                        } else {
                            toastShort(R.string.loading_no_more);
                        }
                        return;
                    }
                    if (queryType == 0 || queryType == 1) {
                        doctorBeans.clear();
                    }
                    // For example, a first load with start 0 and row 10 that returns entries moves
                    // start to 10, and the next pull-up requests offset 10.
                    start += row;
                    doctorBeans.addAll(response.GuanZhuList);
                    adapter.notifyDataSetChanged();
                } else {
                    toastLong(response.message);
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // The pull indicator and loading layout are closed before the error layout
                // appears; its click retries with the current start and queryType.
                listView.onRefreshComplete();
                dismissLoadingLayout();
                LogUtils.d("getMyGuanZhuList fail：" + message);
                showErrorLayout(-1, "网络不给力，请重试!", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMyGuanZhuList();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here makes every return to the screen reload from the first page. This is also
        // where the first load happens, since onCreate does not fetch.
        start = 0;
        queryType = 0;
        getMyGuanZhuList();
    }

    public class DoctorAdapter extends BaseAdapter {
        /**
         * Scratch reference reassigned on each getView call, either newly built or taken from the
         * recycled view's tag.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return doctorBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DoctorNewBean doctorBean = doctorBeans.get(position).doc_info;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.doctor_list_item_new, null);
                viewHolder.ivCardPic = (ImageView) convertView.findViewById(R.id.ivCardPic);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvJobTitle = (TextView) convertView.findViewById(R.id.tvJobTitle);
                viewHolder.tvHospitalName = (TextView) convertView.findViewById(R.id.tvHospitalName);
                viewHolder.tvGoodAt = (TextView) convertView.findViewById(R.id.tvGoodAt);
                viewHolder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
                viewHolder.btnScores = (Button) convertView.findViewById(R.id.btn_evaluate_scores);
                viewHolder.tvLine = (TextView) convertView.findViewById(R.id.tv_line);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the last '/' segment of doc_pic is kept. For example, "a/b/c.jpg" gives
            // "c.jpg", which is joined to the fixed image host plus a fixed suffix. An empty
            // doc_pic displays an empty URI instead.
            if (!"".equals(doctorBean.doc_pic)) {
                String[] imageUrlBodies = doctorBean.doc_pic.split("/");
                String smallImageUrl = "http://img.clinic.example/" + imageUrlBodies[imageUrlBodies.length - 1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
                bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);
            } else {
                bitmapUtils.display(viewHolder.ivCardPic, "");
            }
            viewHolder.tvName.setText(doctorBean.true_name);
            viewHolder.tvJobTitle.setText(doctorBean.job_title);
            viewHolder.tvHospitalName.setText(doctorBean.hos_name);
            viewHolder.tvGoodAt.setText(doctorBean.good_at);
            viewHolder.tvDepartment.setText(doctorBean.department);
            // The scores button and divider from the shared item layout are hidden in this list.
            viewHolder.btnScores.setVisibility(View.GONE);
            viewHolder.tvLine.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            ImageView ivCardPic;
            TextView tvName;
            TextView tvJobTitle;
            TextView tvHospitalName;
            TextView tvGoodAt;
            TextView tvDepartment;
            TextView tvLine;
            Button btnScores;
        }
    }
}
