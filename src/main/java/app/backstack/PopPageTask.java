/*
 * Runnable that ApplicationRouter.popPage hands to its ad step. Mode 2, the only one used, shows
 * the given back-stack item again once the ad is done, without adding it to the back stack a second
 * time (popPage has already made it the top entry).
 */
package app.backstack;

import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.modules.home.controllers.ApplicationRouter;
import com.bradanor.mobilemet.modules.home.models.BackStackItem;

public final class PopPageTask implements Runnable {

	public final ApplicationRouter router;
	public final int mode;
	public final BackStackItem item;
	public final AppCompatActivity activity;

	public PopPageTask(final ApplicationRouter router, final int mode, final BackStackItem item, final AppCompatActivity activity) {
		this.router = router;
		this.mode = mode;
		this.item = item;
		this.activity = activity;
	}

	@Override
	public void run() {
		switch (mode) {
			case 2:
				router.navigate(item.className, item.tag, item.title, item.args, false, activity);
				break;
		}
	}
}
