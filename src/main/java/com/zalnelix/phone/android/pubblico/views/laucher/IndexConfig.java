/*
 * Holds static state shared by a paged menu launcher: screen metrics, paging and drag flags, and a
 * table from menu label to drawable id. init fills the metrics and map and resets the page
 * counters, so it must run before other code reads these fields; the sort helper is separate from
 * that state.
 */
package com.zalnelix.phone.android.pubblico.views.laucher;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.jalbenia.android.common.module.news.R;

import java.util.HashMap;

public class IndexConfig {

	public static boolean isMove = false;				//是否处于移动状态
	public static boolean isChangingPage = false;		//是否正在换页中
	public static boolean isDelDark = false;			//是否需要删除menu_item中的不透明度

	public static int screenHeight = 0;			//屏幕宽高
	public static int screenWidth = 0;
	public static float screenDensity = 0;          //屏幕密度比例尺
	public static String[] menuNames= {"周边查询", "药品搜索", "医院搜索", "症状自查", "医保药品","中药药材","中药方剂","急救知识","养生之道","健康食品","健康百科","儿童急救","体检百科","大夫查询","健康工具","健康测试","医生访谈","分享健康","药师咨询","我的收藏","更多","意见反馈"};
	public static HashMap<String, Integer> menuNameImgid;	//key：name	，value：imgid
	public static int curentPage = 0;	//当前页数，第一页为0
	public static int countPages = 0;   //总页数
	public static int removeItem =0;    //被移除的item序号

	
	/**
	 * Screen metrics are read only while any of the three is still zero, so later calls keep the
	 * cached values; the page counters and label table are reset on every call.
	 */
	public static void init(Activity activity){

		if(screenDensity == 0 || screenWidth == 0 || screenHeight == 0 ){
			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenDensity = displayMetrics.density;
			screenHeight = displayMetrics.heightPixels;
			screenWidth = displayMetrics.widthPixels;
		}
		curentPage = 0;
		countPages = 0;
		initData();
		
		
	}
	
	/**
	 * Builds a new map each call, replacing the old one; every label in menuNames has an entry
	 * here, plus one extra label.
	 */
	private static void initData(){
		menuNameImgid= new HashMap<String, Integer>();
		menuNameImgid.put("周边查询", R.drawable.yaodian_menu0);
		menuNameImgid.put("药品搜索", R.drawable.yaodian_menu1);
		menuNameImgid.put("医院搜索", R.drawable.yaodian_menu2);
		menuNameImgid.put("症状自查", R.drawable.yaodian_menu10);
		menuNameImgid.put("医保药品", R.drawable.yaodian_menu3);
		menuNameImgid.put("中药药材", R.drawable.yaodian_menu4);
		menuNameImgid.put("中药方剂", R.drawable.yaodian_menu5);
		menuNameImgid.put("急救知识", R.drawable.yaodian_menu6);
		menuNameImgid.put("养生之道", R.drawable.yaodian_menu7);
		menuNameImgid.put("健康食品", R.drawable.yaodian_menu11);
		menuNameImgid.put("健康百科", R.drawable.yaodian_menu12);
		menuNameImgid.put("健康工具", R.drawable.yaodian_tools);
		menuNameImgid.put("健康测试", R.drawable.yaodian_ceshi);
		menuNameImgid.put("药师咨询", R.drawable.yaodian_menu13);
		menuNameImgid.put("健康档案", R.drawable.yaodian_menu17);
		menuNameImgid.put("我的收藏", R.drawable.yaodian_menu01);
		menuNameImgid.put("更多", R.drawable.yaodian_menu8);
		menuNameImgid.put("意见反馈", R.drawable.yaodian_menu02);
		menuNameImgid.put("分享健康", R.drawable.yaodian_menu_share);
		menuNameImgid.put("儿童急救", R.drawable.yaodian_menu18);
		menuNameImgid.put("体检百科", R.drawable.yaodian_menu14);
		menuNameImgid.put("大夫查询",R.drawable.yaodian_menu19);
		menuNameImgid.put("医生访谈",R.drawable.yaodian_menu20);
	}

	/**
	 * Bubble sort, ascending, done in place, so the returned array is the one passed in; for
	 * example {3,1,2} becomes {1,3,2}, then {1,2,3} on the first pass.
	 */
	public int[] ret(int[] a)
	{
		int n=a.length;
		for(int i=n-1;i>=0;i--){
			// After each outer pass the largest remaining value has moved to index i, so j stops
			// before it; an empty array skips both loops.
			for(int j=0;j<i;j++)
			{
				if(a[j]>a[j+1]){
					int temp=a[j];
					a[j]=a[j+1];
					a[j+1]=temp;
				}
			}
		}
		return a;
	}

}
