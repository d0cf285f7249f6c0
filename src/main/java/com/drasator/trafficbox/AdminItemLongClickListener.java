/*
 * Copies a long-pressed admin row to the clipboard as title, summary, a space and detail, then
 * shows a toast; before Honeycomb it does nothing.
 */
package com.drasator.trafficbox;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.cx.cm.util.ToastUtil;

class AdminItemLongClickListener implements OnItemLongClickListener {
	final AdminActivity activity;
	AdminItemLongClickListener(AdminActivity adminActivity) {
		activity = adminActivity;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// ClipData needs API 11, hence this check and the NewApi suppression.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			AdminEntry item = (AdminEntry) activity.records.get(position);
			// The leading "" makes + build a String from the CharSequence fields.
			String content = "" + item.title + item.summary + " " + item.detail;
			ClipData cz = ClipData.newPlainText("", content);
			activity.clipboard.setPrimaryClip(cz);
			ToastUtil.showMessage(activity, "已复制到剪切板！");
		}
		return false;
	}
}
