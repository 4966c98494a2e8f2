/*
 * Lists hospitals with hos_type "2" with paging, pull-to-refresh, a keyword search and a link to a
 * full list screen, and sends the user's position when one is known. When AppData holds
 * coordinates, init first calls locationConvert, which sends them to Baidu's coordinate conversion
 * service. It stores the decoded latitude and longitude and then runs queryHospitalList; without
 * coordinates the query runs at once. Searching, pulling and retries all go through
 * queryHospitalList, which shares start, queryType and search_key with its callback. A receiver
 * registered in onCreate and unregistered in onDestroy closes the screen on a "Finish" broadcast.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.util.EncryptUtils;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.AppData;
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
import org.json.JSONException;
import org.json.JSONObject;

/**  
 * @Description: 远程会诊  
 */
public class NewRemoteHospitalActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;
    @ViewInject(R.id.btnSearch)
    private Button btnSearch;
    @ViewInject(R.id.etSearch)
    private EditText etSearch;
    @ViewInject(R.id.tvViewAll)
    private TextView tvViewAll;

    private NewHospitalAdapter adapter;
    private ArrayList<HospitalBean> hospitalBeans = new ArrayList<HospitalBean>();

    private DoctorNewBean expertBean;
    private String scheduleSelected;
    private String sch_id;
    private int type;               //问诊咨询类型
    private String price;


    private int queryType = 0;      //0.进入页面执行该查询,显示正在加载  1.下拉触发 显示最新  2.上拉触发 显示更多
    private String area_id;         //地区id 
    private int start = 0;          //起始位置
    private int row = 10;           //每次查询条数
    /**
     * Set only in locationConvert's success callback. While either is null, queryHospitalList
     * leaves out the pt field.
     */
    private String latitude, longitude; //经纬度

    /**
     * [医院类型]
     */
    private String hos_type = "2";

    /**
     * Null until a search is submitted. Once set, it is never cleared, so every later refresh,
     * page and retry stays filtered by it.
     */
    private String search_key;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_hospital_layout);
        ViewUtils.inject(this);
        setTitle("远程合作医院");
        initTitleBackView();

        init();
        // init runs before registration, so the receiver is active only after the first request
        // has been started.
        initBoardCast();
    }

    /**
     * 接收广播
     */
    private void initBoardCast() {
        IntentFilter intentFilter = new IntentFilter();
        // Any sender of this action closes the screen through the receiver below.
        intentFilter.addAction("Finish");
        registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (mNewNoticeBroadcastReceiver != null)
            unregisterReceiver(mNewNoticeBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * [创建广播]
     */
    private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Finish".equals(action)) {
                finish();
            }
        }
    };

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

        // With a known position, the first query waits for coordinate conversion; otherwise it is
        // sent immediately. The two adapter constructors differ only by the extra true argument,
        // which is passed when a position exists.
        if (AppData.latitude != null && AppData.longitude != null) {
            //获取坐标,并进行查询
            locationConvert(AppData.longitude, AppData.latitude);

            adapter = new NewHospitalAdapter(this, mInflater, hospitalBeans, true, expertBean, scheduleSelected, sch_id, type, price);
        } else {
            //直接进行查询
            queryHospitalList();

            adapter = new NewHospitalAdapter(this, mInflater, hospitalBeans, expertBean, scheduleSelected, sch_id, type, price);
        }
        listView.setAdapter(adapter);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setCacheColorHint(0);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 1;
                start = 0;
                // Pull-down restarts at offset 0 but keeps search_key and pt. It therefore
                // refreshes the current search rather than the unfiltered list.
                queryHospitalList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 2;
                // start is not reset, so the next page begins at the offset left by the last
                // non-empty page.
                queryHospitalList();
            }
        });
        initPullToRefreshListViewHeader(listView);
        initPullToRefreshListViewFooter(listView);

        btnSearch.setOnClickListener(this);
        tvViewAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.btnSearch:
                String key = etSearch.getText().toString();
                // An empty box only toasts. Any earlier search_key stays in effect for later
                // requests.
                if (key == null || key.equals("")) {
                    toastShort("请输入搜索内容");
                    return;
                } else {
                    // A search uses queryType 0 and offset 0, so it shows the loading layout and
                    // replaces the list instead of appending.
                    queryType = 0;
                    start = 0;
                    search_key = key;
                    // The keyboard is hidden before the request so the results and loading layout
                    // are not covered.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    queryHospitalList();
                }
                break;
            case R.id.tvViewAll:
                // Forwards the five values init read, under the same extra keys, so the full-list
                // screen can build its adapter the same way.
                intent = new Intent(NewRemoteHospitalActivity.this, NewAllRemoteHospitalActivity.class);
                intent.putExtra("expertBean", expertBean);
                intent.putExtra("scheduleSelected", scheduleSelected);
                intent.putExtra("sch_id", sch_id);
                intent.putExtra("type", type);
                intent.putExtra("price", price);
                startActivity(intent);
                break;


        }
    }

    /**
     * @methodsName: queryHospitalList
     * @description: 查询合作医院
     */
    private void queryHospitalList() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("row", "" + row);
        if (latitude != null && longitude != null) {
            // pt is sent as "latitude,longitude". This is the reverse of the x-then-y order that
            // locationConvert receives.
            params.addBodyParameter("pt", latitude + "," + longitude);
        }
        if (area_id != null) {
            params.addBodyParameter("area_id", area_id);
        }
        if (hos_type != null) {
            params.addBodyParameter("hos_type", hos_type);
        }
        if (search_key != null) {
            params.addBodyParameter("search_key", search_key);
        }
        /** api/hospital/list **/
        String url = "http://api.host.example:52106/public/index.php/api/hospital/list";
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        try {
            url += "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询远程会诊医院:" + url.split("\\?")[0]); // the query carries the session key
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listView.onRefreshComplete();
                dismissLoadingLayout();

                HospitalResponse hospitalResponse = jsonUtils.parseHospitalResponse(responseInfo.result);


                if (hospitalResponse.code.equals("0")) {
                    // Unlike the plain empty case, the list is cleared and the adapter notified
                    // first. A search with no hits therefore removes the previous rows behind the
                    // message.
                    if (hospitalResponse.hospitalBeans == null || hospitalResponse.hospitalBeans.isEmpty()) {
                        if (queryType == 0 || queryType == 1) {
                            hospitalBeans.clear();
                            adapter.notifyDataSetChanged();
                            showErrorLayout(R.drawable.icon_error3, "没有查询到医院", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissErrorLayout();
                                }
                            });
                        } else {
                            toastShort(R.string.loading_no_more);
                        }
                    } else {
                        if (queryType == 0 || queryType == 1) {
                            hospitalBeans.clear();
                        }
                        // start advances by row whatever the page's actual size, so 10 becomes 20
                        // even when only 3 hospitals arrive.
                        start += row;

                        hospitalBeans.addAll(hospitalResponse.hospitalBeans);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The retry layout appears only for the initial load, a search or a pull-down.
                    // It reruns the query with the same start, queryType and search_key.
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

                // A failed pull-up only stops the refresh indicator; pulling again repeats the
                // same offset.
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

    /**
     * [百度地图经纬度纠偏]
     * [请求解析出来的经纬度]
     */
    private void locationConvert(String AlongS, String AlatiS) {
        // LBS service
        String url = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x="
                + AlongS + "&y=" + AlatiS;
        LogUtils.d("经纬度纠偏：" + url);
        // The loading layout appears in onStart. queryHospitalList follows after a successful
        // reply with a body, after a JSON error and after a failure, so coordinates are optional
        // for the hospital query.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // The reply's x and y fields are Base64 text. Decoding them as UTF-8
                        // yields the longitude and latitude strings that queryHospitalList sends
                        // as pt.
                        String S_x = jsonUtils.getJsonStringByKey(jsonObject, "x");
                        String S_y = jsonUtils.getJsonStringByKey(jsonObject, "y");

                        longitude = EncryptUtils.base64Decode(S_x, "UTF-8");
                        latitude = EncryptUtils.base64Decode(S_y, "UTF-8");

                        LogUtils.d("经度：" + longitude);
                        LogUtils.d("纬度：" + latitude);
                        // queryType is still 0 here, so this query keeps the loading layout up and
                        // replaces the list.
                        queryHospitalList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // When the reply cannot be parsed, latitude and longitude stay null and
                        // the query runs without pt.
                        queryHospitalList();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The loading layout is hidden and then shown again at once by the query's
                // onStart, since queryType is 0.
                dismissLoadingLayout();
                queryHospitalList();
            }


            @Override
            public void onStart() {
                super.onStart();
                showLoadingLayout();
            }
        });
    }


}
