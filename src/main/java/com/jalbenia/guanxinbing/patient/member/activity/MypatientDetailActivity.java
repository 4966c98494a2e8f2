/*
 * Shows one patient's record: basic details at the top, three paged pull-to-refresh lists (cases,
 * review reports, follow-ups) and an ECG tab. onCreate reads the intent, requests the area tree
 * and sets up the lists. onResume then either loads only the case list, when fromTag is 2 and a
 * tapped case is returned to the caller, or reloads the details and all three lists. Each list
 * keeps its own start offset, while the shared queryType decides whether a page replaces its list
 * (0 or 1) or is appended (2). The area label comes from matching an area_id against
 * provinceAreaBeans, and the matched province and city index are handed to the edit screen.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.ILoadingLayout;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.MlnxManager;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.AreaBean;
import com.jalbenia.guanxinbing.patient.member.bean.BingLiDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.MyReportListBean;
import com.jalbenia.guanxinbing.patient.member.bean.MypatientDetailBean;
import com.jalbenia.guanxinbing.patient.member.bean.PatientBean;
import com.jalbenia.guanxinbing.patient.member.bean.SuifangListBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 档案详情
 */

public class MypatientDetailActivity extends BaseActivity {

    /**
     * Request code for the report detail screen. onActivityResult here acts only on
     * TONEWJIBENINFO_ACTION, so a result coming back under this code changes nothing on this
     * screen.
     */
    public static final int RESULT_FOR_REPORT = 11;// 查看复查报告ID
    public static final int RESULT_FOR_CASE = 12;// 查看复查病例ID

    /**
     * When this is 2, onResume, the case click handler and BingliAdapter switch to a case-only
     * mode in which a tapped case is returned as this screen's result. Any other value gets the
     * full record view.
     */
    private int fromTag;

    @ViewInject(R.id.tv_report)
    TextView tv_report;

    @ViewInject(R.id.lv_bingli)
    private PullToRefreshListView lv_bingli;

    @ViewInject(R.id.lv_fucha_report)
    private PullToRefreshListView lv_fucha_report;

    @ViewInject(R.id.lv_suifang_report)
    private PullToRefreshListView lv_suifang_report;

    @ViewInject(R.id.ll_ecg_data)
    private LinearLayout llEcgData;

    @ViewInject(R.id.fl_list)
    private FrameLayout flList;

    @ViewInject(R.id.tv_bingli)
    TextView tv_bingli;

    @ViewInject(R.id.tv_suifang)
    TextView tv_suifang;

    @ViewInject(R.id.tv_ecg_data)
    private TextView tvEcgData;

    @ViewInject(R.id.tv_area)
    TextView tv_area;

    @ViewInject(R.id.tv_huanzhe_name)
    TextView tv_huanzhe_name;

    @ViewInject(R.id.tv_sex)
    TextView tv_sex;

    @ViewInject(R.id.tv_huanzhe_bir)
    TextView tv_huanzhe_bir;

    @ViewInject(R.id.ib_add)
    ImageButton ib_add;

    @ViewInject(R.id.llError)
    LinearLayout llError;

    @ViewInject(R.id.llPatientInfo)
    LinearLayout llPatientInfo;

    /**
     * The province bean whose city list held the matching area_id. It is set by getArea,
     * getFuchaDetail and onActivityResult, and stays null until one of them finds a match. It is
     * passed with cityId to the edit screen.
     */
    AreaBean areabeanFouUpdate;
    /**
     * Set in onCreate to 65 dp in pixels through dp2px. At densityDpi 480 that is 65 × 3 = 195.
     */
    int imageWidth;

    ArrayList<BingLiDetailBean> caselist = new ArrayList<BingLiDetailBean>();// 复查病例列表
    ArrayList<MyReportListBean> reportlist = new ArrayList<MyReportListBean>();// 复查报告列表
    ArrayList<SuifangListBean> suifanglist = new ArrayList<SuifangListBean>();// 随访列表
    /**
     * Read from the intent under "PatientBean". initView uses it only to set the title, and skips
     * that when it is absent.
     */
    PatientBean plb;
    /**
     * Callers pass it on as "" + patient_id, which turns a null into the text "null" rather than a
     * null reference.
     */
    String patient_id;// 查询复查报告列表时必填参数
    /**
     * Filled from the details response. The report click handler forwards it to the report detail
     * screen.
     */
    String patient_name;
    /**
     * Starts as the intent's value and is replaced by the details response. getArea matches city
     * beans against it.
     */
    private String area_id;
    /**
     * Index of the matched city within areabeanFouUpdate.cityAreaBeans, held as text. A match on
     * the fourth city gives "3".
     */
    String cityId;
    /**
     * Set from the details response or from the edit screen's result. The ECG buttons do nothing
     * while it is null.
     */
    MypatientDetailBean mypatientdetailbean;
    /**
     * initMessagePop builds a new window on each plus-button click and stores it here.
     */
    PopupWindow message_pop;
    ReportAdapter reportadapter;
    SuifangAdapter suifangadapter;
    BingliAdapter bingliadapter;
    /**
     * Request code for the basic-info edit screen. onActivityResult only handles results carrying
     * this code.
     */
    final int TONEWJIBENINFO_ACTION = 138;
    /**
     * 当前查询方式 0-分段查询，1-下拉刷新，2-上拉加载
     */
    private int queryType = 0;
    /**
     * Paging offsets, one per list. Each non-empty page adds row to its list's offset, and
     * pull-down or onResume resets it to 0. Two pages of 10 cases leave caseStart at 20, so the
     * next pull-up asks for start=20.
     */
    private int caseStart = 0;
    private int reportStart = 0;
    private int suifangStart = 0;
    /**
     * Page size sent as the row parameter, and also the step each offset grows by after a
     * non-empty page.
     */
    private int row = 10;
    /**
     * 省份地区列表
     */
    private ArrayList<AreaBean> provinceAreaBeans = new ArrayList<AreaBean>();
    /**
     * 省份地区名称
     */
    private ArrayList<String> provinceAreaNames = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject must follow setContentView. It resolves the @ViewInject fields and
        // @OnClick handlers from the inflated layout, and every view field stays null before it
        // runs.
        setContentView(R.layout.mypatient_detail);
        ViewUtils.inject(this);
        Intent gIntent = getIntent();
        // 患者 1 、我的档案，2、首页我的社区
        fromTag = gIntent.getIntExtra("fromTag", 1);
        // May be null. Only the title in initView depends on it.
        plb = (PatientBean) gIntent.getSerializableExtra("PatientBean");
        patient_id = gIntent.getStringExtra("patient_id");

        // Kept so that getArea can label the area once the area list arrives, even before the
        // details response comes back.
        area_id = gIntent.getStringExtra("area_id");
        //重新查询地区
        queryAreaList();

        imageWidth = dp2px(this, 65);
        initView();
    }

    /**
     * Scans every province's city list for the city whose area_id equals the area_id field. For
     * the four listed municipalities the label shows only the city name; otherwise it joins the
     * province and city names. It also records the province bean and the city index for the edit
     * screen. The break leaves only the inner loop, so the remaining provinces are still scanned.
     * A null area_id field matches no city.
     */
    private void getArea() {
        for (int i = 0; i < provinceAreaBeans.size(); i++) {
            for (int j = 0; j < provinceAreaBeans.get(i).cityAreaBeans.size(); j++) {
                if (provinceAreaBeans.get(i).cityAreaBeans.get(j).area_id.equals(area_id)) {
                    // 直辖市
                    if ("北京".equals(provinceAreaBeans.get(i).area_name) || "上海".equals(provinceAreaBeans.get(i).area_name) || "重庆".equals(provinceAreaBeans.get(i).area_name) || "天津".equals(provinceAreaBeans.get(i).area_name)) {
                        Log.i("sysout", provinceAreaBeans.get(i).area_name
                                + "-----" + provinceAreaBeans.get(i).area_name);
                        tv_area.setText(""
                                + provinceAreaBeans.get(i).cityAreaBeans.get(j).area_name);
                    } else {
                        tv_area.setText(provinceAreaBeans.get(i).area_name
                                + provinceAreaBeans.get(i).cityAreaBeans
                                .get(j).area_name);
                    }
                    // Held together with cityId so UpdateJiBeninfo can preselect this province and
                    // city.
                    areabeanFouUpdate = provinceAreaBeans.get(i);
                    cityId = "" + j;
                    break;
                }
            }
        }

    }

    /**
     * 转换方法
     *
     * @param paramContext
     * @param paramInt
     * @return
     */
    public static int dp2px(Context paramContext, int paramInt) {
        // The factor is densityDpi / 160, and adding 0.5 before the int cast rounds to the nearest
        // pixel. For 65 dp at 240 dpi, 65 × 1.5 = 97.5, plus 0.5 gives 98.
        DisplayMetrics localDisplayMetrics = paramContext
                .getApplicationContext().getResources().getDisplayMetrics();
        int i = localDisplayMetrics.densityDpi;
        float f = i / 160.0F;
        return (int) (paramInt * f + 0.5F);
    }

    /**
     * Opens NewJibenInfoActivity in update mode with the current detail bean, the patient id, the
     * matched province and the city index. Its result comes back through onActivityResult under
     * TONEWJIBENINFO_ACTION. The bean and province may still be null if their responses have not
     * arrived.
     */
    @OnClick(2131428182)
    public void UpdateJiBeninfo(View v) {
        // 修改页面
        Intent tojibeninfo = new Intent(this, NewJibenInfoActivity.class);
        tojibeninfo.putExtra("mypatientdetailbean", mypatientdetailbean);
        tojibeninfo.putExtra("patient_id", "" + patient_id);
        tojibeninfo.putExtra("areabeanFouUpdate", areabeanFouUpdate);
        tojibeninfo.putExtra("cityId", cityId);// cityId
        tojibeninfo.putExtra("flag", "update");
        startActivityForResult(tojibeninfo, TONEWJIBENINFO_ACTION);
    }

    /**
     * 初始化地区信息
     */
    private void initAreaBeans() {
        // The cached list is replaced by a new empty list on the next line. Until queryAreaList
        // succeeds, the area matching in the detail and result handlers finds nothing.
        provinceAreaBeans = (ArrayList<AreaBean>) cacheManager
                .getObject("area_all");
        provinceAreaBeans = new ArrayList<AreaBean>();
        queryAreaList();
    }

    /**
     * 查询地区列表
     */
    private void queryAreaList() {
        // addUrlVersionSessionKey appends the app's version and session data before sending.
        String url = "http://app.example:52106/public/index.php/api/common/area-all-list";
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("查询地区列表请求：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // With no network, this shows llError and skips both super.onStart and the loading
                // dialog.
                if (!SystemUtils.isNetworkConnected(MypatientDetailActivity.this)) {
                    llError.setVisibility(View.VISIBLE);
                } else {
                    super.onStart();
                    showLoadingDialog("正在加载");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoadingDialog();
                ArrayList<AreaBean> areaBeanList = jsonUtils
                        .parseAreaResponse(responseInfo.result);
                // A null or empty parse result keeps the current lists and the cache as they are.
                if (areaBeanList != null && !areaBeanList.isEmpty()) {
                    // Both lists are cleared first so that a repeated request does not duplicate
                    // entries. The names list grows in the same order as the beans.
                    provinceAreaNames.clear();
                    provinceAreaBeans.clear();
                    for (AreaBean areaBean : areaBeanList) {
                        provinceAreaNames.add(areaBean.area_name);
                        provinceAreaBeans.add(areaBean);
                    }
                    // The lists must be filled before getArea runs, because it only reads
                    // provinceAreaBeans.
                    getArea();
                    // Stores the whole tree under "area_all", which is the key initAreaBeans
                    // reads.
                    cacheManager.putObject("area_all", areaBeanList);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingDialog();
                LogUtils.d("查询地区列表结果：" + msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the edit screen is handled. data is read without a null check, so
        // that result must carry an intent holding "MypatientDetailBean".
        if (requestCode == TONEWJIBENINFO_ACTION && resultCode == RESULT_OK) {
            mypatientdetailbean = (MypatientDetailBean) data.getSerializableExtra("MypatientDetailBean");
            LogUtils.d(mypatientdetailbean.patient_name + ",,,"
                    + mypatientdetailbean.patient_gender + ",,,,," + mypatientdetailbean.patient_age + ",,," + mypatientdetailbean.area_id);
            tv_huanzhe_name.setText(mypatientdetailbean.patient_name);
            // "1" shows as 男, and any other value as 女. This differs from getFuchaDetail, which
            // shows the raw gender value.
            if (mypatientdetailbean.patient_gender.equals("1")) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
            tv_huanzhe_bir.setText(mypatientdetailbean.patient_age);
            // Same matching as getArea, but against the returned bean's area_id. The area_id field
            // itself is left unchanged here.
            for (int i = 0; i < provinceAreaBeans.size(); i++) {
                for (int j = 0; j < provinceAreaBeans.get(i).cityAreaBeans
                        .size(); j++) {
                    LogUtils.d(" provinceAreaBeans.get(i)"
                            + provinceAreaBeans.get(i).cityAreaBeans.get(j).area_id);
                    if (provinceAreaBeans.get(i).cityAreaBeans.get(j).area_id
                            .equals("" + mypatientdetailbean.area_id)) {
                        // 直辖市
                        if ("北京".equals(provinceAreaBeans.get(i).area_name)
                                || "上海".equals(provinceAreaBeans.get(i).area_name)
                                || "重庆".equals(provinceAreaBeans.get(i).area_name)
                                || "天津".equals(provinceAreaBeans.get(i).area_name)) {
                            Log.i("sysout", provinceAreaBeans.get(i).area_name
                                    + "-----" + provinceAreaBeans.get(i).area_name);
                            tv_area.setText(""
                                    + provinceAreaBeans.get(i).cityAreaBeans.get(j).area_name);
                        } else {
                            tv_area.setText(provinceAreaBeans.get(i).area_name
                                    + provinceAreaBeans.get(i).cityAreaBeans.get(j).area_name);
                        }
                        // Updated so that a second edit starts from the newly chosen area.
                        areabeanFouUpdate = provinceAreaBeans.get(i);
                        cityId = "" + j;
                        LogUtils.d("find it !sucess");
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取病人基本信息
     *
     * @param patient_id
     */
    public void getFuchaDetail(final String patient_id) {
        String url = "http://app.example:52106/public/index.php/api/patient/patient-info?patient_id={0}";
        try {
            // A null id becomes an empty parameter; otherwise it is URL-encoded as UTF-8 and
            // placed into {0}.
            url = MessageFormat.format(url, patient_id == null ? "" : URLEncoder.encode(patient_id, "UTF-8"), "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        // A separate client with a 20 000 ms timeout. A cache expiry of 0 keeps a GET from being
        // answered with a stored response, so each resume sees fresh data.
        final HttpUtils http = new HttpUtils(20000);
        http.configDefaultHttpCacheExpiry(0);
        LogUtils.d("HUANZHEDETAIL" + url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // The retry button on the error layout calls this method again with the same
                // patient id.
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getFuchaDetail(patient_id);
                    }
                });
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The response is handled only when checkLoginStatus accepts it; otherwise the
                // loading dialog is not dismissed here.
                if (checkLoginStatus(MypatientDetailActivity.this, arg0.result)) {
                    dismissLoadingDialog();
                    if (arg0 != null) {
                        mypatientdetailbean = JsonUtils.parseMyPatienDetail(arg0.result);
                        if (mypatientdetailbean != null) {
                            // Replaces the intent's area_id so that a later getArea, run when the
                            // area list arrives, labels the same area as this handler does.
                            area_id = "" + mypatientdetailbean.area_id;
                            patient_name = mypatientdetailbean.patient_name;
                        }
                        if (mypatientdetailbean == null) {
                            // A parse result of null shows the shared layout with an empty-record
                            // message instead of details.
                            showErrorLayout(R.drawable.icon_smile, "您还没相应的信息呦...", null);
                        } else {
                            if (mypatientdetailbean != null) {
                                tv_huanzhe_name.setText(mypatientdetailbean.patient_name);
                                tv_sex.setText(mypatientdetailbean.patient_gender);
                                tv_huanzhe_bir.setText(mypatientdetailbean.patient_age);
                                // If the area list has not arrived yet, this loop runs zero times
                                // and getArea labels the area later. Whichever response comes last
                                // sets tv_area.
                                for (int i = 0; i < provinceAreaBeans.size(); i++) {
                                    for (int j = 0; j < provinceAreaBeans.get(i).cityAreaBeans
                                            .size(); j++) {
                                        if (provinceAreaBeans.get(i).cityAreaBeans
                                                .get(j).area_id
                                                .equals("" + mypatientdetailbean.area_id)) {
                                            // 直辖市
                                            if (!"北京".equals(provinceAreaBeans.get(i).area_name)
                                                    && !"上海".equals(provinceAreaBeans.get(i).area_name)
                                                    && !"重庆".equals(provinceAreaBeans.get(i).area_name)
                                                    && !"天津".equals(provinceAreaBeans.get(i).area_name)) {
                                                tv_area.setText(provinceAreaBeans.get(i).area_name
                                                        + provinceAreaBeans.get(i).cityAreaBeans
                                                        .get(j).area_name);
                                            } else {

                                                tv_area.setText(""
                                                        + provinceAreaBeans.get(i).cityAreaBeans.get(j).area_name);
                                            }
                                            areabeanFouUpdate = provinceAreaBeans.get(i);
                                            cityId = "" + j;
                                            break;

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 病例列表
     *
     * @param patient_id
     */
    public void getBingliList(final String patient_id) {
        // uid is filled into {0} and the two offsets into {2} and {3}. The URL also goes through
        // addUrlVersionSessionKey like the other requests.
        String url = "http://app.example:52106/public/index.php/api/case/case-list?user_id={0}&patient_id={1}&start={2}&row={3}";
        url = MessageFormat.format(url, uid, patient_id, caseStart, row, "");
        final HttpUtils http = new HttpUtils(20000);
        http.configDefaultHttpCacheExpiry(0);
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("caselisturl" + url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBingliList(patient_id);
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only a segmented load (0) covers the screen with the loading layout. Pull
                // gestures show the list's own indicator instead.
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (checkLoginStatus(MypatientDetailActivity.this, arg0.result)) {
                    // Ends the pull indicator whichever gesture started the request.
                    lv_bingli.onRefreshComplete();
                    dismissLoadingLayout();
                    // The error layout is shared by all tabs, so it is dismissed only when this
                    // list is the one on show.
                    if (lv_bingli.getVisibility() == View.VISIBLE) {
                        dismissErrorLayout();
                    }
                    if (arg0 != null) {
                        List<BingLiDetailBean> list = JsonUtils.parseMyCaseList(arg0.result);
                        LogUtils.d("list" + list);
                        // An empty page leaves caseStart unchanged. For a first load or a
                        // pull-down it shows the empty notice, but only when this list is visible;
                        // after a pull-up it shows a "no more" toast.
                        if (list == null || list.size() == 0) {
                            if (queryType == 0 || queryType == 1) {
                                if (lv_bingli.getVisibility() == View.VISIBLE) {
                                    showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                                }
                            } else {
                                toastShort(R.string.loading_no_more);
                            }
                        } else {
                            // A first load or pull-down replaces the list, and a pull-up appends.
                            // A pull-down getting 10 cases clears the list, sets caseStart to 10
                            // and shows those 10.
                            if (queryType == 0 || queryType == 1) {
                                caselist.clear();
                            }
                            caseStart += row;
                            caselist.addAll(list);
                            bingliadapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 复查报告列表
     *
     * @param patient_id
     */
    public void getReportList(final String patient_id) {
        // Same paging scheme as getBingliList, using reportStart and reportlist.
        String url = "http://app.example:52106/public/index.php/api/report/check-list?user_id={0}&patient_id={1}&start={2}&row={3}";
        url = MessageFormat.format(url, uid, patient_id, reportStart, row, "");
        final HttpUtils http = new HttpUtils(20000);
        http.configDefaultHttpCacheExpiry(0);
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("reporturl" + url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getReportList(patient_id);
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (checkLoginStatus(MypatientDetailActivity.this, arg0.result)) {
                    lv_fucha_report.onRefreshComplete();
                    dismissLoadingLayout();
                    if (lv_fucha_report.getVisibility() == View.VISIBLE) {
                        dismissErrorLayout();
                    }
                    if (arg0 != null) {
                        List<MyReportListBean> list = JsonUtils.parseReportList(arg0.result);
                        if (list == null || list.size() == 0) {
                            // Same empty-page rule as the case list. reportStart moves only when a
                            // page holds at least one report.
                            if (queryType == 0 || queryType == 1) {
                                if (lv_fucha_report.getVisibility() == View.VISIBLE) {
                                    showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                                }
                            } else {
                                toastShort(R.string.loading_no_more);
                            }
                        } else {
                            // queryType is shared by all three lists. A pull-up on another tab
                            // that starts while this request is in flight makes this response
                            // append instead of replace.
                            if (queryType == 0 || queryType == 1) {
                                reportlist.clear();
                            }
                            reportStart += row;
                            reportlist.addAll(list);
                            reportadapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 随访列表
     *
     * @param patient_id
     */
    public void getSuifangList(final String patient_id) {
        // Same paging scheme as getBingliList, using suifangStart and suifanglist.
        String url = "http://app.example:52106/public/index.php/api/report/interview-list?user_id={0}&patient_id={1}&start={2}&row={3}";
        url = MessageFormat.format(url, uid, patient_id, suifangStart, row, "");
        final HttpUtils http = new HttpUtils(20000);
        http.configDefaultHttpCacheExpiry(0);
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("suifanglist" + url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSuifangList(patient_id);
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (checkLoginStatus(MypatientDetailActivity.this, arg0.result)) {
                    lv_suifang_report.onRefreshComplete();
                    dismissLoadingLayout();
                    if (lv_suifang_report.getVisibility() == View.VISIBLE) {
                        dismissErrorLayout();
                    }
                    if (arg0 != null) {
                        List<SuifangListBean> list = JsonUtils.parseSuifangList(arg0.result);
                        // Same empty-page rule as the case list. suifangStart moves only when a
                        // page holds at least one follow-up.
                        if (list == null || list.size() == 0) {
                            if (queryType == 0 || queryType == 1) {
                                if (lv_suifang_report.getVisibility() == View.VISIBLE) {
                                    showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                                }
                            } else {
                                toastShort(R.string.loading_no_more);
                            }
                        } else {
                            // A first load or pull-down replaces the follow-up list, and a pull-up
                            // appends to it.
                            if (queryType == 0 || queryType == 1) {
                                suifanglist.clear();
                            }
                            suifangStart += row;
                            suifanglist.addAll(list);
                            suifangadapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    public void initView() {
        // The title comes from the intent's PatientBean. It stays unset when that extra is
        // missing.
        if (plb != null) {
            setTitle(plb.patient_name);
        }
        initTitleBackView();
        // 下拉刷新的状态指示栏

        PullToRefreshListView.Mode mode = PullToRefreshBase.Mode.BOTH;
        // lv_bingli
        ILoadingLayout iLoadingLayoutHeader = lv_bingli.getLoadingLayoutProxy(true, false);
        iLoadingLayoutHeader.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        iLoadingLayoutHeader.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        iLoadingLayoutHeader.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        ILoadingLayout iLoadingLayoutBottom = lv_bingli.getLoadingLayoutProxy(false, true);
        iLoadingLayoutBottom.setPullLabel(getString(R.string.pull_to_load_more_pull_label));
        iLoadingLayoutBottom.setRefreshingLabel(getString(R.string.pull_to_load_more_refreshing_label));
        iLoadingLayoutBottom.setReleaseLabel(getString(R.string.pull_to_load_more_release_label));
        // lv_fucha_report
        iLoadingLayoutHeader = lv_fucha_report.getLoadingLayoutProxy(true, false);
        iLoadingLayoutHeader.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        iLoadingLayoutHeader.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        iLoadingLayoutHeader.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        iLoadingLayoutBottom = lv_fucha_report.getLoadingLayoutProxy(false, true);
        iLoadingLayoutBottom.setPullLabel(getString(R.string.pull_to_load_more_pull_label));
        iLoadingLayoutBottom.setRefreshingLabel(getString(R.string.pull_to_load_more_refreshing_label));
        iLoadingLayoutBottom.setReleaseLabel(getString(R.string.pull_to_load_more_release_label));
        // lv_suifang_report
        iLoadingLayoutHeader = lv_suifang_report.getLoadingLayoutProxy(true, false);
        iLoadingLayoutHeader.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        iLoadingLayoutHeader.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        iLoadingLayoutHeader.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        iLoadingLayoutBottom = lv_suifang_report.getLoadingLayoutProxy(false, true);
        iLoadingLayoutBottom.setPullLabel(getString(R.string.pull_to_load_more_pull_label));
        iLoadingLayoutBottom.setRefreshingLabel(getString(R.string.pull_to_load_more_refreshing_label));
        iLoadingLayoutBottom.setReleaseLabel(getString(R.string.pull_to_load_more_release_label));
        // 病例列表
        bingliadapter = new BingliAdapter();
        lv_bingli.setAdapter(bingliadapter);
        lv_bingli.setMode(mode);
        // A cache color hint of 0 keeps the list from painting a solid color over the background
        // while it scrolls.
        lv_bingli.getRefreshableView().setCacheColorHint(0);

        // 设置点击某行监听事件
        lv_bingli.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                // The click position is reduced by one before indexing caselist, so the first case
                // is expected at position 1.
                intent.putExtra("BingLiDetailBean", caselist.get(position - 1));
                intent.putExtra("case_id", caselist.get(position - 1).case_id);
                // In fromTag 2 mode the chosen case goes back to the caller as the result and this
                // screen closes. Otherwise the case detail opens.
                if (fromTag == 2) {
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // 门诊病历详情
                    intent.setClass(MypatientDetailActivity.this, MyBingliDetailActivity.class);
                    intent.putExtra("patient_id", "" + patient_id);
                    intent.putExtra("case_name", caselist.get(position - 1).case_name);
                    startActivityForResult(intent, RESULT_FOR_CASE);
                }
            }
        });

        lv_bingli.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
                LogUtils.d("下拉刷新");
                // A pull-down restarts from offset 0, and its response replaces the list.
                queryType = 1;
                caseStart = 0;
                getBingliList("" + patient_id);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
                LogUtils.d("上拉加载");
                // A pull-up keeps caseStart, so it asks for the page after the last one received.
                queryType = 2;
                getBingliList("" + patient_id);
            }
        });
        // 复查报告列表
        reportadapter = new ReportAdapter();
        lv_fucha_report.setAdapter(reportadapter);
        lv_fucha_report.setMode(mode);
        lv_fucha_report.getRefreshableView().setCacheColorHint(0);
        // 复查报告详情
        lv_fucha_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // With an empty list the adapter shows one placeholder row. Indexing reportlist
                // for that row would fail, so a click on it is ignored.
                if (reportlist.isEmpty()) {
                    return;
                }
                Intent toreportdetail = new Intent(MypatientDetailActivity.this,
                        ReportDetailActivity.class);
                // Each extra comes from the same entry, chosen at position minus one.
                toreportdetail.putExtra("report_id",
                        "" + reportlist.get(position - 1).report_id);
                toreportdetail.putExtra("patient_name", patient_name);
                toreportdetail.putExtra("interpret_flag",
                        "" + reportlist.get(position - 1).interpret_flag);
                toreportdetail.putExtra("check_time",
                        reportlist.get(position - 1).check_time);
                toreportdetail.putExtra("patient_id", "" + patient_id);
                toreportdetail.putExtra("check_time", reportlist.get(position - 1).check_time);
                // The result for this code is not handled in onActivityResult.
                startActivityForResult(toreportdetail, RESULT_FOR_REPORT);
            }
        });
        lv_fucha_report.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
                LogUtils.d("下拉刷新");
                queryType = 1;
                reportStart = 0;
                getReportList("" + patient_id);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
                LogUtils.d("上拉加载");
                queryType = 2;
                getReportList("" + patient_id);
            }
        });
        // 随访报告列表
        suifangadapter = new SuifangAdapter();
        lv_suifang_report.setAdapter(suifangadapter);
        lv_suifang_report.setMode(mode);
        lv_suifang_report.getRefreshableView().setCacheColorHint(0);
        // 随访报告详情
        lv_suifang_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // Same placeholder guard as the report list.
                if (suifanglist.isEmpty()) {
                    return;
                }
                Intent toreportdetail = new Intent(
                        MypatientDetailActivity.this,
                        SuifangDetailActivity.class);
                toreportdetail.putExtra("report_id",
                        "" + suifanglist.get(position - 1).report_id);
                toreportdetail.putExtra("interview_time",
                        suifanglist.get(position - 1).interview_time);
                toreportdetail.putExtra("patient_id", "" + patient_id);
                // Started without a request code, so the follow-up detail returns nothing to this
                // screen.
                startActivity(toreportdetail);
            }
        });
        lv_suifang_report
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
                        LogUtils.d("下拉刷新");
                        // A pull-down restarts the follow-up list from offset 0.
                        queryType = 1;
                        suifangStart = 0;
                        getSuifangList("" + patient_id);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
                        LogUtils.d("上拉加载");
                        // A pull-up continues from the current suifangStart.
                        queryType = 2;
                        getSuifangList("" + patient_id);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Case-only mode hides the patient info and the other two lists, then reloads the cases
        // from offset 0. caselist is not cleared, but a non-empty first page replaces it because
        // queryType is 0.
        if (fromTag == 2) {
            queryType = 0;
            caseStart = 0;
            llPatientInfo.setVisibility(View.GONE);
            getBingliList("" + patient_id);
            lv_fucha_report.setVisibility(View.GONE);
            lv_suifang_report.setVisibility(View.GONE);
        } else {
            // 获取城市列表
            initAreaBeans();
            queryType = 0;
            // Every list and offset is reset so that the four requests below each load page one.
            caselist.clear();
            reportlist.clear();
            suifanglist.clear();
            caseStart = 0;
            reportStart = 0;
            suifangStart = 0;
            // All four requests run at once with queryType 0, and each one drives the shared
            // loading layout.
            getFuchaDetail("" + patient_id);
            getBingliList("" + patient_id);
            getReportList("" + patient_id);
            getSuifangList("" + patient_id);
            // 加号
            initTitleRightImageButton(R.drawable.icon_add, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // A new popup is built on every click before isShowing is checked.
                    initMessagePop();
                    if (message_pop.isShowing()) {
                        message_pop.dismiss();
                    } else {
                        message_pop.showAsDropDown(view, 2, 1);
                    }
                }
            });
        }
    }

    public void initMessagePop() {
        // Two rows of the inflated layout open the new-case screen and the new-report screen for
        // this patient. Each one dismisses the popup after starting its screen.
        View popview = LayoutInflater.from(this).inflate(
                R.layout.search_function_pop, null);
        LinearLayout ll1 = (LinearLayout) popview
                .findViewById(R.id.artical_ll);
        ll1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent tonewbingli = new Intent(MypatientDetailActivity.this,
                        NewBingliActivity.class);
                tonewbingli.putExtra("patient_id", "" + patient_id);
                startActivity(tonewbingli);
                message_pop.dismiss();

            }

        });
        LinearLayout ll2 = (LinearLayout) popview.findViewById(R.id.user_ll);
        ll2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到复查报告页面
                Intent tonewreport = new Intent(MypatientDetailActivity.this,
                        NewReportAcitivity.class);
                tonewreport.putExtra("patient_id", "" + patient_id);
                startActivity(tonewreport);
                message_pop.dismiss();
            }
        });
        // 创建一个PopuWidow对象
        message_pop = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        message_pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.no));
    }

    /**
     * Lists follow-ups by interview_time. When the list is empty it reports one row, so the tip
     * header still shows with the item body hidden.
     */
    class SuifangAdapter extends BaseAdapter {

        public SuifangAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 1 for an empty list so that the placeholder row exists.
            return suifanglist.size() == 0 ? 1 : suifanglist.size();

        }

        @Override
        public Object getItem(int position) {
            // Called only from getView when the list is non-empty, so an empty list never reaches
            // this index.
            return suifanglist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView tv_report_name;
            ImageView ib_fucha_item_enter;
            TextView tv_yijiedu;
            LinearLayout linearLayoutTip;
            RelativeLayout rl_suifang_report_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent and reused through the holder stored in the view's
                // tag.
                convertView = LayoutInflater.from(MypatientDetailActivity.this).inflate(R.layout.mypatient_list_item, null);
                holder = new ViewHolder();
                holder.tv_report_name = (TextView) convertView.findViewById(R.id.tv_report_name);
                holder.ib_fucha_item_enter = (ImageView) convertView.findViewById(R.id.ib_huanzhe_item_enter);
                holder.tv_yijiedu = (TextView) convertView.findViewById(R.id.tv_yijiedu);
                holder.linearLayoutTip = (LinearLayout) convertView.findViewById(R.id.LinearLayout_tip);
                holder.rl_suifang_report_item = (RelativeLayout) convertView.findViewById(R.id.rl_suifang_report_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows must have their tip visibility reset, because a view first built for
            // row 0 can come back for a later row.
            if (position == 0) {
                holder.linearLayoutTip.setVisibility(View.VISIBLE);
            } else {
                holder.linearLayoutTip.setVisibility(View.GONE);
            }

            // The placeholder row shows only the tip, with no item details.
            if (suifanglist.size() == 0) {
                holder.rl_suifang_report_item.setVisibility(View.GONE);
            } else {
                holder.rl_suifang_report_item.setVisibility(View.VISIBLE);
                SuifangListBean bean = (SuifangListBean) getItem(position);
                holder.tv_report_name.setText(bean.interview_time);
                // tv_yijiedu shows only when interpret_flag is 1.
                if (bean.interpret_flag == 1) {
                    holder.tv_yijiedu.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_yijiedu.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /**
     * 复查报告
     */
    class ReportAdapter extends BaseAdapter {
        /**
         * Same placeholder scheme as SuifangAdapter, applied to reportlist.
         */
        public ReportAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 1 for an empty list so that the tip row still shows.
            return reportlist.size() == 0 ? 1 : reportlist.size();

        }

        @Override
        public Object getItem(int position) {
            return reportlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView tv_report_name;
            ImageView ib_fucha_item_enter;
            TextView tv_yijiedu;
            LinearLayout linearLayoutTip;
            RelativeLayout rl_suifang_report_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(MypatientDetailActivity.this).inflate(R.layout.mypatient_list_item, null);
                holder = new ViewHolder();
                holder.tv_report_name = (TextView) convertView.findViewById(R.id.tv_report_name);
                holder.ib_fucha_item_enter = (ImageView) convertView.findViewById(R.id.ib_huanzhe_item_enter);
                holder.tv_yijiedu = (TextView) convertView.findViewById(R.id.tv_yijiedu);
                holder.linearLayoutTip = (LinearLayout) convertView.findViewById(R.id.LinearLayout_tip);
                holder.rl_suifang_report_item = (RelativeLayout) convertView.findViewById(R.id.rl_suifang_report_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == 0) {
                holder.linearLayoutTip.setVisibility(View.VISIBLE);
            } else {
                holder.linearLayoutTip.setVisibility(View.GONE);
            }

            if (reportlist.size() == 0) {
                holder.rl_suifang_report_item.setVisibility(View.GONE);
            } else {
                holder.rl_suifang_report_item.setVisibility(View.VISIBLE);
                MyReportListBean bean = (MyReportListBean) getItem(position);
                // A check_sort of 2 gives "第2次复查报告-" followed by that report's check_time.
                holder.tv_report_name.setText("第" + bean.check_sort + "次复查报告-" + bean.check_time);
                if (bean.interpret_flag == 1) {
                    holder.tv_yijiedu.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_yijiedu.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    /**
     * 病例列表
     */
    class BingliAdapter extends BaseAdapter {
        /**
         * Unlike the other two adapters it has no placeholder row. An empty caselist gives zero
         * rows.
         */
        public BingliAdapter() {
        }

        @Override
        public int getCount() {
            return caselist.size();

        }

        @Override
        public Object getItem(int position) {
            return caselist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView tv_report_name;
            ImageView ib_fucha_item_enter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The bean is fetched before the row view is set up, and caselist is indexed directly
            // at the given position.
            BingLiDetailBean bean = (BingLiDetailBean) getItem(position);
            ViewHolder holder;
            if (convertView == null) {

                convertView = LayoutInflater.from(MypatientDetailActivity.this).inflate(R.layout.mypatient_list_item, null);
                holder = new ViewHolder();
                holder.tv_report_name = (TextView) convertView.findViewById(R.id.tv_report_name);
                holder.ib_fucha_item_enter = (ImageView) convertView.findViewById(R.id.ib_huanzhe_item_enter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_report_name.setText(bean.case_name);
            // The entry arrow is hidden in fromTag 2 mode, because a tap there returns the case
            // instead of opening its detail.
            if (fromTag == 2) {
                holder.ib_fucha_item_enter.setVisibility(View.GONE);
            } else {
                holder.ib_fucha_item_enter.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * The lists share one notice: it tells of the list the tab shows.
     */
    private void showEmptyNotice(boolean empty) {
        // true shows the shared error layout with the empty message; false hides it.
        if (empty) {
            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
        } else {
            dismissErrorLayout();
        }
    }

    // ===========================================心电数据=========
    private void initTab() {
        // Hides every list and the ECG panel and resets all four tab labels. The tab handlers call
        // this first and then highlight one tab.
        lv_bingli.setVisibility(View.GONE);
        lv_fucha_report.setVisibility(View.GONE);
        lv_suifang_report.setVisibility(View.GONE);
        llEcgData.setVisibility(View.GONE);
        tv_bingli.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_bingli.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tv_report.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_report.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tv_suifang.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_suifang.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tvEcgData.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tvEcgData.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
    }

    @OnClick(R.id.tv_bingli)
    public void showbingli(View v) {
        initTab();
        flList.setVisibility(View.VISIBLE);
        lv_bingli.setVisibility(View.VISIBLE);
        tv_bingli.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tv_bingli.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
        // The notice reflects what caselist holds at the moment of the tap, not what a request
        // still in flight may return.
        showEmptyNotice(caselist.isEmpty());
    }

    @OnClick(R.id.tv_report)
    public void showreport(View v) {
        initTab();
        flList.setVisibility(View.VISIBLE);
        lv_fucha_report.setVisibility(View.VISIBLE);
        tv_report.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tv_report.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
        // The notice reflects what reportlist holds at the moment of the tap.
        showEmptyNotice(reportlist.isEmpty());
    }

    @OnClick(R.id.tv_suifang)
    public void showsuifang(View v) {
        initTab();
        flList.setVisibility(View.VISIBLE);
        lv_suifang_report.setVisibility(View.VISIBLE);
        tv_suifang.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tv_suifang.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
        // The notice reflects what suifanglist holds at the moment of the tap.
        showEmptyNotice(suifanglist.isEmpty());
    }

    @OnClick(R.id.tv_ecg_data)
    public void showEcgData(View v) {
        initTab();
        llEcgData.setVisibility(View.VISIBLE);
        // The ECG tab has no list, so the list frame and the error layout are hidden directly
        // here.
        flList.setVisibility(View.GONE);
        llError.setVisibility(View.GONE);
        tvEcgData.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tvEcgData.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
    }

    /**
     * 绑定设备，并上传到数据平台
     *
     * @param v
     */
    @OnClick(R.id.bindingEquipment)
    public void bindingEquipment(View v) {
        if (mypatientdetailbean != null) {
            // The id comes from the details response, so this button does nothing until that
            // response has arrived.
            MlnxManager.openPatientECG(this, mypatientdetailbean.otherPatientId);
        }
    }

    /**
     * 查看心电历史记录
     *
     * @param v
     */
    @OnClick(R.id.viewEcgData)
    public void viewEcgData(View v) {
        if (mypatientdetailbean != null) {
            // Uses the same id as bindingEquipment and likewise waits for the details response.
            MlnxManager.openDoctorHistory(this, mypatientdetailbean.otherPatientId);
        }
    }

}
