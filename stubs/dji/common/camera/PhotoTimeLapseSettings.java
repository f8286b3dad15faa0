// Stand-in for the vendor SDK's missing PhotoTimeLapseSettings: only the members that the SDK tree calls.
package dji.common.camera;

/**
 * Time-lapse shooting settings. The tree only passes them through the SDK cache.
 */
public class PhotoTimeLapseSettings {
}
