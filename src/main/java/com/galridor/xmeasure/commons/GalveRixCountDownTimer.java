/*
 * Turns each countdown tick into an empty Message sent to the Handler given at construction, so
 * the receiver can act once per interval until the countdown ends.
 */
package com.galridor.xmeasure.commons;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

public class GalveRixCountDownTimer extends CountDownTimer {

	Handler handler;

	public GalveRixCountDownTimer(long millisInFuture, long countDownInterval,
			Handler handler) {
		super(millisInFuture, countDownInterval);
		this.handler = handler;
	}

	@Override
	public void onFinish() {
		this.cancel();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Message m = new Message();
		this.handler.sendMessage(m);
	}

}
