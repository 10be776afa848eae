/*
 * Runs one of two downloads on the shared config in the AsyncTask background thread, picked by
 * mode: 0 fetches secondary splash screens, and any other value fetches the product config. After
 * the download returns, each listener in the matching config list is called on that same
 * background thread, not the main thread.
 */
package app.weather;

import android.content.Context;
import android.os.AsyncTask;

import com.bradanor.mobilemet.listeners.ProductDownloadListener;
import com.bradanor.mobilemet.listeners.SecondarySplashDownloadListener;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;

import java.util.ArrayList;

public final class WeatherDownloadTask extends AsyncTask<Context, Void, Void> {
    public final SybeMexConfig config;
    public final int mode;

    public WeatherDownloadTask(SybeMexConfig sybeMexConfig, int i) {
        this.mode = i;
        this.config = sybeMexConfig;
    }

    @Override // android.os.AsyncTask
    public final Void doInBackground(Context[] contextArr) {
        // Only the first Context passed to execute is used, so at least one is required. An
        // exception thrown by a download skips the listener loop.
        switch (this.mode) {
            case 0:
                this.config.downloadSecondarySplashScreens(contextArr[0]);

                ArrayList arrayList = this.config.secondarySplashDownloadListeners;
                for (int i = 0; i < arrayList.size(); i++) {
                    ((SecondarySplashDownloadListener) arrayList.get(i)).secondarySplashDownloaded();
                    
                }
                return null;
            default:
                this.config.downloadProductConfig(contextArr[0]);

                ArrayList arrayList2 = this.config.productDownloadListeners;
                for (int i2 = 0; i2 < arrayList2.size(); i2++) {
                    ((ProductDownloadListener) arrayList2.get(i2)).productsDownloaded();
                    
                }
                return null;
        }
    }
}
