/*
 * Shows the patient's three kinds of health reminders, medication (draglist), review check
 * (reportlist) and follow-up (suifanglist), each in its own pull-to-refresh list, with one list
 * visible at a time according to the tab picked. onCreate wires the views and calls getSyncData,
 * which fetches every reminder from the sync endpoint and, depending on the flag field, refills
 * one list or all three, falling back to the cached lists when a list comes back empty, the parsed
 * response is null or the request fails. Toggling a row's switch sets or cancels AlarmManager
 * broadcasts to MyAlarmReciever under request codes built from four digits of the bean's timestamp
 * plus slot and weekday suffixes, and deleting a row cancels the same codes. After each delete or
 * toggle PostHealthy writes all three lists to the cache and uploads them, so the cache and the
 * server receive the lists the screen shows.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.ILoadingLayout;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshListView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuCheckBean;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuDragBean;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuSuifangBean;
import com.jalbenia.guanxinbing.patient.member.bean.UpdateBean;
import com.jalbenia.guanxinbing.patient.util.JsonUtils;
import com.jalbenia.guanxinbing.patient.util.MyAlarmReciever;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 健康提醒
 */
public class MyHealthyNoticeActivity extends BaseActivity {

    /**
     * Tab labels for medication, review and follow-up. showbingli, showreport and showsuifang are
     * bound to their clicks through the OnClick annotations and swap these labels' backgrounds and
     * text colours so that only the chosen tab looks selected.
     */
    @ViewInject(R.id.tv_yongyao)
    TextView tv_yongyao;

    @ViewInject(R.id.tv_report)
    TextView tv_report;

    @ViewInject(R.id.tv_suifang)
    TextView tv_suifang;

    /**
     * The three lists each get their own refresh, click and long-click listeners in initView, but
     * they all share the queryType, start and flag fields, so a pull on one tab changes the state
     * the next getSyncData call reads for every tab.
     */
    @ViewInject(R.id.lv_yongyao)
    private PullToRefreshListView lv_yongyao;

    @ViewInject(R.id.lv_fucha_report)
    private PullToRefreshListView lv_fucha_report;

    @ViewInject(R.id.lv_suifang_report)
    private PullToRefreshListView lv_suifang_report;
    @ViewInject(R.id.llError)
    LinearLayout llError;

    /**
     * Adapters are inner classes that read draglist, reportlist and suifanglist through the outer
     * fields on every call, so they always show the list the field points to at that moment. The
     * code still builds a fresh adapter and calls setAdapter whenever a list is reloaded or a tab
     * is shown, which also redraws the rows.
     */
    BingliAdapter bingliadapter;
    ReportAdapter reportdadpter;
    SuifangAdapter suifangadapter;
    /**
     * Selected tab: 1 medication, 2 review, 3 follow-up, written only by the show methods. The
     * title-bar add button reads it to choose which editor to open; it starts at 1, so before any
     * tab click the button opens the medication editor.
     */
    int itemFlag = 1;


    /**
     * 0 only for the first fetch from onCreate, when getSyncData shows the full loading layout.
     * Every pull gesture sets it to 1, so later fetches rely on the list's own refresh indicator
     * and skip the loading layout.
     */
    private int queryType = 0;
    /**
     * Reset to 0 by each pull-down and advanced by row (10) after each list that getSyncData fills
     * with server items; in the flag "0" branch it can grow by up to 30 for a single response,
     * once per non-empty list.
     */
    private int start = 0;
    private int row = 10;


    /**
     * Template intents for MyAlarmReciever: intent1 serves medication alarms, intent2 review
     * alarms and intent3 follow-up alarms. The scheduling code reuses the same object for every
     * alarm of its kind, putting fresh extras on it before each getBroadcast, and the cancel code
     * passes the same object with the same request code; PendingIntent matching ignores extras, so
     * the lookup finds the alarm that was set.
     */
    Intent intent1;
    Intent intent2;
    Intent intent3;
    /**
     * System alarm service fetched in onCreate and kept for the activity's life; every set,
     * setRepeating and cancel call in this screen goes through it.
     */
    AlarmManager manager;

    /**
     * In-memory reminder lists that back the three adapters and form the payload PostHealthy
     * uploads. getSyncData and its fallbacks may reassign these fields to lists read from the
     * cache, which can be null, so the show methods and PostHealthy check for null before use.
     */
    ArrayList<TongbuDragBean> draglist = new ArrayList<TongbuDragBean>();
    ArrayList<TongbuCheckBean> reportlist = new ArrayList<TongbuCheckBean>();
    ArrayList<TongbuSuifangBean> suifanglist = new ArrayList<TongbuSuifangBean>();
    /**
     * Chooses which list a successful getSyncData response refills: "0" (the initial value)
     * refills all three, "1" medication, "2" review and "3" follow-up. Pull gestures set it, and
     * nothing in this class sets it back to "0".
     */
    String flag = "0";

    /**
     * Injection must run before initView because initView dereferences the injected list views;
     * the alarm intents and the manager must exist before any switch or delete handler can fire,
     * so they are created first too.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_healthy_remind);
        ViewUtils.inject(this);

        // One AlarmManager reference shared by every alarm set and cancel in the activity and its
        // adapters.
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        intent1 = new Intent(this, MyAlarmReciever.class);
        intent2 = new Intent(this, MyAlarmReciever.class);
        intent3 = new Intent(this, MyAlarmReciever.class);

        // initView attaches every listener before getSyncData starts, so the lists already handle
        // refresh completion, clicks and long-clicks when the first data arrives.
        initView();

        // First fetch runs with flag "0" and queryType 0: the full loading layout appears, then
        // all three lists are filled from the response or from the cache.
        getSyncData();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Sets up the title bar, the pull labels for the header and footer of each of the three
        // lists, and every click, long-click and refresh listener; it only wires views and starts
        // no request.
        setTitle(R.string.myhealthynotice);
        initTitleBackView();
        // The add button opens a blank editor for the current tab; unlike the row click handlers
        // it passes neither the flag extra nor a bean.
        initTitleRightImageButton(R.drawable.icon_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 1, 2 and 3 open an editor; the show methods are the only writers and assign
                // just those values, so the default branch does nothing.
                switch (itemFlag) {
                case 1:
                    Intent todrag = new Intent(MyHealthyNoticeActivity.this, NewDragNoticeActivity.class);
                    startActivity(todrag);
                    break;
                case 2:
                    Intent tocheck = new Intent(MyHealthyNoticeActivity.this, NewCheckNoticeActiviy.class);
                    startActivity(tocheck);
                    break;
                case 3:
                    Intent tosuifang = new Intent(MyHealthyNoticeActivity.this, NewSuifangNoticeActivity.class);
                    startActivity(tosuifang);
                    break;
                default:
                    break;
                }
            }
        });

        // 用药提醒刷新
        ILoadingLayout iLoadingLayoutHeader = lv_yongyao.getLoadingLayoutProxy(true, false);
        // The header layout (shown while pulling down) gets the refresh labels, and the footer set
        // next gets the load-more labels. The same six labels are applied again to the review and
        // follow-up lists below.
        iLoadingLayoutHeader.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        iLoadingLayoutHeader.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        iLoadingLayoutHeader.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        // The (false, true) arguments pick the footer proxy, which appears when the user pulls up
        // at the end of the list.
        ILoadingLayout iLoadingLayoutBottom = lv_yongyao.getLoadingLayoutProxy(false, true);
        iLoadingLayoutBottom.setPullLabel(getString(R.string.pull_to_load_more_pull_label));
        iLoadingLayoutBottom.setRefreshingLabel(getString(R.string.pull_to_load_more_refreshing_label));
        iLoadingLayoutBottom.setReleaseLabel(getString(R.string.pull_to_load_more_release_label));
        // 复查提醒刷新
        ILoadingLayout iLoadingLayoutHeader1 = lv_fucha_report.getLoadingLayoutProxy(true, false);
        iLoadingLayoutHeader1.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        iLoadingLayoutHeader1.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        iLoadingLayoutHeader1.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        ILoadingLayout iLoadingLayoutBottom1 = lv_fucha_report.getLoadingLayoutProxy(false, true);
        iLoadingLayoutBottom1.setPullLabel(getString(R.string.pull_to_load_more_pull_label));
        iLoadingLayoutBottom1.setRefreshingLabel(getString(R.string.pull_to_load_more_refreshing_label));
        iLoadingLayoutBottom1.setReleaseLabel(getString(R.string.pull_to_load_more_release_label));
        // 随访提醒刷新
        ILoadingLayout iLoadingLayoutHeader2 = lv_suifang_report.getLoadingLayoutProxy(true, false);
        iLoadingLayoutHeader2.setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        iLoadingLayoutHeader2.setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        iLoadingLayoutHeader2.setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        ILoadingLayout iLoadingLayoutBottom2 = lv_suifang_report.getLoadingLayoutProxy(false, true);
        iLoadingLayoutBottom2.setPullLabel(getString(R.string.pull_to_load_more_pull_label));
        iLoadingLayoutBottom2.setRefreshingLabel(getString(R.string.pull_to_load_more_refreshing_label));
        iLoadingLayoutBottom2.setReleaseLabel(getString(R.string.pull_to_load_more_release_label));
        // BOTH enables pulling down and pulling up, which reach onPullDownToRefresh and
        // onPullUpToRefresh in the listener set further down.
        lv_yongyao.setMode(PullToRefreshBase.Mode.BOTH);
        // A cache colour hint of 0 is transparent, so the list does not paint a solid colour
        // behind its rows while scrolling.
        lv_yongyao.getRefreshableView().setCacheColorHint(0);
        // Long-press on a medication row offers deletion. This listener sits on the inner ListView
        // from getRefreshableView, while the short click listener further down is set on the
        // pull-to-refresh wrapper.
        lv_yongyao.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The handler treats position - 1 as the draglist index: a long-press reported at
                // position 1 deletes draglist.get(0). The bean and position are captured as finals
                // for the dialog callback.
                final TongbuDragBean bean = draglist.get(position - 1);
                // The first button only dismisses. The second cancels every alarm the bean could
                // have, removes the row, updates the empty state and uploads the lists.
                dialogShowRemind("提示", "确定要删除此提醒吗?", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels per drug time slot, mirroring the codes the switch uses when it
                        // enables a reminder: for each filled drug_time_N the code is four
                        // timestamp digits plus N and a weekday digit, or plus N alone for
                        // everyday and custom cycles. Cancelling a code that never had an alarm
                        // finds nothing and changes nothing.
                        int timestamp_int_cancel;
                        PendingIntent sender_cancel;
                        // Slot 1 is handled only when drug_time_1 has text; an empty or null time
                        // never received an alarm for this slot.
                        if (!(bean.drug_time_1 == null || bean.drug_time_1.equals(""))) {
                            LogUtils.d("bean.drug_cycle==end" + bean.drug_cycle);
                            // Wrapping the cycle in pipes lets only a whole token 1 match: for
                            // "-1|1|3" the wrapped "|-1|1|3|" contains "|1|", while for "-1|3" it
                            // does not, even though the plain string contains the digit 1.
                            if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                LogUtils.d("bean.drug_cycle==end" + bean.drug_cycle);

                                // Request code is characters 6 to 9 of timestamp followed by slot
                                // 1 and weekday 1: if those characters are 7890 the code is
                                // 789011. timestamp needs at least 10 characters with digits in
                                // that range, or substring or parseInt throws; six digits always
                                // fit in an int.
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "11");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                // Cancels whatever alarm is registered under this code with
                                // intent1, the pair the switch used with FLAG_UPDATE_CURRENT when
                                // it set the Monday alarm for slot 1.
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one--monday" + timestamp_int_cancel);
                            }
                            // Weekday 2 gives suffix 12, so 7890 yields 789012. The following
                            // weekday checks use the same pattern with suffixes 13 to 17.
                            if (bean.drug_cycle.contains("2")) { // drug_cycle=2表示周二
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "12");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one--tuesday" + timestamp_int_cancel);
                            }
                            // Weekday 3, suffix 13: the example digits give 789013.
                            if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "13");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one--wed" + timestamp_int_cancel);
                            }
                            // Weekday 4, suffix 14. Several weekday checks can pass for one bean,
                            // so a cycle of "2|4" cancels both 789012 and 789014.
                            if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "14");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            // Weekday 5, suffix 15, giving 789015 for the example digits.
                            if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "15");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            // Weekday 6, suffix 16, giving 789016.
                            if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "16");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            // Weekday 7 is the one the scheduler maps to Calendar.SUNDAY (value
                            // 1); its suffix is 17, giving 789017.
                            if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "17");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            // Everyday and custom alarms for a slot share one code made of the
                            // four digits plus only the slot number: 7890 with slot 1 gives 78901.
                            // At most one of the two exists per slot, since scheduling picks one
                            // branch.
                            if (bean.drug_cycle.contains("everyday") || bean.drug_cycle.contains("custom")) { // 每天或者自定义
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "1");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                        }
                        // Slot 2 repeats the slot 1 checks with 2 as the first suffix digit:
                        // weekly codes end in 21 to 27 and the everyday/custom code ends in 2.
                        if (!(bean.drug_time_2 == null || bean.drug_time_2.equals(""))) {
                            LogUtils.d("bean.drug_cycle" + bean.drug_cycle);
                            // Same whole-token test as for slot 1; a cycle of just "1" becomes
                            // "|1|" and matches too.
                            if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "21");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("2")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "22");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "23");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "24");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "25");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "26");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "27");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("everyday") || bean.drug_cycle.contains("custom")) { // 每天或者自定义
                                // Everyday/custom code for slot 2: 7890 plus 2 gives 78902.
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "2");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                        }
                        // Slot 3: weekly suffixes 31 to 37 and the everyday/custom suffix 3.
                        if (!(bean.drug_time_3 == null || bean.drug_time_3.equals(""))) {
                            LogUtils.d("bean.drug_cycle" + bean.drug_cycle);
                            if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "31");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("2")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "32");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "33");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "34");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "35");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "36");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "37");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("everyday") || bean.drug_cycle.contains("custom")) { // 每天或者自定义
                                // 7890 with slot 3 gives 78903.
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "3");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                        }
                        // Slot 4, the last one: weekly suffixes 41 to 47 and the everyday/custom
                        // suffix 4. The largest code possible is 999947.
                        if (!(bean.drug_time_4 == null || bean.drug_time_4.equals(""))) {
                            LogUtils.d("bean.drug_cycle" + bean.drug_cycle);
                            if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "41");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("2")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "42");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "43");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "44");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "45");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "46");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "47");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("everyday") || bean.drug_cycle.contains("custom")) { // 每天或者自定义
                                // Slot 4 everyday/custom code, 78904 for the example digits.
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "4");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                        }

                        // Removes the same index the bean was read from, after all cancels, so the
                        // alarms are gone before the row disappears from the list and from the
                        // next upload.
                        draglist.remove(position - 1);
                        bingliadapter.notifyDataSetChanged();
                        // The empty-state layout appears once the last medication row is gone and
                        // is hidden while rows remain.
                        if (draglist.size() == 0) {
                            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                        }
                        else {
                            dismissErrorLayout();
                        }
                        // Caches and uploads the three lists after the deletion; the no-argument
                        // overload shows 删除成功 only when the server request succeeds.
                        PostHealthy();
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long-press, so the short click listener does not
                // also fire for the same touch.
                return true;
            }
        });
        // Short click opens the medication editor in edit mode: flag true plus the bean under the
        // key TongbuDragBean, again indexing draglist with position - 1.
        lv_yongyao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent tocheck = new Intent(MyHealthyNoticeActivity.this, NewDragNoticeActivity.class);
                tocheck.putExtra("flag", true);
                tocheck.putExtra("TongbuDragBean", draglist.get(position - 1));
                startActivity(tocheck);
            }
        });
        // OnRefreshListener2 separates pull-down and pull-up. Both refetch the whole sync payload
        // and set flag "1", so only draglist is refilled from the response.
        lv_yongyao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("下拉刷新");
                queryType = 1;
                // Pull-down resets start; pull-up below leaves it as it is, which is the only
                // difference between the two handlers.
                start = 0;
                // "1" tells onSuccess to refill only the medication list; the review and follow-up
                // lists keep their contents.
                flag = "1";
                getSyncData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("上拉加载");
                queryType = 1;
                flag = "1";
                getSyncData();
            }
        });
        // The review list gets the same BOTH mode and transparent cache hint as the medication
        // list.
        lv_fucha_report.setMode(PullToRefreshBase.Mode.BOTH);
        lv_fucha_report.getRefreshableView().setCacheColorHint(0);
        // Opens the review editor in edit mode with the TongbuCheckBean at position - 1.
        lv_fucha_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent tocheck = new Intent(MyHealthyNoticeActivity.this, NewCheckNoticeActiviy.class);
                tocheck.putExtra("flag", true);
                tocheck.putExtra("TongbuCheckBean", reportlist.get(position - 1));
                startActivity(tocheck);
            }
        });
        // Same refresh handling as the medication list but with flag "2", so a response refills
        // only reportlist.
        lv_fucha_report.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("下拉刷新");
                queryType = 1;
                start = 0;
                flag = "2";
                getSyncData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("上拉加载");
                queryType = 1;
                flag = "2";
                getSyncData();
            }
        });
        // Long-press delete for review reminders. A review reminder has one one-shot alarm under a
        // single code, so one cancel covers it.
        lv_fucha_report.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final TongbuCheckBean bean = reportlist.get(position - 1);
                dialogShowRemind("提示", "确定要删除此提醒吗?", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The code is just the four timestamp digits, no suffix: 7890 gives 7890.
                        // The review switch sets its alarm under this same code with intent2.
                        int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10));
                        LogUtils.d("cancel" + timestamp_int);
                        PendingIntent sender =
                                PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent2, 0);
                        manager.cancel(sender);

                        // Same index as the lookup; the adapter is then notified and the empty
                        // state follows the new size.
                        reportlist.remove(position - 1);
                        reportdadpter.notifyDataSetChanged();
                        if (reportlist.size() == 0) {
                            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                        }
                        else {
                            dismissErrorLayout();
                        }
                        // Caches the shorter reportlist and uploads it, with 删除成功 shown if the
                        // server call succeeds.
                        PostHealthy();
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
        lv_suifang_report.setMode(PullToRefreshBase.Mode.BOTH);
        lv_suifang_report.getRefreshableView().setCacheColorHint(0);
        lv_suifang_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent tosuifang = new Intent(MyHealthyNoticeActivity.this, NewSuifangNoticeActivity.class);
                tosuifang.putExtra("flag", true);
                tosuifang.putExtra("TongbuSuifangBean", suifanglist.get(position - 1));
                startActivity(tosuifang);
            }
        });

        lv_suifang_report.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("下拉刷新");
                queryType = 1;
                start = 0;
                flag = "3";
                getSyncData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LogUtils.d("上拉加载");
                queryType = 1;
                flag = "3";
                getSyncData();
            }
        });

        // Long-press delete for follow-up reminders, shaped like the review case but using intent3
        // and suifanglist.
        lv_suifang_report.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final TongbuSuifangBean bean = suifanglist.get(position - 1);
                dialogShowRemind("提示", "确定要删除此提醒吗?", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Four timestamp digits form the code, the same form the follow-up switch
                        // uses when it sets the alarm with intent3.
                        int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10));
                        PendingIntent sender =
                                PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent3, 0);
                        manager.cancel(sender);

                        // Removal, adapter refresh and empty-state handling mirror the other two
                        // delete paths.
                        suifanglist.remove(position - 1);
                        suifangadapter.notifyDataSetChanged();
                        if (suifanglist.size() == 0) {
                            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                        }
                        else {
                            dismissErrorLayout();
                        }
                        PostHealthy();
                        dialog.dismiss();
                    }
                });
                return true;
            }
        });
    }

    /**
     * Upload used by the three delete paths; it delegates with 删除成功 as the success toast.
     */
    public void PostHealthy() {
        PostHealthy("删除成功");
    }

    /**
     * Caches the three lists and uploads them; doneToast (none when null) is shown once the server has them.
     * The switches call it with null after each change, so a switch lasts on this device and the server.
     */
    public void PostHealthy(final String doneToast) {
        // The cache is written before the request is built, so the local copy holds the change
        // even if the upload fails or never answers.
        cacheManager.putObject("DRAG_NOTICE_KEY", draglist);
        cacheManager.putObject("CHECK_NOTICE_KEY", reportlist);
        cacheManager.putObject("SUIFANG_NOTICE_KEY", suifanglist);
        // Local aliases of the fields; a field that getSyncData left null leaves its UpdateBean
        // array unset instead of failing.
        ArrayList<TongbuDragBean> list1 = draglist;
        ArrayList<TongbuCheckBean> list2 = reportlist;
        ArrayList<TongbuSuifangBean> list3 = suifanglist;
        TongbuDragBean[] array1;
        TongbuCheckBean[] array2;
        TongbuSuifangBean[] array3;
        UpdateBean updatebean = new UpdateBean();
        if (list1 != null) {
            // The array is sized from the list, so an empty list becomes an empty array, which
            // Gson writes as [] rather than leaving the key out.
            array1 = new TongbuDragBean[list1.size()];
            if (null != list1 && !list1.isEmpty()) {
                for (int i = 0; i < list1.size(); i++) {
                    array1[i] = list1.get(i);
                }
            }
            // drugReminders, reviewReminders and interviewReminders are the same UpdateBean fields
            // getSyncData reads from the parsed response, so upload and download use one shape.
            updatebean.drugReminders = array1;
        }
        if (list2 != null) {
            array2 = new TongbuCheckBean[list2.size()];
            if (null != list2 && !list2.isEmpty()) {
                for (int i = 0; i < list2.size(); i++) {
                    array2[i] = list2.get(i);
                }
            }
            updatebean.reviewReminders = array2;
        }
        if (list3 != null) {
            array3 = new TongbuSuifangBean[list3.size()];
            if (null != list3 && !list3.isEmpty()) {
                for (int i = 0; i < list3.size(); i++) {
                    array3[i] = list3.get(i);
                }
            }
            updatebean.interviewReminders = array3;
        }

        // A default Gson instance serialises the whole UpdateBean; with default settings any null
        // array field is left out of the JSON.
        Gson g = new Gson();
        String jsonString = g.toJson(updatebean);
        LogUtils.d("jsonString" + jsonString);
        String url = "http://app.health.example:52106/public/index.php/api/user/upload-app-sync";
        // Form body in UTF-8, so non-ASCII text such as Chinese drug or patient names is encoded
        // consistently in the POST.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("user_id", uid);
        // sync_type "1" is the same value getSyncData puts in its query, pairing this upload with
        // the download of the same reminder set.
        params.addBodyParameter("sync_type", "1");
        params.addBodyParameter("sync_data", jsonString);// sync_data 同步数据（json）

        // Common body parameters are added through CommonUtil's agency after the three specific
        // ones.
        CommonUtil.getAgency().addCommonBodyParameter(MyHealthyNoticeActivity.this, params);
        // Uses the inherited httpUtils, unlike getSyncData, which builds its own client with a
        // fixed timeout.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String message) {
                // On failure the dialog closes and a retry toast appears; the cache already holds
                // the new lists, so a later fetch failure still shows them.
                dismissLoadingDialog();
                toastLong("同步失败，请稍后重试");
            }

            @Override
            public void onStart() {
                // The blocking dialog appears when the request starts, and both outcomes dismiss
                // it.
                showLoadingDialog("正在同步...");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                dismissLoadingDialog();
                // A null doneToast, which the switch handlers pass, keeps toggling silent;
                // deletions pass 删除成功.
                if (doneToast != null) {
                    toastLong(doneToast);
                }
            }
        });

    }

    /**
     * 获取同步信息
     */
    public void getSyncData() {
        // {0} becomes the user id and {1} the sync type; MessageFormat ignores the third argument
        // because the pattern has no {2}.
        String url = "http://app.health.example:52106/public/index.php/api/user/app-sync?user_id={0}&&sync_type={1}";
        url = MessageFormat.format(url, uid, "1", "");
        // A dedicated client with 10 * 1000 ms, that is 10 seconds, as its timeout, separate from
        // the inherited httpUtils used for uploads.
        HttpUtils http = new HttpUtils(10 * 1000);
        // An expiry of 0 for the default HTTP cache means a stored GET response is not reused, so
        // every call, including each pull, asks the server.
        http.configDefaultHttpCacheExpiry(0L);
        // Version and session data are appended to the URL through CommonUtil before sending.
        url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
        LogUtils.d("同步健康提醒");
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Only the first fetch (queryType 0) shows the full loading layout; refreshes
                // already show the pull indicator.
                if (queryType == 0) {
                    showLoadingLayout();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading layout is dismissed for every success outcome, including the
                // null-parse path below.
                dismissLoadingLayout();
                UpdateBean updatebean;
                // JsonUtils turns the body into an UpdateBean; a null result is handled like an
                // unusable response and switches to the cached lists.
                updatebean = JsonUtils.parseMyHealthyRemindData(responseInfo.result);
                LogUtils.d("draglist" + updatebean);
                // Null branch: all three fields are replaced by the cached lists, which are null
                // when nothing was cached yet. An adapter is only created for a list that is
                // non-null.
                if (updatebean == null) {
                    LogUtils.d("draglist" + draglist.size());
                    draglist = (ArrayList<TongbuDragBean>) cacheManager.getObject("DRAG_NOTICE_KEY");
                    reportlist = (ArrayList<TongbuCheckBean>) cacheManager.getObject("CHECK_NOTICE_KEY");
                    suifanglist = (ArrayList<TongbuSuifangBean>) cacheManager.getObject("SUIFANG_NOTICE_KEY");
                    // In this branch the empty state follows draglist alone; the review and
                    // follow-up lists are shown whenever they exist, even when empty.
                    if (draglist != null && draglist.size() != 0) {

                        lv_yongyao.setVisibility(View.VISIBLE);
                        dismissErrorLayout();
                        bingliadapter = new BingliAdapter();
                        lv_yongyao.setAdapter(bingliadapter);
                        lv_yongyao.onRefreshComplete();
                    }
                    else {
                        showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                    }

                    // Review list is shown without a size check, so an empty cached list still
                    // gets an adapter and simply has no rows.
                    if (reportlist != null) {

                        lv_fucha_report.setVisibility(View.VISIBLE);
                        reportdadpter = new ReportAdapter();
                        lv_fucha_report.setAdapter(reportdadpter);
                        lv_fucha_report.onRefreshComplete();
                    }
                    if (suifanglist != null) {
                        lv_suifang_report.setVisibility(View.VISIBLE);
                        suifangadapter = new SuifangAdapter();
                        lv_suifang_report.setAdapter(suifangadapter);
                        lv_suifang_report.onRefreshComplete();
                    }
                } else {
                    // Copies the response arrays into fresh lists; a null array leaves its list
                    // empty, which the branches below read as nothing new and answer by restoring
                    // from the cache.
                    ArrayList<TongbuDragBean> list1 = new ArrayList<TongbuDragBean>();
                    ArrayList<TongbuCheckBean> list2 = new ArrayList<TongbuCheckBean>();
                    ArrayList<TongbuSuifangBean> list3 = new ArrayList<TongbuSuifangBean>();
                    if (updatebean.drugReminders != null) {
                        for (int i = 0; i < updatebean.drugReminders.length; i++) {
                            list1.add(updatebean.drugReminders[i]);
                        }
                    }
                    if (updatebean.reviewReminders != null) {
                        for (int i = 0; i < updatebean.reviewReminders.length; i++) {
                            list2.add(updatebean.reviewReminders[i]);
                        }
                    }
                    if (updatebean.interviewReminders != null) {
                        for (int i = 0; i < updatebean.interviewReminders.length; i++) {
                            list3.add(updatebean.interviewReminders[i]);
                        }
                    }
                    // 用药提醒
                    if (flag.equals("1")) {
                        if (responseInfo != null) {
                            // list1 is built above and never null, so this tests emptiness: an
                            // empty server list makes getDragData restore draglist from the cache
                            // and end the pull indicator.
                            if (list1 == null || list1.size() == 0) {
                                getDragData();
                            } else {
                                // Both queryType values the class assigns, 0 and 1, pass this
                                // test, so the fetched items replace the old draglist instead of
                                // being appended to it.
                                if (queryType == 0 || queryType == 1) {
                                    draglist.clear();
                                }
                                // start grows by row (10) for each list loaded here.
                                start = start + row;
                                // Server items go into the cleared list, then a new adapter is set
                                // so the rows redraw with them.
                                draglist.addAll(list1);
                                lv_yongyao.setVisibility(View.VISIBLE);
                                bingliadapter = new BingliAdapter();
                                lv_yongyao.setAdapter(bingliadapter);
                                lv_yongyao.onRefreshComplete();
                                dismissErrorLayout();
                                // Caches the refreshed list right away, so a later failed or empty
                                // fetch shows these items.
                                cacheManager.putObject("DRAG_NOTICE_KEY", draglist);
                            }
                        }
                    }
                    else if (flag.equals("2")) {
                        // Review branch: the same steps as medication with reportlist,
                        // getFuchaData and CHECK_NOTICE_KEY, but without dismissing the error
                        // layout.
                        if (responseInfo != null) {
                            if (list2 == null || list2.size() == 0) {
                                getFuchaData();
                            } else {
                                if (queryType == 0 || queryType == 1) {
                                    reportlist.clear();
                                }
                                start = start + row;
                                reportlist.addAll(list2);
                                lv_fucha_report.setVisibility(View.VISIBLE);
                                reportdadpter = new ReportAdapter();
                                lv_fucha_report.setAdapter(reportdadpter);
                                lv_fucha_report.onRefreshComplete();
                                cacheManager.putObject("CHECK_NOTICE_KEY", reportlist);
                            }

                        }
                    }
                    // 随访
                    else if (flag.equals("3")) {
                        // Follow-up branch with suifanglist, getSuifangDate and
                        // SUIFANG_NOTICE_KEY; it also leaves the error layout as it is.
                        if (responseInfo != null) {
                            if (list3 == null || list3.size() == 0) {
                                getSuifangDate();
                            } else {
                                if (queryType == 0 || queryType == 1) {
                                    suifanglist.clear();
                                }
                                start = start + row;
                                suifanglist.addAll(list3);
                                lv_suifang_report.setVisibility(View.VISIBLE);
                                suifangadapter = new SuifangAdapter();
                                lv_suifang_report.setAdapter(suifangadapter);
                                lv_suifang_report.onRefreshComplete();
                                cacheManager.putObject("SUIFANG_NOTICE_KEY", suifanglist);
                            }

                        }
                    }
                    else if (flag.equals("0")) {
                        // Initial load refills all three lists in the order review, follow-up,
                        // medication. Each step may show or hide the error layout, so its final
                        // state follows the medication list, which is handled last.
                        if (responseInfo != null) {
                            if (list2 == null || list2.size() == 0) {
                                getFuchaData();
                            } else {
                                if (queryType == 0 || queryType == 1) {
                                    reportlist.clear();
                                }
                                start = start + row;
                                reportlist.addAll(list2);
                                lv_fucha_report.setVisibility(View.VISIBLE);
                                reportdadpter = new ReportAdapter();
                                lv_fucha_report.setAdapter(reportdadpter);
                                lv_fucha_report.onRefreshComplete();
                                dismissErrorLayout();
                                cacheManager.putObject("CHECK_NOTICE_KEY", reportlist);
                            }

                            // An empty follow-up list falls back to the cache the same way;
                            // getSuifangDate accepts an empty cached list, unlike the other two
                            // fallbacks.
                            if (list3 == null || list3.size() == 0) {
                                getSuifangDate();
                            } else {
                                if (queryType == 0 || queryType == 1) {
                                    suifanglist.clear();
                                }
                                start = start + row;
                                suifanglist.addAll(list3);
                                lv_suifang_report.setVisibility(View.VISIBLE);
                                suifangadapter = new SuifangAdapter();
                                lv_suifang_report.setAdapter(suifangadapter);
                                lv_suifang_report.onRefreshComplete();
                                dismissErrorLayout();
                                cacheManager.putObject("SUIFANG_NOTICE_KEY", suifanglist);
                            }

                            // Medication is handled last, so its outcome (server items, cached
                            // items, or the empty state from getDragData) decides whether the
                            // error layout stays visible.
                            if (list1 == null || list1.size() == 0) {
                                getDragData();
                            } else {
                                if (queryType == 0 || queryType == 1) {
                                    draglist.clear();
                                }
                                start = start + row;
                                draglist.addAll(list1);
                                lv_yongyao.setVisibility(View.VISIBLE);
                                bingliadapter = new BingliAdapter();
                                lv_yongyao.setAdapter(bingliadapter);
                                lv_yongyao.onRefreshComplete();
                                dismissErrorLayout();
                                cacheManager.putObject("DRAG_NOTICE_KEY", draglist);
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure: every list is reloaded from the cache and a null result becomes
                // an empty list, so later code and the adapters can call size() on them.
                dismissLoadingLayout();
                draglist = (ArrayList<TongbuDragBean>) cacheManager.getObject("DRAG_NOTICE_KEY");
                if (draglist == null) {
                    draglist = new ArrayList<TongbuDragBean>();
                }
                reportlist = (ArrayList<TongbuCheckBean>) cacheManager.getObject("CHECK_NOTICE_KEY");
                if (reportlist == null) {
                    reportlist = new ArrayList<TongbuCheckBean>();
                }
                suifanglist = (ArrayList<TongbuSuifangBean>) cacheManager.getObject("SUIFANG_NOTICE_KEY");
                if (suifanglist == null) {
                    suifanglist = new ArrayList<TongbuSuifangBean>();
                }

                // After the replacement above only the size matters: cached medication items show
                // the list, otherwise the empty state appears.
                if (draglist != null && draglist.size() != 0) {

                    lv_yongyao.setVisibility(View.VISIBLE);
                    bingliadapter = new BingliAdapter();
                    lv_yongyao.setAdapter(bingliadapter);
                    lv_yongyao.onRefreshComplete();
                    dismissErrorLayout();
                }
                else {
                    showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
                }

                // Review and follow-up lists are shown only when their cached copy has items; an
                // empty cached list leaves that list view as it was.
                if (reportlist != null && reportlist.size() != 0) {

                    lv_fucha_report.setVisibility(View.VISIBLE);
                    reportdadpter = new ReportAdapter();
                    lv_fucha_report.setAdapter(reportdadpter);
                    lv_fucha_report.onRefreshComplete();
                    dismissErrorLayout();
                }
                if (suifanglist != null && suifanglist.size() != 0) {

                    lv_suifang_report.setVisibility(View.VISIBLE);

                    suifangadapter = new SuifangAdapter();
                    lv_suifang_report.setAdapter(suifangadapter);
                    lv_suifang_report.onRefreshComplete();
                    dismissErrorLayout();
                }
            }
        });
    }

    /**
     * Restores draglist from the cache when the server returned no medication reminders. The pull
     * indicator ends first, so the gesture completes even when the cache is empty.
     */
    public void getDragData() {
        lv_yongyao.onRefreshComplete();
        ArrayList<TongbuDragBean> templsit = new ArrayList<TongbuDragBean>();
        templsit = (ArrayList<TongbuDragBean>) cacheManager.getObject("DRAG_NOTICE_KEY");
        // A null or empty cache shows the empty state and leaves draglist untouched.
        if (templsit != null && templsit.size() != 0) {
            // removeAll with the list itself empties it while keeping the same object, then the
            // cached items are added.
            draglist.removeAll(draglist);
            draglist.addAll(templsit);
            lv_yongyao.setVisibility(View.VISIBLE);
            bingliadapter = new BingliAdapter();
            lv_yongyao.setAdapter(bingliadapter);
            dismissErrorLayout();
        }
        else {
            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);

        }
    }

    /**
     * Review counterpart of getDragData: ends the pull indicator, then restores reportlist from
     * CHECK_NOTICE_KEY when the cached list has items, otherwise shows the empty state.
     */
    public void getFuchaData() {
        lv_fucha_report.onRefreshComplete();
        ArrayList<TongbuCheckBean> templsit = new ArrayList<TongbuCheckBean>();
        templsit = (ArrayList<TongbuCheckBean>) cacheManager.getObject("CHECK_NOTICE_KEY");
        if (templsit != null && templsit.size() != 0) {
            reportlist.removeAll(reportlist);
            reportlist.addAll(templsit);
            lv_fucha_report.setVisibility(View.VISIBLE);
            reportdadpter = new ReportAdapter();
            lv_fucha_report.setAdapter(reportdadpter);
            dismissErrorLayout();
        }
        else {
            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
        }
    }

    /**
     * Follow-up counterpart; it checks only for null, so an empty cached list empties suifanglist
     * and hides the error layout rather than showing the empty state.
     */
    public void getSuifangDate() {
        lv_suifang_report.onRefreshComplete();
        ArrayList<TongbuSuifangBean> templsit = new ArrayList<TongbuSuifangBean>();
        templsit = (ArrayList<TongbuSuifangBean>) cacheManager.getObject("SUIFANG_NOTICE_KEY");
        if (templsit != null) {
            suifanglist.removeAll(suifanglist);
            suifanglist.addAll(templsit);
            lv_suifang_report.setVisibility(View.VISIBLE);
            suifangadapter = new SuifangAdapter();
            lv_suifang_report.setAdapter(suifangadapter);
            dismissErrorLayout();
        }
        else {
            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
        }
    }

    /**
     * 查看用药提醒
     *
     * @param v
     */
    @OnClick(R.id.tv_yongyao)
    public void showbingli(View v) {
        // Entering the medication tab: the empty state follows draglist, and a null draglist is
        // replaced by an empty list so the new adapter's getCount can call size().
        if (draglist != null && draglist.size() != 0) {
            dismissErrorLayout();
        }
        else {
            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
            draglist = new ArrayList<TongbuDragBean>();
        }
        // A new adapter is set even when the list has not changed, which redraws the rows with
        // their current reminder_switch values.
        bingliadapter = new BingliAdapter();
        lv_yongyao.setAdapter(bingliadapter);
        lv_yongyao.setVisibility(View.VISIBLE);
        // Only the medication list stays visible; the other two become GONE so they take no space.
        lv_fucha_report.setVisibility(View.GONE);
        lv_suifang_report.setVisibility(View.GONE);
        tv_yongyao.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tv_yongyao.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
        tv_report.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_report.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tv_suifang.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_suifang.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        // Set last, so the add button opens the medication editor from now on.
        itemFlag = 1;
    }

    /**
     * 查看复查
     *
     * @param v
     */
    @OnClick(R.id.tv_report)
    public void showreport(View v) {
        // Review tab: the same steps as showbingli with reportlist and the review list view.
        if (reportlist != null && reportlist.size() != 0) {
            dismissErrorLayout();
        }
        else {
            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
            reportlist = new ArrayList<TongbuCheckBean>();
        }
        lv_fucha_report.setVisibility(View.VISIBLE);
        reportdadpter = new ReportAdapter();
        lv_fucha_report.setAdapter(reportdadpter);
        lv_yongyao.setVisibility(View.GONE);
        lv_suifang_report.setVisibility(View.GONE);
        tv_report.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tv_report.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
        tv_yongyao.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_yongyao.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tv_suifang.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_suifang.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        // The add button now opens NewCheckNoticeActiviy.
        itemFlag = 2;
    }

    /**
     * 查看随访
     *
     * @param v
     */
    @OnClick(R.id.tv_suifang)
    public void showsuifang(View v) {
        // Follow-up tab: the same steps with suifanglist and its list view.
        if (suifanglist != null && suifanglist.size() != 0) {
            dismissErrorLayout();
        }
        else {
            showErrorLayout(R.drawable.icon_smile, "还没有相应信息哦！", null);
            suifanglist = new ArrayList<TongbuSuifangBean>();
        }
        lv_suifang_report.setVisibility(View.VISIBLE);
        suifangadapter = new SuifangAdapter();
        lv_suifang_report.setAdapter(suifangadapter);
        lv_yongyao.setVisibility(View.GONE);
        lv_fucha_report.setVisibility(View.GONE);
        tv_suifang.setBackgroundResource(R.drawable.bg_top_bar_selected);
        tv_suifang.setTextColor(getResources().getColor(R.color.top_bar_text_selected));
        tv_report.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_report.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        tv_yongyao.setBackgroundResource(R.drawable.bg_top_bar_normal);
        tv_yongyao.setTextColor(getResources().getColor(R.color.top_bar_text_normal));
        // The add button now opens NewSuifangNoticeActivity.
        itemFlag = 3;
    }

    /**
     * 随访提醒适配器
     */
    class SuifangAdapter extends BaseAdapter {

        public SuifangAdapter() {
        }

        @Override
        public int getCount() {
            // Reads the outer field on each call, so the count always matches the list suifanglist
            // points to now; the field must be non-null, which the show methods ensure.
            return suifanglist.size();
        }

        @Override
        public Object getItem(int position) {
            return suifanglist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift when a row above is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The bean is captured as a final for the switch listener, so a click toggles exactly
            // the reminder this row was bound to.
            final TongbuSuifangBean bean = (TongbuSuifangBean) getItem(position);
            // Holder pattern: views are inflated and looked up only for a new row; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyHealthyNoticeActivity.this)
                        .inflate(R.layout.check_sufiang_notice_lv_item, null);
                holder = new ViewHolder();
                holder.tv_notice_name = (TextView) convertView.findViewById(R.id.tv_notice_name);
                holder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
                holder.ib_notice = (ImageButton) convertView.findViewById(R.id.ib_notice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The label is a fixed prefix, padding spaces, then the patient name from the bean.
            holder.tv_notice_name.setText("随访提醒           " + bean.patient_name);
            LogUtils.d("bean.interview_time" + bean.interview_time);
            holder.tv_notice_time.setText(bean.interview_time);
            // Only the exact string "1" counts as on; any other value, including other non-zero
            // strings, shows the off switch. reminder_switch must be non-null or equals throws.
            if (bean.reminder_switch.equals("1")) { // reminder_switch：提醒开关：0
                // 默认 ，非0则设置了提醒，且提醒开关已打开
                holder.ib_notice.setBackgroundResource(R.drawable.bg_switch_on);
            }
            else {
                holder.ib_notice.setBackgroundResource(R.drawable.bg_switch_off);

            }
            // A new listener is attached on every bind, replacing the one the row had for its
            // previous position.
            holder.ib_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning off: cancel the one-shot follow-up alarm under the four-digit code,
                    // mark the bean off, then upload silently and redraw.
                    if (bean.reminder_switch.equals("1")) { // 取消定时
                        // Same code formula as the delete path: characters 6 to 9 of timestamp,
                        // 7890 in the running example.
                        int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10));
                        PendingIntent sender =
                                PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent3, 0);
                        manager.cancel(sender);
                        bean.reminder_switch = "0";
                        v.setBackgroundResource(R.drawable.publish_share_no);
                        // Inserting the bean at position pushes the old entry to position + 1,
                        // which is then removed: with [A, B, C] and position 1 holding B, the list
                        // goes to [A, B, B, C] and back to [A, B, C]. The size stays the same and
                        // the bean stays at position.
                        suifanglist.add(position, bean);
                        suifanglist.remove(position + 1);
                        // A null toast keeps the toggle silent; the cache and the server still
                        // receive the changed reminder_switch.
                        PostHealthy(null);
                        // Rebinds the visible rows, so getView replaces the background chosen
                        // above with bg_switch_off or bg_switch_on from reminder_switch.
                        notifyDataSetChanged();
                    }
                    else { // 开启定时
                        // Turning on: schedule one alarm at 08:00:00 on the interview date.
                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // interview_time must be year, month and day separated by '-', with at
                        // least three numeric parts, or indexing or parseInt throws before
                        // anything is scheduled.
                        String[] times = bean.interview_time.split("-");

                        int year = Integer.parseInt(times[0]);
                        // Calendar months are zero-based, so a month part of 3 becomes index 2,
                        // which Calendar treats as March.
                        int month = Integer.parseInt(times[1]) - 1;
                        int day = Integer.parseInt(times[2]);

                        calendar.set(Calendar.YEAR, year);// z根据用户选择时间来设置Calendar对象
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.MINUTE, 0);// 设置分钟
                        // Hour 8 with minute and second 0 gives 08:00:00 on that day; milliseconds
                        // keep whatever the current time had.
                        calendar.set(Calendar.HOUR_OF_DAY, 8);
                        calendar.set(Calendar.SECOND, 0);// 设置秒

                        // The request code is the four timestamp digits, matching the cancel in
                        // the off branch and in the delete path.
                        int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10));

                        // Extras for the receiver: the bean, flagbean "3" for a follow-up
                        // reminder, and the trigger time in milliseconds as a string.
                        intent3.putExtra("TongbuSuifangBean", bean);
                        intent3.putExtra("flagbean", "3");
                        intent3.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with this code take
                        // the new extras instead of keeping the old ones.
                        PendingIntent sender =
                                PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent3, PendingIntent.FLAG_UPDATE_CURRENT);

                        // One-shot RTC alarm at the computed time. RTC does not wake the device,
                        // so delivery waits until it is awake, and a date already in the past
                        // makes the alarm go off right away.
                        manager.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
                        // The bean is marked on only after the alarm has been set.
                        bean.reminder_switch = "1";
                        suifanglist.add(position, bean);
                        suifanglist.remove(position + 1);
                        PostHealthy(null);
                        v.setBackgroundResource(R.drawable.publish_share_ok);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds the three row views looked up once per inflated row.
         */
        class ViewHolder {
            TextView tv_notice_name;
            TextView tv_notice_time;
            ImageButton ib_notice;
        }
    }

    /**
     * 复查提醒适配器
     */
    class ReportAdapter extends BaseAdapter {
        public ReportAdapter() {
        }

        @Override
        public int getCount() {
            // getCount reads reportlist directly, which is why the show methods replace a null
            // list before setting this adapter.
            return reportlist.size();
        }

        @Override
        public Object getItem(int position) {
            return reportlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Review rows reuse the follow-up row layout, so the holder has the same three views.
            final TongbuCheckBean bean = (TongbuCheckBean) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(MyHealthyNoticeActivity.this)
                        .inflate(R.layout.check_sufiang_notice_lv_item, null);
                holder = new ViewHolder();
                holder.tv_notice_name = (TextView) convertView.findViewById(R.id.tv_notice_name);
                holder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
                holder.ib_notice = (ImageButton) convertView.findViewById(R.id.ib_notice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Review rows show operation_time where follow-up rows show interview_time.
            holder.tv_notice_name.setText("复查提醒           " + bean.patient_name);
            LogUtils.d("bean.operation_time" + bean.operation_time);
            holder.tv_notice_time.setText(bean.operation_time);
            if (bean.reminder_switch.equals("1")) { // reminder_switch：提醒开关：0
                // 默认 ，非0则设置了提醒，且提醒开关已打开
                holder.ib_notice.setBackgroundResource(R.drawable.bg_switch_on);
            }
            else {
                holder.ib_notice.setBackgroundResource(R.drawable.bg_switch_off);

            }
            holder.ib_notice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Off branch for review: cancel under the four-digit code with intent2, set
                    // reminder_switch to "0", keep the list in place and upload without a toast.
                    if (bean.reminder_switch.equals("1")) { // 取消定时
                        int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10));
                        LogUtils.d("cancel" + timestamp_int);
                        PendingIntent sender =
                                PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent2, 0);
                        manager.cancel(sender);
                        bean.reminder_switch = "0";
                        // Same add-then-remove step as the follow-up adapter: the list keeps its
                        // size and the bean stays at position.
                        reportlist.add(position, bean);
                        reportlist.remove(position + 1);
                        PostHealthy(null);
                        v.setBackgroundResource(R.drawable.publish_share_no);
                        notifyDataSetChanged();
                    }
                    else { // 开启定时
                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // operation_time uses the same year-month-day form as interview_time and
                        // is parsed the same way, with the same zero-based month.
                        String[] times = bean.operation_time.split("-");

                        int year = Integer.parseInt(times[0]);
                        int month = Integer.parseInt(times[1]) - 1;
                        int day = Integer.parseInt(times[2]);

                        calendar.set(Calendar.YEAR, year);// z根据用户选择时间来设置Calendar对象
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.MINUTE, 0);// 设置分钟
                        calendar.set(Calendar.HOUR_OF_DAY, 8);
                        calendar.set(Calendar.SECOND, 0);// 设置秒
                        // Code 7890 for the example digits; a review reminder has only one alarm,
                        // so there is no slot or weekday suffix.
                        int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10));

                        // flagbean "2" marks a review reminder for the receiver; the bean travels
                        // under TongbuCheckBean.
                        intent2.putExtra("TongbuCheckBean", bean);
                        intent2.putExtra("flagbean", "2");
                        intent2.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                        PendingIntent sender =
                                PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                        // One-shot RTC alarm at 08:00 on the operation date; a past date makes it
                        // go off right away.
                        manager.set(AlarmManager.RTC, calendar.getTimeInMillis(), sender);
                        bean.reminder_switch = "1";
                        reportlist.add(position, bean);
                        reportlist.remove(position + 1);
                        PostHealthy(null);
                        v.setBackgroundResource(R.drawable.publish_share_ok);
                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_notice_name;
            TextView tv_notice_time;
            ImageButton ib_notice;
        }
    }

    /**
     * 用药提醒适配器
     */
    class BingliAdapter extends BaseAdapter {

        public BingliAdapter() {
        }

        @Override
        public int getCount() {
            // Count follows draglist, which the medication tab ensures is non-null before setting
            // this adapter.
            return draglist.size();
        }

        @Override
        public Object getItem(int position) {
            return draglist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The bean is final so the switch listener toggles the same object that was bound to
            // the row.
            final TongbuDragBean bean = (TongbuDragBean) getItem(position);
            // Medication rows use their own layout with a name, the patient's own name, a dose
            // count, a cycle text, four time views and the switch.
            if (convertView == null) {
                convertView = LayoutInflater.from(MyHealthyNoticeActivity.this).inflate(R.layout.drag_notice_lv_item,
                        null);
                holder = new ViewHolder();
                holder.tv_drag_name = (TextView) convertView.findViewById(R.id.tv_drag_name);
                holder.tv_my_name = (TextView) convertView.findViewById(R.id.tv_my_name);

                holder.tv_drag_measure = (TextView) convertView.findViewById(R.id.tv_drag_measure);
                holder.tv_drag_circle = (TextView) convertView.findViewById(R.id.tv_drag_circle);
                holder.tv_drag_time1 = (TextView) convertView.findViewById(R.id.tv_drag_time1);
                holder.tv_drag_time2 = (TextView) convertView.findViewById(R.id.tv_drag_time2);
                holder.tv_drag_time3 = (TextView) convertView.findViewById(R.id.tv_drag_time3);
                holder.tv_drag_time4 = (TextView) convertView.findViewById(R.id.tv_drag_time4);
                holder.ib_notice = (ImageButton) convertView.findViewById(R.id.ib_notice);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Official drug name here, with the patient's own name for the drug on the next line.
            holder.tv_drag_name.setText(bean.drug_name);

            holder.tv_my_name.setText(bean.drug_eatname); // 患者自定义药物名称

            LogUtils.d("bean.drug_cycle" + bean.drug_cycle);
            // A null drug_cycle leaves the cycle text as the recycled row had it.
            if (bean.drug_cycle != null) {
                // Custom cycles are stored as custom followed by a number, and the text shows that
                // number between 每隔 and 天: "custom2" becomes 每隔2天.
                if (bean.drug_cycle.contains("custom")) { // drug_cycle
                    String s = bean.drug_cycle.replace("custom", "每隔");
                    String ss = s + "天";

                    holder.tv_drag_circle.setText(ss);
                }
                else if (bean.drug_cycle.contains("everyday")) { // everyday
                    holder.tv_drag_circle.setText("每天");

                }
                else {
                    // Otherwise the cycle is a pipe-separated list of weekday numbers; split takes
                    // a regex, so the pipe is escaped.
                    String[] ss = bean.drug_cycle.split("\\|");
                    int len = ss.length;
                    LogUtils.d("ss.length" + ss.length);

                    String cycle = "";
                    // Finds the first token that is not -1 and stops there: "-1|3|5" gives 周三.
                    // Only one weekday name is ever shown.
                    for (int i = 0; i < ss.length; i++) {
                        // -1 tokens are skipped and never displayed.
                        if (ss[i].equals("-1")) {
                            continue;
                        }
                        else {
                            // Each token that is not -1 must parse as an int; a value outside 1 to
                            // 7 leaves cycle empty.
                            LogUtils.d("Integer.parseInt(ss[i])" + Integer.parseInt(ss[i]));
                            switch (Integer.parseInt(ss[i])) {
                                case 1:
                                    cycle = "周一";
                                    break;
                                case 2:
                                    cycle = "周二";
                                    break;
                                case 3:
                                    cycle = "周三";
                                    break;
                                case 4:
                                    cycle = "周四";
                                    break;
                                case 5:
                                    cycle = "周五";
                                    break;
                                case 6:
                                    cycle = "周六";
                                    break;
                                case 7:
                                    cycle = "周日";
                                    break;
                            }
                            break;
                        }
                    }
                    // len counts every token, -1 included, so "-1|3" (two tokens) shows 周三...,
                    // while the single token "3" shows just 周三.
                    if (len > 1) {
                        cycle += "...";
                    }
                    holder.tv_drag_circle.setText(cycle.trim());
                }
            }

            // count ends as the number of filled time slots, 0 to 4.
            int count = 0;
            LogUtils.d("drug_time_1" + bean.drug_time_1);
            // Empty slots are INVISIBLE rather than GONE, so the other times keep their places;
            // the text is cleared so a recycled row does not show an old time.
            if (bean.drug_time_1 == null || bean.drug_time_1.equals("")) {
                holder.tv_drag_time1.setVisibility(View.INVISIBLE);
                holder.tv_drag_time1.setText("");
            }
            else {
                holder.tv_drag_time1.setVisibility(View.VISIBLE);
                holder.tv_drag_time1.setText(bean.drug_time_1.trim());
                count++;
            }

            if (bean.drug_time_2 == null || bean.drug_time_2.equals("")) {
                holder.tv_drag_time2.setVisibility(View.INVISIBLE);
                holder.tv_drag_time2.setText("");
            }
            else {
                holder.tv_drag_time2.setVisibility(View.VISIBLE);
                holder.tv_drag_time2.setText(bean.drug_time_2.trim());
                count++;
            }

            if (bean.drug_time_3 == null || bean.drug_time_3.equals("")) {
                holder.tv_drag_time3.setVisibility(View.INVISIBLE);
                holder.tv_drag_time3.setText("");
            }
            else {
                holder.tv_drag_time3.setVisibility(View.VISIBLE);
                holder.tv_drag_time3.setText(bean.drug_time_3.trim());
                count++;
            }

            if (bean.drug_time_4 == null || bean.drug_time_4.equals("")) {
                holder.tv_drag_time4.setVisibility(View.INVISIBLE);
                holder.tv_drag_time4.setText("");
            }
            else {
                holder.tv_drag_time4.setVisibility(View.VISIBLE);
                holder.tv_drag_time4.setText(bean.drug_time_4.trim());
                count++;
            }

            // Doses per day equal the filled slots: times in slots 1 and 3 only give 2次/天.
            holder.tv_drag_measure.setText(count + "次/天");

            // Only "1" shows as on, the same test the click handler uses to pick its branch.
            if (bean.reminder_switch.equals("1")) {
                holder.ib_notice.setBackgroundResource(R.drawable.bg_switch_on);
            }
            else {
                holder.ib_notice.setBackgroundResource(R.drawable.bg_switch_off);

            }
            // Each click toggles the whole bean: alarms for every filled slot are set or cancelled
            // together.
            holder.ib_notice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Off branch: cancel every code this bean could have, slot by slot, using the
                    // same suffix table as the long-press delete.
                    if (bean.reminder_switch.equals("1")) { // 取消定时
                        int timestamp_int_cancel;
                        PendingIntent sender_cancel;
                        // Slot 1 is skipped when drug_time_1 is null or empty, matching the on
                        // branch, which sets nothing for such a slot.
                        if (!(bean.drug_time_1 == null || bean.drug_time_1.equals(""))) {
                            LogUtils.d("bean.drug_cycle==end" + bean.drug_cycle);
                            // drug_cycle must be non-null here, since the checks below call
                            // contains on it directly.
                            if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                LogUtils.d("bean.drug_cycle==end" + bean.drug_cycle);

                                // Slot 1, Monday: suffix 11, so with digits 7890 the code is
                                // 789011, the one the on branch sets for a Monday in slot 1.
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "11");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one--monday" + timestamp_int_cancel);
                            }
                            // Slot 1, weekday 2, suffix 12.
                            if (bean.drug_cycle.contains("2")) { // drug_cycle=2表示周二
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "12");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one--tuesday" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "13");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one--wed" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "14");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "15");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "16");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "17");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            // Slot 1 everyday/custom code: the four digits plus 1.
                            if (bean.drug_cycle.contains("everyday") || bean.drug_cycle.contains("custom")) { // 每天或者自定义
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "1");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                        }
                        // Slot 2: suffixes 21 to 27 for weekdays and 2 for everyday/custom.
                        if (!(bean.drug_time_2 == null || bean.drug_time_2.equals(""))) {
                            LogUtils.d("bean.drug_cycle" + bean.drug_cycle);
                            if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "21");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("2")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "22");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "23");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "24");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "25");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "26");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "27");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("everyday") || bean.drug_cycle.contains("custom")) { // 每天或者自定义
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "2");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                        }
                        // Slot 3: suffixes 31 to 37 and 3.
                        if (!(bean.drug_time_3 == null || bean.drug_time_3.equals(""))) {
                            LogUtils.d("bean.drug_cycle" + bean.drug_cycle);
                            if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "31");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("2")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "32");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "33");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "34");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "35");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "36");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "37");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("everyday") || bean.drug_cycle.contains("custom")) { // 每天或者自定义
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "3");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                        }
                        // Slot 4: suffixes 41 to 47 and 4.
                        if (!(bean.drug_time_4 == null || bean.drug_time_4.equals(""))) {
                            LogUtils.d("bean.drug_cycle" + bean.drug_cycle);
                            if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "41");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("2")) { // drug_cycle=1表示周一
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "42");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                // ，2表示周二
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "43");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "44");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "45");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "46");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "47");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                            if (bean.drug_cycle.contains("everyday") || bean.drug_cycle.contains("custom")) { // 每天或者自定义
                                timestamp_int_cancel = Integer.parseInt(bean.timestamp.substring(6, 10) + "4");
                                sender_cancel =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int_cancel,
                                                intent1, 0);
                                manager.cancel(sender_cancel);
                                LogUtils.d("cancel---one" + timestamp_int_cancel);
                            }
                        }

                        // reminder_switch changes only after every cancel above has run.
                        bean.reminder_switch = "0";
                        // Add-then-remove keeps the bean at position and the list size unchanged.
                        draglist.add(position, bean);
                        draglist.remove(position + 1);
                        // Silent upload; the cache and the server receive reminder_switch "0".
                        PostHealthy(null);
                        // The background is set directly on the clicked view; this adapter does
                        // not call notifyDataSetChanged after a toggle.
                        v.setBackgroundResource(R.drawable.bg_switch_off);
                    }
                    else { // 开启定时
                        // On branch: for each filled slot, parse its hour:minute time and set
                        // repeating alarms according to the cycle type.
                        int hour;
                        int minute;
                        if (!(bean.drug_time_1 == null || bean.drug_time_1.equals(""))) {
                            // drug_time_1 must be hour and minute separated by ':'; "8:30" gives
                            // hour 8 and minute 30.
                            String[] times = bean.drug_time_1.split(":");
                            hour = Integer.parseInt(times[0]);
                            minute = Integer.parseInt(times[1]);
                            // everyday is matched exactly while custom is found with contains;
                            // anything else is treated as a weekday list.
                            if (bean.drug_cycle.equals("everyday")) {
                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                // Today's date with the slot's hour and minute and second 0.
                                calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);// 设置秒
                                // If that moment already passed today, the first alarm moves to
                                // tomorrow: at 10:00 a slot time of 08:30 first fires tomorrow at
                                // 08:30, while at 07:00 it fires today.
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                // Receiver extras: the bean, flagbean "1" for medication, and the
                                // first trigger time as a string.
                                intent1.putExtra("TongbuDragBean", bean);
                                intent1.putExtra("flagbean", "1");
                                intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                // The everyday code for slot 1 is the four digits plus 1, 78901 in
                                // the example, the same code the custom branch uses, so a slot has
                                // at most one such alarm.
                                int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "1");
                                PendingIntent sender =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent1,
                                                PendingIntent.FLAG_UPDATE_CURRENT);

                                // Repeats every INTERVAL_DAY (86,400,000 ms) after the first
                                // trigger, on the RTC clock.
                                manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                        AlarmManager.INTERVAL_DAY, sender);
                                LogUtils.d("calendar.getTimeInMillis()----1" + calendar.getTimeInMillis());
                                LogUtils.d("start---one---everyday" + timestamp_int);
                            }
                            else if (bean.drug_cycle.contains("custom")) { // 自定义周期函数
                                // Custom interval: alarms every N + 1 days, where N is the number
                                // after custom.
                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                // "custom2" leaves "2", parsed to 2; the rest after removing
                                // custom must be an integer or parseInt throws.
                                String s = bean.drug_cycle.replace("custom", "");
                                int s_int = Integer.parseInt(s);
                                calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);// 设置秒
                                // If today's time has passed, the first alarm is N + 1 days later:
                                // with custom2, a slot time of 08:30 and the clock at 10:00, it
                                // first goes off three days from today at 08:30; otherwise it
                                // fires today.
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                }
                                intent1.putExtra("TongbuDragBean", bean);
                                intent1.putExtra("flagbean", "1");
                                intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "1");
                                PendingIntent sender =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent1,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                // The interval is N + 1 days: custom2 gives 3 * 86,400,000 =
                                // 259,200,000 ms, computed in long because INTERVAL_DAY is a long.
                                manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                        (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                LogUtils.d("start---one---custom" + timestamp_int);
                            }
                            else {
                                LogUtils.d("bean.drug_cycle==start" + bean.drug_cycle);

                                // Weekday list: each listed weekday gets its own weekly alarm with
                                // a two-digit suffix made of the slot and the weekday.
                                if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    // Token 1 maps to Calendar.MONDAY (2); setting DAY_OF_WEEK
                                    // moves the date to that weekday within the current calendar
                                    // week.
                                    calendar.set(Calendar.DAY_OF_WEEK, 2);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    // If that Monday time is already past, the date moves one week
                                    // ahead, so the first alarm is not in the past and lies at
                                    // most seven days ahead.
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    // 789011 for the example digits: slot 1, weekday 1, the same
                                    // code the off branch and the delete path cancel.
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "11");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    // Weekly repeat: 7 * INTERVAL_DAY = 604,800,000 ms.
                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--monday" + timestamp_int);

                                }
                                // Token 2 maps to Calendar.TUESDAY (3), suffix 12.
                                if (bean.drug_cycle.contains("2")) { // drug_cycle=2表示周二
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 3);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "12");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--tuesday" + timestamp_int);
                                }
                                // Token 3 maps to WEDNESDAY (4), suffix 13.
                                if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 4);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "13");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--wensday" + timestamp_int);

                                }
                                // Token 4 maps to THURSDAY (5), suffix 14.
                                if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 5);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "14");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--thisday" + timestamp_int);

                                }
                                // Token 5 maps to FRIDAY (6), suffix 15.
                                if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 6);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "15");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--friday" + timestamp_int);

                                }
                                // Token 6 maps to SATURDAY (7), suffix 16.
                                if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 7);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "16");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--saterday" + timestamp_int);

                                }
                                // Token 7 maps to SUNDAY, whose Calendar value is 1, suffix 17.
                                if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    // Setting SUNDAY lands on this week's Sunday, which lies
                                    // before or after today depending on the locale's first day of
                                    // the week; the +7 step covers the case where it is already
                                    // past.
                                    calendar.set(Calendar.DAY_OF_WEEK, 1);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "17");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--sunday" + timestamp_int);
                                }
                            }
                        }
                        // Slot 2 repeats slot 1's scheduling with drug_time_2 and codes ending in
                        // 2 or 21 to 27.
                        if (!(bean.drug_time_2 == null || bean.drug_time_2.equals(""))) {
                            String[] times = bean.drug_time_2.split(":");
                            hour = Integer.parseInt(times[0]);
                            minute = Integer.parseInt(times[1]);
                            // The cycle dispatch is the same for every slot; only the time and the
                            // code suffix change.
                            if (bean.drug_cycle.equals("everyday")) {
                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);// 设置秒
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                intent1.putExtra("TongbuDragBean", bean);
                                intent1.putExtra("flagbean", "1");
                                intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                // Slot 2 everyday code, 78902 for the example digits.
                                int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "2");
                                PendingIntent sender =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent1,
                                                PendingIntent.FLAG_UPDATE_CURRENT);

                                manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                        AlarmManager.INTERVAL_DAY, sender);
                                LogUtils.d("start---one----everyday" + timestamp_int);
                                LogUtils.d("calendar.getTimeInMillis()----2" + calendar.getTimeInMillis());
                            }
                            else if (bean.drug_cycle.contains("custom")) { // 自定义周期函数
                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                // Same N as in slot 1, so every slot of a custom bean shares the N
                                // + 1 day interval.
                                String s = bean.drug_cycle.replace("custom", "");
                                int s_int = Integer.parseInt(s);
                                calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);// 设置秒
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                }
                                intent1.putExtra("TongbuDragBean", bean);
                                intent1.putExtra("flagbean", "1");
                                intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "2");
                                PendingIntent sender =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent1,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                        (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                LogUtils.d("start---one---custom" + timestamp_int);
                            }
                            else {

                                // Slot 2 weekly alarms, suffixes 21 to 27.
                                if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 2);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    // 789021 for the example digits.
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "21");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--monday" + timestamp_int);
                                }
                                // Slot 2, weekday 2, code 789022.
                                if (bean.drug_cycle.contains("2")) { // drug_cycle=2表示周二
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 3);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "22");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--tuesday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 4);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "23");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--wensday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 5);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "24");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--thisday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 6);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "25");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--friday" + timestamp_int);

                                }
                                if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 7);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "26");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--saterday" + timestamp_int);

                                }
                                if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 1);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "27");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--sunday" + timestamp_int);

                                }
                            }
                        }
                        // Slot 3 with drug_time_3; codes end in 3 or 31 to 37.
                        if (!(bean.drug_time_3 == null || bean.drug_time_3.equals(""))) {
                            String[] times = bean.drug_time_3.split(":");
                            hour = Integer.parseInt(times[0]);
                            minute = Integer.parseInt(times[1]);
                            if (bean.drug_cycle.equals("everyday")) {
                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);// 设置秒
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                intent1.putExtra("TongbuDragBean", bean);
                                intent1.putExtra("flagbean", "1");
                                intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                // Slot 3 everyday code, 78903 for the example digits.
                                int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "3");
                                PendingIntent sender =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent1,
                                                PendingIntent.FLAG_UPDATE_CURRENT);

                                manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                        AlarmManager.INTERVAL_DAY, sender);
                                LogUtils.d("start---one---everyday" + timestamp_int);
                            }
                            else if (bean.drug_cycle.contains("custom")) { // 自定义周期函数
                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                // Same custom N; custom0 gives a daily interval of 0 + 1 days.
                                String s = bean.drug_cycle.replace("custom", "");
                                int s_int = Integer.parseInt(s);
                                calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);// 设置秒
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                }
                                intent1.putExtra("TongbuDragBean", bean);
                                intent1.putExtra("flagbean", "1");
                                intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "3");
                                PendingIntent sender =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent1,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                        (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);

                                LogUtils.d("start---one---custom" + timestamp_int);
                            }
                            else {

                                // Slot 3 weekly alarms.
                                if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 2);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    // 789031 with the example digits.
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "31");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--monday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("2")) { // drug_cycle=2表示周二
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 3);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "32");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--tuesday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 4);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "33");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--wensday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 5);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "34");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--thisday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 6);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "35");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--friday" + timestamp_int);

                                }
                                if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 7);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "36");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--saterday" + timestamp_int);

                                }
                                if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 1);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "37");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--sunday" + timestamp_int);

                                }
                            }
                        }
                        // Slot 4, the last time slot; codes end in 4 or 41 to 47.
                        if (!(bean.drug_time_4 == null || bean.drug_time_4.equals(""))) {
                            String[] times = bean.drug_time_4.split(":");
                            hour = Integer.parseInt(times[0]);
                            minute = Integer.parseInt(times[1]);
                            if (bean.drug_cycle.equals("everyday")) {
                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);// 设置秒
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                intent1.putExtra("TongbuDragBean", bean);
                                intent1.putExtra("flagbean", "1");
                                intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                // 78904 for the example digits.
                                int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "4");
                                PendingIntent sender =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent1,
                                                PendingIntent.FLAG_UPDATE_CURRENT);

                                manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                        AlarmManager.INTERVAL_DAY, sender);
                                LogUtils.d("start---one---everyday" + timestamp_int);
                            }
                            else if (bean.drug_cycle.contains("custom")) { // 自定义周期函数
                                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                // Same parse of the number after custom as in the earlier slots.
                                String s = bean.drug_cycle.replace("custom", "");
                                int s_int = Integer.parseInt(s);
                                calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);// 设置秒
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                }
                                intent1.putExtra("TongbuDragBean", bean);
                                intent1.putExtra("flagbean", "1");
                                intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "4");
                                PendingIntent sender =
                                        PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int, intent1,
                                                PendingIntent.FLAG_UPDATE_CURRENT);
                                manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                        (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);

                                LogUtils.d("start---one---custom" + timestamp_int);
                            }
                            else {
                                // Slot 4 weekly alarms.
                                if (("|" + bean.drug_cycle + "|").contains("|1|")) { // drug_cycle=1表示周一
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 2);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    // 789041 with the example digits.
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "41");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--monday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("2")) { // drug_cycle=2表示周二
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 3);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "42");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--tuesday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("3")) { // drug_cycle=3表示周三
                                    // ，2表示周二
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 4);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "43");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--wensday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("4")) { // drug_cycle=4表示周四
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 5);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "44");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--thisday" + timestamp_int);
                                }
                                if (bean.drug_cycle.contains("5")) { // drug_cycle=5表示周五
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 6);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "45");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--friday" + timestamp_int);

                                }
                                if (bean.drug_cycle.contains("6")) { // drug_cycle=6表示周六
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 7);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "46");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--saterday" + timestamp_int);

                                }
                                if (bean.drug_cycle.contains("7")) { // drug_cycle=7表示周日
                                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, 1);
                                    calendar.set(Calendar.MINUTE, minute);// 设置分钟
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);// 设置秒
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent1.putExtra("TongbuDragBean", bean);
                                    intent1.putExtra("flagbean", "1");
                                    intent1.putExtra("getTimeInMillis", calendar.getTimeInMillis() + ""); // 将第一次提醒的时间传入
                                    // Slot 4, weekday 7: 789047, the largest suffix.
                                    int timestamp_int = Integer.parseInt(bean.timestamp.substring(6, 10) + "47");
                                    PendingIntent sender =
                                            PendingIntent.getBroadcast(MyHealthyNoticeActivity.this, timestamp_int,
                                                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);

                                    manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                                            AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--sunday" + timestamp_int);

                                }
                            }
                        }

                        // The bean is marked on only after every filled slot's alarms have been
                        // set.
                        bean.reminder_switch = "1";
                        draglist.add(position, bean);
                        draglist.remove(position + 1);
                        // Silent upload of the new state to the cache and the server.
                        PostHealthy(null);
                        v.setBackgroundResource(R.drawable.bg_switch_on);
                    }
                }
            });
            return convertView;
        }

        /**
         * Holder for a medication row: drug name, the patient's own name for it, dose count,
         * cycle, four times and the switch.
         */
        class ViewHolder {
            TextView tv_drag_name;
            TextView tv_my_name;
            TextView tv_drag_measure;
            TextView tv_drag_circle;
            TextView tv_drag_time1;
            TextView tv_drag_time2;
            TextView tv_drag_time3;
            TextView tv_drag_time4;

            ImageButton ib_notice;
        }
    }

}
