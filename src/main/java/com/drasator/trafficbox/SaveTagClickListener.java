package com.drasator.trafficbox;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class SaveTagClickListener implements OnClickListener {
	final SettingsActivity3 activity;
	
	SaveTagClickListener(final SettingsActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Copies the text from tag_content_text_edit in dialogView onto notifyText, then closes the dialog.
		activity.notifyText.setTagText(((EditText) activity.dialogView.findViewById(R.id.tag_content_text_edit)).getText().toString());
		activity.dialog.cancel();
	}

}
