/*
 * Adds nothing to Phantom3CalibrationGimbal; every member is inherited from it.
 */
package dji.sdk.gimbal;

public class DefaultGimbal extends Phantom3CalibrationGimbal {
}
