// Stand-in for afinal (net.tsz.afinal), an Android HTTP/bitmap/annotation library that no
// registry serves. Written from the app's callers (RegisterNextActivity, MyEvaluteActivity).
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field of a FinalActivity: after setContentView it gets findViewById(id), and when
 * click names a method(View) of the activity, that method becomes the view's click listener.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	/**
	 * Only click is kept; afinal's annotation also has longClick, itemClick and itemLongClick.
	 */
	String click() default "";
}
