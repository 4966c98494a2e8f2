/*
 * Shows a paged, pull-to-refresh list of hospitals that switches between two hospital types, "1"
 * and "2". Each type keeps its own cache and paging offset. The shared hospitalBeans list is what
 * the adapter displays, and it is refilled from whichever cache matches hos_type.
 * queryHospitalList sends a GET request built from the current type and offset. Its callback
 * merges the returned page into the cache of the type that was requested. The shared queryType
 * field tells the callback whether to replace or append, and how to report an empty or failed
 * result.
 */
package com.jalbenia.guanxinbing.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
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

public class HospitalMainActivity extends BaseActivity implements View.OnClickListener {

  @ViewInject(R.id.listView) private PullToRefreshListView listView;

  private HospitalAdapter adapter;

  /**
   * The adapter holds this same list object, so it is only cleared and refilled in place;
   * assigning a new list would detach it from the adapter.
   */
  private ArrayList<HospitalBean> hospitalBeans = new ArrayList<>();
  private ArrayList<HospitalBean> type1HospitalBeans = new ArrayList<>();
  private ArrayList<HospitalBean> type2HospitalBeans = new ArrayList<>();

  /**
   * Request mode read by the callback: 0 is a first load or tab switch (shows the loading layout),
   * 1 is a pull-down reload, and 2 is a pull-up that appends the next page.
   */
  private int queryType = 0;
  /**
   * Offset of the next page per type; it advances by the row size only after a non-empty
   * successful page, e.g. 0 to 10 to 20.
   */
  private int startType1 = 0;
  private int rowType1 = 10;
  private int startType2 = 0;
  private int rowType2 = 10;

  /**
   * Starts as "2", the type that tapping tvHospitalType1 selects.
   */
  private String hos_type = "2";

  private String area_id;
  @ViewInject(R.id.tvHospitalType1) private TextView tvHospitalType1;
  @ViewInject(R.id.tvHospitalType2) private TextView tvHospitalType2;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hospital_main_layout);
    ViewUtils.inject(this);

    setTitle(R.string.hospital);
    init();

    queryHospitalList();
  }

  @SuppressWarnings({ "unchecked", "deprecation" }) private void init() {
    adapter = new HospitalAdapter(this, mInflater, hospitalBeans);
    listView.setAdapter(adapter);
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    // A cache color hint of 0 is transparent, so the list background stays visible while
    // scrolling.
    listView.getRefreshableView().setCacheColorHint(0);
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtils.d("下拉刷新");
        queryType = 1;
        // Only the current type's offset is reset, so the reload fetches its first page again, and
        // the callback then replaces that type's cache.
        if (hos_type.equals("1")) {
          startType1 = 0;
        } else if (hos_type.equals("2")) {
          startType2 = 0;
        }
        queryHospitalList();
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        LogUtils.d("上拉加载");
        queryType = 2;
        queryHospitalList();
      }
    });

    initPullToRefreshListViewHeader(listView);
    initPullToRefreshListViewFooter(listView);
    tvHospitalType1.setOnClickListener(this);
    tvHospitalType2.setOnClickListener(this);
  }

  /**
   * Switching types refetches only when that type's cache is empty; otherwise the cached rows are
   * shown again and that type's offset continues from where it stopped.
   */
  @SuppressWarnings("deprecation") @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvHospitalType1:
        tvHospitalType1.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tvHospitalType1.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
        tvHospitalType2.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tvHospitalType2.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        hos_type = "2";
        hospitalBeans.clear();
        if (type2HospitalBeans.isEmpty()) {
          queryType = 0;
          queryHospitalList();
        } else {
          hospitalBeans.addAll(type2HospitalBeans);
          adapter.notifyDataSetChanged();
        }
        break;
      case R.id.tvHospitalType2:
        tvHospitalType1.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tvHospitalType1.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tvHospitalType2.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tvHospitalType2.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
        hos_type = "1";
        hospitalBeans.clear();
        if (type1HospitalBeans.isEmpty()) {
          queryType = 0;
          queryHospitalList();
        } else {
          hospitalBeans.addAll(type1HospitalBeans);
          adapter.notifyDataSetChanged();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Posts nothing; the paging fields for the current hos_type are encoded into the query string,
   * and area_id is added only when non-null.
   */
  private void queryHospitalList() {
    RequestParams params = new RequestParams();
    if (area_id != null) {
      params.addBodyParameter("area_id", area_id);
    }
    params.addBodyParameter("hos_type", hos_type);
    if (hos_type.equals("1")) {
      params.addBodyParameter("start", "" + startType1);
      params.addBodyParameter("row", "" + rowType1);
    } else if (hos_type.equals("2")) {
      params.addBodyParameter("start", "" + startType2);
      params.addBodyParameter("row", "" + rowType2);
    }
    String url = CommonUtil.getAgency()
        .addUrlVersionSessionKey(this, "http://app.hospital-service.example:52106/public/index.php/api/hospital/list");
    try {
      // The body parameters are appended to the query string for the GET request
      url += "&" + EntityUtils.toString(params.getEntity());
    } catch (IOException e) {
      e.printStackTrace();
    }
    LogUtils.d("HOSPITAL_LIST:" + url.split("\\?")[0]); // the query carries the session key
    // Captured so a response lands in the cache of the type that was asked for, even if the user
    // switched tabs while it was in flight.
    final String requestType = hos_type;
    httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
      @Override public void onStart() {
        super.onStart();
        if (queryType == 0) {
          showLoadingLayout();
        }
      }

      @Override public void onSuccess(ResponseInfo<String> responseInfo) {
        // The refresh indicator is stopped first so it ends whatever the response turns out to be.
        listView.onRefreshComplete();
        dismissLoadingLayout();
        LogUtils.d("aaaaaa" + responseInfo.result);
        HospitalResponse hospitalResponse =
            jsonUtils.parseHospitalResponse(responseInfo.result);
        if (hospitalResponse.code.equals("0")) {
          if (hospitalResponse.hospitalBeans != null && !hospitalResponse.hospitalBeans.isEmpty()) {
            // For modes 0 and 1, the page replaces that type's cache; for mode 2, the page is
            // appended to it.
            if (queryType == 0 || queryType == 1) {
              if (requestType.equals("1")) {
                type1HospitalBeans.clear();
              } else if (requestType.equals("2")) {
                type2HospitalBeans.clear();
              }
            }
            if (requestType.equals("1")) {
              startType1 += rowType1;
              type1HospitalBeans.addAll(hospitalResponse.hospitalBeans);
              // The visible list is rebuilt only if the response's type is still the selected one;
              // otherwise only the cache and offset change.
              if (requestType.equals(hos_type)) {
                hospitalBeans.clear();
                hospitalBeans.addAll(type1HospitalBeans);
              }
            } else if (requestType.equals("2")) {
              startType2 += rowType2;
              type2HospitalBeans.addAll(hospitalResponse.hospitalBeans);
              if (requestType.equals(hos_type)) {
                hospitalBeans.clear();
                hospitalBeans.addAll(type2HospitalBeans);
              }
            }

            adapter.notifyDataSetChanged();
          } else {
            if (queryType == 0 || queryType == 1) {
              toastShort(R.string.loading_no_data);
            } else {
              toastShort(R.string.loading_no_more);
            }
          }
        } else {
          // A non-"0" code shows a retry layout only for modes 0 and 1, and retrying repeats the
          // request with the current fields.
          if (queryType == 0 || queryType == 1) {
            showErrorLayout(R.drawable.icon_error4,
                getString(R.string.common_loading_error), new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    dismissErrorLayout();
                    queryHospitalList();
                  }
                });
          }
        }
      }

      @Override public void onFailure(HttpException error, String msg) {
        listView.onRefreshComplete();
        dismissLoadingLayout();
        // A failed pull-up only stops the refresh indicator; loads and reloads get a retry layout
        // instead.
        if (queryType == 0 || queryType == 1) {
          showNetOrSystemErrorLayout(new View.OnClickListener() {
            @Override public void onClick(View v) {
              dismissErrorLayout();
              queryHospitalList();
            }
          });
        }
      }
    });
  }
}
