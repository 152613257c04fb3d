// Stand-in for afinal (net.tsz.afinal), an Android HTTP/bitmap/annotation library that no
// registry serves. Written from the app's callers (RegisterNextActivity, MyEvaluteActivity).
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

/** An Activity whose @ViewInject fields are filled (and click methods bound) by setContentView. */
public abstract class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView();
	}

	private void initInjectedView() {
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View view = findViewById(inject.id());
			try {
				field.setAccessible(true);
				field.set(this, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (inject.click().length() > 0 && view != null) {
				view.setOnClickListener(new ClickMethod(clickMethod(inject.click())));
			}
		}
	}

	/** The public (also inherited) or declared method of that name taking a View. */
	private Method clickMethod(String name) {
		try {
			return getClass().getMethod(name, View.class);
		} catch (NoSuchMethodException e) {
			try {
				Method method = getClass().getDeclaredMethod(name, View.class);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e2) {
				throw new RuntimeException("no method " + name + "(View) in " + getClass().getName(), e2);
			}
		}
	}

	private class ClickMethod implements View.OnClickListener {
		private final Method method;

		ClickMethod(Method method) {
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(FinalActivity.this, v);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			}
		}
	}
}
