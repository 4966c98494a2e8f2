// Stand-in for xUtils' com.lidroid.xutils.view.annotation.ViewInject (field injection by view id),
// written from this app's callers; read by the stand-in ViewUtils.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** The view id looked up with findViewById. */
    int value();
}
