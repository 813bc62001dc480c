/*
 * Wraps android.os.CountDownTimer. The setters only store values and return this for chaining.
 * start() reads the length and interval when it runs, so later changes to these apply only at the
 * next start. The delegate fields are read on each callback, so replacing a delegate affects a
 * timer that is already running.
 */
package com.selrero.main.widget.clock.utils;

import android.os.CountDownTimer;

/**
 * A count-down built step by step: how long, how often it ticks, and what runs on each tick and at
 * the end. start() begins it from the full length; cancel() stops it.
 */
public class CountDownUtil {
    /**
     * Stays 0 unless set.
     */
    private long millisInFuture;
    /**
     * Tick interval in milliseconds, one second unless changed.
     */
    private long countDownInterval = 1000;
    private TickDelegate tickDelegate;
    private FinishDelegate finishDelegate;
    private CountDownTimer timer;

    public interface TickDelegate {
        void onTick(long pMillisUntilFinished);
    }

    public interface FinishDelegate {
        void onFinish();
    }

    public static CountDownUtil getCountDownTimer() {
        return new CountDownUtil();
    }

    public CountDownUtil setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownUtil setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownUtil setTickDelegate(TickDelegate tickDelegate) {
        this.tickDelegate = tickDelegate;
        return this;
    }

    public CountDownUtil setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public void start() {
        // Stops any earlier timer first, so calling start twice never leaves two timers ticking.
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickDelegate != null) {
                    tickDelegate.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (finishDelegate != null) {
                    finishDelegate.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            // Clearing the reference makes cancel safe to repeat, and lets start tell that no
            // timer is pending.
            timer = null;
        }
    }
}
