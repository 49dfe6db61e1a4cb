/*
 * Replacement for com.github.lzyzsd:circleprogress's ArcProgress, which no registry here serves.
 * An arc gauge: a grey track, a coloured arc for progress / max, the number with its suffix in
 * the middle and a bottom text. The layout may give arc_max, arc_suffix_text and arc_bottom_text.
 */
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a gauge arc that opens at the bottom: the coloured part sweeps arcAngle × progress / max
 * degrees, and the progress number, suffix and bottom text are drawn over it; each setter stores
 * its value and calls invalidate so that onDraw repaints.
 */
public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress = 0;
    private int max = 100;
    private float arcAngle = 288;
    private int finishedStrokeColor = Color.WHITE;
    /**
     * This colour and textColor are fixed in this stub and have no setters, unlike the library,
     * which lets both be set.
     */
    private final int unfinishedStrokeColor = Color.rgb(72, 106, 176);
    private final int textColor = Color.WHITE;
    private float strokeWidth;
    private float textSize;
    private float suffixTextSize;
    private float suffixTextPadding;
    private final float bottomTextSize;
    private String suffixText = "";
    private String bottomText = "";

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        strokeWidth = 4 * sp;
        textSize = 40 * sp;
        suffixTextSize = 15 * sp;
        suffixTextPadding = 4 * sp;
        bottomTextSize = 12 * sp;
        // Attributes are matched by name alone, and any other ArcProgress attribute, such as
        // arc_progress or arc_finished_color, is ignored in this stub, unlike the library, which
        // reads them.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("arc_max".equals(name)) {
                max = attrs.getAttributeIntValue(i, max);
            } else if ("arc_suffix_text".equals(name)) {
                suffixText = text(context, attrs, i);
            } else if ("arc_bottom_text".equals(name)) {
                bottomText = text(context, attrs, i);
            }
        }
    }

    /** A literal text, or the string a reference such as @string/voltage names. */
    private static String text(Context context, AttributeSet attrs, int index) {
        int id = attrs.getAttributeResourceValue(index, 0);
        return id != 0 ? context.getString(id) : attrs.getAttributeValue(index);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public float getArcAngle() {
        return arcAngle;
    }

    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        invalidate();
    }

    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public String getSuffixText() {
        return suffixText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText = suffixText;
        invalidate();
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setSuffixTextPadding(float suffixTextPadding) {
        this.suffixTextPadding = suffixTextPadding;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setSuffixTextSize(float suffixTextSize) {
        this.suffixTextSize = suffixTextSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + strokeWidth / 2f;
        float top = (getHeight() - size) / 2f + strokeWidth / 2f;
        rect.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        float startAngle = 270 - arcAngle / 2f;
        float finishedSweep = arcAngle * Math.min(Math.max(progress, 0), max) / (float) max;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(unfinishedStrokeColor);
        canvas.drawArc(rect, startAngle + finishedSweep, arcAngle - finishedSweep, false, paint);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(rect, startAngle, finishedSweep, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        String text = String.valueOf(progress);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text);
        paint.setTextSize(suffixTextSize);
        float suffixWidth = paint.measureText(suffixText);
        float x = rect.centerX() - (textWidth + suffixTextPadding + suffixWidth) / 2f;
        float baseline = rect.centerY() + textSize / 3f;
        paint.setTextSize(textSize);
        canvas.drawText(text, x, baseline, paint);
        paint.setTextSize(suffixTextSize);
        canvas.drawText(suffixText, x + textWidth + suffixTextPadding, baseline - textSize / 2f, paint);
        paint.setTextSize(bottomTextSize);
        canvas.drawText(bottomText, rect.centerX() - paint.measureText(bottomText) / 2f, rect.bottom - bottomTextSize, paint);
    }
}
