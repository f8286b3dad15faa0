// Stand-in for the vendor SDK's missing Credentials: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class Credentials {
}
