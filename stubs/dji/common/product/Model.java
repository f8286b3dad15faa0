// Stand-in for the vendor SDK's missing Model: the product models the SDK tree tells apart.
package dji.common.product;

public enum Model {
    A3,
    INSPIRE_1,
    INSPIRE_1_PRO,
    INSPIRE_1_RAW,
    INSPIRE_2,
    MATRICE_100,
    MATRICE_600,
    MAVIC_PRO,
    PHANTOM_4,
    PHANTOM_4_PRO,
    ZENMUSE_Z3,
    /**
     * An aircraft the SDK does not know by name; the robot reports itself as one.
     */
    UNKNOWN_AIRCRAFT;

    /**
     * The constant's name, which is all this stand-in knows about the model.
     */
    public String getDisplayName() {
        return name();
    }
}
