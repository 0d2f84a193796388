package com.garvoto.umengupdate.update.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field for AutoView: id is the view to look up, click names a method of the host
 * taking a View that becomes the view's click listener.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * Resource id passed to findViewById on the source view.
	 */
	int id();

	/**
	 * When left empty, AutoView wires no click.
	 */
	String click() default "";
}
