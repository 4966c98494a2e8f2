/*
 * Shows the comments for one item whose id and type arrive as intent extras, and lets the user
 * post a comment or a reply to one of them. CommentInfoRequestTask loads pages in the background
 * and hands them to handlerRequestResult, which merges them into infoCommentList, the list the
 * adapter renders. A send first puts a "发送中..." placeholder at the head of that list, and
 * SubmitUserReplyInfoTask later replaces it with a sent or failed row. The reply target fields
 * (to_uid, to_uname, to_user_content, commentId) are shared by the popup, the send button, a row's
 * retry button and the submit task. Any touch on the registered views clears them.
 */
package com.zalnelix.phone.android.info.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;
import com.zalnelix.phone.android.info.action.InfoAction;
import com.zalnelix.phone.android.info.adapter.UserBaseListViewAdapter;
import com.zalnelix.phone.android.info.util.InfoUtil;
import com.zalnelix.phone.android.info.widget.KeyboardLayout;
import com.zalnelix.phone.android.info.widget.PullToRefreshListView;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.UserBaseViewHolder;
import com.zalnelix.phone.android.pubblico.common.YdApp;
import com.zalnelix.phone.android.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.pubblico.util.NetworkUtil;
import com.zalnelix.phone.android.pubblico.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论列表
 *
 */
public class InfoComment extends BaseActivity implements OnTouchListener, OnGestureListener, OnClickListener {

    /**
     * Only the back key reads this. If it is showing, that key dismisses it instead of closing the
     * screen.
     */
    private PopupWindow popupShare;// 分享
    /**
     * Built on the first item click and reused afterwards. Its click listeners read commentInfoMap
     * when clicked, so they act on the most recently clicked item.
     */
    private PopupWindow popupMoreFeatures;// 更多
    /**
     * Created once in initData and reused by every submit. The submit task shows it before the
     * request and cancels it after, whatever the outcome.
     */
    private ProgressDialog proDialog;// 发送进度条

    /**
     * This view, the list, the no-data scroll view and the empty-state text all route their
     * touches through onTouch.
     */
    private View myScrollView;// 滑动
    private GestureDetector mGestureDetector;// 监听手势
    private RelativeLayout netExceptionLayout;// 网络异常
    private LinearLayout bottomLayout;// 下部评论输入布局
    private KeyboardLayout parentLayout;// 键盘弹出
    private EditText replyTxt;// 评论输入
    private PullToRefreshListView infoCommentListView;// 所有评论列表
    /**
     * Renders infoCommentList directly, so each change to that list must be followed by
     * notifyDataSetChanged.
     */
    private UserBaseListViewAdapter<HashMap<String, String>> infoCommentListAdapter;// 列表数据
    private ScrollView scrollNoDataLayout;// 无评论内容布局

    // 传递过来的数据
    private String infoId;
    private String infoType;

    // 评论板块个人信息
    private String replyStr;// 提交评论内容
    /**
     * onTouch fills this when it wipes a non-empty input. The keyboard-shown callback puts it
     * back, and a successful send empties it.
     */
    private String replySaveTxt = "";// 保存评论内容
    /**
     * The reply popup sets this. The shown code writes it but only uses it to set the input hint.
     */
    private String replyHintStr = "我来评论一下";

    // 所有请求
    private CommentInfoRequestTask commentInfoRequestTask;
    /**
     * At most one submit runs at a time, because starting a new one cancels any that is still
     * running.
     */
    private SubmitUserReplyInfoTask submitUserReplyInfoTask;

    /**
     * Starts true, so the send button refuses to post until the first load has finished. Each load
     * sets it in onPreExecute and clears it at the end of onPostExecute.
     */
    private boolean isLoadData = true;// 判断正在加载数据

    // 刷新数据与否
    private boolean isUpLoad = true;
    /**
     * Set when a load-more page comes back empty and cleared by any non-empty page, so paging
     * resumes after new comments arrive.
     */
    private boolean isLoadAll = false;// 判断是否全部加载完成

    // 无数据设定
    private TextView layout_house = null;// 空房子布局

    // 异常刷新设定
    private ImageView refreshView;
    // 点回复需要的id和名字
    private String to_uname = "";
    /**
     * Empty when no reply target is chosen. It is stored on each local row so that a retry can
     * send to the same user.
     */
    private String to_uid = "";
    private String to_user_content = "";// 被回复的评论内容
    /**
     * May be null when the screen is opened without a comment_id extra.
     */
    private String commentId = "";

    /**
     * Tracked from the keyboard layout callback so that choosing Reply opens the keyboard only if
     * it is not already open.
     */
    private boolean isShowSoft = false;// 是否打开软键盘

    // 数据
    private ArrayList<HashMap<String, String>> infoCommentList = new ArrayList<HashMap<String, String>>();// 列表数据
    /**
     * The row the user last clicked. It is replaced before the popup opens, so the popup actions
     * always read the current item.
     */
    private HashMap<String, String> commentInfoMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initView looks up every view with
        // findViewById.
        setContentView(R.layout.info_activity_comment);
        init();
    }

    private void init() {
        // Must run before initData, which calls methods on replyTxt, the list view and the layouts
        // that initView assigns.
        initView();
        initData();
    }

    private void initView() {
        setTitle("评论");
        initTitleBackView();
        myScrollView = findViewById(R.id.info_comment_scrollview);
        parentLayout = (KeyboardLayout) findViewById(R.id.info_comment_layout);
        infoCommentListView = (PullToRefreshListView) findViewById(R.id.layout_info_comment_listview);
        myScrollView.setOnTouchListener(this);
        infoCommentListView.setOnTouchListener(this);
        // Fed by onTouch. Of its callbacks, only onFling does anything.
        mGestureDetector = new GestureDetector(this);
        netExceptionLayout = (RelativeLayout) findViewById(R.id.layout_net_exception);
        // Retries after a network error. bottomLayout and scrollNoDataLayout are assigned later in
        // initView, but they are set before any click can arrive. Once back online it loads with
        // type 1, which appends after the rows already held; with an empty list the offset is 0.
        netExceptionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtil.getNetStatus(activity)) {
                    netExceptionLayout.setVisibility(View.VISIBLE);
                    infoCommentListView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    scrollNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    infoCommentListAdapter.showListLoading();
                    netExceptionLayout.setVisibility(View.GONE);
                    infoCommentListView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    scrollNoDataLayout.setVisibility(View.GONE);
                    startCommentInfoRequestTask(1);
                }
            }
        });

        bottomLayout = (LinearLayout) findViewById(R.id.layout_info_comment_bottom);
        replyTxt = (EditText) findViewById(R.id.comment_reply_txt);
        scrollNoDataLayout = (ScrollView) findViewById(R.id.scroll_no_data_layout);
        scrollNoDataLayout.setOnTouchListener(this);

        // 空房子布局
        layout_house = (TextView) findViewById(R.id.layout_info_comment_house);
        // Touching the empty-state text also clears the reply target and hides the keyboard
        // through onTouch.
        layout_house.setOnTouchListener(this);

        // 刷新
        refreshView = (ImageView) findViewById(R.id.info_comment_title_right_add_btn);
        // Handled by onClick, which ignores the tap while a refresh is running.
        refreshView.setOnClickListener(this);

        // 发表评论
        Button replyBtn = (Button) findViewById(R.id.comment_reply_btn);
        replyBtn.setOnClickListener(this);

    }

    private void initData() {
        // Built here rather than per send, so each submit reuses the same dialog.
        proDialog = new ProgressDialog(activity);
        proDialog.setMessage("正在发送数据...");

        // 从前一个页面获取传递过来的数据
        Intent intent = getIntent();
        infoId = intent.getStringExtra("info_id");
        infoType = intent.getStringExtra("info_type");
        to_uname = intent.getStringExtra("other_name");
        to_user_content = intent.getStringExtra("other_content");
        to_uid = StringUtil.escapeNull(intent.getStringExtra("other_uid"));
        commentId = intent.getStringExtra("comment_id");
        // Opening the screen as a reply to someone focuses the input and shows their name in the
        // hint. The reply target comes from the extras read just above.
        if (to_uname != null) {
            replyTxt.requestFocus();
            replyTxt.setHint("回复:" + to_uname);
        }

        infoCommentListView.setShowLastUpdatedText(true);
        infoCommentListView.setLastUpdatedDateFormat(new SimpleDateFormat("MM/dd HH:mm:ss"));
        infoCommentListView.setTextPullToRefresh("下拉刷新");
        infoCommentListView.setTextReleaseToRefresh("松开立即刷新");
        infoCommentListView.setTextRefreshing("加载中...");
        // A pull-down always requests type 0, the refresh that puts new rows at the head.
        infoCommentListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startCommentInfoRequestTask(0);
            }
        });
        parentLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                case -3:// 软键盘弹出
                    // Restores the draft that onTouch saved when it cleared the input, and puts
                    // the cursor at the end of the text.
                    if (replySaveTxt.length() != 0) {
                        replyTxt.setText(replySaveTxt);
                        replyTxt.setSelection(replyTxt.length());
                    }
                    isShowSoft = true;
                    break;
                case -2:// 软键盘隐藏
                    isShowSoft = false;
                    break;
                default:
                    break;
                }
            }
        });
        infoCommentListAdapter = new UserBaseListViewAdapter<HashMap<String, String>>(true, this, infoCommentList,
                R.layout.info_item_comment_list, infoCommentListView) {
            @Override
            public UserBaseListViewAdapter.ViewHolder<HashMap<String, String>> createViewHolderFor(View view) {
                // Every row is bound by InfoCommentViewHolder, which tells local rows from server
                // rows by their client_status key.
                return new InfoCommentViewHolder(activity, view);
            }
        };
        infoCommentListAdapter.setBaseListListener(new UserBaseListViewAdapter.UserBaseListListener<HashMap<String, String>>() {

            @Override
            public void OnItemClickListener(HashMap<String, String> data, int position) {
                // Stored before the popup opens, because the popup's Reply, Share and Copy
                // handlers read commentInfoMap when clicked.
                commentInfoMap = data;
                showCommentMorePopup(infoCommentListView);
            }

            @Override
            public void GetDataForItem() {
                // Further pages are requested only until a page comes back empty, and not while a
                // load runs (a new one would cancel it).
                if (!isLoadAll && !isLoadData) {
                    infoCommentListAdapter.showListLoading();
                    startCommentInfoRequestTask(1);
                }
            }
        });
        // The footer stays hidden until GetDataForItem asks for another page.
        infoCommentListAdapter.hideListFooter();
        infoCommentListView.setAdapter(infoCommentListAdapter);

        // 网络连接
        if (!NetworkUtil.getNetStatus(activity)) {
            netExceptionLayout.setVisibility(View.VISIBLE);
            infoCommentListView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.INVISIBLE);
            scrollNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            netExceptionLayout.setVisibility(View.GONE);
            infoCommentListView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            scrollNoDataLayout.setVisibility(View.GONE);
            // Avoids restarting the refresh header if it is already showing.
            if (!infoCommentListView.isRefreshing()) {
                infoCommentListView.setRefreshing();
            }
            startCommentInfoRequestTask(0);
        }
    }

    private void startCommentInfoRequestTask(int type) {
        // A cancelled AsyncTask does not get onPostExecute, so only the newest task's result
        // reaches handlerRequestResult.
        if (commentInfoRequestTask != null && commentInfoRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
            commentInfoRequestTask.cancel(true);
        }
        commentInfoRequestTask = new CommentInfoRequestTask(type);
        commentInfoRequestTask.execute();
    }

    private void startSubmitReplyRequestTask() {
        // Works the same way as the load task: a running submit is cancelled and replaced by a new
        // one.
        if (submitUserReplyInfoTask != null && submitUserReplyInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
            submitUserReplyInfoTask.cancel(true);
        }
        submitUserReplyInfoTask = new SubmitUserReplyInfoTask();
        submitUserReplyInfoTask.execute();
    }

    /**
     * null means the request failed, and the list is left as it is. An empty load-more page marks
     * everything loaded, which stops GetDataForItem from paging further, and the empty layout shows only when
     * nothing is held. type 0 puts the page at the head after removing sent local rows; type 1
     * appends it.
     */
    public void handlerRequestResult(ArrayList<HashMap<String, String>> result, int type) {
        if (result == null) {
            toastShort("获取信息失败");
        } else if (result.size() == 0) {
            if (type == 1) {
                isLoadAll = true;
            }
            if (infoCommentList.size() == 0) {
                layout_house.setVisibility(View.VISIBLE);
                scrollNoDataLayout.setVisibility(View.VISIBLE);
            } else {
                infoCommentListAdapter.hideListFooter();
            }
        } else {
            isLoadAll = false;
            // For example, with two sent local rows and 20 server rows, a refresh of 3 rows
            // removes the 2 local rows and inserts the 3 at index 0, leaving 23.
            if (type == 0) {
                clearClientMsg();
                infoCommentList.addAll(0, result);
            } else {
                infoCommentList.addAll(result);
            }
            // The adapter is refreshed only when rows were added. The empty-result branch changes
            // only visibility.
            infoCommentListAdapter.notifyDataSetChanged();
        }
    }

    // 移除本地已发送成功的评论
    private void clearClientMsg() {
        // Walks backwards so that removing a row does not shift the indices still to be visited.
        // Only rows marked "1分钟前" (sent successfully) are removed; "发送失败" and "发送中..." rows stay.
        for (int i = infoCommentList.size() - 1; i >= 0; i--) {
            if ("1分钟前".equals(infoCommentList.get(i).get("client_status"))) {
                infoCommentList.remove(i);
            }
        }
    }

    private void showCommentMorePopup(View v) {
        // The popup gets a 20dp margin on each side and is drawn 60dp above the anchor's bottom.
        // For example, at density 2 and a WIDTH of 720px, the padding is 40px and the width is 720
        // - 80 = 640px.
        int leftPadding = DensityUtil.dip2px(activity, 20);
        if (popupMoreFeatures != null) {
            popupMoreFeatures.showAsDropDown(v, leftPadding, DensityUtil.dip2px(activity, -60));
        } else {
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.info_popupwindow_comment, null);
            popupMoreFeatures = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A background drawable is set together with setOutsideTouchable so that a touch
            // outside the popup closes it.
            popupMoreFeatures.setBackgroundDrawable(new BitmapDrawable());
            popupMoreFeatures.setOutsideTouchable(true);
            popupMoreFeatures.setAnimationStyle(R.style.CommentMenu);
            int width = YdApp.WIDTH - leftPadding * 2;
            popupMoreFeatures.setWidth(width);
            popupMoreFeatures.showAsDropDown(v, leftPadding, DensityUtil.dip2px(activity, -60));

            // 回复
            View replyView = contentView.findViewById(R.id.layout_reply);
            replyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMoreFeatures.dismiss();
                    // A row with no uid, or the user's own row, is refused, and the hint goes back
                    // to the plain comment text.
                    to_uid = commentInfoMap.get("uid");
                    if (to_uid != null && !to_uid.equals(getUid())) {
                        replyTxt.requestFocus();
                        if (!isShowSoft) {
                            InfoUtil.showSoftInput(activity, 0);
                        }
                        // The name is chosen the same way as in the row display: nickname if
                        // valid, else uname.
                        if (StringUtil.valid(commentInfoMap.get("nickname"), true)) {
                            to_uname = commentInfoMap.get("nickname");
                        } else {
                            to_uname = commentInfoMap.get("uname");
                        }
                        to_user_content = commentInfoMap.get("content");
                        commentId = commentInfoMap.get("id");
                        replyHintStr = "回复:" + to_uname;
                        replyTxt.setHint(replyHintStr);
                    } else {
                        toastShort("不可以回复自己奥");
                        replyHintStr = "我来评论一下";
                        replyTxt.setHint(replyHintStr);
                    }
                }
            });

            // 分享
            View shareView = contentView.findViewById(R.id.layout_share);
            shareView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMoreFeatures.dismiss();
                    // The clicked comment's text is stored in to_user_content before the share
                    // call.
                    to_user_content = commentInfoMap.get("content");
                    shareCommentContent();
                }
            });

            // 复制
            View copyView = contentView.findViewById(R.id.layout_copy);
            copyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMoreFeatures.dismiss();
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) InfoComment.this
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(commentInfoMap.get("content"));
                    toastShort("内容已经复制到剪切板中");
                }
            });
        }
    }

    private void shareCommentContent() {
    }

    class CommentInfoRequestTask extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
        /**
         * The type passed to handlerRequestResult, which decides whether the page is put at the
         * head or appended.
         */
        private int type = 0;// 0--下拉刷新，1--加载更多

        public CommentInfoRequestTask(int type) {
            this.type = type;
        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            String time = "";
            if (type == 0) {
                // 取第一条带服务器时间的评论的时间
                for (int i = 0; i < infoCommentList.size(); i++) {
                    // If rows exist but none has add_time, the loop ends with time null rather
                    // than "".
                    time = infoCommentList.get(i).get("add_time");
                    if (time != null) {
                        break;
                    }
                }
            } else {
                time = "";
            }
            // The offset is the number of rows held now, failed local rows excepted, with a page size of
            // 10. With 23 rows, the request asks from "23". For a refresh, time is the add_time of
            // the first server row. Local rows have no add_time and are skipped, and an empty list
            // sends "".
            int count = 0;
            for (int i = 0; i < infoCommentList.size(); i++) {
                if (!"发送失败".equals(infoCommentList.get(i).get("client_status"))) {
                    count++;
                }
            }
            // The page size is always "10". The offset is sent as a decimal string.
            return InfoAction.GetCommentInfoList(infoId, infoType, count + "", "10", time, type);
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // Stops the spin that onClick started on the refresh icon. This is harmless when no
            // spin is running.
            refreshView.clearAnimation();
            if (type == 0) {
                // Reopens the title refresh button. Because isUpLoad starts true, that button does
                // nothing until the first type-0 load has completed.
                isUpLoad = false;
                infoCommentListView.onRefreshComplete();
            }
            // The loading footer stays up only when the result is empty and nothing is held. In
            // that case handlerRequestResult shows the empty layout instead.
            if ((result != null && result.size() != 0) || infoCommentList.size() != 0) {
                infoCommentListAdapter.hideListLoading();
            }
            handlerRequestResult(result, type);
            // Cleared only after the result has been merged, so the send button and paging stay
            // blocked until the list is consistent.
            isLoadData = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the flag is already set when the
            // request starts.
            isLoadData = true;
        }
    }

    // 发送评论请求task
    class SubmitUserReplyInfoTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // Sends replyStr, the text captured when the button or a retry was pressed, to to_uid and
            // commentId as they stand when the task runs.
            return InfoAction.SubmitUserComment(getUid(), to_uid, infoId, infoType, replyStr, commentId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is closed on both success and failure, before the row is rewritten.
            proDialog.cancel();
            String str = "";
            boolean sendSuccess = false;
            if (result == true) {
                toastShort("发送成功");
                // A "1分钟前" row is removed by clearClientMsg on the next refresh. A "发送失败" row is
                // left out of the paging offset and drawn with a retry button.
                str = "1分钟前";
                sendSuccess = true;
            } else {
                toastShort("发送失败，请稍后再试");
                str = "发送失败";
                sendSuccess = false;
            }

            // Drops the "发送中..." placeholder that onClick or a retry put at index 0 and puts the outcome row
            // in its place. This assumes the pending row is still the head of the list when the
            // post finishes.
            infoCommentList.remove(0);
            HashMap<String, String> data = new HashMap<String, String>();
            // Rebuilds the same keys the placeholder had, with client_status now holding the
            // outcome. to_user_name and to_user_content are set only when to_uname is not "".
            data.put("status_msg", replyStr);
            data.put("client_status", str);
            data.put("avatar", getAvatarURL());
            data.put("to_uid", to_uid);
            data.put("comment_id", commentId);
            if (!"".equals(to_uname)) {
                data.put("to_user_name", to_uname);
                data.put("to_user_content", to_user_content);
            }
            infoCommentList.add(0, data);
            infoCommentListAdapter.notifyDataSetChanged();
            // The reply target is kept on each row, so a retry from the failed row goes to the same
            // user and comment. The shared one is reset only after a successful post.
            if (sendSuccess) {
                to_uname = "";
                to_user_content = "";
                to_uid = "";
                commentId = "";
                // The hint goes back to the plain comment text together with the cleared target.
                replyTxt.setHint("我来评论一下");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request leaves. onPostExecute cancels it.
            proDialog.show();
        }
    }

    public class InfoCommentViewHolder extends UserBaseViewHolder<HashMap<String, String>> {
        private ImageView infoImgView;// 用户头像
        private TextView userName; // 用户名
        private TextView commentTime; // 评论时间
        private TextView commentContent; // 评论内容
        private Button sendFailBtn;// 发送失败回复按钮

        private LinearLayout twoLayout;// 当前回复评论的布局
        private TextView twoTxt;// 回复内容
        private TextView twoUserNameTxt;// 回复用户名

        private String imgUrl;// 图片的url
        /**
         * True when gender is missing or "0", false for any other value.
         */
        private boolean userSex = true;// 用户性别
        /**
         * The index passed to the latest updateViewFor. Holders are reused, so it changes on each
         * bind.
         */
        private int position = 0;

        public InfoCommentViewHolder(Context context, View view) {
            super(context, view);
        }

        @Override
        protected void initViewHolder(View view) {
            infoImgView = (ImageView) view.findViewById(R.id.img_info_img);
            userName = (TextView) view.findViewById(R.id.comment_user_name);
            commentTime = (TextView) view.findViewById(R.id.comment_time);
            commentContent = (TextView) view.findViewById(R.id.comment_content);
            sendFailBtn = (Button) view.findViewById(R.id.comment_reply_list_fail_btn);
            twoLayout = (LinearLayout) view.findViewById(R.id.layout_two_reply);
            twoTxt = (TextView) view.findViewById(R.id.info_comment_two_reply_txt);
            twoUserNameTxt = (TextView) view.findViewById(R.id.info_comment_two_reply_name);
        }

        @Override
        public void updateViewFor(final HashMap<String, String> item, int position) {
            this.position = position;

            // These two values are replaced below by updateLayoutItem in both branches. Local rows
            // have no add_time or content key.
            commentTime.setText(InfoUtil.serverToClientTime(item.get("add_time")));
            commentContent.setText(item.get("content"));

            // 用户性别
            if (item.get("gender") == null || "0".equals(item.get("gender"))) {
                userSex = true;
            } else {
                userSex = false;
            }

            // Only rows built on the device carry client_status. Server rows take the else branch
            // and use the server's field names.
            String status = item.get("client_status");
            if (status != null) {
                // A failed row shows the retry button in place of the time.
                if ("发送失败".equals(status)) {
                    updateReplyContent(item.get("to_user_name"), item.get("to_user_content"), false);
                    updateLayoutItem(true, item.get("status_msg"), "发送中...");
                    // The listener is set again on each bind, because a reused holder may have
                    // held a different row.
                    sendFailBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateReplyContent(item.get("to_user_name"), item.get("to_user_content"), false);
                            updateLayoutItem(false, item.get("status_msg"), "发送中...");
                            replyStr = item.get("status_msg");
                            to_uname = StringUtil.escapeNull(item.get("to_user_name"));
                            to_user_content = item.get("to_user_content");
                            to_uid = StringUtil.escapeNull(item.get("to_uid"));
                            commentId = item.get("comment_id");
                            infoCommentList.remove(item);
                            item.put("client_status", "发送中...");
                            infoCommentList.add(0, item);
                            infoCommentListAdapter.notifyDataSetChanged();
                            startSubmitReplyRequestTask();
                        }
                    });
                } else {
                    updateReplyContent(item.get("to_user_name"), item.get("to_user_content"), false);
                    // For "发送中..." and "1分钟前" rows, the status text is shown where the time would
                    // be.
                    updateLayoutItem(false, item.get("status_msg"), status);
                }
                // Local rows always show the signed-in user's own name and avatar, not values from
                // the row.
                if (StringUtil.valid(getNickname(), true)) {
                    userName.setText(getNickname());
                } else {
                    userName.setText(getUname());
                }
                imgUrl = getAvatarURL();
            } else {

                boolean isDeleteComment = false;
                // A to_delete_flag of "1" makes the quoted block show a deleted-comment notice
                // instead of the quoted text.
                if ("1".equals(item.get("to_delete_flag"))) {
                    isDeleteComment = true;
                }
                // The quoted author uses to_nickname when valid, else to_uname, paired with
                // to_comment_reply as the quoted text.
                if (StringUtil.valid(item.get("to_nickname"))) {
                    updateReplyContent(item.get("to_nickname"), item.get("to_comment_reply"), isDeleteComment);
                } else {
                    updateReplyContent(item.get("to_uname"), item.get("to_comment_reply"), isDeleteComment);
                }
                updateLayoutItem(false, item.get("content"), InfoUtil.serverToClientTime(item.get("add_time")));

                imgUrl = item.get("avatar");
                // 默认头像不加载
                if ("http://image.appvendor.example/image/application/defaulthead/48px.jpg".equals(imgUrl)) {
                    imgUrl = "";
                }
                // The author name is nickname when valid, else uname, the same rule the reply
                // popup uses.
                if (StringUtil.valid(item.get("nickname"), true)) {
                    userName.setText(item.get("nickname"));
                } else {
                    userName.setText(item.get("uname"));
                }
            }
        }

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public String getImageUrl() {
            return imgUrl;
        }

        @Override
        public ImageView getImageView() {
            return infoImgView;
        }

        @Override
        public boolean getUserSex() {
            return userSex;
        }

        /**
         * isShowBtn switches between the retry button and the time text. The content and time are
         * set either way, and the time is passed through serverToClientTime.
         */
        private void updateLayoutItem(boolean isShowBtn, String content, String time) {
            if (isShowBtn) {
                commentTime.setVisibility(View.GONE);
                sendFailBtn.setVisibility(View.VISIBLE);
            } else {
                commentTime.setVisibility(View.VISIBLE);
                sendFailBtn.setVisibility(View.GONE);
            }
            commentContent.setText(content);
            commentTime.setText(InfoUtil.serverToClientTime(time));
        }

        private void updateReplyContent(String uname, String replyContent, boolean isDeleteComment) {
            // The quoted block is hidden unless both the name and the quoted text are non-null and
            // non-empty.
            if (uname == null || "".equals(uname) || replyContent == null || "".equals(replyContent)) {
                twoLayout.setVisibility(View.GONE);
            } else {
                twoLayout.setVisibility(View.VISIBLE);
                twoUserNameTxt.setText(uname);

                if (!isDeleteComment) {
                    twoTxt.setTextColor(Color.rgb(196, 196, 196));
                    String str = "回复 " + uname + " 的评论: " + replyContent;
                    SpannableStringBuilder msp = new SpannableStringBuilder(str);
                    // The prefix "回复 " is 3 characters, so the name covers [3, 3 + length). For
                    // the name "Ann", characters 3 to 5 are colored and underlined.
                    msp.setSpan(new ForegroundColorSpan(Color.rgb(38, 126, 194)), 3, 3 + uname.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new UnderlineSpan(), 3, 3 + uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    twoTxt.setText(msp);
                } else {
                    twoTxt.setTextColor(Color.rgb(196, 196, 196));
                    String str = "回复 " + uname + " 的评论: 该评论已删除!";
                    SpannableStringBuilder msp = new SpannableStringBuilder(str);
                    msp.setSpan(new ForegroundColorSpan(Color.rgb(38, 126, 194)), 3, 3 + uname.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The name is followed by " 的评论: ", which is 6 characters, so this span colors
                    // the deleted notice through the end. With "Ann" the string is 19 characters
                    // long and the span covers 12 to 19.
                    msp.setSpan(new ForegroundColorSpan(Color.rgb(38, 126, 194)), 3 + uname.length() + 6,
                            str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new UnderlineSpan(), 3, 3 + uname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    twoTxt.setText(msp);
                }
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The start event can be null when the detector never saw the down event for this fling.
        if (e1 == null || e2 == null) {
            return false;
        }
        float x = e2.getX() - e1.getX();
        float y = e2.getY() - e1.getY();
        // 向右滑动关闭页面
        if (Math.abs(x) > 50 && Math.abs(y) < 50 && x > 0) {
            finish();
        }
        // Always returns false, even after finish, so the touch is never reported as consumed.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs on every touch of the registered views, including the down event of a list item
        // click. The target is cleared first and the item's Reply handler then sets a new one, so
        // a chosen target lasts only until the next touch.
        to_uname = "";
        to_user_content = "";
        to_uid = "";
        commentId = "";
        // Only non-empty text is saved, so an earlier draft is not replaced by an empty input.
        if (StringUtil.valid(replyTxt.getText().toString(), true)) {
            replySaveTxt = replyTxt.getText().toString();
        }
        replyTxt.setText("");
        InfoUtil.hideSoftInput(activity);
        replyTxt.setHint("我来评论一下");
        // Returns what the detector reports, and the callbacks above all return false, so the
        // views keep handling their own scrolling and clicks.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.info_comment_title_right_add_btn) {
            // Ignored while a type-0 load is running. isUpLoad is set below and cleared when that
            // load completes.
            if (!isUpLoad) {
                if (!NetworkUtil.getNetStatus(activity)) {
                    // Offline with no rows shows the full error layout. Offline with rows only
                    // shows a toast and keeps the list.
                    if (infoCommentList.size() == 0) {
                        netExceptionLayout.setVisibility(View.VISIBLE);
                        infoCommentListView.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.INVISIBLE);
                        scrollNoDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        toastShort("网络异常");
                    }
                } else {
                    netExceptionLayout.setVisibility(View.GONE);
                    infoCommentListView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // Jumps to the top so that the refresh header is visible, then shows it while
                    // the type-0 load runs.
                    infoCommentListView.setSelection(0);
                    Animation animation = AnimationUtils.loadAnimation(activity,
                            R.anim.more_offline_reader_setting_item_download);
                    animation.setInterpolator(new LinearInterpolator());
                    refreshView.startAnimation(animation);
                    infoCommentListView.setRefreshing();
                    isUpLoad = true;
                    layout_house.setVisibility(View.GONE);
                    startCommentInfoRequestTask(0);
                }
            }
        } else if (v.getId() == R.id.comment_reply_btn) {
            // Captured before the checks so the submit task sends this text. Only the exact empty
            // string is refused as empty.
            replyStr = replyTxt.getText().toString();
            if (!StringUtil.valid(getUid(), true)) {
                new Intent();
                toastShort("请您先登录");
            } else if (NetworkUtil.getNetStatus(activity)) {
                if (!"".equals(replyStr)) {
                    // Sending waits until no load is running, because a refresh would rearrange
                    // the head row that the submit task later replaces.
                    if (!isLoadData) {
                        infoCommentListView.setVisibility(View.VISIBLE);
                        layout_house.setVisibility(View.GONE);
                        replyTxt.setText("");
                        InfoUtil.hideSoftInput(activity);

                        // The placeholder uses the same keys the submit task writes, so the holder
                        // draws it as a local row until the result arrives.
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("status_msg", replyStr);
                        data.put("client_status", "发送中...");
                        data.put("avatar", getAvatarURL());
                        data.put("to_uid", to_uid);
                        data.put("comment_id", commentId);
                        if (!"".equals(to_uname)) {
                            data.put("to_user_name", to_uname);
                            data.put("to_user_content", to_user_content);
                        }
                        // Must go to index 0, because SubmitUserReplyInfoTask.onPostExecute
                        // removes index 0 when the post finishes.
                        infoCommentList.add(0, data);
                        infoCommentListAdapter.notifyDataSetChanged();
                        startSubmitReplyRequestTask();
                        replyTxt.clearFocus();
                        // Cleared so that reopening the keyboard does not bring back text that was
                        // just sent.
                        replySaveTxt = "";
                    } else {
                        toastShort("正在加载评论,加载完成后在评论!");
                    }
                } else {
                    toastShort("评论内容不能为空");
                }

            } else {
                toastShort("网络异常");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
        // Back closes the open popup first, checking the more-features popup before the share
        // popup, and finishes the screen only when neither is showing.
        case KeyEvent.KEYCODE_BACK:
            if (popupMoreFeatures != null && popupMoreFeatures.isShowing()) {
                popupMoreFeatures.dismiss();
            } else if (popupShare != null && popupShare.isShowing()) {
                popupShare.dismiss();
            } else {
                finish();
            }
            break;
        default:
            // Other keys get the default handling. Back always returns true, marking it as
            // consumed.
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }
}
