/*
 * Shows one of three lists of the user's purchased service orders, chosen by the "service" intent
 * extra: private-doctor orders ("1"), remote consultation orders ("2") or transfer orders ("3").
 * onCreate sets the title and wires one adapter, with its item-click and pull-to-refresh
 * listeners, to the single list view. onResume and both pull gestures then call the matching
 * loader, which sends a paged GET request and fills that service's list. The fields start and
 * queryType are shared by every loader and callback: start is the paging offset, and queryType
 * tells each callback whether to show the loading layout, replace the rows or append to them. Row
 * buttons open payment or comment screens, or call postService, which confirms an order and
 * reloads the list from the first page.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import java.util.List;

import org.apache.http.util.EntityUtils;

public class MyBuyServiceNewActivity extends BaseActivity {
    /**
     * Rows for the private-doctor list. getSirenExpertList replaces or extends it,
     * SirenExpertAdapter reads it by position, and the item-click listener indexes it with
     * position - 1.
     */
    private ArrayList<PersonalDoctorBean> personalDoctorBeans = new ArrayList<PersonalDoctorBean>();
    @ViewInject(R.id.lv_myService)
    private PullToRefreshListView listView;
    /**
     * Mode of the current request. 0 is a first or resumed load that shows the full loading
     * layout, 1 is a pull-down that restarts at the first page and replaces the rows, and 2 is a
     * pull-up that appends the next page. Callbacks read this field when the reply arrives, so
     * they see the value last assigned, not a copy taken at send time.
     */
    private int queryType = 0;
    /**
     * Offset of the next page to request. It grows by row only after a non-empty page has been
     * added, so an empty or failed reply leaves it unchanged. For example, it is 0 for the first
     * request, becomes 10 once ten orders arrive, and a following pull-up then asks for start=10.
     */
    private int start = 0;
    /**
     * Page size sent as "row". It is also the step by which start advances, even when the server
     * returns fewer items than this.
     */
    private int row = 10;
    /**
     * Only the adapter that matches the service extra is created in onCreate; the other two stay
     * null.
     */
    private SirenExpertAdapter sirenexpertadapter;
    private HuizhenAdapter huizhenadapter;
    private ZhuanzhenAdapter zhuanzhenadapter;

    /**
     * Rows for the remote consultation list, filled by getHuizhenOrderList and read by
     * HuizhenAdapter.
     */
    ArrayList<HuizhenOderlistBean> huizhenlist = new ArrayList<HuizhenOderlistBean>();
    /**
     * Rows for the transfer list, filled by getZhuanzhenOrderList and read by ZhuanzhenAdapter.
     */
    ArrayList<ZhuanzhenOrderlistBean> zhuanzehnlist = new ArrayList<ZhuanzhenOrderlistBean>();
    /**
     * Raw "service" extra. Values other than "1", "2" or "3", or a missing extra, leave the screen
     * with no title, no adapter and nothing loaded in onResume.
     */
    private String service;
    /**
     * When the extra is present, the private-doctor list gets a different title and the request
     * sends this value as yizhen_flag. Its content is never inspected here; only null versus
     * non-null matters.
     */
    private String yizhen_flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_buy_service_layout);
        // Injection must happen before the init methods below run, because they use the injected
        // listView.
        ViewUtils.inject(this);
        initTitleBackView();
        service = getIntent().getStringExtra("service");
        yizhen_flag = getIntent().getStringExtra("yizhen_flag");
        // The title and adapter are chosen once here; onResume compares the same strings again to
        // choose the loader.
        if ("1".equals(service)) {
            if (yizhen_flag != null) {
                setTitle("我的义诊");
            } else {
                setTitle("我的一对一咨询");
            }
            initSiRenAdapter();
        } else if ("2".equals(service)) {
            setTitle("我的远程会诊");
            initHuiZhenAdapter();
        } else if ("3".equals(service)) {
            setTitle("我的预约转诊");
            initZhuanZhenAdapter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and again each time the screen returns to the front, for
        // example after a payment or comment screen closes. Each time, it resets to the first page
        // with queryType 0, so the list is reloaded behind the full loading layout.
        if ("1".equals(service)) {
            start = 0;
            queryType = 0;
            getSirenExpertList();
        } else if ("2".equals(service)) {
            start = 0;
            queryType = 0;
            getHuizhenOrderList();
        } else if ("3".equals(service)) {
            start = 0;
            queryType = 0;
            getZhuanzhenOrderList();
        }
    }

    /**
     * 初始化私人专家Adapter
     */
    private void initSiRenAdapter() {
        sirenexpertadapter = new SirenExpertAdapter();
        listView.setAdapter(sirenexpertadapter);
        // Mode.BOTH enables both gestures, which the refresh listener below maps to queryType 1
        // and 2.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // A cache colour hint of 0 (transparent) stops the list from painting a solid colour
        // behind its rows while scrolling.
        listView.getRefreshableView().setCacheColorHint(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent tosirendetail = new Intent(MyBuyServiceNewActivity.this, SirenExpertDetailActivity.class);
                // The click position is shifted down by one before indexing the data list, so
                // position 1 opens the first order. This relies on exactly one row sitting above
                // the data rows.
                tosirendetail.putExtra("order_id", personalDoctorBeans.get(position - 1).order_id);
                startActivity(tosirendetail);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging at offset 0; the callback then replaces the rows
                // because queryType is 1.
                queryType = 1;
                start = 0;
                getSirenExpertList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps start at the offset reached by the last successful page, so the
                // reply is appended after the rows already shown.
                queryType = 2;
                getSirenExpertList();
            }
        });
    }


    /**
     * 初始化会诊Adapter
     */
    private void initHuiZhenAdapter() {
        // Wiring matches initSiRenAdapter, but uses the consultation list and opens its detail
        // screen.
        huizhenadapter = new HuizhenAdapter();
        listView.setAdapter(huizhenadapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setCacheColorHint(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toOrderdetail = new Intent(MyBuyServiceNewActivity.this, HuizhenDetailAcitivty.class);
                // Concatenating with an empty string turns the numeric order_id into text, so the
                // extra is stored as a String.
                toOrderdetail.putExtra("order_id", "" + huizhenlist.get(position - 1).order_id);
                startActivity(toOrderdetail);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 1;
                start = 0;
                getHuizhenOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 2;
                getHuizhenOrderList();
            }
        });
    }


    /**
     * 初始化转诊Adapter
     */
    private void initZhuanZhenAdapter() {
        // Wiring matches initSiRenAdapter, but uses the transfer list and opens its detail screen.
        zhuanzhenadapter = new ZhuanzhenAdapter();
        listView.setAdapter(zhuanzhenadapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setCacheColorHint(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toOrderdetail = new Intent(MyBuyServiceNewActivity.this, ZhuanzhenDetailActivity.class);
                // As in the consultation list, the order id is sent as a String extra, and the
                // position is shifted by one.
                toOrderdetail.putExtra("order_id", "" + zhuanzehnlist.get(position - 1).order_id);
                startActivity(toOrderdetail);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 1;
                start = 0;
                getZhuanzhenOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryType = 2;
                getZhuanzhenOrderList();
            }
        });
    }

//(是私人专家)查询私人专家订单列表
    private void getSirenExpertList() {
        // The paging values and user id are collected as form parameters only so they can be
        // encoded; the request itself is a GET.
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("row", "" + row);
        params.addBodyParameter("user_id", uid);

        // The flag is added only when present, so the plain one-to-one list and the free-clinic
        // list share this endpoint.
        if (yizhen_flag != null) {
            params.addBodyParameter("yizhen_flag", yizhen_flag);
        }
        // The URL returned by addUrlVersionSessionKey gets the form-encoded parameters appended
        // after "&". As a result, start, row, user_id and any yizhen_flag travel in the query
        // string, for example start=10&row=10 on the second page.
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://api.example:52106/public/index.php/api/order/private-order-list");
        try {
            url = url + "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询私人专家订单列表: " + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Stops whichever pull indicator is running. The loading layout is dismissed only
                // for queryType 0, because onStart showed it only in that mode.
                listView.onRefreshComplete();
                if (queryType == 0) {
                    dismissLoadingLayout();
                }
                // The retry action calls this loader again with the current start and queryType. A
                // failed pull-up therefore retries the same page, and a failed first load retries
                // from offset 0.
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSirenExpertList();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                // Pull gestures already show their own refresh header, so the full loading layout
                // is reserved for the initial or resumed load.
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Nothing below runs unless checkLoginStatus accepts the raw reply text.
                if (checkLoginStatus(MyBuyServiceNewActivity.this, responseInfo.result)) {
                    listView.onRefreshComplete();
                    // The loading and error layouts are cleared before the outcome is decided, so
                    // the empty-state layout shown further down is not hidden straight away.
                    dismissLoadingLayout();
                    dismissErrorLayout();
                    PersonalDoctorResponse response = jsonUtils.parsePersonalDoctorResponse(responseInfo.result);
                    // A result code other than "0" only shows the server's message as a toast; the
                    // rows and start stay as they were.
                    if (response.code.equals("0")) {
                        if (response.personalDoctorBeans != null && !response.personalDoctorBeans.isEmpty()) {
                            // Modes 0 and 1 replace the rows and mode 2 appends them. For example,
                            // a pull-up sent with start 10 adds up to ten more orders after the
                            // first ten, then start becomes 20.
                            if (queryType == 0 || queryType == 1) {
                                personalDoctorBeans.clear();
                            }
                            start = start + row;
                            personalDoctorBeans.addAll(response.personalDoctorBeans);
                            sirenexpertadapter.notifyDataSetChanged();
                        } else {
                            // An empty page in mode 0 or 1 means there are no orders at all. The
                            // list is emptied and the empty-state layout is shown without a retry
                            // handler. In mode 2 it only means the end of the data, so a toast
                            // appears and start stays where it was.
                            if (queryType == 0 || queryType == 1) {
                                personalDoctorBeans.clear();
                                sirenexpertadapter.notifyDataSetChanged();
                                showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦", null);
                            } else {
                                toastShort(R.string.loading_no_more);
                            }
                        }
                    } else {
                        toastLong(response.message);
                    }
                }
            }
        });
    }

    //(会诊诊)查询订单列表
    public void getHuizhenOrderList() {
        // Paging and refresh rules match getSirenExpertList, except that yizhen_flag is never
        // sent. The reply is parsed straight into a list with no result-code check, and a null or
        // empty list counts as an empty page.
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("row", "" + row);
        params.addBodyParameter("user_id", uid);
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://api.example:52106/public/index.php/api/order/consult-order-list");
        try {
            url = url + "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("会诊预约列表" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                listView.onRefreshComplete();
                if (queryType == 0) {
                    dismissLoadingLayout();
                }
                // The retry action reloads with the current start and queryType, so it asks for
                // the same page that failed.
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHuizhenOrderList();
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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (checkLoginStatus(MyBuyServiceNewActivity.this, responseInfo.result)) {
                    listView.onRefreshComplete();
                    dismissLoadingLayout();
                    dismissErrorLayout();
                    if (responseInfo != null) {
                        // The parsed orders go into huizhenlist in the branches below; modes 0 and
                        // 1 clear the list first.
                        List<HuizhenOderlistBean> list = JsonUtils.parseHuizhenOrderList(responseInfo.result);
                        if (list == null || list.size() == 0) {
                            if (queryType == 0 || queryType == 1) {
                                huizhenlist.clear();
                                huizhenadapter.notifyDataSetChanged();
                                showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦!", null);
                            } else {
                                toastShort(R.string.loading_no_more);
                            }
                        } else {
                            if (queryType == 0 || queryType == 1) {
                                huizhenlist.clear();
                            }
                            // start advances only on a non-empty page, which keeps the next
                            // pull-up aimed at the first page not yet loaded.
                            start = start + row;
                            huizhenlist.addAll(list);
                            huizhenadapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        });
    }

    //(转诊)查询订单列表
    public void getZhuanzhenOrderList() {
        // Same flow as getHuizhenOrderList, but for transfer orders, which are parsed into
        // ZhuanzhenOrderlistBean and kept in zhuanzehnlist.
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("row", "" + row);
        params.addBodyParameter("user_id", uid);
        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this,
                "http://api.example:52106/public/index.php/api/order/transfer-order-list");
        try {
            url = url + "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询转诊订单列表：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                listView.onRefreshComplete();
                if (queryType == 0) {
                    dismissLoadingLayout();
                }
                // Retrying repeats the same request with the current start and queryType.
                showNetOrSystemErrorLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getZhuanzhenOrderList();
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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (checkLoginStatus(MyBuyServiceNewActivity.this, responseInfo.result)) {
                    listView.onRefreshComplete();
                    dismissLoadingLayout();
                    dismissErrorLayout();
                    if (responseInfo != null) {
                        List<ZhuanzhenOrderlistBean> list = JsonUtils.parseZhuanzhenOrderList(responseInfo.result);
                        if (list == null || list.size() == 0) {
                            if (queryType == 0 || queryType == 1) {
                                zhuanzehnlist.clear();
                                zhuanzhenadapter.notifyDataSetChanged();
                                showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦", null);
                            } else {
                                toastShort(R.string.loading_no_more);
                            }
                        } else {
                            // Modes 0 and 1 replace the transfer rows and mode 2 appends them;
                            // start then moves on by one page size.
                            if (queryType == 0 || queryType == 1) {
                                zhuanzehnlist.clear();
                            }
                            start = start + row;
                            zhuanzehnlist.addAll(list);
                            zhuanzhenadapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    /**
     * Binds personalDoctorBeans to order_list_item_layout rows and reuses inflated rows through
     * ViewHolder tags. The bottom action is chosen from the order's string state codes: "10" pay,
     * "50" confirm service, "60" comment.
     */
    class SirenExpertAdapter extends BaseAdapter {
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
            // The row position is used as the id, so ids shift whenever the list is replaced or
            // appended before that row.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PersonalDoctorBean bean = (PersonalDoctorBean) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                // On first use, a row is inflated and its child views are stored in a holder on
                // the tag. Recycled rows fetch the holder back instead of calling findViewById
                // again.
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
            // Every field is set on every bind, because a recycled convertView may still show
            // another order's data.
            holder.tvName.setText(bean.doc_name);
            holder.tvJobTitle.setText(bean.job_title);
            holder.tvHospitalName.setText(bean.hos_name);
            holder.tvDepartment.setText(bean.department);
            // A numeric price string is shown without a zero fraction: "200.00" parses to 200.0,
            // and because the int cast equals it the text is ￥200. "199.5" stays ￥199.5. A null or
            // empty price gives a blank field. A non-numeric string would make parseFloat throw.
            if (bean.order_price != null && !bean.order_price.equals("")) {
                float floatPrice = Float.parseFloat(bean.order_price);
                int intPrice = (int) floatPrice;
                if (intPrice == floatPrice) {
                    holder.tvOrderPrice.setText("￥" + intPrice);
                } else {
                    holder.tvOrderPrice.setText("￥" + floatPrice);
                }
            } else {
                holder.tvOrderPrice.setText("");
            }
            holder.tvOrderState.setText(bean.order_state_name);
            // The avatar is requested only for a non-blank doc_pic, with the URL passed through
            // StringUtil.transImgUrl at 100 by 100.
            if (bean.doc_pic != null) {
                String path = bean.doc_pic;
                if (path != null && !path.trim().equals("") && path.trim().length() != 0) {
                    bitmapUtils.display(holder.ivCardPic, StringUtil.transImgUrl(path, 100, 100));
                }
            }

            // Java binds && tighter than ||. The button is therefore hidden when the state is none
            // of "10", "50" and "60", or when refund_state is not "0". For example, state "50"
            // with refund "0" shows it, state "50" with refund "1" hides it, and state "20" hides
            // it.
            if (!bean.order_state.equals("10") && !bean.order_state.equals("50") && !bean.order_state.equals("60")
                    || !bean.refund_state.equals("0")) {
                holder.btnBottom.setVisibility(View.GONE);
            } else {
                holder.btnBottom.setVisibility(View.VISIBLE);
                // State "50" asks for confirmation that the service was received. Pressing the
                // confirm button in the dialog calls postService with tabNum 3, which selects the
                // private-order endpoint.
                if (bean.order_state.equals("50")) {
                    holder.btnBottom.setText("确认服务");
                    holder.btnBottom.setTag(bean);
                    holder.btnBottom.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogShowRemind("", "点击确认后，钱将支付给医生", "取消", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    postService("" + bean.order_id, 3);
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                } else if (bean.order_state.equals("10")) {
                    // State "10" opens SubmitOrderAcitivity with type 0 and the order's raw id,
                    // number, doctor name and price, with from set to "order".
                    holder.btnBottom.setText("去支付");
                    holder.btnBottom.setTag(bean);
                    holder.btnBottom.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyBuyServiceNewActivity.this, SubmitOrderAcitivity.class);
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
                    // State "60" opens the comment screen. The bean is read back from the button
                    // tag, which holds the same object as bean. flag "3" is sent here, while the
                    // consultation adapter sends "1" and the transfer adapter sends "2".
                    holder.btnBottom.setVisibility(View.VISIBLE);

                    holder.btnBottom.setText("评价");
                    holder.btnBottom.setTag(bean);
                    holder.btnBottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PersonalDoctorBean personalDoctorBean = (PersonalDoctorBean) v.getTag();
                            Intent toComment = new Intent(MyBuyServiceNewActivity.this, CommentActivity.class);
                            toComment.putExtra("order_id", "" + personalDoctorBean.order_id);
                            toComment.putExtra("order_sn", "" + personalDoctorBean.order_sn);
                            // putExtra accepts the whole bean only as a Serializable or
                            // Parcelable, so PersonalDoctorBean must remain one of these.
                            toComment.putExtra("PersonalDoctorBean", personalDoctorBean);
                            toComment.putExtra("price", "" + bean.order_price);
                            toComment.putExtra("flag", "3");

                            startActivity(toComment);
                        }
                    });
                }
            }
            return convertView;
        }

        /**
         * Caches a row's child views. btnBottom is looked up as a TextView, so any view type in
         * the layout with that id works.
         */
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
     * Binds huizhenlist to huizhen_order_list_item rows. States are integers here: 10 offers
     * payment, 70 confirmation and 80 a comment, and each applies only while refund_state is 0.
     */
    class HuizhenAdapter extends BaseAdapter {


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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final HuizhenOderlistBean bean = (HuizhenOderlistBean) getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                // The layout is inflated through LayoutInflater.from with no parent; each row's
                // holder is kept on its tag for reuse.
                convertView = LayoutInflater.from(MyBuyServiceNewActivity.this).inflate(R.layout.huizhen_order_list_item, null);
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
            // add_time is formatted by SystemUtils.conversionDateNotTime and wrapped in
            // parentheses, like the department on the next lines.
            holder.tv_time.setText("(" + SystemUtils.conversionDateNotTime(bean.add_time) + ")");
            holder.tv_hos_name.setText(bean.hos_name);
            holder.tv_dep_name.setText("(" + bean.department + ")");
            // The numeric price loses a zero fraction by comparing it with its int cast: 300.0
            // shows as ￥300, and 299.9 as ￥299.9.
            int intPrice = (int) bean.order_price;
            if (intPrice == bean.order_price) {
                holder.tv_price.setText("￥" + intPrice);
            } else {
                holder.tv_price.setText("￥" + bean.order_price);
            }
            holder.tv_order_state.setText(bean.order_state_name);
            LogUtils.d("order_state" + bean.order_state);
            LogUtils.d("holder.tv_order_state" + bean.order_state_name);

            // Every branch sets visibility explicitly because rows are recycled. The button is
            // hidden for other states, and for states 10, 70 and 80 whenever a refund state is
            // set.
            if (bean.order_state == 10 || bean.order_state == 70 || bean.order_state == 80) {
                if (bean.refund_state != 0) {
                    holder.btn_buy.setVisibility(View.GONE);
                } else {
                    holder.btn_buy.setVisibility(View.VISIBLE);
                    // State 70 asks for confirmation; accepting the dialog calls postService with
                    // tabNum 1, the consultation endpoint.
                    if (bean.order_state == 70) {
                        holder.btn_buy.setText("确认服务");
                        holder.btn_buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogShowRemind("", "点击确认后，钱将支付给远程医生", "取消", "确定", new DialogInterface.OnClickListener() {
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
                        // State 10 opens SubmitOrderAcitivity with type 2 and with the numeric id,
                        // order number and price converted to strings.
                        holder.btn_buy.setText("去支付");
                        holder.btn_buy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MyBuyServiceNewActivity.this, SubmitOrderAcitivity.class);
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
                        // State 80 opens CommentActivity with flag "1" and the bean itself as an
                        // extra, so HuizhenOderlistBean must be Serializable or Parcelable.
                        holder.btn_buy.setText("评价");
                        holder.btn_buy.setTag(bean);
                        holder.btn_buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent toComment = new Intent(MyBuyServiceNewActivity.this, CommentActivity.class);
                                toComment.putExtra("order_id", "" + bean.order_id);
                                toComment.putExtra("HuizhenOderlistBean", bean);
                                toComment.putExtra("order_sn", bean.order_sn);
                                toComment.putExtra("price", "" + bean.order_price);
                                toComment.putExtra("flag", "1");

                                startActivity(toComment);
                            }
                        });
                    }
                    holder.btn_buy.setVisibility(View.VISIBLE);
                }
            } else {
                holder.btn_buy.setVisibility(View.GONE);
            }


            return convertView;
        }

        class ViewHolder {
            TextView tv_doc_name;
            TextView tv_time;
            TextView tv_hos_name;
            TextView tv_dep_name;
            TextView tv_price;
            Button btn_buy;
            TextView tv_order_state;

        }
    }

    /**
     * Binds zhuanzehnlist to the same row layout as the consultation list. Here state 10 offers
     * payment, 60 confirmation and 70 a comment, again only while refund_state is 0.
     */
    class ZhuanzhenAdapter extends BaseAdapter {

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
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyBuyServiceNewActivity.this).inflate(R.layout.huizhen_order_list_item, null);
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

            // The button is set up before the text fields in this adapter. Its visibility is still
            // decided on every bind, so recycled rows never keep a stale button.
            if (bean.order_state == 10 || bean.order_state == 60 || bean.order_state == 70) {
                if (bean.refund_state != 0) {
                    holder.btn_buy.setVisibility(View.GONE);
                } else {
                    holder.btn_buy.setVisibility(View.VISIBLE);
                    if (bean.order_state == 60) {
                        holder.btn_buy.setText("确认服务");
                        holder.btn_buy.setOnClickListener(new View.OnClickListener() {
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
                                        // Confirmation for state 60 calls postService with tabNum
                                        // 2, the transfer endpoint.
                                        postService("" + bean.order_id, 2);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                    } else if (bean.order_state == 10) {
                        holder.btn_buy.setText("去支付");
                        holder.btn_buy.setTag(bean);
                        holder.btn_buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(MyBuyServiceNewActivity.this, SubmitOrderAcitivity.class);
                                // Payment for state 10 opens SubmitOrderAcitivity with type 1,
                                // with id, order number and price converted to strings.
                                intent.putExtra("type", 1);
                                intent.putExtra("orderId", "" + bean.order_id);
                                intent.putExtra("orderSn", "" + bean.order_sn);
                                intent.putExtra("doctorName", bean.consult_doc_name);
                                intent.putExtra("price", "" + bean.order_price);
                                intent.putExtra("from", "order");
                                startActivity(intent);
                            }
                        });
                    } else if (bean.order_state == 70) {
                        // State 70 opens CommentActivity with flag "2" and the bean as an extra,
                        // so ZhuanzhenOrderlistBean must be Serializable or Parcelable.
                        holder.btn_buy.setText("评价");
                        holder.btn_buy.setTag(bean);
                        holder.btn_buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent toComment = new Intent(MyBuyServiceNewActivity.this, CommentActivity.class);
                                toComment.putExtra("order_id", "" + bean.order_id);
                                toComment.putExtra("ZhuanzhenOrderlistBean", bean);
                                toComment.putExtra("price", "" + bean.order_price);
                                toComment.putExtra("order_sn", bean.order_sn);
                                Log.i("sysout", "" + bean.order_price);
                                toComment.putExtra("flag", "2");
                                startActivity(toComment);
                            }
                        });
                    }
                    holder.btn_buy.setVisibility(View.VISIBLE);
                }
            } else {
                holder.btn_buy.setVisibility(View.GONE);
            }
            holder.tv_doc_name.setText(bean.consult_doc_name);
            holder.tv_time.setText("(" + SystemUtils.conversionDateNotTime(bean.add_time) + ")");
            holder.tv_hos_name.setText(bean.hos_name);
            holder.tv_dep_name.setText("(" + bean.department + ")");
            // The price check matches the consultation adapter: a whole number shows without a
            // decimal part.
            int intPrice = (int) bean.order_price;
            if (intPrice == bean.order_price) {
                holder.tv_price.setText("￥" + intPrice);
            } else {
                holder.tv_price.setText("￥" + bean.order_price);
            }
            holder.tv_order_state.setText(bean.order_state_name);
            return convertView;
        }

        /**
         * Caches the transfer row's child views, which share their ids with the consultation row
         * layout.
         */
        class ViewHolder {
            TextView tv_doc_name;
            TextView tv_time;
            TextView tv_hos_name;
            TextView tv_dep_name;
            TextView tv_price;
            Button btn_buy;
            TextView tv_order_state;

        }
    }

    /**
     * @param order_id 订单ID
     * @param tabNum 服务类型（1:会诊; 2:转诊; 其他:私人专家）
     */
    public void postService(String order_id, int tabNum) {
        String url = "";
        if (tabNum == 1) {
            url = "http://api.example:52106/public/index.php/api/consult/confirm-order";
        } else if (tabNum == 2) {
            url = "http://api.example:52106/public/index.php/api/transfer/confirm-order";
        } else {
            url = "http://api.example:52106/public/index.php/api/private/confirm-order";
        }
        // The parameters are sent as a UTF-8 POST body. addCommonBodyParameter adds the shared
        // parameters on top of user_id and order_id.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("order_id", order_id);
        CommonUtil.getAgency().addCommonBodyParameter(this, params);
        // The callback below is an anonymous class that must read tabNum, so the value is copied
        // into a final local.
        final int finalTabNum = tabNum;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // A blocking "submitting" dialog is shown while the request is in flight.
                showLoadingDialog("正在提交...");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply body is not read; any successful HTTP response resets the paging
                // fields and reloads the list for tabNum from offset 0. Because queryType is 0,
                // the full loading layout is shown for this reload.
                dismissLoadingDialog();

                queryType = 0;
                start = 0;
                if (finalTabNum == 1) {
                    getHuizhenOrderList();
                } else if (finalTabNum == 2) {
                    getZhuanzhenOrderList();
                } else {
                    getSirenExpertList();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure, the dialog is closed and a retry toast is shown; the rows, start and
                // queryType stay unchanged.
                LogUtils.d("确认服务失败：" + msg);
                dismissLoadingDialog();
                toastLong("确认服务失败，请稍后重试");
            }
        });
    }

}
