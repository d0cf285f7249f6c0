/*
 * Stand-in for the outside view android.mxc.Switch01, which no registry serves: an on/off
 * switch that keeps its state as a boolean in the default SharedPreferences under the key in
 * its android:tag, and tells its listener after each toggle.
 */
package android.mxc;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cx.cm.listener.DefaultListener;

public class Switch01 extends TextView {
	private DefaultListener listener;
	private boolean on;

	public Switch01(Context context) {
		this(context, null);
	}

	public Switch01(Context context, AttributeSet attrs) {
		super(context, attrs);
		on = getTag() != null && PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean((String) getTag(), false);
		show();
	}

	public void setOnChangeListener(DefaultListener listener) {
		this.listener = listener;
	}

	public boolean isOn() {
		return on;
	}

	public void toggle() {
		on = !on;
		if (getTag() != null) {
			PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
					.putBoolean((String) getTag(), on).commit();
		}
		show();
		if (listener != null) {
			listener.onReady();
		}
	}

	private void show() {
		setText(on ? "开" : "关");
		setBackgroundColor(on ? 0xff43a047 : 0xff9e9e9e);
		setTextColor(0xffffffff);
	}
}
