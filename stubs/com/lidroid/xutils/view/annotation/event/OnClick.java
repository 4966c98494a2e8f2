// Stand-in for xUtils' com.lidroid.xutils.view.annotation.event.OnClick (binds a method taking a
// View as the click listener of the views with the given ids), written from this app's callers;
// read by the stand-in ViewUtils.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /** One id or several, e.g. R.id values or their literal numbers. */
    int[] value();
}
