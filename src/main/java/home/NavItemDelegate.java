/*
 * MobileMetActivity's delegate for the navigation list. It closes the drawer and opens what was
 * picked: a page through the router (list position = page id, on the requested sub-page), the
 * consent SDK's storage preferences for the footer row (-1, only when the consent manager is set
 * up), or the identity actions of the header: log in (authorization request, result code 100002),
 * log out (end-session request, result code 100003) and delete the account.
 */
package home;

import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.modules.home.fragments.NavigationSidebar;
import com.bradanor.mobilemet.modules.home.interfaces.NavTab;
import com.bradanor.mobilemet.modules.home.models.NavItemAdapter;
import com.dorrotro.mobile_sdk.ui.consent_categories.StoragePreferenceDialog;

public final class NavItemDelegate implements NavItemAdapter.Delegate {
    public final MobileMetActivity activity;

    public NavItemDelegate(MobileMetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void navigate(int pageId, NavTab tab, int tabPage) {
        activity.hideMenu();
        switch (pageId) {
            case -1:
                if (activity.consentManager != null) {
                    new StoragePreferenceDialog.Builder(activity, activity.consentManager)
                            .showAsDialog(activity.getSupportFragmentManager());
                }
                break;
            case NavigationSidebar.LOGIN_OIDC:
                activity.startActivityForResult(
                        activity.identityViewModel.getLoginIntent(activity.authorizationService), 100002);
                break;
            case NavigationSidebar.LOGOUT_OIDC:
                activity.startActivityForResult(
                        activity.identityViewModel.getLogoutIntent(activity.authorizationService), 100003);
                break;
            case NavigationSidebar.DELETE_OIDC:
                activity.identityViewModel.deleteUser();
                break;
            default:
                activity.appRouter.showPage(pageId, tab, tabPage, activity);
                break;
        }
    }
}
