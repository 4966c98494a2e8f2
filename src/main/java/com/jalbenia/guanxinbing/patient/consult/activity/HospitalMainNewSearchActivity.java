/*
 * Shows the hospitals that match a search key passed in the intent. When the app has a stored
 * location, it first sends those coordinates to a conversion service, decodes the reply and sends
 * the result as the "pt" parameter of the hospital query. Without a stored location, or when
 * conversion fails, it queries without coordinates. Each successful result replaces the contents
 * of hospitalBeans, the list the adapter displays. The base activity's loading and error layouts
 * wrap each request, and a failed hospital query offers a retry.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalbenia.android.common.util.EncryptUtils;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.bean.AppData;
import com.jalbenia.guanxinbing.patient.expert.adapter.HospitalAdapter;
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
 * 医院搜索界面
 */
public class HospitalMainNewSearchActivity extends BaseActivity {

    // 适配器
    private HospitalAdapter adapter;

    /**
     * Set by ViewUtils.inject in onCreate, so it is null until that call.
     */
    @ViewInject(R.id.lv_hospital_list)
    private ListView lvHospitalList;
    // 医院类型
    private String hos_type;
    // 搜索的关键字
    private String search_key;
    // 纬度
    private String latitude;
    // 经度
    private String longitude;
    // 数据源
    private ArrayList<HospitalBean> hospitalBeans = new ArrayList<HospitalBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_hospital_list_layout);
        // Injection must follow setContentView so the list view can be found, and must precede
        // initView, which sets the list's adapter.
        ViewUtils.inject(this);
        initView();
        setTitle("医院");
        initTitleBackView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        search_key = getIntent().getStringExtra("search_key");
        // The conversion path is taken only when both stored coordinates are non-null, and its
        // adapter gets the extra true argument; otherwise the four-argument form is used.
        if (AppData.latitude != null && AppData.longitude != null) {
            // locationConvert starts the hospital query itself once conversion ends, so this
            // branch makes no direct query call.
            locationConvert(AppData.longitude, AppData.latitude);
            adapter = new HospitalAdapter(this, mInflater, hospitalBeans, true,
                    "1");
        } else {
            queryHospitalList();
            adapter = new HospitalAdapter(this, mInflater, hospitalBeans, "1");
        }
        // The adapter wraps the same hospitalBeans list that the request callbacks refill, so
        // notifyDataSetChanged is enough to refresh the view.
        lvHospitalList.setAdapter(adapter);
    }

    /**
     * 查询医院列表
     */
    private void queryHospitalList() {
        RequestParams params = new RequestParams();
        if (hos_type != null) {
            params.addBodyParameter("hos_type", hos_type);
        }
        if (search_key != null) {
            params.addBodyParameter("search_key", search_key);
        }
        // Latitude comes first, joined to longitude by a comma: latitude "39.9" and longitude
        // "116.4" give "39.9,116.4". Both fields are set only by locationConvert.
        if (latitude != null && longitude != null) {
            params.addBodyParameter("pt", latitude + "," + longitude);
        }
        // 搜索出所有医院
        params.addBodyParameter("row", "10000");
        String url = CommonUtil.getAgency()
                .addUrlVersionSessionKey(this, "http://app.example:52106/public/index.php/api/hospital/list");
        try {
            // The form-encoded parameters are appended to the URL's query string after "&" so the
            // GET carries them. If encoding throws, the trace is printed and the request goes out
            // without them.
            url += "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询医院:" + url.split("\\?")[0]); // the query carries the session key
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingLayout();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoadingLayout();
                // 解析json
                HospitalResponse hospitalResponse = jsonUtils
                        .parseHospitalResponse(responseInfo.result);
                // "0" marks success. Results are shown only when the list is non-empty and then
                // replace any earlier ones; an empty list and any other code show the same
                // no-result error.
                if (hospitalResponse.code.equals("0")) {
                    if (hospitalResponse.hospitalBeans != null
                            && !hospitalResponse.hospitalBeans.isEmpty()) {
                        hospitalBeans.clear();
                        hospitalBeans.addAll(hospitalResponse.hospitalBeans);
                        adapter.notifyDataSetChanged();
                    } else {
                        showErrorLayout(R.drawable.icon_error2,
                                "没有查询到医院!", null);
                    }
                } else {
                    showErrorLayout(R.drawable.icon_error2, "没有查询到医院!", null);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingLayout();
                // Retry clears the error layout and reruns the query with the current fields, so
                // coordinates decoded earlier are sent again.
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissErrorLayout();
                        queryHospitalList();
                    }
                });
            }
        });
    }

    /**
     * 地理位置转换
     * 
     * @param lng
     *            经度
     * @param lat
     *            纬度
     */
    private void locationConvert(String lng, String lat) {
        String url = "http://api.map.baidu.com/ag/coord/convert?from=0&to=4&x="
                + lng + "&y=" + lat;
        LogUtils.d("经纬度纠偏：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null result ends handling here, and no hospital query is made.
                if (responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(
                                responseInfo.result);
                        // base64编码
                        String x = jsonUtils
                                .getJsonStringByKey(jsonObject, "x");
                        String y = jsonUtils
                                .getJsonStringByKey(jsonObject, "y");
                        // UTF-8解码
                        longitude = EncryptUtils.base64Decode(x, "UTF-8");
                        latitude = EncryptUtils.base64Decode(y, "UTF-8");
                        LogUtils.d("经度：" + longitude);
                        LogUtils.d("纬度：" + latitude);
                        // 查询医院
                        queryHospitalList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On malformed JSON the query still runs, and the coordinate fields keep
                        // their earlier values, so pt is added only if both were already set.
                        queryHospitalList();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingLayout();
                // 纠偏失败时不带坐标查询医院
                queryHospitalList();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading layout covers the conversion request; the failure callback dismisses
                // it, or the hospital query's callbacks do.
                showLoadingLayout();
            }
        });
    }
}
