/*
 * Serves as the WebChromeClient for three kinds of host, told apart by the index given at
 * construction: 0 for a WebViewActivity, 1 for a TabletWebView and 2 for a TabletWebViewFragment.
 * Every callback casts the untyped value to the type matching the index, so the pair must be
 * passed consistently or a ClassCastException follows. Index 0 drives the activity's progress
 * view. Indices 1 and 2 suppress console output and log custom-view changes instead of passing
 * them to the default client.
 */
package app.ugc;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bradanor.mobilemet.activities.WebViewActivity;
import com.bradanor.mobilemet.views.web.TabletWebView;
import com.bradanor.mobilemet.views.web.TabletWebViewFragment;
import com.sybemex.forecastsdk.utils.Logger;

public final class ChromeClient extends WebChromeClient
{
    public final int handlerIndex;
    public final Object value;

    public ChromeClient( Object value, int handlerIndex )
    {
        // Define base values
        this.handlerIndex = handlerIndex;
        this.value = value;
    }

    @Override
    public boolean onConsoleMessage( ConsoleMessage consoleMessage )
    {
        // Swallow console messages for the tablet web views
        switch ( handlerIndex )
        {
            case 1:
            case 2:
                // Returning true marks the message as handled, so WebView does not log it itself.
                return true;

            default:
                return super.onConsoleMessage( consoleMessage );
        }
    }

    @Override
    public void onHideCustomView()
    {
        switch ( handlerIndex )
        {
            // Unlike the default branch, the index 1 and 2 branches never call the superclass.
            case 1:
                // Log the event
                Logger.dLog(
                        "TabletWebView",
                        "onHideCustomView",
                        ( (TabletWebView) value ).getContext() );
                break;

            case 2:
                // Log the event
                Logger.dLog(
                        "TabletWebView",
                        "onHideCustomView",
                        ( (TabletWebViewFragment) value ).getContext() );
                break;

            default:
                super.onHideCustomView();
        }
    }

    @Override
    public void onProgressChanged( WebView view, int progress )
    {
        switch ( handlerIndex )
        {
            case 0:
            {
                // Start default implementation
                super.onProgressChanged( view, progress );
                // Only if there is a progress view
                if ( ( (WebViewActivity) value ).progressView != null )
                {
                    // The view hides once progress passes 90, so it is gone at 91 but still shown
                    // at exactly 90. Visibility is set on every callback, so a later value of 90
                    // or less shows it again.
                    if ( progress > 90 )
                    {
                        ( (WebViewActivity) value ).progressView.setVisibility( View.INVISIBLE );
                    }
                    else
                    {
                        ( (WebViewActivity) value ).progressView.setVisibility( View.VISIBLE );
                    }
                }
                break;
            }

            // Indices 1, 2 and any other value get only the superclass behaviour for progress.
            default:
            {
                // Start default implementation
                super.onProgressChanged( view, progress );
            }
        }
    }

    @Override
    public void onShowCustomView( View view, CustomViewCallback callback )
    {
        switch ( handlerIndex )
        {
            case 1:
                // Log the event
                Logger.dLog(
                        "TabletWebView",
                        "onShowCustomView",
                        ( (TabletWebView) value ).getContext() );
                break;

            case 2:
                // Log the event
                Logger.dLog(
                        "TabletWebView",
                        "onShowCustomView",
                        ( (TabletWebViewFragment) value ).getContext() );
                break;

            default:
                super.onShowCustomView( view, callback );
        }
    }
}
