// Stand-in for the vendor SDK's missing DataEyeSetTrackParams packet: reads or writes one parameter of the vision system's tracking.
package dji.midware.data.model.P3;

/**
 * A flight parameter request addressed to the vision system: its track modes are the same.
 */
public class DataEyeSetTrackParams extends FlyParamRequest {
    /** The same as setRead. */
    public DataEyeSetTrackParams setQueryMode(boolean read) {
        setRead(read);
        return this;
    }

    /** Sets the flight parameter of the same name. */
    public DataEyeSetTrackParams setParamType(ParamType paramType) {
        setParamType(FlyParamType.valueOf(paramType.name()));
        return this;
    }

    public enum ParamType {
        TRACK_MODE,
        TRACK_INTELLIGENT
    }
}
