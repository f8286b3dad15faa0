/*
 * Test component that registers the sub-component key set under this class and serves a FakePush
 * parameter. The annotated handler accepts any int and the getter always reports 100. Both answer
 * through the callback and return silently when it is null.
 */
package dji.internal.fakecomponent;

import dji.sdksharedlib.hardware.abstractions.CameraCallbacks;
import dji.sdksharedlib.hardware.abstractions.CameraParamAnnotation;
import dji.sdksharedlib.hardware.abstractions.GetterAnnotation;

public class FakePushComponent extends CameraCallbacks {
    private static final String componentName = "FakeComponentAbstraction";

    @Override
    protected void registerClasses() {
        addKeys(FakeSubComponentKeys.class, FakePushComponent.class);
    }

    @CameraParamAnnotation(value = "FakePush")
    public void handlePush(int fakePushValue, CameraCallbacks.ResultCallback callback) {
        if (callback == null) {
            return;
        }

        callback.onSuccess(null);
    }

    @GetterAnnotation(value = "FakePush")
    public void queryPushValue(CameraCallbacks.ResultCallback callback) {
        if (callback == null) {
            return;
        }

        callback.onSuccess(Integer.valueOf(100));
    }
}
