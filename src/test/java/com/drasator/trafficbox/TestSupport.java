/*
 * Shared set-up for the tests. It gives the Robolectric application a device id and a SIM
 * operator, resets the app's singletons and cookies, and starts the portal server with the app's
 * portal URLs pointed at it. It also provides the login path, a polling wait on the main looper,
 * and raw SMS PDUs. `phone` must run before any activity is built, because it replaces the context
 * those singletons hold.
 */
package com.drasator.trafficbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** The host's state that the app reads: a SIM and an SMS as the radio delivers it. */
final class TestSupport {

	/**
	 * The application Robolectric created for the current test.
	 */
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A phone with a device id and a SIM of the given operator (46001 Unicom, 46002 Mobile). */
	static Application phone(String simOperator) {
		Application app = app();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSimOperator(simOperator);
		// the app's shared state starts anew, as in a new process
		com.cx.cm.core.AppConfig.getInstance().attach(app);
		// Singletons can outlive a test's application, so the context is replaced and any listener
		// left by an earlier test is cleared.
		com.cx.cm.core.TaskManager.getInstance().context = app;
		com.cx.cm.core.TaskManager.getInstance().setListener(null);
		// Clears cookies so that no session or forum cookie carries over into the next test.
		android.webkit.CookieManager.getInstance().removeAllCookie();
		return app;
	}

	/** Runs the main looper until the condition holds, for work that other threads post to it. */
	static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// The deadline is 10 s of wall-clock time. It is checked only after the condition, so the
		// condition always runs at least once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// A short real-time pause lets worker threads make progress before the next check.
			Thread.sleep(20);
		}
	}

	/** The portal stand-in, with the app pointed at it. */
	static portal.PortalServer portal() throws Exception {
		// The accounts file is opened relative to the working directory of the test run.
		portal.PortalServer server = new portal.PortalServer("stubs/portal/accounts.properties");
		com.cx.cm.config.PortalUrls.pointAt(server.base());
		return server;
	}

	/** Logs in through the login screen, opened from the account district as the app does. */
	static LoginActivity login(String mobile, String password) {
		// The account district is set up first, as in the app, and then discarded.
		org.robolectric.Robolectric.buildActivity(AccountDistrictActivity.class).setup();
		LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(R.id.mobile)).setText(mobile);
		((android.widget.EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** Waits for the app's toast, which its task manager shows from a timer. */
	static void awaitToast(String text) throws Exception {
		await(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	/** A GSM SMS-DELIVER PDU from sender with a UCS-2 body. */
	static byte[] pdu(String sender, String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no SMSC
		out.write(0x04); // SMS-DELIVER
		// The address length is the number of digits, not the number of bytes written.
		out.write(sender.length());
		out.write(0x81);
		// Odd-length numbers are padded with F and each pair is nibble-swapped: "10010" becomes
		// "10010F" and is written as 0x01, 0x10, 0xF0.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		out.write(0x00); // PID
		out.write(0x08); // UCS-2
		byte[] time = { 0x62, 0x21, 0x61, (byte) 0x80, 0x00, 0x00, 0x23 };
		out.write(time, 0, time.length);
		// The body is UCS-2 written as UTF-16BE, and the length byte counts octets: a 12-character
		// body gives 24. `write(int)` keeps only the low 8 bits of that count.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}
}
