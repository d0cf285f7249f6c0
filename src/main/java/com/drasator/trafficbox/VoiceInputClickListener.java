/*
 * Starts speech recognition inside the app for one EditText on each tap. When the device has no
 * recognition service, it toasts and stops. Otherwise it destroys the previous recognizer and
 * creates a new one bound to a VoiceRecognitionListener that writes into the same field. It then
 * starts listening with a free-form model that asks for a single result.
 */
package com.drasator.trafficbox;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;

import com.cx.cm.util.ToastUtil;

class VoiceInputClickListener implements View.OnClickListener {

	final IntelligentAdaptorActivity activity;
	private final EditText input;
	/** The recognizer of the last tap, let go when the next tap makes a new one. */
	private SpeechRecognizer speechRecognizer;

	VoiceInputClickListener(IntelligentAdaptorActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
			ToastUtil.showMessage(activity, "Recognizer not supported!");
			return;
		}
		ToastUtil.showMessage(activity, "Recognizer supported");
		if (speechRecognizer != null) {
			speechRecognizer.destroy();
		}
		// Because each new recognizer is created only after the previous one is destroyed, at most
		// one recognizer per listener stays alive.
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
		speechRecognizer.setRecognitionListener(new VoiceRecognitionListener(this, input));
		Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "输入语音");
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		// Only the in-app recognizer listens, so the microphone has one user.
		speechRecognizer.startListening(recognizerIntent);
	}

}
