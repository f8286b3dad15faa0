// Stand-in for the vendor SDK's missing GetterBinding: the annotation binding an abstraction method to a key.
package dji.sdksharedlib.hardware.abstractions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that reads a key: method(Callback), answering through the callback.
 * The param key name is value(), or a() where value() is not given. DJISDKCache.getValue finds the
 * method by it and calls it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GetterBinding {
    String value() default "";

    String a() default "";
}
