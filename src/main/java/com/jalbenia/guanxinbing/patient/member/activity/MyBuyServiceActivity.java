/*
 * Lists the patient's purchased-service orders in three tabs: consult orders, transfer orders and
 * private-expert orders. Each tab has its own pull-to-refresh list, ArrayList, adapter and paging
 * state (query type, start offset, page size). onCreate injects the views and wires the lists in
 * initView, then selectTab shows the tab named by the "tabNum" extra and fetches its first page if
 * its list is empty. Each fetch method sends a GET with user id, start and row, then on success
 * clears or appends rows and advances the offset. Row buttons depend on the order state: pay opens
 * SubmitOrderAcitivity, comment opens CommentActivity, and confirm goes through a dialog to
 * postService, which POSTs and reloads that tab from its first page.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.Mode;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.expert.bean.PersonalDoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.PersonalDoctorResponse;
import com.jalbenia.guanxinbing.patient.member.bean.HuizhenOderlistBean;
import com.jalbenia.guanxinbing.patient.member.bean.ZhuanzhenOrderlistBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我购买的服务列表界面
 */

public class MyBuyServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab headers; initView makes this activity their click listener, and selectTab swaps their
     * background and text colour between the normal and selected styles.
     */
    @ViewInject(R.id.tv_huizhen_order)
    TextView tv_huizhen_order;
    @ViewInject(R.id.tv_zhuanzhen_order)
    TextView tv_zhuanzhen_order;
    @ViewInject(R.id.tv_siren_expert)
    TextView tv_siren_expert;
    /**
     * The three lists share one screen area; selectTab sets all three GONE and then makes only the
     * chosen one VISIBLE.
     */
    @ViewInject(R.id.lv_huizhen_order)
    private PullToRefreshListView lv_huizhen_order;
    @ViewInject(R.id.lv_zhuanzhen_order)
    private PullToRefreshListView lv_zhuanzhen_order;
    @ViewInject(R.id.lv_siren_expert)
    private PullToRefreshListView lv_siren_expert;
    /**
     * Each adapter reads its activity list directly, so every change to a list must be followed by
     * that adapter's notifyDataSetChanged.
     */
    private HuizhenAdapter huizhenadapter;
    private ZhuanzhenAdapter zhuanzhenadapter;
    private SirenExpertAdapter sirenexpertadapter;
    @ViewInject(R.id.llError)
    LinearLayout llError;
    /**
     * Data behind the three adapters; an empty list is what makes selectTab start a first-page
     * fetch for that tab.
     */
    ArrayList<HuizhenOderlistBean> huizhenlist = new ArrayList<>();// 会诊预约列表
    ArrayList<ZhuanzhenOrderlistBean> zhuanzehnlist = new ArrayList<>();// 转诊预约列表
    ArrayList<PersonalDoctorBean> personalDoctorBeans = new ArrayList<>();// 私人专家列表

    private int referralQueryType = 0; // 转诊查询类型，0:首次加载，1:下拉刷新,2:上拉加载
    /**
     * Offset sent as the start query parameter. It moves forward by referralRow after each
     * non-empty page (0, then 10, then 20), and pull-down or a fresh load puts it back to 0.
     */
    private int referralStart = 0;
    /**
     * Page size sent as row; it is also the step added to referralStart, even when a page holds
     * fewer rows (3 rows after start 10 still moves start to 20).
     */
    private int referralRow = 10;

    private int consulQueryType = 0; // 会诊查询类型，0:首次加载，1:下拉刷新,2:上拉加载
    /**
     * Consult-list offset; it follows the same rules as referralStart but is advanced only by
     * getHuizhenOrderList.
     */
    private int consulStart = 0;
    private int consulRow = 10;

    private int personalQueryType = 0; // 私人订制查询类型，0:首次加载，1:下拉刷新,2:上拉加载
    /**
     * Private-expert offset; advanced only by getSirenExpertList and reset by pull-down, first
     * load and postService.
     */
    private int personalStart = 0;
    private int personalRow = 10;
    /**
     * Holds the "tabNum" extra read in onCreate and becomes null when the intent has none.
     * postService has a parameter of the same name that hides this field inside that method.
     */
    String tabNum = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_buy_service);
        // Must run after setContentView and before initView, because it fills the @ViewInject
        // fields that initView dereferences.
        ViewUtils.inject(this);
        initView();
        Intent intent = getIntent();
        tabNum = intent.getStringExtra("tabNum");
        // Only the strings "1", "2" and "3" reach selectTab here. With no extra at all, tab 1 is
        // shown. Any other string starts no tab selection and no fetch in this method.
        if (tabNum != null) {
            if (tabNum.equals("1")) {
                selectTab(Integer.parseInt(tabNum));
            }
            if (tabNum.equals("2")) {
                selectTab(Integer.parseInt(tabNum));
            }
            if (tabNum.equals("3")) {
                selectTab(Integer.parseInt(tabNum));
            }
        } else {
            selectTab(1);
        }
    }


    /**
     * Sets up all three lists the same way: header and footer setup, adapter, Mode.BOTH, a click
     * handler that opens a detail screen, and refresh listeners that set the query type and start
     * before they call the fetch method.
     */
    public void initView() {
        setTitle(R.string.mybuyservice);
        initTitleBackView();
        initPullToRefreshListViewHeader(lv_huizhen_order);
        initPullToRefreshListViewFooter(lv_huizhen_order);
        initPullToRefreshListViewHeader(lv_zhuanzhen_order);
        initPullToRefreshListViewFooter(lv_zhuanzhen_order);
        initPullToRefreshListViewHeader(lv_siren_expert);
        initPullToRefreshListViewFooter(lv_siren_expert);


        // 初始化会诊预约listview
        huizhenadapter = new HuizhenAdapter();
        lv_huizhen_order.setAdapter(huizhenadapter);
        // BOTH turns on pulling down (onPullDownToRefresh, query type 1) and pulling up
        // (onPullUpToRefresh, query type 2).
        lv_huizhen_order.setMode(Mode.BOTH);
        // A hint of 0 (transparent) stops the ListView from painting a solid colour behind its
        // rows while scrolling.
        lv_huizhen_order.getRefreshableView().setCacheColorHint(0);
        lv_huizhen_order.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toOrderdetail = new Intent(MyBuyServiceActivity.this, HuizhenDetailAcitivty.class);
                // The click position runs one ahead of the data list, so position 1 is huizhenlist
                // index 0. The id is sent as a String by prefixing "".
                toOrderdetail.putExtra("order_id", "" + huizhenlist.get(position - 1).order_id);
                startActivity(toOrderdetail);
            }
        });
        lv_huizhen_order.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks again for the first page. The old rows are cleared only in
                // onSuccess, once a non-empty page has arrived.
                consulQueryType = 1;
                consulStart = 0;
                getHuizhenOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps consulStart, which already points past the last page loaded.
                consulQueryType = 2;
                getHuizhenOrderList();
            }
        });

        // 初始化转诊预约listview
        zhuanzhenadapter = new ZhuanzhenAdapter();
        lv_zhuanzhen_order.setAdapter(zhuanzhenadapter);
        lv_zhuanzhen_order.setMode(Mode.BOTH);
        lv_zhuanzhen_order.getRefreshableView().setCacheColorHint(0);
        lv_zhuanzhen_order.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toOrderdetail = new Intent(MyBuyServiceActivity.this, ZhuanzhenDetailActivity.class);
                // The same one-row offset applies: position 1 is zhuanzehnlist index 0.
                toOrderdetail.putExtra("order_id", "" + zhuanzehnlist.get(position - 1).order_id);
                startActivity(toOrderdetail);
            }
        });
        lv_zhuanzhen_order.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                referralQueryType = 1;
                referralStart = 0;
                getZhuanzhenOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                referralQueryType = 2;
                getZhuanzhenOrderList();
            }
        });

        // 初始化私人专家订单Listview
        sirenexpertadapter = new SirenExpertAdapter();
        lv_siren_expert.setAdapter(sirenexpertadapter);
        lv_siren_expert.setMode(Mode.BOTH);
        lv_siren_expert.getRefreshableView().setCacheColorHint(0);
        lv_siren_expert.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent tosirendetail = new Intent(MyBuyServiceActivity.this, SirenExpertDetailActivity.class);
                // The same one-row offset maps the click position to personalDoctorBeans.
                tosirendetail.putExtra("order_id", personalDoctorBeans.get(position - 1).order_id);
                startActivity(tosirendetail);
            }
        });
        lv_siren_expert.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 请求后台数据 下拉加载个人专家服务列表
                personalQueryType = 1;
                personalStart = 0;
                getSirenExpertList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 请求后台数据 上拉加载个人专家服务列表
                personalQueryType = 2;
                getSirenExpertList();
            }
        });
        // All three headers are handled by the onClick switch below.
        tv_huizhen_order.setOnClickListener(this);
        tv_zhuanzhen_order.setOnClickListener(this);
        tv_siren_expert.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The error layout is cleared before the tab changes, so an error or empty-state view left
        // by the previous tab's request does not cover the new tab.
        switch (v.getId()) {
            case R.id.tv_huizhen_order:
                dismissErrorLayout();
                selectTab(1);
                break;
            case R.id.tv_zhuanzhen_order:
                dismissErrorLayout();
                selectTab(2);
                break;
            case R.id.tv_siren_expert:
                dismissErrorLayout();
                selectTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three headers to the normal style and hides all lists, then highlights and shows
     * only the tab with index 1, 2 or 3; any other index leaves every list hidden.
     */
    private void selectTab(int tabIndex) {
        tv_huizhen_order.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_zhuanzhen_order.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_siren_expert.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_huizhen_order.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tv_zhuanzhen_order.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tv_siren_expert.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        lv_huizhen_order.setVisibility(View.GONE);
        lv_zhuanzhen_order.setVisibility(View.GONE);
        lv_siren_expert.setVisibility(View.GONE);
        if (tabIndex == 1) {
            tv_huizhen_order.setBackgroundResource(R.drawable.bg_top_bar_selected);
            tv_huizhen_order.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
            lv_huizhen_order.setVisibility(View.VISIBLE);
            // Fetching only when the list is empty means a return to a tab already loaded keeps
            // its rows and offset without a new request.
            if (huizhenlist.isEmpty()) {
                // Query type 0 makes the request's onStart show the full loading layout instead of
                // relying on the pull indicator.
                consulQueryType = 0;
                consulStart = 0;
                getHuizhenOrderList();
            }
        } else if (tabIndex == 2) {
            tv_zhuanzhen_order.setBackgroundResource(R.drawable.bg_top_bar_selected);
            tv_zhuanzhen_order.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
            lv_zhuanzhen_order.setVisibility(View.VISIBLE);
            if (zhuanzehnlist.isEmpty()) {
                referralQueryType = 0;
                referralStart = 0;
                getZhuanzhenOrderList();
            }
        } else if (tabIndex == 3) {
            tv_siren_expert.setBackgroundResource(R.drawable.bg_top_bar_selected);
            tv_siren_expert.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
            lv_siren_expert.setVisibility(View.VISIBLE);
            if (personalDoctorBeans.isEmpty()) {
                personalQueryType = 0;
                personalStart = 0;
                getSirenExpertList();
            }
        }
    }

    /**
     * 我购买的服务列表界面-会诊预约列表
     */
    public void getHuizhenOrderList() {
        String url = "http://service.example:52106/public/index.php/api/order/consult-order-list?user_id={0}&start={1}&row={2}";
        // {0} takes uid and {1} takes the start as a String, because MessageFormat formats a raw
        // int with grouping (1000 would become "1,000"). consulRow is 10, which formats as "10".
        // The last argument "" has no placeholder and does not appear.
        url = MessageFormat.format(url, uid, String.valueOf(consulStart), consulRow, "");
        // Timeout of 1000 * 20 = 20000 ms.
        HttpUtils http = new HttpUtils(1000 * 20);
        // An expiry of 0 stops HttpUtils from caching the GET, so a pull-down that repeats the
        // same URL with start 0 still reaches the server.
        http.configDefaultHttpCacheExpiry(0);
        // The URL goes through CommonUtil's addUrlVersionSessionKey before sending, and the log
        // shows this final form.
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("会诊预约列表" + url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The pull indicator is stopped for every request, but the loading layout is
                // dismissed only for query type 0, the only type that showed it.
                lv_huizhen_order.onRefreshComplete();
                if (consulQueryType == 0) {
                    dismissLoadingLayout();
                }
                // Retry calls the fetch again with the same query type and consulStart, so the
                // same page is asked for.
                showErrorLayout(-1, "网络不给力，请重试!", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHuizhenOrderList();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                // The full-screen loading layout is shown only on first load; pull requests show
                // the list's own indicator instead.
                if (consulQueryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Nothing below runs unless checkLoginStatus accepts the raw response text, so the
                // list, offset and loading state are left as they were.
                if (checkLoginStatus(MyBuyServiceActivity.this, responseInfo.result)) {
                    lv_huizhen_order.onRefreshComplete();
                    dismissLoadingLayout();
                    dismissErrorLayout();
                    if (responseInfo != null) {
                        List<HuizhenOderlistBean> list = JsonUtils.parseHuizhenOrderList(responseInfo.result);
                        // When the page is empty, a first load or pull-down shows the smile layout
                        // and leaves the rows already in the list untouched, while a pull-up only
                        // shows a "no more" toast.
                        if (list == null || list.size() == 0) {
                            if (consulQueryType == 0 || consulQueryType == 1) {
                                showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦!", null);
                            } else {
                                toastShort(R.string.loading_no_more);
                            }
                        } else {
                            // Clearing here, after a non-empty page has arrived, means a failed or
                            // empty refresh keeps the previous rows on screen.
                            if (consulQueryType == 0 || consulQueryType == 1) {
                                huizhenlist.clear();
                            }
                            // The offset moves by a whole page: start 0 with row 10 gives next
                            // start 10, so the next pull-up asks for rows after the first ten.
                            consulStart = consulStart + consulRow;
                            huizhenlist.addAll(list);
                            huizhenadapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * 我购买的服务列表界面-会诊预约列表-listview_adapter
     */
    class HuizhenAdapter extends BaseAdapter {

        public HuizhenAdapter() {
        }

        @Override
        public int getCount() {
            return huizhenlist.size();
        }

        @Override
        public Object getItem(int position) {
            return huizhenlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position; click handlers look rows up by position, not by
            // this id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HuizhenOderlistBean bean = (HuizhenOderlistBean) getItem(position);
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyBuyServiceActivity.this).inflate(R.layout.huizhen_order_list_item, null);
                holder = new ViewHolder();
                holder.tv_doc_name = (TextView) convertView.findViewById(R.id.tv_doc_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_hos_name = (TextView) convertView.findViewById(R.id.tv_hos_name);
                holder.tv_dep_name = (TextView) convertView.findViewById(R.id.tv_dep_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_order_price);
                holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_doc_name.setText(bean.consult_doc_name);
            // add_time is turned into a date-only string by SystemUtils and shown in parentheses.
            holder.tv_time.setText("(" + SystemUtils.getAgency().conversionDateNotTime(bean.add_time) + ")");
            holder.tv_hos_name.setText(bean.hos_name);
            holder.tv_dep_name.setText("(" + bean.department + ")");
            // Whole prices drop their decimals: 200.0 casts to 200, equals it, and shows "￥200".
            // 199.5 casts to 199, differs, and shows "￥199.5".
            int priceInt = (int) bean.order_price;
            if (priceInt == bean.order_price) {
                holder.tv_price.setText("￥" + priceInt);
            } else {
                holder.tv_price.setText("￥" + bean.order_price);
            }
            holder.tv_order_state.setText(bean.order_state_name);

            LogUtils.d("order_state" + bean.order_state);
            LogUtils.d("holder.tv_order_state" + bean.order_state_name);
            // The button appears only for states 10 (pay), 70 (confirm) and 80 (comment), and only
            // when refund_state is 0. Every other row hides it.
            if ((bean.order_state == 10 || bean.order_state == 70 || bean.order_state == 80)
                    && bean.refund_state == 0) {
                holder.btn_buy.setVisibility(View.VISIBLE);
                // Confirm asks first in a dialog. Only the positive button calls postService with
                // 1, which selects the consult confirm endpoint.
                if (bean.order_state == 70) {
                    holder.btn_buy.setText("确认服务");
                    // The listener captures this row's final bean, so a click acts on the order
                    // the row showed when it was bound.
                    holder.btn_buy.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogShowRemind("", "点击确认后，钱将支付给专家", "取消", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    postService("" + bean.order_id, 1);
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                } else if (bean.order_state == 10) {
                    holder.btn_buy.setText("去支付");
                    holder.btn_buy.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyBuyServiceActivity.this, SubmitOrderAcitivity.class);
                            // Type 2 marks a consult order for SubmitOrderAcitivity; the transfer
                            // list sends 1 and the private list sends 0. Id, order number and
                            // price go as Strings.
                            intent.putExtra("type", 2);
                            intent.putExtra("orderId", "" + bean.order_id);
                            intent.putExtra("orderSn", "" + bean.order_sn);
                            intent.putExtra("doctorName", bean.consult_doc_name);
                            intent.putExtra("price", "" + bean.order_price);
                            intent.putExtra("from", "order");
                            startActivity(intent);
                        }
                    });
                } else if (bean.order_state == 80) {
                    holder.btn_buy.setText("评价");
                    holder.btn_buy.setTag(bean);
                    holder.btn_buy.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent toComment = new Intent(MyBuyServiceActivity.this, CommentActivity.class);
                            toComment.putExtra("order_id", bean.order_id + "");
                            // The whole bean goes as an extra, so HuizhenOderlistBean must be
                            // Serializable or Parcelable for this putExtra to compile. flag "1"
                            // marks the consult list.
                            toComment.putExtra("HuizhenOderlistBean", bean);
                            toComment.putExtra("flag", "1");
                            startActivity(toComment);
                        }
                    });
                }
                holder.btn_buy.setVisibility(View.VISIBLE);
            } else {
                holder.btn_buy.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            TextView tv_doc_name;
            TextView tv_time;
            TextView tv_hos_name;
            TextView tv_dep_name;
            TextView tv_price;
            TextView tv_order_state;
            Button btn_buy;
        }
    }

    /**
     * Follows the same flow as getHuizhenOrderList, but calls the transfer-order-list endpoint and
     * uses the referral paging fields. Only the order in which the callbacks are written differs.
     */
    public void getZhuanzhenOrderList() {
        String url = "http://service.example:52106/public/index.php/api/order/transfer-order-list?user_id={0}&start={1}&row={2}";
        // The start is passed as a String for the same grouping reason as in the consult request.
        url = MessageFormat.format(url, uid, String.valueOf(referralStart), referralRow, "");
        HttpUtils http = new HttpUtils(1000 * 20);
        http.configDefaultHttpCacheExpiry(0);
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("查询转诊订单列表：" + url);
        http.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (checkLoginStatus(MyBuyServiceActivity.this, responseInfo.result)) {
                            lv_zhuanzhen_order.onRefreshComplete();
                            dismissLoadingLayout();
                            dismissErrorLayout();
                            if (responseInfo != null) {
                                // The response body is parsed straight into a bean list; null and
                                // empty lists are both handled as "no rows".
                                List<ZhuanzhenOrderlistBean> list = JsonUtils.parseZhuanzhenOrderList(responseInfo.result);
                                if (list == null || list.size() == 0) {
                                    if (referralQueryType == 0 || referralQueryType == 1) {
                                        showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦", null);
                                    } else {
                                        toastShort(R.string.loading_no_more);
                                    }
                                } else {
                                    // Rows are replaced only on first load or pull-down; a pull-up
                                    // appends after the existing ones.
                                    if (referralQueryType == 0 || referralQueryType == 1) {
                                        zhuanzehnlist.clear();
                                    }
                                    // Advances by one page of referralRow (10), whatever number of
                                    // rows arrived.
                                    referralStart = referralStart + referralRow;
                                    zhuanzehnlist.addAll(list);
                                    zhuanzhenadapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        lv_zhuanzhen_order.onRefreshComplete();
                        if (referralQueryType == 0) {
                            dismissLoadingLayout();
                        }
                        showErrorLayout(-1, "网络不给力，请重试!", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry repeats the same request with the current
                                // referralQueryType and referralStart.
                                getZhuanzhenOrderList();
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (referralQueryType == 0) {
                            showLoadingLayout();
                        }
                    }
                });
    }

    /**
     * 我购买的服务列表界面-转诊预约服务订单列表-listview_adapter
     */
    class ZhuanzhenAdapter extends BaseAdapter {

        public ZhuanzhenAdapter() {
        }

        @Override
        public int getCount() {
            return zhuanzehnlist.size();
        }

        @Override
        public Object getItem(int position) {
            return zhuanzehnlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ZhuanzhenOrderlistBean bean = (ZhuanzhenOrderlistBean) getItem(position);
            final ViewHolder holder;
            if (convertView == null) {
                // Uses the same row layout as the consult list, so the same view ids are looked
                // up.
                convertView = LayoutInflater.from(MyBuyServiceActivity.this).inflate(R.layout.huizhen_order_list_item, null);
                holder = new ViewHolder();
                holder.tv_doc_name = (TextView) convertView.findViewById(R.id.tv_doc_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_hos_name = (TextView) convertView.findViewById(R.id.tv_hos_name);
                holder.tv_dep_name = (TextView) convertView.findViewById(R.id.tv_dep_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_order_price);
                holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
                holder.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Transfer orders use other state codes: 60 is confirm, 10 is pay and 70 is comment,
            // whereas in the consult list 70 means confirm. refund_state must still be 0.
            if ((bean.order_state == 10 || bean.order_state == 60 || bean.order_state == 70)
                    && bean.refund_state == 0) {
                holder.btn_buy.setVisibility(View.VISIBLE);
                if (bean.order_state == 60) {
                    holder.btn_buy.setText("确认服务");
                    holder.btn_buy.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogShowRemind("", "点击确认后，钱将支付给专家", "取消", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Tab 2 makes postService call the transfer confirm endpoint
                                    // and then reload this list.
                                    postService("" + bean.order_id, 2);
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                } else if (bean.order_state == 10) {
                    holder.btn_buy.setText("去支付");
                    holder.btn_buy.setTag(bean);
                    holder.btn_buy.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyBuyServiceActivity.this, SubmitOrderAcitivity.class);
                            // Type 1 marks a transfer order for SubmitOrderAcitivity.
                            intent.putExtra("type", 1);
                            intent.putExtra("orderId", bean.order_id + "");
                            intent.putExtra("orderSn", bean.order_sn + "");
                            intent.putExtra("doctorName", bean.consult_doc_name);
                            intent.putExtra("price", bean.order_price + "");
                            intent.putExtra("from", "order");
                            startActivity(intent);
                        }
                    });
                } else if (bean.order_state == 70) {
                    holder.btn_buy.setText("评价");
                    holder.btn_buy.setTag(bean);
                    holder.btn_buy.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent toComment = new Intent(MyBuyServiceActivity.this, CommentActivity.class);
                            toComment.putExtra("order_id", "" + bean.order_id);
                            toComment.putExtra("ZhuanzhenOrderlistBean", bean);
                            // flag "2" with the ZhuanzhenOrderlistBean extra tells CommentActivity
                            // that the order came from the transfer list.
                            toComment.putExtra("flag", "2");
                            startActivity(toComment);
                        }
                    });
                }
                holder.btn_buy.setVisibility(View.VISIBLE);
            } else {
                holder.btn_buy.setVisibility(View.GONE);
            }
            // Text fields are bound after the button here; the order does not matter because they
            // touch different views.
            holder.tv_doc_name.setText(bean.consult_doc_name);
            holder.tv_time.setText("(" + SystemUtils.getAgency().conversionDateNotTime(bean.add_time) + ")");
            holder.tv_hos_name.setText(bean.hos_name);
            holder.tv_dep_name.setText("(" + bean.department + ")");
            // Same whole-number price display as the consult list: 150.0 shows "￥150".
            int priceInt = (int) bean.order_price;
            if (priceInt == bean.order_price) {
                holder.tv_price.setText("￥" + priceInt);
            } else {
                holder.tv_price.setText("￥" + bean.order_price);
            }
            holder.tv_order_state.setText(bean.order_state_name);
            return convertView;
        }

        class ViewHolder {
            TextView tv_doc_name;
            TextView tv_time;
            TextView tv_hos_name;
            TextView tv_dep_name;
            TextView tv_price;
            TextView tv_order_state;
            Button btn_buy;
        }
    }

    /**
     * 我购买的服务列表界面-私人专家-listview_adapter
     */
    class SirenExpertAdapter extends BaseAdapter {

        public SirenExpertAdapter() {
        }

        @Override
        public int getCount() {
            return personalDoctorBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return personalDoctorBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Unlike the other two adapters, this bean holds price and state codes as Strings, so they
         * are parsed or compared as text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PersonalDoctorBean bean = (PersonalDoctorBean) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.order_list_item_layout, null);
                holder = new ViewHolder();
                holder.ivCardPic = (ImageView) convertView.findViewById(R.id.iv_avator);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvJobTitle = (TextView) convertView.findViewById(R.id.tvJobTitle);
                holder.tvHospitalName = (TextView) convertView.findViewById(R.id.tvHospitalName);
                holder.tvDepartment = (TextView) convertView.findViewById(R.id.tvDepartment);
                holder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tvOrderPrice);
                holder.tvOrderState = (TextView) convertView.findViewById(R.id.tvOrderState);
                holder.btnBottom = (TextView) convertView.findViewById(R.id.btnBottom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(bean.doc_name);
            holder.tvJobTitle.setText(bean.job_title);
            holder.tvHospitalName.setText(bean.hos_name);
            holder.tvDepartment.setText(bean.department);

            // The price arrives as text. "120" parses to 120.0f and shows "￥120", "99.5" shows
            // "￥99.5", and a null or empty price shows blank text.
            if (bean.order_price != null && !bean.order_price.equals("")) {
                float price = Float.parseFloat(bean.order_price);
                int priceInt = (int) price;
                if (priceInt == price) {
                    holder.tvOrderPrice.setText("￥" + (int) price);
                } else {
                    holder.tvOrderPrice.setText("￥" + price);
                }
            } else {
                holder.tvOrderPrice.setText("");
            }
            holder.tvOrderState.setText(bean.order_state_name);

            // The avatar is loaded only when doc_pic is non-blank after trimming, using the URL
            // that StringUtil.transImgUrl builds with 100 and 100.
            if (bean.doc_pic != null) {
                String path = bean.doc_pic;
                if (path != null && !path.trim().equals("")
                        && path.trim().length() != 0) {
                    bitmapUtils.display(holder.ivCardPic, StringUtil.transImgUrl(path, 100, 100));
                }
            }

            // States are compared as strings: "10" is pay, "50" is confirm and "60" is comment,
            // each only when refund_state is "0"; otherwise the button is hidden.
            if ((bean.order_state.equals("10") || bean.order_state.equals("50") || bean.order_state
                    .equals("60")) && bean.refund_state.equals("0")) {
                holder.btnBottom.setVisibility(View.VISIBLE);
                if (bean.order_state.equals("50")) {
                    holder.btnBottom.setText("确认服务");
                    holder.btnBottom.setTag(bean);
                    holder.btnBottom.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogShowRemind("", "点击确认后，钱将支付给专家", "取消", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Any tab number other than 1 or 2 makes postService use the
                                    // private confirm endpoint and reload this list.
                                    postService("" + bean.order_id, 3);
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                } else if (bean.order_state.equals("10")) {
                    holder.btnBottom.setText("去支付");
                    holder.btnBottom.setTag(bean);
                    holder.btnBottom.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyBuyServiceActivity.this,
                                    SubmitOrderAcitivity.class);
                            // Type 0 marks a private-expert order; the id, order number and price
                            // are passed without a "" prefix.
                            intent.putExtra("type", 0);
                            intent.putExtra("orderId", bean.order_id);
                            intent.putExtra("orderSn", bean.order_sn);
                            intent.putExtra("doctorName", bean.doc_name);
                            intent.putExtra("price", bean.order_price);
                            intent.putExtra("from", "order");
                            startActivity(intent);
                        }
                    });
                } else if (bean.order_state.equals("60")) {
                    holder.btnBottom.setVisibility(View.VISIBLE);
                    holder.btnBottom.setText("评价");
                    holder.btnBottom.setTag(bean);
                    holder.btnBottom.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads back the bean that was put in this button's tag during
                            // binding, so it is the same row's order as the captured bean.
                            PersonalDoctorBean personalDoctorBean = (PersonalDoctorBean)
                                    v.getTag();
                            Intent toComment = new Intent(MyBuyServiceActivity.this,
                                    CommentActivity.class);
                            toComment.putExtra("order_id", personalDoctorBean.order_id + "");
                            // Only the private list also sends the price to CommentActivity; flag
                            // "3" marks its origin.
                            toComment.putExtra("price", bean.order_price);
                            toComment.putExtra("PersonalDoctorBean", personalDoctorBean);
                            toComment.putExtra("flag", "3");
                            startActivity(toComment);
                        }
                    });
                }
            } else {
                holder.btnBottom.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivCardPic;
            TextView tvName;
            TextView tvJobTitle;
            TextView tvHospitalName;
            TextView tvDepartment;
            TextView tvOrderPrice;
            TextView tvOrderState;
            TextView btnBottom;
        }
    }

    /**
     * 我购买的服务列表界面-私人专家服务订单列表
     */
    public void getSirenExpertList() {
        // Works like the other two fetches, but the body is parsed into a response object with a
        // code and a message instead of a bare list.
        String url = "http://service.example:52106/public/index.php/api/order/private-order-list?user_id={0}&start={1}&row={2}";
        // The start is sent as a String so that offsets of 1000 or more are not formatted with
        // grouping.
        url = MessageFormat.format(url, uid, String.valueOf(personalStart), personalRow, "");
        HttpUtils http = new HttpUtils(1000 * 20);
        http.configDefaultHttpCacheExpiry(0);
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("查询私人专家订单列表: " + url);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                lv_siren_expert.onRefreshComplete();
                if (personalQueryType == 0) {
                    dismissLoadingLayout();
                }
                showErrorLayout(-1, "网络不给力，请重试!", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSirenExpertList();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                if (personalQueryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (checkLoginStatus(MyBuyServiceActivity.this, responseInfo.result)) {
                    lv_siren_expert.onRefreshComplete();
                    dismissLoadingLayout();
                    dismissErrorLayout();
                    // Parsed through the jsonUtils instance, not the static JsonUtils used by the
                    // other two fetches.
                    PersonalDoctorResponse response = jsonUtils.parsePersonalDoctorResponse(responseInfo.result);
                    // Only code "0" updates the list. Any other code shows the server's message in
                    // a toast and leaves rows and offset unchanged.
                    if (response.code.equals("0")) {
                        if (response.personalDoctorBeans == null || response.personalDoctorBeans.isEmpty()) {
                            if (personalQueryType == 0 || personalQueryType == 1) {
                                showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦", null);
                            } else {
                                toastShort(R.string.loading_no_more);
                            }
                        } else {
                            // First load and pull-down replace the rows; pull-up appends to them.
                            if (personalQueryType == 0 || personalQueryType == 1) {
                                personalDoctorBeans.clear();
                            }
                            // The offset advances by one page only after a non-empty page, so an
                            // empty pull-up can be retried at the same start.
                            personalStart = personalStart + personalRow;
                            personalDoctorBeans.addAll(response.personalDoctorBeans);
                            sirenexpertadapter.notifyDataSetChanged();
                        }
                    } else {
                        toastLong(response.message);
                    }
                }
            }
        });
    }

    /**
     * Confirms a service for one order. The tabNum parameter (1 consult, 2 transfer, anything else
     * private) picks both the endpoint and the list that is reloaded afterwards.
     */
    public void postService(String order_id, final int tabNum) {
        String url;
        if (tabNum == 1) {
            url = "http://service.example:52106/public/index.php/api/consult/confirm-order";
        } else if (tabNum == 2) {
            url = "http://service.example:52106/public/index.php/api/transfer/confirm-order";
        } else {
            url = "http://service.example:52106/public/index.php/api/private/confirm-order";
        }

        // Timeout of 1000 * 200 = 200000 ms, ten times the list requests.
        HttpUtils http = new HttpUtils(1000 * 200);
        // The form body is encoded as UTF-8.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("order_id", order_id);
        Log.d("OrderConfirm", order_id);
        http.configDefaultHttpCacheExpiry(0);
        // Shared body parameters are added after user_id and order_id, so the request carries all
        // of them.
        CommonUtil.getAgency().addCommonBodyParameter(this, params);
        http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLoadingDialog();
                toastLong("网络不给力，请重试!");
            }

            @Override
            public void onStart() {
                // A loading dialog covers the screen while the POST runs; onSuccess and onFailure
                // each dismiss it.
                showLoadingDialog("正在提交...");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // onSuccess reloads the list without reading the response body.
                dismissLoadingDialog();
                if (tabNum == 1) {
                    // Query type 0 with start 0 reloads as a first load with the full loading
                    // layout. The old rows are replaced only once a non-empty page returns.
                    consulQueryType = 0;
                    consulStart = 0;
                    getHuizhenOrderList();
                } else if (tabNum == 2) {
                    referralQueryType = 0;
                    referralStart = 0;
                    getZhuanzhenOrderList();
                } else {
                    personalQueryType = 0;
                    personalStart = 0;
                    getSirenExpertList();
                }
            }

        });

    }
}
