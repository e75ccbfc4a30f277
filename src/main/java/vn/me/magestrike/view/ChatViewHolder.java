/*
 * Groups an animation, an icon bitmap, two text views, two frames and two buttons as public
 * fields, with no behaviour of its own.
 */
package vn.me.magestrike.view;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ChatViewHolder {
    public Animation animation;
    public Bitmap icon;
    public TextView titleText;
    public TextView subtitleText;
    public FrameLayout contentFrame;
    public Button positiveButton;
    public Button negativeButton;
    public FrameLayout footerFrame;
}
