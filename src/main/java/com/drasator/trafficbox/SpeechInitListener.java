/*
 * TextToSpeech init listener whose onInit ignores the status, so a failed engine start goes
 * unreported.
 */
package com.drasator.trafficbox;

import android.speech.tts.TextToSpeech;

class SpeechInitListener implements TextToSpeech.OnInitListener {

	final IntelligentAdaptorActivity activity;

	SpeechInitListener(IntelligentAdaptorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInit(int status) {
	}
}
