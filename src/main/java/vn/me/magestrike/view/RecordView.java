/*
 * Draws a centred hold-to-record prompt and keeps redrawing itself about every 100 ms. Each draw
 * also samples the clock while timing is collected, and the collected time is reset once it passes
 * 3 seconds.
 */
package vn.me.magestrike.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import vn.me.magestrike.R;

public class RecordView extends View {

    private Paint paint = new Paint();
    private Context context;
    private float pulsePhase = 0;
    private long lastSampleTime;
    private long totalElapsed;
    private int sampleCount;

    /**
     * Only the XML-inflation constructor exists. The context must be an Activity because of the
     * cast, and the text size of 24 is in pixels.
     */
    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((Activity) context).getApplication();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24);
        paint.setStrokeWidth(4);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The text is centred horizontally, with its baseline at the vertical middle, so it sits
        // just above centre.
        canvas.drawText(context.getString(R.string.hold_to_record),
                getWidth() / 2, getHeight() / 2, paint);
        pulsePhase += 1.0f;
        if (pulsePhase > 2.0f) {
            pulsePhase = 0.0f;
        }
        long now = SystemClock.elapsedRealtime();
        long dt = now - lastSampleTime;
        // After more than 12 ms, lastSampleTime is reset and the clock read again, so dt becomes
        // the near-zero gap between the two reads. On the first draw lastSampleTime is 0, so this
        // branch always runs.
        if (dt > 12) {
            lastSampleTime = now;
            now = SystemClock.elapsedRealtime();
            dt = now - lastSampleTime;
            totalElapsed += dt;
            sampleCount++;
            // Once more than 3000 ms have been summed, both the total and the count restart from
            // zero.
            if (totalElapsed > 3e3f) {
                String average = "Average: " + (totalElapsed / sampleCount);
                totalElapsed = 0;
                sampleCount = 0;
            }
        }
        // The next onDraw comes when what remains of 100 ms has passed, using whichever dt is
        // current, without holding the UI thread.
        if (dt < 100) {
            // Waits out the rest of 100 ms using the current dt: with dt 8 the next draw comes in
            // 92 ms, and after a resample with dt near 0 it comes in about 100 ms.
            postInvalidateDelayed(100 - dt);
        } else {
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
