/*
 * Sub-component that serves FakeSubValue and two actions, all answering through a result callback.
 * Its checks compare against componentInfo's index: the validator accepts only a value equal to
 * that index and the getter reports the index. FakeAction succeeds only when its flag is true and
 * its expected value matches the index. Without componentInfo, the parameter methods fall back to
 * success and -1.
 */
package dji.internal.fakecomponent;

import dji.common.error.DJIError;
import dji.sdksharedlib.hardware.abstractions.ActionAnnotation;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.GetterAnnotation;
import dji.sdksharedlib.hardware.abstractions.SubComponentAbstraction;

public class FakeSubComponent extends SubComponentAbstraction {
    private static final String componentName = "FakeComponentAbstraction";

    @Override
    protected void registerClasses() {
        addKeys(FakeSubComponentKeys.class,
                FakeSubComponent.class);
    }

    @CameraParamAnnotation(value = "FakeSubValue")
    public void checkSubValue(int fakeSubValueToCheck, CameraCallbacks.ResultCallback callback) {
        if (callback == null) {
            return;
        }

        // With no componentInfo any value passes; on index 1, checking 1 succeeds and checking 0
        // fails with COMMON_PARAM_ILLEGAL.
        if (componentInfo != null) {
            if (componentInfo.getIndex() == fakeSubValueToCheck) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(DJIError.COMMON_PARAM_ILLEGAL);
            }
        } else {
            callback.onSuccess(null);
        }
    }

    @GetterAnnotation(value = "FakeSubValue")
    public void getSubValue(CameraCallbacks.ResultCallback callback) {
        if (callback == null) {
            return;
        }

        if (componentInfo != null) {
            callback.onSuccess(Integer.valueOf(componentInfo.getIndex()));
        } else {
            callback.onSuccess(Integer.valueOf(-1));
        }
    }

    @ActionAnnotation(value = "FakeAction")
    public void handleSubAction(CameraCallbacks.ResultCallback callback, int actionExpectedAttr, ActionParam param, boolean actionParam) {
        // A false flag fails with COMMON_UNDEFINED before the index is compared at all.
        if (actionParam) {
            if (actionExpectedAttr == componentInfo.getIndex()) {
                callback.onSuccess(null);
            } else {
                callback.onFailure(DJIError.COMMON_PARAM_ILLEGAL);
            }
        } else {
            callback.onFailure(DJIError.COMMON_UNDEFINED);
        }
    }

    @ActionAnnotation(value = "FakeActionNoParam")
    public void runNoParamAction(CameraCallbacks.ResultCallback callback) {
        callback.onSuccess(null);
    }

    /**
     * Empty type that appears as a parameter type in the FakeAction handler's signature.
     */
    public static class ActionParam {
    }
}
