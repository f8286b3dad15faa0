/*
 * Turns cache action, getter and setter callbacks into analytics events. Each callback first
 * builds a metadata map holding the action or property name and the component index, plus the
 * sub-component fields when a sub-component name is given. It then asks ThrottlingManager whether
 * that name should be tracked, and if so hands an event category, the component type and the map
 * to DJIAnalyticsEngine. Value-change callbacks produce no event. One instance, created when the
 * class loads, serves all callers.
 */
package dji.internal.analytics.listener;

import dji.internal.analytics.DJIAnalyticsEngine;
import dji.internal.logics.ThrottlingManager;
import dji.sdksharedlib.listener.DJISDKCacheInteractionListener;

import java.util.HashMap;
import java.util.Map;

public class DJIAnalyticsCacheInteractionListener implements DJISDKCacheInteractionListener {

    public static final String COMPONENT_INDEX = "componentIndex";
    public static final String SUB_COMPONENT_NAME = "subComponentName";
    public static final String SUB_COMPONENT_INDEX = "subComponentIndex";

    /**
     * Created eagerly when the class loads; because the constructor is private, getInstance always
     * returns this same object.
     */
    private static DJIAnalyticsCacheInteractionListener ourInstance = new DJIAnalyticsCacheInteractionListener();

    public static DJIAnalyticsCacheInteractionListener getInstance() {
        return ourInstance;
    }

    private DJIAnalyticsCacheInteractionListener() {
    }

    /**
     * keyName is the caller's label for valueNme, for example "actionName" or "propertyName".
     * Example: ("propertyName", 0, null, null, "Mode") gives {propertyName=Mode,
     * componentIndex=0}.
     */
    private Map<String, Object> metaDataWithKeyPath(String keyName, Integer componentIndex,
                                                    String subComponentName, Integer subComponentIndex,
                                                    String valueNme) {
        Map<String, Object> keyPath = new HashMap<String, Object>();

        // The sub-component entries are added only when a sub-component name is present. A null
        // index is still stored as a null value, which HashMap accepts.
        if(subComponentName != null) {
            keyPath.put(keyName, valueNme);
            keyPath.put(COMPONENT_INDEX, componentIndex);
            keyPath.put(SUB_COMPONENT_NAME, subComponentName);
            keyPath.put(SUB_COMPONENT_INDEX, subComponentIndex);
        } else {
            keyPath.put(keyName, valueNme);
            keyPath.put(COMPONENT_INDEX, componentIndex);
        }
        return keyPath;
    }


    @Override
    public void onActionCall(String componentType, Integer componentIndex,
                             String subComponentName, Integer subComponentIndex,
                             String actionName, Object... values) {
        // The map is built before the throttle check, so it is also built for events that end up
        // dropped.
        Map<String, Object> metaData = metaDataWithKeyPath("actionName", componentIndex, subComponentName, subComponentIndex, actionName);
        // Throttling is keyed on the action name alone, so the same action called on different
        // components or sub-components shares one throttle key.
        if(ThrottlingManager.getInstance().shouldTrackThisEventWithKey(actionName)) {
            // The varargs values are not added to the event; only the name and the component path
            // are sent.
            DJIAnalyticsEngine.getInstance().track("Action", componentType, metaData);
        }
    }

    @Override
    public void onGetterCall(String componentType, Integer componentIndex,
                             String subComponentName, Integer subComponentIndex,
                             String propertyName) {
        Map<String, Object> metaData = metaDataWithKeyPath("propertyName", componentIndex, subComponentName, subComponentIndex, propertyName);
        if(ThrottlingManager.getInstance().shouldTrackThisEventWithKey(propertyName)) {
            DJIAnalyticsEngine.getInstance().track("PropertyGet", componentType, metaData);
        }
    }

    @Override
    public void onSetterCall(String componentType, Integer componentIndex,
                             String subComponentName, Integer subComponentIndex,
                             String propertyName, Object value) {
        Map<String, Object> metaData = metaDataWithKeyPath("propertyName", componentIndex, subComponentName, subComponentIndex, propertyName);
        if(ThrottlingManager.getInstance().shouldTrackThisEventWithKey(propertyName)) {
            // The new value passed to the setter is not sent; only the property name and the
            // component path are.
            DJIAnalyticsEngine.getInstance().track("PropertySet", componentType, metaData);
        }
    }

    /**
     * Deliberately empty: value changes are not tracked.
     */
    @Override
    public void onValueChange(String componentType, Integer componentIndex,
                              String subComponentName, Integer subComponentIndex,
                              String propertyName, Object oldValue,Object newValue) {
    }
}
