// Stand-in for the vendor SDK's missing CacheFields: several CacheField annotations on one key-name constant.
package dji.sdksharedlib.metadata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CacheFields {
    CacheField[] value();
}
