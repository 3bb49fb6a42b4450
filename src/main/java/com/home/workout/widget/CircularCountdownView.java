/*
 * Draws a circular countdown ring with a moving head dot and the remaining seconds in its centre,
 * and advances it smoothly while the seconds count down. Two clocks run side by side. A
 * java.util.Timer decrements remainingSeconds once per second and reports each tick, while run()
 * reposts itself on the UI thread every 30 ms to redraw. Each draw advances sweepAngle from the
 * wall-clock time since startTimeMs. Callers call setSpeed and setInitProgress before start(), and
 * when the frame loop sees zero seconds left it stops both clocks and reports completion.
 */
package com.home.workout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.home.workout.manager.FontCache;

import java.util.Timer;
import java.util.TimerTask;

public class CircularCountdownView extends View implements Runnable {
    /**
     * Only CLOCKWISE makes onDraw use drawProgressRing; any other value, including this default,
     * draws the countdown ring. The constants are private, so callers pass the raw ints.
     */
    private final static int ANTICLOCKWISE = 0;
    private final static int CLOCKWISE = 1;

    private int progressDirection = ANTICLOCKWISE;
    /**
     * Written by the Timer thread and read on the UI thread, hence volatile.
     */
    private volatile int remainingSeconds;
    private int totalSeconds;
    private float sweepAngle;
    /**
     * Set by setSpeed so that a full 360 degrees spans the whole duration: for 30 seconds, 360 /
     * 30000 = 0.012 degrees per millisecond.
     */
    private float degreesPerMs;
    /**
     * Gates both the frame loop in run() and sweep updates. It starts true and is cleared only by
     * stop().
     */
    public boolean running = true;
    private Paint paint = null;
    private String displayText = "";
    private boolean showText = true;
    private int progressColor;

    private long startTimeMs;
    private Timer timer;
    private OnCountDownListener countDownListener;

    private int diameter;
    private float ringPadding;
    private float density;
    private float dotInset;

    /**
     * Only this constructor creates the paint and the sizes that drawing relies on. The diameter
     * is in pixels, while the insets scale with screen density: at density 2, dotInset is 10 px
     * and ringPadding is 8 px.
     */
    public CircularCountdownView(Context context, int diameter, int progressColor) {
        this(context);
        this.diameter = diameter;
        this.density = context.getResources().getDisplayMetrics().density;
        this.dotInset = 5 * density;
        this.ringPadding = 4 * density;
        this.progressColor = progressColor;
        this.paint = new Paint();
        this.paint.setColor(this.progressColor);
        this.paint.setAntiAlias(true);
    }

    public CircularCountdownView(Context context) {
        super(context);
    }

    /**
     * Clockwise variant, drawn in layers: the background track, a small dot 4 degrees right of the
     * top, the coloured arc growing with sweepAngle, a small dot at 356 degrees, then the large
     * head dot and the second count. Dot angles run clockwise from the top: x = centre + r·sin θ
     * and y = centre − r·cos θ, with r = diameter/2 − dotInset. For example, θ = 90 puts a dot at
     * the right edge.
     */
    private void drawProgressRing(Canvas canvas) {
        paint.setStrokeWidth(2.0f * density);
        paint.setStyle(Paint.Style.STROKE);
        // The paint is shared by every layer, so its colour, width and style are set again before
        // each one on every frame.
        paint.setColor(Color.parseColor("#15ffffff"));
        canvas.drawArc(new RectF(ringPadding * 1.2f, ringPadding * 1.2f,
                diameter - ringPadding * 1.2f,
                diameter - ringPadding * 1.2f), sweepAngle - 90.0f, -sweepAngle - 356.0f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) (diameter / 2 + (diameter / 2 - dotInset)
                        * Math.sin(Math.PI / 180 * 4)),
                (float) (diameter / 2 - (diameter / 2 - dotInset)
                        * Math.cos(Math.PI / 180 * 4)),
                1 * density,
                paint);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(new RectF(ringPadding * 1.2f, ringPadding * 1.2f,
                diameter - ringPadding * 1.2f,
                diameter - ringPadding * 1.2f), 270.0f - 4.0f + 0, 1.0f + sweepAngle, false, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) (diameter / 2 + (diameter / 2 - dotInset)
                        * Math.sin(Math.PI / 180 * 356.0f)),
                (float) (diameter / 2 - (diameter / 2 - dotInset)
                        * Math.cos(Math.PI / 180 * 356.0f)),
                1 * density,
                paint);
        // A stroke width of 0 with FILL style gives a solid head dot of radius ringPadding. The
        // next frame resets the width before it strokes arcs again.
        paint.setStrokeWidth(0);
        canvas.drawCircle((float) (diameter / 2 + (diameter / 2 - dotInset)
                        * Math.sin(Math.PI / 180 * sweepAngle)),
                (float) (diameter / 2 - (diameter / 2 - dotInset)
                        * Math.cos(Math.PI / 180 * sweepAngle)),
                ringPadding,
                paint);
        // The number is drawn in progressColor, the last colour set on the shared paint.
        displayText = String.valueOf(remainingSeconds);
        paint.setTypeface(FontCache.getInstance(getContext()).getTypeface());
        paint.setTextSize(diameter / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        float textLabelWidth = paint.measureText(displayText);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting the baseline by half of top+bottom centres the glyphs vertically. With top −40
        // and bottom 10, the baseline sits 15 px below the centre.
        canvas.drawText(displayText, diameter / 2.0f,
                diameter / 2.0f - (fm.top + fm.bottom) / 2, paint);
        // The seconds mark is drawn at 70 percent size just past the number's right edge, on a
        // baseline at the centre, so it sits raised beside the digits.
        paint.setTextSize(paint.getTextSize() * 0.7f);
        canvas.drawText("\"", diameter / 2.0f + textLabelWidth / 2.0f,
                diameter / 2.0f, paint);
        // sweepAngle is advanced after drawing, so the next frame shows the new angle. While
        // running is false, it stays where it is.
        updateSweep();
    }

    /**
     * Countdown variant: the same layers, mirrored. The head dot sits at 356 − sweepAngle, so it
     * moves anticlockwise from the top; at sweepAngle 90 it is at 266 degrees, just short of the
     * left edge. The text is drawn only when showText is true.
     */
    private void drawCountdownRing(Canvas canvas) {
        paint.setStrokeWidth(2.0f * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#15ffffff"));
        canvas.drawArc(new RectF(ringPadding * 1.2f, ringPadding * 1.2f,
                diameter - ringPadding * 1.2f,
                diameter - ringPadding * 1.2f), -94.0f + 8.0f, 360.0f - 8.0f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) (diameter / 2 + (diameter / 2 - dotInset) * Math.sin(Math.PI / 180 * -4.0f)),
                (float) (diameter / 2 - (diameter / 2 - dotInset) * Math.cos(Math.PI / 180 * -4.0f)),
                1 * density,
                paint);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(new RectF(ringPadding * 1.2f, ringPadding * 1.2f,
                diameter - ringPadding * 1.2f,
                diameter - ringPadding * 1.2f), 274.0f, -sweepAngle - 9.0f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) (diameter / 2 + (diameter / 2 - dotInset) * Math.sin(Math.PI / 180 * 364.0f)),
                (float) (diameter / 2 - (diameter / 2 - dotInset) * Math.cos(Math.PI / 180 * 364.0f)),
                1 * density,
                paint);
        paint.setStrokeWidth(0);
        canvas.drawCircle((float) (diameter / 2 + (diameter / 2 - dotInset) * Math.sin((356.0f - sweepAngle) * Math.PI / 180)),
                (float) (diameter / 2 - (diameter / 2 - dotInset)
                        * Math.cos((356.0f - sweepAngle) * Math.PI / 180)),
                ringPadding,
                paint);
        if (showText) {
            displayText = String.valueOf(remainingSeconds);
            paint.setTypeface(FontCache.getInstance(getContext()).getTypeface());
            paint.setTextSize(diameter / 3);
            paint.setTextAlign(Paint.Align.CENTER);
            float textLabelWidth = paint.measureText(displayText);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(displayText, diameter / 2.0f,
                    diameter / 2.0f - (fm.top + fm.bottom) / 2, paint);
            paint.setTextSize(paint.getTextSize() * 0.7f);
            canvas.drawText("\"", diameter / 2.0f + textLabelWidth / 2.0f,
                    diameter / 2.0f, paint);
        }
        updateSweep();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressDirection == CircularCountdownView.CLOCKWISE) {
            drawProgressRing(canvas);
        } else
            drawCountdownRing(canvas);

    }

    /**
     * Ignores the parent's constraints and always reports a square of diameter pixels.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(diameter, diameter);
    }

    public void setProgressDirection(int direction) {
        this.progressDirection = direction;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    /**
     * Takes the total duration in seconds; syncStartTime needs it too. speed * 1000 is int
     * arithmetic, so the total in milliseconds must fit an int.
     */
    public void setSpeed(int speed) {
        this.totalSeconds = speed;
        degreesPerMs = 360.0f / (speed * 1000);
    }

    /**
     * The seconds left. start() does nothing while this is zero or less, so it must be set first.
     */
    public void setInitProgress(int progress) {
        this.remainingSeconds = progress;
    }

    /**
     * Cancels any earlier timer so repeated start() calls never leave two timers decrementing. The
     * first decrement comes one second after start, then one each second, stopping at zero.
     * onCountDownTick runs on the Timer's own thread, not the UI thread.
     */
    private void startTimer() {
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (remainingSeconds > 0) {
                    remainingSeconds--;
                    if (countDownListener != null) {
                        countDownListener.onCountDownTick(remainingSeconds);
                    }
                }
            }
        }, 1000, 1000);
    }

    private void cancelTimer() {
        if (timer != null) timer.cancel();
    }

    /**
     * UI-thread frame loop: it redraws, then reposts itself in 30 ms while seconds remain. The
     * redraw is requested before the zero check, so the frame showing 0 is still drawn before
     * finish().
     */
    @Override
    public void run() {
        if (running) {
            postInvalidate();
            if (remainingSeconds > 0) {
                postDelayed(this, 30);
            } else finish();
        }
    }

    /**
     * The order matters. The timer starts first, then startTimeMs is derived from the seconds
     * already used so that a resumed countdown continues the arc from its whole-second position,
     * and then the first frame is scheduled.
     */
    public void start() {
        if (remainingSeconds > 0) {
            running = true;
            startTimer();
            syncStartTime();
            postDelayed(this, 30);
        }
    }

    /**
     * Clearing running also freezes sweepAngle, since updateSweep only moves it while running is
     * true.
     */
    public void stop() {
        running = false;
        cancelTimer();
        removeCallbacks(this);
    }

    /**
     * Reached only from run() on the UI thread, so onCountDownFinished runs there. running stays
     * true.
     */
    private void finish() {
        cancelTimer();
        removeCallbacks(this);
        if (countDownListener != null) {
            countDownListener.onCountDownFinished();
        }
    }

    /**
     * Back-dates the start by the elapsed seconds. With a total of 30 and 20 remaining,
     * startTimeMs lands 10000 ms ago, so at 0.012 degrees per ms the arc resumes at 120 degrees.
     */
    private void syncStartTime() {
        startTimeMs = System.currentTimeMillis() - (totalSeconds - remainingSeconds) * 1000;
        updateSweep();
    }

    private void updateSweep() {
        if (running)
            sweepAngle = (System.currentTimeMillis() - startTimeMs) * degreesPerMs;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.countDownListener = listener;
    }

    public interface OnCountDownListener {
        void onCountDownFinished();

        void onCountDownTick(int second);
    }
}
