// Stand-in for the vendor SDK's missing FlightControllerKeys: the flight controller's key-name class.
package dji.sdksharedlib.metadata;

/**
 * Named by FlightControllerAbstraction when it registers its keys. The key names themselves come
 * from the abstraction's binding annotations, so nothing is read from this class.
 */
public class FlightControllerKeys {
}
