// Stand-in for the vendor SDK's missing DJILogFilters: the filters of the SDK log.
package dji.internal.sdklogs;

import java.util.Collections;
import java.util.Set;

public class DJILogFilters {

    /**
     * Cache components whose value changes go into the SDK log. The SDK's own list is not known
     * here, so no component is named and no cache value change is logged.
     */
    public static final Set<String> CACHE_COMPONENT_WHITE_LIST = Collections.emptySet();

    private DJILogFilters() {
    }
}
