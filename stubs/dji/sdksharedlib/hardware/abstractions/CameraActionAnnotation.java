// Stand-in for the vendor SDK's missing CameraActionAnnotation: the annotation binding an abstraction method to a key.
package dji.sdksharedlib.hardware.abstractions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method that performs an action key: method(Callback, arguments...), answering through the callback, like ActionBinding. value() is the param key name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CameraActionAnnotation {
    String value();
}
