// Stand-in for the vendor SDK's missing CacheField: the annotation describing a key-name constant.
package dji.sdksharedlib.metadata.annotation;

import dji.sdksharedlib.hardware.abstractions.DJISDKCacheUpdateType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a static String key-name constant of a CacheKey class: the type of the key's value, its flags
 * and update type, and which abstraction classes serve it. With targetClasses empty every
 * abstraction class not in excludedClasses serves it; otherwise only the target classes do (see
 * CacheKey.AnnotationInfo). Abstractions bind no method to a key their class does not serve.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CacheField {
    Class<?> valueType();

    int flags();

    DJISDKCacheUpdateType updateType();

    Class<?>[] excludedClasses() default {};

    Class<?>[] targetClasses() default {};
}
