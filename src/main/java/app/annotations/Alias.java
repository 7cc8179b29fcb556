/*
 * Annotation kept at runtime so reflection can read a required name and an optional alternate.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Alias {
	String name();


	String alternate() default "";

}
