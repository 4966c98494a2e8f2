/*
 * Fills a bill detail screen from the BillBean passed in the "billBean" extra. merchantType "40"
 * is treated as an incoming amount: it gets a "+" prefix, no order number row and a fixed success
 * label. Every other type is an outgoing payment: it gets a "-" prefix, a doctor name and avatar,
 * the order number, a state label and an icon. showOrderStateIcon chooses that icon from the pair
 * of merchantType and orderState.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.DateUtils;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.member.bean.BillBean;
import com.jalbenia.guanxinbing.patient.util.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的账单详情类
 */
@ContentView(R.layout.activity_my_bill_detail)
public class MyBillDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_bill_name)
	private TextView tvBillName;

	@ViewInject(R.id.iv_doctor_avatar)
	private ImageView ivDoctorAvatar;

	@ViewInject(R.id.iv_doctor_avatar_mask)
	private ImageView ivDoctorAvatarMask;

	@ViewInject(R.id.tv_doctor_name)
	private TextView tvDoctorName;

	@ViewInject(R.id.tv_pay_date)
	private TextView tvPayDate;

	@ViewInject(R.id.tv_pay_channel)
	private TextView tvPayChannel;

	@ViewInject(R.id.rl_order_num)
	private RelativeLayout rlOrderNum;

	@ViewInject(R.id.tv_order_num)
	private TextView tvOrderNum;

	@ViewInject(R.id.tv_pay_amount)
	private TextView tvPayAmount;

	@ViewInject(R.id.tv_order_state)
	private TextView tvOrderState;

	@ViewInject(R.id.iv_order_state)
	private ImageView ivOrderState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle(R.string.bill_detail);
		initTitleBackView();
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		BillBean billBean = (BillBean) getIntent().getSerializableExtra(
				"billBean");
		// With no extra, every view keeps its layout default.
		if (billBean != null) {
			if ("40".equals(billBean.getMerchantType())) {
				rlOrderNum.setVisibility(View.GONE);
				tvPayAmount.setText("+" + billBean.getPayAmount());
				tvOrderState.setText("交易成功");
			} else {
				ivDoctorAvatarMask.setVisibility(View.VISIBLE);
				ivDoctorAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Type "10" takes the doctor from getConsultDoctorInfo(); every other outgoing
				// type uses getDoctorInfo().
				if ("10".equals(billBean.getMerchantType())) {
					tvDoctorName
							.setText(billBean.getConsultDoctorInfo().true_name);
					showDoctorAvatar(billBean.getConsultDoctorInfo().avatar);
				} else {
					tvDoctorName.setText(billBean.getDoctorInfo().true_name);
					showDoctorAvatar(billBean.getDoctorInfo().avatar);
				}
				tvPayAmount.setText("-" + billBean.getPayAmount());
				tvOrderNum.setText(billBean.getOrderNum());
				tvOrderState.setText(billBean.getOrderStateName());
				showOrderStateIcon(billBean);
			}
			tvBillName.setText(billBean.getMerchantName());
			tvPayChannel
					.setText(CommonUtils.getPayChannelName(billBean
							.getPayChannel()));
			// payDate must be a numeric string; Long.parseLong throws NumberFormatException
			// otherwise, and the date is shown as yyyy-MM-dd.
			tvPayDate.setText(DateUtils.formatPhpTime("yyyy-MM-dd",
					Long.parseLong(billBean.getPayDate())));
		}
	}

	/**
	 * 显示医生头像
	 */
	private void showDoctorAvatar(String avatar) {
		// A null or empty avatar shows the bundled default image; otherwise the inherited
		// bitmapUtils loads the URL.
		if ((avatar == null) || avatar.equals("")) {
			ivDoctorAvatar.setImageResource(R.drawable.icon_default_avatar);
		} else {
			bitmapUtils.display(ivDoctorAvatar, avatar);
		}
	}

	/**
	 * 显示状态图标
	 * 
	 * @param billBean
	 */
	private void showOrderStateIcon(BillBean billBean) {
		// Three separate if-chains run in turn. Within a chain the first match wins, and any later
		// chain that matches replaces the icon. If none match, the layout's image stays. Example:
		// merchant "10" with state "90" gets state_01 here and matches nothing below.
		if (("10".equals(billBean.getMerchantType()) && "90".equals(billBean
				.getOrderState()))
				|| ("20".equals(billBean.getMerchantType()) && "80"
						.equals(billBean.getOrderState()))
				|| ("30".equals(billBean.getMerchantType()) && "70"
						.equals(billBean.getOrderState()))) {
			ivOrderState.setImageResource(R.drawable.member_order_state_01);
		} else if ("11".equals(billBean.getOrderState())
				|| "20".equals(billBean.getOrderState())
				|| "30".equals(billBean.getOrderState())) {
			ivOrderState.setImageResource(R.drawable.member_order_state_09);
		}

		// The second chain pairs type "10" with states 50, 60 or 80, type "20" with 50 or 70, and
		// type "30" with 60. All of these give state_08.
		if (("10".equals(billBean.getMerchantType()) && ("50".equals(billBean
				.getOrderState()) || "60".equals(billBean.getOrderState()) || "80"
				.equals(billBean.getOrderState())))
				|| ("20".equals(billBean.getMerchantType()) && ("50"
						.equals(billBean.getOrderState()) || "70".equals(billBean
						.getOrderState())))
				|| ("30".equals(billBean.getMerchantType()) && "60"
						.equals(billBean.getOrderState()))) {
			ivOrderState.setImageResource(R.drawable.member_order_state_08);
		} else if ("21".equals(billBean.getOrderState())
				|| "31".equals(billBean.getOrderState())
				|| "41".equals(billBean.getOrderState())) {
			ivOrderState.setImageResource(R.drawable.member_order_state_12);
		}

		// The third chain is checked in order, so merchant "30" with state "50" gets state_11
		// before the later type "30" with state "40" test is reached.
		if ((("10".equals(billBean.getMerchantType()) && "70".equals(billBean
				.getOrderState()))
				|| ("20".equals(billBean.getMerchantType()) && "60"
						.equals(billBean.getOrderState())) || ("30".equals(billBean
				.getMerchantType()) && "50".equals(billBean.getOrderState())))) {
			ivOrderState.setImageResource(R.drawable.member_order_state_11);
		} else if (("10".equals(billBean.getMerchantType()) || "20"
				.equals(billBean.getMerchantType()))
				&& "40".equals(billBean.getOrderState())) {
			ivOrderState.setImageResource(R.drawable.member_order_state_07);
		} else if ("91".equals(billBean.getOrderState())
				|| "0".equals(billBean.getOrderState())) {
			ivOrderState.setImageResource(R.drawable.member_order_state_10);
		} else if ("30".equals(billBean.getMerchantType())
				&& "40".equals(billBean.getOrderState())) {
			ivOrderState.setImageResource(R.drawable.member_order_state_06);
		} else if ("10".equals(billBean.getOrderState())) {
			ivOrderState.setImageResource(R.drawable.member_order_state_05);
		} else if ("1".equals(billBean.getOrderState())
				|| "3".equals(billBean.getOrderState())) {
			ivOrderState.setImageResource(R.drawable.member_order_state_02);
		} else if ("2".equals(billBean.getOrderState())) {
			ivOrderState.setImageResource(R.drawable.member_order_state_03);
		} else if ("4".equals(billBean.getOrderState())) {
			ivOrderState.setImageResource(R.drawable.member_order_state_04);
		}
	}

}
