/*
 * Receives events from the recognizer that VoiceInputClickListener starts and reports them through
 * toasts on the parent's activity: ready, end of speech, errors, and the final text, which is also
 * written into the output field. Partial results, audio buffers, volume changes and other events
 * are ignored.
 */
package com.drasator.trafficbox;

import java.util.List;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.cx.cm.util.ToastUtil;
import com.cx.cm.util.TrafficFormatter;

class VoiceRecognitionListener implements RecognitionListener {

	final VoiceInputClickListener parent;
	private final EditText output;

	VoiceRecognitionListener(VoiceInputClickListener parent, EditText output) {
		this.parent = parent;
		this.output = output;
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
		ToastUtil.showMessage(parent.activity, "Recognizing!");
	}

	@Override
	public void onError(int error) {
		String message;
		// Only a speech timeout gets its own text, and every other error code falls to the generic
		// unknown-error message; both then get the retry suffix.
		switch (error) {
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: {
			message = "语音输入超时";
			break;
		}
		default: {
			message = "未知错误";
		}
		}
		if (!TrafficFormatter.isBlank(message)) {
			message += ", 请重试";
			ToastUtil.showMessage(parent.activity, message);
		}
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		ToastUtil.showMessage(parent.activity, "Please input your words!");
	}

	@Override
	public void onResults(Bundle results) {
		List<String> resultList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// Takes only the first entry, which is the single result the request asked for through
		// EXTRA_MAX_RESULTS.
		String text = resultList.get(0);
		output.setText(text);
		ToastUtil.showMessage(parent.activity, text);
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}
}
