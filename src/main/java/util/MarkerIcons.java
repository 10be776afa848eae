/*
 * Drawing helpers for map markers: the buoy icon used by the buoy layers and their cluster
 * renderer, one line of a sensor station model's wind barb, and the color a station model is drawn
 * in. The station color follows the flight category of the observation: green for VFR, blue for
 * MVFR, red for IFR and magenta for LIFR.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Utilities.FlightCategoryHelper;

public final class MarkerIcons {

    /**
     * Returns a new bitmap on every call, since callers recycle it once a marker descriptor has
     * been made from it. The icon is a 20 dp orange disc with a black edge; a count above 1 (a
     * cluster) is written in its middle.
     */
    public static Bitmap getBuoyIcon(Context context, int count) {
        final float density = context.getResources().getDisplayMetrics().density;
        final int size = (int) (20 * density);
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final float center = size / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(255, 140, 0));
        canvas.drawCircle(center, center, center - density, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.BLACK);
        canvas.drawCircle(center, center, center - density, paint);

        if (count > 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size * 0.5f);
            // The baseline is lowered by half the text's ascent-to-descent span so the digits sit
            // in the vertical middle of the disc.
            final float baseline = center - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(count), center, baseline, paint);
        }
        return bitmap;
    }

    /**
     * Draws one straight wind-barb line from start to end in color, scale * 2 wide. With outlined
     * set, a black line scale * 4 wide is drawn under it first, giving it a black edge like the
     * station circle's ring; the staff is drawn without one.
     */
    public static void drawBarb(Canvas canvas, Paint paint, float scale, Point start, Point end, int color, boolean outlined) {
        paint.setStyle(Paint.Style.STROKE);
        if (outlined) {
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(scale * 4);
            canvas.drawLine(start.x, start.y, end.x, end.y, paint);
        }
        paint.setColor(color);
        paint.setStrokeWidth(scale * 2);
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }

    /**
     * The flight category comes from the raw METAR and the visibility in miles, converted from
     * meters the same way the advanced sensors layer does; a missing METAR gives VFR.
     */
    public static int colorFor(Condition condition) {
        double visibilityMiles = 0;
        if (condition.visibility != null) {
            visibilityMiles = condition.visibility.getSourceValue() * 0.000621371204033494;
        }
        switch (FlightCategoryHelper.getFlightCategory(condition.rawMetar, visibilityMiles)) {
            case 1:
                return Color.BLUE;
            case 2:
                return Color.RED;
            case 3:
                return Color.MAGENTA;
            default:
                return Color.GREEN;
        }
    }
}
