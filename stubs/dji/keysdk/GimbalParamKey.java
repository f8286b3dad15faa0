// Stand-in for the vendor SDK's missing GimbalParamKey: marks a String parameter as a gimbal key name.
package dji.keysdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface GimbalParamKey {
}
