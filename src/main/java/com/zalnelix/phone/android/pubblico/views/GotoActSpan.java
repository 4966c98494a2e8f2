/*
 * A link span built from a gotoAct attribute map. A tap starts the activity named by "class" in a
 * fixed package, with "from", plus "id", "url" or "ypid" extras. It draws in the link color
 * without an underline.
 */
package com.zalnelix.phone.android.pubblico.views;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.HashMap;

public class GotoActSpan extends ClickableSpan {
    private HashMap<String, String > map = null;
    public GotoActSpan(HashMap<String, String> map){
        this.map = map;
    }

    @Override
    public void onClick(View widget) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.zalnelix.phone.android.yaodian.activity." + map.get("class"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }
        final Intent intent = new Intent(widget.getContext(), clazz);
        intent.putExtra("from", "list");
        // "class" is non-null here, because forName on a name ending in "null" would have failed
        // first. HealthInforDetail receives the id under "url"; every other class receives it
        // under "id".
        if (map.get("class").equals("MedicalDetail")){//判断是否是跳转到药品详情.
            intent.putExtra("ypid", map.get("ypid"));
        }
        if (map.get("class").equals("HealthInforDetail")){
            intent.putExtra("url",map.get("id"));
        }else {
            intent.putExtra("id", map.get("id"));
        }
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
