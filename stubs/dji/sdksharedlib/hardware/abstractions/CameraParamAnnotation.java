// Stand-in for the vendor SDK's missing CameraParamAnnotation: the annotation binding an abstraction method to a key.
package dji.sdksharedlib.hardware.abstractions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that sets a key: method(value, Callback), answering through the callback.
 * The param key name is value(), or a() where value() is not given. DJISDKCache.setValue finds the
 * method by it and calls it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CameraParamAnnotation {
    String value() default "";

    String a() default "";
}
