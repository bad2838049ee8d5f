/*
 * Abstract view that animates a countdown for subclasses to draw. start() runs a CountDownTimer
 * over time milliseconds, ticking about every 16 ms. Each tick moves timePassedPercentage from 0
 * toward 1 and invalidates the view. On finish the fraction resets to 0 and the listener is told.
 * Color and duration come from styled attributes, defaulting to blue and 5000 ms.
 */
package io.hammerhead.navigator.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import io.hammerhead.navigator.R;

public abstract class CountdownView extends View {
	private CountDownTimer timer;
	protected int color;
	protected int time;
	private CountdownListener listener;
	protected double timePassedPercentage;

	public CountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountdownView, 0, 0);

		try {
			color = a.getColor(0, Color.BLUE);
			time = a.getInteger(1, 5000);
		} finally {
			a.recycle();
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}

	public void start() {
		// Cancels any running timer so a restart never leaves two timers updating the same
		// fraction.
		if (timer != null){
			timer.cancel();
		}

		timePassedPercentage = 0;

		timer = new CountDownTimer(time, 16) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Elapsed share of the duration: with time 5000 and 3000 ms left, (5000 - 3000) /
				// 5000 = 0.4.
				timePassedPercentage = (double)(time - millisUntilFinished) / (double) time ;
				invalidate();
			}

			@Override
			public void onFinish() {
				timePassedPercentage = 0;
				if (listener != null) {
					listener.onFinish();
				}
			}
		}.start();
	}

	public void cancel() {
		// The fraction is reset without invalidate(), so the change appears only on the next
		// redraw.
		timePassedPercentage = 0;
		if (timer != null) {
			timer.cancel();
		}
	}

	public interface CountdownListener {
		void onFinish();
	}
}
