/*
 * Reacts to connectivity values from a lifecycle Observer for one of two screens, chosen by kind.
 * Kind 0 opens NoInternetActivity from an InternetActivity when the connection is lost. Any other
 * kind finishes the NoInternetActivity once a true value arrives.
 */
package app.ugc;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.bradanor.mobilemet.activities.InternetActivity;
import com.bradanor.mobilemet.views.NoInternetActivity;

public class NetworkStatusObserver implements Observer {

	@Override
	public void onChanged(Object result) {
		switch (kind) {
			case 0: {
				boolean status = (boolean) result;
				// On true, the flag is cleared. On false, the screen opens only while the flag is
				// unset, and setting it afterwards stops repeated false values from stacking more
				// screens.
				if (status) {
					((InternetActivity) host).networkConnected = false;
				} else if (!((InternetActivity) host).networkConnected) {
					Context context = ((InternetActivity) host);
					Intent intent = new Intent(context, NoInternetActivity.class);
					((InternetActivity) host).startActivity(intent);
					((InternetActivity) host).networkConnected = true;
				}
				break;
			}
			default: {
				Boolean connected = (Boolean) result;
				if (connected) {
					((NoInternetActivity) host).finish();
				}

				break;
			}
		}
	}

	public final int kind;
	public final AppCompatActivity host;

	public NetworkStatusObserver(AppCompatActivity host, int kind) {
		this.kind = kind;
		this.host = host;
	}
}
