/*
 * Lets a patient create or edit a drug reminder and turns it into repeating alarms. Dose steppers,
 * a name picker, four ordered time pickers and a cycle picker fill the form. onActivityResult
 * turns the cycle picker's arrays into the shared flagCycle string: "everyday", "custom" plus a
 * day count, or weekday digits each followed by "|". On save, the listener built in initView
 * checks the form and writes the reminder list to the cache under DRAG_NOTICE_KEY. In edit mode it
 * first cancels the alarms of the entry being replaced, then sets one repeating RTC_WAKEUP
 * broadcast to MyAlarmReciever per time and weekday, and PostHealthy uploads the three cached
 * reminder lists as JSON before returning to MyHealthyNoticeActivity.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuCheckBean;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuDragBean;
import com.jalbenia.guanxinbing.patient.member.bean.TongbuSuifangBean;
import com.jalbenia.guanxinbing.patient.member.bean.UpdateBean;
import com.jalbenia.guanxinbing.patient.util.MyAlarmReciever;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the form's state between callbacks: the edited bean and edit flag from the starting
 * intent, the chosen cycle in flagCycle, and the time-of-day values drug_time1 to drug_time4 that
 * keep the four times in order. One AlarmManager and one Intent serve every alarm this screen sets
 * or cancels. Unqualified members such as cacheManager, httpUtils, uid, toastShort and the loading
 * dialog helpers are not declared in this class and are inherited.
 */
public class NewDragNoticeActivity extends BaseActivity {

    @ViewInject(R.id.ib_add)
    ImageButton ib_add;

    @ViewInject(R.id.ib_minus)
    ImageButton ib_minus;

    /**
     * Dose text stepped by takeAdd_1 and takeMinus_1 in quarters between 0 and 0.75. Both parse it
     * with Double.parseDouble, so it must hold a decimal number; save requires it non-empty before
     * copying it into drug_measure_1.
     */
    @ViewInject(R.id.tv_drag_measure_1)
    TextView tv_drag_measure_1;

    /**
     * Filled from the "name" extra returned under REQ_GET_DRAG_NAME and saved as drug_eatname;
     * save refuses to continue while it is empty.
     */
    @ViewInject(R.id.et_eatdrag_name)
    TextView et_eatdrag_name;

    /**
     * Buttons for the second measure, which counts in whole steps instead of quarters.
     */
    @ViewInject(R.id.ib_add_drug_2)
    ImageButton ib_add_drug_2;

    @ViewInject(R.id.ib_minus_drug_2)
    ImageButton ib_minus_drug_2;

    /**
     * Whole-number text for drug_measure_2; takeAdd_2 and takeMinus_2 parse it with
     * Integer.parseInt, so a decimal or empty text would make them throw NumberFormatException.
     */
    @ViewInject(R.id.tv_drag_measure_2)
    TextView tv_drag_measure_2;

    /**
     * The four arrows are made visible by the matching time picker once it accepts a time; nothing
     * in this class hides them again.
     */
    @ViewInject(R.id.iv_arrow_right_drug_1)
    ImageView iv_arrow_right_drug_1;

    @ViewInject(R.id.iv_arrow_right_drug_2)
    ImageView iv_arrow_right_drug_2;

    @ViewInject(R.id.iv_arrow_right_drug_3)
    ImageView iv_arrow_right_drug_3;

    @ViewInject(R.id.iv_arrow_right_drug_4)
    ImageView iv_arrow_right_drug_4;

    //RelativeLayout的
    @ViewInject(R.id.rl_drag_time_first)
    RelativeLayout rl_drag_time_first;

    @ViewInject(R.id.rl_drag_time_second)
    RelativeLayout rl_drag_time_second;

    @ViewInject(R.id.rl_drag_time_third)
    RelativeLayout rl_drag_time_third;

    @ViewInject(R.id.rl_drag_time_forth)
    RelativeLayout rl_drag_time_forth;

    /**
     * Opens DragCircleActivity through takeCircle; the result it returns, not the label text,
     * decides the alarm schedule.
     */
    @ViewInject(R.id.rl_drag_cycle)
    RelativeLayout rl_drag_cycle;

    /**
     * Time texts are written as zero-padded HH:mm by the pickers or copied from the edited bean.
     * Save splits them on ":" and parses both parts as integers, so any other shape would throw
     * while alarms are being set.
     */
    @ViewInject(R.id.tv_drag_time_first)
    TextView tv_drag_time_first;

    @ViewInject(R.id.tv_drag_time_second)
    TextView tv_drag_time_second;

    @ViewInject(R.id.tv_drag_time_third)
    TextView tv_drag_time_third;

    @ViewInject(R.id.tv_drag_time_forth)
    TextView tv_drag_time_forth;

    /**
     * Shows the chosen cycle and is only checked for being non-empty on save. Alarms are scheduled
     * from flagCycle, so this label and flagCycle are set together, in onActivityResult and in the
     * edit prefill.
     */
    @ViewInject(R.id.tv_drag_circle)
    TextView tv_drag_circle;

    /**
     * Drug name as typed; stored as drug_name and required to be non-empty on save.
     */
    @ViewInject(R.id.et_drag_name)
    EditText et_drag_name;

    /**
     * True when the starting intent's "flag" extra asks to edit an existing entry. It picks the
     * title, the save path (replace and reschedule, or append) and whether the form is prefilled.
     */
    boolean isUpdate;
    /**
     * Last time picker shown; each time handler replaces it with a new dialog.
     */
    TimePickerDialog timepickerdialog;

    /**
     * Entry being edited, read only in edit mode. Its timestamp finds the entry in the cached
     * list, and its drug_cycle, times and timestamp rebuild the request codes of the alarms to
     * cancel.
     */
    TongbuDragBean tongbudragbean;

    /**
     * Reminder list reread from the cache at each save, changed and written back under
     * DRAG_NOTICE_KEY.
     */
    ArrayList<TongbuDragBean> tongbulist;

    String jiangeDay = "";

    /**
     * Order matters here: the layout is set before injection so the views exist. isUpdate,
     * tongbudragbean, manager and intent are assigned before initView, whose prefill and save
     * listener read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.newdrag_notice_layout);
        ViewUtils.inject(this);
        // A missing extra gives false, so a plain start opens an empty new-notice form.
        isUpdate = this.getIntent().getBooleanExtra("flag",false);
        // null when the extra is absent; edit mode reads its fields in initView, so a caller that
        // passes flag true must also pass this bean.
        tongbudragbean = (TongbuDragBean)getIntent().getSerializableExtra("TongbuDragBean");
        // Distinct alarms differ only in request code. cancel finds an earlier alarm by rebuilding
        // a PendingIntent with the same code and an intent for the same receiver class.
        manager = (AlarmManager)getSystemService(ALARM_SERVICE);
        // Targets MyAlarmReciever. The scheduling code rewrites this intent's extras before each
        // getBroadcast, so the extras present at that call are the ones a newly created
        // PendingIntent takes.
        intent = new Intent(this, MyAlarmReciever.class);
        initView();
    }

    /**
     * Request code for the name picker, distinct from TODRAGCIRCLE (1), so onActivityResult can
     * tell the two results apart.
     */
    private static final int REQ_GET_DRAG_NAME = 10005;
    @OnClick(R.id.ib_getName)
    public void get_drag_name(View v){
        // MypatientInfoActivity is started for a result with fromTag 3; the "name" it returns is
        // handled under REQ_GET_DRAG_NAME in onActivityResult and fills et_eatdrag_name.
        Intent toMypatientInfo = new Intent(NewDragNoticeActivity.this, MypatientInfoActivity.class);
        toMypatientInfo.putExtra("fromTag", 3);
        startActivityForResult(toMypatientInfo, REQ_GET_DRAG_NAME);
    }


    // 剂量以0.25为步长在0到1之间循环
    @OnClick(R.id.ib_minus)
    public void takeMinus_1(View v){
        // At 0 the step wraps instead of going negative: the code starts from 1 and subtracts a
        // quarter, so 0 becomes 0.75.
        if(Double.parseDouble(tv_drag_measure_1.getText().toString())==0){
            // 1 - 0.25 = 0.75, which is below 1, so the fraction step that follows leaves it as it
            // is and the text becomes "0.75".
            double number = Double.parseDouble("1") - 0.25;
            if (number >= 1){
                int zhengshu = (int)number;
                double xiaoshu = number - (double)zhengshu;
                number = xiaoshu;
            }
            if (number >= 0){
                if(number == 0){
                    tv_drag_measure_1.setText("" + 0);
                }else{
                    tv_drag_measure_1.setText("" + number);
                }

            }
        }else{
            // Plain step down by a quarter: 0.75 gives 0.5, 0.5 gives 0.25 and 0.25 gives 0.
            // Quarters are exact in binary floating point, so the result compares equal to 0
            // exactly when it should.
            double number = Double.parseDouble(tv_drag_measure_1.getText().toString()) -0.25;
            // Reached only when the text held 1.25 or more, for example from an edited bean: "1.5"
            // minus 0.25 is 1.25, whose cast drops the 1 and keeps 0.25.
            if (number >= 1){
                int zhengshu = (int)number;
                double xiaoshu = number -(double)zhengshu;
                number = xiaoshu;
            }
            // A negative result, which only a text between 0 and 0.25 could give, leaves the text
            // unchanged.
            if (number >= 0){
                // Zero is written through an int so the text reads "0"; concatenating the double
                // would give "0.0".
                if(number == 0){
                    tv_drag_measure_1.setText("" + 0);
                }else{
                    tv_drag_measure_1.setText("" + number);
                }
            }
        }
    }

    @OnClick(R.id.ib_add)
    public void takeAdd_1(View v){
        // Adding a quarter wraps at 1: 0.75 + 0.25 = 1.0, whose fractional part is 0, so the text
        // returns to "0"; 0.25 becomes "0.5" and 0.5 becomes "0.75".
        double number = Double.parseDouble(tv_drag_measure_1.getText().toString())+0.25;
        // Keeps only the fraction once the cast drops the whole part, so 1.5 + 0.25 = 1.75 is
        // shown as 0.75.
        if (number >= 1){
            int zhengshu = (int)number;
            double xiaoshu = number -(double)zhengshu;
            number = xiaoshu;
        }
        if (number == 0){
            tv_drag_measure_1.setText("" + 0);
        }else{
            tv_drag_measure_1.setText("" + number);
        }
    }
    @OnClick(R.id.ib_minus_drug_2)
    public void takeMinus_2(View v){
        // Stops at the text "0", compared as a string; each step rewrites the text from an int, so
        // the count keeps that plain form.
        if(!tv_drag_measure_2.getText().toString().equals("0")){
            int number = Integer.parseInt(tv_drag_measure_2.getText().toString())-1;
            tv_drag_measure_2.setText(number+"");
        }
    }

    @OnClick(R.id.ib_add_drug_2)
    public void takeAdd_2(View v){
        // No upper bound: each click adds 1 to the parsed count and writes it back.
        int number = Integer.parseInt(tv_drag_measure_2.getText().toString())+1;
        tv_drag_measure_2.setText(number+"");
    }

    /**
     * Created in onCreate and shared by every schedule and cancel call in the save listener.
     */
    AlarmManager manager;
    /**
     * Reused for every alarm; only the request code passed to getBroadcast tells the alarms apart.
     */
    Intent intent;
    /**
     * Sets the title for the mode, adds the save button whose listener holds all validation,
     * storage and alarm logic, and in edit mode fills the form, flagCycle and the time bounds from
     * tongbudragbean.
     */
    public void initView(){

        if(isUpdate){
            this.setTitle(R.string.updatedragnotice);
        }else{
            this.setTitle(R.string.newdragnotice);
        }
        // Back button set up by an inherited helper.
        this.initTitleBackView();
        // The right-side word button (labelled save) runs the whole save: validate, write the
        // cache, cancel and set alarms, then call PostHealthy.
        this.initRightWordView("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four text fields must be non-empty; if any is empty the final else shows a
                // short toast and nothing is stored, scheduled or uploaded.
                if(tv_drag_measure_1.getText().toString()!=null&&
                        tv_drag_circle.getText().toString()!=null&&
                        et_drag_name.getText().toString()!=null&&
                        et_eatdrag_name.getText().toString()!=null&&
                        !tv_drag_measure_1.getText().toString().equals("")&&
                        !tv_drag_circle.getText().toString().equals("")&&
                        !et_drag_name.getText().toString().equals("")&&
                        !et_eatdrag_name.getText().toString().equals("")){


                // && binds tighter than ||, so this reads as "some time field is non-empty". With
                // no time at all the else branch asks for at least one dose time and neither the
                // cache nor the alarms change.
                if (tv_drag_time_first.getText().toString()!=null&&!tv_drag_time_first.getText().toString().equals("")||
                        tv_drag_time_second.getText().toString()!=null&&!tv_drag_time_second.getText().toString().equals("")||
                        tv_drag_time_third.getText().toString()!=null&&!tv_drag_time_third.getText().toString().equals("")||
                        tv_drag_time_forth.getText().toString()!=null&&!tv_drag_time_forth.getText().toString().equals("")){

                    // Bean for the saved entry; both paths fill it from the form and give it a new
                    // timestamp.
                    TongbuDragBean tbdb;
                    // Reread at every save so it works on what the cache holds now. It is null
                    // when nothing was stored; the new path replaces null with an empty list,
                    // while the edit path expects the list and the edited entry to be present.
                    tongbulist = (ArrayList<TongbuDragBean>) cacheManager.getObject("DRAG_NOTICE_KEY");
                    // Edit path: cancel the old alarms, replace the entry in place, then schedule
                    // from the new bean. New path: append and schedule.
                    if (isUpdate) {
                        // Linear search by timestamp; the break after scheduling ends it at the
                        // first match. If no entry matches, nothing is cancelled, replaced or
                        // scheduled and no success toast shows, though PostHealthy still runs
                        // afterwards.
                        for (int i = 0; i < tongbulist.size(); i++) {
                            // Timestamps act as the entry key and are compared as strings.
                            if (tongbulist.get(i).timestamp.equals(tongbudragbean.timestamp)) {
                                // A slot's codes are cancelled only when the old bean stored a
                                // non-empty time for it, since empty slots never got alarms.
                                if(tongbudragbean.drug_time_1!=null&&!tongbudragbean.drug_time_1.equals("")) {
                                    // Reused by each weekday check below; every matching check
                                    // overwrites both before cancelling.
                                    PendingIntent sender_cancel;
                                    int timestamp_int_cancel;
                                    LogUtils.d("flagCycle" + flagCycle);
                                    // The old bean's cycle and timestamp give the codes of the
                                    // alarms it set, whatever cycle is chosen now. Weekday digits are found by substring,
                                    // so each weekday field must be a single character from 1 to
                                    // 7.
                                    if (("|" + tongbudragbean.drug_cycle + "|").contains("|1|")) {
                                        // Slot 1, Monday: the timestamp's characters at indices 6
                                        // to 9 plus "11". With those characters "0123" the code is
                                        // Integer.parseInt("012311") = 12311; the leading zero is
                                        // dropped the same way when the alarm is set, so both
                                        // sides get the same number.
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "11");
                                        // Flags 0 with this code and intent yields a PendingIntent
                                        // that matches the scheduled one, because intent matching
                                        // ignores extras; cancel then removes its alarm, and a
                                        // code that was never scheduled removes nothing.
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    // Tuesday is suffix 12, giving 12312 for the characters
                                    // "0123". contains matches the digit anywhere in the cycle, so
                                    // a custom cycle whose count holds a 2 also reaches this
                                    // cancel, which then has no alarm to remove.
                                    if (tongbudragbean.drug_cycle.contains("2")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "12");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    // Wednesday, suffix 13; Thursday to Sunday follow with
                                    // suffixes 14 to 17.
                                    if (tongbudragbean.drug_cycle.contains("3")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "13");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("4")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "14");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("5")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "15");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("6")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "16");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("7")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "17");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    // Daily and custom cycles used one suffix digit per slot, so
                                    // slot 1 is "1": characters "0123" give parseInt("01231") =
                                    // 1231. For the same four characters n, daily codes are 10n +
                                    // 1 and weekday codes 100n + 11 to 17, which are never equal.
                                    if (tongbudragbean.drug_cycle.contains("everyday") || tongbudragbean.drug_cycle.contains("custom")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "1");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                }
                                // Slot 2 repeats the slot 1 cancels with suffixes 21 to 27 and,
                                // for daily or custom cycles, 2; characters "0123" give 12321 for
                                // Monday and 1232 for daily.
                                if(tongbudragbean.drug_time_2!=null&&!tongbudragbean.drug_time_2.equals("")) {
                                    PendingIntent sender_cancel;
                                    int timestamp_int_cancel;
                                    LogUtils.d("flagCycle" + flagCycle);
                                    if (("|" + tongbudragbean.drug_cycle + "|").contains("|1|")) {
                                        // Monday of slot 2; the "|" wrapping matches the cycle the
                                        // same way the scheduling code did.
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "21");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("2")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "22");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("3")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "23");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("4")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "24");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("5")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "25");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("6")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "26");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("7")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "27");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("everyday") || tongbudragbean.drug_cycle.contains("custom")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "2");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                }
                                // Slot 3 uses suffixes 31 to 37 and, for daily or custom, 3; e.g.
                                // 12331 and 1233 for the characters "0123".
                                if(tongbudragbean.drug_time_3!=null&&!tongbudragbean.drug_time_3.equals("")) {
                                    PendingIntent sender_cancel;
                                    int timestamp_int_cancel;
                                    LogUtils.d("flagCycle" + flagCycle);
                                    if (("|" + tongbudragbean.drug_cycle + "|").contains("|1|")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "31");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("2")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "32");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("3")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "33");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("4")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "34");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("5")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "35");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("6")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "36");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("7")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "37");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("everyday") || tongbudragbean.drug_cycle.contains("custom")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "3");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                }
                                // Slot 4, the last slot this form offers, uses suffixes 41 to 47
                                // and 4; e.g. 12347 for Sunday with the characters "0123".
                                if(tongbudragbean.drug_time_4!=null&&!tongbudragbean.drug_time_4.equals("")) {
                                    PendingIntent sender_cancel;
                                    int timestamp_int_cancel;
                                    LogUtils.d("flagCycle" + flagCycle);
                                    if (("|" + tongbudragbean.drug_cycle + "|").contains("|1|")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "41");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("2")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "42");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("3")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "43");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("4")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "44");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("5")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "45");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("6")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "46");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("7")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "47");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                    if (tongbudragbean.drug_cycle.contains("everyday") || tongbudragbean.drug_cycle.contains("custom")) {
                                        timestamp_int_cancel = Integer.parseInt(tongbudragbean.timestamp.substring(6, 10) + "4");
                                        sender_cancel = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int_cancel, intent, 0);
                                        manager.cancel(sender_cancel);
                                        LogUtils.d("cancel---one" + timestamp_int_cancel);
                                    }
                                }

                                // Builds a fresh bean instead of editing tongbudragbean, copying
                                // every field from the form.
                                tbdb = new TongbuDragBean();
                                tbdb.drug_name = et_drag_name.getText().toString();
                                tbdb.drug_measure_1 = tv_drag_measure_1.getText().toString();
                                tbdb.drug_measure_2 = tv_drag_measure_2.getText().toString();
                                tbdb.drug_eatname = et_eatdrag_name.getText().toString();
                                // The scheduling below reads flagCycle rather than
                                // tbdb.drug_cycle; both hold the same string from here on.
                                tbdb.drug_cycle = flagCycle;
                                tbdb.drug_time_1 = tv_drag_time_first.getText().toString();
                                tbdb.drug_time_2 = tv_drag_time_second.getText().toString();
                                tbdb.drug_time_3 = tv_drag_time_third.getText().toString();
                                tbdb.drug_time_4 = tv_drag_time_forth.getText().toString();
                                // Saving turns the reminder on in both paths.
                                tbdb.reminder_switch = "1";
                                final Calendar cal = Calendar.getInstance();
                                // A new timestamp gives the edited entry new alarm codes; the old
                                // codes were cancelled above, before this value replaced the key.
                                tbdb.timestamp = "" + cal.getTimeInMillis();
                                // Inserting at i shifts the old entry to i + 1, and the next line
                                // removes it, so the list keeps its order with the new bean in the
                                // old place.
                                tongbulist.add(i, tbdb);
                                tongbulist.remove(i + 1);
                                // The cache is written before any alarm is set, so an exception
                                // while scheduling leaves the cache already updated.
                                cacheManager.putObject("DRAG_NOTICE_KEY", tongbulist);

                                // 闹钟请求码：时间戳第7-10位 + 用药时间序号 + 星期序号
                                Calendar calendar;
                                // s and s_int carry the custom day count; hour and minute come
                                // from the slot being scheduled.
                                String s;
                                int s_int;
                                int hour;
                                int minute;
                                PendingIntent sender;
                                int timestamp_int;
                                String[] times;

                                // Slot 1 is scheduled only if its text is non-empty; each slot
                                // below makes the same three-way choice between daily, custom and
                                // weekdays.
                                if (tbdb.drug_time_1 != null && !tbdb.drug_time_1.equals("")) {
                                    // Zero-padded text such as "08:30" splits into "08" and "30",
                                    // which parse to 8 and 30.
                                    times = tbdb.drug_time_1.split(":");
                                    hour = Integer.parseInt(times[0]);
                                    minute = Integer.parseInt(times[1]);
                                    // Exact match for daily; custom is tested with contains
                                    // because its string carries a day count, and anything else is
                                    // taken as a weekday list.
                                    if (flagCycle.equals("everyday")) {
                                        // Today's date at the chosen hour and minute. If that time
                                        // has already passed today, the first broadcast is moved to
                                        // tomorrow, and the following ones come every 86,400,000 ms
                                        // after it.
                                        calendar = Calendar.getInstance(Locale.getDefault());
                                        // Starts from the current instant; only the time fields
                                        // change, so the date stays today until the check below.
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        // MINUTE is set before HOUR_OF_DAY; both are plain field
                                        // sets on the same day, so their order does not change the
                                        // result.
                                        calendar.set(Calendar.MINUTE, minute);
                                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                                        // Logs the parsed slot 1 time, e.g. "time18:30" for
                                        // "08:30".
                                        LogUtils.d("time1" + hour + ":" + minute);
                                        // Seconds are cleared while MILLISECOND keeps its current
                                        // value, so the trigger lands under one second after the
                                        // minute.
                                        calendar.set(Calendar.SECOND, 0);
                                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                                        }
                                        // Each alarm carries the new bean, a "flagbean" marker "1"
                                        // and its first trigger time as a string; the keys are
                                        // rewritten before every getBroadcast because the intent
                                        // is shared.
                                        intent.putExtra("TongbuDragBean", tbdb);
                                        intent.putExtra("flagbean", "1");
                                        // The string holds the same instant passed to setRepeating
                                        // below.
                                        intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                        // Daily slot 1 uses suffix "1": with the characters "4567"
                                        // the code is 45671.
                                        timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "1");
                                        // Flags 0: when no PendingIntent exists for this code, one
                                        // is made from the intent as it stands now; if one already
                                        // exists for the code and intent, it is returned as it
                                        // was.
                                        sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                        // RTC_WAKEUP fires on wall-clock time and wakes the
                                        // device, and later broadcasts follow at INTERVAL_DAY
                                        // steps. An alarm set with a PendingIntent equal to an
                                        // existing one replaces that alarm, so every slot and
                                        // weekday needs its own code.
                                        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
                                        LogUtils.d("start---one--everyday" + timestamp_int);
                                    } else if (flagCycle.contains("custom")) {
                                        calendar = Calendar.getInstance(Locale.getDefault());
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        // Dropping the prefix leaves the count: "custom2" gives
                                        // "2", parsed to 2; a string with no number after the
                                        // prefix makes parseInt throw.
                                        s = flagCycle.replace("custom", "");
                                        s_int = Integer.parseInt(s);
                                        calendar.set(Calendar.MINUTE, minute);
                                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                                        calendar.set(Calendar.SECOND, 0);
                                        // A passed time moves on by a whole interval of s_int + 1
                                        // days: with "custom2" at 10:00 and a time of 08:00, the
                                        // first alarm is three days later at 08:00; a time still
                                        // ahead today fires today.
                                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                            calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                        }
                                        intent.putExtra("TongbuDragBean", tbdb);
                                        intent.putExtra("flagbean", "1");
                                        intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                        // Custom slot 1 shares suffix "1" with daily slot 1; one
                                        // bean holds only one cycle kind, so both never exist for
                                        // the same entry.
                                        timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "1");
                                        sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                        // The interval is s_int + 1 days in ms: "custom2" gives 3
                                        // × 86,400,000 = 259,200,000. INTERVAL_DAY is a long, so
                                        // the product is computed in long arithmetic.
                                        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                        LogUtils.d("start---one---custom" + timestamp_int);
                                    } else {
                                        // Weekday branch: each day digit in the cycle gets its own
                                        // alarm, 1 being Monday. Monday alone is matched with "|"
                                        // on both sides of the digit.
                                        if (("|" + flagCycle + "|").contains("|1|")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            // Setting DAY_OF_WEEK moves the date within the
                                            // current week, whose first day depends on the default
                                            // locale. The result can therefore lie before now, and
                                            // is then moved on a week, so the first alarm does not
                                            // fire at once. It repeats every 7 × 86,400,000 =
                                            // 604,800,000 ms from that time.
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                            // Hour and minute are set after the weekday; Calendar
                                            // resolves all set fields together when the time is
                                            // next read.
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            // Weekday codes use two digits, slot then day: slot 1
                                            // Monday is "11", giving 12311 for the characters
                                            // "0123".
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "11");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            // Weekly repeat; a later edit rebuilds this same code
                                            // from the stored bean to cancel it.
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--monday" + timestamp_int);
                                        }
                                        // Tuesday: digit 2, Calendar.TUESDAY, suffix 12. Each
                                        // weekday block starts from a fresh Calendar, so the date
                                        // moves of earlier blocks do not carry over.
                                        if (flagCycle.contains("2")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            // If today is Tuesday and the time is still ahead, the
                                            // date stays today and the first alarm fires today.
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            // 12312 for the characters "0123".
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "12");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--tuesday" + timestamp_int);
                                        }
                                        // Wednesday: digit 3, Calendar.WEDNESDAY, suffix 13, e.g.
                                        // 12313.
                                        if (flagCycle.contains("3")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "13");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--wensday" + timestamp_int);
                                        }
                                        // Thursday: digit 4, suffix 14; the steps are those of the
                                        // Monday block with Calendar.THURSDAY.
                                        if (flagCycle.contains("4")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "14");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--thisday" + timestamp_int);
                                        }
                                        // Friday: digit 5, suffix 15, e.g. 12315.
                                        if (flagCycle.contains("5")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "15");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--friday" + timestamp_int);
                                        }
                                        // Saturday: digit 6, suffix 16, e.g. 12316.
                                        if (flagCycle.contains("6")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "16");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--saterday" + timestamp_int);
                                        }
                                        // Sunday: digit 7, Calendar.SUNDAY, suffix 17; in the
                                        // prefill, 7 % 7 = 0 is the case that labels Sunday.
                                        if (flagCycle.contains("7")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "17");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--sunday" + timestamp_int);
                                        }
                                    }
                                }

                                // Slot 2 follows slot 1's steps with slot digit 2 in every code;
                                // it runs whenever its text is set, and the pickers only let it be
                                // set after slot 1.
                                if (tbdb.drug_time_2 != null && !tbdb.drug_time_2.equals("")) {
                                    times = tbdb.drug_time_2.split(":");
                                    hour = Integer.parseInt(times[0]);
                                    minute = Integer.parseInt(times[1]);
                                    // Daily slot 2; a time already passed today starts tomorrow.
                                    if (flagCycle.equals("everyday")) {
                                        calendar = Calendar.getInstance(Locale.getDefault());
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        calendar.set(Calendar.MINUTE, minute);
                                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                                        calendar.set(Calendar.SECOND, 0);
                                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                                        }
                                        LogUtils.d("time2" + hour + ":" + minute);
                                        intent.putExtra("TongbuDragBean", tbdb);
                                        intent.putExtra("flagbean", "1");
                                        intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                        // Daily slot 2 code: the characters "0123" give 1232.
                                        timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "2");
                                        sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
                                        LogUtils.d("start---one--everyday" + timestamp_int);
                                    } else if (flagCycle.contains("custom")) {
                                        calendar = Calendar.getInstance(Locale.getDefault());
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        // The count is parsed again for each slot from the same
                                        // flagCycle, so all slots share one interval.
                                        s = flagCycle.replace("custom", "");
                                        s_int = Integer.parseInt(s);
                                        calendar.set(Calendar.MINUTE, minute);
                                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                                        calendar.set(Calendar.SECOND, 0);
                                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                            calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                        }
                                        intent.putExtra("TongbuDragBean", tbdb);
                                        intent.putExtra("flagbean", "1");
                                        intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                        timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "2");
                                        sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                        // e.g. "custom4" repeats every 5 × 86,400,000 =
                                        // 432,000,000 ms.
                                        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                        LogUtils.d("start---one--custom" + timestamp_int);
                                    } else {
                                        // Weekday list for slot 2, checked digit by digit as for
                                        // slot 1.
                                        if (("|" + flagCycle + "|").contains("|1|")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            // Slot 2 Monday: "0123" + "21" gives 12321.
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "21");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--monday" + timestamp_int);
                                        }
                                        // Slot 2 Tuesday, suffix 22, e.g. 12322.
                                        if (flagCycle.contains("2")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "22");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--tuesday" + timestamp_int);
                                        }
                                        // Slot 2 Wednesday, suffix 23, e.g. 12323.
                                        if (flagCycle.contains("3")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "23");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--wensday" + timestamp_int);
                                        }
                                        // Slot 2 Thursday, suffix 24, e.g. 12324.
                                        if (flagCycle.contains("4")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "24");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--thisday" + timestamp_int);
                                        }
                                        // Slot 2 Friday, suffix 25, e.g. 12325.
                                        if (flagCycle.contains("5")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "25");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--friday" + timestamp_int);
                                        }
                                        // Slot 2 Saturday, suffix 26, e.g. 12326.
                                        if (flagCycle.contains("6")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "26");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--saterday" + timestamp_int);
                                        }
                                        // Slot 2 Sunday, suffix 27, e.g. 12327.
                                        if (flagCycle.contains("7")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "27");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--sunday" + timestamp_int);
                                        }
                                    }
                                }

                                // Slot 3, same pattern with slot digit 3.
                                if (tbdb.drug_time_3 != null && !tbdb.drug_time_3.equals("")) {
                                    times = tbdb.drug_time_3.split(":");
                                    hour = Integer.parseInt(times[0]);
                                    minute = Integer.parseInt(times[1]);
                                    // Daily slot 3: at 22:00 a time of 20:30 first fires at 20:30
                                    // the next day.
                                    if (flagCycle.equals("everyday")) {
                                        calendar = Calendar.getInstance(Locale.getDefault());
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        calendar.set(Calendar.MINUTE, minute);
                                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                                        calendar.set(Calendar.SECOND, 0);
                                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                                        }
                                        LogUtils.d("time3" + hour + ":" + minute);
                                        intent.putExtra("TongbuDragBean", tbdb);
                                        intent.putExtra("flagbean", "1");
                                        intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                        // Daily slot 3 code: 1233 for the characters "0123".
                                        timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "3");
                                        sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
                                        LogUtils.d("start---one---everyday" + timestamp_int);
                                    } else if (flagCycle.contains("custom")) {
                                        calendar = Calendar.getInstance(Locale.getDefault());
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        s = flagCycle.replace("custom", "");
                                        s_int = Integer.parseInt(s);
                                        calendar.set(Calendar.MINUTE, minute);
                                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                                        calendar.set(Calendar.SECOND, 0);
                                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                            calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                        }
                                        intent.putExtra("TongbuDragBean", tbdb);
                                        intent.putExtra("flagbean", "1");
                                        intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                        // Same code as daily slot 3, e.g. 1233.
                                        timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "3");
                                        sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                        LogUtils.d("start---one---custom" + timestamp_int);
                                    } else {
                                        // Weekday list for slot 3.
                                        if (("|" + flagCycle + "|").contains("|1|")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            // Slot 3 Monday: 12331 for the characters "0123".
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "31");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--monday" + timestamp_int);
                                        }
                                        // Slot 3 Tuesday, suffix 32.
                                        if (flagCycle.contains("2")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "32");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--tuesday" + timestamp_int);
                                        }
                                        // Slot 3 Wednesday, suffix 33.
                                        if (flagCycle.contains("3")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "33");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--wensday" + timestamp_int);
                                        }
                                        // Slot 3 Thursday, suffix 34.
                                        if (flagCycle.contains("4")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "34");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--thisday" + timestamp_int);
                                        }
                                        // Slot 3 Friday, suffix 35.
                                        if (flagCycle.contains("5")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "35");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--friday" + timestamp_int);
                                        }
                                        // Slot 3 Saturday, suffix 36.
                                        if (flagCycle.contains("6")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "36");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--saterday" + timestamp_int);
                                        }
                                        // Slot 3 Sunday, suffix 37.
                                        if (flagCycle.contains("7")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "37");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--sunday" + timestamp_int);
                                        }
                                    }
                                }
                                // Slot 4, the last; its codes end in 4 or in 41 to 47.
                                if (tbdb.drug_time_4 != null && !tbdb.drug_time_4.equals("")) {
                                    times = tbdb.drug_time_4.split(":");
                                    hour = Integer.parseInt(times[0]);
                                    minute = Integer.parseInt(times[1]);
                                    // Daily slot 4, first trigger today or tomorrow.
                                    if (flagCycle.equals("everyday")) {
                                        calendar = Calendar.getInstance(Locale.getDefault());
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        calendar.set(Calendar.MINUTE, minute);
                                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                                        calendar.set(Calendar.SECOND, 0);
                                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                                        }
                                        LogUtils.d("time4" + hour + ":" + minute);
                                        intent.putExtra("TongbuDragBean", tbdb);
                                        intent.putExtra("flagbean", "1");
                                        intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                        // Daily slot 4 code: 1234 for the characters "0123".
                                        timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "4");
                                        sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
                                        LogUtils.d("start---one---everyday" + timestamp_int);
                                    } else if (flagCycle.contains("custom")) {
                                        calendar = Calendar.getInstance(Locale.getDefault());
                                        calendar.setTimeInMillis(System.currentTimeMillis());
                                        s = flagCycle.replace("custom", "");
                                        s_int = Integer.parseInt(s);
                                        calendar.set(Calendar.MINUTE, minute);
                                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                                        calendar.set(Calendar.SECOND, 0);
                                        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                            calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                        }
                                        intent.putExtra("TongbuDragBean", tbdb);
                                        intent.putExtra("flagbean", "1");
                                        intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                        // e.g. 1234, as for daily.
                                        timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "4");
                                        sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                        LogUtils.d("start---one---custom" + timestamp_int);
                                    } else {
                                        // Weekday list for slot 4.
                                        if (("|" + flagCycle + "|").contains("|1|")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            // Slot 4 Monday: 12341 for the characters "0123".
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "41");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--monday" + timestamp_int);
                                        }
                                        // Slot 4 Tuesday, suffix 42.
                                        if (flagCycle.contains("2")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "42");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--tuesday" + timestamp_int);
                                        }
                                        // Slot 4 Wednesday, suffix 43.
                                        if (flagCycle.contains("3")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "43");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--wensday" + timestamp_int);
                                        }
                                        // Slot 4 Thursday, suffix 44.
                                        if (flagCycle.contains("4")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "44");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--thisday" + timestamp_int);
                                        }
                                        // Slot 4 Friday, suffix 45.
                                        if (flagCycle.contains("5")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "45");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--friday" + timestamp_int);
                                        }
                                        // Slot 4 Saturday, suffix 46.
                                        if (flagCycle.contains("6")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "46");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--saterday" + timestamp_int);
                                        }
                                        // Slot 4 Sunday, suffix 47, the largest suffix: the
                                        // characters "9999" give 999947, well within int range.
                                        if (flagCycle.contains("7")) {
                                            calendar = Calendar.getInstance(Locale.getDefault());
                                            calendar.setTimeInMillis(System.currentTimeMillis());
                                            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                            calendar.set(Calendar.MINUTE, minute);
                                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                                            calendar.set(Calendar.SECOND, 0);
                                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                                calendar.add(Calendar.DAY_OF_MONTH, 7);
                                            }
                                            intent.putExtra("TongbuDragBean", tbdb);
                                            intent.putExtra("flagbean", "1");
                                            intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                            timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "47");
                                            sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                            LogUtils.d("start---one--sunday" + timestamp_int);
                                        }
                                    }
                                }

                                // Shown only after a matching entry was found, replaced and
                                // rescheduled.
                                Toast.makeText(getApplicationContext(), "设置成功", 1000).show();
                                // Ends the search after the first matching entry, so at most one
                                // entry is replaced per save.
                                break;

                            }
                        }
                    } else {
                        // No cached list yet: start an empty one to append to.
                        if (tongbulist == null) {
                            tongbulist = new ArrayList<TongbuDragBean>();
                        }
                        // New entry built from the form the same way as in the edit path.
                        tbdb = new TongbuDragBean();
                        tbdb.drug_name = et_drag_name.getText().toString();
                        tbdb.drug_measure_1 = tv_drag_measure_1.getText().toString();
                        tbdb.drug_measure_2 = tv_drag_measure_2.getText().toString();
                        tbdb.drug_eatname = et_eatdrag_name.getText().toString();
                        // A new notice that never got a picker result uses the default "everyday".
                        tbdb.drug_cycle = flagCycle;
                        tbdb.drug_time_1 = tv_drag_time_first.getText().toString();
                        tbdb.drug_time_2 = tv_drag_time_second.getText().toString();
                        tbdb.drug_time_3 = tv_drag_time_third.getText().toString();
                        tbdb.drug_time_4 = tv_drag_time_forth.getText().toString();
                        tbdb.reminder_switch = "1";
                        final Calendar cal = Calendar.getInstance();
                        // Its millisecond timestamp is the entry's key and the source of all its
                        // alarm codes; substring(6, 10) below needs at least 10 characters.
                        tbdb.timestamp = "" + cal.getTimeInMillis();
                        // Appended at the end; no check for an equal entry is made, so two saves
                        // make two entries.
                        tongbulist.add(tbdb);
                        // Written before the alarms are set, as in the edit path.
                        cacheManager.putObject("DRAG_NOTICE_KEY", tongbulist);

                        // 闹钟请求码：时间戳第7-10位 + 用药时间序号 + 星期序号
                        Calendar calendar;
                        // Locals for scheduling, filled again for each slot.
                        String s;
                        int s_int;
                        int hour;
                        int minute;
                        PendingIntent sender;
                        int timestamp_int;
                        String[] times;

                        // From here each slot is scheduled as in the edit path, with codes from
                        // the new timestamp; nothing is cancelled because the timestamp is new.
                        if (tbdb.drug_time_1 != null && !tbdb.drug_time_1.equals("")) {
                            times = tbdb.drug_time_1.split(":");
                            hour = Integer.parseInt(times[0]);
                            minute = Integer.parseInt(times[1]);
                            // Daily slot 1 for a new entry.
                            if (flagCycle.equals("everyday")) {
                                calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);
                                // e.g. at 21:00 a time of 08:00 first fires at 08:00 the next day;
                                // a time of 22:00 fires today.
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                intent.putExtra("TongbuDragBean", tbdb);
                                intent.putExtra("flagbean", "1");
                                intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                // 1231 for the characters "0123".
                                timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "1");
                                sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                // Repeats every 86,400,000 ms from the first trigger.
                                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
                                LogUtils.d("start---one---everyday" + timestamp_int);
                            } else if (flagCycle.contains("custom")) {
                                calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                // "custom1" leaves "1", parsed to 1.
                                s = flagCycle.replace("custom", "");
                                s_int = Integer.parseInt(s);
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);
                                // With "custom1" at 12:00 and a time of 08:00, the first alarm is
                                // two days later at 08:00.
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                }
                                intent.putExtra("TongbuDragBean", tbdb);
                                intent.putExtra("flagbean", "1");
                                intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                // Same suffix "1" as daily slot 1.
                                timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "1");
                                sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                // "custom1" repeats every 2 × 86,400,000 = 172,800,000 ms.
                                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                LogUtils.d("start---one---custom" + timestamp_int);
                            } else {
                                // Weekday list for slot 1 of a new entry; "1|3|5|" wrapped in "|"
                                // contains "|1|", so Monday is set.
                                if (("|" + flagCycle + "|").contains("|1|")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    // Slot 1 Monday: 12311 for the characters "0123".
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "11");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--monday" + timestamp_int);
                                }
                                // Slot 1 Tuesday, suffix 12; for "1|3|5|" this check is false and
                                // no Tuesday alarm is set.
                                if (flagCycle.contains("2")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "12");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--tuesday" + timestamp_int);
                                }
                                // Slot 1 Wednesday, suffix 13; set for "1|3|5|".
                                if (flagCycle.contains("3")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "13");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--wensday" + timestamp_int);
                                }
                                // Slot 1 Thursday, suffix 14.
                                if (flagCycle.contains("4")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "14");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--thisday" + timestamp_int);
                                }
                                // Slot 1 Friday, suffix 15; set for "1|3|5|".
                                if (flagCycle.contains("5")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "15");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--friday" + timestamp_int);
                                }
                                // Slot 1 Saturday, suffix 16.
                                if (flagCycle.contains("6")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "16");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--saterday" + timestamp_int);
                                }
                                // Slot 1 Sunday, suffix 17.
                                if (flagCycle.contains("7")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "17");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--sunday" + timestamp_int);
                                }
                            }
                        }

                        // Slot 2 of a new entry, codes ending in 2 or 21 to 27.
                        if (tbdb.drug_time_2 != null && !tbdb.drug_time_2.equals("")) {
                            times = tbdb.drug_time_2.split(":");
                            hour = Integer.parseInt(times[0]);
                            minute = Integer.parseInt(times[1]);
                            // Daily slot 2.
                            if (flagCycle.equals("everyday")) {
                                calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                intent.putExtra("TongbuDragBean", tbdb);
                                intent.putExtra("flagbean", "1");
                                intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                // 1232 for the characters "0123".
                                timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "2");
                                sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
                                LogUtils.d("start---one----everyday" + timestamp_int);
                            } else if (flagCycle.contains("custom")) {
                                calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                s = flagCycle.replace("custom", "");
                                s_int = Integer.parseInt(s);
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                }
                                intent.putExtra("TongbuDragBean", tbdb);
                                intent.putExtra("flagbean", "1");
                                intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                // Same code as daily slot 2.
                                timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "2");
                                sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                LogUtils.d("start---one---custom" + timestamp_int);
                            } else {
                                // Weekday list for slot 2.
                                if (("|" + flagCycle + "|").contains("|1|")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    // Slot 2 Monday: 12321.
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "21");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--monday" + timestamp_int);
                                }
                                // Slot 2 Tuesday, suffix 22.
                                if (flagCycle.contains("2")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "22");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--tuesday" + timestamp_int);
                                }
                                // Slot 2 Wednesday, suffix 23.
                                if (flagCycle.contains("3")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "23");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--wensday" + timestamp_int);
                                }
                                // Slot 2 Thursday, suffix 24.
                                if (flagCycle.contains("4")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "24");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--thisday" + timestamp_int);
                                }
                                // Slot 2 Friday, suffix 25.
                                if (flagCycle.contains("5")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "25");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--friday" + timestamp_int);
                                }
                                // Slot 2 Saturday, suffix 26.
                                if (flagCycle.contains("6")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "26");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--saterday" + timestamp_int);
                                }
                                // Slot 2 Sunday, suffix 27.
                                if (flagCycle.contains("7")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "27");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--sunday" + timestamp_int);
                                }
                            }
                        }

                        // Slot 3 of a new entry, codes ending in 3 or 31 to 37.
                        if (tbdb.drug_time_3 != null && !tbdb.drug_time_3.equals("")) {
                            times = tbdb.drug_time_3.split(":");
                            hour = Integer.parseInt(times[0]);
                            minute = Integer.parseInt(times[1]);
                            // Daily slot 3.
                            if (flagCycle.equals("everyday")) {
                                calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                intent.putExtra("TongbuDragBean", tbdb);
                                intent.putExtra("flagbean", "1");
                                intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                // 1233 for the characters "0123".
                                timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "3");
                                sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
                                LogUtils.d("start---one---everyday" + timestamp_int);
                            } else if (flagCycle.contains("custom")) {
                                calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                s = flagCycle.replace("custom", "");
                                s_int = Integer.parseInt(s);
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                }
                                intent.putExtra("TongbuDragBean", tbdb);
                                intent.putExtra("flagbean", "1");
                                intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                // Same code as daily slot 3.
                                timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "3");
                                sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                LogUtils.d("start---one---custom" + timestamp_int);
                            } else {
                                // Weekday list for slot 3.
                                if (("|" + flagCycle + "|").contains("|1|")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    // Slot 3 Monday: 12331.
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "31");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--monday" + timestamp_int);
                                }
                                // Slot 3 Tuesday, suffix 32.
                                if (flagCycle.contains("2")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "32");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--tuesday" + timestamp_int);
                                }
                                // Slot 3 Wednesday, suffix 33.
                                if (flagCycle.contains("3")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "33");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--wensday" + timestamp_int);
                                }
                                // Slot 3 Thursday, suffix 34.
                                if (flagCycle.contains("4")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "34");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--thisday" + timestamp_int);
                                }
                                // Slot 3 Friday, suffix 35.
                                if (flagCycle.contains("5")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "35");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--friday" + timestamp_int);
                                }
                                // Slot 3 Saturday, suffix 36.
                                if (flagCycle.contains("6")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "36");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--saterday" + timestamp_int);
                                }
                                // Slot 3 Sunday, suffix 37.
                                if (flagCycle.contains("7")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "37");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--sunday" + timestamp_int);
                                }
                            }
                        }
                        // Slot 4 of a new entry, codes ending in 4 or 41 to 47.
                        if (tbdb.drug_time_4 != null && !tbdb.drug_time_4.equals("")) {
                            times = tbdb.drug_time_4.split(":");
                            hour = Integer.parseInt(times[0]);
                            minute = Integer.parseInt(times[1]);
                            // Daily slot 4.
                            if (flagCycle.equals("everyday")) {
                                calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                intent.putExtra("TongbuDragBean", tbdb);
                                intent.putExtra("flagbean", "1");
                                intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                // 1234 for the characters "0123".
                                timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "4");
                                sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
                                LogUtils.d("start---one---everyday" + timestamp_int);
                            } else if (flagCycle.contains("custom")) {
                                calendar = Calendar.getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System.currentTimeMillis());
                                s = flagCycle.replace("custom", "");
                                s_int = Integer.parseInt(s);
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.SECOND, 0);
                                if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DAY_OF_MONTH, s_int + 1);
                                }
                                intent.putExtra("TongbuDragBean", tbdb);
                                intent.putExtra("flagbean", "1");
                                intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                // Same code as daily slot 4.
                                timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "4");
                                sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), (AlarmManager.INTERVAL_DAY * (s_int + 1)), sender);
                                LogUtils.d("start---one---custom" + timestamp_int);
                            } else {
                                // Weekday list for slot 4.
                                if (("|" + flagCycle + "|").contains("|1|")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    // Slot 4 Monday: 12341.
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "41");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--monday" + timestamp_int);
                                }
                                // Slot 4 Tuesday, suffix 42.
                                if (flagCycle.contains("2")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "42");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--tuesday" + timestamp_int);
                                }
                                // Slot 4 Wednesday, suffix 43.
                                if (flagCycle.contains("3")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "43");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--wensday" + timestamp_int);
                                }
                                // Slot 4 Thursday, suffix 44.
                                if (flagCycle.contains("4")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "44");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--thisday" + timestamp_int);
                                }
                                // Slot 4 Friday, suffix 45.
                                if (flagCycle.contains("5")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "45");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--friday" + timestamp_int);
                                }
                                // Slot 4 Saturday, suffix 46.
                                if (flagCycle.contains("6")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "46");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--saterday" + timestamp_int);
                                }
                                // Slot 4 Sunday, suffix 47.
                                if (flagCycle.contains("7")) {
                                    calendar = Calendar.getInstance(Locale.getDefault());
                                    calendar.setTimeInMillis(System.currentTimeMillis());
                                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.SECOND, 0);
                                    if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    intent.putExtra("TongbuDragBean", tbdb);
                                    intent.putExtra("flagbean", "1");
                                    intent.putExtra("getTimeInMillis", "" + calendar.getTimeInMillis());
                                    timestamp_int = Integer.parseInt(tbdb.timestamp.substring(6, 10) + "47");
                                    sender = PendingIntent.getBroadcast(NewDragNoticeActivity.this, timestamp_int, intent, 0);
                                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, sender);
                                    LogUtils.d("start---one--sunday" + timestamp_int);
                                }
                            }
                        }
                        // New entries get this success toast once every slot has been scheduled.
                        Toast.makeText(getApplicationContext(), "设置成功", 1000).show();
                    }
                // The sync and the return to the notice list; without a time the form stays.
                PostHealthy();
                }else{
                    // No time given: nothing is stored, scheduled or uploaded, and the form stays
                    // open.
                    Toast.makeText(getApplicationContext(), "请至少填一个用药时间",1000).show();
                }
                }else{
                    // A required text field is empty; the form stays as it is.
                    toastShort("您有未填的项");
                }
            }
        });
        // Edit mode copies the stored bean into the form after the save listener is in place.
        if(isUpdate){
            et_drag_name.setText(tongbudragbean.drug_name);
            // The stored dose text goes back into the stepper, which then steps from it.
            tv_drag_measure_1.setText(tongbudragbean.drug_measure_1);
            tv_drag_measure_2.setText(tongbudragbean.drug_measure_2);
            // The previously returned name is shown again.
            et_eatdrag_name.setText(tongbudragbean.drug_eatname);
            // Start from the stored cycle. Saving without reopening the cycle picker schedules the
            // new alarms with it.
            flagCycle = tongbudragbean.drug_cycle;
            // With a null cycle the label keeps the text the layout gave it.
            if(tongbudragbean.drug_cycle!=null){
                flagCycle = tongbudragbean.drug_cycle;
                // Custom label: the "custom" prefix is replaced by a Chinese word and the day
                // suffix is appended, so "custom2" shows with the number 2 between them.
                if(tongbudragbean.drug_cycle.contains("custom")){
                    String s = tongbudragbean.drug_cycle;
                    s = s.replace("custom","每隔");
                    tv_drag_circle.setText(s+"天");
                }else if(tongbudragbean.drug_cycle.contains("everyday")){
                    tv_drag_circle.setText("每天");
                }else{
                    // Weekday list: labels are built field by field.
                    StringBuffer sb = new StringBuffer();
                    // split drops the trailing empty field left by the final '|', so "1|3|5|"
                    // gives three fields. Each field is a weekday digit (1 Monday .. 7 Sunday).
                    // Fields equal to "0" get no label.
                    String[] ss = tongbudragbean.drug_cycle.split("\\|");
                    // Each field must parse as an integer or parseInt throws; an empty cycle
                    // string gives one empty field and throws as well.
                    for(int i = 0 ; i < ss.length ;i++){
                        if(!ss[i].equals("0")){
                            // 7 % 7 = 0 labels Sunday; 1 to 6 label Monday to Saturday. For
                            // "1|3|7|" the label lists Monday, Wednesday and Sunday, each followed
                            // by a comma, the last one included.
                            switch (Integer.parseInt(ss[i]) % 7){
                                case 0:
                                    sb.append("周日,");
                                    break;
                                case 1:
                                    sb.append("周一,");
                                    break;
                                case 2:
                                    sb.append("周二,");
                                    break;
                                case 3:
                                    sb.append("周三,");
                                    break;
                                case 4:
                                    sb.append("周四,");
                                    break;
                                case 5:
                                    sb.append("周五,");
                                    break;
                                case 6:
                                    sb.append("周六,");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The trailing comma stays in the label.
                    tv_drag_circle.setText(sb.toString());
                }
            }
            // Times are shown as stored; empty strings stay empty and leave that slot free.
            tv_drag_time_first.setText(tongbudragbean.drug_time_1);
            tv_drag_time_second.setText(tongbudragbean.drug_time_2);
            tv_drag_time_third.setText(tongbudragbean.drug_time_3);
            tv_drag_time_forth.setText(tongbudragbean.drug_time_4);

            // Turns stored times into the 1970-01-01 values the pickers compare against, so
            // editing keeps the order check for the next slot.
            try {
                // An empty time skips parsing and leaves that bound at its current value, 0 on a
                // fresh screen.
                if (!"".equals(tongbudragbean.drug_time_1)) {
                    // HH:mm parses into 1 January 1970 at that time in the default time zone, the
                    // same day the pickers use, with seconds and milliseconds zero.
                    SimpleDateFormat sdf= new SimpleDateFormat("HH:mm"); //小写的mm表示的是分钟
                    Date d = sdf.parse(tongbudragbean.drug_time_1);
                    // Becomes the lower bound checked by the slot 2 picker.
                    drug_time1  = d.getTime();
                    LogUtils.d("d.gettime--------------------------------"+d.getTime());
                }

                // Slot 2 parsed the same way; the bound for the slot 3 picker.
                if (!"".equals(tongbudragbean.drug_time_2)) {
                    SimpleDateFormat sdf= new SimpleDateFormat("HH:mm"); //小写的mm表示的是分钟
                    Date d = sdf.parse(tongbudragbean.drug_time_2);
                    drug_time2 = d.getTime();
                    LogUtils.d("d.gettime--------------------------------"+d.getTime());
                }

                // Slot 3 parsed; the bound for the slot 4 picker.
                if (!"".equals(tongbudragbean.drug_time_3)) {
                    SimpleDateFormat sdf= new SimpleDateFormat("HH:mm"); //小写的mm表示的是分钟
                    Date d = sdf.parse(tongbudragbean.drug_time_3);
                    drug_time3 = d.getTime();
                    LogUtils.d("d.gettime--------------------------------"+d.getTime());
                }

                // Slot 4 parsed; it bounds no later slot.
                if (!"".equals(tongbudragbean.drug_time_4)) {
                    SimpleDateFormat sdf= new SimpleDateFormat("HH:mm"); //小写的mm表示的是分钟
                    Date d = sdf.parse(tongbudragbean.drug_time_4);
                    drug_time4 = d.getTime();
                    LogUtils.d("d.gettime--------------------------------"+d.getTime());
                }

            } catch (ParseException e) {
                // One try covers all four times, so a parse failure leaves the later bounds at
                // their previous values.
                e.printStackTrace();
                LogUtils.d("e.printStackTrace();--------------------------------"+e);
            }
        }
    }

    /**
     * Builds one sync payload from the three cached reminder lists, serializes it with Gson and
     * POSTs it. Both callbacks dismiss the dialog and open MyHealthyNoticeActivity, so the user
     * leaves this screen whether or not the upload succeeds.
     */
    public  void PostHealthy(){

        // Read back from the cache after the save wrote it, so the upload includes the entry just
        // saved.
        ArrayList<TongbuDragBean> list1 = (ArrayList<TongbuDragBean>) cacheManager.getObject("DRAG_NOTICE_KEY");
        // The other two lists are sent as they are in the cache.
        ArrayList<TongbuCheckBean> list2 = (ArrayList<TongbuCheckBean>) cacheManager.getObject("CHECK_NOTICE_KEY");
        ArrayList<TongbuSuifangBean> list3 = (ArrayList<TongbuSuifangBean>) cacheManager.getObject("SUIFANG_NOTICE_KEY");



        // A field is set only for lists that exist; a null list leaves its field as UpdateBean
        // declares it.
        UpdateBean updatebean = new UpdateBean();

        // Copies element by element into an array of the same size, keeping order; an empty list
        // gives an empty array.
        if(list1!=null) {
            TongbuDragBean[] array1 = new TongbuDragBean[list1.size()];
            if (list1 != null && !list1.isEmpty()) {
                for (int i = 0; i < list1.size(); i++) {
                    array1[i] = list1.get(i);
                }
            }
            // Drug reminders go into drugReminders.
            updatebean.drugReminders = array1;
        }
        // Same copy for the CHECK_NOTICE_KEY list into reviewReminders.
        if(list2!=null) {
            TongbuCheckBean[] array2 = new TongbuCheckBean[list2.size()];
            if (list2 != null && !list2.isEmpty()) {
                for (int i = 0; i < list2.size(); i++) {
                    array2[i] = list2.get(i);
                }
            }
            updatebean.reviewReminders = array2;
        }
        // Same copy for the SUIFANG_NOTICE_KEY list into interviewReminders.
        if(list3!=null) {
            TongbuSuifangBean[] array3 = new TongbuSuifangBean[list3.size()];
            if (list3 != null && !list3.isEmpty()) {
                for (int i = 0; i < list3.size(); i++) {
                    array3[i] = list3.get(i);
                }
            }
            updatebean.interviewReminders = array3;
        }
        // Gson turns the UpdateBean and its arrays into one JSON string, which is sent as a single
        // form field.
        Gson g = new Gson();
        String jsonString = g.toJson(updatebean);
        // Logs the full payload before sending.
        LogUtils.d("jsonString"+jsonString);

        // Endpoint for the sync upload.
        String url = "http://api.example:52106/public/index.php/api/user/upload-app-sync";
        // Parameters are encoded as UTF-8, so Chinese drug names in the JSON are sent as UTF-8
        // bytes.
        RequestParams params = new RequestParams("UTF-8");
        // uid is inherited, not set in this class.
        params.addBodyParameter("user_id",uid);
        // The sync type is fixed at "1" for this upload.
        params.addBodyParameter("sync_type","1");
        // The whole payload travels in this one field.
        params.addBodyParameter("sync_data",jsonString);
        // A shared helper adds its common body parameters to the same params before sending.
        CommonUtil.getAgency().addCommonBodyParameter(this, params);
        // Sent asynchronously through the inherited httpUtils; the callbacks run when the request
        // starts and ends.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loading dialog text means the sync is in progress; both outcomes dismiss it.
                showLoadingDialog("正在同步...");
            }
            @Override
            public void onFailure(HttpException exception, String message) {
                // Failure is not reported to the user; the dialog closes and navigation continues
                // as on success.
                dismissLoadingDialog();
                Intent it = new Intent(NewDragNoticeActivity.this,MyHealthyNoticeActivity.class);
                // CLEAR_TOP: if the notice list is already in the task, the screens above it, this
                // one included, are finished and it is brought to the front.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NewDragNoticeActivity.this.startActivity(it);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Success takes the same path as failure.
                dismissLoadingDialog();
                Intent it = new Intent(NewDragNoticeActivity.this,MyHealthyNoticeActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NewDragNoticeActivity.this.startActivity(it);
            }
        });
    }

    /**
     * Request code for the cycle picker; 1 differs from REQ_GET_DRAG_NAME (10005).
     */
    final int TODRAGCIRCLE = 1;
    /**
     * 跳转至用药周期Activity界面
     * @param v
     */
    @OnClick(R.id.rl_drag_cycle)
    public void takeCircle(View v){
        // Its result arrives in onActivityResult under TODRAGCIRCLE as the "flags" and "alarms"
        // arrays.
        Intent todragcircle = new Intent(NewDragNoticeActivity.this , DragCircleActivity.class);
        startActivityForResult(todragcircle, TODRAGCIRCLE);
    }

    /**
     * Slot 1 picker: no earlier slot is required and no lower bound is checked.
     */
    @OnClick(R.id.rl_drag_time_first)
    public void takeFirstDragTime(View v){
        // Supplies the current hour and minute as the dialog's starting values.
        Calendar calendar = Calendar.getInstance();

        TimePickerDialog.OnTimeSetListener timelisten = new TimePickerDialog.OnTimeSetListener(){

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Zero-pads each part to two digits: 8 and 5 give "08:05", 14 and 5 give "14:05",
                // 8 and 30 give "08:30", matching the HH:mm form save and prefill expect.
                if (hourOfDay < 10 && minute < 10) {
                    tv_drag_time_first.setText("0"+hourOfDay + ":" + "0"+minute);
                }else if(hourOfDay < 10 && minute >= 10){
                    tv_drag_time_first.setText("0"+hourOfDay + ":" + minute);
                }else if(hourOfDay >= 10 && minute < 10){
                    tv_drag_time_first.setText(hourOfDay + ":0" + minute);
                }else{
                    tv_drag_time_first.setText(hourOfDay + ":" + minute);
                }
                // Shows slot 1's arrow once a time is set.
                iv_arrow_right_drug_1.setVisibility(View.VISIBLE);

                // Built in the default locale and time zone, like the parsed bounds in initView.
                Calendar cal1 = Calendar.getInstance(Locale.getDefault());
                // Calendar months start at 0, so month 0 is January: the day a stored time parses
                // to, so only the time of day matters. SECOND is set to 0, but
                // MILLISECOND keeps its current value.
                cal1.set(1970, 0, 1, hourOfDay, minute, 0);

                // Time of day as ms on 1970-01-01, the bound the slot 2 picker checks. Changing
                // slot 1 does not recheck the later slots already chosen.
                drug_time1 = cal1.getTimeInMillis();
                LogUtils.d("drugstimes.size()"+drugstimes.size());
                // Removes an equal value before adding, so one Long is not listed twice; with a
                // Long argument ArrayList.remove removes by value, not by index.
                if (drugstimes.size()!=0){
                    drugstimes.remove(drug_time1);
                }
                drugstimes.add(drug_time1);
            }
        };

        // 24-hour dialog (last argument true) starting at the current time.
        timepickerdialog = new TimePickerDialog(this,timelisten,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timepickerdialog.show();
    }


    /**
     * Lower bounds for the next slot, in ms on 1970-01-01; 0 until a time is picked or parsed from
     * the edited bean.
     */
    Long drug_time1 = 0l;
    Long drug_time2 = 0l;
    Long drug_time3 = 0l;
    Long drug_time4 = 0l;

    /**
     * Slot 2 picker; slot 1 must already have text, or a toast asks for it first.
     */
    @OnClick(R.id.rl_drag_time_second)
    public void takeSecDragTime(View v){
        if(!tv_drag_time_first.getText().toString().equals("")){
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener timelisten = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar cal1 = Calendar.getInstance(Locale.getDefault());
                // Candidate value built like slot 1's, with seconds cleared.
                cal1.set(1970, 0, 1, hourOfDay, minute, 0);

                LogUtils.d("cal1.getTimeInMillis()" + cal1.getTimeInMillis() + "drug_time1" + drug_time1);
                // Accepts only a time more than 50,000 ms after slot 1's: 08:00 then 09:30 differ
                // by about 5,400,000 ms and pass; an equal or earlier time fails, the field keeps
                // its text and a toast says the time is earlier than the last one.
                if (cal1.getTimeInMillis() - drug_time1 > 50000) {
                    // Same zero-padding as slot 1.
                    if (hourOfDay < 10 && minute < 10) {
                        tv_drag_time_second.setText("0" + hourOfDay + ":" + "0" + minute);
                    } else if (hourOfDay < 10 && minute >= 10) {
                        tv_drag_time_second.setText("0" + hourOfDay + ":" + minute);
                    } else if (hourOfDay >= 10 && minute < 10) {
                        tv_drag_time_second.setText(hourOfDay + ":0" + minute);
                    } else {
                        tv_drag_time_second.setText(hourOfDay + ":" + minute);
                    }
                    iv_arrow_right_drug_2.setVisibility(View.VISIBLE);

                    Calendar cal2 = Calendar.getInstance(Locale.getDefault());
                    // The five-argument set leaves SECOND and MILLISECOND at the current instant's
                    // values, so drug_time2 can lie up to 59,999 ms past the picked minute.
                    cal2.set(1970, 0, 1, hourOfDay, minute);
                    // Stored as the lower bound for the slot 3 picker.
                    drug_time2 = cal2.getTimeInMillis();
                    // Listed like slot 1's value, after removing an equal one.
                    if (drugstimes.size() != 0) {
                        drugstimes.remove(drug_time2);
                        }
                    drugstimes.add(drug_time2);
                } else {
                    toastShort("该时间小于上次用药时间...");
                }
            }
        };

        timepickerdialog = new TimePickerDialog(this,timelisten,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timepickerdialog.show();
            }else{
                // Slot 1 empty: the dialog does not open.
                toastShort("请先填写第一个用药时间");
            }
    }

    /**
     * Slot 3 picker; needs slot 2 filled and compares against drug_time2.
     */
    @OnClick(R.id.rl_drag_time_third)
    public void takeThiDragTime(View v){
        if(!tv_drag_time_second.getText().toString().equals("")){
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener timelisten = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar cal1 = Calendar.getInstance(Locale.getDefault());
                // Five-argument set: seconds and milliseconds come from the current instant,
                // unlike slot 2's check value.
                cal1.set(1970, 0, 1, hourOfDay, minute);

                // Must exceed drug_time2 by more than 50,000 ms; e.g. 12:00 after 08:00 differs by
                // about 14,400,000 ms.
                if (cal1.getTimeInMillis() - drug_time2 > 50000) {
                    if (hourOfDay < 10 && minute < 10) {
                        tv_drag_time_third.setText("0" + hourOfDay + ":" + "0" + minute);
                    } else if (hourOfDay < 10 && minute >= 10) {
                        tv_drag_time_third.setText("0" + hourOfDay + ":" + minute);
                    } else if (hourOfDay >= 10 && minute < 10) {
                        tv_drag_time_third.setText(hourOfDay + ":0" + minute);
                    } else {
                        tv_drag_time_third.setText(hourOfDay + ":" + minute);
                    }
                    iv_arrow_right_drug_3.setVisibility(View.VISIBLE);

                    Calendar cal2 = Calendar.getInstance(Locale.getDefault());
                    // Stored as the lower bound for the slot 4 picker.
                    cal2.set(1970, 0, 1, hourOfDay, minute);
                    drug_time3 = cal2.getTimeInMillis();
                    if (drugstimes.size() != 0) {
                        drugstimes.remove(drug_time3);
                        }
                    drugstimes.add(drug_time3);

                }else {
                    toastShort("该时间小于上次用药时间...");
                }
            }
        };

        timepickerdialog = new TimePickerDialog(this,timelisten,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timepickerdialog.show();
            }else{
                // Slot 2 empty: the dialog does not open and a toast asks for the earlier times.
                toastShort("请先填写之前的用药时间");
            }
    }

    /**
     * Slot 4 picker, bound by drug_time3; the chain of slots stops here.
     */
    @OnClick(R.id.rl_drag_time_forth)
    public void takeForDragTime(View v){
        if(!tv_drag_time_third.getText().toString().equals("")){
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener timelisten = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                Calendar cal1 = Calendar.getInstance(Locale.getDefault());
                cal1.set(1970, 0, 1, hourOfDay, minute);

                // Must exceed drug_time3 by more than 50,000 ms.
                if (cal1.getTimeInMillis() - drug_time3 > 50000) {
                    if (hourOfDay < 10 && minute < 10) {
                        tv_drag_time_forth.setText("0" + hourOfDay + ":" + "0" + minute);
                    } else if (hourOfDay < 10 && minute >= 10) {
                        tv_drag_time_forth.setText("0" + hourOfDay + ":" + minute);
                    } else if (hourOfDay >= 10 && minute < 10) {
                        tv_drag_time_forth.setText(hourOfDay + ":0" + minute);
                    } else {
                        tv_drag_time_forth.setText(hourOfDay + ":" + minute);
                    }
                    iv_arrow_right_drug_4.setVisibility(View.VISIBLE);

                    Calendar cal2 = Calendar.getInstance(Locale.getDefault());
                    // drug_time4 bounds no later slot.
                    cal2.set(1970, 0, 1, hourOfDay, minute);
                    drug_time4 = cal2.getTimeInMillis();
                    if (drugstimes.size() != 0) {
                        drugstimes.remove(drug_time4);
                        }
                    drugstimes.add(drug_time4);
                }else {
                    toastShort("该时间小于上次用药时间...");
                }
            }
        };

        timepickerdialog = new TimePickerDialog(this,timelisten,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timepickerdialog.show();
            }else{
                toastShort("请先填写之前的用药时间");
            }
    }

    /**
     * Each picker adds its accepted value here after removing an equal one.
     */
    ArrayList<Long> drugstimes = new ArrayList<Long>();

    /**
     * Replaced by the picker's arrays on RESULT_OK; the size 9 here is only the initial value.
     */
    String[] flags = new String[9];
    int[] alarms = new int[9];
    /**
     * Default daily cycle for a new notice until the cycle picker returns a result; edit mode
     * overwrites it from the bean.
     */
    String flagCycle = "everyday";

    /**
     * Dispatches on requestCode; each case reads the extras its own picker put into the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据上面发送过去的请求吗来区分
        switch (requestCode) {
            // Cycle picker result.
            case TODRAGCIRCLE:
                // On any other result, flags, alarms and flagCycle keep their previous values.
                if(resultCode == RESULT_OK){
                    // As used here, flags holds display texts and alarms the numbers behind them,
                    // index for index: index 0 is the custom choice, index 1 the daily choice and
                    // the rest the weekdays.
                    flags = data.getStringArrayExtra("flags");
                    alarms = data.getIntArrayExtra("alarms");
                    for(int i=0;i<flags.length;i++){
                        LogUtils.d("flags"+flags[i]);
                    }
                    // An empty flags[0] means no custom interval was chosen.
                    if(flags[0].equals("")){
                        // A non-empty flags[1] selects the daily cycle, and its text becomes the
                        // label.
                        if(!flags[1].equals("")){
                            tv_drag_circle.setText(flags[1]);
                            flagCycle = "everyday";
                        }else{
                            // Weekday choice: the label joins the non-empty texts from index 2 on,
                            // each followed by a space. With no weekday text the label is empty
                            // and save refuses the form.
                            StringBuffer sss = new StringBuffer();
                            for(int i=2;i<flags.length;i++){
                                if(!flags[i].equals("")){
                                    sss.append(flags[i]+" ");
                                }
                            }
                            LogUtils.d("sss"+sss.toString());
                            tv_drag_circle.setText(sss.toString());
                            StringBuffer s = new StringBuffer();
                            // The cycle joins every alarms value other than -1 from index 2 on,
                            // each followed by "|": values 1, 3 and 5 give "1|3|5|". If every
                            // value is -1 the cycle is "" and no weekday alarm is set on save.
                            for( int i=2;i<alarms.length;i++){
                                if(alarms[i] != -1){
                                    s.append(alarms[i]+"|");
                                }
                            }
                            flagCycle = s.toString();
                        }
                    }else{
                        // Custom choice: alarms[0] is the day count, so 2 gives "custom2", and
                        // flags[0] becomes the label.
                        flagCycle = "custom"+alarms[0];
                        tv_drag_circle.setText(flags[0]);
                    }
                }
                break;
            // Name picker result.
            case REQ_GET_DRAG_NAME:
                // With null data the field keeps its text.
                if(data != null){
                    String name = data.getStringExtra("name");
                    et_eatdrag_name.setText(name);
                }
            // The name case falls through to here, which only breaks.
            default:
                break;
        }
    }
}
