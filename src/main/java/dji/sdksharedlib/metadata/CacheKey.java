/*
 * Builds, by reflection, a table per class that maps cache key strings to the cache annotations on
 * static String constants, and decides which annotation applies to a given callbacks class.
 * getAnnotatedFields scans the base class's static String fields, then those of the requested
 * subclass. It wraps each annotation found in an AnnotationInfo and stores the resulting map in a
 * static cache keyed by class. AnnotationInfo sorts annotations into excluded classes, entries for
 * specific target classes and one fallback entry with no targets; accepts and getAnnotationFor
 * then read these. Instances themselves only hold a key string.
 */
package dji.sdksharedlib.metadata;

import dji.sdksharedlib.hardware.abstractions.DJISDKCacheUpdateType;
import dji.sdksharedlib.hardware.abstractions.component.NoSerialNumberAbstraction;
import dji.sdksharedlib.metadata.annotation.CacheField;
import dji.sdksharedlib.metadata.annotation.CacheFields;
import dji.sdksharedlib.hardware.abstractions.gimbal.NoFirmwareVersionGimbalAbstraction;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CacheKey {

    public CacheKey(String key) {
        this.key = key;
    }

    private String key;

    /**
     * Built from one field's annotations. classAnnotations and excludedClasses stay null until
     * some entry lists classes, so each reader checks for null first.
     */
    public static class AnnotationInfo {

        // Collects excluded classes, per-class annotations and the fallback annotation from both annotation forms
        public AnnotationInfo(CacheFields cacheFields, CacheField field) {
            this.cacheAnnotation = cacheFields;
            this.fieldAnnotation = field;

            if (cacheFields != null) {

                CacheField[] fields = cacheFields.value();
                if (fields != null && fields.length > 0) {
                    // Entries are handled in order. If several have no target classes, the last
                    // one becomes the fallback, and a class named as a target by two entries maps
                    // to the later entry.
                    for (CacheField f : fields)
                    {
                        if (f.excludedClasses() != null && f.excludedClasses().length > 0)
                        {
                            if (excludedClasses == null)
                                excludedClasses = new HashSet<>();
                            for (Class c : f.excludedClasses())
                            {
                                excludedClasses.add(c);
                            }
                        }

                        if (f.targetClasses() == null || f.targetClasses().length == 0)
                        {
                            fallbackAnnotation = f;
                        }

                        if (f.targetClasses() != null && f.targetClasses().length > 0)
                        {
                            if (classAnnotations == null)
                                classAnnotations = new HashMap<>();
                            for (Class c : f.targetClasses())
                            {
                                classAnnotations.put(c, f);
                            }
                        }
                    }
                }
            }


            // A single CacheField is handled like one entry of the list. If it has no target
            // classes it becomes the fallback, even when the list already set one.
            if (field != null) {
                if (field.excludedClasses() != null && field.excludedClasses().length > 0)
                {
                    excludedClasses = new HashSet<>();
                    for (Class c : field.excludedClasses())
                    {
                        excludedClasses.add(c);
                    }
                }

                if (field.targetClasses() == null || field.targetClasses().length == 0)
                {
                    fallbackAnnotation = field;
                }

                if (field.targetClasses() != null && field.targetClasses().length > 0)
                {
                    classAnnotations = new HashMap<>();
                    for (Class c : field.targetClasses())
                    {
                        classAnnotations.put(c, field);
                    }
                }
            }
        }

        /**
         * A class is accepted only if it is not excluded and is either an explicit target or
         * covered by a fallback. Matching uses exact class equality, so a subclass of an excluded
         * or targeted class does not match. For SERIAL_NUMBER, the single annotation has no
         * targets and so becomes the fallback: NoSerialNumberAbstraction is rejected, while any
         * other non-null class is accepted.
         */
        public boolean accepts(Class<? extends CameraCallbacks> clazz)
        {
            return clazz != null &&
                    (excludedClasses == null || !excludedClasses.contains(clazz)) &&
                    ((classAnnotations != null && classAnnotations.containsKey(clazz)) || fallbackAnnotation != null);
        }

        /**
         * Returns the annotation for that specific target if there is one, otherwise the fallback,
         * which may be null. Exclusions are not checked here; accepts is what rejects excluded
         * classes.
         */
        public CacheField getAnnotationFor(Class<? extends CameraCallbacks> clazz)
        {
            if (clazz == null)
                return null;

            if (classAnnotations != null && classAnnotations.containsKey(clazz))
                return classAnnotations.get(clazz);

            return this.fallbackAnnotation;
        }

        private CacheFields cacheAnnotation;
        private CacheField fieldAnnotation;
        private CacheField fallbackAnnotation;
        private Map<Class, CacheField> classAnnotations;
        private Set<Class> excludedClasses;
    }

    @CacheField(valueType = String.class, flags = 1, updateType = DJISDKCacheUpdateType.USER_DRIVEN, excludedClasses = NoSerialNumberAbstraction.class)
    public static final String SERIAL_NUMBER = "SerialNumber";

    @CacheField(valueType = String.class, flags = 1, updateType = DJISDKCacheUpdateType.USER_DRIVEN, excludedClasses = NoFirmwareVersionGimbalAbstraction.class)
    public static final String FIRMWARE_VERSION = "FirmwareVersion";

    @CacheField(valueType = Boolean.class, flags = 4, updateType = DJISDKCacheUpdateType.USER_DRIVEN)
    public static final String CONNECTION = "Connection";

    public static final String NONE = "None";

    protected String getKeyName()
    {
        return null;
    }

    public String getKey() {
        return key;
    }

    /**
     * Tests the STATIC bit of a modifier mask such as the one from Field.getModifiers.
     */
    public static boolean isStatic(int m)
    {
        return (m & Modifier.STATIC) != 0;
    }

    /**
     * Holds getAnnotatedFields results and is created on first use. Each class is scanned once,
     * and later calls return the same map instance.
     */
    public static Map<Class<? extends CacheKey>, Map<String, AnnotationInfo>> annotationCache;

    // Maps key values of annotated static String fields (base class first, then the given class) to their annotation info
    public static Map<String, AnnotationInfo> getAnnotatedFields(Class<? extends CacheKey> clazz)
    {
        if (clazz == null) return null;

        if (annotationCache == null)
            annotationCache = new HashMap<>();

        if (!annotationCache.containsKey(clazz))
        {
            Map<String, AnnotationInfo> keyAnnotationMap = new HashMap<>();

            // Base-class constants are scanned first. A subclass constant with the same value as a
            // base key then replaces the base entry, because the later put wins.
            Field[] fields = CacheKey.class.getDeclaredFields();
            for (Field f : fields)
            {
                // Only static String fields qualify because the key is read with f.get(null),
                // which needs a static field. The map is keyed by the field's value, for example
                // "SerialNumber", not by the field's name.
                if (f.getType() != String.class || !isStatic(f.getModifiers()))
                    continue;

                if (f.isAnnotationPresent(CacheFields.class) || f.isAnnotationPresent(CacheField.class))
                {
                    try
                    {
                        String key = (String)f.get(null);
                        CacheFields cacheFields = f.getAnnotation(CacheFields.class);
                        CacheField cacheField = f.getAnnotation(CacheField.class);
                        keyAnnotationMap.put(key, new AnnotationInfo(cacheFields, cacheField));
                    }
                    catch (Exception e)
                    {
                        // A field whose value cannot be read is printed and left out of the map;
                        // the scan continues.
                        e.printStackTrace();
                    }
                }
            }

            // Only fields declared directly on clazz are read, so constants of classes between
            // CacheKey and clazz are not included. Passing CacheKey itself scans the same fields
            // twice and gives the same map.
            fields = clazz.getDeclaredFields();
            for (Field f : fields)
            {
                if (f.getType() != String.class || !isStatic(f.getModifiers()))
                    continue;

                if (f.isAnnotationPresent(CacheFields.class) || f.isAnnotationPresent(CacheField.class))
                {
                    try
                    {

                        String key = (String)f.get(null);
                        CacheFields cacheFields = f.getAnnotation(CacheFields.class);
                        CacheField cacheField = f.getAnnotation(CacheField.class);
                        keyAnnotationMap.put(key, new AnnotationInfo(cacheFields, cacheField));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            annotationCache.put(clazz, keyAnnotationMap);
        }

        return annotationCache.get(clazz);
    }
}
