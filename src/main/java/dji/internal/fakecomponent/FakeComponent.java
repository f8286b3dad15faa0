/*
 * Test component that registers two sub-components and serves one parameter, FakeValue, through an
 * annotated validator and getter. Both methods answer through the supplied callback and do nothing
 * when it is null. The validator accepts only positive values, and the getter always reports 20.
 */
package dji.internal.fakecomponent;

import dji.common.error.DJIError;
import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.GetterAnnotation;
import dji.sdksharedlib.store.DataStore;

public class FakeComponent extends CameraCallbacks {
    private static final String componentName = "FakeComponentAbstraction";

    @Override
    protected void registerComponents(DataStore registry) {
        // Both instances share one name and differ only by their index, 0 and 1.
        addSubComponent(new FakeSubComponent(), "FakeSubComponent", 0, registry);
        addSubComponent(new FakeSubComponent(), "FakeSubComponent", 1, registry);
    }

    @Override
    protected void registerClasses() {
        addKeys(FakeComponentKeys.class, FakeComponent.class);
    }

    @CameraParamAnnotation(value = "FakeValue")
    public void validateValue(int fakeValue, CameraCallbacks.ResultCallback callback) {
        if (callback == null) {
            return;
        }

        // Zero and negative values fail with COMMON_PARAM_ILLEGAL; for example 5 succeeds and 0
        // fails.
        if (fakeValue > 0) {
            callback.onSuccess(null);
        } else {
            callback.onFailure(DJIError.COMMON_PARAM_ILLEGAL);
        }
    }

    @GetterAnnotation(value = "FakeValue")
    public void getValue(CameraCallbacks.ResultCallback callback) {
        if (callback == null) {
            return;
        }

        callback.onSuccess(Integer.valueOf(20));
    }
}
