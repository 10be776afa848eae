/*
 * Runnable that opens one of three screens through ApplicationRouter.showPage, so the page switch
 * can be queued and run later. The pageIndex field chooses the fragment class and title, and every
 * case passes on the same arguments Bundle and activity.
 */
package app.navigation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.fragments.MapboxViewFragment;
import com.bradanor.mobilemet.modules.home.controllers.ApplicationRouter;
import com.bradanor.mobilemet.views.tiles.TabletArticlesViewPager;
import com.sybemex.forecastsdk.ui.forecast.BSForecastFragment;

public final class ForecastPageTask implements Runnable {

	public final int pageIndex;
	public final ApplicationRouter router;
	public final Bundle arguments;
	public final AppCompatActivity activity;

	public ForecastPageTask(final ApplicationRouter router, final Bundle arguments, final AppCompatActivity activity, final int pageIndex) {
		this.pageIndex = pageIndex;
		this.router = router;
		this.arguments = arguments;
		this.activity = activity;
	}

	@Override
	public void run() {
		// 0 shows BSForecastFragment titled "Forecast" and 1 shows MapboxViewFragment titled
		// "Map"; any other index, negative ones included, shows TabletArticlesViewPager with an
		// empty title.
		switch (pageIndex) {
			case 0:
				router.showPage(BSForecastFragment.class, "Forecast", arguments, activity);
				break;
			case 1:
				router.showPage(MapboxViewFragment.class, "Map", arguments, activity);
				break;
			default:
				router.showPage(TabletArticlesViewPager.class, "", arguments, activity);
				break;
		}
	}
}
