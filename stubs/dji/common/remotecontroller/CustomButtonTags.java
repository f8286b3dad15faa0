// Stand-in for the vendor SDK's missing CustomButtonTags: the value type the tree passes through the cache.
package dji.common.remotecontroller;

public class CustomButtonTags {
}
