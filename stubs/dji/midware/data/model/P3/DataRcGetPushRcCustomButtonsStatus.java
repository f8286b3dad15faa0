// Stand-in for the vendor SDK's missing DataRcGetPushRcCustomButtonsStatus packet: only the members that the SDK tree calls.
package dji.midware.data.model.P3;

import dji.midware.data.model.base.BaseData;

/**
 * Nothing decodes a packet here; all five button flags read false until their setters run.
 */
public class DataRcGetPushRcCustomButtonsStatus extends BaseData {
    private static final DataRcGetPushRcCustomButtonsStatus INSTANCE = new DataRcGetPushRcCustomButtonsStatus();

    private boolean up;
    private boolean down;
    private boolean left;
    private boolean right;
    private boolean pressed;

    public static DataRcGetPushRcCustomButtonsStatus getInstance() {
        return INSTANCE;
    }

    public boolean isUp() {
        return this.up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public boolean isDown() {
        return this.down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean isLeft() {
        return this.left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public boolean isRight() {
        return this.right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isPressed() {
        return this.pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
