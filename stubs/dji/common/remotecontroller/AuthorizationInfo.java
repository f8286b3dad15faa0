// Stand-in for the vendor SDK's missing AuthorizationInfo: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class AuthorizationInfo {
}
