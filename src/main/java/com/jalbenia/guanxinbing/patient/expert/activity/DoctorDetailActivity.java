/*
 * Shows one doctor's profile, price and patient reviews, and starts the purchase or appointment
 * flow for one of three service types. onCreate reads the doctor and the flow context from the
 * launching Intent and fills the header and price area from them. It then sends two HTTP requests:
 * one for the full detail record, which adds purchase counts and score comparisons, and one for a
 * paged review list that grows when the user pulls up. Clicks that need a login open the login
 * screen with a request code, and onActivityResult repeats the same action once login returns
 * RESULT_OK. A "Finish" broadcast closes the screen.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbenia.android.common.views.pulltorefresh.ILoadingLayout;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshBase;
import com.jalbenia.android.common.views.pulltorefresh.PullToRefreshScrollView;
import com.jalbenia.guanxinbing.common.util.CommonUtil;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.consult.activity.SubmitOrderAcitivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorDetailResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.EvaluationBean;
import com.jalbenia.guanxinbing.patient.expert.bean.EvaluationResponse;
import com.jalbenia.guanxinbing.patient.expert.bean.HospitalBean;
import com.jalbenia.guanxinbing.patient.expert.bean.OrderResponse;
import com.jalbenia.guanxinbing.patient.expert.uils.ExpertCommonUtils;
import com.jalbenia.guanxinbing.patient.member.activity.LoginActivity;
import com.jalbenia.guanxinbing.patient.member.activity.ServiceProActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.text.DecimalFormat;

import org.apache.http.util.EntityUtils;

/**
 * 医生信息页面
 * 
 */
public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * ViewUtils.inject in onCreate binds every ViewInject field, so these views stay null until
	 * that call has run after setContentView.
	 */
	@ViewInject(R.id.scrollView)
	private PullToRefreshScrollView scrollView;
	@ViewInject(R.id.ivCardPic)
	private ImageView ivCardPic;
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvJobTitle)
	private TextView tvJobTitle;
	@ViewInject(R.id.tvGoodAt)
	private TextView tvGoodAt;
	@ViewInject(R.id.tvBuyNum)
	private TextView tvBuyNum;
	@ViewInject(R.id.tvBackground)
	private TextView tvBackground;
	@ViewInject(R.id.tvNoEvaluation)
	private TextView tvNoEvaluation;
	@ViewInject(R.id.tvServiceAttitude)
	private TextView tvServiceAttitude;
	@ViewInject(R.id.ivServiceAttitude)
	private ImageView ivServiceAttitude;
	@ViewInject(R.id.tvServiceAttitudeDetail)
	private TextView tvServiceAttitudeDetail;
	@ViewInject(R.id.tvSkillLevel)
	private TextView tvSkillLevel;
	@ViewInject(R.id.ivSkillLevel)
	private ImageView ivSkillLevel;
	@ViewInject(R.id.tvSkillLevelDetail)
	private TextView tvSkillLevelDetail;
	@ViewInject(R.id.llEvaluationList)
	private LinearLayout llEvaluationList;
	@ViewInject(R.id.ivPriceInfoLine)
	private ImageView ivPriceInfoLine;
	@ViewInject(R.id.ivDoctorInfoLine)
	private ImageView ivDoctorInfoLine;
	@ViewInject(R.id.llPriceInfo)
	private LinearLayout llPriceInfo;
	@ViewInject(R.id.tvType)
	private TextView tvType;
	@ViewInject(R.id.tvTypePrice)
	private TextView tvTypePrice;
	@ViewInject(R.id.rlSchedule)
	private RelativeLayout rlSchedule;
	@ViewInject(R.id.btnCommentAsk)
	private Button btnCommentAsk;
	@ViewInject(R.id.btnBuy)
	private Button btnBuy;
	@ViewInject(R.id.llBuyLabel)
	private LinearLayout llBuyLabel;
	@ViewInject(R.id.llTerms)
	private LinearLayout llTerms;
	@ViewInject(R.id.llMarginBottom)
	private LinearLayout llMarginBottom;
	@ViewInject(R.id.tvPrice)
	private TextView tvPrice;
	@ViewInject(R.id.tvPriceTitle)
	private TextView tvPriceTitle;
	@ViewInject(R.id.llEvaluationInfo)
	private LinearLayout llEvaluationInfo;
	@ViewInject(R.id.tvTypeRegularPrice)
	private TextView tvTypeRegularPrice;
	@ViewInject(R.id.tvBuyTips)
	private TextView tvBuyTips;
	@ViewInject(R.id.cbTerms)
	private CheckBox cbTerms;
	@ViewInject(R.id.tvTerms)
	private TextView tvTerms;

	/**
	 * Offset of the next review page. It starts at 0 and grows by row after each non-empty page,
	 * so requests go 0, 5, 10 and so on.
	 */
	private int start = 0;
	/**
	 * Page size sent with every review request, and the step by which start advances.
	 */
	private int row = 5;
	/**
	 * Doctor passed in by the caller. init reads its fields without a check, and its doc_id keys
	 * every request, so the launching Intent must carry this extra.
	 */
	private DoctorBean doctorBean;
	/**
	 * Set only by callers of the consultation flow. When it is present with type 2, buying skips
	 * the schedule screen and goes straight to the order form with both doctors.
	 */
	private DoctorBean basicDoctorBean;
	/**
	 * Filled by queryDoctorDetail. The card picture click does nothing until both this response
	 * and its doctor record are non-null.
	 */
	private DoctorDetailResponse detailResponse;
	/**
	 * Service kind from the Intent, defaulting to 0. It selects the texts, prices and buy path: 0
	 * uses the personal_expert strings, 1 the referral_appointment strings and 2 the
	 * consultation_appointment strings.
	 */
	private int type;
	private HospitalBean hospitalBean;
	/**
	 * Read only in the type 2 branch of initDifferentView, where false hides all three price
	 * views.
	 */
	private boolean showPrice;
	/**
	 * Matters only in the type 2 flow with basicDoctorBean set. There, true blocks the purchase
	 * with a toast instead of opening the order form.
	 */
	private boolean isConsult;
	/**
	 * Schedule text passed on to the schedule and order screens. It is replaced by whatever a
	 * schedule screen returns under REQ_VIEW_SCHEDULE.
	 */
	private String scheduleSelected;
	private String sch_id;
	/**
	 * Amount that is charged, chosen by initDifferentView. Type 0 uses the private fee. Types 1
	 * and 2 use the discounted fee when the matching flag is "1" and the regular fee otherwise. A
	 * value of 0 makes addPersonalDoctor skip the payment screen.
	 */
	private double price;
	/**
	 * These request codes let onActivityResult tell whether to resume commenting, resume buying,
	 * or store a returned schedule.
	 */
	private static final int REQ_LOGIN_COMMENT_ASK = 1000;
	private static final int REQ_LOGIN_BUY = 1001;
	private static final int REQ_VIEW_SCHEDULE = 1002;

	/**
	 * Closes this screen when any broadcast with the "Finish" action arrives. initBoardCast
	 * registers it and onDestroy unregisters it, so the two calls must stay paired.
	 */
	private BroadcastReceiver mNewNoticeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("Finish".equals(intent.getAction())) {
				finish();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and injection must come before init, because init writes to the injected
		// views.
		setContentView(R.layout.doctor_detail_layout);
		ViewUtils.inject(this);

		initTitleBackView();
		// init must run before both queries, because they read doctorBean.doc_id, which init loads
		// from the Intent.
		init();
		queryDoctorDetail();
		queryEvaluateList();
		initBoardCast();
	}

	private void initBoardCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Finish");
		registerReceiver(mNewNoticeBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		if (mNewNoticeBroadcastReceiver != null) {
			// Undoes the registration made in initBoardCast during onCreate.
			unregisterReceiver(mNewNoticeBroadcastReceiver);
		}
		super.onDestroy();
	}

	private void init() {
		Intent gIntent = getIntent();
		doctorBean = (DoctorBean) gIntent.getSerializableExtra("doctorBean");
		basicDoctorBean = (DoctorBean) gIntent.getSerializableExtra("basicDoctorBean");
		hospitalBean = (HospitalBean) gIntent.getSerializableExtra("hospitalBean");
		// type is read before initDifferentView is called below, because that method branches on
		// it.
		type = gIntent.getIntExtra("type", 0);
		scheduleSelected = gIntent.getStringExtra("scheduleSelected");
		sch_id = gIntent.getStringExtra("sch_id");
		showPrice = gIntent.getBooleanExtra("showPrice", false);
		LogUtils.d("怎么回事" + showPrice);
		isConsult = gIntent.getBooleanExtra("isConsult", false);

		initDifferentView();

		// The picture loads only when doc_pic is non-empty. The last path segment of the stored
		// address is reused to build a thumbnail address; for example, "a/b/c.jpg" contributes
		// "c.jpg".
		if(!"".equals(doctorBean.doc_pic)){
			String[] imageUrlBodies = doctorBean.doc_pic.split("/");
			String smallImageUrl = "http://img.example/" + imageUrlBodies[imageUrlBodies.length - 1] + "@1e_100w_100h_1c_0i_1o_50Q_1x.png";
			bitmapUtils.display(ivCardPic, smallImageUrl);
		}
		tvName.setText(doctorBean.true_name);
		tvJobTitle.setText(doctorBean.job_title);
		tvGoodAt.setText("擅长领域：" + doctorBean.good_at);
		tvBackground.setText("医学背景：" + doctorBean.background);

		// Pull-to-refresh starts disabled. queryEvaluateList turns on pulling from the end once
		// the first page contains reviews.
		scrollView.setMode(PullToRefreshBase.Mode.DISABLED);

		String terms1 = getString(R.string.buy_term_of_service_agree1);
		String terms2 = getString(R.string.buy_term_of_service_agree2);
		// Both spans below cover only the terms2 part of the combined text, from terms1.length()
		// to terms1.length() + terms2.length(). With a 6-character terms1 and a 4-character
		// terms2, that is characters 6 through 9.
		SpannableString spannableString = new SpannableString(terms1 + terms2);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint textPaint) {
				// Keeps the link color but drops the underline that ClickableSpan would otherwise
				// draw.
				textPaint.setColor(textPaint.linkColor);
				textPaint.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(DoctorDetailActivity.this, ServiceProActivity.class);
				intent.putExtra("title", getString(R.string.buy_term_of_service_title));
				intent.putExtra("rule", getString(R.string.buy_term_of_service_title));
				startActivity(intent);
			}
		}, terms1.length(), terms1.length() + terms2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(new ForegroundColorSpan(Color.argb(255, 230, 0, 18)), terms1.length(), terms1.length() + terms2.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tvTerms.setText(spannableString);
		// Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan,
		// and the terms link would not open.
		tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

		ivCardPic.setOnClickListener(this);
		rlSchedule.setOnClickListener(this);
		btnCommentAsk.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
	}

	private void initDifferentView() {
		// A doc_type of "1" hides the price views for every type. The branches below still set
		// their texts and the price field.
		if (doctorBean.doc_type.equals("1")) {
			llPriceInfo.setVisibility(View.GONE);
			ivPriceInfoLine.setVisibility(View.GONE);
			ivDoctorInfoLine.setVisibility(View.GONE);
			tvPrice.setVisibility(View.GONE);
		}
		if (type == 0) {
			setTitle(doctorBean.true_name);
			btnBuy.setText(R.string.buy_now);
			tvType.setText(R.string.personal_expert);
			tvPriceTitle.setText(R.string.personal_expert);
			// The same formatted private fee and unit text goes to both price views.
			tvTypePrice.setText("￥" + ExpertCommonUtils.getAgency().formatPrice(doctorBean.private_fee) + "/"
					+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
			tvPrice.setText("￥" + ExpertCommonUtils.getAgency().formatPrice(doctorBean.private_fee) + "/"
					+ ExpertCommonUtils.getAgency().getPrivateFeeUnitText(doctorBean.private_fee_unit));
			price = doctorBean.private_fee;
			// The buy label, the terms checkbox row and the bottom margin are shown only for type
			// 0. It is also the only type for which onClick demands terms agreement.
			llBuyLabel.setVisibility(View.VISIBLE);
			llTerms.setVisibility(View.VISIBLE);
			llMarginBottom.setVisibility(View.VISIBLE);
		}
		else if (type == 1) {
			setTitle(doctorBean.true_name);
			btnBuy.setText(R.string.make_an_appointment_now);
			tvType.setText(R.string.referral_appointment);
			tvPriceTitle.setText(R.string.referral_appointment);

			// Removes a zero fraction from the string form of the fee. 200.0 becomes "200.0",
			// which contains ".0" and splits to "0", so "￥200" is shown. 199.5 has no ".0" and
			// shows "￥199.5". 200.05 splits to "05" and shows "￥200.05". Every fee below uses the
			// same pattern.
			if (String.valueOf(doctorBean.regularTransferFee).contains(".00")) {
				tvTypeRegularPrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee).split("\\.")[0]);
			}
			else if (String.valueOf(doctorBean.regularTransferFee).contains(".0")) {
				if (String.valueOf(doctorBean.regularTransferFee).split("\\.")[1].equals("0")) {
					tvTypeRegularPrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee).split("\\.")[0]);
				}
				else {
					tvTypeRegularPrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee));
				}
			}
			else {
				tvTypeRegularPrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee));
			}
			// The regular price is always struck through. It stays visible only when a discounted
			// price is active.
			tvTypeRegularPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			// With flag "1", the struck regular price appears beside the discounted transfer_fee.
			// Otherwise the regular fee is the shown price, and the struck view becomes INVISIBLE,
			// keeping its layout space.
			if ("1".equals(doctorBean.regular_transfer_flag)) {// 特惠价情况
				tvTypeRegularPrice.setVisibility(View.VISIBLE);

				tvTypePrice.setVisibility(View.VISIBLE);

				if (String.valueOf(doctorBean.transfer_fee).contains(".00")) {
					tvTypePrice.setText("￥" + String.valueOf(doctorBean.transfer_fee).split("\\.")[0]);

					tvPrice.setText("￥" + String.valueOf(doctorBean.transfer_fee).split("\\.")[0]);
				}
				else if (String.valueOf(doctorBean.transfer_fee).contains(".0")) {
					if (String.valueOf(doctorBean.transfer_fee).split("\\.")[1].equals("0")) {
						tvTypePrice.setText("￥" + String.valueOf(doctorBean.transfer_fee).split("\\.")[0]);

						tvPrice.setText("￥" + String.valueOf(doctorBean.transfer_fee).split("\\.")[0]);
					}
					else {
						tvTypePrice.setText("￥" + String.valueOf(doctorBean.transfer_fee));

						tvPrice.setText("￥" + String.valueOf(doctorBean.transfer_fee));
					}
				}
				else {
					tvTypePrice.setText("￥" + String.valueOf(doctorBean.transfer_fee));

					tvPrice.setText("￥" + String.valueOf(doctorBean.transfer_fee));
				}
			}
			else {
				tvTypeRegularPrice.setVisibility(View.INVISIBLE);

				tvTypePrice.setVisibility(View.VISIBLE);

				if (String.valueOf(doctorBean.regularTransferFee).contains(".00")) {
					tvTypePrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee).split("\\.")[0]);

					tvPrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee).split("\\.")[0]);
				}
				else if (String.valueOf(doctorBean.regularTransferFee).contains(".0")) {
					if (String.valueOf(doctorBean.regularTransferFee).split("\\.")[1].equals("0")) {
						tvTypePrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee).split("\\.")[0]);

						tvPrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee).split("\\.")[0]);
					}
					else {
						tvTypePrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee));

						tvPrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee));
					}
				}
				else {
					tvTypePrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee));

					tvPrice.setText("￥" + String.valueOf(doctorBean.regularTransferFee));
				}
			}
			// price follows the same flag as the displayed amount, so the amount shown and the
			// amount passed to order screens match.
			if ("1".equals(doctorBean.regular_transfer_flag)) {
				price = doctorBean.transfer_fee;
			}
			else {
				price = doctorBean.regularTransferFee;
			}
			// The buy tips row is shown only for referral appointments.
			tvBuyTips.setVisibility(View.VISIBLE);
		}
		else if (type == 2) {
			setTitle(doctorBean.true_name);
			btnBuy.setText(R.string.make_an_appointment_now);
			tvType.setText(R.string.consultation_appointment);
			tvPriceTitle.setText(R.string.consultation_appointment);
			
			// Consultation fees use the same zero-fraction trimming as the referral fees above.
			if (String.valueOf(doctorBean.regularConsultFee).contains(".00")) {
				tvTypeRegularPrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee).split("\\.")[0]);
			}
			else if (String.valueOf(doctorBean.regularConsultFee).contains(".0")) {
				if (String.valueOf(doctorBean.regularConsultFee).split("\\.")[1].equals("0")) {
					tvTypeRegularPrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee).split("\\.")[0]);
				}
				else {
					tvTypeRegularPrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee));
				}
			}
			else {
				tvTypeRegularPrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee));
			}
			tvTypeRegularPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			// regular_consult_flag "1" marks a discounted consultation price, just as
			// regular_transfer_flag does for referrals.
			if ("1".equals(doctorBean.regular_consult_flag)) {
				tvTypeRegularPrice.setVisibility(View.VISIBLE);
				tvTypePrice.setVisibility(View.VISIBLE);
				
				if (String.valueOf(doctorBean.consult_fee).contains(".00")) {
					tvTypePrice.setText("￥" + String.valueOf(doctorBean.consult_fee).split("\\.")[0]);
					tvPrice.setText("￥" + String.valueOf(doctorBean.consult_fee).split("\\.")[0]);
				}
				else if (String.valueOf(doctorBean.consult_fee).contains(".0")) {
					if (String.valueOf(doctorBean.consult_fee).split("\\.")[1].equals("0")) {
						tvTypePrice.setText("￥" + String.valueOf(doctorBean.consult_fee).split("\\.")[0]);
						tvPrice.setText("￥" + String.valueOf(doctorBean.consult_fee).split("\\.")[0]);
					}
					else {
						tvTypePrice.setText("￥" + String.valueOf(doctorBean.consult_fee));
						tvPrice.setText("￥" + String.valueOf(doctorBean.consult_fee));
					}
				}
				else {
					tvTypePrice.setText("￥" + String.valueOf(doctorBean.consult_fee));
					tvPrice.setText("￥" + String.valueOf(doctorBean.consult_fee));
				}
			}
			else {
				tvTypeRegularPrice.setVisibility(View.INVISIBLE);
				tvTypePrice.setVisibility(View.VISIBLE);
				
				if (String.valueOf(doctorBean.regularConsultFee).contains(".00")) {
					tvTypePrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee).split("\\.")[0]);
					tvPrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee).split("\\.")[0]);
				}
				else if (String.valueOf(doctorBean.regularConsultFee).contains(".0")) {
					if (String.valueOf(doctorBean.regularConsultFee).split("\\.")[1].equals("0")) {
						tvTypePrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee).split("\\.")[0]);
						tvPrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee).split("\\.")[0]);
					}
					else {
						tvTypePrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee));
						tvPrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee));
					}
				}
				else {
					tvTypePrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee));
					tvPrice.setText("￥" + String.valueOf(doctorBean.regularConsultFee));
				}
			}
			// This runs after both branches have set visibility, so showPrice false overrides
			// whichever branch ran.
			if (!showPrice) {
				tvTypePrice.setVisibility(View.GONE);
				tvTypeRegularPrice.setVisibility(View.GONE);
				tvPrice.setVisibility(View.GONE);
			}
			if ("1".equals(doctorBean.regular_consult_flag)) {
				price = doctorBean.consult_fee;
			}
			else {
				price = doctorBean.regularConsultFee;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivCardPic:
			// The detail record arrives asynchronously, so a tap before it arrives, or after a
			// failed request, is ignored.
			if (detailResponse == null || detailResponse.doctorBean == null) {
				break;
			}
			Intent intent = new Intent(this, DoctorInfoActivity.class);
			intent.putExtra("doctorBean", detailResponse.doctorBean);
			startActivity(intent);
			break;
		case R.id.btnCommentAsk:
			// A null loginModel means no user is logged in. REQ_LOGIN_COMMENT_ASK makes
			// onActivityResult open the comment screen after a successful login.
			if (loginModel != null) {
				Intent gIntent = new Intent(this, AddCommentActivity.class);
				gIntent.putExtra("id", doctorBean.doc_id);
				startActivity(gIntent);
			} else {
				Intent loIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loIntent, REQ_LOGIN_COMMENT_ASK);
			}
			break;
		case R.id.rlSchedule:
			// Flag 0 and canSelected false open the schedule as view-only. The result still goes
			// through REQ_VIEW_SCHEDULE and may update scheduleSelected.
			Intent i = new Intent(this, DoctorScheduleActivity.class);
			i.putExtra("doctorBean", doctorBean);
			i.putExtra("type", type);
			i.putExtra("flag", 0);
			i.putExtra("canSelected", false);
			i.putExtra("scheduleSelected", scheduleSelected);
			startActivityForResult(i, REQ_VIEW_SCHEDULE);
			break;
		case R.id.btnBuy:// 购买或预约按钮
			if (type == 0) {// 购买私人医生
				// The terms check comes before the login check. The REQ_LOGIN_BUY path in
				// onActivityResult can therefore call addPersonalDoctor without checking again.
				if (!cbTerms.isChecked()) {
					toastLong(R.string.buy_term_of_service_agree_warn);
					return;
				}
				if (loginModel != null) {
					addPersonalDoctor();
				} else {
					Intent loIntent = new Intent(this, LoginActivity.class);
					startActivityForResult(loIntent, REQ_LOGIN_BUY);
				}
			} else {
				if (loginModel != null) {
					Intent lIntent = new Intent();
					lIntent.putExtra("doctorBean", doctorBean);
					lIntent.putExtra("hospitalBean", hospitalBean);
					lIntent.putExtra("type", type);
					lIntent.putExtra("scheduleSelected", scheduleSelected);
					// In a consultation with a previously chosen doctor, the user goes straight to
					// the order form with both doctors, the schedule id and the price. If
					// isConsult is true, a toast instead says the surgery doctor and the
					// consultation doctor cannot be the same.
					if (type == 2 && basicDoctorBean != null) {
						if (isConsult) {
							toastShort("手术医生与会诊医生不能相同，请重新选择");
						} else {
							lIntent.putExtra("basicDoctorBean", basicDoctorBean);
							lIntent.putExtra("sch_id", sch_id);
							lIntent.putExtra("price", price);
							lIntent.setClass(this, FillOrderActivity.class);
							startActivity(lIntent);
						}
					} else {
						// In every other non-type-0 case, the schedule screen opens in selection
						// mode (flag 1) with the price, and its result is awaited.
						lIntent.putExtra("flag", 1);
						lIntent.putExtra("price", price);
						lIntent.setClass(this, DoctorScheduleActivity.class);
						startActivityForResult(lIntent, REQ_VIEW_SCHEDULE);
					}
				} else {
					Intent lIntent = new Intent(this, LoginActivity.class);
					startActivityForResult(lIntent, REQ_LOGIN_BUY);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK resumes anything, so a cancelled login leaves the screen as it was.
		if (resultCode == RESULT_OK) {
			// Each login branch calls getCacheLoginModel and then replays the action that
			// triggered the login, following the same choices as onClick.
			if (requestCode == REQ_LOGIN_COMMENT_ASK) {
				getCacheLoginModel();
				Intent gIntent = new Intent(this, AddCommentActivity.class);
				gIntent.putExtra("id", doctorBean.doc_id);
				startActivity(gIntent);
			} else if (requestCode == REQ_LOGIN_BUY) {
				getCacheLoginModel();
				if (type == 0) {
					addPersonalDoctor();
				} else {

					Intent lIntent = new Intent();
					// This is the same three-way choice as the btnBuy case in onClick, checked in
					// a flat order.
					if (type == 2 && basicDoctorBean != null && isConsult) {
						toastShort("手术医生与会诊医生不能相同，请重新选择");
					} else if (type == 2 && basicDoctorBean != null) {
						lIntent.setClass(this, FillOrderActivity.class);
						lIntent.putExtra("doctorBean", doctorBean);
						lIntent.putExtra("basicDoctorBean", basicDoctorBean);
						lIntent.putExtra("hospitalBean", hospitalBean);
						lIntent.putExtra("type", type);
						lIntent.putExtra("scheduleSelected", scheduleSelected);
						lIntent.putExtra("sch_id", sch_id);
						lIntent.putExtra("price", price);
						startActivity(lIntent);
					} else {
						lIntent.setClass(this, DoctorScheduleActivity.class);
						lIntent.putExtra("doctorBean", doctorBean);
						lIntent.putExtra("hospitalBean", hospitalBean);
						lIntent.putExtra("type", type);
						lIntent.putExtra("flag", 1);
						lIntent.putExtra("price", price);
						lIntent.putExtra("scheduleSelected", scheduleSelected);
						startActivityForResult(lIntent, REQ_VIEW_SCHEDULE);
					}
				}
			} else if (requestCode == REQ_VIEW_SCHEDULE) {
				// The schedule chosen or viewed on the schedule screen replaces the one carried to
				// later screens.
				scheduleSelected = data.getStringExtra("scheduleSelected");
			}
		}
	}

	/**
	 * 查询医生详情
	 */
	private void queryDoctorDetail() {
		// The parameters are built as a form body and then turned into a query string, because
		// this request is a GET. If that conversion throws, the request goes to the bare address.
		RequestParams params = new RequestParams();
		params.addBodyParameter("doc_id", doctorBean.doc_id);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);

		String url = "http://app.example:52106/public/index.php/api/doctor/detail";
		try {
			url += "?" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询医生详情：" + url);

		// The loading layout appears when the request starts and is dismissed on both success and
		// failure.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();

				// The response is kept in a field so the card picture click can pass its doctor
				// record to DoctorInfoActivity.
				detailResponse = jsonUtils.parseDoctorDetailResponse(responseInfo.result);
				if (detailResponse != null) {
					// A code of "0" means success, and any other code shows the server's message.
					// A null parse result is ignored without a message.
					if (detailResponse.code.equals("0")) {
						// 填充医生详情数据
						if (detailResponse.doctorBean != null) {
							tvBackground.setText("医学背景：" + detailResponse.doctorBean.background);
							// The purchase count comes from the field that matches the current
							// service type.
							if (type == 0) {
								tvBuyNum.setText(detailResponse.doctorBean.private_bought + "人购买");
							}
							else if (type == 2) {
								tvBuyNum.setText(detailResponse.doctorBean.consult_bought + "人购买");
							}
							else if (type == 1) {
								tvBuyNum.setText(detailResponse.doctorBean.transfer_bought + "人购买");
							}
							// A server score of 0 is treated as no ratings, and placeholders are
							// shown. Otherwise "###.0" keeps one decimal: 4.56 becomes "4.6" and
							// 0.5 becomes ".5".
							if (detailResponse.doctorBean.server_scores != 0) {
								DecimalFormat decimalFormat = new DecimalFormat("###.0");
								tvServiceAttitude.setText(decimalFormat.format(detailResponse.doctorBean.server_scores));
								tvSkillLevel.setText(decimalFormat.format(detailResponse.doctorBean.medical_scores));

								// The "##0.00%" pattern multiplies by 100. A rate of -0.1234 is
								// formatted from its absolute value as "12.34%", while the
								// negative sign picks the down arrow and the below-average text.
								DecimalFormat decimalFormat2 = new DecimalFormat("##0.00%");
								String serverScoresRate = decimalFormat2.format(Math.abs(detailResponse.doctorBean.server_scores_rate));
								if (detailResponse.doctorBean.server_scores_rate < 0) {
									ivServiceAttitude.setBackgroundResource(R.drawable.icon_arrow_down_red2);
									tvServiceAttitudeDetail.setText("低于同行平均水平" + serverScoresRate);
								} else {
									ivServiceAttitude.setBackgroundResource(R.drawable.icon_arrow_up_red2);
									tvServiceAttitudeDetail.setText("高于同行平均水平" + serverScoresRate);
								}

								String medicalScoresRate = decimalFormat2.format(Math.abs(detailResponse.doctorBean.medical_scores_rate));
								if (detailResponse.doctorBean.medical_scores_rate < 0) {
									ivSkillLevel.setBackgroundResource(R.drawable.icon_arrow_down_red2);
									tvSkillLevelDetail.setText("低于同行平均水平" + medicalScoresRate);
								} else {
									ivSkillLevel.setBackgroundResource(R.drawable.icon_arrow_up_red2);
									tvSkillLevelDetail.setText("高于同行平均水平" + medicalScoresRate);
								}
							} else {
								tvServiceAttitude.setText("0");
								tvSkillLevel.setText("0");
								tvServiceAttitudeDetail.setText("高于同行平均水平0%");
								tvSkillLevelDetail.setText("高于同行平均水平0%");
							}
						}
					} else {
						toastLong(detailResponse.message);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("查询医生详情结果：" + msg);
				dismissLoadingLayout();
			}
		});
	}

	/**
	 * Creates a private doctor order for the logged-in user by posting user_id, doc_id and the
	 * common parameters.
	 */
	private void addPersonalDoctor() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("doc_id", doctorBean.doc_id);
		CommonUtil.getAgency().addCommonBodyParameter(this, params);

		// This conversion only builds a log line. The request itself sends params as the POST
		// body.
		try {
			LogUtils.d("预订私人专家：http://app.example:52106/public/index.php/api/order/add-private-order?"
					+ EntityUtils.toString(params.getEntity()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://app.example:52106/public/index.php/api/order/add-private-order", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingDialog(R.string.doing);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("预定私人医生:" + responseInfo.result);
				// The loading dialog is dismissed, and the response parsed, only when
				// checkLoginStatus returns true.
				if (checkLoginStatus(DoctorDetailActivity.this, responseInfo.result)) {
					dismissLoadingDialog();
					OrderResponse orderResponse = jsonUtils.parseOrderResponse(responseInfo.result);
					if (orderResponse.code.equals("0")) {
						Intent intent = new Intent();
						// A zero price goes straight to the payment result screen with payResult
						// 1. Any other price opens the order submit screen. Both screens receive
						// the type, the price as a string, the order id and the order serial.
						if (price == 0) {
							intent.setClass(DoctorDetailActivity.this, PayResultActivity.class);
							intent.putExtra("payResult", 1);
						} else {
							intent.setClass(DoctorDetailActivity.this, SubmitOrderAcitivity.class);
							intent.putExtra("doctorName", doctorBean.true_name);
						}
						intent.putExtra("type", type);
						intent.putExtra("price", price + "");
						intent.putExtra("orderId", orderResponse.order_id);
						intent.putExtra("orderSn", orderResponse.order_sn);
						startActivity(intent);
					} else {
						toastShort(orderResponse.message);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLoadingDialog();
				LogUtils.d("预定私人医生:" + msg);
			}
		});
	}

	/**
	 * 查询评价列表
	 */
	private void queryEvaluateList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("doc_id", doctorBean.doc_id);
		// start and row select the page: offset start, up to row reviews.
		params.addBodyParameter("start", start + "");
		params.addBodyParameter("row", row + "");

		String url = "http://app.example:52106/public/index.php/api/doctor/evaluate-list";
		// CommonUtil adds its own parameters to the address before the page parameters are
		// appended with "&".
		url = CommonUtil.getAgency().addUrlVersionSessionKey(this, url);
		try {
			url += "&" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("查询评价列表：" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Ends any pull-to-load indicator, whatever the result. onFailure does the same.
				scrollView.onRefreshComplete();
				EvaluationResponse evaluationResponse = jsonUtils.parseEvaluationResponse(responseInfo.result);
				if (evaluationResponse != null) {
					if (evaluationResponse.code.equals("0")) {
						if (evaluationResponse.evaluationBeans != null && !evaluationResponse.evaluationBeans.isEmpty()) {
							// Only the first non-empty page turns on pull-from-end loading. Its
							// listener calls this method again, which then uses the already
							// advanced start.
							if (start == 0) {// 第一页可以滚动加载下一页
								scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
									@Override
									public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
										queryEvaluateList();
									}
								});
								ILoadingLayout layoutProxy = scrollView.getLoadingLayoutProxy();
								layoutProxy.setPullLabel(getString(R.string.pull_to_load_more_pull_label));
								layoutProxy.setRefreshingLabel(getString(R.string.pull_to_load_more_refreshing_label));
								layoutProxy.setReleaseLabel(getString(R.string.pull_to_load_more_release_label));
								layoutProxy.setLoadingDrawable(getResources().getDrawable(R.drawable.no));
							}

							// start is advanced before the rows are rendered, so the next pull
							// asks for the following page: 5 after the first page, then 10.
							start += row;

							for (int i = 0; i < evaluationResponse.evaluationBeans.size(); i++) {
								EvaluationBean evaluationBean = evaluationResponse.evaluationBeans.get(i);
								View view = mInflater.inflate(R.layout.evaluation_list_item_layout, null);
								TextView tvPatientName = (TextView) view.findViewById(R.id.tvPatientName);
								ImageView ivServiceAttitude = (ImageView) view.findViewById(R.id.ivServiceAttitude);
								ImageView ivMedicalGuide = (ImageView) view.findViewById(R.id.ivMedicalGuide);
								TextView tvEvaluationContent = (TextView) view.findViewById(R.id.tvEvaluationContent);

								// The nickname is shown when it is non-null and non-empty.
								// Otherwise user_name is used.
								if (evaluationBean.nickname != null && !evaluationBean.nickname.equals("")) {
									tvPatientName.setText(evaluationBean.nickname);
								} else {
									tvPatientName.setText(evaluationBean.user_name);
								}
								setStarNum(ivServiceAttitude, evaluationBean.server_stars);
								setStarNum(ivMedicalGuide, evaluationBean.medical_stars);

								tvEvaluationContent.setText(evaluationBean.comment_content);

								// Rows are appended, so earlier pages stay in the list.
								llEvaluationList.addView(view);
							}
						} else {
							// An empty page at offset 0 means the doctor has no reviews. An empty
							// page after that means every page has been loaded.
							if (start != 0) {
								toastLong("评价列表已加载完全");
							} else {
								tvNoEvaluation.setVisibility(View.VISIBLE);
							}
						}
					} else {
						toastLong(evaluationResponse.message);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("查询评价列表：" + msg);
				scrollView.onRefreshComplete();
			}
		});
	}

	/**
	 * Maps a star count string from "1" to "5" onto the matching star drawable. Any other value,
	 * including "0" or "", shows one star. A null starNum throws, because equals is called on it.
	 */
	private void setStarNum(ImageView imageView, String starNum) {
		if (starNum.equals("1")) {
			imageView.setBackgroundResource(R.drawable.bg_star1);
		}
		else if (starNum.equals("2")) {
			imageView.setBackgroundResource(R.drawable.bg_star2);
		}
		else if (starNum.equals("3")) {
			imageView.setBackgroundResource(R.drawable.bg_star3);
		}
		else if (starNum.equals("4")) {
			imageView.setBackgroundResource(R.drawable.bg_star4);
		}
		else if (starNum.equals("5")) {
			imageView.setBackgroundResource(R.drawable.bg_star5);
		}
		else {
			imageView.setBackgroundResource(R.drawable.bg_star1);
		}
	}
}
