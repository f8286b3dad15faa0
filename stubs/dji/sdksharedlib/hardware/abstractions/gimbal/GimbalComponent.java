// Stand-in for the vendor SDK's missing GimbalComponent: a gimbal abstraction (GimbalAbstraction) under the name its subclasses use.
package dji.sdksharedlib.hardware.abstractions.gimbal;

public class GimbalComponent extends GimbalAbstraction {
}
