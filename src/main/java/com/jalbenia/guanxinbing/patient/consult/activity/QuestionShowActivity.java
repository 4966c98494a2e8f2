/*
 * Shows the details of one question: its text from the "question_content" extra, up to six images
 * from the pipe-separated "attach_pics" extra, the current time and the cached user avatar. Each
 * shown image gets a click listener from showBigPic. That listener opens CommonImgView with the
 * full list of image URLs and the tapped image's index. The back button sets RESULT_OK before
 * finishing.
 */
package com.jalbenia.guanxinbing.patient.consult.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.jalbenia.guanxinbing.patient.view.CommonImgView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class QuestionShowActivity extends BaseActivity {
	@ViewInject(R.id.iv_first)
	private ImageView ivFirst;
	@ViewInject(R.id.iv_second)
	private ImageView ivSecond;
	@ViewInject(R.id.iv_third)
	private ImageView ivThird;
	@ViewInject(R.id.iv_fourth)
	private ImageView ivFourth;
	@ViewInject(R.id.iv_fifth)
	private ImageView ivFifth;
	@ViewInject(R.id.iv_sixth)
	private ImageView ivSixth;
	@ViewInject(R.id.tv_chat_right_text)
	private TextView tvChatRightText;
	@ViewInject(R.id.tv_chat_time)
	private TextView tvChatTime;
	@ViewInject(R.id.iv_chat_right_img_icon)
	private ImageView iv_chat_right_img_icon;

	private String content;
	/**
	 * Holds image URLs joined by "|", for example "u1|u2|u3".
	 */
	String attach_pics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_show_item);
        // Must run before init, which writes to the injected views.
        ViewUtils.inject(this);
        
        init();
        // RESULT_OK is set before finish, so a caller that started this screen for a result
        // receives it.
        initTitleBackView(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
        });
        
        setTitle("提问详情");
    }
	
	private void init(){
		Intent gIntent = getIntent();
		content = gIntent.getStringExtra("question_content");
		attach_pics = gIntent.getStringExtra("attach_pics");
		tvChatRightText.setText(content);
		
		// When the extra is null or empty, no image view is touched or given a listener.
		if (attach_pics != null && !attach_pics.equals("")) {
			final ArrayList<String> imagesList = new ArrayList<String>();
			// With no "|" in the string, the whole value is taken as one image URL.
			if (!attach_pics.contains("|")) {
				// 没有|说明只有一张图片
				ivFirst.setVisibility(View.VISIBLE);
				bitmapUtils.display(ivFirst, attach_pics);
				imagesList.add(attach_pics);
				showBigPic(ivFirst, imagesList, "0");
			} else {
				// split takes a regex, so "|" is escaped; unescaped, it would match the empty
				// string and split between every character. "a|b|c" gives three URLs, and "a|b|"
				// gives two, because trailing empty strings are dropped.
				String[] photoUrls = attach_pics.split("\\|");
				// There is one branch for each count from two to six. Any other count matches no
				// branch and sets up no image views.
				if (photoUrls.length == 2) {
					imagesList.add(photoUrls[0]);
					imagesList.add(photoUrls[1]);
					ivFirst.setVisibility(View.VISIBLE);
					ivSecond.setVisibility(View.VISIBLE);
					bitmapUtils.display(ivFirst, photoUrls[0]);
					bitmapUtils.display(ivSecond, photoUrls[1]);
					// The index is passed as a string ("0" to "5") and must match the image's
					// position in imagesList.
					showBigPic(ivFirst, imagesList, "0");
					showBigPic(ivSecond, imagesList, "1");
				} else if (photoUrls.length == 3) {
					imagesList.add(photoUrls[0]);
					imagesList.add(photoUrls[1]);
					imagesList.add(photoUrls[2]);
					ivFirst.setVisibility(View.VISIBLE);
					ivSecond.setVisibility(View.VISIBLE);
					ivThird.setVisibility(View.VISIBLE);
					bitmapUtils.display(ivFirst, photoUrls[0]);
					bitmapUtils.display(ivSecond, photoUrls[1]);
					bitmapUtils.display(ivThird, photoUrls[2]);
					showBigPic(ivFirst, imagesList, "0");
					showBigPic(ivSecond, imagesList, "1");
					showBigPic(ivThird, imagesList, "2");
				} else if (photoUrls.length == 4) {
					imagesList.add(photoUrls[0]);
					imagesList.add(photoUrls[1]);
					imagesList.add(photoUrls[2]);
					imagesList.add(photoUrls[3]);
					ivFirst.setVisibility(View.VISIBLE);
					ivSecond.setVisibility(View.VISIBLE);
					ivThird.setVisibility(View.VISIBLE);
					ivFourth.setVisibility(View.VISIBLE);
					bitmapUtils.display(ivFirst, photoUrls[0]);
					bitmapUtils.display(ivSecond, photoUrls[1]);
					bitmapUtils.display(ivThird, photoUrls[2]);
					bitmapUtils.display(ivFourth, photoUrls[3]);
					showBigPic(ivFirst, imagesList, "0");
					showBigPic(ivSecond, imagesList, "1");
					showBigPic(ivThird, imagesList, "2");
					showBigPic(ivFourth, imagesList, "3");
				} else if (photoUrls.length == 5) {
					imagesList.add(photoUrls[0]);
					imagesList.add(photoUrls[1]);
					imagesList.add(photoUrls[2]);
					imagesList.add(photoUrls[3]);
					imagesList.add(photoUrls[4]);
					ivFirst.setVisibility(View.VISIBLE);
					ivSecond.setVisibility(View.VISIBLE);
					ivThird.setVisibility(View.VISIBLE);
					ivFourth.setVisibility(View.VISIBLE);
					ivFifth.setVisibility(View.VISIBLE);
					bitmapUtils.display(ivFirst, photoUrls[0]);
					bitmapUtils.display(ivSecond, photoUrls[1]);
					bitmapUtils.display(ivThird, photoUrls[2]);
					bitmapUtils.display(ivFourth, photoUrls[3]);
					bitmapUtils.display(ivFifth, photoUrls[4]);
					showBigPic(ivFirst, imagesList, "0");
					showBigPic(ivSecond, imagesList, "1");
					showBigPic(ivThird, imagesList, "2");
					showBigPic(ivFourth, imagesList, "3");
					showBigPic(ivFifth, imagesList, "4");
				} else if (photoUrls.length == 6) {
					imagesList.add(photoUrls[0]);
					imagesList.add(photoUrls[1]);
					imagesList.add(photoUrls[2]);
					imagesList.add(photoUrls[3]);
					imagesList.add(photoUrls[4]);
					imagesList.add(photoUrls[5]);
					ivFirst.setVisibility(View.VISIBLE);
					ivSecond.setVisibility(View.VISIBLE);
					ivThird.setVisibility(View.VISIBLE);
					ivFourth.setVisibility(View.VISIBLE);
					ivFifth.setVisibility(View.VISIBLE);
					ivSixth.setVisibility(View.VISIBLE);
					bitmapUtils.display(ivFirst, photoUrls[0]);
					bitmapUtils.display(ivSecond, photoUrls[1]);
					bitmapUtils.display(ivThird, photoUrls[2]);
					bitmapUtils.display(ivFourth, photoUrls[3]);
					bitmapUtils.display(ivFifth, photoUrls[4]);
					bitmapUtils.display(ivSixth, photoUrls[5]);
					showBigPic(ivFirst, imagesList, "0");
					showBigPic(ivSecond, imagesList, "1");
					showBigPic(ivThird, imagesList, "2");
					showBigPic(ivFourth, imagesList, "3");
					showBigPic(ivFifth, imagesList, "4");
					showBigPic(ivSixth, imagesList, "5");
				}
			}
		}
		
		// Shows the moment this screen opened; no time is read from the intent.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it with the pattern
        // above.
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String formattedTime = formatter.format(curDate);//设置显示时间格式
        tvChatTime.setText(formattedTime);
        
        // Fills the inherited avatar field, which must happen before the check below.
        getCacheLoginModel();
		// With a null or empty avatar, the icon keeps whatever the layout gives it.
		if (avatar != null && !"".equals(avatar)) {
			bitmapUtils.display(iv_chat_right_img_icon, avatar);
		}

	}
	
	/**
	 * Every image shares the same list, so the viewer receives all the URLs along with the
	 * position of the tapped one.
	 */
	private void showBigPic(final ImageView imageView, final ArrayList<String> imagesList, final String postion){
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuestionShowActivity.this, CommonImgView.class);
				intent.putExtra("imagesList", imagesList);
				intent.putExtra("postion", postion);
				startActivity(intent);
			}
		});
	}
}
