/*
 * Copies the frames and per-frame durations of a given AnimationDrawable. On start it calls
 * onAnimationStart at once and schedules onAnimationFinish on the main thread after the sum of the
 * frame durations; subclasses supply both callbacks.
 */
package jp.lorrano.util;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * 元のAnimationDrawableのコマを写し、開始と終了を知らせるアニメーション
 */
public abstract class CustomAnimationDrawable extends AnimationDrawable {

    /**
     * Bound to the main looper, so onAnimationFinish runs on the UI thread whichever thread called
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CustomAnimationDrawable(AnimationDrawable source) {
        for (int i = 0; i < source.getNumberOfFrames(); i++) {
            addFrame(source.getFrame(i), source.getDuration(i));
        }
    }

    @Override
    public void start() {
        super.start();
        onAnimationStart();
        // Fires once, after a single pass; e.g. frames of 100, 100 and 200 ms give a finish 400 ms
        // after start. Each call to start posts another finish.
        handler.postDelayed(this::onAnimationFinish, framesDuration());
    }

    private int framesDuration() {
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        return total;
    }

    public abstract void onAnimationStart();

    public abstract void onAnimationFinish();
}
