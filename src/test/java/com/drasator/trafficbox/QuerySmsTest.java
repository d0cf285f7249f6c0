/*
 * Covers the SMS side of traffic queries: the query command is set up and sent, the adaptor wizard
 * sends a query, reads the reply aloud and saves it, a message can be picked from the inbox, and a
 * blank command is refused. Sent messages are read back through Robolectric's `ShadowSmsManager`.
 * Replies are injected as `SMS_RECEIVED_ACTION` broadcasts carrying PDUs from `TestSupport.pdu`.
 * Saved traffic is read from `Preferences` as the `products` JSON array.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.cx.cm.config.sms.SmsTrafficHelper;
import com.cx.cm.util.Preferences;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class QuerySmsTest {
	private final Application app = TestSupport.phone("46001");

	/**
	 * Returns the parameters of the last text sent since the last clear, or null if none was sent.
	 */
	private ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void queryCommandIsSetUpThenSent() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Until a command has been set up, this button opens `TrafficAdapterActivity` instead of
		// sending anything.
		home.pageTwo.findViewById(R.id.fork_fans_button).performClick();
		Intent setup = shadowOf(home).getNextStartedActivity();
		assertEquals(TrafficAdapterActivity.class.getName(), setup.getComponent().getClassName());
		// The adapter is built from the intent that home started, so it sees the same extras.
		TrafficAdapterActivity adapter = Robolectric.buildActivity(TrafficAdapterActivity.class, setup).setup().get();
		// The query number field starts out prefilled with 10086.
		assertEquals("10086", ((EditText) adapter.findViewById(R.id.query_number)).getText().toString());
		((EditText) adapter.findViewById(R.id.query_number)).setText("10010");
		((EditText) adapter.findViewById(R.id.query_content)).setText("CXLL1");
		// Submitting sends the entered number and text and sets `check_out_command_initialized`.
		adapter.findViewById(R.id.submit_button).performClick();
		assertEquals("10010", lastSms().getDestinationAddress());
		assertEquals("CXLL1", lastSms().getText());
		assertTrue(Preferences.getBoolean(app, "check_out_command_initialized", false));

		// Cleared so that the next assertion can only see a message sent by the second press.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Once the command is set up, the same button sends the saved command directly and starts
		// no activity.
		home.pageTwo.findViewById(R.id.fork_fans_button).performClick();
		assertEquals("CXLL1", lastSms().getText());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void wizardCatchesTheReplyReadsItOutAndSavesIt() throws Exception {
		IntelligentAdaptorActivity wizard = Robolectric.buildActivity(IntelligentAdaptorActivity.class).setup().get();
		// `service_center` is written after creation, so `loadSettings` is called again to make
		// the wizard pick it up.
		Preferences.putString(app, "service_center", "10010");
		wizard.loadSettings();
		// The looper is idled after each step so that whatever the click posted runs before the
		// next button is used.
		ShadowLooper.idleMainLooper();
		wizard.contentView.findViewById(R.id.check_flux_btn).performClick();
		ShadowLooper.idleMainLooper();
		wizard.contentView.findViewById(R.id.data2flux_btn).performClick();
		ShadowLooper.idleMainLooper();
		// The wizard's query is the text CXLL.
		assertEquals("CXLL", lastSms().getText());

		Intent reply = new Intent(SmsTrafficHelper.SMS_RECEIVED_ACTION);
		reply.putExtra("pdus", new Object[] { TestSupport.pdu("10010", "国内通用流量剩余200M") });
		// The reply is sent as an ordered broadcast, the way the platform delivers SMS; receivers
		// run only when the looper runs.
		app.sendOrderedBroadcast(reply, null);
		// Advancing 300 ms of looper time lets delayed posts run, including the spoken readout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// A reply of 200M is spoken as 200.0MB, so the amount passes through a float before it is
		// read out.
		assertTrue(shadowOf(wizard.tts).getLastSpokenText().contains("剩余200.0MB"));
		wizard.contentView.findViewById(R.id.senddata_btn).performClick();
		ShadowLooper.idleMainLooper();
		wizard.contentView.findViewById(R.id.setcheckcode_btn).performClick();
		JSONArray products = new JSONArray(Preferences.getString(app, "products", "[]"));
		// Index 1 is the national product; its `left` must hold the 200 from the reply.
		assertEquals(200f, (float) products.getJSONObject(1).getDouble("left"), 0.001f);
		assertTrue(wizard.isFinishing());
	}

	@Test
	public void smsPickedFromTheInboxIsParsed() throws Exception {
		// Registers `InboxProvider` under the authority `sms` so that the app's inbox queries
		// reach the two rows added next, only one of which is from 10010.
		Robolectric.setupContentProvider(InboxProvider.class, "sms");
		InboxProvider.add(1, "10010", "省内通用流量剩余300M");
		InboxProvider.add(2, "95555", "验证码1234");
		IntelligentAdaptorActivity wizard = Robolectric.buildActivity(IntelligentAdaptorActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		wizard.contentView.findViewById(R.id.check_package_btn).performClick();
		// The package button starts the picker; the intent is kept so that the result can later be
		// matched to it.
		Intent pick = shadowOf(wizard).getNextStartedActivity();
		final SmsMessageSelectActivity picker = Robolectric.buildActivity(SmsMessageSelectActivity.class, pick).setup().get();
		// `shownSms` is filled in the background, so its size is polled rather than checked once.
		TestSupport.await(() -> picker.shownSms.size() == 2);
		((EditText) picker.findViewById(R.id.edit_text_key_word)).setText("10010");
		// The keyword filter keeps only the message whose sender matches 10010.
		TestSupport.await(() -> picker.shownSms.size() == 1);
		// clearing the search shows every message again
		((EditText) picker.findViewById(R.id.edit_text_key_word)).setText("");
		TestSupport.await(() -> picker.shownSms.size() == 2);
		((EditText) picker.findViewById(R.id.edit_text_key_word)).setText("10010");
		// The filter is applied again before picking, so exactly one row is in the list.
		TestSupport.await(() -> picker.shownSms.size() == 1);
		ListView list = (ListView) picker.findViewById(R.id.listView1);
		// Clicking the first row's view sets `RESULT_OK` and a result intent on the picker.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result is handed to the wizard explicitly with the original request intent,
		// because the two activities were built separately.
		shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK,
				shadowOf(picker).getResultIntent());
		ShadowLooper.idleMainLooper();
		// The picked message becomes the wizard's only entry in `smsList`.
		assertEquals(1, wizard.smsList.size());
	}

	@Test
	public void blankCommandIsRefused() throws Exception {
		IntelligentAdaptorActivity wizard = Robolectric.buildActivity(IntelligentAdaptorActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		wizard.contentView.findViewById(R.id.check_flux_btn).performClick();
		ShadowLooper.idleMainLooper();
		wizard.contentView.findViewById(R.id.flux2data_btn).performClick();
		android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.command)).setText(" ");
		// A command of a single space counts as empty: a toast is shown and the dialog stays open.
		edit.findViewById(R.id.comfirm).performClick();
		TestSupport.awaitToast("指令为空");
		assertTrue(edit.isShowing());
	}
}
