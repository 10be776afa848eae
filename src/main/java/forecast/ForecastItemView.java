package forecast;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View that displays a single day of the forecast.
 **/
public final class ForecastItemView extends LinearLayout {

    public TextView dayView;
    public ImageView iconView;
    public TextView maxTempView;
    public TextView minTempView;

    public ForecastItemView(Context context) {
        super(context);
    }
}
