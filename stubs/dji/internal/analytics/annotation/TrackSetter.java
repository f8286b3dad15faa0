// Stand-in for the vendor SDK's missing TrackSetter annotation: marks a property setter for the analytics proxy.
package dji.internal.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackSetter {
    /** Empty when the name is to be taken from the method name. */
    String propertyName() default "";
}
