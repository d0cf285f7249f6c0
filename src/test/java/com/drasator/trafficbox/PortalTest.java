/*
 * Drives the app's account screens end to end against a `portal.PortalServer` that the constructor
 * starts and `stopPortal` stops after each test, on a phone whose SIM operator is 46001. Each test
 * logs in through `TestSupport.login`. It then waits on toasts or view text, because replies come
 * back on other threads and only show up once `TestSupport.await` has idled the main looper. The
 * session is read back through `HttpRequestThread.getSessionCookie`, which must be null after a
 * refused login or a logout.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.cx.cm.task.HttpRequestThread;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {
	/**
	 * As a field initialiser this runs before the constructor body, so the app's singletons and
	 * cookies are reset before the portal server is created.
	 */
	private final Application app = TestSupport.phone("46001");
	/**
	 * Each test instance gets its own server, because `stopPortal` shuts the previous one down
	 * after every test.
	 */
	private final portal.PortalServer portal;

	public PortalTest() throws Exception {
		portal = TestSupport.portal();
	}

	/**
	 * Runs after each test, pass or fail, so no server outlives the test that started it.
	 */
	@After
	public void stopPortal() {
		portal.stop();
	}

	/**
	 * Reads the current text of the view with the given id; this throws if the id is missing from
	 * the activity or the view is not a `TextView`.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void loginThenAccountInfoShowsTheUser() throws Exception {
		TestSupport.login("18600000001", "123456");
		TestSupport.awaitToast("登录成功");
		final AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// `info_text` is filled only when the account request answers, so the test polls until it
		// holds the name and level separated by a tab.
		TestSupport.await(() -> text(account, R.id.info_text).equals("张三\tLV3"));
	}

	@Test
	public void wrongPasswordAndEmptyAccountAreRefused() throws Exception {
		TestSupport.login("18600000001", "bad");
		TestSupport.awaitToast("登录失败：用户名或密码有误");
		// A refused login must leave no session cookie behind.
		assertNull(HttpRequestThread.getSessionCookie());
		// An empty user name gets a different toast from a wrong password, so the two refusals can
		// be told apart.
		TestSupport.login("", "123456");
		TestSupport.awaitToast("请输入用户名!");
	}

	@Test
	public void signInCountsOncePerDayAndItsRewardOnce() throws Exception {
		TestSupport.login("18600000002", "654321");
		TestSupport.awaitToast("登录成功");
		// The first sign-in screen of the session must report success and the second must report
		// failure, so sign-in counts at most once.
		final SignInActivity first = Robolectric.buildActivity(SignInActivity.class).setup().get();
		TestSupport.await(() -> text(first, R.id.sign_in_status_text).startsWith("签到成功"));
		final SignInActivity second = Robolectric.buildActivity(SignInActivity.class).setup().get();
		TestSupport.await(() -> text(second, R.id.sign_in_status_text).startsWith("签到失败"));
		// No `ShadowToast.reset` is needed here because the success and already-claimed toasts
		// differ, so each wait can only match its own toast.
		final SignInTipsActivity reward = Robolectric.buildActivity(SignInTipsActivity.class).setup().get();
		TestSupport.awaitToast("领取成功");
		Robolectric.buildActivity(SignInTipsActivity.class).setup();
		TestSupport.awaitToast("已领取");
	}

	@Test
	public void growthAwardAndLuckyDrawFollowThePortalsCounts() throws Exception {
		TestSupport.login("18600000001", "123456");
		TestSupport.awaitToast("登录成功");
		Robolectric.buildActivity(LoginTipsActivity.class).setup();
		TestSupport.awaitToast("领取成功");
		// Clearing the recorded toasts means the next wait can only be met by a toast shown after
		// this point.
		ShadowToast.reset();
		Robolectric.buildActivity(LoginTipsActivity.class).setup();
		TestSupport.awaitToast("领取失败");
		ShadowToast.reset();
		final TrafficTipsActivity draw = Robolectric.buildActivity(TrafficTipsActivity.class).setup().get();
		// `status_text` shows the raw JSON reply, so the chance count is matched as text: one draw
		// left after the first screen, none after the second.
		TestSupport.await(() -> text(draw, R.id.status_text).contains("\"chance\":1"));
		final TrafficTipsActivity last = Robolectric.buildActivity(TrafficTipsActivity.class).setup().get();
		TestSupport.await(() -> text(last, R.id.status_text).contains("\"chance\":0"));
		TestSupport.awaitToast("领取成功");
	}

	@Test
	public void exchangePageOpensOnThePortal() throws Exception {
		TestSupport.login("18600000001", "123456");
		TestSupport.awaitToast("登录成功");
		TrafficExchangeActivity exchange = Robolectric.buildActivity(TrafficExchangeActivity.class).setup().get();
		// The page is loaded into the `WebView` with id `empty_view`; Robolectric records the URL
		// instead of fetching it.
		android.webkit.WebView page = (android.webkit.WebView) exchange.findViewById(R.id.empty_view);
		assertEquals(com.cx.cm.config.Urls.EXCHANGE_PAGE, org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
		// The page address must lie under the server's base, which `TestSupport.portal` handed to
		// `PortalUrls.pointAt`.
		assertTrue(com.cx.cm.config.Urls.EXCHANGE_PAGE.startsWith(portal.base()));
	}

	@Test
	public void forumAccountListsItsCookies() {
		// The cookie is set before setup, because the test expects `bduss` to hold its value once
		// the looper has been idled.
		android.webkit.CookieManager.getInstance().setCookie(BdAccountActivity.tiebaUrl, "BDUSS=abc123");
		BdAccountActivity forum = Robolectric.buildActivity(BdAccountActivity.class).setup().get();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("abc123", forum.bduss);
		android.widget.ListView list = (android.widget.ListView) forum.findViewById(R.id.listview);
		// One stored cookie gives exactly one row in the list.
		assertEquals(1, list.getAdapter().getCount());
		// Clicking `login_button` loads a logout address into `web_view`, with the `bduss` value
		// passed as `sid`.
		forum.findViewById(R.id.login_button).performClick();
		assertEquals("http://wappass.baidu.com/passport/?logout&sid=abc123",
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) forum.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void loginAndLogoutOpenBeforeAnySession() throws Exception {
		// This login screen is opened directly, not through the account district as
		// `TestSupport.login` does, and it must still show the operator-restriction toast.
		Robolectric.buildActivity(LoginActivity.class).setup();
		TestSupport.awaitToast("暂不支持中国联通以外其他网络的号码");
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		// With no session the logout screen says it is not logged in and sends nothing back.
		assertEquals("未登录", text(logout, R.id.form_status));
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		TestSupport.login("18600000001", "123456");
		TestSupport.awaitToast("登录成功");
		// After a successful login the session cookie carries `cuid` set to the mobile number.
		assertTrue(HttpRequestThread.getSessionCookie().contains("cuid=18600000001"));
		final LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		TestSupport.await(() -> text(logout, R.id.form_status).equals("注销成功"));
		// After logout the stored session cookie is gone.
		assertNull(HttpRequestThread.getSessionCookie());
		assertFalse(TestSupport.app() == null);
	}
}
