/*
 * Abstract base for dynamic-proxy handlers that link calls on an interface to analytics events.
 * Its constructor stores the real class, asks the subclass for a custom interceptor, then scans
 * the subclass's annotated class. Each annotated method is recorded either as EventData in
 * eventLookUpTable, keyed by method name, or as a bare name in customMethodLookUpTable for methods
 * handled by the interceptor. The invoke method required by InvocationHandler is not implemented
 * here, so concrete subclasses must supply it.
 */
package dji.internal.analytics.proxy;

import android.content.Context;
import android.text.TextUtils;

import dji.internal.analytics.annotation.TrackAction;
import dji.internal.analytics.annotation.TrackBooleanGetter;
import dji.internal.analytics.annotation.TrackByCustomInterceptor;
import dji.internal.analytics.annotation.TrackDeprecated;
import dji.internal.analytics.annotation.TrackGetter;
import dji.internal.analytics.annotation.TrackSetter;
import dji.internal.analytics.proxy.interceptor.DJIBaseInvocationCustomInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class DJIBaseComponentProxy implements InvocationHandler {

    protected static final String TAG = DJIBaseComponentProxy.class.getSimpleName();
    /**
     * These prefixes are only used to strip the start of getter and setter names. The "is" prefix
     * is never stripped.
     */
    private static final String GETTER_PREFIX = "get";
    private static final String BOOLEAN_GETTER_PREFIX = "is";
    private static final String SETTER_PREFIX = "set";
    private static final String DEX_DIRECTORY = "dx";
    private static final boolean activated = true;
    private static final long MIN_ELLAPSED_TIME = 500; //500 milliseconds
    private static final int MAX_FREQUENCY = 2;


    /**
     * Static, so every proxy shares one context, and each new proxy's constructor overwrites the
     * value for all the others.
     */
    protected static Context context;
    protected Map<String, EventData> eventLookUpTable;
    protected Set<String> customMethodLookUpTable;
    protected Class<?> realClass;
    protected DJIBaseInvocationCustomInterceptor customInterceptor;
    protected long lasInterceptTime =0L;
    protected boolean isMaxFrequencyEnabled = false;


    public DJIBaseComponentProxy(Class<?> realClass, Context context) {
        this.context = context;
        this.realClass = realClass;
        // Both abstract hooks are called from the constructor, before any subclass constructor
        // body or field initializer has run. Implementations must therefore not depend on subclass
        // instance fields.
        customInterceptor = getCustomInterceptor();
        this.populateLookUpTableFromInterface(getAnnotatedClass());
    }

    protected abstract Class getAnnotatedClass();
    protected abstract String getCategoryKeyForComponent();
    protected abstract DJIBaseInvocationCustomInterceptor getCustomInterceptor();
    public Class<?> getRealClass() {
        return realClass;
    }

    /**
     * Both tables are rebuilt from scratch. getDeclaredMethods excludes inherited methods, so only
     * methods declared directly on aClass are tracked. Because the tables are keyed by method
     * name, overloads collapse into one entry, and the last one scanned wins.
     */
    protected void populateLookUpTableFromInterface(Class aClass) {
        eventLookUpTable = new HashMap<String, EventData>();
        customMethodLookUpTable = new HashSet<String>();
        for (Method method : aClass.getDeclaredMethods()) {
            if(method.getAnnotations() == null || method.getAnnotations().length <= 0) {
                continue;
            }

            String eventName = "";
            String extraInfoKey = "";
            String extraInfoValue = "";
            Annotation annotation = null;
            // The annotations are checked in a fixed order: getter, boolean getter, setter,
            // action, deprecated, then custom interceptor. A method with several of them is
            // classified by the first one that matches.
            if(method.getAnnotation(TrackGetter.class) != null) {
                annotation = method.getAnnotation(TrackGetter.class);
                eventName = "PropertyGet";
                extraInfoKey = "propertyName";
                extraInfoValue = ((TrackGetter) annotation).propertyName();
                // An empty propertyName falls back to the method name. Example: getFlightMode
                // becomes "FlightMode".
                if(TextUtils.isEmpty(extraInfoValue)) {
                    extraInfoValue = extractExtraValueFromGetterMethodName(method.getName());
                }
            }else if(method.getAnnotation(TrackBooleanGetter.class) != null) {
                annotation = method.getAnnotation(TrackBooleanGetter.class);
                eventName = "PropertyGet";
                extraInfoKey = "propertyName";
                extraInfoValue = ((TrackBooleanGetter) annotation).propertyName();
                if(TextUtils.isEmpty(extraInfoValue)) {
                    // Boolean getters keep their full name. Example: isFlying is tracked as
                    // "isFlying".
                    extraInfoValue = extractExtraValueFromBooleanGetterMethodName(method.getName());
                }
            }else if(method.getAnnotation(TrackSetter.class) != null) {
                annotation = method.getAnnotation(TrackSetter.class);
                eventName = "PropertySet";
                extraInfoKey = "propertyName";
                extraInfoValue = ((TrackSetter) annotation).propertyName();
                if(TextUtils.isEmpty(extraInfoValue)) {
                    extraInfoValue = extractExtraValueFromSetterMethodName(method.getName());
                }
            }else if(method.getAnnotation(TrackAction.class) != null) {
                annotation = method.getAnnotation(TrackAction.class);
                eventName = "Action";
                extraInfoKey = "actionName";
                extraInfoValue = ((TrackAction) annotation).actionName();
                if(TextUtils.isEmpty(extraInfoValue)) {
                    extraInfoValue = extractExtraValueFromActionMethodName(method.getName());
                }
            }else if(method.getAnnotation(TrackDeprecated.class) != null) {
                annotation = method.getAnnotation(TrackDeprecated.class);
                eventName = "DeprecatedCall";
                extraInfoKey = "methodName";
                extraInfoValue = ((TrackDeprecated) annotation).methodName();
                if(TextUtils.isEmpty(extraInfoValue)) {
                    // Deprecated methods with no explicit name also use the full method name,
                    // through the same extractor as actions.
                    extraInfoValue = extractExtraValueFromActionMethodName(method.getName());
                }
            }else if(method.getAnnotation(TrackByCustomInterceptor.class) != null) {
                // Custom-interceptor methods get no EventData; continue skips the table insert
                // below.
                customMethodLookUpTable.add(method.getName());
                continue;
            }

            // annotation is still null when the method carries only annotations outside this set.
            // Such methods are left out of both tables.
            if(annotation != null) {
                EventData eventData = new EventData(eventName, extraInfoKey, extraInfoValue);
                eventLookUpTable.put(method.getName(), eventData);
            }

        }
    }

    /**
     * Once set, the flag stays on; this class has no method that clears it.
     */
    protected void turnOnThrottle() {
        isMaxFrequencyEnabled = true;
    }


    /**
     * A non-static inner class, so each EventData keeps a reference to the proxy that created it.
     * Its fields are package-private, so classes in this package can read them directly.
     */
    public class EventData {
        String eventName;
        String extraKey;
        String extraValue;

        public EventData(String eventName, String extraKey, String extraValue) {
            this.eventName = eventName;
            this.extraKey = extraKey;
            this.extraValue = extraValue;
        }
    }

    // Derive the tracked value from the method name when the annotation gives none.
    private String extractExtraValueFromGetterMethodName(String methodName){
        // The prefix is assumed, not checked: the first three characters are dropped whatever they
        // are. A name shorter than three characters throws StringIndexOutOfBoundsException.
        return methodName.substring(GETTER_PREFIX.length(), methodName.length());
    }
    private String extractExtraValueFromSetterMethodName(String methodName){
        // Works the same way for setters. Example: setMode becomes "Mode".
        return methodName.substring(SETTER_PREFIX.length(), methodName.length());
    }
    private String extractExtraValueFromBooleanGetterMethodName(String methodName){
        return methodName;
    }
    private String extractExtraValueFromActionMethodName(String methodName){
        return methodName;
    }

}
