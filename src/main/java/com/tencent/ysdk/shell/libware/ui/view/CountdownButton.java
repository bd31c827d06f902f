/*
 * Text button that, once clicked, sends further clicks to a separate callback for 30 seconds and
 * shows the seconds left after its label. A java.util.Timer fires every second on its own thread.
 * Each tick hops to the UI thread of the current activity, recomputes the remaining time from
 * startTime and updates the text. The counting flag decides whether a click goes to onClick
 * (starting a new countdown) or to onDisabledClick.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.shell.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownButton extends TextView {

    /**
     * True from startCountdown until the countdown ends or stopCountdown runs.
     */
    private boolean counting;

    private Timer timer;
    private CountdownTask countdownTask;
    /**
     * The remaining time is derived from this wall-clock start, not from a tick count, so skipped
     * ticks do not make the display drift.
     */
    private long startTime;

    /**
     * Field initializers run after the super constructor, so this holds the text set by the XML
     * attributes; later setText calls do not change it.
     */
    private String originalText = getText().toString();

    private OnCountdownClickListener listener;

    @ColorInt private static final int ACTIVE_TEXT_COLOR = Color.parseColor( "#ff0080ff" );
    /**
     * Same color as the active one, with a lower alpha.
     */
    @ColorInt private static final int DISABLED_TEXT_COLOR = Color.parseColor("#730080ff" );

    public CountdownButton( Context context, @Nullable AttributeSet attrs )
    {
        super( context, attrs );
        this.setTextColor( ACTIVE_TEXT_COLOR );
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A countdown is already running, so the click is only reported and no new
                // countdown starts.
                if (counting) {
                    if (listener != null) {
                        listener.onDisabledClick(CountdownButton.this);
                    }
                } else {
                    // The countdown starts before the listener runs, so the listener already sees
                    // counting as true.
                    startCountdown();
                    if (listener != null) {
                        listener.onClick(CountdownButton.this);
                    }
                }
            }
        });
    }

    public void setListener(OnCountdownClickListener listener) {
        this.listener = listener;
    }

    /**
     * A disabled view does not deliver clicks, so after reset neither callback fires until
     * setEnabled(true) is called.
     */
    public synchronized void reset() {
        stopCountdown();
        this.setEnabled( false );
        this.setTextColor( DISABLED_TEXT_COLOR );
        this.setText( originalText );
    }

    public synchronized void startCountdown() {
        counting = true;
        // Any earlier timer is cancelled, so only one ticking thread drives the text.
        if (timer != null) {
            timer.cancel();
        }

        if (countdownTask != null) {
            countdownTask.cancel();
        }

        timer = new Timer();
        startTime = System.currentTimeMillis();
        countdownTask = new CountdownTask();
        // The first tick comes at once, then one every 1000 ms.
        timer.schedule(countdownTask, 0, 1000);

        this.setTextColor( DISABLED_TEXT_COLOR );
    }

    public synchronized void stopCountdown() {

        if (timer != null) {
            timer.cancel();
        }

        if (countdownTask != null) {
            countdownTask.cancel();
        }
        counting = false;
    }

    private class CountdownTask extends TimerTask {
        public void run() {
            Activity activity = AppContext.getInstance().getCurrentActivity();
            // With no live activity the tick is skipped; the next one still shows the right value
            // because it is computed from startTime.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        long curTime = System.currentTimeMillis();
                        long leaveTime = 30 * 1000 - (curTime - startTime);
                        // Example: after 29,500 ms, 500 ms remain and ceil gives 1, so the label
                        // shows "(1s)". At 30,000 ms or later the value is 0 or less and the
                        // countdown ends.
                        int leaveSecond = (int) Math.ceil(leaveTime / 1000.0);
                        Logger.debug("YSDK.Phone", "leaveSecond= " + leaveSecond);
                        setText( originalText + "("  + leaveSecond + "s)"  );
                        if (leaveSecond <= 0) {
                            // Ending cancels the timer, restores the label and the active color,
                            // and clears counting, so the next click starts a fresh countdown.
                            if (timer != null) {
                                timer.cancel();
                                setText( originalText );
                                setTextColor( ACTIVE_TEXT_COLOR );
                                counting = false;
                            }
                        }
                    }
                });
            }
        }
    }

    public interface OnCountdownClickListener {
        void onDisabledClick(View view);
        void onClick(View view);
    }
}
