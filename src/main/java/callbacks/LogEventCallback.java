/*
 * Fills the properties of an ElriFen analytics event from one object picked by mode: mode 16
 * logs the video a PlayerActivity is playing, mode 23 the web page a WebPageView has loaded.
 * Both record the viewed URL under the Url property.
 */
package callbacks;

import com.bradanor.mobilemet.activities.PlayerActivity;
import com.bradanor.mobilemet.modules.config.models.pages.WebPageModel;
import com.bradanor.mobilemet.utils.ElriFenManager;

import java.util.Map;

public final class LogEventCallback implements ElriFenManager.IProperties {
    public final Object source;
    public final int mode;

    public LogEventCallback(Object source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    @Override
    public void handleMap(Map<String, String> map) {
        switch (mode) {
            case 16:
                map.put(ElriFenManager.PROPERTY_URL, ((PlayerActivity) source).videoUrl);
                break;
            case 23:
                map.put(ElriFenManager.PROPERTY_URL, ((WebPageModel) source).www.url);
                break;
        }
    }
}
