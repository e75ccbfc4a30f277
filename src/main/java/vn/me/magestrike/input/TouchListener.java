package vn.me.magestrike.input;

/** Receives touches in design units (800x480, y up). */
public interface TouchListener {
    void onTouchDown(float x, float y);

    void onTouchMove(float x, float y);

    void onTouchCancel();
}
