// Stand-in for the vendor SDK's missing ParamInfo: one named parameter of the aircraft, its value and range.
package dji.midware.data.params.P3;

/** Whoever plays the device sets value, and min and max when it reports the range. */
public class ParamInfo {
    public String name;
    public Number value;
    /** The lowest value allowed, null when no range was received. */
    public Number min;
    /** The highest value allowed, null when no range was received. */
    public Number max;

    public ParamInfo(String name, Number value) {
        this.name = name;
        this.value = value;
    }

    /** True when value lies within the range received; any value passes when none was. */
    public boolean isCorrect(Number value) {
        double v = value.doubleValue();
        return (this.min == null || v >= this.min.doubleValue()) && (this.max == null || v <= this.max.doubleValue());
    }
}
