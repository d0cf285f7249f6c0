package com.drasator.trafficbox;

import com.cx.cm.log.LogUtil;
import com.cx.cm.task.DefaultResponseHandler;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Handles the profile-page HTML fetched for LoadUserTask. Jsoup finds the first ".card-v4"
 * element, and within it the trimmed text of the first ".f-big" is stored as the user name and the
 * first ".level" as the level on the activity's userInfo. If either value is found, the task is
 * asked to publish (0,1) so the name label redraws.
 */
class UserNameResponseHandler extends DefaultResponseHandler {
	final LoadUserTask outer;
	
	UserNameResponseHandler(LoadUserTask outer) {
		this.outer = outer;
	}
	
	
	@Override
	public void onResponse(String response) {
		super.onResponse(response);
		LogUtil.logInfo(MainActivity3.TAG, "结果" + response);
		
		/**获取用户名*/
		boolean inf = false;
		Elements elements = Jsoup.parse(response)
				.select(".card-v4");

		// With no card, neither value is read, so only the failure message is logged and the label
		// is left as it was.
		if(elements == null || elements.size() <= 0) {
		} else {
			Element card = elements.first();
			if(card == null) {
				
			} else {
				LogUtil.logInfoString(MainActivity3.TAG, "top-main", "结果" + card.text());
				String text = null;
				elements = card.select(".f-big");
				if(elements == null || elements.size() <= 0) {
				} else {
					Element element = elements.first();
					text = element.text();
					if(text != null) {
						text = text.trim();
						outer.
							activity.userInfo.setUserName(text);
					}
					LogUtil.logInfoString(MainActivity3.TAG, "user", "" + text);
				}
				
				String level = null;
				elements = card.select(".level");
				if(elements == null || elements.size() <= 0) {
				} else {
					Element element = elements.first();
					level = element.text();
					if(level != null) {
						level = level.trim();
						outer.
							activity.userInfo.setLevel(level);
					}
					LogUtil.logInfoString(MainActivity3.TAG, "level", "" + level);
				}
				// Finding either the name or the level counts as success. A card containing
				// neither leads to the failure log and no UI update.
				inf = text != null || level != null;
			}
		}
				
		if(!inf) {
			LogUtil.logInfo(MainActivity3.TAG, "获取用户名失败");
		} else {
			// updateProgress is used because this callback is not part of the task and cannot call
			// publishProgress itself.
			outer.updateProgress(new Integer[] {
					0, 1
			});
			LogUtil.logInfo(MainActivity3.TAG, "获取用户名成功");
		}
	}
	
}
