// Stand-in for the vendor SDK's missing AlbumFileType: only the members that the SDK tree calls.
package dji.logic.album.manager.type;

/**
 * Type of an album file, looked up from a media type code. Value 255 is outside the media type
 * codes and marks UNKNOWN, which find() returns when no constant matches.
 */
public enum AlbumFileType {
    UNKNOWN(255);

    private final int value;

    AlbumFileType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static AlbumFileType find(int value) {
        for (AlbumFileType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
