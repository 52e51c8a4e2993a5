/*
 * Gives ImageViews a pressed look. For each view showing a bitmap, it draws a colour-filtered copy
 * and installs a StateListDrawable that shows the copy while pressed and the original otherwise.
 */
package com.telvadex.appmusic.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public class ViewUtils {
    public static void hilightIv(ImageView[] arrImg) {
        HighlightImageView(arrImg, Color.argb(100, 185, 185, 185));
    }
    @SuppressLint("ClickableViewAccessibility")
    public static void HighlightImageView(ImageView[] arrImg, int highlightColor) {
        for (ImageView imageView : arrImg) {
            // Views without a BitmapDrawable are skipped. This includes a view already wrapped by
            // an earlier call, since it then holds a StateListDrawable.
            if(imageView.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmapStanding = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                Bitmap overlayBitmap = Bitmap.createBitmap(bitmapStanding.getWidth(), bitmapStanding.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlayBitmap);
                Paint paint = new Paint();
                // LightingColorFilter ignores alpha and scales each channel by the highlight
                // colour's, so hilightIv's grey turns 255 into 185; the add of 1 raises blue by one.
                ColorFilter filter = new LightingColorFilter(highlightColor, 1);
                paint.setColorFilter(filter);
                canvas.drawBitmap(bitmapStanding, 0, 0, paint);

                StateListDrawable states = new StateListDrawable();
                // A StateListDrawable uses the first entry that matches, and the empty state set
                // matches every state, so the pressed entry must come first.
                states.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(overlayBitmap));
                states.addState(new int[] {}, imageView.getDrawable());
                imageView.setImageDrawable(states);
                // Clicking is enabled so the view takes the pressed state on touch.
                imageView.setClickable(true);
            }
        }
    }
}
