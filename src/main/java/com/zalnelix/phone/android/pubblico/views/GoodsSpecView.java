/*
 * Builds one row per spec name, with a tappable TextView for each value, and tracks the chosen
 * value for each name. Call setSpecData and then render to build the rows. Tapping a value
 * highlights it and greys out its siblings. The tap then stores the value in specSelect and passes
 * the whole map to the listener.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbenia.android.common.module.news.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GoodsSpecView extends LinearLayout {

    private HashMap<String, ArrayList> specData = new HashMap<String, ArrayList>();
    private Context context;
    private HashMap<String, String> specSelect = new HashMap<String, String>();
    private OnSpecChangeListener specChangeListener = null;

    /**
     * This constructor sets neither context nor vertical orientation, and makeSpecView needs
     * context. Only the two-argument constructor prepares the view for render().
     */
    public GoodsSpecView(Context context) {
        super(context);
    }

    public GoodsSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    /**
     * Returns this so setSpecData(data).render() can be chained.
     */
    public GoodsSpecView setSpecData(HashMap<String, ArrayList> data) {
        this.specData = data;
        return this;
    }

    /**
     * HashMap iteration order is unspecified, so rows may appear in any order. specSelect is not
     * cleared, so names from earlier data stay in it.
     */
    public void render() {
        this.removeAllViews();
        Iterator iterator = specData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            View view = makeSpecView(entry.getKey().toString(), (ArrayList) (entry.getValue()));
            this.addView(view);
        }
    }

    /**
     * 生成一个规格项选项的视图
     * @param specName 规格项名
     * @param specValue  规格项值
     */
    private View makeSpecView(String specName, ArrayList specValue) {
        LayoutInflater lf = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout specLayout = (LinearLayout) lf.inflate(R.layout.view_goods_spec, null);
        TextView specNameTxt = (TextView) specLayout.findViewById(R.id.spec_name);
        specNameTxt.setText(specName);
        // "" marks a spec with no value chosen yet; each render resets every shown spec to it.
        specSelect.put(specName, "");
        LinearLayout specValueLayout = (LinearLayout) specLayout.findViewById(R.id.spec_value);
        for(int i = 0; i < specValue.size(); i++) {
            TextView txt = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the gap is 20 px whatever the screen density.
            lp.setMargins(0, 0, 20, 0);
            txt.setLayoutParams(lp);
            txt.setBackgroundResource(R.drawable.mall_spec_value_bg_normal);
            txt.setText(specValue.get(i).toString());
            txt.setOnClickListener(specValueClick);
            specValueLayout.addView(txt);
        }

        return specLayout;
    }

    /**
     * 规格选项点击事件监听器
     */
    private OnClickListener specValueClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The parent must be spec_value with only TextView children. Its own parent is the
            // inflated row that holds spec_name.
            ViewGroup vg = (ViewGroup) v.getParent();
            int childCount = vg.getChildCount();
            for(int i = 0; i < childCount; i++) {
                TextView view = (TextView) vg.getChildAt(i);
                if (view != v) {
                    view.setBackgroundResource(R.drawable.mall_spec_value_bg_normal);
                    view.setTextColor(0xffacacac);
                }else {
                    v.setBackgroundResource(R.drawable.mall_spec_value_bg_select);
                    view.setTextColor(0xffee8756);
                }
            }
            ViewGroup rootView = (ViewGroup) vg.getParent();
            TextView spec_name = (TextView) rootView.findViewById(R.id.spec_name);
            String specName = spec_name.getText() + ""; //规格项name
            TextView specValueTxt = (TextView) v;
            specSelect.put(specName, specValueTxt.getText()+""); //规格部分显示文字
            // The listener must be set before any tap. The same specSelect map instance is passed
            // each time.
            specChangeListener.onSpecChange(specSelect);
        }
    };

    public interface OnSpecChangeListener {
        public void onSpecChange(HashMap<String, String> specSelected);
    }

    public void setOnSpecChangeListener(OnSpecChangeListener specChangeListener) {
        this.specChangeListener = specChangeListener;
    }
}
