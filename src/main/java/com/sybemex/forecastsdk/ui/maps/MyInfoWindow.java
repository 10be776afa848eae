/*
 * Fills the Google Maps info window for a tapped place pin. getInfoWindow asks the
 * AdvancedMapFragment for the PlacePin behind the marker. updateCurrentConditions then writes that
 * pin's name, temperature, wind, weather icon and first alert into views inflated once from
 * location_conditions_balloon. The same FrameLayout is refilled and returned for every marker, so
 * each view's text and visibility is set again on every call rather than carried over from the
 * previous pin. Only the constructor taking an AdvancedMapFragment stores the fragment that
 * getInfoWindow and updateCurrentConditions call.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.ui.maps.pins.PlacePin;
import com.sybemex.forecastsdk.utils.ImageUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;
import java.util.Locale;

public class MyInfoWindow extends FrameLayout implements GoogleMap.InfoWindowAdapter
{
    private TextView caption;
    private TextView text1;
    private TextView text2;
    private ImageView icon;
    private ImageView arrowIcon;
    private ImageView triangleIcon;
    private AdvancedMapFragment tiledMapFragment;

    /**
     * Keeps the fragment so each tapped marker can be mapped back to its PlacePin.
     */
    public MyInfoWindow(Context c, Activity act, AdvancedMapFragment tmf) {
        super(c);
        tiledMapFragment=tmf;
        initViews();
    }

    /**
     * Inflates the balloon layout with this view as its root, so the children found below live
     * inside this FrameLayout; every constructor calls it.
     */
    private void initViews() {
        View v = inflate(getContext(), R.layout.location_conditions_balloon, this);
        caption = (TextView)v.findViewById(R.id.caption);
        text1 = (TextView)v.findViewById(R.id.textView1);
        text2 = (TextView)v.findViewById(R.id.textView2);
        icon  = (ImageView)v.findViewById(R.id.weatherIcon);
        arrowIcon  = (ImageView)v.findViewById(R.id.arrowIcon);
        triangleIcon=(ImageView)v.findViewById(R.id.triangleIconForAlerts);
        // The arrow starts hidden; updateCurrentConditions shows or hides it for each marker.
        arrowIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Because getInfoWindow returns a whole view, the Maps API uses that window and does not ask
     * for contents.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        // A marker with no known pin still gets this window, showing whatever the last pin left in
        // the views.
        PlacePin locAtMarker=tiledMapFragment.getPinForMarker(marker);
        if(locAtMarker!=null)
        {
            updateCurrentConditions(locAtMarker);
        }
        setBackgroundColor(Color.BLACK);
        return this;
    }

    public void updateCurrentConditions(PlacePin pi)
    {
        caption.setText(pi.loc.getNickName());

        // to determine if temp (active) device pin in tappoed in map
        if(pi.loc.getUuid().contains("tempDevice"))
        {
            arrowIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            arrowIcon.setVisibility(View.INVISIBLE);
        }

        Condition currentCondition = pi.loc.getCondition();
        if(currentCondition != null)
        {
            Units windSpeedUnits = BaronForecast.getInstance().getWindUnits();
            Units temperatureUnits = BaronForecast.getInstance().getTemperatureUnits();
            // -1000 marks a missing wind speed, so the test below can tell calm from unknown.
            double windSpeed = -1000;
            if(currentCondition.windSpeed != null)
                windSpeed =currentCondition.windSpeed.getValue(windSpeedUnits,windSpeedUnits);
            String windDirection = "";
            if(currentCondition.windDirection != null)
                windDirection =  UnitConverter.degreesToCompass(currentCondition.windDirection.getSourceValue());
            String windSpeedString = "";
            // Only an exact 0 reads as calm; 0.3 is not 0 and rounds to "0" plus the label and
            // direction, while 12.6 gives "13" followed by the wind label and compass direction.
            if(windSpeed == 0){
                windSpeedString = getContext().getResources().getString(R.string.calm);
            }
            else if(windSpeed != -1000)
                windSpeedString =  Math.round(windSpeed) + " " +  BaronForecast.getInstance().getWindLabel() + " " + windDirection;

            // A condition without a temperature shows "--".
            String tempStr = "--";
            if(currentCondition.temperature != null)
            {
                double temperature = currentCondition.temperature.getValue(temperatureUnits,temperatureUnits);
                tempStr = Math.round(temperature) + "\u00BA";
            }

            int iconRes = -1;

            // With wind data, text1 reads like "72º, Wind" plus the wind string; a temperature of
            // 71.6 rounds to 72. With no wind data, only the temperature or "--" shows.
            if(windSpeedString.length() > 0 )
            {
                text1.setText(String.format(Locale.US,"%s, Wind %s",tempStr,windSpeedString));
            }
            else
                text1.setText(tempStr);

            // -1 is the value that hides the icon; the second argument is true at night.
            iconRes = ImageUtil.getSybeMexIcon(currentCondition.weatherCodeValue, ! currentCondition.daylight);

            if(iconRes == -1)
                icon.setVisibility(View.INVISIBLE);
            else
            {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(iconRes);
            }
        }
        else {
            icon.setVisibility(View.INVISIBLE);
            text1.setText("--");
        }

        // A null list leaves text2 at "--" and hides the triangle; an empty list hides text2. A
        // non-empty list shows the first alert's type and also makes the arrow visible, whatever
        // the device-pin check above decided.
        List<Alert> alerts = pi.loc.getAlerts();
        String alertText = "--";
        if(alerts != null)
        {
            if(alerts.size() > 0)
            {
                Alert firstAlert = alerts.get(0);
                alertText = firstAlert.type;
                triangleIcon.setVisibility(View.VISIBLE);
                arrowIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                triangleIcon.setVisibility(View.GONE);
                alertText = null;
            }
        }
        else{
            triangleIcon.setVisibility(View.GONE);
        }
        if(alertText != null)
        {
            text2.setText(alertText);
            text2.setVisibility(View.VISIBLE);
        }
        else {
            text2.setVisibility(View.GONE);
        }
        // Called on every refill, after all views are set, with or without conditions.
        tiledMapFragment.updateProgressBar();
    }

    public MyInfoWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyInfoWindow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MyInfoWindow(@NonNull Context context) {
        super(context);
        initViews();
    }
}
