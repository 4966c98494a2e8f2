package com.jalbenia.guanxinbing.patient.expert.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.StringUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.expert.bean.ChatObject;
import com.jalbenia.guanxinbing.patient.view.BadgeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Chat list of the patient's personal doctors. It shows the avatar, names, time and text of the
 * last message, the unread badge and the service state.
 */
public class PersonalDoctorAdapter extends ArrayAdapter<ChatObject> {
	private int resource;
	private BitmapUtils bitmapUtils;
	private Context context;

	public PersonalDoctorAdapter(Context context, int resource,
			List<ChatObject> objects) {
		super(context, resource, objects);
		this.resource = resource;
		bitmapUtils = new BitmapUtils(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Field lookups happen only on inflation. The holder is stored as the view tag and read
		// back when the view is reused.
		if (convertView == null) {
			convertView = View.inflate(getContext(), resource, null);
			holder = new ViewHolder();
			holder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.img_avatar);
			holder.textUserName = (TextView) convertView
					.findViewById(R.id.text_user_name);
			holder.textDoctorTitle = (TextView) convertView
					.findViewById(R.id.text_doctor_title);
			holder.textChatTime = (TextView) convertView
					.findViewById(R.id.text_chat_time);
			holder.textHospitalName = (TextView) convertView
					.findViewById(R.id.text_hospital_name);
			holder.textDepName = (TextView) convertView
					.findViewById(R.id.text_depart_name);
			holder.textLastMsg = (TextView) convertView
					.findViewById(R.id.text_last_msg);
			holder.unreadMessageCountBadge = (BadgeView) convertView
					.findViewById(R.id.unreadMessageCountBadge);
			holder.text_server = (TextView) convertView
					.findViewById(R.id.text_server);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ChatObject chatObject = getItem(position);
		holder.unreadMessageCountBadge.setBadgeText(String
				.valueOf(chatObject.unread_num));
		// pair_user_info, info and last_chat_info must be non-null. So must add_time, msg_type and
		// server_flag, since they are trimmed or compared without checks.
		String path = chatObject.pair_user_info.avatar;
		// A missing or blank avatar falls back to the usersign drawable. Otherwise the path goes
		// through transImgUrl with 50 by 50.
		if (path == null || path.trim().length() == 0 || path.trim().equals("")) {
			holder.imgAvatar.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.usersign));
		} else {
			bitmapUtils.display(holder.imgAvatar,
					StringUtil.transImgUrl(path, 50, 50));
		}
		holder.textUserName.setText(chatObject.pair_user_info.true_name);
		if (!chatObject.last_chat_info.add_time.trim().equals("")) {
			// add_time is in seconds, and times 1000 gives milliseconds: "1500000000" becomes
			// 1500000000000. Text that is not a number throws NumberFormatException.
			holder.textChatTime.setText(getCurrentTime(Long.valueOf(
					chatObject.last_chat_info.add_time).longValue() * 1000));
		}
		holder.textHospitalName.setText(chatObject.info.hosName);
		holder.textDepName.setText(chatObject.info.department);
		holder.textDoctorTitle.setText(chatObject.info.jobTitle);
		if (!chatObject.last_chat_info.msg_type.trim().equals("")) {

			// msg_type must parse as an integer. 1 shows the text and 2 to 4 show placeholders.
			// Any other value keeps the text from the reused row.
			switch (Integer.valueOf(chatObject.last_chat_info.msg_type)) {
			case 1:
				holder.textLastMsg.setText(chatObject.last_chat_info.msg_text);
				break;
			case 2:
				holder.textLastMsg.setText("[图片]");
				break;
			case 3:
				holder.textLastMsg.setText("[语音消息]");
				break;
			case 4:
				holder.textLastMsg.setText("[预约通话]");
				break;
			default:
				break;
			}
		}

		LogUtils.d("服务状态：" + chatObject.server_flag);
		// "0" shows 已结束. "1" shows the order state in red, or 服务中 in gray when no state is given.
		// Other values leave the view unchanged.
		if (chatObject.server_flag.equals("0")) {
			holder.text_server.setText("已结束");
		} else if (chatObject.server_flag.equals("1")) {
			if (chatObject.order_state_name != null
					&& !chatObject.order_state_name.equals("")) {
				holder.text_server.setText(chatObject.order_state_name);
				holder.text_server.setTextColor(context.getResources().getColor(
						R.color.red));
			} else {
				holder.text_server.setText("服务中");
				holder.text_server.setTextColor(context.getResources().getColor(
						R.color.low_gray));
			}
		}
		return convertView;
	}

	static class ViewHolder {

		ImageView imgAvatar;
		TextView textUserName;
		TextView textDoctorTitle;
		TextView textChatTime;
		TextView textHospitalName;
		TextView textDepName;
		TextView textLastMsg;
		TextView text_server;

		BadgeView unreadMessageCountBadge;
	}

	/**
	 * Formats a millisecond time against local midnight today. From midnight on, including future
	 * times, it gives HH:mm. The 24 hours before midnight give 昨天, and anything older gives
	 * yyyy-MM-dd.
	 */
	public static String getCurrentTime(long milltime) {
		String time = "";
		Date date = new Date();

		// 1000*60*60*24 = 86,400,000 ms, which fits in an int with no overflow.
		long day = 1000 * 60 * 60 * 24;

		long nowTime = System.currentTimeMillis();

		Calendar c = Calendar.getInstance();
		String today = getDate(nowTime);
		String currentTime[] = today.split("-");
		// Midnight is rebuilt from today's yyyy-MM-dd parts. Calendar months start at zero, hence
		// the minus one.
		c.set(Integer.valueOf(currentTime[0]),
				Integer.valueOf(currentTime[1]) - 1,
				Integer.valueOf(currentTime[2]), 0, 0, 0);
		long todayInMills = c.getTimeInMillis();

		if (milltime >= todayInMills) {
			// 今日
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			date.setTime(milltime);
			time = sdf.format(date);
		} else if (milltime < todayInMills && milltime > todayInMills - day) {
			// 昨天
			time = "昨天";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date.setTime(milltime);
			time = sdf.format(date);
		}
		return time;
	}

	/**
	 * Formats in the default time zone with a four-digit year and two-digit month and day.
	 */
	public static String getDate(long milltime) {

		Date date = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		date.setTime(milltime);
		return sdf.format(date);
	}
}
