/*
 * Plays a sequence of asset images in an ImageView, holding each one for the time its RecordInfo
 * gives, or 1000 ms when that is zero or less. Decoding runs as LoadTask on a single-thread
 * executor; each task posts its bitmap to a Handler, and handleMessage, on the thread that built
 * this object, swaps the image, advances index, reports slide events and submits the next task, so
 * loads form a chain. setStopped(false) starts the chain, and setStopped(true) drops pending
 * messages and cancels live tasks. release also shuts the executor down, after which no further
 * load can be submitted.
 */
package com.home.workout.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.home.workout.info.RecordInfo;
import com.home.workout.log.Logger;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageSlideshow implements Handler.Callback {

    /**
     * Posted by non-looping loads; its handling reports START and END slide events.
     */
    private static final int MSG_ID = 10000;
    /**
     * Posted by looping loads; its handling may report TIME in place of START and END.
     */
    private static final int PLAY_ANIMATION_MSG_ID = 10001;

    public enum SlideEvent {
        START, END, TIME
    }

    public interface SlideListener {
        void onSlide(SlideEvent event);

    }

    private Context context;
    private SlideListener listener;
    private ImageView imageView;
    private Handler handler = null;
    /**
     * Position in images of the next image to load. LoadTask wraps it to 0 once it reaches the
     * list size, and it is volatile because the executor thread and the handler thread both change
     * it.
     */
    private volatile int index = 0;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private List<RecordInfo> images = null;
    /**
     * Each submitted LoadTask with its Future, so cancelTasks can both flag the task and interrupt
     * it; the concurrent map lets scheduleNextLoad remove finished entries while iterating.
     */
    private Map<LoadTask, Future<?>> tasks = new ConcurrentHashMap<LoadTask, Future<?>>();
    /**
     * When set, START and END events use half the list length as the cycle.
     */
    private boolean halfMode = false;
    private boolean stopped = true;
    /**
     * Counts shown images. A value of 1 makes the next non-looping load post with no delay, and in
     * looping mode it feeds the TIME check in handleMessage.
     */
    private int shownCount = 0;
    /**
     * Asset path of the latest decoded image, written by LoadTask and checked against the list
     * before a bitmap is shown.
     */
    private String currentPath = null;
    /**
     * Duration in milliseconds of the image LoadTask most recently picked, after the 1000 ms
     * default is applied.
     */
    private long delay = 0;

    private boolean looping = false;

    public ImageSlideshow(Context context, ImageView view, int w, int h) {
        this(context, view, null, w, h);
    }

    public ImageSlideshow(Context context, ImageView view, List<RecordInfo> list, int w, int h) {
        this.context = context;
        imageView = view;
        images = list;
        shownCount = 0;
        initHandler();
    }

    private void initHandler() {
        // Handler(Callback) binds to the constructing thread's looper, so this object must be
        // built on a looper thread, and every message is handled there.
        handler = new Handler(this);
    }

    /**
     * Sets each task's flag to false, so a task that is already running posts nothing, and
     * interrupts its Future; the map is then emptied.
     */
    private void cancelTasks() {
        if (tasks != null) {
            for (Map.Entry<LoadTask, Future<?>> task : tasks.entrySet()) {
                LoadTask k = task.getKey();
                Future<?> v = task.getValue();
                if (k != null) {
                    k.cancel();
                }
                if (v != null) {
                    v.cancel(true);
                }
            }
            tasks.clear();
        }
    }

    public void setHalfMode(boolean half) {
        halfMode = half;
    }

    public void setLooping(boolean isLooping) {
        looping = isLooping;
    }

    /**
     * Decodes the first image on the calling thread and shows it; with an empty or null list the
     * view gets a null bitmap.
     */
    public void resetImage() {
        index = 0;
        imageView.setImageBitmap(loadCurrentBitmap());
    }

    public void setStopped(boolean newState) {
        // Already running and asked to run again: returns early, so a second load chain is not
        // started.
        if (!stopped && !newState) {
            return;
        }

        stopped = newState;

        if (handler != null) {
            handler.removeMessages(MSG_ID);
            handler.removeMessages(PLAY_ANIMATION_MSG_ID);
        }

        // Messages and tasks are cleared on every accepted call, so a restart begins with exactly
        // one new load.
        cancelTasks();

        if (!stopped) {
            scheduleNextLoad();
        }
    }

    public boolean isRunning() {
        return !stopped;
    }

    public void release(boolean autoDetach) {
        setStopped(true);

        // Only index is reset; shownCount keeps its value.
        index = 0;

        // After shutdown, scheduleNextLoad returns at once, so this object cannot be restarted.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }

        try {
            if (autoDetach && imageView != null && imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeAllViews();
            }
        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
        }
    }

    /**
     * index is left as it is; if it is past the end of the new list, LoadTask wraps it to 0.
     */
    public void setImages(List<RecordInfo> images) {
        this.images = images;
        // A shownCount of 1 makes the next non-looping load post with zero delay, so the new list
        // shows at once.
        this.shownCount = 1;
    }

    public long getDelay() {
        return delay;
    }

    @Override
    public boolean handleMessage(Message message) {

        if (message == null) {
            return false;
        }

        if (message.what == MSG_ID) {
            onImageLoaded(message.obj);
            advance();
            dispatchSlideEvents();
            scheduleNextLoad();
        } else if (message.what == PLAY_ANIMATION_MSG_ID) {
            onImageLoaded(message.obj);
            advance();
            // arg1 is the image time and arg2 the shownCount at posting, so TIME fires whenever
            // their product is a whole number of seconds: for 1500 ms, a count of 2 gives 3000 and
            // fires, while a count of 3 gives 4500 and does not.
            if ((message.arg1 * message.arg2) % 1000 == 0) {
                dispatchTimeEvent();
            }
            scheduleNextLoad();
        }

        return true;
    }

    /**
     * Non-Bitmap objects, including the null a looping single-image list posts, are ignored; a
     * bitmap is shown only while currentPath still names an entry in images, so one decoded for a
     * replaced list is dropped.
     */
    private void onImageLoaded(Object object) {
        if (object instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) object;
            if (isCurrentInList()) {
                replaceImage(bitmap);
            }
        }
    }

    /**
     * Runs after advance, so index is already the next position. With six images and halfMode the
     * cycle is 3: index 3 gives START, and index 5 gives END because 5 % 3 equals 2.
     */
    private void dispatchSlideEvents() {
        if (images == null) {
            return;
        }

        int cycleLength = images.size();

        // A single image still makes a cycle of one.
        if (halfMode) {
            cycleLength = Math.max(1, cycleLength / 2);
        }

        if (listener != null && index % cycleLength == 0) {
            listener.onSlide(SlideEvent.START);
        }

        // The pre-decrement makes the right side cycleLength minus one, the last position in a
        // cycle; with a cycle of one, START and END both fire on every image.
        if (listener != null && index % cycleLength == --cycleLength) {
            listener.onSlide(SlideEvent.END);
        }
    }

    private void dispatchTimeEvent() {
        if (listener != null) {
            listener.onSlide(SlideEvent.TIME);
        }
    }

    /**
     * Compares by name with TextUtils.equals, so a null currentPath matches only an entry whose
     * name is null; null entries are skipped.
     */
    private boolean isCurrentInList() {
        boolean found = false;

        if (images == null || images.isEmpty()) {
            return found;
        }

        for (RecordInfo imgInfo : images) {
            if (imgInfo == null) {
                continue;
            }
            String path = imgInfo.getName();
            if (TextUtils.equals(path, currentPath)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Returns without submitting once stopped or after release, so the handler chain ends there.
     */
    private void scheduleNextLoad() {
        if (executor == null || executor.isShutdown() || stopped) {
            return;
        }

        // Finished loads leave the map, so it keeps only the live ones.
        for (Map.Entry<LoadTask, Future<?>> done : tasks.entrySet()) {
            if (done.getValue().isDone()) {
                tasks.remove(done.getKey());
            }
        }
        LoadTask task = new LoadTask();
        Future<?> future = executor.submit(task);
        tasks.put(task, future);
    }

    private void advance() {
        index++;
        shownCount++;
    }

    /**
     * Recycles the bitmap currently shown before setting the new one; when the drawable is missing
     * or is not a BitmapDrawable, the exception is ignored and the new image is set anyway.
     */
    private void replaceImage(Bitmap newImage) {
        try {
            Bitmap oldImage = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            if (oldImage != null && !oldImage.isRecycled()) {
                oldImage.recycle();
            }
        } catch (Exception e) {
        }
        imageView.setImageBitmap(newImage);
    }

    /**
     * Uses index without wrapping, so it relies on index being inside the list.
     */
    private Bitmap loadCurrentBitmap() {
        Bitmap fullSize = null;

        if (images == null || images.isEmpty()) {
            return null;
        }

        RecordInfo imgInfo = images.get(index);
        if (imgInfo == null) {
            return null;
        }

        String path = imgInfo.getName();
        if (!TextUtils.isEmpty(path)) {
            fullSize = loadBitmap(path);
        }

        return fullSize;
    }

    private Bitmap loadBitmap(String path) {
        return loadBitmap(path, 1);
    }

    /**
     * Decodes from assets with RGB_565, which uses two bytes per pixel. On OutOfMemoryError it
     * retries with the sample size doubled, so the dimensions shrink by 1, then 2, then 4 and so
     * on; any other failure is logged and the result is null.
     */
    private Bitmap loadBitmap(String path, int sampleSize) {
        Bitmap fullSize = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try (InputStream ins = context.getAssets().open(path)) {
                fullSize = BitmapFactory.decodeStream(ins, null, options);
            }
        } catch (OutOfMemoryError e) {
            // retry with a coarser sample size
            Logger.error("hwo", "error : " + e);
            fullSize = loadBitmap(path, sampleSize * 2);
        } catch (Error e) {
            Logger.error("hwo", "error : " + e);
        } catch (Exception e) {
            Logger.error("hwo", "error : " + e);
        }
        return fullSize;
    }

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Picks the image at index, decodes it off the handler thread and posts the result with that
     * image's time as delay; index itself is advanced only by handleMessage.
     */
    class LoadTask implements Runnable {

        /**
         * Set until cancel(), which may come after the executor has taken the task.
         */
        private AtomicBoolean running = new AtomicBoolean(true);

        public void cancel() {
            running.set(false);
        }

        @Override
        public void run() {
            if (images == null || images.isEmpty()) {
                return;
            }

            if (!running.get()) {
                return;
            }

            Bitmap bitmap = null;

            int count = images.size();
            // Wraps to the first image after the last one, or after the list has shrunk.
            if (index >= count) {
                index = 0;
            }

            if (handler == null) {
                Logger.debug("hwo", "mHandler == null");
                return;
            }

            if (images.isEmpty()) {
                Logger.debug("hwo", "mImageList is empty");
                return;
            }

            RecordInfo imgInfo = images.get(index);
            String path = null;
            long time = 0;
            if (imgInfo != null) {
                path = imgInfo.getName();
                time = imgInfo.getTime();
            }

            if (time <= 0) {
                time = 1000;
            }

            // The duration is stored before any decoding, so getDelay reflects the current image
            // even if decoding fails.
            delay = time;

            if (looping) {
                // With a single image nothing is decoded; the message still posts after the delay
                // and only drives the timing and TIME events.
                if (images.size() > 1) {
                    if (!TextUtils.isEmpty(path)) {
                        bitmap = loadBitmap(path);
                        currentPath = path;
                    }
                }

                // A load cancelled while it decoded posts nothing.
                if (!running.get()) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = PLAY_ANIMATION_MSG_ID;
                msg.arg1 = (int) time;
                msg.arg2 = shownCount;
                msg.obj = bitmap;
                // Only one looping message is kept pending; a newer one replaces any older one.
                if (handler.hasMessages(PLAY_ANIMATION_MSG_ID)) {
                    handler.removeMessages(PLAY_ANIMATION_MSG_ID);
                }
                handler.sendMessageDelayed(msg, time);
            } else {
                // The first image after setImages is posted with zero delay; the later ones wait
                // for their own time.
                if (shownCount == 1) {
                    time = 0;
                }
                // An empty path posts nothing in this mode, which ends the chain until setStopped
                // restarts it.
                if (!TextUtils.isEmpty(path)) {
                    bitmap = loadBitmap(path);
                    currentPath = path;
                    if (!running.get()) {
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_ID;
                    msg.obj = bitmap;
                    if (handler.hasMessages(MSG_ID)) {
                        handler.removeMessages(MSG_ID);
                    }
                    handler.sendMessageDelayed(msg, time);
                }
            }
        }
    }
}
