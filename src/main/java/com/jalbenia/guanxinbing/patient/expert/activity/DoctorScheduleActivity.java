/*
 * Shows a doctor's bookable slots for the next seven days, split into morning, afternoon and
 * evening, and lets the patient pick one. onCreate reads the launch extras, builds the seven
 * dates, then requests the doctor's schedule for that range. filterSchedule matches the response
 * against the dates and writes slot states into each ScheduleDateBean, and ScheduleAdapter draws
 * those states. A click on an open slot records scheduleSelected, re-runs filterSchedule to mark
 * it, and then either returns the choice to the caller or opens the next booking screen, depending
 * on flag. A "Finish" broadcast closes every open instance at once.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.DateUtils;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.bean.ScheduleBean;
import com.jalbenia.guanxinbing.patient.expert.bean.ScheduleDateBean;
import com.jalbenia.guanxinbing.patient.expert.bean.ScheduleResponse;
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
import java.util.Calendar;

import org.apache.http.util.EntityUtils;

/**
 * 医生排期
 */
public class DoctorScheduleActivity extends BaseActivity {


    @ViewInject(R.id.lvSchedule)
    private ListView lvSchedule;
    @ViewInject(R.id.tvSurgeryTips)
    private TextView tvSurgeryTips;//手术排期的提示



    /**
     * Exactly seven entries, index 0 being today; both the request range and the adapter rows come
     * from this list, and slot click handlers look entries up by row position.
     */
    private ArrayList<ScheduleDateBean> scheduleDateBeans = new ArrayList<>();
    private ScheduleAdapter adapter;

    /**
     * Kept after the response arrives because slot clicks index into its scheduleBeans list with
     * the positions filterSchedule stored.
     */
    private ScheduleResponse scheduleResponse;
    /**
     * Sent as sch_type: "1" for surgery doctors, "3" for consultation and "2" for referral, chosen
     * in init.
     */
    private String scheduleType = "1";
    /**
     * 0 makes a slot click return the choice through setResult; 1 makes it start the next booking
     * screen instead.
     */
    private int flag = 0;//标识跨界面跳转以便于回跳
    private DoctorBean doctorBean;//当前医生对象
    private HospitalBean hospitalBean;//转诊，会诊相关预约的时候医院对象
    /**
     * Read with a default of -1 and passed on only to the order screen for a referral booking.
     */
    private double price;

    /**
     * 0、2 会诊
     * 1 转诊
     */
    private int type;
    private boolean canSelected;//是否可以被选择
    /**
     * Held as the date and the stage digit separated by one space, for example "yyyy-MM-dd 2" for
     * an afternoon; filterSchedule splits it on that space.
     */
    private String scheduleSelected;

    private boolean isFirstSchduleButton;//是不是第一个界面到达排期界面,如果是的话，我们判断是不是到了另外一个排期界面

    /**
     * The back button hands scheduleSelected back with RESULT_OK even when nothing new was picked,
     * so the caller still gets its earlier choice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_shcedule_layout);
        ViewUtils.inject(this);
        initTitleBackView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("scheduleSelected",scheduleSelected);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });
        init();
        initNearWeekDates();

        // Indices 0 and 6 are the first and last of the seven dates, so initNearWeekDates must run
        // before this call.
        queryScheduleList(scheduleDateBeans.get(0).date, scheduleDateBeans.get(6).date);

        // Registered here and unregistered in onDestroy.
        initBoardCast();
    }

    private void initBoardCast() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("Finish");
        registerReceiver(mNewNoticeBroadcastReceiver, mIntentFilter);
    }

    /**
     * 接收关闭界面的广播
     */
    private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {
        // Every instance listens for the same action, so one broadcast closes the first schedule
        // screen and any second one opened from its title button.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Finish".equals(action)) {
                finish();
            }
        }
    };

    /**
     * 初始化view
     */
    private void init() {
        Intent gIntent = getIntent();
        price=gIntent.getDoubleExtra("price",-1);
        doctorBean= (DoctorBean) gIntent.getSerializableExtra("doctorBean");
        hospitalBean= (HospitalBean) gIntent.getSerializableExtra("hospitalBean");
        type=gIntent.getIntExtra("type",0);
        // flag keeps its field default of 0 when the extra is absent.
        flag=gIntent.getIntExtra("flag",flag);
        isFirstSchduleButton=gIntent.getBooleanExtra("isFirstSchduleButton",true);
        scheduleSelected=gIntent.getStringExtra("scheduleSelected");
        canSelected=gIntent.getBooleanExtra("canSelected",true);





        // doc_type is read directly, so doctorBean must be present in the launching intent; a
        // surgery doctor gets only the tips and no switch button, whatever type says.
        if (doctorBean.doc_type.equals("1")) {//手术的话还需要提示信息
            scheduleType = "1";
            setTitle(R.string.surgery_schedule);
            tvSurgeryTips.setVisibility(View.VISIBLE);
        } else  if(type==0||type==2){
            // Types 0 and 2 both show the consultation schedule.
            scheduleType = "3";
            setTitle("会诊排期");
            // Only a screen opened from outside can open a second schedule; the second screen's
            // button just finishes and returns to the first, so switching goes back and forth
            // instead of stacking screens.
            if(isFirstSchduleButton){
                initRightWordView(R.string.referral_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second screen shows the referral schedule for the same doctor,
                        // read-only because canSelected is false.
                        Intent intent=new Intent(DoctorScheduleActivity.this,DoctorScheduleActivity.class);
                        intent.putExtra("doctorBean",doctorBean);
                        intent.putExtra("hospitalBean",hospitalBean);
                        intent.putExtra("type",1);
                        intent.putExtra("flag",flag);
                        intent.putExtra("canSelected",false);//右移按钮这里不能再选择
                        intent.putExtra("scheduleSelected",false);//这里根本选择不了
                        intent.putExtra("isFirstSchduleButton",false);//这里是第二个跳转按钮
                        startActivity(intent);
                    }
                });
            }else{
                initRightWordView(R.string.referral_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    } });
            }


        }else if(type==1){
            // Referral mirror of the branch above; the consultation screen it opens gets type 2
            // and no hospitalBean.
            scheduleType = "2";
            setTitle(R.string.referral_schedule);
            if(isFirstSchduleButton){
                initRightWordView(R.string.consultation_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(DoctorScheduleActivity.this,DoctorScheduleActivity.class);
                        intent.putExtra("doctorBean",doctorBean);
                        intent.putExtra("type",2);
                        intent.putExtra("flag",flag);
                        intent.putExtra("canSelected",false);//右移按钮这里不能再选择
                        intent.putExtra("scheduleSelected",false);//这里根本选择不了
                        intent.putExtra("isFirstSchduleButton",false);//这里是第二个跳转按钮
                        startActivity(intent);
                    }
                });
            }else {
                initRightWordView(R.string.consultation_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    } });
            }


        }

        adapter = new ScheduleAdapter();
        lvSchedule.setAdapter(adapter);
    }


    /**
     * 加载最近7天的日期
     */
    private void initNearWeekDates() {
        // Starts from the current moment and advances one day per step after the first, so entry 0
        // is today and entry 6 is six days later.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            ScheduleDateBean dateBean = new ScheduleDateBean();
            if (i > 0) {
                // Setting DATE past the month's end relies on the calendar's default lenient mode,
                // which rolls over: the 31st of a 31-day month plus one becomes the 1st of the
                // next month.
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
            }
            String date = DateUtils.formatCalendar(calendar, "yyyy-MM-dd");
            String dayOfWeek = DateUtils.getDayOfWeek(this, calendar);

            dateBean.date = date;
            dateBean.dayOfWeek = dayOfWeek;
            scheduleDateBeans.add(dateBean);
        }
    }


    /**
     * 根据医生排班过滤排班
     */
    private void filterSchedule(ArrayList<ScheduleBean> scheduleBeans) {
        // Marks every slot the server lists for each date as open, then overlays the current
        // selection, and finally closes today's slots whose time has passed.
        int position;
        for (ScheduleDateBean dateBean : scheduleDateBeans) {
            // position counts every bean in the full response list, not only those on this date,
            // so it is a direct index into scheduleResponse.scheduleBeans; if the third bean
            // (index 2) is this date's afternoon, afternoonPosition becomes 2. When two beans
            // share a date and stage, the later index wins.
            position = 0;

            for (ScheduleBean scheduleBean : scheduleBeans) {
                if (scheduleBean.sch_date.equals(dateBean.date)) {
                    //上午
                    if (scheduleBean.sch_day_stage.equals("1")) {
                        dateBean.morningState = "0";//上午日期能预约
                        dateBean.morningPosition = position;
                    } else if (scheduleBean.sch_day_stage.equals("2")) {//下午
                        dateBean.afternoonState = "0";//下午日期能预约
                        dateBean.afternoonPosition = position;

                    } else if (scheduleBean.sch_day_stage.equals("3")) {//晚上
                        dateBean.nightState = "0";//晚上
                        dateBean.nightPosition = position;

                    }
                }
                // Advanced for every bean, matching or not, to keep that index aligned with the
                // list.
                position++;
            }


            //处理已选定的排期
            if(scheduleSelected!=null&& dateBean.date.equals(scheduleSelected.split(" ")[0])){
                // "-2" replaces the "0" just set, so the chosen slot renders as selected rather
                // than merely open; the split expects the date-space-stage form.
                if (scheduleSelected.split(" ")[1].equals("1")) {//上午
                    dateBean.morningState = "-2";//上午日期静态选择
                } else if (scheduleSelected.split(" ")[1].equals("2")) {//下午
                    dateBean.afternoonState = "-2";//下午日期静态选择
                } else if (scheduleSelected.split(" ")[1].equals("3")) {//晚上
                    dateBean.nightState = "-2";//晚上
                }

            }




        }



        //对于当天约今天排期的这个情况，我们修改
        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Runs after the selection overlay, so a past slot of today becomes "unSelect", which the
        // adapter treats as not clickable; at 13:00 today's morning closes, from 18:00 the
        // afternoon too, and the evening stays as the server sent it.
        if(curHour>=12){
            scheduleDateBeans.get(0).morningState="unSelect";
        }
        if(curHour>=18){
            scheduleDateBeans.get(0).afternoonState="unSelect";
        }

    }

    /**
     * Styles an open ("0") or selected ("-2") slot and wires its click; stage is "1", "2" or "3"
     * for morning, afternoon or evening. When canSelected is false the listener is still attached
     * but does nothing.
     */
    private void initScheduleView(final TextView tvSchedule,String stateString,int position,final String stage){

        if(stateString.equals("0")){
            if(canSelected){
                tvSchedule.setBackgroundResource(R.drawable.common_list_blue_selector);//能预约
            }else{
                tvSchedule.setBackgroundColor(getResources().getColor(R.color.bg_schedule_normal));//不能预约
            }

        }else if(stateString.equals("-2")){
            // A selected slot gets the same colour whether or not the screen allows selection.
            tvSchedule.setBackgroundColor(getResources().getColor(R.color.bg_schedule_selected));//静态选择
        }

        // The row index is stored on the view so the listener reads the current one, because the
        // same TextView is reused for other rows when the list recycles.
        tvSchedule.setTag(position);
        tvSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(canSelected){//只有能选择才出发事件
                    int curPosition= (Integer) view.getTag();
                    ScheduleDateBean dateBean=scheduleDateBeans.get(curPosition);

                    //获取这个日期对应的排班位置
                    int scheduleRealPosition;
                    if (stage.equals("1")) {//上午
                        scheduleRealPosition=dateBean.morningPosition;
                    } else if (stage.equals("2")) {//下午
                        scheduleRealPosition=dateBean.afternoonPosition;
                    } else {//晚上
                        scheduleRealPosition=dateBean.nightPosition;
                    }
                    // Uses the index recorded by filterSchedule to reach the server's bean, whose
                    // sch_id is forwarded below.
                    ScheduleBean scheduleBean=scheduleResponse.scheduleBeans.get(scheduleRealPosition);

                    //记录选中的排期
                    scheduleSelected=dateBean.date+" "+stage;
                    // Re-running the filter turns the newly chosen slot to "-2" and the old choice
                    // back to "0".
                    filterSchedule(scheduleResponse.scheduleBeans);//过滤排班

                    adapter.notifyDataSetChanged();

                    Intent intent;


                    // With flag 0 the previous screen receives the same "date stage" string the
                    // back button returns.
                    if(flag==0){//0把结果返回给上一个界面

                        intent = new Intent();
                        intent.putExtra("scheduleSelected", scheduleSelected);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else if(flag==1){//1一直跳往多几个界面，返回具体操作界面
                        intent = new Intent();

                        // Type 1 goes to the order screen with the price; type 2 goes to the
                        // expert list with the doctor under a different extra key.
                        if(type==1){//表示跳往立马要预约的界面并且是转诊

                            intent.setClass(DoctorScheduleActivity.this, FillOrderActivity.class);
                            intent.putExtra("doctorBean",doctorBean);
                            intent.putExtra("price",price);

                        }else if(type==2){//表示跳往立马要预约的界面并且是会诊
                            intent.setClass(DoctorScheduleActivity.this, ExpertListActivity.class);
                            intent.putExtra("basicDoctorBean",doctorBean);

                        }


                        // These extras are added whichever target was chosen above.
                        intent.putExtra("hospitalBean",hospitalBean);
                        intent.putExtra("scheduleSelected", scheduleSelected);
                        intent.putExtra("sch_id", scheduleBean.sch_id);
                        intent.putExtra("type",type);
                        startActivity(intent);
                    }



                }

            }
        });
    }

    /**
     * 当前医生的排期
     */
    private void queryScheduleList(String date_from, String date_to) {
        // All four values are form-encoded and then appended to the URL as query text, because the
        // request is sent as GET.
        RequestParams params = new RequestParams();
        params.addBodyParameter("doc_id", doctorBean.doc_id);
        params.addBodyParameter("date_from", date_from);
        params.addBodyParameter("date_to", date_to);
        params.addBodyParameter("sch_type", scheduleType);

        String url = CommonUtil.getAgency().addUrlVersionSessionKey(this, "http://api.example:52106/public/index.php/api/doctor/schedule-list");
        try {
            // If encoding fails, the request still goes out with only the parameters the base URL
            // already carries.
            url = url + "&" + EntityUtils.toString(params.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.d("查询医生排班列表：" + url.split("\\?")[0]); // the query carries the session key
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingLayout();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading view is dismissed only once the login check passes.
                if (checkLoginStatus(DoctorScheduleActivity.this,responseInfo.result)) {
                    dismissLoadingLayout();
                    scheduleResponse = jsonUtils.parseScheduleResponse(responseInfo.result);
                    if (scheduleResponse != null) {
                        if (scheduleResponse.code.equals("0")) {
                            // An empty list leaves every slot in its initial state and skips the
                            // refresh; a non-zero code shows the server message instead.
                            if (scheduleResponse.scheduleBeans != null && !scheduleResponse.scheduleBeans.isEmpty()) {
                                filterSchedule(scheduleResponse.scheduleBeans);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            toastLong(scheduleResponse.message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only the loader is removed; the seven date rows stay as they were.
                dismissLoadingLayout();
            }
        });
    }

    /**
     * One row per date; each row's three slot views get their look and click behaviour only from
     * the state strings filterSchedule wrote.
     */
    class ScheduleAdapter extends BaseAdapter {

        /**
         * A single holder field shared by every getView call and reassigned before each use.
         */
        ViewHolder viewHolder;

        @Override
        public int getCount() {
            return scheduleDateBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScheduleDateBean dateBean = scheduleDateBeans.get(position);

            // A recycled row already carries its holder in its tag, so the findViewById lookups
            // run only for newly inflated rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.doctor_shcedule_item_layout, null);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                viewHolder.tvMorning = (TextView) convertView.findViewById(R.id.tvMorning);
                viewHolder.tvAfternoon = (TextView) convertView.findViewById(R.id.tvAfternoon);
                viewHolder.tvNight = (TextView) convertView.findViewById(R.id.tvNight);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvDate.setText(dateBean.date + "\n(" + dateBean.dayOfWeek + ")");

            // Any state other than "0" or "-2", such as "unSelect" or the bean's initial value,
            // gets the disabled colour.
            if (dateBean.morningState.equals("0")||dateBean.morningState.equals("-2")) {
                initScheduleView(viewHolder.tvMorning,dateBean.morningState,position,"1");
            } else {
                viewHolder.tvMorning.setBackgroundColor(getResources().getColor(R.color.bg_schedule_can_not_click));
                // Clearing the listener matters because a recycled view may still hold the click
                // handler of an open slot from another row.
                viewHolder.tvMorning.setOnClickListener(null);
            }

            if (dateBean.afternoonState.equals("0")||dateBean.afternoonState.equals("-2")) {
                initScheduleView(viewHolder.tvAfternoon,dateBean.afternoonState,position,"2");
            } else {
                viewHolder.tvAfternoon.setBackgroundColor(getResources().getColor(R.color.bg_schedule_can_not_click));
                viewHolder.tvAfternoon.setOnClickListener(null);
            }

            if (dateBean.nightState.equals("0")||dateBean.nightState.equals("-2")) {
                initScheduleView(viewHolder.tvNight,dateBean.nightState,position,"3");
            } else {
                viewHolder.tvNight.setBackgroundColor(getResources().getColor(R.color.bg_schedule_can_not_click));
                viewHolder.tvNight.setOnClickListener(null);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvDate;
            TextView tvMorning, tvAfternoon, tvNight;
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration done in onCreate through initBoardCast.
        if (mNewNoticeBroadcastReceiver != null)
            unregisterReceiver(mNewNoticeBroadcastReceiver);
        super.onDestroy();
    }
}
