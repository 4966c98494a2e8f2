/*
 * Declares setters for the pull, release and refreshing labels, the last-updated label, the
 * loading drawable and the text typeface; each implementation decides how to show them.
 */
package com.jalbenia.android.common.views.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);
    
    public void setTextTypeface(Typeface tf);
}
