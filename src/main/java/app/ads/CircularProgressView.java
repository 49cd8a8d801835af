/*
 * Draws a circle whose lower part is filled in proportion to progress/max, like a liquid level.
 * The unfinished colour fills the part above the level, a stroked outline surrounds it, and
 * prefix, progress and suffix show as text in the middle. Each setter that calls invalidate
 * reaches the overridden invalidate, which rebuilds the paints from the current fields before
 * redrawing. onMeasure sizes the view and sets the arc bounds that onDraw uses. Colours, text
 * size, max, progress, prefix and suffix are kept in a Bundle across instance-state save and
 * restore.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

// Round gauge that fills up to the current progress and shows it as text.
public class CircularProgressView extends View {

    /**
     * Defaults applied by resetDefaults; setters or restored state can replace them afterwards.
     */
    private final int defaultFinishedColor = Color.rgb(66, 145, 241);
    private final int defaultUnfinishedColor = Color.rgb(204, 204, 204);
    private final float defaultTextSize;
    /**
     * Suggested minimum width and height in pixels, derived from 100dp.
     */
    private final int minSize;

    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private float strokeWidth;
    private int circleColor;

    private Paint arcPaint;
    private Paint circlePaint;
    private Paint textPaint;
    private RectF arcBounds = new RectF();

    private int textColor;
    private float textSize;
    private int max;
    private int progress = 0;
    private final int defaultMax = 100;

    private String prefix = "";
    private String suffix = "%";
    /**
     * Colour that resetDefaults gives the text and circle until a setter replaces it.
     */
    private final int noColor = -1;

    public CircularProgressView(Context context) {
        super(context);
        // arcPaint and circlePaint must exist before resetDefaults runs. Its setMax and
        // setProgress calls go through invalidate and so run initPaints on them, and
        // defaultTextSize must likewise be set first.
        arcPaint = new Paint();
        circlePaint = new Paint();
        defaultTextSize = DensityUtils.spToPx(context, 18.0f);
        minSize = DensityUtils.dpToPx(context, 100.0f);
        resetDefaults();
        initPaints();
    }

    protected void resetDefaults() {
        finishedStrokeColor = defaultFinishedColor;
        unfinishedStrokeColor = defaultUnfinishedColor;
        textColor = noColor;
        textSize = defaultTextSize;
        circleColor = noColor;
        strokeWidth = 0.0f;
        // setMax runs before setProgress so the wrap check compares against 100 rather than the
        // initial max of 0.
        setMax(defaultMax);
        setProgress(0);

    }

    public void setTextSize(float size) {
        textSize = size;
        invalidate();
    }

    /**
     * Values above max wrap by modulo: with max 100, a value of 130 becomes 30 while 100 stays
     * 100. setMax accepts only positive values and runs in the constructor, so the modulo never
     * divides by zero.
     */
    public void setProgress(int value) {
        progress = value;
        if (getProgress() > getMax()) {
            progress %= getMax();
        }
        invalidate();
    }

    protected void initPaints() {
        // A new TextPaint is made on each call, so text colour and size come straight from the
        // fields.
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        arcPaint.setAntiAlias(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(circleColor);
        // Only the outline is stroked. arcPaint keeps the default fill style, so each arc in
        // onDraw fills the region between the arc and its chord.
        circlePaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Zero and negative values are ignored and the previous max stays.
     */
    public void setMax(int value) {
        if (value > 0) {
            max = value;
            invalidate();
        }

    }

    public int getProgress() {
        return progress;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setCircleColor(int color) {
        // This does not call invalidate, so the new colour reaches circlePaint only at the next
        // invalidate.
        circleColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setStrokeWidth(int width) {
        // Stored without invalidate: the paint picks it up at the next invalidate, and the arc
        // bounds at the next onMeasure.
        strokeWidth = (float) width;
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setUnfinishedStrokeColor(int color) {
        unfinishedStrokeColor = color;
        invalidate();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return minSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return minSize;
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public void invalidate() {
        // Rebuilding the paints here puts every invalidating setter's value into the paints before
        // the redraw is scheduled.
        initPaints();
        super.invalidate();
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDisplayText() {
        return getPrefix() + getProgress() + getSuffix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fill level in pixels, measured up from the bottom: progress 25 of 100 on a 100px-high
        // view gives 25.
        float fillHeight = (((float) getProgress()) / ((float) getMax())) * ((float) getHeight());
        float radius = ((float) getWidth()) / 2.0f;
        // Half-angle, in degrees, of the chord at that level, from acos((r - h) / r). With r 50, h
        // 25 gives acos(0.5) = 60, h 50 gives 90, h 0 gives 0 and h 100 gives 180.
        float angle = (float) ((180.0d * Math.acos((radius - fillHeight) / radius)) / 3.141592653589793d);
        float totalSweep = angle * 2.0f;
        arcPaint.setColor(getUnfinishedStrokeColor());
        // The unfinished arc starts at 90 + angle, clockwise from the right, and sweeps the rest
        // of the circle. With angle 60 it runs from 150 round through the top to 30, leaving the
        // bottom 120 degrees open.
        canvas.drawArc(arcBounds, 90.0f + angle, 360.0f - totalSweep, false, arcPaint);
        canvas.save();
        // Turning the canvas half a turn about the centre moves the finished arc onto the bottom
        // gap the unfinished arc left. That arc is drawn from 270 - angle around the top, with
        // sweep 2 * angle, so 210 to 330 for angle 60.
        canvas.rotate(180.0f, getWidth() / 2, getHeight() / 2);
        arcPaint.setColor(getFinishedStrokeColor());
        canvas.drawArc(arcBounds, 270.0f - angle, totalSweep, false, arcPaint);
        // The outline is inset by half the stroke so the whole stroke stays inside the radius.
        canvas.drawCircle(radius, radius, radius - (strokeWidth / 2.0f), circlePaint);
        canvas.restore();
        String text = getDisplayText();
        if (!TextUtils.isEmpty(text)) {
            // ascent is negative, so subtracting descent + ascent centres the glyphs vertically
            // about width / 2. The x position centres the measured text horizontally, and both
            // positions use the width.
            float centerBaseline = textPaint.descent() + textPaint.ascent();
            canvas.drawText(text, (((float) getWidth()) - textPaint.measureText(text)) / 2.0f, (((float) getWidth()) - centerBaseline) / 2.0f, textPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Arc bounds are inset by strokeWidth on every side of the measured size, which is minSize
        // unless the spec asks for exactly another or allows less.
        int width = resolveSize(minSize, widthMeasureSpec);
        int height = resolveSize(minSize, heightMeasureSpec);
        arcBounds.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Missing keys read as 0. setMax ignores a max of 0, and a progress above the restored
            // max wraps, which is why max is restored before progress.
            textColor = bundle.getInt("text_color");
            textSize = bundle.getFloat("text_size");
            finishedStrokeColor = bundle.getInt("finished_stroke_color");
            unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
            initPaints();
            setMax(bundle.getInt("max"));
            setProgress(bundle.getInt("progress"));
            prefix = bundle.getString("prefix");
            suffix = bundle.getString("suffix");
            super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
            return;
        }
        super.onRestoreInstanceState(state);

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The keys must match those read in onRestoreInstanceState. Circle colour and stroke width
        // are not in the bundle and keep whatever values the view has after recreation.
        Bundle bundle = new Bundle();
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putInt("text_color", getTextColor());
        bundle.putFloat("text_size", getTextSize());
        bundle.putInt("finished_stroke_color", getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", getUnfinishedStrokeColor());
        bundle.putInt("max", getMax());
        bundle.putInt("progress", getProgress());
        bundle.putString("suffix", getSuffix());
        bundle.putString("prefix", getPrefix());
        return bundle;
    }
}
