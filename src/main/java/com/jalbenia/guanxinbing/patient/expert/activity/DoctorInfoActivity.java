/*
 * Shows the profile of one doctor, which the launching Intent passes as a serializable extra under
 * "doctorBean", filling text views and a card image from its fields. The extra is used without a
 * null check, so callers must supply it. init must run before setTitle because init is what
 * assigns doctorBean.
 */
package com.jalbenia.guanxinbing.patient.expert.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.common.util.DateUtils;
import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.expert.bean.DoctorBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;

public class DoctorInfoActivity extends BaseActivity {
	@ViewInject(R.id.tvName)
	private TextView tvName;
	@ViewInject(R.id.tvGender)
	private TextView tvGender;
	@ViewInject(R.id.tvAge)
	private TextView tvAge;
	@ViewInject(R.id.tvJobTitle)
	private TextView tvJobTitle;
	@ViewInject(R.id.tvHospital)
	private TextView tvHospital;
	@ViewInject(R.id.tvDepartment)
	private TextView tvDepartment;
	@ViewInject(R.id.tvGoodAt)
	private TextView tvGoodAt;
	@ViewInject(R.id.tvBackground)
	private TextView tvBackground;
	@ViewInject(R.id.tvAcademic)
	private TextView tvAcademic;
	@ViewInject(R.id.ivCardPic)
	private ImageView ivCardPic;
	
	private DoctorBean doctorBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_info_layout);
		ViewUtils.inject(this);
		
		init();
		setTitle(doctorBean.true_name);
		initTitleBackView();
		
	}
	
	private void init(){
		doctorBean = (DoctorBean) getIntent().getSerializableExtra("doctorBean");
		LogUtils.d("DoctorInfo:"+doctorBean);
		// A null or empty doc_pic leaves the card image unset.
		if (doctorBean.doc_pic != null && !"".equals(doctorBean.doc_pic)) {
			// Only the last path segment of doc_pic is kept, e.g. "a/b/c.png" gives "c.png", and
			// it is joined to the image host with a fixed suffix to form the thumbnail URL loaded
			// into ivCardPic.
			String[] imageUrlBodies = doctorBean.doc_pic.split("/");
			String smallImageUrl = "http://img.clinic.example/"+imageUrlBodies[imageUrlBodies.length-1]+"@1e_100w_100h_1c_0i_1o_50Q_1x.png";
			bitmapUtils.display(ivCardPic, smallImageUrl);
		}
		tvName.setText(doctorBean.true_name);
		tvGender.setText(doctorBean.gender);
		// Today's date is formatted with the same yyyy-MM-dd pattern that birthday is parsed with,
		// so DateUtils can count the years between them; a null birthday leaves the age blank.
		String today = DateUtils.formatCalendar(Calendar.getInstance(),
				"yyyy-MM-dd");
		if (doctorBean.birthday != null) {
			tvAge.setText(DateUtils.getDateApartYear(doctorBean.birthday, today, "yyyy-MM-dd")+"岁");
		}
		tvJobTitle.setText(doctorBean.job_title);
		tvHospital.setText(doctorBean.hos_name);
		tvDepartment.setText(doctorBean.department);
		tvGoodAt.setText(doctorBean.good_at);
		tvBackground.setText(doctorBean.background);
		tvAcademic.setText(doctorBean.academic);
		
	}
}
