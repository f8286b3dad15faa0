package dji.internal.constants;

/**
 * Specifies default values
 *
 */

public class DefaultValues {

    /**
     * Defines default integer value
     */
    public static final int DEFAULT_INT = 0;
}
