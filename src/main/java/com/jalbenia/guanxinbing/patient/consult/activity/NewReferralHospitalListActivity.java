/*
 * Shows a paged, pull-to-refresh list of hospitals with hos_type "1", fetched from the hospital
 * list API for the doctor passed in the launching Intent. onCreate calls init, which reads the
 * consultation details from the Intent and builds a NewHospitalAdapter over hospitalBeans, and
 * then runs the first queryHospitalList. Each query sends start, row, the doctor's id and the
 * optional filters as a GET query string. Its callback uses queryType to decide whether the page
 * replaces or extends hospitalBeans, and advances start after each non-empty page. init must run
 * before the first query, because the request reads expertBean.doc_id.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.adapter.NewHospitalAdapter;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalResponse;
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

/**  
 * @ClassName: NewReferralHospitalListActivity   
 * @Description: 转诊
 */
public class NewReferralHospitalListActivity extends BaseActivity {
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;

    private NewHospitalAdapter adapter;
    /**
     * The adapter holds this same list instance. The callback only clears or extends it in place
     * and then notifies the adapter, so the field is never reassigned.
     */
    private ArrayList<HospitalBean> hospitalBeans = new ArrayList<HospitalBean>();

    private DoctorNewBean expertBean;
    private String scheduleSelected;
    private String sch_id;
    private int type;               //问诊咨询类型
    private String price;


    /**
     * Set before each request and read inside its callback. Only 0 shows the full-screen loading
     * layout. 0 and 1 replace the list or show full-screen error layouts. 2 appends, or only
     * toasts.
     */
    private int queryType = 0;      //0.进入页面执行该查询,显示正在加载  1.下拉触发 显示最新  2.上拉触发 显示更多
    private String area_id;         //地区id 
    /**
     * Reset to 0 on pull-down and advanced by row after each page that returns items. After a
     * successful initial load, the first pull-up therefore asks for start=10.
     */
    private int start = 0;          //起始位置
    private int row = 10;           //每次查询条数

    /**
     * [医院类型]
     */
    private String hos_type = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_hospital_list_layout);
        ViewUtils.inject(this);
        setTitle(R.string.referral_hospital);
        initTitleBackView();

        // init has to come first because it creates the adapter and loads expertBean, which
        // queryHospitalList dereferences. queryType is still 0 here, so this first load shows the
        // loading layout.
        init();
        queryHospitalList();

    }

    /**
     * @methodsName: init
     * @description: 初始化
     */
    private void init() {
        Intent gIntent = getIntent();

        expertBean = (DoctorNewBean) gIntent.getSerializableExtra("expertBean");
        scheduleSelected = gIntent.getStringExtra("scheduleSelected");
        sch_id = gIntent.getStringExtra("sch_id");
        type = gIntent.getIntExtra("type", -1);
        price = gIntent.getStringExtra("price");


        adapter = new NewHospitalAdapter(this, mInflater, hospitalBeans, expertBean, scheduleSelected, sch_id, type, price);
        listView.setAdapter(adapter);

        // BOTH enables pull-down, which reloads from offset 0, and pull-up, which asks for the
        // next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setCacheColorHint(0);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 1;
                start = 0;
                queryHospitalList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 2;
                // start is not reset, so the request continues from the offset left by the last
                // successful page.
                queryHospitalList();
            }
        });
        initPullToRefreshListViewHeader(listView);
        initPullToRefreshListViewFooter(listView);

    }

    /**
     * @methodsName: queryHospitalList
     * @description: 查询转诊医院
     */
    private void queryHospitalList() {
        // The parameters are gathered as a form entity only so they can be serialized into the URL
        // below. The request itself is a GET.
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("row", "" + row);
        params.addBodyParameter("transfer_doc_id", expertBean.doc_id);
        if (area_id != null) {
            params.addBodyParameter("area_id", area_id);
        }
        if (hos_type != null) {
            params.addBodyParameter("hos_type", hos_type);
        }
        /** api/hospital/list **/
        String url = "http://api.host.example:52106/public/index.php/api/hospital/list";
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        try {
            // The form-encoded fields are appended after '&' as further query fields. If
            // serializing fails, the request goes out without paging or filter fields.
            url += "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtils.d("HOSPITAL_LIST:" + url.split("\\?")[0]); // the query carries the session key
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Pull gestures already show the list's own refresh indicator, so only the initial
                // load covers the screen.
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both the success and failure paths stop the refresh indicator and hide the
                // loading layout before anything else.
                listView.onRefreshComplete();
                dismissLoadingLayout();

                HospitalResponse hospitalResponse = jsonUtils.parseHospitalResponse(responseInfo.result);

                if (hospitalResponse.code.equals("0")) {
                    if (hospitalResponse.hospitalBeans == null || hospitalResponse.hospitalBeans.isEmpty()) {
                        // An empty first load or pull-down shows an empty-state layout. An empty
                        // pull-up only toasts and keeps the rows already shown.
                        if (queryType == 0 || queryType == 1) {
                            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦!", null);
                        } else {
                            toastShort(R.string.loading_no_more);
                        }
                    } else {
                        if (queryType == 0 || queryType == 1) {
                            hospitalBeans.clear();
                        }
                        // start grows by the requested page size, not by the count received. A
                        // short page of 4 items still moves start from 10 to 20.
                        start += row;

                        hospitalBeans.addAll(hospitalResponse.hospitalBeans);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-"0" code shows a retry layout only for the initial load or pull-down.
                    // Retrying reuses the current queryType and start.
                    if (queryType == 0 || queryType == 1) {
                        showErrorLayout(R.drawable.icon_error4, getString(R.string.common_loading_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissErrorLayout();
                                queryHospitalList();
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                listView.onRefreshComplete();
                dismissLoadingLayout();

                // A failed pull-up is silent apart from stopping the refresh indicator. The user
                // can simply pull again with the same start.
                if (queryType == 0 || queryType == 1) {
                    showNetOrSystemErrorLayout(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissErrorLayout();
                            queryHospitalList();
                        }
                    });
                }
            }
        });

    }

}
