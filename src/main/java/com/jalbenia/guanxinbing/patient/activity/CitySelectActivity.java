/*
 * Lets the user pick a city in two steps: a province list on the left and the cities of the chosen
 * province on the right. The area tree is fetched from the server when the screen opens, and the
 * first province's cities are shown by default. Choosing a city returns its area_id and area_name
 * as RESULT_OK extras and then finishes. Province and city beans are kept in lists parallel to the
 * name lists the adapters display, so one list position indexes both.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.bean.AreaBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CitySelectActivity extends BaseActivity {

    @ViewInject(R.id.hos_lvProvince)
    private ListView lvProvince;//中国的省份

    @ViewInject(R.id.hos_lvCity)
    private ListView lvCity;//省份对应的城市

    private ProvinceAdapter provinceAdapter;
    private ArrayAdapter<String> cityAdapter;

    private ArrayList<AreaBean> provinceAreaBeans = new ArrayList<AreaBean>();
    private ArrayList<AreaBean> cityAreaBeans = new ArrayList<AreaBean>();//城市

    private ArrayList<String> provinceAreaNames = new ArrayList<String>();//省份名称
    private ArrayList<String> provinceAreaNamess = new ArrayList<String>();//省份名称
    private ArrayList<String> cityAreaNames = new ArrayList<String>();//城市名称

    /**
     * Position of the clicked province, or -1 before any click; getView paints this row
     * highlighted whenever it is bound again after scrolling.
     */
    private int selected = -1;
    /**
     * While true, getView highlights row 0 as the default province; the first province click sets
     * it to false and nothing sets it back.
     */
    private boolean showSelected = true;
    private View oldView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_select_layout);
        ViewUtils.inject(this);

        setTitle("医院");
        initTitleBackView();
        // setAreaData starts the network request before initView creates the adapters; onSuccess
        // calls notifyDataSetChanged on both, so it depends on initView having run by the time the
        // response arrives.
        setAreaData();
        initView();
    }

    private void initView() {

        boolean fromDoctor = getIntent().getBooleanExtra("fromDoctor", false);
        if (fromDoctor) {
            setTitle("医生");
        }
        Log.i("sysout", "" + provinceAreaNamess.size());
        // The adapter holds this same list, so names added in onSuccess appear after
        // notifyDataSetChanged without creating a new adapter.
        provinceAdapter = new ProvinceAdapter(provinceAreaNames);
        lvProvince.setAdapter(provinceAdapter);
        lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSelected = false;
                // Only the rows currently on screen are repainted gray here; rows off screen get
                // their color from getView through selected.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setBackgroundResource(R.color.gray);
                }
                view.setBackgroundResource(R.color.list_item_bg_normal);
                selected = position;

                // Both city lists are cleared and refilled from the clicked province, so city
                // positions stay aligned with cityAreaBeans for the result lookup.
                AreaBean provinceAreaBean = provinceAreaBeans.get(position);
                cityAreaBeans.clear();
                cityAreaNames.clear();
                for (AreaBean areaBean : provinceAreaBean.cityAreaBeans) {
                    cityAreaNames.add(areaBean.area_name);
                    cityAreaBeans.add(areaBean);
                }
                cityAdapter.notifyDataSetChanged();


            }
        });

        // ArrayAdapter displays cityAreaNames directly, so the in-place clear and refill show up
        // on notifyDataSetChanged.
        cityAdapter = new ArrayAdapter<String>(this, R.layout.hos_city_item, cityAreaNames);
        lvCity.setAdapter(cityAdapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // The clicked position indexes cityAreaBeans because that list was filled in step
                // with cityAreaNames.
                intent.putExtra("area_id", cityAreaBeans.get(position).area_id);
                intent.putExtra("area_name", cityAreaBeans.get(position).area_name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setAreaData() {
        provinceAreaBeans = (ArrayList<AreaBean>) cacheManager.getObject("area_all");
        provinceAreaBeans=new ArrayList<>();
            queryAreaList();
    }

    private void queryAreaList() {
        String url = "http://app.example:52106/public/index.php/api/common/area-all-list";
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);

        LogUtils.d("queryAreaList：" + url);

        // onStart shows the loading layout. onSuccess hides it and any error layout, and onFailure
        // replaces it with an error layout whose retry repeats this request.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingLayout();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLoadingLayout();
                dismissErrorLayout();
                ArrayList<AreaBean> areaBeanList = jsonUtils.parseAreaResponse(responseInfo.result);
                // A null or empty parse result leaves both lists empty, and nothing is cached.
                if (areaBeanList != null && !areaBeanList.isEmpty()) {
                    for (AreaBean areaBean : areaBeanList) {
                        provinceAreaNames.add(areaBean.area_name);
                        provinceAreaBeans.add(areaBean);
                    }

                    cityAreaNames.clear();

                    // The first province's cities fill the right list, matching the row 0
                    // highlight drawn while showSelected is true.
                    AreaBean provinceAreaBean = provinceAreaBeans.get(0);
                    for (AreaBean areaBean : provinceAreaBean.cityAreaBeans) {
                        cityAreaNames.add(areaBean.area_name);
                        cityAreaBeans.add(areaBean);
                    }
                    provinceAdapter.notifyDataSetChanged();
                    cityAdapter.notifyDataSetChanged();

                    // The parsed list is stored under "area_all", the key setAreaData reads.
                    cacheManager.putObject("area_all", areaBeanList);
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.d("queryAreaList ："+msg);
                dismissLoadingLayout();
                showErrorLayout(-1, "网络不给力，请重试!", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        queryAreaList();
                    }
                });
            }
        });
    }


    class ProvinceAdapter extends BaseAdapter {

        ArrayList<String> provinceAreaNames;

        public ProvinceAdapter(ArrayList<String> provinceAreaNames) {
            this.provinceAreaNames = provinceAreaNames;
        }

        @Override
        public int getCount() {
            return provinceAreaNames.size();
        }

        @Override
        public Object getItem(int position) {
            return provinceAreaNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows use the holder pattern: a new row stores its TextView in the view tag, and a
            // recycled row takes it back from the tag.
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                View view = LayoutInflater.from(CitySelectActivity.this).inflate(R.layout.hos_area_item1, null);
                holder.view = (TextView) view.findViewById(R.id.area);

                //缓存view,便于重用
                view.setTag(holder);
                convertView = view;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The background is reset on every bind because a recycled row keeps the color of the
            // row it showed before. For example, with selected at 3, only row 3 gets the normal
            // color and the rest turn gray.
            if (selected == position) {//选择点击的时候
                convertView.setBackgroundResource(R.color.list_item_bg_normal);
            } else {
                convertView.setBackgroundResource(R.color.gray);
            }

            // Before any click, row 0 is drawn as selected even though selected is still -1.
            if (position == 0) {//第一次加载的时候
                if (showSelected) {//选中的
                    convertView.setBackgroundResource(R.color.list_item_bg_normal);
                }
            }


            holder.view.setText(provinceAreaNames.get(position));
            return convertView;
        }
    }

    class ViewHolder {
        TextView view;
    }
}
