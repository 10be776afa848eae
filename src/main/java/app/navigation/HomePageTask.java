/*
 * Runnable that shows either AlertInboxFragment or TiledHomeFragment through
 * ApplicationRouter.showPage. No Bundle is passed, so both pages open with null arguments.
 */
package app.navigation;

import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.fragments.AlertInboxFragment;
import com.bradanor.mobilemet.modules.home.controllers.ApplicationRouter;
import com.bradanor.mobilemet.modules.home.fragments.TiledHomeFragment;

public final class HomePageTask implements Runnable {

	public final int pageIndex;
	public final ApplicationRouter router;
	public final AppCompatActivity activity;

	public HomePageTask(final ApplicationRouter router, final AppCompatActivity activity, final int pageIndex) {
		this.pageIndex = pageIndex;
		this.router = router;
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only 0 selects the alerts page; every other index, such as 1 or -1, opens the home page.
		switch (pageIndex) {
			case 0:
				router.showPage(AlertInboxFragment.class, "Alerts", null, activity);
				break;
			default:
				router.showPage(TiledHomeFragment.class, "Home", null, activity);
				break;
		}
	}
}
