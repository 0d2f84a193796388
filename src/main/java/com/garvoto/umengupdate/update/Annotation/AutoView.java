package com.garvoto.umengupdate.update.Annotation;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills the @ViewInject fields of a host (its class and superclasses) with the views of its
 * layout, and wires the named click methods.
 */
public class AutoView {

	public static void initInjectedView(Activity activity) {
		// Views are looked up from the decor view, so setContentView must already have run.
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	public static void initInjectedView(Object target, View sourceView) {
		// Walks up to, but not into, Object, so superclass fields are filled too, subclass fields
		// first.
		for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null)
					continue;
				try {
					// A missing id sets the field to null and wires no click.
					View view = sourceView.findViewById(inject.id());
					field.setAccessible(true);
					field.set(target, view);
					// An empty click name means no listener.
					if (view != null && inject.click().length() > 0) {
						setClick(target, view, inject.click());
					}
				} catch (Exception e) {
					// A failure on one field is logged, and the remaining fields are still filled.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A host without the named method gets no listener.
	 */
	private static void setClick(final Object target, View view, String methodName) {
		// Searched from the host's runtime class upward, so a subclass method of that name wins.
		final Method method = findMethod(target.getClass(), methodName);
		if (method == null)
			return;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Exceptions from the handler arrive wrapped, and are logged rather than
					// rethrown.
					method.invoke(target, v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private static Method findMethod(Class<?> cls, String methodName) {
		for (; cls != null; cls = cls.getSuperclass()) {
			try {
				// Only a method taking exactly one View parameter matches.
				Method method = cls.getDeclaredMethod(methodName, View.class);
				// Lets private handler methods be called.
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}
}
