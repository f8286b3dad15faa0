// Stand-in for the vendor SDK's missing CameraFeatureAnnotation: marks a camera abstraction class as declaring its features.
package dji.sdksharedlib.metadata.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CameraFeatureAnnotation {
}
