/*
 * Drives the SDK's public entries through its own code, with Robot playing the aircraft. One test
 * installs an aircraft that writes each parameter set into ParamStore and acknowledges parameter
 * sets and gets. It then sets and reads back the maximum flight height. Other tests check that a
 * folding drone gets an OcuSync link only when support is reported, and that the hotpoint operator
 * starts in RECOVERING. Robot.release runs after each test.
 */
package dji;

import com.fenvara.GroundStation.testing.Robot;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.keysdk.KeyManager;
import dji.common.mission.hotpoint.HotpointMissionState;
import dji.logic.ocusync.OcuSyncSupportChecker;
import dji.midware.callback.MidwareCallback;
import dji.midware.data.manager.P3.ParamStore;
import dji.midware.data.model.P3.DataFlycGetParams;
import dji.midware.data.model.P3.DataFlycSetParams;
import dji.midware.data.model.base.BaseData;
import dji.midware.product.ProductManager;
import dji.sdk.airlink.OcuSyncLink;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's public entries, through its own code on the device stand-in (the test plays the
 * aircraft, which keeps its parameters).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkEntriesTest {

    @After
    public void release() {
        Robot.release();
    }

    @Test
    public void valueSetThroughTheCacheIsReadBackFromTheFlightControllerAbstraction() throws Exception {
        Robot robot = new Robot();
        // The aircraft answers only parameter set and get packets; any other packet gets no
        // callback.
        robot.setAircraft(new BaseData.Device() {
            @Override
            public void onStart(BaseData packet, MidwareCallback callback) {
                if (packet instanceof DataFlycSetParams) {
                    DataFlycSetParams set = (DataFlycSetParams) packet;
                    // Infos and values are parallel arrays, so value i is stored under info i.
                    // That stored value is what a later get finds.
                    for (int i = 0; i < set.getInfos().length; i++) {
                        ParamStore.read(set.getInfos()[i]).value = set.getValues()[i];
                    }
                }
                // Both packets are acknowledged with null; a get's answer comes from the
                // ParamStore entry the earlier set wrote.
                if (packet instanceof DataFlycSetParams || packet instanceof DataFlycGetParams) {
                    callback.onSuccess(null);
                }
            }
        });
        // P4P is set before the Aircraft is built, so the flight controller is built for that
        // product.
        ProductManager.getInstance().setProductType(ProductManager.ProductType.P4P);
        FlightController flightController = new Aircraft().getFlightController();

        assertEquals(null, setMaxFlightHeight(flightController, 100f));
        // A height of 600 is rejected with COMMON_PARAM_ILLEGAL.
        assertEquals(DJIError.COMMON_PARAM_ILLEGAL, setMaxFlightHeight(flightController, 600f));

        final AtomicReference<Object> read = new AtomicReference<>();
        flightController.getMaxFlightHeight(new CommonCallbacks.CompletionCallbackWith<Float>() {
            @Override
            public void onSuccess(Float value) {
                read.set(value);
            }

            @Override
            public void onFailure(DJIError error) {
                read.set(error);
            }
        });
        // The read gives 100, not 600, so the rejected set left the stored value unchanged.
        assertEquals(100f, Robot.await(read));
        // The key interface is behind the licence check, which never passes here.
        assertNull(KeyManager.getInstance());
    }

    @Test
    public void foldingDroneGetsTheOcuSyncLinkOnlyWhenItsFirmwareSupportsIt() {
        ProductManager.getInstance().setProductType(ProductManager.ProductType.FoldingDrone);
        OcuSyncSupportChecker.getInstance().setSupported(true);
        // With support reported, the link is an OcuSyncLink.
        assertTrue(new Aircraft().getAirLink().getLightbridgeLink() instanceof OcuSyncLink);
        OcuSyncSupportChecker.getInstance().setSupported(false);
        // Once support is withdrawn, a newly built Aircraft reports no link at all.
        assertFalse(new Aircraft().getAirLink().isLightbridgeLinkSupported());
    }

    @Test
    public void missionOperatorReachedThroughMissionControlReportsItsState() {
        // No mission state has been learned from an aircraft yet.
        assertEquals(HotpointMissionState.RECOVERING, MissionControl.getInstance().getHotpointMissionOperator().getCurrentState());
    }

    /** The error of the set, or null on success. */
    private static DJIError setMaxFlightHeight(FlightController flightController, float height) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        flightController.setMaxFlightHeight(height, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError error) {
                result.set(error == null ? "ok" : error);
            }
        });
        Object outcome = Robot.await(result);
        // The "ok" marker maps back to null, so callers compare directly against null or an error.
        return outcome instanceof DJIError ? (DJIError) outcome : null;
    }
}
