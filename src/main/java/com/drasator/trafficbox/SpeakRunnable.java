/*
 * Adds the given text to the activity's TextToSpeech queue after anything already queued, and does
 * nothing when no engine exists.
 */
package com.drasator.trafficbox;

import android.speech.tts.TextToSpeech;

class SpeakRunnable implements Runnable {

	final IntelligentAdaptorActivity activity;
	private final String text;

	SpeakRunnable(IntelligentAdaptorActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		if (activity.tts != null) {
			activity.tts.speak(text, TextToSpeech.QUEUE_ADD, null);
		}
	}

}
