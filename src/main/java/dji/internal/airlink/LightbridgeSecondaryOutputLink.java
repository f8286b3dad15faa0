/*
 * Reports secondary video output as supported only for a connected Inspire 1, Inspire 1 Pro,
 * Inspire 1 Raw, Matrice 100 or Zenmuse Z3; any other model gives false.
 */
package dji.internal.airlink;

import dji.common.product.Model;
import dji.sdk.airlink.LightbridgeLink;
import dji.sdk.sdkmanager.DJISDKManager;

public class LightbridgeSecondaryOutputLink extends LightbridgeLink {
    @Override
    public boolean isSecondaryVideoOutputSupported() {
        // Returns false when no product is connected, since there is no model to check.
        if (DJISDKManager.getInstance().getProduct() == null) {
            return false;
        }
        Model productType = DJISDKManager.getInstance().getProduct().getModel();
        return productType.equals(Model.INSPIRE_1) || productType.equals(Model.INSPIRE_1_PRO) || productType.equals(Model.INSPIRE_1_RAW) || productType.equals(Model.MATRICE_100) || productType.equals(Model.ZENMUSE_Z3);
    }
}
