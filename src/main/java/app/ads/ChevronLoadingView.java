/*
 * Loading indicator that draws three stroked chevrons followed by optional text and sweeps a
 * mirrored white gradient across them. A 1600 ms linear animator feeds progress into a translation
 * matrix, which drawChevrons applies to the shader. The end listener waits 1600 ms and restarts
 * the animator while running is true, so a full cycle takes 3200 ms. onMeasure fixes the size, and
 * onSizeChanged turns it into chevron paths, gradient bounds and the text position.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class ChevronLoadingView extends View {
    final private static float[] gradientStops = {0.0f, 0.3f, 1.0f};
    final private static int[] gradientColors = {0xE6FFFFFF, 0x30FFFFFF, 0x30FFFFFF};

    /**
     * These pixel sizes are static, so all instances share them and each init recomputes them from
     * its own context's density.
     */
    private static int chevronOffset;
    private static int minSize;
    private static int strokeWidth;
    private static int chevronGap;
    private static int chevronHeight;
    private static int textGap;

    private Context context;
    private Paint paint;
    private String text;

    private Rect textBounds;
    private Paint.FontMetrics fontMetrics;
    private int textX = 0;
    private int textY = 0;
    private int contentWidth;
    private int measuredWidth;
    private int measuredHeight;
    private ValueAnimator animator;
    /**
     * Null until the first non-zero size change; ChevronUpdateListener skips updates while it is
     * null.
     */
    Shader shader;
    private Matrix matrix;
    private Path[] chevronPaths;

    boolean running;
    ChevronHandler handler;

    public ChevronLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Over one sweep the gradient moves three times the content width plus the offset. For
     * example, contentWidth 100 px, an offset of 14 px and progress 0.5 give (100 + 14) × 0.5 × 3
     * = 171 px.
     */
    void setProgress(float progress) {
        float translateX = ((contentWidth + chevronOffset) * progress) * 3;
        matrix.setTranslate(translateX, 0.0f);
    }

    /**
     * Positions come from the fields set in onMeasure; w and h only decide whether there is any
     * size at all.
     */
    private void updateLayout(int width, int height) {
        if (width == 0 && height == 0) {
            return; // nothing to lay out without a size
        }

        int textWidth = textBounds.width();
        // With positive gaps the test holds, so contentWidth is the text width plus textGap. For
        // example, 100 px of text and an 8 px gap give 108, and no text gives 8.
        contentWidth = (chevronGap + strokeWidth * 3 + textWidth > 0) ? textWidth + textGap : 0;

        int halfHeight = chevronHeight / 2;

        // The chevrons start left of the centred content by chevronOffset. For example, width 300
        // and content 108 give (300 - 108) / 2 - 14 = 82.
        int left = (measuredWidth - contentWidth) / 2;
        left -= chevronOffset;

        int size = measuredHeight;
        int top = (size - chevronHeight) / 2;
        // Each chevron is an open > shape chevronGap wide, shifted right by chevronGap per index
        // and centred vertically.
        for (int i = 0; i < 3; i++) {
            Path path = new Path();
            float l = left + chevronGap * i;
            path.moveTo(l, top);
            path.lineTo(l + chevronGap, top + halfHeight);
            path.lineTo(l, top + chevronHeight);
            chevronPaths[i] = path;
        }

        // The gradient spans the content width plus the offset on each side of left and mirrors
        // beyond that, so translating it keeps the pattern continuous.
        int ll = left - contentWidth - chevronOffset;
        int lr = left + contentWidth + chevronOffset;
        shader = new LinearGradient(ll, 0, lr, 0, gradientColors, gradientStops, Shader.TileMode.MIRROR);
        paint.setShader(shader);

        if (textBounds.width() > 0 && textBounds.height() > 0) {
            textX = left + (chevronGap * 3) + textGap;
            // fontMetrics.top is negative, so this baseline places the text's metric box in the
            // vertical middle of the view.
            textY = (int) ((size - fontMetrics.bottom - fontMetrics.top) / 2.0f);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        handler = new ChevronHandler();

        strokeWidth = DensityUtils.dpToPx(this.context, 1);
        chevronGap = DensityUtils.dpToPx(this.context, 10);
        chevronHeight = DensityUtils.dpToPx(this.context, 18);
        textGap = DensityUtils.dpToPx(this.context, 8);
        minSize = DensityUtils.dpToPx(this.context, 22);
        chevronOffset = DensityUtils.dpToPx(this.context, 14);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        matrix = new Matrix();

        chevronPaths = new Path[3];

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1600);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ChevronUpdateListener(this));
        animator.addListener(new ChevronEndListener(this));
        this.animator = animator;

        textBounds = new Rect();

        paint.setStyle(Paint.Style.FILL);
        // The only constructor passes null attrs, so the text is always 20 dp and white.
        if (attrs == null) {
            paint.setTextSize(DensityUtils.dpToPx(this.context, 20));
            paint.setColor(0xFFFFFFFF);
        }
        paint.setTypeface(FontProvider.forContext(context).getTypeface());
        // Metrics are read after the typeface is set because they depend on it.
        fontMetrics = paint.getFontMetrics();

        // text is still null during construction, so the bounds stay empty until setText.
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), textBounds);
        }
    }

    private void drawChevrons(Canvas canvas) {
        // The local matrix carries the sweep offset from setProgress. The stroke settings are
        // reapplied on every draw because drawText switches the paint to FILL.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        for (Path path : chevronPaths) {
            if (path != null) {
                canvas.drawPath(path, paint);
            }
        }
    }

    private void drawText(Canvas canvas) {
        if (textBounds.height() == 0) return;

        paint.setStyle(Paint.Style.FILL);
        // The paint still carries the gradient shader from drawChevrons, so the text shimmers
        // along with the chevrons.
        canvas.drawText(text, textX, textY, paint);
    }

    public void stop() {
        // running is cleared, so the end listener cannot schedule another sweep until start.
        running = false;
        handler.removeCallbacksAndMessages(null);
        // end() fires the end listener, which posts nothing because running is already false.
        animator.end();
    }

    public void setText(String text) {
        this.text = text;
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);
    }

    public void start() {
        running = true;
        // Calling start during a sweep only sets the flag.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    /**
     * Like stop, but it also returns the matrix to zero offset. It does not invalidate, so the
     * change shows on the next draw.
     */
    public void reset() {
        running = false;
        handler.removeCallbacksAndMessages(null);

        if (animator != null) {
            animator.end();
        }

        setProgress(0.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        drawChevrons(canvas);
        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int w;
        int h;
        if (widthMode == MeasureSpec.EXACTLY) {
            w = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            int textWidth = textBounds.width();
            // When the width is not exact, the view is as wide as the three chevrons, the gap and
            // the text, e.g. 100 px text gives chevronGap * 3 + textGap + 100.
            w = (chevronGap * 3 + textWidth > 0) ? chevronGap * 3 + textWidth + textGap : 0;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            h = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // The height fits whichever is taller, the 18 dp chevron or the text.
            h = Math.max(chevronHeight, textBounds.height());
        }

        measuredWidth = w;
        measuredHeight = h;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        updateLayout(w, h);
    }

    /**
     * Message 1 from ChevronEndListener restarts the sweep; other codes are ignored.
     */
    class ChevronHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    start();
                    break;
            }
        }
    }
}
