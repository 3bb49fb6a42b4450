/*
 * Draws a horizontal BMI scale: six colored segments between the thresholds 15 and 40, the
 * threshold numbers beneath them, the name of the band the value falls in, and a vertical marker
 * with the value text at the value's position. onMeasure computes segment bounds and bar height
 * from the width, then builds the paints and the total height. onDraw stacks the rows top to
 * bottom by advancing the shared currentY. setBMIValue rounds the value, picks the band index used
 * by both the label and the marker, and requests a redraw. Size and color setters only store
 * fields, so most of them take effect at the next measure pass.
 */
package com.home.workout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.home.workout.log.Logger;

import java.math.BigDecimal;

public class BmiGaugeView extends View {

    private final String tag = BmiGaugeView.class.getSimpleName();
    /**
     * The size getters treat any stored value smaller in magnitude than this as unset and replace
     * it with a density-based default, so setting 0 restores the default.
     */
    private final float epsilon = 0.000001f;
    private float density;
    private int viewWidth;
    /**
     * Sum of the row heights computed in initPaints; it sets the measured height and the bottom of
     * the background rectangle.
     */
    private float totalHeight;


    /**
     * Seven boundaries enclose six bands: band i runs from bmiThresholds[i] to bmiThresholds[i+1].
     * That pairing drives the marker interpolation, and the axis puts one label at each boundary.
     */
    private final float[] bmiThresholds = {15f, 16f, 18.5f, 25f, 30f, 35f, 40f};
    private final String[] xLabels = {"15", "16", "18.5", "25", "30", "35", "40"};
    /**
     * Used instead of stateLabels when the rounded value lies below the first threshold or above
     * the last.
     */
    private final String veryUnderWeightLabel = "Very Severely Under Weight";
    private final String[] stateLabels = {"Severely Under Weight", "Under Weight", "Healthy Weight", "Over Weight", "Moderately Obese", "Severely Obese"};
    private final String veryObeseLabel = "Very Severely Obese";

    /**
     * These indexes line up with positions in stateLabels and colors and with the segment pairs in
     * segmentBounds.
     */
    private final int severelyUnderWeightIndex = 0;
    private final int underWeightIndex = 1;
    private final int healthyWeightIndex = 2;
    private final int overWeightIndex = 3;
    private final int moderatelyObeseIndex = 4;
    private final int severelyObeseIndex = 5;

    private String unitTextColor = "";
    private float unitTextSize;
    private Paint unitPaint;
    /**
     * Holds one fill per segment. drawColorBars and drawXCoordinates loop over its length and
     * index segmentBounds with it, so it must hold no more than six entries.
     */
    private int[] colors;

    private String xCoordinateColor = "";
    private float xCoordinateSize;
    private Paint xCoordinatePaint;

    private Paint statePaint;
    private float stateTextSize;

    private Paint rulerPaint;
    private String rulerColor = "";
    private float rulerValueTextSize;
    private float rulerWidth;
    private float rulerOffsetHeight;

    private String viewBackgroundColor = "";

    /**
     * Top of the drawing, equal to the ruler offset so the marker's upper end and the value text
     * fit above the bars.
     */
    private float baseY;
    /**
     * Running y position shared by the draw steps; each step advances it by the height it used.
     */
    private float currentY = 0;
    private int selectedStateIndex = 0;
    /**
     * Left and right x of each segment stored as pairs: segment i occupies indexes 2i and 2i+1.
     */
    private float[] segmentBounds = new float[6 * 2];
    private float segmentGap;
    private float blankPercent = 0.009f;
    private float barHeight;
    /**
     * Holds the value rounded to one decimal. The label and marker test this rounded value, while
     * the band index comes from the unrounded input.
     */
    private float bmiValue = 0f;

    public BmiGaugeView(Context context) {
        super(context);
        initResources(context);

    }

    private void initResources(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        colors = ThemeColors.getPalette();
    }

    /*
     * Compute layout
     */
    private void computeSegments() {


        // Segment widths are fixed shares 20, 30, 70, 50, 50 and 50 of 270, each shrunk by (1 - 5
        // * blankPercent) to leave room for the five gaps, so segments plus gaps span the full
        // width. With a width of 1000 and the default 0.009, the scale is 0.955, the first segment
        // is about 70.7 px, each gap is 9 px, and the second segment starts near 79.7.
        float blankPercent = getBlankPercent();
        float widthPercent1 = 20 / 270f;
        float widthPercent2 = 30 / 270f;
        float widthPercent3 = 70 / 270f;
        float widthPercent4 = 50 / 270f;
        float widthPercent5 = 50 / 270f;
        float widthPercent6 = 50 / 270f;
        float segmentPercents[] = {widthPercent1 * (1 - getBlankPercent() * 5), widthPercent2 * (1 - getBlankPercent() * 5),
                widthPercent3 * (1 - getBlankPercent() * 5), widthPercent4 * (1 - getBlankPercent() * 5),
                widthPercent5 * (1 - getBlankPercent() * 5), widthPercent6 * (1 - getBlankPercent() * 5)};
        segmentGap = blankPercent * viewWidth;

        float segmentsWidth[] = new float[segmentPercents.length];
        for (int n = 0; n < segmentPercents.length; n++) {
            segmentsWidth[n] = segmentPercents[n] * viewWidth;

        }

        // Bar height is 11 percent of the width, so a 1000 px view gets 110 px bars. initPaints
        // reads barHeight, which is why onMeasure calls this method first.
        float heightPercent = 0.11f;
        barHeight = heightPercent * viewWidth;

        float currentX = 0;

        // The gap is added after every segment, including the last, but only the starts of later
        // segments use it, so the last right edge lands at viewWidth.
        for (int m = 0; m < segmentsWidth.length; m++) {
            segmentBounds[m * 2] = currentX;
            segmentBounds[m * 2 + 1] = segmentsWidth[m] + currentX;
            currentX += segmentsWidth[m] + segmentGap;
        }

    }

    /**
     * Builds the four paints from the getters, which fill in defaults on first use. It also totals
     * the rows onDraw will stack: the unit row, the bars, the axis labels, the state label and the
     * ruler offset. Color.parseColor throws IllegalArgumentException for a color string it cannot
     * parse.
     */
    private void initPaints() {
        currentY = 0;

        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(Color.parseColor(getUnitTextColor()));
        unitPaint.setTextSize(getUnitTextSize());

        xCoordinatePaint = new Paint();
        xCoordinatePaint.setAntiAlias(true);
        xCoordinatePaint.setColor(Color.parseColor(getxCoordinateColor()));
        xCoordinatePaint.setTextSize(getxCoordinateSize());

        statePaint = new Paint();
        statePaint.setAntiAlias(true);
        statePaint.setTextSize(getStateTextSize());

        rulerPaint = new Paint();
        rulerPaint.setAntiAlias(true);
        rulerPaint.setColor(Color.parseColor(getRulerColor()));
        rulerPaint.setTextSize(getRulerValueTextSize());


        // The unit row's descent is subtracted here and added back on the next line, so the row
        // counts as exactly its font spacing.
        totalHeight = unitPaint.getFontSpacing() - unitPaint.descent();
        totalHeight += unitPaint.descent() + barHeight;
        totalHeight += xCoordinatePaint.getFontSpacing() + xCoordinatePaint.descent();
        totalHeight += statePaint.getFontSpacing() + statePaint.descent();

        // Reserves room above the bars for the top end of the marker. Because the getter
        // substitutes a default for zero, this branch is skipped only for a negative offset.
        if (getRulerOffsetHeight() > 0) {
            totalHeight += getRulerOffsetHeight();
            currentY = getRulerOffsetHeight();
        }

        baseY = currentY;
    }


    /**
     * Reserves the unit row by advancing one line of unitPaint spacing; no text is drawn there.
     */
    private void drawUnitLabel(Canvas canvas) {
        currentY += unitPaint.getFontSpacing();
    }

    private void drawColorBars(Canvas canvas) {
        for (int n = 0; n < colors.length; n++) {
            Paint paint = new Paint();
            paint.setColor(colors[n]);

            canvas.drawRect(segmentBounds[n * 2], currentY, segmentBounds[n * 2 + 1], currentY + barHeight, paint);
        }
        currentY += barHeight;
    }

    /**
     * The first six labels are left-aligned at their segments' left edges. The seventh is
     * right-aligned at the last segment's right edge so it stays inside the view.
     */
    private void drawXCoordinates(Canvas canvas) {
        currentY += xCoordinatePaint.getFontSpacing();
        xCoordinatePaint.setTextAlign(Paint.Align.LEFT);
        for (int m = 0; m < colors.length; m++) {
            canvas.drawText(xLabels[m], segmentBounds[m * 2], currentY, xCoordinatePaint);

        }
        xCoordinatePaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(xLabels[xLabels.length - 1], segmentBounds[(segmentBounds.length - 1)], currentY, xCoordinatePaint);
        // Also advances past the descent, matching the descent counted for this row in initPaints.
        currentY += xCoordinatePaint.descent();
    }

    private void drawStateLabel(Canvas canvas) {
        statePaint.setTextAlign(Paint.Align.CENTER);
        currentY += statePaint.getFontSpacing();
        // Loading the typeface comes first in the try block, so any exception there or while
        // drawing is logged and the label is skipped.
        try {
            statePaint.setTypeface(Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf"));
            statePaint.setColor(colors[selectedStateIndex]);
            // The outer labels depend on the rounded value: an input of 14.96 rounds to 15.0, is
            // not below 15, and so shows the first band's name.
            if (bmiValue < bmiThresholds[0]) {
                statePaint.setColor(ThemeColors.getDarkColor());
                canvas.drawText(veryUnderWeightLabel, viewWidth / 2, currentY, statePaint);
            } else if (bmiValue > bmiThresholds[6]) {
                statePaint.setColor(ThemeColors.getOlive());
                canvas.drawText(veryObeseLabel, viewWidth / 2, currentY, statePaint);
            } else {
                canvas.drawText(stateLabels[selectedStateIndex], viewWidth / 2, currentY, statePaint);
            }
        } catch (Exception e) {

            Logger.error(tag, e.toString());
        }
    }

    /**
     * Places the marker by linear interpolation inside the selected band's segment, or pins it to
     * the left or right edge outside the scale. y starts one rulerPaint line below baseY; with the
     * default sizes (both 16 density units) that is the top of the bars.
     */
    private void drawRuler(Canvas canvas) {
        float x = 0;
        float y = baseY + rulerPaint.getFontSpacing();
        Paint.Align textAlign = Paint.Align.LEFT;
        if (bmiValue < bmiThresholds[0]) {
            textAlign = Paint.Align.LEFT;
            x = 0;
        } else if (bmiValue > bmiThresholds[bmiThresholds.length - 1]) {
            x = viewWidth;
            textAlign = Paint.Align.RIGHT;
        } else {
            // The band comes from the unrounded input, so the rounded value can equal the band's
            // end. For example, 18.46 picks band 1 (16 to 18.5), rounds to 18.5, and lands on that
            // segment's right edge.
            float start = bmiThresholds[selectedStateIndex];
            float end = bmiThresholds[selectedStateIndex + 1];
            float leftX = segmentBounds[selectedStateIndex * 2];
            float rightX = segmentBounds[selectedStateIndex * 2 + 1];

            // For 22.0 in the 18.5 to 25 band the fraction is 3.5 / 6.5, so the marker sits about
            // 54 percent of the way across that segment.
            x = (bmiValue - start) / (end - start) * (rightX - leftX) + leftX;
            textAlign = Paint.Align.CENTER;
        }
        // The marker extends rulerOffsetHeight above and below the bar, with a circle of half its
        // width capping each end.
        canvas.drawRect(x - getRulerWidth() / 2, y - getRulerOffsetHeight(), x + getRulerWidth() / 2, y + barHeight + getRulerOffsetHeight(), rulerPaint);
        canvas.drawCircle(x, y - getRulerOffsetHeight(), getRulerWidth() / 2, rulerPaint);
        canvas.drawCircle(x, y + barHeight + getRulerOffsetHeight(), getRulerWidth() / 2, rulerPaint);
        // Half the text width sets the alignment. Text that would cross the left edge is
        // left-aligned at x, text that would cross the right edge is right-aligned, and anything
        // else is centered.
        float indicatorViewWidth = rulerPaint.measureText(bmiValue + "") / 2;
        if (x - indicatorViewWidth >= 0) {
            if ((indicatorViewWidth + x - viewWidth) > 0) {
                rulerPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                rulerPaint.setTextAlign(Paint.Align.CENTER);
            }
        } else {
            rulerPaint.setTextAlign(Paint.Align.LEFT);
        }
        // The baseline sits one descent above the marker's top, so the text clears the cap.
        canvas.drawText(bmiValue + "", x, y - getRulerOffsetHeight() - rulerPaint.descent(), rulerPaint);

    }

    /**
     * Each step starts from the currentY the previous step left, so the order matters. Resetting
     * currentY to baseY makes every redraw start at the top. The ruler reads baseY itself and is
     * drawn last, over the bars.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor(getViewBackGroundColor()));
        canvas.drawRect(0, 0, viewWidth, totalHeight, paint);
        currentY = baseY;

        drawUnitLabel(canvas);
        drawColorBars(canvas);
        drawXCoordinates(canvas);
        drawStateLabel(canvas);
        drawRuler(canvas);
    }

    /**
     * Width is the measured width, or getWidth() when that is 0, and height comes from the content
     * alone. The +1 covers the fraction lost when totalHeight is cast to int.
     */
    @Override
    public void onMeasure(int widthMeasureSpec,
                          int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        if (viewWidth == 0) {
            viewWidth = getWidth();
        }
        computeSegments();
        initPaints();
        setMeasuredDimension(viewWidth, (int) totalHeight + 1);
    }


    public float getBMIValue() {
        return bmiValue;
    }


    /*
     * Rounds the value to one decimal and picks the matching state
     */
    public void setBMIValue(double value) {
        // BigDecimal rounds half up to one decimal, so 22.46 becomes 22.5.
        bmiValue = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // Below 16, including below 15, gives band 0; 35 and above, including above 40, gives band
        // 5.
        if (value < bmiThresholds[1]) {
            selectedStateIndex = severelyUnderWeightIndex;
        } else if (value < bmiThresholds[2]) {
            selectedStateIndex = underWeightIndex;
        } else if (value < bmiThresholds[3]) {
            selectedStateIndex = healthyWeightIndex;
        } else if (value < bmiThresholds[4]) {
            selectedStateIndex = overWeightIndex;
        } else if (value < bmiThresholds[5]) {
            selectedStateIndex = moderatelyObeseIndex;
        } else {
            selectedStateIndex = severelyObeseIndex;
        }
        // postInvalidate schedules a redraw and may be called from a non-UI thread.
        postInvalidate();
    }


    /*
     * Getters and setters
     */

    public float getStateTextSize() {
        // A zero size falls back to 14 density units, and that default is stored in the field. The
        // other size getters do the same with their own defaults.
        if (Math.abs(stateTextSize) < epsilon) {
            stateTextSize = density * 14;
        }
        return stateTextSize;
    }

    public void setStateTextSize(float stateTextSize) {
        this.stateTextSize = stateTextSize;
    }

    public float getBlankPercent() {
        return blankPercent;
    }

    /**
     * Only computeSegments reads this, so a change applies at the next measure. A value of 0.2 or
     * more leaves the segments no width.
     */
    public void setBlankPercent(float blankPercent) {
        this.blankPercent = blankPercent;
    }

    public String getUnitTextColor() {
        // A null or empty color falls back to a fixed default, which is stored in the field.
        if (unitTextColor == null || unitTextColor.equals("")) {
            unitTextColor = "#796145";
        }
        return unitTextColor;
    }

    public void setUnitTextColor(String unitTextColor) {
        this.unitTextColor = unitTextColor;
    }

    public float getUnitTextSize() {
        if (Math.abs(unitTextSize) < epsilon) {
            unitTextSize = density * 16;
        }
        return unitTextSize;
    }

    public void setUnitTextSize(float unitTextSize) {
        this.unitTextSize = unitTextSize;
    }

    public String getxCoordinateColor() {
        if (xCoordinateColor == null || xCoordinateColor.equals("")) {
            xCoordinateColor = "#8a000000";
        }
        return xCoordinateColor;
    }

    public void setxCoordinateColor(String xCoordinateColor) {
        this.xCoordinateColor = xCoordinateColor;
    }

    public float getxCoordinateSize() {
        if (Math.abs(xCoordinateSize) < epsilon) {
            xCoordinateSize = density * 9;
        }
        return xCoordinateSize;
    }

    public void setxCoordinateSize(float xCoordinateSize) {
        this.xCoordinateSize = xCoordinateSize;
    }

    public String getRulerColor() {
        if (rulerColor == null || rulerColor.equals("")) {
            rulerColor = "#13223b";
        }
        return rulerColor;
    }

    public void setRulerColor(String rulerColor) {
        this.rulerColor = rulerColor;
    }

    public float getRulerValueTextSize() {
        if (Math.abs(rulerValueTextSize) < epsilon) {
            rulerValueTextSize = density * 16;
        }
        return rulerValueTextSize;
    }

    public void setRulerValueTextSize(float rulerValueTextSize) {
        this.rulerValueTextSize = rulerValueTextSize;
    }

    public float getRulerWidth() {
        if (Math.abs(rulerWidth) < epsilon) {
            rulerWidth = density * 2;
        }
        return rulerWidth;
    }

    public void setRulerWidth(float rulerWidth) {
        this.rulerWidth = rulerWidth;
    }

    public float getRulerOffsetHeight() {
        if (Math.abs(rulerOffsetHeight) < epsilon) {
            rulerOffsetHeight = density * 2;
        }
        return rulerOffsetHeight;
    }

    public void setRulerOffsetHeight(float rulerOffset) {
        this.rulerOffsetHeight = rulerOffset;
    }


    /**
     * Read by onDraw on every draw, unlike the other colors, which are read only when onMeasure
     * builds the paints.
     */
    public String getViewBackGroundColor() {
        if (viewBackgroundColor == null || viewBackgroundColor.equals("")) {
            viewBackgroundColor = "#FFFFFF";
        }
        return viewBackgroundColor;
    }

    public void setViewBackGroundColor(String viewBackgroundColor) {
        this.viewBackgroundColor = viewBackgroundColor;
    }
}
