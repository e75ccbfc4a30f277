package vn.me.magestrike.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import vn.me.magestrike.MageStrikeApplication;

/**
 * Shows the loading frames centred over the loading background, both taken from the application.
 * The context must be an Activity whose application is a MageStrikeApplication, or the constructor
 * throws ClassCastException.
 */
public class LoadingView extends View {

    private Bitmap[] frames;
    int frameIndex = 0;
    private Paint paint = new Paint();
    private long lastFrameTime;

    public LoadingView(Context context) {
        super(context);
        MageStrikeApplication app = (MageStrikeApplication) ((Activity) context).getApplication();
        setBackgroundDrawable(app.getLoadingDrawable());
        paint.setAntiAlias(true);
        frames = app.getLoadingFrames();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MageStrikeApplication app = (MageStrikeApplication) ((Activity) context).getApplication();
        setBackgroundDrawable(app.getLoadingDrawable());
        paint.setAntiAlias(true);
        frames = app.getLoadingFrames();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The index advances before drawing and wraps to 0, so with several frames the first one
        // drawn is index 1.
        frameIndex++;
        if (frameIndex >= frames.length) {
            frameIndex = 0;
        }
        canvas.drawBitmap(frames[frameIndex],
                (getWidth() - frames[frameIndex].getWidth()) / 2, (getHeight() - frames[frameIndex].getHeight()) / 2,
                paint);
        long now = SystemClock.elapsedRealtime();
        long dt = now - lastFrameTime;
        lastFrameTime = now;
        // Requests the next onDraw, so the animation loops for as long as the view is drawn. It
        // comes when what remains of 512 ms since the previous timestamp has passed, without
        // holding the UI thread: dt of 200 ms asks for it in 312 ms. On the first draw
        // lastFrameTime is 0, so it is asked for at once.
        if (dt < 512L) {
            postInvalidateDelayed(512L - dt);
        } else {
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
