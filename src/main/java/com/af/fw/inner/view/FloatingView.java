/*
 * Shows a small draggable icon in a window managed through WindowManager. On a touch, the view
 * records the down point in both view and screen coordinates. While the finger moves, it moves the
 * window by rewriting the window layout params and calling updateViewLayout. A release that stayed
 * within the touch slop counts as a tap and is passed to the service holder.
 */
package com.af.fw.inner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.inner.framwork.ImageData;
import com.app.inner.framwork.Initializer;
import com.app.inner.framwork.ServiceHolder;

import java.lang.reflect.Field;

/**
 * Floating icon view; a tap is passed on to the service holder.
 * 
 */
public final class FloatingView extends LinearLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowLayoutParams;
    private float rawX;
    private float rawY;
    private float downX;
    private float downY;
    private float downRawX;
    private float downRawY;
    /**
     * Shared by all instances. A value of 0 means the height is not yet known, so a failed lookup
     * is tried again on the next call.
     */
    private static int statusBarHeight = 0;
    /**
     * Both are copied from this view's LayoutParams, so they hold WRAP_CONTENT (-2) rather than a
     * measured pixel size.
     */
    public static int width=0;
    public static int height=0;
    private Context mContext;
    @SuppressWarnings("deprecation")
    public FloatingView(Context context, boolean isFish) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        ImageView mImage = new ImageView(context);
        Bitmap image;
        // isFish selects the rank row background bitmap instead of the floating icon.
        if (isFish) {
            image = Initializer.loadBitmap(context,
                    ImageData.rankRowBackground);
        } else {
            image = Initializer.loadBitmap(context,
                    ImageData.floatingIcon);
        }
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setImageBitmap(image);
        // At a display density of 3.0, 50 gives 150 px and 24 gives 72 px; the int cast drops any
        // fraction.
        int imageHeight = (int) TypedValue.applyDimension(
               TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        int imageWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        // The image is 24dp wide and 50dp tall.
        this.addView(mImage, new LinearLayout.LayoutParams(imageWidth,
                imageHeight));

        FloatingView.width = getLayoutParams().width;
        FloatingView.height = getLayoutParams().height;
    }

    /**
     * 用于获取状态栏的高度。 使用Resource对象获取
     * 
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // Finds the resource id of the internal status_bar_height dimen by reflection, then
        // resolves its size in pixels. Any exception is printed and the cached 0 is returned.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    /**
     * Must be called before the first drag, because ACTION_MOVE writes x and y into these params
     * and passes them to updateViewLayout.
     */
    public void setWindowLayoutParams(WindowManager.LayoutParams windowLayoutParams) {
        this.windowLayoutParams = windowLayoutParams;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();

            downRawX = event.getRawX();
            downRawY = event.getRawY() - getStatusBarHeight();

            // rawX and rawY start at the down point, so an UP with no MOVE in between compares
            // equal to it and counts as a tap.
            rawX = event.getRawX();
            rawY = event.getRawY() - getStatusBarHeight();

            break;
        case MotionEvent.ACTION_MOVE:
            rawX = event.getRawX();
            rawY = event.getRawY() - getStatusBarHeight();
            // The window follows the finger, keeping the touched point under it.
            windowLayoutParams.x = (int) (rawX - downX);
            // Example: touching 10 px below the view's top, at screen y 300 with a 60 px status
            // bar, puts the window's y at 300 - 60 - 10 = 230.
            windowLayoutParams.y = (int) (rawY - downY);
            windowManager.updateViewLayout(this, windowLayoutParams);

            break;
        // An ACTION_UP within the touch slop of the down point triggers onRelease and then
        // onClick; the end of a drag does not.
        case MotionEvent.ACTION_UP:
            int slop = ViewConfiguration.get(mContext).getScaledTouchSlop();
            // rawX and rawY hold the last DOWN or MOVE position; the UP event's own coordinates
            // are never read.
            if (Math.abs(rawX - downRawX) < slop && Math.abs(rawY - downRawY) < slop) {
                ServiceHolder.getInstance(mContext).onRelease();
                ServiceHolder.getInstance(mContext).onClick();
            }
            break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;
    }
}
