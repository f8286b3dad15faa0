// Stand-in for the vendor SDK's missing Mp4PlaybackPlayer: only the members that the SDK tree calls.
package dji.internal.camera;

/**
 * Player for the cameras that record MP4. Decodes nothing; see {@link PlaybackPlayer}.
 */
public class Mp4PlaybackPlayer extends PlaybackPlayer {
}
