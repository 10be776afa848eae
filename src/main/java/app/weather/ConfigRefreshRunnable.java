/*
 * Runs one of two background refresh jobs on a shared config object, picked by the mode given at
 * construction. Mode 0 refreshes livestreams: it may download a remote file, then loads
 * livestreams through the config and tells the config's livestream callback. Any other mode
 * downloads and loads the UI config, then tells each registered UI download listener. Both jobs
 * catch Exception and log or print it instead of rethrowing. Results reach other code only through
 * the config's callback, its listener list and its refreshingUI flag.
 */
package app.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.listeners.UIDownloadListener;
import com.bradanor.mobilemet.utils.config.SybeMexConfig;
import com.bradanor.mobilemet.utils.config.LivestreamCallback;

import java.util.ArrayList;

public final class ConfigRefreshRunnable implements Runnable {
    public final SybeMexConfig config;
    public final Context context;
    public final int mode;

    public ConfigRefreshRunnable(SybeMexConfig sybeMexConfig, Context context, int i) {
        this.mode = i;
        this.config = sybeMexConfig;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Context context = this.context;
                SybeMexConfig sybeMexConfig = this.config;
                try {
                    try {
                        String string = context.getString(R.string.livestreamsUrl);
                        // The download is tried only for a non-empty http or https URL. Otherwise
                        // the step is skipped and loading goes ahead without it.
                        if (!TextUtils.isEmpty(string) && (URLUtil.isHttpUrl(string) || URLUtil.isHttpsUrl(string))) {
                            Util.fetchRemoteLivestreamsFile(context, string, 
                            
                            "live.json.tmp", 
                            
                            "live.json.tmp");
                        }
                    } catch (Exception e) {
                        // A failed download is only logged, so loading below still runs.
                        Log.e("SybeMexConfig", "Error downloading livestreams", e);
                    }
                    sybeMexConfig.loadLivestreams(context);
                    LivestreamCallback livestreamCallback = sybeMexConfig.livestreamCallback;
                    if (livestreamCallback != null) {
                        livestreamCallback.onLivestreamUpdated();
                    }
                    return;
                } catch (Exception e2) {
                    // If loading throws, the callback is still told, so a set callback hears of an
                    // update on both success and failure.
                    e2.printStackTrace();
                    LivestreamCallback livestreamCallback2 = sybeMexConfig.livestreamCallback;
                    if (livestreamCallback2 != null) {
                        livestreamCallback2.onLivestreamUpdated();
                        return;
                    }
                    return;
                }
            default:
                Context context2 = this.context;
                SybeMexConfig sybeMexConfig2 = this.config;
                ArrayList arrayList = sybeMexConfig2.uiDownloadListeners;
                try {
                    sybeMexConfig2.downloadUIConfig(context2);
                    sybeMexConfig2.loadUIConfig(context2);
                    // Listeners are told only after both download and load succeed. An exception
                    // from either step skips this loop.
                    for (int i = 0; i < arrayList.size(); i++) {
                        ((UIDownloadListener) arrayList.get(i)).uiDownloaded();
                        
                    }
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                } finally {
                    // This runs on success and on any exception, so refreshingUI is reset whenever
                    // this job ends.
                    sybeMexConfig2.refreshingUI = false;
                }
        }
    }
}
