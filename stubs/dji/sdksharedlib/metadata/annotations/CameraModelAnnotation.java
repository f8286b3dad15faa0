// Stand-in for the vendor SDK's missing CameraModelAnnotation: marks a camera abstraction class as a camera model.
package dji.sdksharedlib.metadata.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CameraModelAnnotation {
}
