// Stand-in for the vendor SDK's missing WifiChannelInterference: the value type the tree passes through the cache.
package dji.common.airlink;

public class WifiChannelInterference {
}
