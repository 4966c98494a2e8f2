/*
 * Shows the photos of the PhotoAibum passed in the "aibum" extra as a grid and lets the user tick
 * up to "photoSelectNum" of them (1 if absent). Selection lives only in each item's select flag,
 * which the grid adapter and every handler here read and write. The title-bar right text and the
 * upload button return the album with RESULT_OK when something is ticked and no "from" extra was
 * given. The preview button opens PhotoView with request 3022, and its returned album is passed
 * straight back to this screen's caller.
 */
package com.jalbenia.guanxinbing.common.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.guanxinbing.common.R;

public class PhotoActivity extends Activity {
	private GridView gv;
	private PhotoAdappter adapter;
	private PhotoAibum aibum;
	Button btn_shangchuan;
	Button btn_yulan;
	String from;
	/**
	 * Adjusted on every toggle, but handlers decide from the item flags, not from this value.
	 */
	private int chooseNum=0;//选中的照片数量
	/**
	 * Overwritten in getIntentInfo, which onCreate calls before the grid's click listener is
	 * attached.
	 */
	int photoSelectNum = 1;//最多选中照片数
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoalbum_gridview);
        
        initTitle();
        initButton();
        
        getIntentInfo();
        
        Bundle b = getIntent().getExtras();
        aibum=(PhotoAibum) b.get("aibum");
        
        // Items may arrive already ticked, so the counter starts from the flags rather than zero.
        for(int i=0;i<aibum.getBitList().size();i++){//判断是否有选中照片
        	 if(aibum.getBitList().get(i).isSelect()){
        		 chooseNum++;
             }
    	}
        
        gv =(GridView) findViewById(R.id.photo_gridview);
        adapter = new PhotoAdappter(this,aibum);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(gvItemClickListener);
    }
    
    /**
     * gridview点击事件
     */
    private AdapterView.OnItemClickListener gvItemClickListener =new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The limit check recounts ticked items from the flags on every tap.
			int j = 0;
			for(int i=0; i<aibum.getBitList().size(); i++){
				if(aibum.getBitList().get(i).isSelect()){
					j++;
				}
			}
			// At the limit, a tap can only untick: with photoSelectNum 3 and three ticked, tapping
			// a ticked photo unticks it and tapping an unticked one does nothing.
			if(j>=photoSelectNum){
				if(aibum.getBitList().get(position).isSelect()){
					aibum.getBitList().get(position).setSelect(false);
					chooseNum--;
					adapter.notifyDataSetChanged(); 
				}
			}else{
				if(aibum.getBitList().get(position).isSelect()){
					aibum.getBitList().get(position).setSelect(false);
					chooseNum--;
				}else {
					aibum.getBitList().get(position).setSelect(true);
					chooseNum++;
				}
				adapter.notifyDataSetChanged(); 
			}
		}
    	
    };
    /**
     * 判断是否有选择照片
     */
    private boolean isSelectPhoto(){
    	// Stops at the first ticked item, since one is enough to allow returning or previewing.
    	boolean flag = false;
    	for(int i=0;i<aibum.getBitList().size();i++){
    		if(aibum.getBitList().get(i).isSelect()){
    			flag = true;
    			break;
    		}
    	}
    	return flag;
    }
    /**
     * 初始化按钮
     */
    private void initButton(){
    	TextView ctitle_txt = (TextView) this.findViewById(R.id.ctitle_txt);
    	TextView main_back = (TextView) findViewById(R.id.cmain_back);
    	main_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
    	ctitle_txt.setText("选择照片");
    	
    	TextView rightBtn = (TextView) findViewById(R.id.ctv_right_word);
    		rightBtn.setText("完成");
    		rightBtn.setOnClickListener( new View.OnClickListener () {
				
				@Override
				public void onClick(View v) {
					if(isSelectPhoto()){
						// A non-empty "from" extra makes this handler neither set a result nor
						// finish, so the screen stays open.
						if(from!=null&&!"".equals(from)){
							if("indexPhoto".equals(from)){
								
							}
						}else{
							Intent intent=new Intent();
							intent.putExtra("aibum", aibum);
							setResult(RESULT_OK, intent);
							finish();
						}
					}else{
						Toast.makeText(PhotoActivity.this, "您没有选择照片", Toast.LENGTH_SHORT).show();
					}
				}
			});
    	Button btn_shangchuan=(Button) findViewById(R.id.btn_shangchuan);
    	btn_shangchuan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				 if(isSelectPhoto()){
					 if(from!=null&&!"".equals(from)){
							if("indexPhoto".equals(from)){
								
							}
						 }else{
							 Intent intent=new Intent();
						     intent.putExtra("aibum", aibum);
						     setResult(RESULT_OK, intent);
						     finish();
					 }
		         }else{
		        	 Toast.makeText(PhotoActivity.this, "您没有选择照片", Toast.LENGTH_SHORT).show();
		         }
			}
			
    	});
    	Button btn_yulan=(Button) findViewById(R.id.btn_yulan);
    	btn_yulan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(isSelectPhoto()){
					Intent gintent=new Intent(PhotoActivity.this,PhotoView.class);
					gintent.putExtra("aibum", aibum);
					// Request code 3022 is what onActivityResult matches to tell the preview's
					// answer apart.
					startActivityForResult(gintent,3022);
				}else{
					Toast.makeText(PhotoActivity.this, "您没有选择照片", Toast.LENGTH_SHORT).show();
				}
			}
    		
    	});
    }
    /**
     * 预览页面返回
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	// Only an OK answer from the preview closes this screen; backing out of the preview leaves
    	// the grid open with its ticks intact.
    	if(requestCode==3022&&resultCode==RESULT_OK){
    		// The album the preview sends back is forwarded as this screen's own result, not
    		// merged into the local one.
    		PhotoAibum ao=(PhotoAibum)data.getExtras().getSerializable("aibum");
    		Intent gintent=new Intent();
    		gintent.putExtra("aibum",ao);
    		setResult(RESULT_OK,gintent);
    		finish();
    	}
    }
    /**
	 * 获取Intent传递对象
	 */
	public void getIntentInfo() {
		// Any exception is swallowed, leaving from null and photoSelectNum at 1.
		try {
			Intent gintent = this.getIntent();
			from = gintent.getStringExtra("from");//从哪里来
			photoSelectNum = gintent.getIntExtra("photoSelectNum", 1);
		}catch(Exception e){}
	}
    
    /**
     * 初始化标题栏
     */
    private void initTitle(){
        setTitle("选择照片");
    }
}
