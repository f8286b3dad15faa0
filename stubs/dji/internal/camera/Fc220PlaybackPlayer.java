// Stand-in for the vendor SDK's missing Fc220PlaybackPlayer: only the members that the SDK tree calls.
package dji.internal.camera;

/**
 * Player for the FC220 cameras. Decodes nothing; see {@link PlaybackPlayer}.
 */
public class Fc220PlaybackPlayer extends PlaybackPlayer {
}
