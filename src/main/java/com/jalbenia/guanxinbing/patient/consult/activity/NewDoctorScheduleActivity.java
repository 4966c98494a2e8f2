/*
 * Shows a doctor's schedule for today and the next six days as a list of days, each with morning,
 * afternoon and night cells, and lets the patient pick an open slot to continue booking. onCreate
 * reads the intent extras, builds the seven dates, then requests the schedule from the first to
 * the seventh date. The response is merged into the date beans by filterSchedule, and the adapter
 * redraws. The date list, the last response and scheduleSelected are shared by the request
 * callback, the adapter and the cell click handlers; a click looks up its slot in the response by
 * the index stored during filtering.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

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
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorNewBean;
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

public class NewDoctorScheduleActivity extends BaseActivity {

	@ViewInject(R.id.lvSchedule)
	private ListView lvSchedule;
	/**
	 * One bean per day. initNearWeekDates fills seven entries before any request is made, and
	 * index 0 is always today, which filterSchedule relies on when it blocks stages that have
	 * passed.
	 */
	private ArrayList<ScheduleDateBean> scheduleDateBeans = new ArrayList<ScheduleDateBean>();
	private ScheduleAdapter adapter;
	private DoctorNewBean doctorBean;
	private HospitalBean hospitalBean;
	private String price;
	/**
	 * Read from the "type" extra, default 1. Type 1 selects the referral schedule, and 0 or 2 the
	 * consultation schedule. Any other value keeps scheduleType "1" and sets no title or
	 * right-hand button.
	 */
	private int type;
	// sch_type sent to the server: "1" consultation schedule, "2" referral schedule
	private String scheduleType = "1";
	/**
	 * Null until a successful reply arrives. The morning, afternoon and night positions stored in
	 * the date beans are indexes into its scheduleBeans list.
	 */
	private ScheduleResponse scheduleResponse;
	/**
	 * Defaults to true. The copies this screen starts for the other schedule type pass false, so
	 * their right-hand button only finishes instead of opening yet another copy.
	 */
	private boolean isFirstSchduleButton;
	/**
	 * A yyyy-MM-dd date, a space, then the stage digit 1, 2 or 3; filterSchedule splits it on the
	 * space to mark that cell as selected.
	 */
	private String scheduleSelected;
	/**
	 * When false, open cells get a plain background and taps do nothing. The copies opened from
	 * the right-hand button pass false, so they only display the schedule.
	 */
	private boolean canSelected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_shcedule_layout);
		ViewUtils.inject(this);
		initTitleBackView(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button returns the current selection, which may be null, as the result
				// to the caller.
				Intent intent = new Intent();
				intent.putExtra("scheduleSelected", scheduleSelected);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Order matters: init sets doctorBean and scheduleType, which the request uses, and
		// initNearWeekDates must add all seven dates before indexes 0 and 6 are read for the
		// range.
		init();
		initNearWeekDates();
		queryScheduleList(scheduleDateBeans.get(0).date, scheduleDateBeans.get(6).date);
		initBoardCast();
	}

	private void initBoardCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Finish");
		// Registered here and unregistered in onDestroy. A "Finish" broadcast closes every open
		// instance of this screen.
		registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
	}

	private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if ("Finish".equals(intent.getAction())) {
				finish();
			}

		}
	};

	@Override
	protected void onDestroy() {
		if (mNewNoticeBroadcastReceiver != null) {
			unregisterReceiver(mNewNoticeBroadcastReceiver);
		}
		super.onDestroy();
	}

	private void init() {
		Intent gIntent = getIntent();
		doctorBean = (DoctorNewBean) gIntent.getSerializableExtra("doctorBean");
		hospitalBean = (HospitalBean) gIntent.getSerializableExtra("hospitalBean");
		price = gIntent.getStringExtra("price");
		type = gIntent.getIntExtra("type", 1);
		isFirstSchduleButton = gIntent.getBooleanExtra("isFirstSchduleButton", true);
		scheduleSelected = gIntent.getStringExtra("scheduleSelected");
		canSelected = gIntent.getBooleanExtra("canSelected", true);
		// Types 0 and 2 both map to the consultation schedule; type 1 maps to the referral
		// schedule, sch_type "2".
		if (type == 0 || type == 2) {
			scheduleType = "1";
			setTitle(R.string.consultation_schedule);
			if (isFirstSchduleButton) {
				initRightWordView(R.string.referral_schedule, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens a view-only copy of this screen for the other schedule type. With
						// isFirstSchduleButton false, that copy's right-hand button finishes back
						// to this instance.
						Intent intent = new Intent(NewDoctorScheduleActivity.this,NewDoctorScheduleActivity.class);
						intent.putExtra("doctorBean",doctorBean);
						intent.putExtra("hospitalBean",hospitalBean);
						intent.putExtra("type",1);
						intent.putExtra("canSelected",false);
						intent.putExtra("scheduleSelected",false);
						intent.putExtra("isFirstSchduleButton",false);
						startActivity(intent);
					}
				});
			} else {
				// In a copy, the same button returns to the instance beneath it, which already
				// shows the other schedule.
				initRightWordView(R.string.referral_schedule, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		} else if (type == 1) {
			scheduleType = "2";
			setTitle(R.string.referral_schedule);
			if (isFirstSchduleButton) {
				initRightWordView(R.string.consultation_schedule, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewDoctorScheduleActivity.this,NewDoctorScheduleActivity.class);
						intent.putExtra("doctorBean",doctorBean);
						intent.putExtra("type",2);
						intent.putExtra("canSelected",false);
						intent.putExtra("scheduleSelected",false);
						intent.putExtra("isFirstSchduleButton",false);
						startActivity(intent);
					}
				});
			} else {
				initRightWordView(R.string.consultation_schedule, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
		adapter = new ScheduleAdapter();
		lvSchedule.setAdapter(adapter);
	}

	/**
	 * Adding one to DAY_OF_MONTH past the month's end rolls over because Calendar is lenient by
	 * default, so day 31 plus one becomes the 1st of the next month.
	 */
	private void initNearWeekDates() {
		ScheduleDateBean scheduleDateBean = null;
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			scheduleDateBean = new ScheduleDateBean();
			if (i > 0) {
				calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
			}
			// This string is compared for equality with the server's sch_date, so both must use
			// the same format.
			String date = DateUtils.formatCalendar(calendar, "yyyy-MM-dd");
			String dayOfWeek = DateUtils.getDayOfWeek(this, calendar);
			scheduleDateBean.date = date;
			scheduleDateBean.dayOfWeek = dayOfWeek;
			scheduleDateBeans.add(scheduleDateBean);
		}
	}

	/**
	 * Copies each server slot's sch_flag into the matching day and stage, and records that slot's
	 * index in the server list so a tap can later fetch its sch_id. It then marks the chosen slot
	 * as selected and blocks today's stages that have passed.
	 */
	private void filterSchedule(ArrayList<ScheduleBean> scheduleBeans) {
		int position = 0;
		for (ScheduleDateBean scheduleDateBean : scheduleDateBeans) {
			// The position counts over the whole server list, not within one day. For example, if
			// the third bean in the list is today's afternoon, afternoonPosition becomes 2.
			position = 0;
			for (ScheduleBean scheduleBean : scheduleBeans) {
				if (scheduleBean.sch_date.equals(scheduleDateBean.date)) {
					if (scheduleBean.sch_day_stage.equals("1")) {
						scheduleDateBean.morningState = scheduleBean.sch_flag;
						scheduleDateBean.morningPosition = position;
					} else if (scheduleBean.sch_day_stage.equals("2")) {
						scheduleDateBean.afternoonState = scheduleBean.sch_flag;
						scheduleDateBean.afternoonPosition = position;
					} else if (scheduleBean.sch_day_stage.equals("3")) {
						scheduleDateBean.nightState = scheduleBean.sch_flag;
						scheduleDateBean.nightPosition = position;
					}
				}
				position++;
			}
			// The chosen stage gets "-2" in place of the server flag; the adapter draws that value
			// with the selected color.
			if (scheduleSelected != null && scheduleDateBean.date.equals(scheduleSelected.split(" ")[0])) {
				if (scheduleSelected.split(" ")[1].equals("1")) {
					scheduleDateBean.morningState = "-2";
				} else if (scheduleSelected.split(" ")[1].equals("2")) {
					scheduleDateBean.afternoonState = "-2";
				} else if (scheduleSelected.split(" ")[1].equals("3")) {
					scheduleDateBean.nightState = "-2";
				}
			}
		}
		// Uses the device's local hour. From 12 on, today's morning becomes "unSelect", and from
		// 18 on, its afternoon does too, even over a "-2" mark. That value is neither "0" nor
		// "-2", so the cell is drawn disabled. Night is never blocked.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= 12) {
			scheduleDateBeans.get(0).morningState = "unSelect";
		}
		if (hour >= 18) {
			scheduleDateBeans.get(0).afternoonState = "unSelect";
		}
	}

	class ScheduleAdapter extends BaseAdapter {

		/**
		 * Shared across getView calls; it only holds the holder of the row currently being bound.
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
			ScheduleDateBean scheduleDateBean = scheduleDateBeans.get(position);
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
			viewHolder.tvDate.setText(scheduleDateBean.date + "\n" + "(" + scheduleDateBean.dayOfWeek + ")");
			// Only "0" (open) and "-2" (selected) cells become clickable. Any other flag gets the
			// disabled color and has its listener cleared, so a recycled row cannot keep a
			// listener from an earlier binding.
			if (scheduleDateBean.morningState.equals("0") || scheduleDateBean.morningState.equals("-2")) {
				initScheduleView(viewHolder.tvMorning,scheduleDateBean.morningState,position,"1");
			} else {
				viewHolder.tvMorning.setBackgroundColor(getResources().getColor(R.color.bg_schedule_can_not_click));
				viewHolder.tvMorning.setOnClickListener(null);
			}
			if (scheduleDateBean.afternoonState.equals("0") || scheduleDateBean.afternoonState.equals("-2")) {
				initScheduleView(viewHolder.tvAfternoon,scheduleDateBean.afternoonState,position,"2");
			} else {
				viewHolder.tvAfternoon.setBackgroundColor(getResources().getColor(R.color.bg_schedule_can_not_click));
				viewHolder.tvAfternoon.setOnClickListener(null);
			}
			if (scheduleDateBean.nightState.equals("0") || scheduleDateBean.nightState.equals("-2")) {
				initScheduleView(viewHolder.tvNight,scheduleDateBean.nightState,position,"3");
			} else {
				viewHolder.tvNight.setBackgroundColor(getResources().getColor(R.color.bg_schedule_can_not_click));
				viewHolder.tvNight.setOnClickListener(null);
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvDate;
			TextView tvMorning;
			TextView tvAfternoon;
			TextView tvNight;
		}

	}

	/**
	 * Colors the cell from its state and stores the row position in the view's tag, which the
	 * click handler reads back. The listener is attached even when canSelected is false, but it
	 * then does nothing.
	 */
	private void initScheduleView(TextView tvSchedule,String state, int position,final String stage) {
		if (state.equals("0")) {
			if (canSelected) {
				tvSchedule.setBackgroundResource(R.drawable.common_list_blue_selector);
			} else {
				tvSchedule.setBackgroundColor(getResources().getColor(R.color.bg_schedule_normal));
			}
		} else if (state.equals("-2")) {
			tvSchedule.setBackgroundColor(getResources().getColor(R.color.bg_schedule_selected));
		}
		tvSchedule.setTag(position);
		tvSchedule.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (canSelected) {
					// The position comes from the tag, so it is the row this cell was last bound
					// to.
					int position = (Integer) v.getTag();
					ScheduleDateBean scheduleDateBean= scheduleDateBeans.get(position);
					int schedulePosition;
					if(stage.equals("1")){
						schedulePosition = scheduleDateBean.morningPosition;
					}else if(stage.equals("2")){
						schedulePosition = scheduleDateBean.afternoonPosition;
					}else{
						schedulePosition = scheduleDateBean.nightPosition;
					}
					// schedulePosition indexes the response list as it stood during the last
					// filterSchedule run.
					ScheduleBean scheduleBean= scheduleResponse.scheduleBeans.get(schedulePosition);
					// Stores the new choice, then refilters and redraws so the highlight moves to
					// the tapped cell before the next screen opens.
					scheduleSelected = scheduleDateBean.date + " " + stage;
					filterSchedule(scheduleResponse.scheduleBeans);
					adapter.notifyDataSetChanged();

					Intent intent = new Intent();
					// Referral (type 1) continues to the referral hospital list; consultation
					// (type 0 or 2) continues to the remote hospital screen.
					if (type == 1) {
						intent.setClass(NewDoctorScheduleActivity.this, NewReferralHospitalListActivity.class);
						intent.putExtra("expertBean", doctorBean);
					} else if (type == 0 || type == 2) {
						intent.setClass(NewDoctorScheduleActivity.this, NewRemoteHospitalActivity.class);
						intent.putExtra("expertBean", doctorBean);
					}
					intent.putExtra("scheduleSelected", scheduleSelected);
					intent.putExtra("sch_id",scheduleBean.sch_id);
					intent.putExtra("type", type);
					intent.putExtra("price", price);
					startActivity(intent);

				}
			}
		});
	}

	/**
	 * Sends the doctor id, date range and schedule type, then fills the grid from the reply.
	 */
	private void queryScheduleList(String date_from, String date_to) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("doc_id", doctorBean.doc_id);
		params.addBodyParameter("date_from", date_from);
		params.addBodyParameter("date_to", date_to);
		params.addBodyParameter("sch_type",scheduleType);
		String url = CommonUtil.getAgency().addUrlVersionSessionKey(
				NewDoctorScheduleActivity.this, "http://app.example:52106/public/index.php/api/doctor/schedule-list");
		try {
			// Serializes the form parameters as an encoded string and appends them after '&', so
			// the request goes as a GET with everything in the query string. If serializing
			// throws, the URL is sent without them.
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
			};

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading layout is dismissed and the reply parsed only when checkLoginStatus
				// returns true.
				if (checkLoginStatus(NewDoctorScheduleActivity.this, responseInfo.result)) {
					dismissLoadingLayout();
					scheduleResponse = jsonUtils.parseScheduleResponse(responseInfo.result);
					if (scheduleResponse != null) {
						// Code "0" means success. An empty or missing list leaves the date beans
						// as they were, while any other code shows the server's message.
						if (scheduleResponse.code.equals("0")) {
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
				// A failed request only hides the loading layout, so the list keeps the dates
				// without any server states.
				dismissLoadingLayout();
			}
		});
	}
}
