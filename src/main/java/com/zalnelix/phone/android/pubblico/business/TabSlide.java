/*
 * Drives a tab header of up to four titles over a ViewPager, with an image cursor that slides
 * under the selected title. InitTextView sets titles and click handlers, InitViewPager inflates
 * the pages and attaches the adapter and page listener, and InitImageView positions the cursor.
 * InitImageView must run before InitViewPager, because the page listener fixes its slide distances
 * from offset and bmpW when it is constructed. Tapping a title selects the page, which fires
 * onPageSelected to animate the cursor and update currIndex.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;

import java.util.ArrayList;
import java.util.List;

public class TabSlide{
	/**
	 * Number of tabs; only values 1 to 4 change the header or get cursor animation.
	 */
	private int num = 0;
	private Activity context = null;
	private List<View> listViews;
	private ImageView cursor;	//动画图片
	private ViewPager mPager;// 页卡内容
	/**
	 * Left margin that centres the cursor within the first quarter of the screen width.
	 */
	private int offset = 0;
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	/**
	 * 
	 * Tab切换的构造函数
	 * 
	 * @param context
	 *            TabSlide所在页面的activity
	 * @param num
	 *            有几个Tab数目
	 * 
	 */
	public TabSlide(Activity context, int num) {
		this.num = num;
		this.context = context;
	}
	
	/**
	 * 
	 * 初始化各个选项卡标题
	 * 
	 * @param menuIdData
	 *            标题文字的值，文字资源无须拼成String或者字符串，使用int型即可
	 * 
	 */
	public void InitTextView(int[] menuIdData) {
		TextView t1 = (TextView) context.findViewById(R.id.text1);
		TextView t2 = (TextView) context.findViewById(R.id.text2);
		TextView t3 = (TextView) context.findViewById(R.id.text3);
		TextView t4 = (TextView) context.findViewById(R.id.text4);
		// menuIdData must hold at least num string resource ids. Unused titles are made INVISIBLE,
		// so they keep their layout space; with one tab no click handler is set, and values
		// outside 1 to 4 leave the header unchanged.
		switch (num) {
		case 1:
			t2.setVisibility(View.INVISIBLE);
			t3.setVisibility(View.INVISIBLE);
			t4.setVisibility(View.INVISIBLE);
			t1.setText(menuIdData[0]);
			break;
		case 2:
			t3.setVisibility(View.INVISIBLE);
			t4.setVisibility(View.INVISIBLE);
			t1.setOnClickListener(new MyOnClickListener(0));
			t2.setOnClickListener(new MyOnClickListener(1));
			t1.setText(menuIdData[0]);
			t2.setText(menuIdData[1]);
			break;
		case 3:
			t4.setVisibility(View.INVISIBLE);
			t1.setOnClickListener(new MyOnClickListener(0));
			t2.setOnClickListener(new MyOnClickListener(1));
			t3.setOnClickListener(new MyOnClickListener(2));
			t1.setText(menuIdData[0]);
			t2.setText(menuIdData[1]);
			t3.setText(menuIdData[2]);
			break;
		case 4:			
			t1.setOnClickListener(new MyOnClickListener(0));
			t2.setOnClickListener(new MyOnClickListener(1));
			t3.setOnClickListener(new MyOnClickListener(2));
			t4.setOnClickListener(new MyOnClickListener(3));
			t1.setText(menuIdData[0]);
			t2.setText(menuIdData[1]);
			t3.setText(menuIdData[2]);
			t4.setText(menuIdData[3]);
			break;
		default:
			break;
		}
	}
	
	public List<View> getListView(){
		return listViews;
	}
	
	/**
	 * 
	 * 选项卡内容View的初始化
	 * 
	 * @param layoutid
	 *            各选项卡布局的ID
	 * 
	 */
	public void InitViewPager(int[] layoutid) {
		mPager = (ViewPager) context.findViewById(R.id.vPager);
		// Each layout is inflated without a parent, and page order follows the order of layoutid.
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = context.getLayoutInflater();
		int len = layoutid.length;
		for (int i = 0; i < len; i++) {
			listViews.add(mInflater.inflate(layoutid[i], null));
		}
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 头标滑动条初始化
	 */
	public void InitImageView() {
		cursor = (ImageView) context.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.home_btn_bg_s).getWidth();// 获取动画图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For a 720 px screen and a 60 px cursor image: 720 / 4 = 180, then (180 - 60) / 2 = 60,
		// so the cursor starts 60 px from the left. The slot is always a quarter of the width,
		// whatever num is.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * With the numbers above, one = 60 * 2 + 60 = 180, one tab slot, so two = 360 and three =
		 * 540 are the start positions of the third and fourth slots.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;// 页卡1 -> 页卡4 偏移量

		public void onPageScrollStateChanged(int arg0){}

		public void onPageScrolled(int arg0, float arg1, int arg2){}

		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Each case animates from the old slot's x to the new slot's x; selecting the page
			// that is already current, or a num outside 2 to 4, leaves animation null.
			if (num == 2) {	//一个头部两个Tab选项卡的动画
				switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, one, 0, 0);
					}
					break;
				}
			}else if (num == 3) {	//一个头部三个Tab选项卡的动画
				switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					}
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}
					break;			
				}}
				else if (num == 4) {	//一个头部四个Tab选项卡的动画
				switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, 0, 0, 0);
					}
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, one, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, one, 0, 0);
					}
					break;
				case 2:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, two, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					} else if (currIndex == 3) {
						animation = new TranslateAnimation(three, two, 0, 0);
					}
					break;
				case 3:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, three, 0, 0);
					} else if (currIndex == 1) {
						animation = new TranslateAnimation(one, three, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, three, 0, 0);
					}
					break;
				}
			}
			// currIndex is updated even when nothing animates, so the next move starts from the
			// right slot.
			currIndex = arg0;
			if (animation != null) {
				// setFillAfter keeps the cursor at its end position after the 300 ms animation
				// instead of snapping back.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);//开始动画播放
			}
		}
	}

	/**
	 * 头部每个选项卡标题的监听器
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;	//所在的第几个头，第几个Tab

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			// Changing the page here fires onPageSelected, which moves the cursor.
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 定义适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}
		
		public void finishUpdate(View arg0) {}
		
		public int getCount() {
			return mListViews.size();
		}
		
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		public Parcelable saveState() {return null;}

		public void startUpdate(View arg0) {}
	}

}
