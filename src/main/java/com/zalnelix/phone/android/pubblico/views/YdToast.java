package com.zalnelix.phone.android.pubblico.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbenia.android.common.module.news.R;

public class YdToast extends Toast {

    private static Toast result;

    /**
     * makeText never creates a YdToast; it returns a plain Toast.
     */
    public YdToast(Context context) {
        super(context);
    }

    /**
     * Reuses one shared toast with a custom layout, shown in the center of the screen.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        
    	// Created with the first context passed in; later calls reuse that toast whatever context
    	// they pass.
    	if(result == null){
    		result = new Toast(context);
    	}
    	View toastView = result.getView();
    	// A new Toast has no view, so the layout is inflated only on the first call and reused
    	// afterwards.
    	if(toastView == null){
    		LayoutInflater inflate = (LayoutInflater)
 	            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		 toastView = inflate.inflate(R.layout.pubblico_layout_toast, null);
    	}
    	// The layout must contain R.id.txt_msg.
    	TextView txtMsg = (TextView)toastView.findViewById(R.id.txt_msg);
    	txtMsg.setText(text);
    	result.setView(toastView);
        result.setDuration(duration);
        result.setGravity(Gravity.CENTER, 0, 0);
        // Every call returns the same object, so a new message replaces the text of one still on
        // screen.
        return result;
    }

    /**
     * Make a toast that contains the text from a resource.
     * @param context The context to use. Usually your android.app.Application or android.app.Activity object.
     * @param resId The resource id of the string resource to use. Can be formatted text.
     * @param duration How long to display the message.
     * @throws android.content.res.Resources.NotFoundException if the resource can't be found.
     */
    public static Toast makeText(Context context, int resId, int duration)
                                throws Resources.NotFoundException {
        // The text is resolved with this call's context, not the one stored in the shared toast.
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
