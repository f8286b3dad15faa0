// Stand-in for the vendor SDK's missing TrackByCustomInterceptor annotation: marks a call tracked by the custom interceptor for the analytics proxy.
package dji.internal.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackByCustomInterceptor {
}
