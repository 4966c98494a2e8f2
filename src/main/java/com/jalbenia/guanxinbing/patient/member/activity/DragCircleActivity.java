/*
 * Lets the user choose how often a reminder repeats and returns the choice to the calling screen.
 * Nine options are held in the parallel arrays flags and alarms: slot 0 is an every-N-days
 * interval, slot 1 is daily, and slots 2 to 8 are single weekdays. Each option handler toggles its
 * own slot and checkbox image. Choosing the interval or daily clears every other slot, while
 * choosing a weekday clears only slots 0 and 1, so several weekdays can be combined. The plus and
 * minus buttons change N in tv_drag_circle and also keep slot 0 in step with it. The confirm
 * button returns both arrays only when at least one slot is set.
 */
package com.jalbenia.guanxinbing.patient.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbenia.guanxinbing.patient.R;
import com.jalbenia.guanxinbing.patient.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*
 * 提醒时间周期性的activity
 */
public class DragCircleActivity extends BaseActivity {
      @ViewInject(R.id.rl_drag_jiange)
      RelativeLayout rl_drag_jiange;
      /**
       * Numeric code per slot, where -1 means unselected. Slot 0 holds N days, slot 1 holds 0, and
       * slots 2 to 8 hold 7,1,2,3,4,5,6, so Sunday is 7 and Monday is 1.
       */
      int[] alarms=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1};
      /**
       * Display label per slot, where an empty string means unselected. The handlers test this
       * array, not alarms, to decide whether a slot is on.
       */
      String[] flags=new String[]{"","","","","","","","",""};
      /**
       * Only ever assigned true, by the confirm handler, when it finds a selected slot.
       */
      boolean flag;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drag_circle_layout);
        ViewUtils.inject(this);
        initView();
    }

    public void initView(){
    	setTitle(R.string.dragcircle);
    	
    	// Confirm scans all nine alarms for a value other than -1. For example, alarms
    	// {-1,-1,7,1,-1,-1,-1,-1,-1} (Sunday and Monday) sets flag, puts both arrays in the result
    	// under "flags" and "alarms", and finishes with RESULT_OK; otherwise a toast asks for at
    	// least one choice.
    	initRightWordView("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				for (int i = 0; i < alarms.length; i++) {
					if(alarms[i]!=-1){
						flag=true;
					}
				}
				if(flag){
					intent.putExtra("flags", flags);
					intent.putExtra("alarms", alarms);
					setResult(RESULT_OK, intent);
					finish();		
				}else{
					toastLong("请至少选择一个");
				}
			}
		});
    }
    @ViewInject(R.id.tv_drag_circle)
    TextView tv_drag_circle;
    /**
     * Minus handler. The count is parsed back from tv_drag_circle, so that TextView is the only
     * store of N. A text of "1" is refused with a toast. For example, "3" becomes "2", giving
     * flags[0]="每隔2天" and alarms[0]=2.
     */
    @OnClick(2131427826)
    public void takeMinus_1(View view){
    	if(!tv_drag_circle.getText().toString().equals("1")){
    		int number=Integer.parseInt(tv_drag_circle.getText().toString());
    		tv_drag_circle.setText(""+(--number));
    		// If the interval slot was off, changing the count also selects it and clears the
    		// other eight slots, the same as choosing it with function1.
    		if(flags[0].equals("")){
    			iv1.setBackgroundResource(R.drawable.checkbox_circle_checked);
    			iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    			iv3.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    			iv4.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    			iv5.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    			iv6.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    			iv7.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    			iv8.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    			iv9.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    			flags[1]="";alarms[1]=-1;
    			flags[2]="";alarms[2]=-1;
    			flags[3]="";alarms[3]=-1;
    			flags[4]="";alarms[4]=-1;
    			flags[5]="";alarms[5]=-1;
    			flags[6]="";alarms[6]=-1;
    			flags[7]="";alarms[7]=-1;
    			flags[8]="";alarms[8]=-1;
    			// Read after setText, so jiangeDay holds the new count rather than the old one.
    			jiangeDay=tv_drag_circle.getText().toString();
    	    	flags[0]="每隔"+jiangeDay+"天";
    	    	alarms[0]=Integer.parseInt(jiangeDay);
    		}else{
    			// If the interval was already selected, only its label and value are refreshed.
    			jiangeDay=tv_drag_circle.getText().toString();
    	    	flags[0]="每隔"+jiangeDay+"天";
    	    	alarms[0]=Integer.parseInt(jiangeDay);
    		}
    		
    	}else{
    		toastShort("最小值为1...");
    		
    	}
    }
    @OnClick(2131427827)
    public void takeAdd_1(View view){
    	// Plus handler, which has no upper bound; for example, "1" becomes "2" and slot 0 becomes
    	// "每隔2天" with code 2.
    	int number=Integer.parseInt(tv_drag_circle.getText().toString());
		tv_drag_circle.setText(""+(++number));
		if(flags[0].equals("")){
			iv1.setBackgroundResource(R.drawable.checkbox_circle_checked);
			iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
			iv3.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
			iv4.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
			iv5.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
			iv6.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
			iv7.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
			iv8.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
			iv9.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
			flags[1]="";alarms[1]=-1;
			flags[2]="";alarms[2]=-1;
			flags[3]="";alarms[3]=-1;
			flags[4]="";alarms[4]=-1;
			flags[5]="";alarms[5]=-1;
			flags[6]="";alarms[6]=-1;
			flags[7]="";alarms[7]=-1;
			flags[8]="";alarms[8]=-1;
			jiangeDay=tv_drag_circle.getText().toString();
	    	flags[0]="每隔"+jiangeDay+"天";
	    	alarms[0]=Integer.parseInt(jiangeDay);
		}else{
			jiangeDay=tv_drag_circle.getText().toString();
	    	flags[0]="每隔"+jiangeDay+"天";
	    	alarms[0]=Integer.parseInt(jiangeDay);
		}
    }
    @ViewInject(R.id.ib_minus_drug_2)
    ImageButton ib_minus_drug_2;
    @ViewInject(R.id.ib_add_drug_2)
    ImageButton ib_add_drug_2;
    @ViewInject(R.id.iv1)
    ImageView iv1;
    /**
     * Toggles the every-N-days option. Turning it on takes N from tv_drag_circle's current text
     * and clears all other slots, so it is never combined with daily or weekdays.
     */
    @OnClick(2131427822)
    public void function1(View view){
    	if(!flags[0].equals("")){
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_unchecked); 
    		flags[0]="";
    		alarms[0]=-1;
    	}else{
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_checked);  
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv3.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv4.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv5.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv6.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv7.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv8.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv9.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		flags[1]="";alarms[1]=-1;
			flags[2]="";alarms[2]=-1;
			flags[3]="";alarms[3]=-1;
			flags[4]="";alarms[4]=-1;
			flags[5]="";alarms[5]=-1;
			flags[6]="";alarms[6]=-1;
			flags[7]="";alarms[7]=-1;
			flags[8]="";alarms[8]=-1;
    		jiangeDay=tv_drag_circle.getText().toString();
	    	flags[0]="每隔"+jiangeDay+"天";
	    	alarms[0]=Integer.parseInt(jiangeDay);
    	}
    }
    @ViewInject(R.id.rl_drag_day1)
    RelativeLayout rl_drag_day1;
    @ViewInject(R.id.iv2)
    ImageView iv2;
    /**
     * Toggles daily. Turning it on clears all eight other slots first and then sets slot 1 to code
     * 0, leaving daily as the only choice.
     */
    @OnClick(2131427829)
    public void function2(View view){
    	if(!flags[1].equals("")){
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked); 
    		flags[1]="";
    		alarms[1]=-1;
    	}else{
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_checked);
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv3.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv4.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv5.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv6.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv7.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv8.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv9.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		flags[0]="";alarms[0]=-1;
    		flags[2]="";alarms[2]=-1;
			flags[3]="";alarms[3]=-1;
			flags[4]="";alarms[4]=-1;
			flags[5]="";alarms[5]=-1;
			flags[6]="";alarms[6]=-1;
			flags[7]="";alarms[7]=-1;
			flags[8]="";alarms[8]=-1;
			// Assigned after the clearing lines above, so slot 1 ends up set.
			flags[1]="每天";alarms[1]=0;
    	}
    }
    @ViewInject(R.id.iv3)
    ImageView iv3;
    @ViewInject(R.id.rl_drag_day2)
    RelativeLayout rl_drag_day2;
    /**
     * Toggles Sunday with code 7. Turning it on clears only the interval and daily slots, so other
     * chosen weekdays stay selected.
     */
    @OnClick(2131427831)
    public void function3(View view){
    	if(!flags[2].equals("")){
    		iv3.setBackgroundResource(R.drawable.checkbox_circle_unchecked); 
    		flags[2]="";
    		alarms[2]=-1;
    	}else{
    		iv3.setBackgroundResource(R.drawable.checkbox_circle_checked); 
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		flags[2]="周日";alarms[2]=7;
    		flags[0]="";alarms[0]=-1;
			flags[1]="";alarms[1]=-1;	
    	}
    }
    @ViewInject(R.id.iv4)
    ImageView iv4;
    @ViewInject(R.id.rl_drag_day3)
    RelativeLayout rl_drag_day3;
    /**
     * Toggles Monday with code 1, clearing only the interval and daily slots so it can be combined
     * with other weekdays.
     */
    @OnClick(2131427833)
    public void function4(View view){
    	if(!flags[3].equals("")){
    		iv4.setBackgroundResource(R.drawable.checkbox_circle_unchecked); 
    		flags[3]="";
    		alarms[3]=-1;
    	}else{
    		iv4.setBackgroundResource(R.drawable.checkbox_circle_checked); 
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		flags[3]="周一";alarms[3]=1;
    		flags[0]="";alarms[0]=-1;
			flags[1]="";alarms[1]=-1;
    	}
    }
    @ViewInject(R.id.iv5)
    ImageView iv5;
    @ViewInject(R.id.rl_drag_day4)
    RelativeLayout rl_drag_day4;
    /**
     * Toggles Tuesday with code 2; like the other weekday handlers, it leaves the rest of the
     * weekdays untouched.
     */
    @OnClick(2131427835)
    public void function5(View view){
    	if(!flags[4].equals("")){
    		iv5.setBackgroundResource(R.drawable.checkbox_circle_unchecked); 
    		flags[4]="";
    		alarms[4]=-1;
    	}else{
    		iv5.setBackgroundResource(R.drawable.checkbox_circle_checked);  
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		flags[4]="周二";alarms[4]=2;
    		flags[0]="";alarms[0]=-1;
			flags[1]="";alarms[1]=-1;
    	}
    }
    @ViewInject(R.id.iv6)
    ImageView iv6;
    @ViewInject(R.id.rl_drag_day5)
    RelativeLayout rl_drag_day5;
    /**
     * Toggles Wednesday with code 3, clearing slots 0 and 1 only.
     */
    @OnClick(2131427837)
    public void function6(View view){
    	if(!flags[5].equals("")){
    		iv6.setBackgroundResource(R.drawable.checkbox_circle_unchecked); 
    		flags[5]="";
    		alarms[5]=-1;
    	}else{
    		iv6.setBackgroundResource(R.drawable.checkbox_circle_checked);  
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		flags[5]="周三";alarms[5]=3;
    		flags[0]="";alarms[0]=-1;
			flags[1]="";alarms[1]=-1;
    	}
    }
    @ViewInject(R.id.iv7)
    ImageView iv7;
    @ViewInject(R.id.rl_drag_day6)
    RelativeLayout rl_drag_day6;
    /**
     * Toggles Thursday with code 4, clearing slots 0 and 1 only.
     */
    @OnClick(2131427839)
    public void function7(View view){
    	if(!flags[6].equals("")){
    		iv7.setBackgroundResource(R.drawable.checkbox_circle_unchecked); 
    		flags[6]="";
    		alarms[6]=-1;
    	}else{
    		iv7.setBackgroundResource(R.drawable.checkbox_circle_checked);
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		flags[6]="周四";alarms[6]=4;
    		flags[0]="";alarms[0]=-1;
			flags[1]="";alarms[1]=-1;
    	}
    }
    @ViewInject(R.id.iv8)
    ImageView iv8;
    @ViewInject(R.id.rl_drag_day7)
    RelativeLayout rl_drag_day7;
    /**
     * Toggles Friday with code 5, clearing slots 0 and 1 only.
     */
    @OnClick(2131427841)
    public void function8(View view){
    	if(!flags[7].equals("")){
    		iv8.setBackgroundResource(R.drawable.checkbox_circle_unchecked); 
    		flags[7]="";
    		alarms[7]=-1;
    	}else{
    		iv8.setBackgroundResource(R.drawable.checkbox_circle_checked); 
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		flags[7]="周五";alarms[7]=5;
    		flags[0]="";alarms[0]=-1;
			flags[1]="";alarms[1]=-1;
    	}
    }
    @ViewInject(R.id.iv9)
    ImageView iv9;
    @ViewInject(R.id.rl_drag_everyday)
    RelativeLayout rl_drag_everyday;
    /**
     * Toggles Saturday with code 6, stored in the last slot. Turning it on clears the interval and
     * daily choices.
     */
    @OnClick(2131427843)
    public void function9(View view){
    	if(!flags[8].equals("")){
    		iv9.setBackgroundResource(R.drawable.checkbox_circle_unchecked); 
    		flags[8]="";
    		alarms[8]=-1;
    	}else{
    		iv9.setBackgroundResource(R.drawable.checkbox_circle_checked); 
    		iv1.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		iv2.setBackgroundResource(R.drawable.checkbox_circle_unchecked);
    		flags[8]="周六";alarms[8]=6;
    		flags[0]="";alarms[0]=-1;
			flags[1]="";alarms[1]=-1;
    	}
    }

    /**
     * Last interval text read from tv_drag_circle, later parsed into alarms[0]. Every writer
     * reloads it from the TextView before use, so this starting "1" is never read.
     */
    String jiangeDay="1";
    
}
