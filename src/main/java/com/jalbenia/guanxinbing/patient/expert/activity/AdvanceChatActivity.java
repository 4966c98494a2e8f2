/*
 * Lets a patient book a call with an expert: it fetches the expert's schedule, shows one ViewPager
 * page per bookable day with a grid of time slots, and submits name, phone, symptom and the chosen
 * slot. onCreate starts the schedule request, and its callback groups slots by date, sorts days
 * and times, builds the pages into the shared views list, then sizes and attaches the pager. The
 * selected slot is held in preChoose, which every page shares, and its tag supplies the sch_id
 * sent by postAdvanceMessage. The submit action only calls that method once all text fields and a
 * slot are set, and a successful booking returns RESULT_OK to the caller.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.common.util.DateUtils;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.SchBeen;
import com.jalbenia.guanxinbing.patient.util.SystemUtils;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceChatActivity extends BaseActivity {
	/**
	 * Created in code rather than from the layout; it only appears on screen once
	 * calculateAndSetViewpagerHeight adds it.
	 */
	private ViewPager viewPager;
	private PagerAdapter adapter;
	private TextView preChoose;
	private static final int GRIDVIEW_COLUMN = 4;
	private static final int HEADER_HEIGHT = 50;
	/**
	 * Index of the current page, kept in step by onPageSelected and used by onPreview and onNext
	 * to move one page.
	 */
	private int position;
	@ViewInject(R.id.ed_ad_patient_name)
	private EditText patientNameEd;
	@ViewInject(R.id.ed_ad_patient_phone)
	private EditText patientPhoneEd;
	@ViewInject(R.id.ed_ad_patient_symptom)
	private EditText patientSymptomEd;
	private String patientName;
	private String patientPhone;
	private String patientSymptom;
	private String expertid;
	/**
	 * Number of bookable days; it must be set before getTableView runs, since that method uses
	 * days - 1 to spot the last page.
	 */
	private int days;
	private List<SchBeen>  schBeens;
	/**
	 * One page per bookable day, in date order; the pager adapter reads this list directly, so it
	 * must be filled before notifyDataSetChanged.
	 */
	private List<LinearLayout> views;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advance_chat);
		ViewUtils.inject(this);
		initdata();
		schBeens = new ArrayList<SchBeen>();
		viewPager = new ViewPager(getApplicationContext());
		views = new ArrayList<LinearLayout>();
        getSchList();
		if (views.size() == 1) {
			views.get(0).findViewById(R.id.img_next).setVisibility(View.INVISIBLE);
		}
		
		// Hands out the prebuilt LinearLayouts from views, adding and removing them in the
		// container by position; each page view serves as its own key object.
		adapter = new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getCount() {
				return views.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
		};
		
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				AdvanceChatActivity.this.position = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		initTitleBackView();
	}
	
	/**
	 * Moves one page back from position; onNext does the same forward.
	 */
	public void onPreview(View v) {
		viewPager.setCurrentItem(position - 1);
	}
	
	public void onNext(View v) {
		viewPager.setCurrentItem(position + 1);
	}
	
	private void initdata() {
		initTitleBackView();
		setTitle("预约电话");
		expertid = getIntent().getStringExtra("expertid");
		// Checks name, phone and symptom in that order, then requires a slot whose tag is set, and
		// posts only when an expert id was passed in.
		initRightWordView("提交", new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				patientName = patientNameEd.getText() + "";
				patientPhone = patientPhoneEd.getText() + "";
				patientSymptom = patientSymptomEd.getText() + "";
				if (TextUtils.isEmpty(patientName)) {
					toastShort("姓名不能为空");
				} else if (TextUtils.isEmpty(patientPhone)) {
					toastShort("电话不能为空");
				} else if (TextUtils.isEmpty(patientSymptom)) {
					toastShort("症状不能为空");
				} else if (preChoose == null || preChoose.getTag() == null) {
					toastShort("请选择预约通话时间");
				} else {
					if (!TextUtils.isEmpty(expertid)) {
						postAdvanceMessage(expertid);
					}
				}
			}
		});
	}
	
	/**
	 * 提交预约信息
	 * @param uid 医生的id
	 */
	private void postAdvanceMessage(String uid) {
		String url = "http://app.host.example:52106/public/index.php/api/chat/send-msg";
		// Builds its own HttpUtils with a 20000 ms timeout and UTF-8 body encoding; the sender is
		// the logged-in uid field and the receiver is the expert id passed in.
		HttpUtils http = new HttpUtils(20000);
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("uid_from", this.uid);
		params.addBodyParameter("uid_to", uid);
		params.addBodyParameter("chat_type", "1");
		params.addBodyParameter("msg_type", "4");
		params.addBodyParameter("patient_name", patientName);
		params.addBodyParameter("patient_mobile", patientPhone);
		params.addBodyParameter("symptom", patientSymptom);
		// The tag was set to the slot's id when the patient tapped it in the grid.
		params.addBodyParameter("sch_id", (String) preChoose.getTag());
		LogUtils.e("预约通话的医生的id===" + uid);
		url += "?";
		CommonUtil.getAgency().addCommonBodyParameter(this, params);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingLayout();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingLayout();
				toastShort("发送失败，请重新发送");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Any code other than "0", and a body that is not JSON, give the same retry toast
				// as a network failure; only code "0" closes the screen with RESULT_OK.
				if (checkLoginStatus(AdvanceChatActivity.this, arg0.result)){
					dismissLoadingLayout();
					LogUtils.e("arg0.result" + arg0.result);
					if (arg0 != null) {
						try {
							JSONObject json = new JSONObject(arg0.result);
							if (json.getString("code").equals("0")){
								toastShort("预约成功");
								setResult(RESULT_OK);
								finish();
							} else {
								toastShort("发送失败，请重新发送");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							toastShort("发送失败，请重新发送");
						}
					}
				}
			}
		});
	}
	
	/**
	 * 获取并处理医生的排班数据
	 */
	private void getSchList() {
		String url = "http://app.host.example:52106/public/index.php/api/private/schedule-list?doc_id={0}";
		try {
			// Fills the {0} placeholder with the URL-encoded expert id, or an empty string when
			// none was given, before the agency helper rewrites the URL.
			url = MessageFormat.format(url, expertid == null ? "" : URLEncoder.encode(expertid, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		HttpUtils http = new HttpUtils(20000);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				toastShort("获取排班信息失败，请稍后重试");
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (checkLoginStatus(AdvanceChatActivity.this, arg0.result)){
					// A null parse result becomes an empty list, and an empty list returns early,
					// so the pager is never attached.
					schBeens = getSchList(arg0.result) == null ? new ArrayList<SchBeen>() : getSchList(arg0.result);
					if (schBeens.size()==0){
						return;
					}
					Map<String, List<SchBeen>> maps = new HashMap<String, List<SchBeen>>();
					for (SchBeen sch : schBeens){
						// Slots with flag "1" are left out; the rest are bucketed by their date
						// string, so each key becomes one page.
						if (!"1".equals(sch.flag)){
							String date = sch.date;
							if (maps.containsKey(date)){
								maps.get(date).add(sch);
							}else{
								List<SchBeen> schs = new ArrayList<SchBeen>();
								schs.add(sch);
								maps.put(date, schs);
							}
						}
					}
					int page = 0;
					List<String> sortKeys = sortSetByDate(maps.keySet());
					// Set before the loop because getTableView compares each page index with days
					// - 1.
					days = sortKeys.size();  //病人可预约的天数
					if (days>0){
						int[] pages = new int[sortKeys.size()]; // 每天可预约的个数：一维数组
						for (int i = 0; i < sortKeys.size();i++){//sortkeys:可预约的天数（集合）
							pages[i] = maps.get(sortKeys.get(i)).size();
							List<SchBeen> schs = maps.get(sortKeys.get(i));
							Collections.sort(schs,new TimeComparator());
							views.add(getTableView(page, sortKeys.get(i), schs));
							page++;
						}
						// With a single day, getTableView takes the index 0 branch and shows the
						// next arrow, so it is hidden here.
						if (views.size() == 1) {
							views.get(0).findViewById(R.id.img_next).setVisibility(View.INVISIBLE);
						}
						// Sizing uses the day with the most slots so the tallest grid fits; for
						// example, counts {3, 6, 6} give max {1, 6}.
						int[] max = getMax(pages);
						calculateAndSetViewpagerHeight(views.get(max[0]), max[1]);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * 按日期排序
	 * @param set
	 * @return
	 */
	private List<String> sortSetByDate(Set<String> set) {
		// Copies the keys into a list and sorts them with DateComparator, earliest first.
		List<String> result = new ArrayList<String>();
		result.addAll(set);
		Collections.sort(result, new DateComparator());
		return result;
	}
	
	/**
	 * 日期比较器
	 */
	private class DateComparator implements Comparator<String> {
		
		@Override
		public int compare(String lhs, String rhs) {
			// Compares year, then month, then day as integers taken from the "-"-separated parts,
			// so month 9 sorts before month 10 whether or not it is zero-padded; equal dates give
			// 1, never 0.
			int year1 = Integer.valueOf(lhs.split("-")[0].trim());
			int year2 = Integer.valueOf(rhs.split("-")[0].trim());
			int month1 = Integer.valueOf(lhs.split("-")[1].trim());
			int month2 = Integer.valueOf(rhs.split("-")[1].trim());
			int day1 = Integer.valueOf(lhs.split("-")[2].trim());
			int day2 = Integer.valueOf(rhs.split("-")[2].trim());
			if (year1 >= year2) {
				if (year1 == year2) {
					if (month1 >= month2) {
						if (month1 == month2) {
							if (day1 >= day2) {
                                return 1;
                            } else {
                                return -1;
                            }
						} else {
                            return 1;
                        }
					} else {
                        return -1;
                    }
				} else {
                    return 1;
                }
			} else {
                return -1;
            }
		}
	}
	
	/**
	 * 获取数组元素最大值及其下标
	 *
	 * @param arr
	 * @return
	 */
	private int[] getMax(int[] arr) {
		// Returns {index, value} of the largest element. Only a strictly larger value replaces the
		// current one, so the first maximum wins, and because result starts at 0 an empty or
		// all-zero array yields {0, 0}.
		int[] result = new int[2];
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] > result[1]) {
				result[1] = arr[i];
				result[0] = i;
			}
		}
		return result;
	}
	
	/**
	 * 计算viewpager的高度
	 *
	 * @param observeView
	 * @param max
	 */
	private void calculateAndSetViewpagerHeight(View observeView, int max) {
		// The height is one 50dp row per four slots, rounded up, plus a 50dp header, and four or
		// fewer slots still get one row. For example, 6 slots give 6/4 = 1 with a remainder, so 2
		// rows of 50dp plus the header, 150dp in all.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		observeView.measure(w, h);
		int height;
		if (max <= GRIDVIEW_COLUMN) {
			height = SystemUtils.dip2px(getApplicationContext(), HEADER_HEIGHT);
		} else {
			if (max % GRIDVIEW_COLUMN == 0) {
				height = max / GRIDVIEW_COLUMN * SystemUtils.dip2px(getApplicationContext(), HEADER_HEIGHT);
			} else {
				height = (max / GRIDVIEW_COLUMN + 1) * SystemUtils.dip2px(getApplicationContext(), HEADER_HEIGHT);
			}
			
		}
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.height = height + SystemUtils.dip2px(getApplicationContext(), HEADER_HEIGHT);
		viewPager.setLayoutParams(params);
		LinearLayout v = (LinearLayout) findViewById(R.id.layout_viewpager);
		// The pager is attached to layout_viewpager only here, after its height has been set.
		v.addView(viewPager);
	}
	
	/**
	 * 获取时间
	 *
	 * @param milltime
	 * @return
	 */
	private String getCurrentDate(long milltime) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date.setTime(milltime);
		return sdf.format(date);
	}
	
	/**
	 * 处理数据
	 *
	 * @param result
	 */
	private List<SchBeen> getSchList(String result) {
		// Returns null when the code is "-1" or when the body or its data array fails to parse;
		// otherwise Gson turns the "data" array into a list of SchBeen.
		List<SchBeen> schs = null;
		JSONObject jsons = null;
		String data = null;
		try {
			jsons = new JSONObject(result);
			if (jsons.getString("code").equals("-1")){
				return schs;
			}
			data = jsons.getJSONArray("data").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsons != null && data != null) {
			schs = new ArrayList<SchBeen>();
			Gson gson = new Gson();
			SchBeen[] temp = gson.fromJson(data,
					SchBeen[].class);
			for (int i = 0; i < temp.length; i++) {
				schs.add(temp[i]);
			}
		}
		return schs;
	}
	
	/**
	 * 时间比较器
	 */
	private class TimeComparator implements Comparator<SchBeen> {
		@Override
		public int compare(SchBeen lhs, SchBeen rhs) {
			// Compares "H:mm" times by hour, then minute, as integers, so "9:30" sorts before
			// "10:00"; equal times give 1.
			String[] leftTime = lhs.time.split(":");
			String[] rightTime = rhs.time.split(":");
			if (Integer.valueOf(leftTime[0]) >= Integer.valueOf(rightTime[0])) {
				if (Integer.valueOf(leftTime[0]) == Integer.valueOf(rightTime[0])) {
					if (Integer.valueOf(leftTime[1]) >= Integer.valueOf(rightTime[1])) {
						return 1;
					} else {
						return -1;
					}
				} else {
					return 1;
				}
				
			} else {
				return -1;
			}
		}
	}
	
	/**
	 * 获取某一天可预约时间段的视图
	 *
	 * @param index
	 * @return
	 */
	private LinearLayout getTableView(int index, String arg1, List<SchBeen> result) {
		// Inflates one day page. The first page hides the back arrow, the page at days - 1 hides
		// the next arrow, and all others show both. The header shows the formatted date with its
		// weekday, and the grid lists that day's sorted slots.
		LinearLayout view = (LinearLayout) View.inflate(this, R.layout.gird_advance, null);
		if (index == 0) {
			view.findViewById(R.id.img_preview).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.img_next).setVisibility(View.VISIBLE);
		} else if (index == (days - 1)) {
			view.findViewById(R.id.img_preview).setVisibility(View.VISIBLE);
			view.findViewById(R.id.img_next).setVisibility(View.INVISIBLE);
		} else {
			view.findViewById(R.id.img_preview).setVisibility(View.VISIBLE);
			view.findViewById(R.id.img_next).setVisibility(View.VISIBLE);
		}
		TextView text_time = (TextView) view.findViewById(R.id.text_time);
		Calendar calendar = DateUtils.parseCalendar(arg1, "yyyy-MM-dd");
		text_time.setText(DateUtils.formatCalendar(calendar, "yyyy年MM月dd日") + " " + DateUtils.getDayOfWeek(this,calendar));
		GridView tab = (GridView) view.findViewById(R.id.gridView);
		GridViewAdapter listAdapter = new GridViewAdapter(this,
				R.layout.item_gird_advance, result);
		tab.setAdapter(listAdapter);
		// A transparent selector removes the default press highlight, so only the click listener's
		// colours mark the chosen slot.
		tab.setSelector(new ColorDrawable(0));
		return view;
	}
	
	/**
	 * viewHolder
	 */
	class ViewHolder {
		TextView text;
	}
	
	/**
	 * Backs each day's grid; rows reuse convertView, with a ViewHolder kept in its tag.
	 */
	private class GridViewAdapter extends ArrayAdapter<SchBeen> {
		private int resource;
		
		public GridViewAdapter(Context context, int textViewResourceId,
		                       List<SchBeen> objects) {
			super(context, textViewResourceId,0, objects);
			resource = textViewResourceId;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (null == convertView) {
				convertView = View.inflate(getContext(), resource, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SchBeen sch = getItem(position);
			holder.text.setText(sch.time);
			// The slot id is kept in the TextView's tag so that, once the slot is selected, it
			// reaches postAdvanceMessage as sch_id.
			holder.text.setTag(sch.id);
			final ViewHolder finalHolder = holder;
			holder.text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the slot that is already selected does nothing. Otherwise the
					// previous slot, which may be on another page, goes back to black with no
					// background, and the tapped one turns white on bg_text.
					if (preChoose != null){
						if (preChoose == v){
							return;
						}
						preChoose.setTextColor(Color.BLACK);
						preChoose.setBackgroundResource(0);
					}
					preChoose = (TextView) v;
					preChoose.setTag(sch.id);
					finalHolder.text.setTextColor(Color.WHITE);
					finalHolder.text.setBackgroundResource(R.drawable.bg_text);
				}
			});
			return convertView;
		}
	}
}
