// Stand-in for the vendor SDK's missing MobileRemoteController: the on-screen remote controller component.
package dji.sdk.mobilerc;

import dji.sdk.base.BaseComponent;

public class MobileRemoteController extends BaseComponent {
}
