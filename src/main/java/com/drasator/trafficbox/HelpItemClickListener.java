/*
 * Opens a help dialog when a help list row is clicked. It titles the dialog with a prefix plus the
 * item's title and fills the body with the item's content. It wires the close button to cancel the
 * dialog, shows it, then resizes its window.
 */
package com.drasator.trafficbox;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cx.cm.util.DensityUtil;

class HelpItemClickListener implements View.OnClickListener {
	final HelpListAdapter adapter;
	private final HelpItem item;

	HelpItemClickListener(HelpListAdapter adapter, HelpItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View v) {
		final Dialog dialog = new Dialog(adapter.activity,
				R.style.ReversoDialogLight);
		dialog.setContentView(R.layout.helper_help);
		String title = "搜索帮助: " + item.title;
		String content;
		content = item.content;
		((TextView) dialog.findViewById(R.id.helper_title)).setText(title);
		((TextView) dialog.findViewById(R.id.help_content)).setText(content);
		((Button) dialog.findViewById(R.id.dialog_close))
				.setOnClickListener(new DialogCloseListener(this, dialog));
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The width is four fifths of the screen width; for example, a 1080-pixel-wide screen
		// gives 864, while the height wraps the content.
		params.width = DensityUtil.getScreenWidth(adapter.activity) * 4 / 5;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// RGBA_8888 gives the dialog window a pixel format with an alpha channel.
		params.format = PixelFormat.RGBA_8888;
		window.setAttributes(params);
	}
}
