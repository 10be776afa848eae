/*
 * Holds one shared set of styling values for the SDK's views: layout params, text colors, text
 * sizes and typefaces. getInstance creates a FontColorManager on its first call and returns that
 * same object afterward, and the constructor gives every field its default. The fields are public
 * and mutable, so host code can overwrite any of them after getInstance, and code that reads the
 * field afterward gets the new value. The constructor reads the application context and three
 * color-scheme strings from BaronForecast.getInstance(), so that object must be ready before the
 * first getInstance call.
 */
package com.sybemex.forecastsdk.controllers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.sybemex.forecastsdk.R;

public class FontColorManager  {

    /**
     * Cached instance. It stays null until a getInstance call finishes the constructor, and is
     * then reused for every later call.
     */
    private static FontColorManager sharedFontColorManager = null;

    /**
     * Each of these fields holds a single LayoutParams object, so every caller that reads the
     * field gets the same instance; changing its margins changes them for all later readers.
     */
    public LinearLayout.LayoutParams alertTextViewParams;
    public LinearLayout.LayoutParams locationTextViewParams;
    /**
     * Plain int set to 58 by the constructor; nothing in this class applies it to a view.
     */
    public int searchListViewTextLeftPadding;

    /**
     * Each color field is a packed ARGB int from a Color constant or Color.parseColor. A six-digit
     * string gets full alpha, so "#363636" becomes 0xFF363636.
     */
    public int toolbarTextColor;
    public int toolbarTextSize;
    public Typeface toolbarTextTypeface;
    public int containerTabFontSize;
    public int containerTabFontColor;
    public int containerTabSelectedFontColor;
    public int preferencesCustomDisableAlertsBackgroundColor;
    public int preferencesCustomDisableAlertsTextViewColor;
    public Typeface preferencesCustomDisableAlertsTextViewFont;
    public int defaultLocationsDividerColor;
    public int defaultLocationsNameTextViewDefaultColor;
    public Typeface defaultLocationsNameTextViewDefaultFont;
    public int defaultLocationsNameTextViewColor;
    public Typeface defaultLocationsNameTextViewFont;
    public int defaultLocationsNameTextViewTextSize;
    public int locationTextViewColor;
    public Typeface locationTextViewFont;
    public int locationTextViewFontSize;
    public int alertsTextViewColor;
    public Typeface alertsTextViewFont;
    public int alertsTextViewFontSize;
    public int searchListViewTextColor;
    public Typeface searchListViewFont;
    public int searchListViewTextSize;
    public int searchViewHintColor;
    public int searchViewHintTextSize;
    public Typeface searchViewFont;
    public int settingsEnableAlertsTextViewColor;
    public Typeface settingsEnableAlertsTextViewFont;
    public int settingsWelcomeTextViewColor;
    public Typeface settingsWelcomeTextViewFont;
    public int alertPreferencesHeaderTextViewColor;
    public Typeface alertPreferencesHeaderTextViewFont;
    public int alertPreferencesInformationTextViewColor;
    public Typeface alertPreferencesInformationTextViewFont;
    public int emptyStateTextViewColor;
    public Typeface emptyStateTextViewFont;
    public int alertTypeCategoryTextViewColor;
    public int alertTypeCategoryTextViewBackgroundColor;
    public Typeface alertTypeCategoryTextViewFont;
    /**
     * Two colors for one text view, chosen by subscription state. The subscribed color comes from
     * the BaronForecast scheme and the unsubscribed one is a fixed gray.
     */
    public int alertTypeTextViewColorIsSubscribed;
    public int alertTypeTextViewColorIsNotSubscribed;
    public Typeface alertTypeTextViewFont;
    public int alertTypeTextViewFontSize;
    public int alertTypeDescriptionTextViewColor;
    public Typeface alertTypeDescriptionTextViewFont;
    public int locationsHeaderLocationServicesTextViewColor;
    public int locationsHeaderLocationServicesBackgroundColor;
    public Typeface locationsHeaderLocationServicesTextViewFont;
    /**
     * Same pattern as the alert type pair: the subscribed color follows the location-name scheme,
     * and the unsubscribed color is a fixed gray.
     */
    public int myCurrentLocationTextViewColorIsSubscribed;
    public int myCurrentLocationTextViewColorIsNotSubscribed;
    public Typeface myCurrentLocationTextViewFont;
    public int currentLocationTextViewColor;
    public Typeface currentLocationTextViewFont;
    public int customLocationsTextViewColor;
    public Typeface customLocationsTextViewFont;
    public int customLocationsInstructionsTextViewColor;
    public Typeface customLocationsInstructionsTextViewFont;
    public int addLocationTextViewColor;
    public Typeface addLocationTextViewFont;
    public int locationNameTextViewColor;
    /**
     * Spelled with a lowercase "n", unlike locationNameTextViewColor above it, so searches for the
     * pair must use both spellings.
     */
    public Typeface locationnameTextViewFont;
    public int actualNameTextViewColor;
    public int headerTitleTextViewColor;
    public Typeface headerTitleTextViewFont;
    public int recentHeaderTitleTextViewColor;
    public Typeface recentHeaderTitleTextViewFont;
    public int noAlertsTextViewColor;
    public Typeface noAlertsTextViewFont;
    public int deleteExpiredAlertsTextViewColor;
    public Typeface deleteExpiredAlertsTextViewFont;
    public int addPhotoTextViewColor;
    public Typeface addPhotoTextViewFont;
    public int nameYourLocationEditTextHintColor;
    public int nameYourLocationEditTextColor;
    public Typeface nameYourLocationEditTextFont;
    public int addressZipCodeEditTextHintColor;
    public int addressZipCodeEditTextColor;
    public Typeface addressZipCodeEditTextFont;
    public int phoneNumberEditTextHintColor;
    public int phoneNumberEditTextColor;
    public Typeface phoneNumberEditTextFont;
    /**
     * Unread cells use the general BaronForecast color scheme, while read cells fall back to a
     * fixed gray, so the two states differ only when the scheme is not that gray.
     */
    public int alertTypeCellTextViewUnreadColor;
    public int alertTypeCellTextViewReadColor;
    public Typeface alertTypeCellTextViewFont;
    public int alertLocationTextViewColor;
    public Typeface alertLocationTextViewFont;
    public int alertTimeTextViewColor;
    public Typeface alertTimeTextViewFont;
    public Typeface btiTextViewFont;
    public int btiTextViewColor;
    public int buttonTextViewColor;
    public Typeface buttonTextViewFont;
    public int alertDetailsAlertLocationTextViewColor;
    public Typeface alertDetailsAlertLocationTextViewFont;
    public int alertDetailsAlertDetailsTextViewColor;
    public Typeface alertDetailsAlertDetailsTextViewFont;
    public int alertDetailsAlertContentTextViewColor;
    public Typeface alertDetailsAlertContentTextViewFont;


    /**
     * Assigns every default in turn. Four of the assignments call BaronForecast.getInstance(), and
     * three of them pass its strings to Color.parseColor. That method accepts "#RRGGBB",
     * "#AARRGGBB" or a supported color name and throws IllegalArgumentException for anything else.
     * If any step throws, the object is never stored.
     */
    public FontColorManager() {

        // Variable Initialization

        alertTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right, bottom in pixels, so alert text gets 15 px on each
        // side and none above or below.
        alertTextViewParams.setMargins(15, 0,15,0);

        locationTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a right margin of 25 px. Left, top and bottom stay 0.
        locationTextViewParams.setMargins(0, 0,25,0);
        searchListViewTextLeftPadding = 58;

        // Customizable Public Variables
        toolbarTextColor = Color.WHITE;
        toolbarTextSize = 18;
        toolbarTextTypeface = Typeface.DEFAULT;

        // Unselected and selected tab labels share the 12 size and differ only in color: gray
        // "#9B9B9B" versus blue "#4EB3E4".
        containerTabFontSize = 12;
        containerTabFontColor = Color.parseColor("#9B9B9B");
        containerTabSelectedFontColor = Color.parseColor("#4EB3E4");

        // Background and text color for the custom disable-alerts view are kept separate, so one
        // can be changed without the other.
        preferencesCustomDisableAlertsBackgroundColor = Color.parseColor("#F2F2F2");
        preferencesCustomDisableAlertsTextViewColor = Color.parseColor("#9A9A9A");
        preferencesCustomDisableAlertsTextViewFont = Typeface.DEFAULT;


        defaultLocationsDividerColor = Color.DKGRAY;
        // Two color and font pairs exist for the default location name: the "Default" pair, black
        // here, and a second pair, gray here. Which pair a view picks is decided by the code that
        // reads them.
        defaultLocationsNameTextViewDefaultColor = Color.BLACK;
        defaultLocationsNameTextViewDefaultFont = Typeface.DEFAULT;
        defaultLocationsNameTextViewColor = Color.GRAY;
        defaultLocationsNameTextViewFont = Typeface.DEFAULT;
        defaultLocationsNameTextViewTextSize = 20;
        locationTextViewColor = Color.parseColor("#363636");
        locationTextViewFont = Typeface.DEFAULT;
        locationTextViewFontSize = 10;

        alertsTextViewColor = Color.parseColor("#363636");
        alertsTextViewFont = Typeface.DEFAULT;
        alertsTextViewFontSize = 10;

        searchListViewTextColor = Color.BLACK;
        searchListViewFont = Typeface.DEFAULT;
        searchListViewTextSize = 20;
        searchViewHintColor = Color.parseColor("#8F8F8F");
        searchViewHintTextSize = 14;
        searchViewFont = Typeface.DEFAULT;

        settingsEnableAlertsTextViewColor = Color.BLACK;
        settingsEnableAlertsTextViewFont = Typeface.DEFAULT;

        settingsWelcomeTextViewColor = Color.BLACK;
        settingsWelcomeTextViewFont = Typeface.DEFAULT;

        alertPreferencesHeaderTextViewColor = Color.parseColor("#8C8C8C");
        alertPreferencesHeaderTextViewFont = Typeface.DEFAULT;

        alertPreferencesInformationTextViewColor = Color.parseColor("#8C8C8C");
        alertPreferencesInformationTextViewFont = Typeface.DEFAULT;

        emptyStateTextViewColor = Color.parseColor("#DADADA");
        emptyStateTextViewFont = Typeface.DEFAULT;

        alertTypeCategoryTextViewColor = Color.WHITE;
        // ContextCompat.getColor resolves the color resource through the application context. It
        // throws Resources.NotFoundException if the resource is absent, and it needs
        // BaronForecast.getInstance() to return an object with a usable context.
        alertTypeCategoryTextViewBackgroundColor = ContextCompat.getColor(BaronForecast.getInstance().getApplicationContext(), R.color.add_location_background_alert_preferences_header_color);
        alertTypeCategoryTextViewFont = Typeface.DEFAULT;

        // The scheme string is parsed once, here. Changing the scheme in BaronForecast later does
        // not update this field unless it is reassigned.
        alertTypeTextViewColorIsSubscribed = Color.parseColor(BaronForecast.getInstance().getAlertTypeTextColorScheme());
        alertTypeTextViewColorIsNotSubscribed = Color.parseColor("#8C8C8C");
        alertTypeTextViewFont = Typeface.DEFAULT;
        alertTypeTextViewFontSize = 16;

        alertTypeDescriptionTextViewColor = Color.parseColor("#8C8C8C");
        alertTypeDescriptionTextViewFont = Typeface.DEFAULT;

        locationsHeaderLocationServicesTextViewColor = Color.parseColor("#A0A0A0");
        locationsHeaderLocationServicesBackgroundColor = Color.parseColor("#F0F0F0");
        locationsHeaderLocationServicesTextViewFont = Typeface.DEFAULT;

        // Parsed once at construction like the other scheme colors. A malformed scheme string
        // aborts the whole constructor, not just this field.
        myCurrentLocationTextViewColorIsSubscribed = Color.parseColor(BaronForecast.getInstance().getLocationNameTextColorScheme());
        myCurrentLocationTextViewColorIsNotSubscribed = Color.parseColor("#A0A0A0");
        myCurrentLocationTextViewFont = Typeface.DEFAULT;

        currentLocationTextViewColor = Color.WHITE;
        currentLocationTextViewFont = Typeface.DEFAULT;

        customLocationsTextViewColor = Color.WHITE;
        customLocationsTextViewFont = Typeface.DEFAULT;

        customLocationsInstructionsTextViewColor = Color.parseColor("#A0A0A0");
        customLocationsInstructionsTextViewFont = Typeface.DEFAULT;

        addLocationTextViewColor = Color.WHITE;
        addLocationTextViewFont = Typeface.DEFAULT;

        // The colored exception among the gray and white location texts.
        locationNameTextViewColor = Color.parseColor("#2CACE1");
        locationnameTextViewFont = Typeface.DEFAULT;

        actualNameTextViewColor = Color.parseColor("#ABABAB");

        headerTitleTextViewColor = Color.WHITE;
        headerTitleTextViewFont = Typeface.DEFAULT;

        recentHeaderTitleTextViewColor = Color.WHITE;
        recentHeaderTitleTextViewFont = Typeface.DEFAULT;

        noAlertsTextViewColor = Color.parseColor("#A0A0A0");
        noAlertsTextViewFont = Typeface.DEFAULT;

        deleteExpiredAlertsTextViewColor = Color.parseColor("#A0A0A0");
        deleteExpiredAlertsTextViewFont = Typeface.DEFAULT;

        addPhotoTextViewColor = Color.BLACK;
        addPhotoTextViewFont = Typeface.DEFAULT;

        nameYourLocationEditTextHintColor = Color.parseColor("#B9B9B9");
        nameYourLocationEditTextColor = Color.parseColor("#646464");
        nameYourLocationEditTextFont = Typeface.DEFAULT;

        addressZipCodeEditTextHintColor = Color.parseColor("#B9B9B9");
        addressZipCodeEditTextColor = Color.parseColor("#646464");
        addressZipCodeEditTextFont = Typeface.DEFAULT;

        phoneNumberEditTextHintColor = Color.parseColor("#B9B9B9");
        phoneNumberEditTextColor = Color.parseColor("#646464");
        phoneNumberEditTextFont = Typeface.DEFAULT;

        // Third and last scheme-derived color. It uses getColorScheme rather than the alert-type
        // or location-name schemes.
        alertTypeCellTextViewUnreadColor = Color.parseColor(BaronForecast.getInstance().getColorScheme());
        alertTypeCellTextViewReadColor = Color.parseColor("#8C8C8C");
        alertTypeCellTextViewFont = Typeface.DEFAULT;

        alertLocationTextViewColor = Color.BLACK;
        alertLocationTextViewFont = Typeface.DEFAULT;

        alertTimeTextViewColor = Color.parseColor("#8A8A8A");
        // Uses DEFAULT_BOLD, unlike the font fields set before it, which all take
        // Typeface.DEFAULT.
        alertTimeTextViewFont = Typeface.DEFAULT_BOLD;

        btiTextViewColor = Color.WHITE;
        btiTextViewFont = Typeface.DEFAULT;

        buttonTextViewColor = Color.parseColor("#828282");
        buttonTextViewFont = Typeface.DEFAULT;

        // The three alert-details text views start with identical black and default fonts. They
        // are separate fields so each can be styled on its own.
        alertDetailsAlertLocationTextViewColor = Color.BLACK;
        alertDetailsAlertLocationTextViewFont = Typeface.DEFAULT;

        alertDetailsAlertDetailsTextViewColor = Color.BLACK;
        alertDetailsAlertDetailsTextViewFont = Typeface.DEFAULT;

        alertDetailsAlertContentTextViewColor = Color.BLACK;
        alertDetailsAlertContentTextViewFont = Typeface.DEFAULT;

    }

    /**
     * Lazy accessor. The first call runs the constructor and stores the result, and a second call
     * returns the same reference without rebuilding. To get fresh defaults, host code must reset
     * the public fields, because this method never builds a second instance once one is stored.
     */
    public static FontColorManager getInstance()
    {
        // The null check is the only guard. If the constructor threw on an earlier call, the field
        // is still null and the next call tries the construction again.
        if(null == sharedFontColorManager)
        {
            sharedFontColorManager = new FontColorManager();
        }
        return sharedFontColorManager;
    }

}
