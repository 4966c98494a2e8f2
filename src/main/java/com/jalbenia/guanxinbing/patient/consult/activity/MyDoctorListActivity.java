/*
 * Shows the signed-in patient's one-to-one consultation doctors in a pull-to-refresh list, loaded
 * page by page from a chat-pair-list endpoint through xUtils. onResume reloads from the first
 * page, pull-down reloads the first page, and pull-up appends the next page. The shared fields
 * start, row and queryType tell the single request callback whether to replace or append rows and
 * whether to show the full-screen loading and error layouts. Each row and each item tap build a
 * DoctorNewBean from the row's ChatBean and open either the chat screen or the doctor detail
 * screen, chosen from examine_flag, order_state and time_remain. Bottom tab taps send a broadcast
 * and finish this activity.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.bean.ChatBean;
import com.jalbenia.guanxinbing.patient.consult.bean.ChatResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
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

public class MyDoctorListActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_no_buy_consult)
    private LinearLayout llNoBuyConsult;
    @ViewInject(R.id.btn_ask_other_doctor)
    private Button btnAskOtherDoctor;
    @ViewInject(R.id.btn_ask_doctor)
    private Button btnAskDoctor;
    @ViewInject(R.id.lv_my_doctor)
    private PullToRefreshListView lvMyDoctor;

    @ViewInject(R.id.llHospitalTab)
    private FrameLayout llHospitalTab;
    @ViewInject(R.id.llShouyeTab)
    private FrameLayout llShouYeTab;
    @ViewInject(R.id.llDoctorTab)
    private FrameLayout llExpertTab;
    @ViewInject(R.id.llCircleTab)
    private FrameLayout llCircleTab;
    @ViewInject(R.id.llMeTab)
    private FrameLayout llMeTab;

    private DoctorListAdapter adapter;
    /**
     * Request mode read by the callback: 0 is the load from onResume and the only mode that shows
     * the loading layout, 1 is pull-down refresh, 2 is pull-up load more. Modes 0 and 1 replace
     * chatBeans and may show the empty or error layouts, while mode 2 appends or only toasts.
     */
    private int queryType = 0;
    /**
     * Offset of the next page to request. It is reset to 0 on resume and pull-down, and it
     * advances by row only after a non-empty page. After two full pages of 10 it is 20, and an
     * empty page or a failure leaves it unchanged, so the next pull-up asks for the same offset
     * again.
     */
    private int start = 0;
    private int row = 10;
    /**
     * Backing list shared by the adapter, which reads it directly, and by the item click handler.
     */
    private ArrayList<ChatBean> chatBeans = new ArrayList<ChatBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_doctor_buy_layout);
        // Injection must come after setContentView so the @ViewInject ids resolve against this
        // layout, and before initView, which uses the injected fields.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return to this screen, so the list is rebuilt from
        // offset 0 in mode 0 each time.
        start = 0;
        queryType=0;
        queryConsultDoctor();
    }

    private void initView() {
        initTitleBackView();
        setTitle(R.string.one_to_one_consult);
        initPullToRefreshListViewHeader(lvMyDoctor);
        initPullToRefreshListViewFooter(lvMyDoctor);
        adapter = new DoctorListAdapter();
        lvMyDoctor.setAdapter(adapter);

        // BOTH enables the pull-down and pull-up callbacks registered below.
        lvMyDoctor.setMode(PullToRefreshBase.Mode.BOTH);
        // A cache colour hint of 0 is fully transparent.
        lvMyDoctor.getRefreshableView().setCacheColorHint(0);
        lvMyDoctor
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        start = 0;
                        queryType = 1;
                        queryConsultDoctor();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // start is deliberately left as is, so the request asks for the page after
                        // the rows already shown.
                        queryType = 2;
                        queryConsultDoctor();
                    }
                });
        lvMyDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The -1 maps the list position onto chatBeans, because positions here run one row
                // ahead of the data: the first doctor arrives as position 1 and reads index 0.
                ChatBean chatBean=chatBeans.get(position-1);
                Intent intent = new Intent(MyDoctorListActivity.this, OneToOneChatActivity.class);
                DoctorNewBean doctorBean = new DoctorNewBean();
                doctorBean.doc_pic = chatBean.pair_user_info.avatar;
                doctorBean.true_name = chatBean.pair_user_info.true_name;
                doctorBean.job_title = chatBean.pair_doc_info.job_title;
                doctorBean.hos_name = chatBean.pair_doc_info.hos_name;
                doctorBean.doc_id = chatBean.pair_user_id;
                doctorBean.good_at = chatBean.pair_doc_info.good_at;
                intent.putExtra("expertid", chatBean.pair_user_id);
                intent.putExtra("server_flag", chatBean.server_flag);
                intent.putExtra("order_id", chatBean.order_id);
                intent.putExtra("doctorBean", doctorBean);
                // The receiver gets examine_flag 1 when the bean's flag is 1, 2 when order_state
                // is "31", and no extra otherwise. This is the same priority order that getView
                // uses to pick a row's button.
                if (chatBean.examine_flag == 1) {
                    intent.putExtra("examine_flag", 1);
                } else if ("31".equals(chatBean.order_state)) {
                    intent.putExtra("examine_flag", 2);
                }
                startActivity(intent);
            }
        });
        btnAskDoctor.setOnClickListener(this);
        btnAskOtherDoctor.setOnClickListener(this);
        llHospitalTab.setOnClickListener(this);
        llShouYeTab.setOnClickListener(this);
        llExpertTab.setOnClickListener(this);
        llCircleTab.setOnClickListener(this);
        llMeTab.setOnClickListener(this);
    }



    private void queryConsultDoctor() {
        // Called before uid is read, so whatever it loads is in place for the request.
        getCacheLoginModel();
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("chat_type", "1");
        params.addBodyParameter("private_flag", "1");
        // Paging values go as strings. For example, the second pull-up with row 10 sends start=20
        // and row=10.
        params.addBodyParameter("start", "" + start);
        params.addBodyParameter("row", "" + row);
        String url= CommonUtil.getAgency().addUrlVersionSessionKey(this,"http://api.example:52106/public/index.php/api/chat/chat-pair-list");
        try {
            // The parameters are built as a form body, but the request is a GET, so the encoded
            // body is appended with & to the query that addUrlVersionSessionKey returns, giving
            // for example ...&user_id=..&chat_type=1&private_flag=1&start=0&row=10. On IOException
            // the URL is sent without these parameters.
            url=url+"&"+ EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("我的医生url:"+url.split("\\?")[0]); // the query carries the session key and user id
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Only the resume load covers the screen, while refreshes rely on the
                        // pull-to-refresh indicator.
                        if (queryType == 0)
                            showLoadingLayout();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Both indicators are stopped before parsing, so they end even when the
                        // response cannot be parsed.
                        dismissLoadingLayout();
                        lvMyDoctor.onRefreshComplete();
                        LogUtils.d("我的医生:" + responseInfo.result);
                        ChatResponse response = jsonUtils.parsePairChatList(responseInfo.result);
                        // An unparsable response leaves the list and start untouched, with no
                        // message.
                        if (response == null) {
                            return;
                        } else if ("0".equals(response.code)) {
                            // For an empty page in mode 0 or 1 the old rows are cleared and the
                            // empty-state layout is shown. In mode 2 the rows are kept and only a
                            // "no more" toast appears.
                            if (response.chatBeans == null || response.chatBeans.isEmpty()) {
                                if (queryType == 0||queryType == 1) {
                                    chatBeans.clear();
                                    adapter.notifyDataSetChanged();
                                    showNoByeConsultLayout();
                                } else {
                                    toastLong(R.string.loading_no_more);
                                }
                            } else {
                                // start moves on by a full row even when the page is shorter than
                                // row. For example, a first page of 4 items still moves start from
                                // 0 to 10.
                                start += row;
                                dismissNoByeConsultLayout();
                                if (queryType == 0||queryType == 1) {
                                    chatBeans.clear();
                                }
                                chatBeans.addAll(response.chatBeans);
                                adapter.notifyDataSetChanged();
                            }
                        } else if ("99".equals(response.code)||"-1".equals(response.code)) {
                            Intent intent = new Intent(MyDoctorListActivity.this, LoginActivity.class);
                            intent.putExtra("must", true);
                            startActivity(intent);
                        } else {
                            toastLong(response.message);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        lvMyDoctor.onRefreshComplete();
                        dismissLoadingLayout();
                        // Only load and refresh failures replace the screen with the error layout.
                        // A failed pull-up only stops its indicator. Retry reuses the current
                        // queryType and start, so it repeats the same request.
                        if (queryType == 0||queryType == 1) {
                            showNetOrSystemErrorLayout(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissErrorLayout();
                                    queryConsultDoctor();
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Toggles the layout holding the two ask-doctor buttons, which is shown when there are no
     * consultations.
     */
    private void showNoByeConsultLayout() {
        llNoBuyConsult.setVisibility(View.VISIBLE);
    }

    private void dismissNoByeConsultLayout() {
        llNoBuyConsult.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ask_other_doctor:
            case R.id.btn_ask_doctor:
                // backIntent is declared in this first case and reused by the later cases, because
                // all cases of a switch share one scope.
                Intent backIntent = new Intent(MyDoctorListActivity.this, NewExpertListActivity.class);
                backIntent.putExtra("showBack", true);
                startActivity(backIntent);
                break;
            case R.id.llShouyeTab:
                backIntent = new Intent();
                backIntent.setAction("0");
                sendBroadcast(backIntent);
                finish();
                break;
            case R.id.llDoctorTab:
                backIntent = new Intent();
                backIntent.setAction("1");
                sendBroadcast(backIntent);
                finish();
                break;
            case R.id.llHospitalTab:
                backIntent = new Intent();
                backIntent.setAction("2");
                sendBroadcast(backIntent);
                finish();
                break;
            case R.id.llCircleTab:
                backIntent = new Intent();
                backIntent.setAction("3");
                sendBroadcast(backIntent);
                finish();
                break;
            case R.id.llMeTab:
                backIntent = new Intent();
                backIntent.setAction("4");
                sendBroadcast(backIntent);
                finish();
                break;
        }
    }

    /**
     * Splits a duration in seconds into hour and minute strings, truncating leftover seconds. For
     * example, 125 gives ["0","2"] and 3725 gives ["1","2"] (3725/3600 = 1 and 125/60 = 2).
     */
    private String[] secondToHourMinute(long second) {
        String[] hourMinute = new String[2];
        if (second < 3600) {
            hourMinute[0] = "0";
            hourMinute[1] = "" + second / 60;
        } else {
            hourMinute[0] = "" + second / 3600;
            hourMinute[1] = "" + second % 3600 / 60;
        }
        return hourMinute;
    }

    /**
     * Reads chatBeans live, so every change to that list must be followed by notifyDataSetChanged.
     */
    class DoctorListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return chatBeans.isEmpty() ? 0 : chatBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return chatBeans.isEmpty() ? null : chatBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Here the position is already a data index, unlike the shifted position seen by the
            // item click handler.
            final ChatBean chatBean = chatBeans.get(position);
            // Recycled rows keep their looked-up child views in the tag, so findViewById runs once
            // per inflated row.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.doctor_list_item_layout, null);
                viewHolder.ivCardPic = (ImageView) convertView
                        .findViewById(R.id.ivCardPic);
                viewHolder.tvDoctorPationt = (TextView) convertView
                        .findViewById(R.id.doctor_pationt);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tvName);
                viewHolder.tvJobTitle = (TextView) convertView
                        .findViewById(R.id.tvJobTitle);
                viewHolder.tvHospitalName = (TextView) convertView
                        .findViewById(R.id.tvHospitalName);
                viewHolder.tvGoodAt = (TextView) convertView
                        .findViewById(R.id.tvGoodAt);
                viewHolder.tvFee = (TextView) convertView.findViewById(R.id.tvFee);
                viewHolder.btnOrder = (Button) convertView.findViewById(R.id.btnOrder);
                viewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the last path segment of the avatar is kept. It is put on a fixed image host
            // with a resize suffix, so an avatar ending in "/x.jpg" loads "x.jpg" plus that
            // suffix. An empty avatar is passed as an empty URL.
            if (!"".equals(chatBean.pair_user_info.avatar)) {
                String[] imageUrlBodies = chatBean.pair_user_info.avatar.split("/");
                String smallImageUrl = "http://img.example/" + imageUrlBodies[imageUrlBodies.length - 1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
                bitmapUtils.display(viewHolder.ivCardPic, smallImageUrl);
            } else {
                bitmapUtils.display(viewHolder.ivCardPic, "");
            }
            // The unread badge is hidden only for the exact string "0", and any other value is
            // shown as the badge text.
            if (!"0".equals(chatBean.unread_num)) {
                viewHolder.tvDoctorPationt.setText(chatBean.unread_num);
                viewHolder.tvDoctorPationt.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tvDoctorPationt.setVisibility(View.GONE);
            }
            viewHolder.tvName.setText(chatBean.pair_user_info.true_name);
            viewHolder.tvJobTitle.setText(chatBean.pair_doc_info.job_title);
            viewHolder.tvHospitalName.setText(chatBean.pair_doc_info.hos_name);
            // The preview prefers message text, then shows the image placeholder when an image is
            // present, and otherwise shows the voice placeholder.
            if (!chatBean.last_chat_info.msg_text.equals("")) {
                viewHolder.tvGoodAt.setText(chatBean.last_chat_info.msg_text);
            } else if (!chatBean.last_chat_info.msg_img.equals("")) {
                viewHolder.tvGoodAt.setText("[图片]");
            } else {
                viewHolder.tvGoodAt.setText("[语音]");
            }
            viewHolder.btnOrder.setVisibility(View.VISIBLE);
            // The tag carries this row's bean, so the consult listeners below read it back from
            // the button. The buy-again listeners capture the final chatBean instead, and both
            // name the same row.
            viewHolder.btnOrder.setTag(chatBean);
            // Branches are tested in order. Examine flag 1 opens the chat with examine_flag 1,
            // order_state "31" offers buy-again, more than 59 seconds remaining with order_state
            // at most 40 opens the chat, and anything else offers buy-again. For example,
            // time_remain 30 falls to the last branch.
            if (1 == chatBean.examine_flag) {//审核状态
                viewHolder.tvFee.setVisibility(View.VISIBLE);
                viewHolder.tvFee.setText(chatBean.order_state_name);
                viewHolder.btnOrder.setText(R.string.consult);
                viewHolder.btnOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatBean chatBean = (ChatBean) v.getTag();
                        DoctorNewBean doctorBean = new DoctorNewBean();
                        doctorBean.doc_pic = chatBean.pair_user_info.avatar;
                        doctorBean.true_name = chatBean.pair_user_info.true_name;
                        doctorBean.job_title = chatBean.pair_doc_info.job_title;
                        doctorBean.hos_name = chatBean.pair_doc_info.hos_name;
                        doctorBean.doc_id = chatBean.pair_user_id;
                        doctorBean.good_at = chatBean.pair_doc_info.good_at;
                        Intent intent = new Intent(MyDoctorListActivity.this, OneToOneChatActivity.class);
                        intent.putExtra("expertid", chatBean.pair_user_id);
                        intent.putExtra("server_flag", chatBean.server_flag);
                        intent.putExtra("order_id", chatBean.order_id);
                        intent.putExtra("doctorBean", doctorBean);
                        intent.putExtra("examine_flag", 1);
                        startActivity(intent);
                    }
                });
            } else if ("31".equals(chatBean.order_state)) {
                viewHolder.tvFee.setVisibility(View.VISIBLE);
                viewHolder.tvFee.setText(chatBean.order_state_name);
                viewHolder.btnOrder.setText(R.string.buy_again);
                viewHolder.btnOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DoctorNewBean doctorBean = new DoctorNewBean();
                        doctorBean.doc_pic = chatBean.pair_user_info.avatar;
                        doctorBean.true_name = chatBean.pair_user_info.true_name;
                        doctorBean.job_title = chatBean.pair_doc_info.job_title;
                        doctorBean.hos_name = chatBean.pair_doc_info.hos_name;
                        doctorBean.doc_id = chatBean.pair_user_id;
                        doctorBean.good_at = chatBean.pair_doc_info.good_at;
                        Intent intent = new Intent(MyDoctorListActivity.this, DoctorDetailNewActivity.class);
                        intent.putExtra("doctorBean", doctorBean);
                        startActivity(intent);
                    }
                });
            } else if (chatBean.time_remain > 59 && Integer.valueOf(chatBean.order_state) <= 40) {
                if (chatBean.time_remain <= 86400) {
                    viewHolder.tvFee.setVisibility(View.VISIBLE);
                    secondToHourMinute(chatBean.time_remain);
                    viewHolder.tvFee.setText(chatBean.order_state_name);
                } else {
                    viewHolder.tvFee.setVisibility(View.VISIBLE);
                    viewHolder.tvFee.setText(chatBean.order_state_name);
                }
                viewHolder.btnOrder.setText(R.string.consult);
                viewHolder.btnOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatBean chatBean = (ChatBean) v.getTag();
                        DoctorNewBean doctorBean = new DoctorNewBean();
                        doctorBean.doc_pic = chatBean.pair_user_info.avatar;
                        doctorBean.true_name = chatBean.pair_user_info.true_name;
                        doctorBean.job_title = chatBean.pair_doc_info.job_title;
                        doctorBean.hos_name = chatBean.pair_doc_info.hos_name;
                        doctorBean.doc_id = chatBean.pair_user_id;
                        doctorBean.good_at = chatBean.pair_doc_info.good_at;
                        // Unlike the examine branch, this chat intent carries no examine_flag
                        // extra.
                        Intent intent = new Intent(MyDoctorListActivity.this, OneToOneChatActivity.class);
                        intent.putExtra("expertid", chatBean.pair_user_id);
                        intent.putExtra("server_flag", chatBean.server_flag);
                        intent.putExtra("order_id", chatBean.order_id);
                        intent.putExtra("doctorBean", doctorBean);
                        startActivity(intent);
                    }
                });
            } else {
                viewHolder.tvFee.setVisibility(View.VISIBLE);
                viewHolder.tvFee.setText(chatBean.order_state_name);
                viewHolder.btnOrder.setText(R.string.buy_again);
                viewHolder.btnOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DoctorNewBean doctorBean = new DoctorNewBean();
                        doctorBean.doc_pic = chatBean.pair_user_info.avatar;
                        doctorBean.true_name = chatBean.pair_user_info.true_name;
                        doctorBean.job_title = chatBean.pair_doc_info.job_title;
                        doctorBean.hos_name = chatBean.pair_doc_info.hos_name;
                        doctorBean.doc_id = chatBean.pair_user_id;
                        doctorBean.good_at = chatBean.pair_doc_info.good_at;
                        Intent intent = new Intent(MyDoctorListActivity.this, DoctorDetailNewActivity.class);
                        intent.putExtra("doctorBean", doctorBean);
                        startActivity(intent);
                    }
                });
            }
            // The arrow is hidden on every row, whichever branch ran.
            viewHolder.ivArrow.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Holds one row's child views so recycled rows skip the lookups.
         */
        class ViewHolder {
            ImageView ivCardPic;
            TextView tvDoctorPationt;
            TextView tvName;
            TextView tvJobTitle;
            TextView tvHospitalName;
            TextView tvGoodAt;
            TextView tvFee;
            Button btnOrder;
            ImageView ivArrow;
        }
    }
}
