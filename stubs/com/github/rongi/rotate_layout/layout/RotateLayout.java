// Stands in for RotateLayout of rongi/rotate-layout (com.github.rongi:rotate-layout), which Maven
// Central does not serve: only the members the game calls.
package com.github.rongi.rotate_layout.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows its one child turned by a multiple of 90 degrees; at 90 and 270 the child is measured and
 * laid out with width and height swapped.
 */
public class RotateLayout extends ViewGroup {
    private int angle;

    /**
     * The XML angle attribute is not read here, unlike the library's layout, so the angle stays 0
     * until setAngle is called.
     */
    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAngle(int angle) {
        this.angle = (angle % 360 + 360) % 360;
        requestLayout();
        invalidate();
    }

    private boolean isSideways() {
        return angle == 90 || angle == 270;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            if (isSideways()) {
                measureChild(child, heightSpec, widthSpec);
                width = child.getMeasuredHeight();
                height = child.getMeasuredWidth();
            } else {
                measureChild(child, widthSpec, heightSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    /** The child is centred, so turning it about the centre fills this layout. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            int w = r - l;
            int h = b - t;
            int childW = isSideways() ? h : w;
            int childH = isSideways() ? w : h;
            getChildAt(0).layout((w - childW) / 2, (h - childH) / 2, (w + childW) / 2, (h + childH) / 2);
        }
    }

    /**
     * Only drawing is turned here: touches reach the child at unturned positions, where the
     * library maps them through the rotation.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
