// Stand-in for xUtils' com.lidroid.xutils.view.annotation.ContentView (the activity's layout),
// written from this app's callers; read by the stand-in ViewUtils.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    /** The layout resource set with setContentView. */
    int value();
}
