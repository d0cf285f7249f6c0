/*
 * Robolectric tests for the secondary screens: help search and topic links, the upgrade check
 * against the portal server, the feedback form, and the More, About and Recommend pages. Each
 * screen is built with buildActivity().setup() and driven through its views. Results are read from
 * started intents, toasts or view text.
 */
package com.drasator.trafficbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cx.cm.config.HelpUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAndUpgradeTest {
	private final Application app = TestSupport.phone("46001");

	@Test
	public void helpSearchNarrowsTheTitlesAndTopicsOpenTheirPages() throws Exception {
		final HelperActivity help = Robolectric.buildActivity(HelperActivity.class).setup().get();
		// The unfiltered size is taken before typing, so the test can show that the search narrows
		// the list rather than just keeping it.
		final int all = help.filteredItems.size();
		((EditText) help.findViewById(R.id.search)).setText("流量");
		// The search runs through the text watcher and finishes later, hence the wait for a list
		// that is non-empty but smaller.
		TestSupport.await(() -> help.filteredItems.size() > 0 && help.filteredItems.size() < all);
		// Every remaining item must contain the typed word in its title.
		for (HelpItem item : help.filteredItems) {
			assertTrue(item.title.contains("流量"));
		}
		help.findViewById(R.id.time).performClick();
		Intent page = shadowOf(help).getNextStartedActivity();
		// The time topic opens a page whose url extra is HelpUrls.onlineTimeHelpUrl.
		assertEquals(HelpUrls.onlineTimeHelpUrl, page.getStringExtra("url"));
	}

	@Test
	public void upgradeCheckReportsANewerVersionThenNoUpdate() throws Exception {
		// The portal is created inside the test and stopped in finally, so a failed wait still
		// shuts it down.
		portal.PortalServer portal = TestSupport.portal();
		try {
			final UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
			final TextView hint = (TextView) upgrade.findViewById(R.id.upgrade_hint);
			TestSupport.await(() -> hint.getText().toString().equals("有新版本可更新"));
			// After the first check reports a newer version, latestVersionCode is set to 1.
			// Clicking the hint then checks again, and the result is no update.
			portal.latestVersionCode = 1;
			hint.performClick();
			TestSupport.await(() -> hint.getText().toString().equals("无更新"));
		} finally {
			portal.stop();
		}
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndMailedOtherwise() throws Exception {
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
		report.findViewById(R.id.btn_submit).performClick();
		// An empty submission shows the empty-content toast, and no activity is started.
		TestSupport.awaitToast("提交内容为空!");
		assertEquals(null, shadowOf(report).getNextStartedActivity());
		((EditText) report.findViewById(R.id.content)).setText("流量不准");
		((EditText) report.findViewById(R.id.conqq)).setText("12345");
		report.findViewById(R.id.btn_submit).performClick();
		Intent mail = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The mail body is the content, a newline, then the label and the number typed into conqq.
		assertEquals("流量不准\nQQ: 12345", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAboutAndRecommendOpenTheirPages() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertTrue(((TextView) more.findViewById(R.id.version_text)).getText().toString().contains("1.0"));
		more.findViewById(R.id.more_about_row).performClick();
		// The about row on the More screen opens AboutActivity.
		assertEquals(AboutActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(com.cx.cm.config.CopyrightUrls.copyrightUrl,
				shadowOf((android.webkit.WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		recommend.findViewById(R.id.relate_adapter_item3).performClick();
		// The third recommended item starts a market details intent for another package.
		assertEquals("market://details?id=com.cx.cm.kibox", shadowOf(recommend).getNextStartedActivity().getDataString());
	}
}
