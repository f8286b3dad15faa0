// Stand-in for the missing afinal DB helper copy (its names are the vendor's own): names the table a class is stored in.
package dji.thirdparty.afinal.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface f {
    /** The table name. */
    String a();
}
