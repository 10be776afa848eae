/*
 * Runnable that routes to one of five tablet views through ApplicationRouter.showPage, keyed by
 * pageIndex. The title, arguments Bundle and activity come from the caller and are passed through
 * unchanged, rather than being fixed per case as in the other page tasks.
 */
package app.navigation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.modules.home.controllers.ApplicationRouter;
import com.bradanor.mobilemet.views.rss.LivestreamsView;
import com.bradanor.mobilemet.views.rss.TabletCategories;
import com.bradanor.mobilemet.views.tiles.TabletArticlesViewPager;
import com.bradanor.mobilemet.views.twitter.TabletTwitterView;
import com.bradanor.mobilemet.views.web.TabletWebView;

public final class PageShowTask implements Runnable {

	public final int pageIndex;
	public final ApplicationRouter router;
	public final String pageName;
	public final Bundle arguments;
	public final AppCompatActivity activity;

	public PageShowTask(final ApplicationRouter router, final String pageName, final Bundle arguments, final AppCompatActivity activity, final int pageIndex) {
		this.pageIndex = pageIndex;
		this.router = router;
		this.pageName = pageName;
		this.arguments = arguments;
		this.activity = activity;
	}

	@Override
	public void run() {
		// 0 maps to LivestreamsView, 1 to TabletWebView, 2 to TabletTwitterView and 3 to
		// TabletArticlesViewPager; any other value, above 3 or below 0, opens TabletCategories.
		switch (pageIndex) {
			case 0:
				router.showPage(LivestreamsView.class, pageName, arguments, activity);
				break;
			case 1:
				router.showPage(TabletWebView.class, pageName, arguments, activity);
				break;
			case 2:
				router.showPage(TabletTwitterView.class, pageName, arguments, activity);
				break;
			case 3:
				router.showPage(TabletArticlesViewPager.class, pageName, arguments, activity);
				break;
			default:
				router.showPage(TabletCategories.class, pageName, arguments, activity);
				break;
		}
	}
}
