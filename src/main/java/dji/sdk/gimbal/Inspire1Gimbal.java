/*
 * Aircraft gimbal type that adds nothing but an identifying name constant.
 */
package dji.sdk.gimbal;

public class Inspire1Gimbal extends AircraftGimbal {

    public static final String INSPIRE1_NAME = "Inspire1Gimbal";
}
