/*
 * Lets the user create or edit a post-surgery check reminder. Picking the operation date fills in
 * four follow-up check dates. Saving stores the reminder in the cached list under
 * "CHECK_NOTICE_KEY", schedules a broadcast to MyAlarmReciever for 08:00 on the operation date,
 * then uploads all three cached reminder lists. onCreate reads the "flag" and "TongbuCheckBean"
 * extras before initView, so the mode and the bean being edited are known when the title and
 * fields are set. One alarm Intent is shared by the cancel and schedule steps, and each alarm's
 * request code is derived from the reminder's timestamp, which is how an edited reminder finds its
 * old alarm. After the upload, whatever its result, the screen goes back to
 * MyHealthyNoticeActivity.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class NewCheckNoticeActiviy extends BaseActivity {
    /**
     * Patient name; must be non-empty for a save to go ahead, and is stored as patient_name.
     */
    @ViewInject(R.id.et_checknotice_name)
    EditText et_checknotice_name;
    /**
     * Check item text, stored as check_item; like the name, it must be non-empty to save.
     */
    @ViewInject(R.id.et_checknotice_xiangmu)
    TextView et_checknotice_xiangmu;
    @ViewInject(R.id.rl_checknotice_time)
    RelativeLayout rl_checknotice_time;
    /**
     * Operation date in yyyy-MM-dd form, written only by the date picker in takeTime. The save
     * handler splits it on "-", so the alarm time depends on this exact format.
     */
    @ViewInject(R.id.tv_operate_time)
    TextView tv_operate_time;
    /**
     * True when the screen is opened with the "flag" extra set. It selects the edit title,
     * prefills the fields from tcb, and makes save replace the matching cached entry instead of
     * appending one.
     */
    boolean isUpdate;
    DatePickerDialog dpd;
    /**
     * Reminder being edited. Its timestamp identifies both the list entry to replace and the old
     * alarm to cancel; it is only read when isUpdate is true.
     */
    TongbuCheckBean tcb;
    /**
     * Working copy of the cached check reminder list, reloaded from the cache on every save.
     */
    ArrayList<TongbuCheckBean> tongbulist;
    /**
     * Broadcast intent for MyAlarmReciever, reused for every cancel and schedule, with its extras
     * overwritten on each save. PendingIntent matching ignores extras, so a cancel built from it
     * matches an alarm set with other extras as long as the request code is the same.
     */
    Intent intent;
    /**
     * Obtained once in onCreate and used both to cancel old alarms and to set new ones.
     */
    AlarmManager manager;
    /**
     * These four views hold follow-up dates that takeTime computes at 1, 3, 6 and 12 months after
     * the operation; they are saved as the first to fourth check times.
     */
    @ViewInject(R.id.tv_first_check)
    TextView tv_first_check;
    @ViewInject(R.id.tv_second_check)
    TextView tv_second_check;
    @ViewInject(R.id.tv_third_check)
    TextView tv_third_check;
    @ViewInject(R.id.tv_forth_check)
    TextView tv_forth_check;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_checknotice_layout);
        ViewUtils.inject(this);
        // A missing extra defaults to false, which means create mode.
        isUpdate = getIntent().getBooleanExtra("flag", false);
        // May be null in create mode; initView and the save handler only read it when isUpdate is
        // true.
        tcb = (TongbuCheckBean) getIntent().getSerializableExtra("TongbuCheckBean");
        manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Built before initView so the save listener registered there can use it.
        intent = new Intent(this, MyAlarmReciever.class);

        initView();
    }

    /**
     * Sets the title for the current mode, wires the back control and the "保存" (save) action, and
     * in edit mode copies tcb into the views.
     */
    public void initView() {
        if (isUpdate) {
            setTitle(R.string.updatechecknotice);
        } else {
            setTitle(R.string.newchecknotice);
        }
        initTitleBackView();
        initRightWordView("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save goes ahead only when name, check item and operation date are all
                // non-empty; the four check dates are not checked. Otherwise a toast is shown and
                // nothing is stored or scheduled.
                if (et_checknotice_name.getText().toString() != null
                        && et_checknotice_xiangmu.getText().toString() != null
                        && tv_operate_time.getText().toString() != null
                        && !(et_checknotice_name.getText().toString().equals(""))
                        && !(et_checknotice_xiangmu.getText().toString().equals(""))
                        && !(tv_operate_time.getText().toString().equals(""))) {
                    //------------------将报检信息的list存到cacheManger中

                    tongbulist = (ArrayList<TongbuCheckBean>) cacheManager.getObject("CHECK_NOTICE_KEY");

                    // Edit mode looks for the cached entry whose timestamp equals the edited
                    // bean's and replaces it in place. If no entry matches, the loop stores
                    // nothing, but PostHealthy below still runs.
                    if (isUpdate) {
                        for (int i = 0; i < tongbulist.size(); i++) {
                            if (tongbulist.get(i).timestamp.equals(tcb.timestamp)) {
                                // 取消原提醒
                                int timestamp_int_cancel = Integer.parseInt(tcb.timestamp.substring(6, 10));
                                // The old alarm's request code is rebuilt from tcb.timestamp with
                                // the same substring(6, 10) rule used when it was set, so this
                                // PendingIntent matches it and cancel removes it.
                                PendingIntent sender_cancel = PendingIntent.getBroadcast(
                                        NewCheckNoticeActiviy.this, timestamp_int_cancel, intent,
                                        0);
                                manager.cancel(sender_cancel);
                                // Removing and then adding at the same index keeps the entry in
                                // the same place in the list.
                                tongbulist.remove(i);
                                TongbuCheckBean tbcb = new TongbuCheckBean();
                                tbcb.patient_name = et_checknotice_name
                                        .getText().toString();
                                tbcb.check_item = et_checknotice_xiangmu
                                        .getText().toString();
                                tbcb.operation_time = tv_operate_time.getText()
                                        .toString();
                                tbcb.first_check_time = tv_first_check.getText()
                                        .toString();
                                tbcb.second_check_time = tv_second_check.getText()
                                        .toString();
                                tbcb.third_check_time = tv_third_check.getText()
                                        .toString();
                                tbcb.fourth_check_time = tv_forth_check.getText()
                                        .toString();
                                tbcb.reminder_switch = "1";
                                Calendar cal = Calendar.getInstance();
                                // Every edit gets a fresh timestamp, so the entry's identity and
                                // its alarm request code both change; the old alarm was cancelled
                                // above.
                                tbcb.timestamp = cal.getTimeInMillis() + "";
                                tongbulist.add(i, tbcb);
                                // The whole list is written back under the same key, replacing the
                                // cached copy.
                                cacheManager.putObject("CHECK_NOTICE_KEY",
                                        tongbulist);
                                // Only the date and time fields set below decide the trigger,
                                // which is 08:00:00.000 local time on the operation date.
                                Calendar calendar = Calendar
                                        .getInstance(Locale.getDefault());
                                calendar.setTimeInMillis(System
                                        .currentTimeMillis());
                                // operation_time comes from takeTime as yyyy-MM-dd. For example
                                // "2024-03-05" gives 2024, 3 and 5, and the month becomes 2
                                // because Calendar months are zero-based.
                                String[] times = tbcb.operation_time.split("-");
                                int year = Integer.parseInt(times[0]);
                                int month = Integer.parseInt(times[1]) - 1;
                                int day = Integer.parseInt(times[2]);
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, day);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.HOUR_OF_DAY, 8);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                // The receiver gets the bean, "flagbean" set to "2", and the
                                // trigger time as a string through these extras.
                                intent.putExtra("TongbuCheckBean", tbcb);
                                intent.putExtra("flagbean", "2");
                                intent.putExtra("getTimeInMillis", calendar.getTimeInMillis() + "");
                                // The request code is four digits of the millisecond timestamp, so
                                // it lies between 0 and 9999. For "1700000123456", substring(6,
                                // 10) is "0123", which gives 123; a later edit cancels this alarm
                                // by computing exactly this value again.
                                int timestamp_int = Integer.parseInt(tbcb.timestamp.substring(6, 10));
                                PendingIntent sender = PendingIntent.getBroadcast(
                                        NewCheckNoticeActiviy.this, timestamp_int, intent,
                                        0);
                                // RTC uses wall-clock time and does not wake the device. An
                                // operation date already in the past gives a past trigger time,
                                // which AlarmManager delivers right away.
                                manager.set(AlarmManager.RTC,
                                        calendar.getTimeInMillis(), sender);
                                Toast.makeText(getApplicationContext(),
                                        "设置成功", 1000).show();
                                // Stops at the first match, since a timestamp identifies one
                                // entry.
                                break;
                            }
                        }


                    } else {
                        // Create mode: the first reminder starts a new list when nothing is cached
                        // yet.
                        if (tongbulist == null) {
                            tongbulist = new ArrayList<TongbuCheckBean>();
                        }
                        TongbuCheckBean tbcb = new TongbuCheckBean();
                        tbcb.patient_name = et_checknotice_name
                                .getText().toString();
                        tbcb.check_item = et_checknotice_xiangmu
                                .getText().toString();
                        tbcb.operation_time = tv_operate_time.getText()
                                .toString();
                        tbcb.first_check_time = tv_first_check.getText()
                                .toString();
                        tbcb.second_check_time = tv_second_check.getText()
                                .toString();
                        tbcb.third_check_time = tv_third_check.getText()
                                .toString();
                        tbcb.fourth_check_time = tv_forth_check.getText()
                                .toString();
                        tbcb.reminder_switch = "1";
                        Calendar cal = Calendar.getInstance();
                        tbcb.timestamp = cal.getTimeInMillis() + "";
                        // New reminders go to the end of the list.
                        tongbulist.add(tbcb);
                        cacheManager.putObject("CHECK_NOTICE_KEY", tongbulist);
                        Calendar calendar = Calendar
                                .getInstance(Locale.getDefault());
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        String[] times = tbcb.operation_time.split("-");
                        int year = Integer.parseInt(times[0]);
                        int month = Integer.parseInt(times[1]) - 1;
                        int day = Integer.parseInt(times[2]);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.HOUR_OF_DAY, 8);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        intent.putExtra("TongbuCheckBean", tbcb);
                        intent.putExtra("flagbean", "2");
                        intent.putExtra("getTimeInMillis", calendar.getTimeInMillis() + "");
                        // Uses the same derivation as the edit branch, so a later edit of this
                        // reminder can rebuild the code and cancel this alarm.
                        int timestamp_int = Integer.parseInt(tbcb.timestamp.substring(6, 10));
                        PendingIntent sender = PendingIntent.getBroadcast(
                                NewCheckNoticeActiviy.this, timestamp_int, intent,
                                0);
                        manager.set(AlarmManager.RTC,
                                calendar.getTimeInMillis(), sender);
                        LogUtils.d("start" + timestamp_int);
                        Toast.makeText(getApplicationContext(),
                                "设置成功", 1000).show();
                    }
                    // Runs after either branch, so the server receives the full current set of
                    // reminders rather than only this one.
                    PostHealthy();
                } else {
                    toastShort("您有未填的项");
                }

            }
        });
        // Edit mode shows the stored values, including the four check dates, so saving without
        // picking a new date keeps them as they were.
        if (isUpdate) {
            et_checknotice_name.setText(tcb.patient_name);
            et_checknotice_xiangmu.setText(tcb.check_item);
            tv_operate_time.setText(tcb.operation_time);
            tv_first_check.setText(tcb.first_check_time);
            tv_second_check.setText(tcb.second_check_time);
            tv_third_check.setText(tcb.third_check_time);
            tv_forth_check.setText(tcb.fourth_check_time);
        }
    }

    /**
     * 同步提醒数据到服务器
     */
    public void PostHealthy() {
        // Gathers all three cached reminder lists, not only the check reminders this screen
        // writes, into one UpdateBean, because the upload sends the complete reminder state in one
        // request.
        ArrayList<TongbuDragBean> list1 = (ArrayList<TongbuDragBean>) cacheManager
                .getObject("DRAG_NOTICE_KEY");
        ArrayList<TongbuCheckBean> list2 = (ArrayList<TongbuCheckBean>) cacheManager
                .getObject("CHECK_NOTICE_KEY");
        ArrayList<TongbuSuifangBean> list3 = (ArrayList<TongbuSuifangBean>) cacheManager
                .getObject("SUIFANG_NOTICE_KEY");
        UpdateBean updatebean = new UpdateBean();
        TongbuDragBean[] array1 = null;
        TongbuCheckBean[] array2 = null;
        TongbuSuifangBean[] array3 = null;
        // A null list leaves its UpdateBean field unset, and Gson omits null fields by default, so
        // that key is missing from the JSON. An empty list gives an empty array instead.
        if (list1 != null) {
            array1 = new TongbuDragBean[list1.size()];
            if (list1 != null && !list1.isEmpty()) {
                for (int i = 0; i < list1.size(); i++) {
                    array1[i] = list1.get(i);
                }
            }
            updatebean.drugReminders = array1;
        }
        if (list2 != null) {
            array2 = new TongbuCheckBean[list2.size()];
            if (list2 != null && !list2.isEmpty()) {
                for (int i = 0; i < list2.size(); i++) {
                    array2[i] = list2.get(i);
                }
            }
            updatebean.reviewReminders = array2;
        }
        if (list3 != null) {
            array3 = new TongbuSuifangBean[list3.size()];
            if (list3 != null && !list3.isEmpty()) {
                for (int i = 0; i < list3.size(); i++) {
                    array3[i] = list3.get(i);
                }
            }
            updatebean.interviewReminders = array3;
        }
        Gson g = new Gson();
        // Each of the three arrays appears in the JSON under its UpdateBean field name.
        String jsonString = g.toJson(updatebean);
        LogUtils.d("jsonString" + jsonString);
        String url = "http://app.example:52106/public/index.php/api/user/upload-app-sync";
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("sync_type", "1");
        params.addBodyParameter("sync_data", jsonString);
        // Adds the shared request parameters through CommonUtil before sending.
        CommonUtil.getAgency().addCommonBodyParameter(this, params);
        // Posted as form fields: user_id, sync_type "1" and sync_data holding the JSON. uid and
        // httpUtils come from BaseActivity.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // A loading dialog covers the request, and both callbacks dismiss it.
                        showLoadingDialog("正在同步...");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissLoadingDialog();
                        // The server result does not change where the user goes: the screen
                        // returns to the reminder list, and the cache and alarm were already
                        // updated before the request.
                        Intent toIntent = new Intent(NewCheckNoticeActiviy.this, MyHealthyNoticeActivity.class);
                        // CLEAR_TOP finishes the activities above an existing
                        // MyHealthyNoticeActivity in the back stack, so this form does not stay
                        // underneath.
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(toIntent);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissLoadingDialog();
                        // Failure leads to the same screen as success; nothing is retried and no
                        // error is shown.
                        Intent toIntent = new Intent(NewCheckNoticeActiviy.this, MyHealthyNoticeActivity.class);
                        toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(toIntent);
                    }
                });
    }

    /**
     * Opens a date picker set to today. The chosen date becomes the operation date, and the four
     * follow-up dates are derived from it.
     */
    @OnClick(R.id.rl_checknotice_time)
    public void takeTime(View v) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, so mouth is the 1 to 12 month used in the text.
                int mouth = monthOfYear + 1;
                // The picked day is kept so each follow-up is capped from it, not from the
                // previous capped value. For January 31, 2023 the dates become 2023-02-28,
                // 2023-04-30, 2023-07-31 and 2024-01-31; reusing the capped day would drift to 28
                // for all of them.
                int pickedDay = dayOfMonth;
                // The four branches pad month and day with a leading zero below 10, giving
                // yyyy-MM-dd such as 2024-03-05.
                if (mouth < 10 && dayOfMonth < 10) {
                    tv_operate_time.setText(year + "-0" + mouth + "-0"
                            + dayOfMonth);
                } else if (mouth < 10 && dayOfMonth >= 10) {
                    tv_operate_time.setText(year + "-0" + mouth + "-"
                            + dayOfMonth);
                } else if (mouth >= 10 && dayOfMonth < 10) {
                    tv_operate_time.setText(year + "-" + mouth + "-0"
                            + dayOfMonth);
                } else {
                    tv_operate_time.setText(year + "-" + mouth + "-"
                            + dayOfMonth);
                }
                //第一次复查时间是手术后一个月的同一天
                mouth = mouth + 1;
                // mouth is now the month after the operation, and clampDay caps the day at that
                // month's length.
                dayOfMonth = clampDay(year, mouth, pickedDay);
                // A month above 12 wraps into the next year; for example, from December, 13
                // becomes January of year + 1.
                if (mouth <= 12) {
                    if (mouth < 10 && dayOfMonth < 10) {
                        tv_first_check.setText(year + "-" + "0" + mouth + "-"
                                + "0" + dayOfMonth);
                    } else if (mouth < 10 && dayOfMonth >= 10) {
                        tv_first_check.setText(year + "-" + "0" + mouth + "-"
                                + dayOfMonth);
                    } else if (mouth >= 10 && dayOfMonth < 10) {
                        tv_first_check.setText(year + "-" + mouth + "-" + "0"
                                + dayOfMonth);
                    } else {
                        tv_first_check.setText(year + "-" + mouth + "-"
                                + dayOfMonth);
                    }
                } else {
                    // After wrapping, mouth and year keep the wrapped values, so the later offsets
                    // build on them.
                    mouth = mouth - 12;
                    year = year + 1;
                    if (mouth < 10 && dayOfMonth < 10) {
                        tv_first_check.setText(year + "-" + "0" + mouth + "-"
                                + "0" + dayOfMonth);
                    } else if (mouth < 10 && dayOfMonth >= 10) {
                        tv_first_check.setText(year + "-" + "0" + mouth + "-"
                                + dayOfMonth);
                    } else if (mouth >= 10 && dayOfMonth < 10) {
                        tv_first_check.setText(year + "-" + mouth + "-" + "0"
                                + dayOfMonth);
                    } else {
                        tv_first_check.setText(year + "-" + mouth + "-"
                                + dayOfMonth);
                    }
                }
                //第二次的复查时间是手术后三个月的同一天
                mouth = mouth + 2;
                // Adding 2 to the earlier +1 gives three months after the operation. Trace for
                // 2023-11-15: the first check is 2023-12-15, mouth 14 wraps here to 2024-02-15,
                // then 2024-05-15 and 2024-11-15 follow.
                dayOfMonth = clampDay(year, mouth, pickedDay);
                if (mouth <= 12) {
                    if (mouth < 10 && dayOfMonth < 10) {
                        tv_second_check.setText(year + "-" + "0" + mouth + "-"
                                + "0" + dayOfMonth);
                    } else if (mouth < 10 && dayOfMonth >= 10) {
                        tv_second_check.setText(year + "-" + "0" + mouth + "-"
                                + dayOfMonth);
                    } else if (mouth >= 10 && dayOfMonth < 10) {
                        tv_second_check.setText(year + "-" + mouth + "-" + "0"
                                + dayOfMonth);
                    } else {
                        tv_second_check.setText(year + "-" + mouth + "-"
                                + dayOfMonth);
                    }
                } else {
                    mouth = mouth - 12;
                    year = year + 1;
                    if (mouth < 10 && dayOfMonth < 10) {
                        tv_second_check.setText(year + "-" + "0" + mouth + "-"
                                + "0" + dayOfMonth);
                    } else if (mouth < 10 && dayOfMonth >= 10) {
                        tv_second_check.setText(year + "-" + "0" + mouth + "-"
                                + dayOfMonth);
                    } else if (mouth >= 10 && dayOfMonth < 10) {
                        tv_second_check.setText(year + "-" + mouth + "-" + "0"
                                + dayOfMonth);
                    } else {
                        tv_second_check.setText(year + "-" + mouth + "-"
                                + dayOfMonth);
                    }
                }
                //第三次的复查时间是手术后六个月的同一天
                mouth = mouth + 3;
                // Adding 3 more gives six months after the operation.
                dayOfMonth = clampDay(year, mouth, pickedDay);
                if (mouth <= 12) {
                    if (mouth < 10 && dayOfMonth < 10) {
                        tv_third_check.setText(year + "-" + "0" + mouth + "-"
                                + "0" + dayOfMonth);
                    } else if (mouth < 10 && dayOfMonth >= 10) {
                        tv_third_check.setText(year + "-" + "0" + mouth + "-"
                                + dayOfMonth);
                    } else if (mouth >= 10 && dayOfMonth < 10) {
                        tv_third_check.setText(year + "-" + mouth + "-" + "0"
                                + dayOfMonth);
                    } else {
                        tv_third_check.setText(year + "-" + mouth + "-"
                                + dayOfMonth);
                    }
                } else {
                    mouth = mouth - 12;
                    year = year + 1;
                    if (mouth < 10 && dayOfMonth < 10) {
                        tv_third_check.setText(year + "-" + "0" + mouth + "-"
                                + "0" + dayOfMonth);
                    } else if (mouth < 10 && dayOfMonth >= 10) {
                        tv_third_check.setText(year + "-" + "0" + mouth + "-"
                                + dayOfMonth);
                    } else if (mouth >= 10 && dayOfMonth < 10) {
                        tv_third_check.setText(year + "-" + mouth + "-" + "0"
                                + dayOfMonth);
                    } else {
                        tv_third_check.setText(year + "-" + mouth + "-"
                                + dayOfMonth);
                    }
                }
                //第四次的复查时间是手术后十二个月的同一天
                mouth = mouth + 6;
                // Adding 6 more gives twelve months. For a January operation this reaches month
                // 13, which wraps to January of the next year.
                dayOfMonth = clampDay(year, mouth, pickedDay);
                if (mouth <= 12) {
                    if (mouth < 10 && dayOfMonth < 10) {
                        tv_forth_check.setText(year + "-" + "0" + mouth + "-"
                                + "0" + dayOfMonth);
                    } else if (mouth < 10 && dayOfMonth >= 10) {
                        tv_forth_check.setText(year + "-" + "0" + mouth + "-"
                                + dayOfMonth);
                    } else if (mouth >= 10 && dayOfMonth < 10) {
                        tv_forth_check.setText(year + "-" + mouth + "-" + "0"
                                + dayOfMonth);
                    } else {
                        tv_forth_check.setText(year + "-" + mouth + "-"
                                + dayOfMonth);
                    }
                } else {
                    mouth = mouth - 12;
                    year = year + 1;
                    if (mouth < 10 && dayOfMonth < 10) {
                        tv_forth_check.setText(year + "-" + "0" + mouth + "-"
                                + "0" + dayOfMonth);
                    } else if (mouth < 10 && dayOfMonth >= 10) {
                        tv_forth_check.setText(year + "-" + "0" + mouth + "-"
                                + dayOfMonth);
                    } else if (mouth >= 10 && dayOfMonth < 10) {
                        tv_forth_check.setText(year + "-" + mouth + "-" + "0"
                                + dayOfMonth);
                    } else {
                        tv_forth_check.setText(year + "-" + mouth + "-"
                                + dayOfMonth);
                    }
                }
            }
        };
        // The month passed in is zero-based, as DatePickerDialog expects.
        dpd = new DatePickerDialog(this, dateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    /**
     * Returns day capped to the number of days in the given 1-based month. A month of 13 or more
     * works because Calendar is lenient by default and rolls it into the next year: (2023, 13, 31)
     * looks at January 2024 and returns 31.
     */
    private int clampDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() removes the current time fields, so only the year, month and day 1 set next are
        // used.
        c.clear();
        c.set(year, month - 1, 1);
        // February 2024 has 29 days, so clampDay(2024, 2, 31) returns 29, while clampDay(2024, 3,
        // 15) returns 15.
        return Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
