/*
 * Creates or edits a follow-up reminder. In edit mode the form is filled from the bean passed in
 * the intent, and the date picker writes a zero-padded year-month-day date. Saving stores the
 * entry in the cached list under SUIFANG_NOTICE_KEY, schedules an 08:00 alarm broadcast to
 * MyAlarmReciever on that date, then uploads all three cached reminder lists. The alarm manager
 * and one broadcast intent are fields shared by the cancel and set steps, so an alarm is found
 * again by rebuilding its request code from the entry's timestamp. After the upload, whether it
 * succeeds or fails, control returns to MyHealthyNoticeActivity.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class NewSuifangNoticeActivity extends BaseActivity {

	@ViewInject(R.id.et_suifang_name)
	EditText et_suifang_name;

	@ViewInject(R.id.tv_suifang_type)
	TextView et_suifang_type;

	@ViewInject(R.id.tv_suifang_time)
	TextView tv_suifang_time;

	@ViewInject(R.id.tv_suifang_last_time)
	TextView tv_suifang_last_time;

	@ViewInject(R.id.ib_add)
	ImageButton ib_add;

	@ViewInject(R.id.rl_suifang_time)
	RelativeLayout rl_suifang_time;

	/**
	 * Choices offered by the type dialog; the picked string is stored as-is in interview_type.
	 */
	String[] suifangtype = { "电话", "门诊", "上门" };

	/**
	 * Set from the "flag" extra. It switches the title, pre-fills the form, and makes save replace
	 * the matching cached entry instead of appending.
	 */
	boolean isUpdate;

	ArrayList<TongbuSuifangBean> suifanglist;

	/**
	 * The reminder being edited, read from the intent; it is null for a new one, and the date
	 * picker then skips the last-date check.
	 */
	TongbuSuifangBean tsb;

	DatePickerDialog dpd;

	AlarmManager manager;

	/**
	 * One broadcast intent is reused for every cancel and set. PendingIntent matching ignores
	 * extras, so a cancel only needs the same request code.
	 */
	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_suifang_layout);
		ViewUtils.inject(this);
		isUpdate = getIntent().getBooleanExtra("flag", false);
		tsb = (TongbuSuifangBean) getIntent().getSerializableExtra(
				"TongbuSuifangBean");
		manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		intent = new Intent(this, MyAlarmReciever.class);
		initView();
	}

	public void initView() {
		if (isUpdate)
			setTitle(R.string.updatesuifangnotice);
		else
			setTitle(R.string.newsuifangnotice);
		initTitleBackView();
		initRightWordView("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Name, date and type must all be non-empty; the last follow-up date is optional.
				if (et_suifang_name.getText().toString() != null
						&& tv_suifang_time.getText().toString() != null
						&& et_suifang_type.getText().toString() != null
						&& !et_suifang_name.getText().toString().equals("")
						&& !tv_suifang_time.getText().toString().equals("")
						&& !et_suifang_type.getText().toString().equals("")) {
					// Read fresh from the cache on each save, changed, then written back whole.
					suifanglist = (ArrayList<TongbuSuifangBean>) cacheManager
							.getObject("SUIFANG_NOTICE_KEY");
					if (isUpdate) {
						for (int i = 0; i < suifanglist.size(); i++) {
							// Entries are identified by timestamp, the creation time in
							// milliseconds as a string.
							if (suifanglist.get(i).timestamp
									.equals(tsb.timestamp)) {

								// The alarm request code is taken from digits of the timestamp
								int timestamp_int_cancel = Integer
										.parseInt(tsb.timestamp.substring(6, 10));
								// The cancel rebuilds the old entry's request code. For example,
								// timestamp "1700000123456" gives substring "0123", so the request
								// code is 123.
								PendingIntent sender_cancel = PendingIntent
										.getBroadcast(
												NewSuifangNoticeActivity.this,
												timestamp_int_cancel, intent, 0);
								manager.cancel(sender_cancel);
								TongbuSuifangBean tbcb = new TongbuSuifangBean();
								tbcb.patient_name = et_suifang_name.getText()
										.toString();
								tbcb.interview_time = tv_suifang_time.getText()
										.toString();
								if (tv_suifang_last_time.getText().toString() != null
										&& !tv_suifang_last_time.getText()
												.toString().equals("")) {
									tbcb.interview_last_time = tv_suifang_last_time
											.getText().toString();
								} else {
									// With no last date entered, the last date defaults to the
									// chosen follow-up date.
									tbcb.interview_last_time = tv_suifang_time
											.getText().toString();
								}
								tbcb.interview_type = et_suifang_type.getText()
										.toString();
								tbcb.reminder_switch = "1";
								Calendar cal = Calendar.getInstance();
								// The edited entry gets a fresh timestamp, so both its identity
								// and its alarm request code change.
								tbcb.timestamp = cal.getTimeInMillis() + "";
								tbcb.reminder_switch = "1";
								// Inserting at i shifts the old entry to i+1, which is then
								// removed, so the entry keeps its position in the list.
								suifanglist.add(i, tbcb);
								suifanglist.remove(i + 1);
								cacheManager.putObject(
										"SUIFANG_NOTICE_KEY",
										suifanglist);

								// The trigger is the chosen date at 08:00:00.000 local time; for
								// example, "2024-03-05" becomes 5 March 2024, 08:00.
								Calendar calendar = Calendar.getInstance(Locale
										.getDefault());
								calendar.setTimeInMillis(System
										.currentTimeMillis());
								String[] times = tbcb.interview_time
										.split("-");
								int year = Integer.parseInt(times[0]);
								// Calendar months are zero-based, so "03" becomes index 2.
								int month = Integer.parseInt(times[1]) - 1;
								int day = Integer.parseInt(times[2]);
								calendar.set(Calendar.YEAR, year);
								calendar.set(Calendar.MONTH, month);
								calendar.set(Calendar.DAY_OF_MONTH, day);
								calendar.set(Calendar.MINUTE, 0);
								calendar.set(Calendar.HOUR_OF_DAY, 8);
								calendar.set(Calendar.SECOND, 0);
								calendar.set(Calendar.MILLISECOND, 0);
								// The receiver gets the bean, the type flag "3" and the trigger
								// time as a string.
								intent.putExtra("TongbuSuifangBean", tbcb);
								intent.putExtra("flagbean", "3");
								intent.putExtra("getTimeInMillis", calendar
										.getTimeInMillis() + "");
								int timestamp_int = Integer.parseInt(tbcb.timestamp
										.substring(6, 10));
								PendingIntent sender = PendingIntent
										.getBroadcast(
												NewSuifangNoticeActivity.this,
												timestamp_int, intent, 0);
								// RTC alarms do not wake a sleeping device; the broadcast arrives
								// once it is awake.
								manager.set(AlarmManager.RTC,
										calendar.getTimeInMillis(), sender);

								// Only the first entry with that timestamp is replaced.
								break;

							}
						}
					} else {
						// The first reminder ever saved creates the list.
						if (suifanglist == null) {
							suifanglist = new ArrayList<TongbuSuifangBean>();
						}
						TongbuSuifangBean tbcb = new TongbuSuifangBean();
						tbcb.patient_name = et_suifang_name.getText()
								.toString();
						tbcb.interview_time = tv_suifang_time.getText()
								.toString();
						if (tv_suifang_last_time.getText().toString() != null
								&& !tv_suifang_last_time.getText().toString()
										.equals("")) {
							tbcb.interview_last_time = tv_suifang_last_time
									.getText().toString();
						} else {
							tbcb.interview_last_time = tv_suifang_time
									.getText().toString();
						}
						tbcb.interview_type = et_suifang_type.getText()
								.toString();
						tbcb.reminder_switch = "1";
						Calendar cal = Calendar.getInstance();
						tbcb.timestamp = cal.getTimeInMillis() + "";
						tbcb.reminder_switch = "1";
						// New entries are appended at the end.
						suifanglist.add(tbcb);
						cacheManager.putObject(
								"SUIFANG_NOTICE_KEY",
								suifanglist);

						Calendar calendar = Calendar.getInstance(Locale
								.getDefault());
						calendar.setTimeInMillis(System.currentTimeMillis());
						String[] times = tbcb.interview_time.split("-");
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
						intent.putExtra("TongbuSuifangBean", tbcb);
						intent.putExtra("flagbean", "3");
						intent.putExtra("getTimeInMillis", calendar
								.getTimeInMillis() + "");
						int timestamp_int = Integer.parseInt(tbcb.timestamp
								.substring(6, 10));
						PendingIntent sender = PendingIntent.getBroadcast(
								NewSuifangNoticeActivity.this, timestamp_int,
								intent, 0);
						manager.set(AlarmManager.RTC, calendar
								.getTimeInMillis(), sender);
						Toast.makeText(getApplicationContext(), "设置成功", 1000)
								.show();
					}
					// The upload runs after either branch, so the server receives the whole cached
					// state, not only this entry.
					PostHealthy();
				} else
					toastShort("您有未填项");
			}
		});
		if (isUpdate) {
			et_suifang_name.setText(tsb.patient_name);
			tv_suifang_time.setText(tsb.interview_time);
			tv_suifang_last_time.setText(tsb.interview_last_time);
			et_suifang_type.setText(tsb.interview_type);
		}
	}

	@OnClick(R.id.tv_suifang_type)
	public void selectSuifangType(View v) {
		// Opens the type chooser when the type field is tapped.
		selectSuifangType();
	}

	private void selectSuifangType() {
		// A list dialog whose tapped row index picks the matching string from suifangtype.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择随访方式");
		ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this,
				R.layout.common_spinner_item_layout, suifangtype);
		builder.setAdapter(provinceAdapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						et_suifang_type.setText(suifangtype[which]);
					}
				});
		builder.create().show();
	}

	/**
	 * Collects the drug, check and follow-up reminder lists from the cache, copies each into an
	 * array on one UpdateBean, and posts it as JSON. The POST is asynchronous; the loading dialog
	 * is shown in onStart and dismissed in both outcomes.
	 */
	public void PostHealthy() {
		ArrayList<TongbuDragBean> list1 = (ArrayList<TongbuDragBean>) cacheManager
				.getObject("DRAG_NOTICE_KEY");
		ArrayList<TongbuCheckBean> list2 = (ArrayList<TongbuCheckBean>) cacheManager
				.getObject("CHECK_NOTICE_KEY");
		ArrayList<TongbuSuifangBean> list3 = (ArrayList<TongbuSuifangBean>) cacheManager
				.getObject("SUIFANG_NOTICE_KEY");

		UpdateBean updatebean = new UpdateBean();
		// A null cached list leaves its field null. Gson skips null fields by default, so that
		// category is missing from the JSON rather than sent as an empty array.
		if (list1 != null) {
			TongbuDragBean[] array1 = new TongbuDragBean[list1.size()];

			if (list1 != null && !list1.isEmpty()) {
				int i;
				for (i = 0; i < list1.size(); i++) {
					array1[i] = list1.get(i);
				}
			}
			updatebean.drugReminders = array1;
		}

		if (list2 != null) {
			TongbuCheckBean[] array2 = new TongbuCheckBean[list2.size()];

			if (list2 != null && !list2.isEmpty()) {
				int i;
				for (i = 0; i < list2.size(); i++) {
					array2[i] = list2.get(i);
				}
			}
			updatebean.reviewReminders = array2;

		}

		if (list3 != null) {
			TongbuSuifangBean[] array3 = new TongbuSuifangBean[list3.size()];

			if (list3 != null && !list3.isEmpty()) {
				int i;
				for (i = 0; i < list3.size(); i++) {
					array3[i] = list3.get(i);
				}
			}
			updatebean.interviewReminders = array3;
		}

		Gson g = new Gson();
		String jsonString = g.toJson(updatebean);
		LogUtils.d("jsonString" + jsonString);

		String url = "http://app.example:52106/public/index.php/api/user/upload-app-sync";
		RequestParams params = new RequestParams("UTF-8");
		// uid comes from the base activity. Sync type "1" carries the full reminder JSON.
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("sync_type", "1");
		params.addBodyParameter("sync_data", jsonString);

		// Shared request parameters are added by CommonUtil before sending.
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						dismissLoadingDialog();

						// On failure the local save and alarm still stand, and the user is taken
						// back the same way as on success.
						Intent toIntent = new Intent(
								NewSuifangNoticeActivity.this,
								MyHealthyNoticeActivity.class);
						// CLEAR_TOP finishes any activities above an existing
						// MyHealthyNoticeActivity instead of stacking a new copy.
						toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(toIntent);
					}

					@Override
					public void onStart() {
						showLoadingDialog("正在同步...");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissLoadingDialog();

						Intent toIntent = new Intent(
								NewSuifangNoticeActivity.this,
								MyHealthyNoticeActivity.class);
						toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(toIntent);

					}

				});

	}

	@OnClick(R.id.rl_suifang_time)
	public void takeTime(View v) {
		// The picker opens on today's date.
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// A new reminder accepts any date without checking.
				if (tsb == null) {
					// Month and day are zero-padded, for example year 2024, monthOfYear 2, day 5
					// gives "2024-03-05". Save relies on this format by splitting on "-".
					if ((monthOfYear + 1) < 10 && dayOfMonth < 10)
						tv_suifang_time.setText(year + "-0"
								+ (monthOfYear + 1) + "-0" + dayOfMonth);
					else if ((monthOfYear + 1) < 10 && dayOfMonth >= 10)
						tv_suifang_time.setText(year + "-0"
								+ (monthOfYear + 1) + "-" + dayOfMonth);
					else if ((monthOfYear + 1) >= 10 && dayOfMonth < 10)
						tv_suifang_time.setText(year + "-" + (monthOfYear + 1)
								+ "-0" + dayOfMonth);
					else
						tv_suifang_time.setText(year + "-"
								+ (monthOfYear + 1) + "-" + dayOfMonth);
				} else {
					// An edited entry without a last date is not checked either.
					if (tsb.interview_last_time == null) {
						if ((monthOfYear + 1) < 10 && dayOfMonth < 10)
							tv_suifang_time.setText(year + "-0"
									+ (monthOfYear + 1) + "-0" + dayOfMonth);
						else if ((monthOfYear + 1) < 10 && dayOfMonth >= 10)
							tv_suifang_time.setText(year + "-0"
									+ (monthOfYear + 1) + "-" + dayOfMonth);
						else if ((monthOfYear + 1) >= 10 && dayOfMonth < 10)
							tv_suifang_time.setText(year + "-"
									+ (monthOfYear + 1) + "-0" + dayOfMonth);
						else
							tv_suifang_time.setText(year + "-"
									+ (monthOfYear + 1) + "-" + dayOfMonth);
					} else {

						// The chosen date must lie after the last follow-up date
						String[] sss = tsb.interview_last_time.split("-");
						int i = monthOfYear;

						Calendar cal1 = Calendar
								.getInstance(Locale.getDefault());
						// Both dates are set to 00:00 so the comparison is by day.
						cal1.set(year, i, dayOfMonth, 0, 0);
						long time_bir = cal1.getTimeInMillis();

						Calendar cal2 = Calendar
								.getInstance(Locale.getDefault());
						cal2.set(Integer.parseInt(sss[0]), Integer
								.parseInt(sss[1]) - 1, Integer.parseInt(sss[2]), 0,
								0);

						long time_now = (cal2).getTimeInMillis();

						// An equal date is rejected. With a last date of "2024-03-05", picking 5
						// March shows a toast and leaves the field unchanged, while 6 March is
						// accepted.
						if (time_now >= time_bir) {
							toastLong("请选择正确时间");
						} else {
							if ((monthOfYear + 1) < 10 && dayOfMonth < 10)
								tv_suifang_time.setText(year + "-0"
										+ (monthOfYear + 1) + "-0" + dayOfMonth);
							else if ((monthOfYear + 1) < 10 && dayOfMonth >= 10)
								tv_suifang_time.setText(year + "-0"
										+ (monthOfYear + 1) + "-" + dayOfMonth);
							else if ((monthOfYear + 1) >= 10 && dayOfMonth < 10)
								tv_suifang_time.setText(year + "-"
										+ (monthOfYear + 1) + "-0" + dayOfMonth);
							else
								tv_suifang_time.setText(year + "-"
										+ (monthOfYear + 1) + "-" + dayOfMonth);

						}
					}
				}
			}
		};

		// The dialog is kept in dpd and shown; the listener above fills the time field once a date
		// is set.
		dpd = new DatePickerDialog(this, dateListener, calendar
				.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
				.get(Calendar.DATE));

		dpd.show();
	}

}
