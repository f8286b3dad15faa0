// Stand-in for the vendor SDK's missing PanoramaMode: the kinds of panorama a mission can shoot.
package dji.common.mission.panorama;

/**
 * The tree names no panorama kind besides UNKNOWN, which setup refuses.
 */
public enum PanoramaMode {
    UNKNOWN
}
