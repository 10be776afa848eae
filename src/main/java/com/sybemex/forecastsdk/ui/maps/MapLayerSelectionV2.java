/*
 * Shows map settings in three tabs: a single-choice primary overlay list, a multi-choice severe
 * list, and map style and display options. Each tab is a fragment in one container. Switching tabs
 * hides every fragment, then shows or adds the chosen one under a fixed tag ("data", "alerts" or
 * "settings"). The launching intent's "args" bundle is handed to each fragment as its arguments
 * and also serves as fallback values. On back or home/up, onOK reads each tagged fragment (or args
 * for a tab never opened), returns the values with RESULT_OK and finishes. The fragments share
 * SettingsFragment, whose saved initDone flag makes initial selections from args apply only once.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanor.mobilemet.fragments.WindowInsetsListener;
import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MapLayerSelectionV2 extends AppCompatActivity {
    /**
     * One key used in three places: the mapType entry read from args, the result extra written by
     * onOK, and the key MapTypeSelectionFragment uses for its saved state.
     */
    public static final String MAP_TYPE_KEY = "mapType";
    /**
     * Bundle passed in by the caller; it is given to every fragment as its arguments and is the
     * fallback source in getResultBoolean, getResultInt and getResultIntArray.
     */
    private Bundle args;
    private MapTypeSelectionFragment mapTypeFragment;
    private PrimaryLayerSelectionFragment primaryFragment;
    private SecondaryLayerSelectionFragment secondaryFragment;
    private Button primaryLayerButton;
    private Button secondaryLayerButton;
    private Button mapOptionsButton;

    /**
     * Created in onCreate and removed in onDestroy; it routes the system back gesture to onOK, so
     * back always returns a result instead of cancelling.
     */
    @NonNull
    private OnBackPressedCallback onBackPressedCallback;

    public static WindowInsetsCompat applyTopInsets(View v, WindowInsetsCompat insets) {
        return applyTopPadding(v, insets);
    }

    public static WindowInsetsCompat applyHorizontalInsets(View v, WindowInsetsCompat insets) {
        return applyHorizontalPadding(v, insets);
    }

    /**
     * Pads the view by the combined system bar and display cutout insets on the left, top and
     * right, with zero bottom padding. It returns CONSUMED so child views get no further insets.
     * For example, with a 63px status bar and no cutout the padding becomes (0, 63, 0, 0).
     */
    private static WindowInsetsCompat applyTopPadding(View view, WindowInsetsCompat insets) {
        Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(barInsets.left, barInsets.top, barInsets.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Same inset source as applyTopPadding, but only the left and right sides are padded; top and
     * bottom are set to 0.
     */
    private static WindowInsetsCompat applyHorizontalPadding(View view, WindowInsetsCompat insets) {
        Insets paddingInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(paddingInsets.left, 0, paddingInsets.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    public static void handleBackPress(MapLayerSelectionV2 activity) {
        activity.onOK();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate, so the content is laid out under the
        // system bars; the inset listeners below then supply the padding.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maplayerselectionv2);
        // Installs the compat inset dispatch on the root so that listeners on the toolbar, the
        // tabs and the fragment views receive insets consistently across API levels.
        ViewGroupCompat.installCompatInsetsDispatch(findViewById(R.id.main));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Night mode is read from the configuration's uiMode bits. Dark status bar icons are
        // requested only when the app is not in night mode.
        boolean isDarkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(!isDarkMode);
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, new WindowInsetsListener(22));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.tabs), new WindowInsetsListener(23));

        primaryLayerButton = findViewById(R.id.primaryLayerButton);
        secondaryLayerButton = findViewById(R.id.secondaryLayerButton);
        mapOptionsButton = findViewById(R.id.mapOptionsButton);

        // The primary tab is shown first, so only its button starts in the selected text colour.
        primaryLayerButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_selected_text_color));

        // Get the arguments passed to us by the calling activity.
        args = getIntent().getBundleExtra("args");
        // On a fresh instance the field is always null here. After recreation, a fragment tagged
        // "data" already exists in the FragmentManager, so createAndShowFragment shows that one
        // and this new instance is never added.
        if (primaryFragment == null) {
            primaryFragment = new PrimaryLayerSelectionFragment();
        }

        createAndShowFragment(args, R.id.layerSelectionContainer, primaryFragment, "data");

        // Show the "back button"
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        // The second argument tells the listener which tab the button belongs to: 0 for primary, 1
        // for secondary, 2 for map options.
        primaryLayerButton.setOnClickListener(new LayerTabClickListener(this, 0));
        secondaryLayerButton.setOnClickListener(new LayerTabClickListener(this, 1));
        mapOptionsButton.setOnClickListener(new LayerTabClickListener(this, 2));

        // Enabled from the start, so every back press ends in onOK and returns the current
        // selections.
        onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                MapLayerSelectionV2.handleBackPress(MapLayerSelectionV2.this);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    /**
     * Hides every fragment the manager holds, then shows the one registered under tag. The passed
     * fragment and args are used only when nothing is registered under that tag yet. The tag must
     * match the one onOK reads, or the values from that tab are never found. The transaction
     * commits asynchronously.
     */
    private void createAndShowFragment(Bundle args, int containerViewId, Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment existingFragment : fm.getFragments()) {
            ft.hide(existingFragment); // Hide all fragments
        }

        Fragment f = fm.findFragmentByTag(tag);
        if (f == null) {
            fragment.setArguments(args);

            ft.add(containerViewId, fragment, tag);
            ft.commit();
        } else {
            ft.show(f).commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onBackPressedCallback.remove();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home. All other items are left
        // unhandled by returning false.
        if(item.getItemId() == android.R.id.home) {
            // Simulate an "OK" button press, so the dialog returns a result.
            onOK();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActionBar bar = getSupportActionBar();
        int index = bar.getSelectedNavigationIndex();
        outState.putInt("currentTab", index);
    }

    /*
     * Return the value fetched from the named settings fragment.  If the fragment does
     * not exist yet (i.e., has not been visited by the user), just return the value from
     * the arguments passed to us.
     */
    private boolean getResultBoolean(String tag, String key) {
        // Get the fragment corresponding to the given tag.
        FragmentManager fm = getSupportFragmentManager();
        // The lookup finds the fragment even while it is hidden, so a tab the user left still
        // reports its current widgets. If the user never opened "settings", showLegend comes from
        // args and is false when absent.
        SettingsFragment fragment = (SettingsFragment)fm.findFragmentByTag(tag);
        if (fragment != null) {
            return fragment.getResultBoolean(key);
        } else {
            return args.getBoolean(key);
        }
    }

    /**
     * Same fallback scheme as getResultBoolean. When the fragment was never created and args lacks
     * the key, Bundle.getInt yields 0; for example, mapType then becomes 0.
     */
    private int getResultInt(String tag, String key) {
        // Get the fragment corresponding to the given tag.
        FragmentManager fm = getSupportFragmentManager();
        SettingsFragment fragment = (SettingsFragment)fm.findFragmentByTag(tag);
        if (fragment != null) {
            return fragment.getResultInt(key);
        } else {
            return args.getInt(key);
        }
    }

    /**
     * Without the fragment this returns args.getIntArray, which is null when the key is absent.
     * onOK then puts that null array into the result.
     */
    private int[] getResultIntArray(String tag, String key) {
        // Get the fragment corresponding to the given tag.
        FragmentManager fm = getSupportFragmentManager();
        SettingsFragment fragment = (SettingsFragment)fm.findFragmentByTag(tag);
        if (fragment != null) {
            return fragment.getResultIntArray(key);
        } else {
            return args.getIntArray(key);
        }
    }

    /**
     * Static entry point that forwards to the private tab switch; the view argument is not used by
     * the switch.
     */
    static public void showPrimaryFragment(MapLayerSelectionV2 activity, View view) {
        activity.showPrimaryLayers(view);
    }

    /**
     * Creates the fragment lazily, then sets all three button colours so that exactly one tab
     * appears selected before the fragment is shown.
     */
    private void showPrimaryLayers(View view) {
        if (primaryFragment == null) {
            primaryFragment = new PrimaryLayerSelectionFragment();
        }
        primaryLayerButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_selected_text_color));
        secondaryLayerButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_text_color));
        mapOptionsButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_text_color));
        createAndShowFragment(args, R.id.layerSelectionContainer, primaryFragment, "data");
    }

    static public void showSecondaryFragment(MapLayerSelectionV2 activity, View view) {
        activity.showSecondaryLayers(view);
    }

    /**
     * Same pattern as showPrimaryLayers, for the multi-select list stored under the "alerts" tag.
     */
    private void showSecondaryLayers(View view) {
        if (secondaryFragment == null) {
            secondaryFragment = new SecondaryLayerSelectionFragment();
        }
        primaryLayerButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_text_color));
        secondaryLayerButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_selected_text_color));
        mapOptionsButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_text_color));

        createAndShowFragment(args, R.id.layerSelectionContainer, secondaryFragment, "alerts");
    }

    static public void showMapTypeFragment(MapLayerSelectionV2 activity, View view) {
        activity.showMapTypeOptions(view);
    }

    /**
     * Same pattern for the map options fragment under "settings"; onOK reads mapType, transparency
     * and the booleans from this tag.
     */
    private void showMapTypeOptions(View view) {
        if (mapTypeFragment == null) {
            mapTypeFragment = new MapTypeSelectionFragment();
        }
        primaryLayerButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_text_color));
        secondaryLayerButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_text_color));
        mapOptionsButton.setTextColor(ContextCompat.getColor(this, R.color.map_layer_selection_button_selected_text_color));
        createAndShowFragment(args, R.id.layerSelectionContainer,  mapTypeFragment, "settings");
    }

    /**
     * Single-choice overlay list. Items come from "overlays" in the arguments and the initially
     * checked id from "selectedOverlay". The result is reported back under that same key.
     */
    public static class PrimaryLayerSelectionFragment extends LayerSelectionFragment {
        public PrimaryLayerSelectionFragment() {
            // Required empty public constructor
        }
        @Override
        public int getLayout() {
            return R.layout.primary_layer_selection;
        }

        @Override
        public int getInitialSelection() {
            // Bundle.getInt returns 0 when "selectedOverlay" is absent, so RadioGroup.check is
            // then called with id 0.
            return getArguments().getInt("selectedOverlay");
        }

        @Override
        public int getResultInt(String key) {
            // Only the "selectedOverlay" key is answered; every other key yields -1.
            if (key.equals("selectedOverlay")) {
                return getSelection();
            } else {
                return -1;
            }
        }

        @Override
        public Parcelable[] getItems() {
            return getArguments().getParcelableArray("overlays");
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ViewCompat.setOnApplyWindowInsetsListener(view, new WindowInsetsListener(25));
        }

        public static WindowInsetsCompat applyBottomInsets(View v, WindowInsetsCompat insets) {
            return applyBottomPadding(v, insets);
        }

        /**
         * Pads left, right and bottom from the system bar and cutout insets with zero top padding,
         * then consumes the insets. The same method appears in each of the three fragments.
         */
        static private WindowInsetsCompat applyBottomPadding(View view, WindowInsetsCompat insets) {
            Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(barInsets.left, 0, barInsets.right, barInsets.bottom);
            return WindowInsetsCompat.CONSUMED;
        }
    }

    /**
     * Multi-choice severe list. Items come from "severe", the initial checks from
     * "selectedSevereArray" or "selectedSevere", and the locked ids from
     * "notSwitchableSevereArray".
     */
    public static class SecondaryLayerSelectionFragment extends MultiSelectLayerFragment {
        // Required empty public constructor
        public SecondaryLayerSelectionFragment() {
        }

        @Override
        public int getLayout() {
            return R.layout.secondary_layer_selection;
        }

        @Override
        public int[] getResultIntArray(String key) {
            // Collects the ids of checked boxes in list order. For boxes with ids 5, 7 and 9 where
            // 5 and 9 are checked, the result is [5, 9]. Another key, or a fragment whose view was
            // never built (buttonList null), yields an empty array rather than the args value.
            if (key.equals("selectedSevereArray") && buttonList != null) {
                ArrayList<Integer> intList = new ArrayList<Integer>();
                for (int i=0; i<buttonList.size(); i++) {
                    if (buttonList.get(i).isChecked()) {
                        intList.add(buttonList.get(i).getId());
                    }
                }
                int[] intArray = new int[intList.size()];
                for (int i=0; i<intList.size(); i++) {
                    intArray[i] = intList.get(i);
                }
                return intArray;
            } else {
                return new int[0];
            }
        }

        @Override
        public List<Integer> getSelection() {
            return super.getSelection();
        }

        @Override
        public List<Integer> getNotSwitchableSevere() {
            // Returns an empty list when there are no arguments or no "notSwitchableSevereArray",
            // so no box is disabled.
            List<Integer> result = new ArrayList<Integer>();
            if (getArguments() != null) {
                int[] notSwitchable = getArguments().getIntArray("notSwitchableSevereArray");
                if (notSwitchable != null) {
                    for (int n : notSwitchable) {
                        result.add(n);
                    }
                }

            }
            return result;
        }

        @Override
        public Parcelable[] getItems() {
            return getArguments().getParcelableArray("severe");
        }

        @Override
        public List<Integer> getInitialSelection() {
            // The array form takes precedence. Without it, the single "selectedSevere" value is
            // used, and -1 means nothing is selected. For example, 4 gives [4] and -1 gives []. If
            // that key is also absent, getInt returns 0 and the result is [0].
            List<Integer> result = new ArrayList<Integer>();
            // First check for Multi sel
            int[] selMulti = getArguments().getIntArray("selectedSevereArray");
            if (selMulti == null) {
                int selected = getArguments().getInt("selectedSevere");
                if (selected != -1) {
                    result.add(selected);
                }
            } else {
                for (int selection : selMulti) {
                    result.add(selection);
                }
            }
            return result;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ViewCompat.setOnApplyWindowInsetsListener(view, new WindowInsetsListener(26));
        }

        public static WindowInsetsCompat applyBottomInsets(View v, WindowInsetsCompat insets) {
            return applyBottomPadding(v, insets);
        }

        static private WindowInsetsCompat applyBottomPadding(View view, WindowInsetsCompat insets) {
            Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(barInsets.left, 0, barInsets.right, barInsets.bottom);
            return WindowInsetsCompat.CONSUMED;
        }
    }

    /**
     * Holds two radio groups. The first offers normal, satellite and hybrid. The second holds the
     * auto, light, dark and satellite styles, which are tracked as selectedMapType 0 to 3. The
     * fragment also has legend, location pin and centering checkboxes, a press-type group and a
     * transparency slider.
     */
    public static class MapTypeSelectionFragment extends SettingsFragment {
        protected RadioGroup radioGroup;
        protected RadioButton normalRadioButton;
        protected RadioButton satelliyeRadioButton;
        protected RadioButton hybridRadioButton;

        protected RadioButton baronAutoMapRadioButton;
        protected RadioButton baronLightMapRadioButton;
        protected RadioButton baronDarkMapRadioButton;
        protected RadioButton baronSatelliteMapRadioButton;

        protected View v;

        /**
         * Each static select method forwards to the matching private check method; none of them
         * uses the view argument.
         */
        public static void selectNormalMap(MapTypeSelectionFragment fragment, View view) {
            fragment.checkNormalMap(view);
        }

        public static void selectSatelliteMap(MapTypeSelectionFragment fragment, View view) {
            fragment.checkSatelliteMap(view);
        }

        public static void selectHybridMap(MapTypeSelectionFragment fragment, View view) {
            fragment.checkHybridMap(view);
        }

        public static void selectAutoMap(MapTypeSelectionFragment fragment, View view) {
            fragment.checkAutoMap(view);
        }

        public static void selectDarkMap(MapTypeSelectionFragment fragment, View view) {
            fragment.checkDarkMap(view);
        }

        public static void selectLightMap(MapTypeSelectionFragment fragment, View view) {
            fragment.checkLightMap(view);
        }

        public static void selectBaronSatelliteMap(MapTypeSelectionFragment fragment, View view) {
            fragment.checkBaronSatelliteMap(view);
        }

        /**
         * Clearing before checking forces a fresh check even if the same button was already
         * selected. These three methods leave selectedMapType unchanged, so they do not affect the
         * mapType result.
         */
        private void checkNormalMap(View view) {
            radioGroup.clearCheck();
            radioGroup.check(R.id.normalMap);
        }
        private void checkSatelliteMap(View view) {
            radioGroup.clearCheck();
            radioGroup.check(R.id.satelliteMap);
        }
        private void checkHybridMap(View view) {
            radioGroup.clearCheck();
            radioGroup.check(R.id.hybridMap);
        }

        protected RadioGroup baronMapTypeRadioGroup;
        /**
         * Style code reported for mapType: 0 auto, 1 light, 2 dark, 3 satellite. It is set by the
         * check methods and by getInitialSelection, and is kept across recreation through the
         * saved state.
         */
        int selectedMapType = 0;

        /**
         * Each style method records its code before checking its button, so selectedMapType
         * follows clicks even though getResultInt never reads the group itself.
         */
        private void checkAutoMap(View view) {
            baronMapTypeRadioGroup.clearCheck();
            selectedMapType = 0;
            baronMapTypeRadioGroup.check(R.id.baron_auto_map);
        }
        private void checkLightMap(View view) {
            baronMapTypeRadioGroup.clearCheck();
            selectedMapType = 1;
            baronMapTypeRadioGroup.check(R.id.baron_light_map);
        }
        private void checkDarkMap(View view) {
            baronMapTypeRadioGroup.clearCheck();
            selectedMapType = 2;
            baronMapTypeRadioGroup.check(R.id.baron_dark_map);
        }
        private void checkBaronSatelliteMap(View view) {
            baronMapTypeRadioGroup.clearCheck();
            selectedMapType = 3;
            baronMapTypeRadioGroup.check(R.id.baron_sat_map);
        }

        protected CheckBox showLocationPinsCheckBox;
        protected CheckBox showLegendCheckBox;
        protected CheckBox centerViewBox;
        protected RadioGroup locationQueryGroup;

        private SeekBar transparencySlider;

        /**
         * Reads MAP_TYPE_KEY from the arguments, defaulting to WeatherMapbox.defaultMapStyle().
         * Codes 0 to 3 map to a button id and also set selectedMapType. For example, 2 gives
         * baron_dark_map and selectedMapType 2. Any other code picks the auto button but leaves
         * selectedMapType as it was.
         */
        private int getInitialSelection(Bundle arguments) {
            int resourceID;

            int mapStyle = WeatherMapbox.defaultMapStyle();
            int baronStyle = arguments.getInt(MAP_TYPE_KEY, mapStyle);
            switch (baronStyle) {
                case 0:
                    resourceID = R.id.baron_auto_map;
                    selectedMapType = 0;
                    break;
                case 1:
                    resourceID = R.id.baron_light_map;
                    selectedMapType = 1;
                    break;
                case 2:
                    resourceID = R.id.baron_dark_map;
                    selectedMapType = 2;
                    break;
                case 3:
                    resourceID = R.id.baron_sat_map;
                    selectedMapType = 3;
                    break;
                default:
                    resourceID = R.id.baron_auto_map;
                    break;
            }

            return resourceID;
        }

        public MapTypeSelectionFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            // super.onCreate restores initDone first; then the saved style code replaces the field
            // default when present.
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                selectedMapType = savedInstanceState.getInt(MAP_TYPE_KEY, selectedMapType);
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt(MAP_TYPE_KEY, selectedMapType);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The inflated view is cached in v. Later calls return it as-is, skipping the lookups
            // and listener wiring below, so widget state survives tab switches and view
            // recreation.
            if (v != null) {
                return v;
            }
            v = inflater.inflate(R.layout.map_type_selection, container, false);
            radioGroup = v.findViewById(R.id.radioButtonList);
            showLegendCheckBox = v.findViewById(R.id.showLegendCheckBox);
            showLocationPinsCheckBox = v.findViewById(R.id.showLocationPinsCheckBox);
            centerViewBox = v.findViewById(R.id.centerView);
            locationQueryGroup = v.findViewById(R.id.locationQueryGroup);

            transparencySlider = v.findViewById(R.id.transparencySeekBar);

            normalRadioButton = v.findViewById(R.id.normalMap);
            satelliyeRadioButton = v.findViewById(R.id.satelliteMap);
            hybridRadioButton = v.findViewById(R.id.hybridMap);

            normalRadioButton.setOnClickListener(new MapTypeClickListener(this, 0));
            satelliyeRadioButton.setOnClickListener(new MapTypeClickListener(this, 1));
            hybridRadioButton.setOnClickListener(new MapTypeClickListener(this, 2));

            baronMapTypeRadioGroup = v.findViewById(R.id.radioGroupMapType);

            baronAutoMapRadioButton = v.findViewById(R.id.baron_auto_map);
            baronDarkMapRadioButton = v.findViewById(R.id.baron_dark_map);
            baronLightMapRadioButton = v.findViewById(R.id.baron_light_map);
            baronSatelliteMapRadioButton = v.findViewById(R.id.baron_sat_map);

            baronAutoMapRadioButton.setOnClickListener(new MapTypeClickListener(this, 3));
            baronDarkMapRadioButton.setOnClickListener(new MapTypeClickListener(this, 4));
            baronLightMapRadioButton.setOnClickListener(new MapTypeClickListener(this, 5));
            baronSatelliteMapRadioButton.setOnClickListener(new MapTypeClickListener(this, 6));

            // Arguments seed the widgets only on the first creation. Once initDone is true,
            // including after it is restored from saved state, the widgets are left as they are.
            if (!initDone) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    this.radioGroup.check(getInitialSelection(arguments));
                    this.baronMapTypeRadioGroup.check(getInitialSelection(arguments));

                    showLegendCheckBox.setChecked(arguments.getBoolean("showLegend", false));
                    showLocationPinsCheckBox.setChecked(arguments.getBoolean("showLocationPins", false));
                    centerViewBox.setChecked(arguments.getBoolean("viewCentering", false));

                    // A true longPressQuery checks the long-press button; false or absent checks
                    // the short-press button.
                    boolean longPress = arguments.getBoolean("longPressQuery", false);
                    if (longPress) {
                        locationQueryGroup.check(R.id.longPress);
                    } else {
                        locationQueryGroup.check(R.id.shortPress);
                    }
                    // Bundle.getInt returns 0 when "transparencyBias" is missing, so the slider
                    // then starts at 0.
                    transparencySlider.setProgress(getArguments().getInt("transparencyBias"));
                }
            }
            // Set even when there were no arguments, so a later creation never applies arguments.
            initDone = true;
            return v;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Hands the cached view to Util.yankFromParent when the fragment's view is destroyed,
            // because the same view object is returned by the next onCreateView.
            Util.yankFromParent(v);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ViewCompat.setOnApplyWindowInsetsListener(view, new WindowInsetsListener(24));
        }

        public static WindowInsetsCompat applyBottomInsets(View v, WindowInsetsCompat insets) {
            return applyBottomPadding(v, insets);
        }

        static private WindowInsetsCompat applyBottomPadding(View view, WindowInsetsCompat insets) {
            Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(barInsets.left, 0, barInsets.right, barInsets.bottom);
            return WindowInsetsCompat.CONSUMED;
        }

        @Override
        public boolean getResultBoolean(String key) {
            switch (key) {
                case "showLegend":
                    return showLegendCheckBox.isChecked();
                case "showLocationPins":
                    return showLocationPinsCheckBox.isChecked();
                case "viewCentering":
                    return centerViewBox.isChecked();
                case "longPressQuery":
                    return locationQueryGroup.getCheckedRadioButtonId() == R.id.longPress ? true : false;
                default: return false;
            }
        }

        @Override
        public int getResultInt(String key) {
            // mapType is reported from selectedMapType only once the style group is bound. Before
            // that the key matches no branch and yields -1. transparencyBias reads the slider's
            // current progress.
            if ("mapType".equals(key) && baronMapTypeRadioGroup != null) {
                return selectedMapType;
            } else if (key.equals("transparencyBias")) {
                return transparencySlider.getProgress();
            } else {
                return -1;
            }
        }

    }

    /**
     * Template for single-choice lists. A subclass supplies the layout, the items and the initial
     * id. The base adds a separator and a radio button for each item, using the option id as the
     * view id.
     */
    public static abstract class LayerSelectionFragment extends SettingsFragment {
        protected View v;
        protected RadioGroup radioGroup;

        public LayerSelectionFragment() {
            // Required empty public constructor
        }

        public abstract int getLayout();

        public void initAuxiliaryViews() {
        }

        public abstract Parcelable[] getItems();

        public abstract int getInitialSelection();

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reuses the cached view so the added buttons and the check state are kept while the
            // tab is hidden and shown again.
            if (v != null) {
                return v;
            }

            v = inflater.inflate(getLayout(), container, false);

            v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.map_primary_product_background_color));


            Parcelable[] items = getItems();
            radioGroup = v.findViewById(R.id.radioButtonList);

            // Each item must be a MapLayerSelectionDialog.MapOverlayOption; the cast fails for any
            // other Parcelable.
            for (Parcelable p : items) {
                View sep = inflater.inflate(R.layout.separator, radioGroup, false);
                radioGroup.addView(sep);

                MapLayerSelectionDialog.MapOverlayOption option = (MapLayerSelectionDialog.MapOverlayOption) p;

                RadioButton button = (RadioButton) inflater.inflate(R.layout.light_radio_button, radioGroup, false);
                // Because the view id is the option id, getCheckedRadioButtonId returns the option
                // id directly. Option ids therefore need to be distinct within one list.
                button.setId(option.id);
                button.setText(option.text);
                button.setTextColor(ContextCompat.getColor(getActivity(), R.color.map_primary_product_text_color));
                radioGroup.addView(button);
            }

            if (!initDone) {
                radioGroup.check(getInitialSelection());
            }
            initAuxiliaryViews();
            initDone = true;
            return v;
        }

        /**
         * Once the view exists this returns the checked id, or -1 if nothing is checked. Before
         * that it falls back to the initial selection from the arguments.
         */
        public int getSelection() {
            if (radioGroup != null) {
                return radioGroup.getCheckedRadioButtonId();
            }
            return getInitialSelection();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            Util.yankFromParent(v);
        }
    }

    /**
     * Each value comes from the tagged fragment when it exists, or from args otherwise.
     * resolutionBias is always 100. The extras are set before finish() so the caller receives them
     * with RESULT_OK.
     */
    private void onOK() {
        Intent intent = new Intent();
        // Build the result bundle from values in the dialogs.
        intent.putExtra("selectedOverlay", getResultInt("data", "selectedOverlay"));
        intent.putExtra("selectedSevereArray", getResultIntArray("alerts", "selectedSevereArray"));
        intent.putExtra(MAP_TYPE_KEY, getResultInt("settings", MAP_TYPE_KEY));
        intent.putExtra("transparencyBias", getResultInt("settings", "transparencyBias"));
        intent.putExtra("resolutionBias", 100);
        intent.putExtra("showLegend", getResultBoolean("settings", "showLegend"));
        intent.putExtra("showLocationPins", getResultBoolean("settings", "showLocationPins"));
        intent.putExtra("viewCentering", getResultBoolean("settings", "viewCentering"));
        intent.putExtra("longPressQuery", getResultBoolean("settings", "longPressQuery"));

        setResult(Activity.RESULT_OK, intent);

        // Tell the originating activity that we want it to complete layer selection.
        finish();
    }

    /**
     * Base for the three tab fragments. It provides neutral results (0, false, an empty array) for
     * keys a subclass does not handle, and saves initDone so initial arguments are not reapplied
     * after recreation.
     */
    public abstract static class SettingsFragment extends Fragment {
        protected boolean initDone = false;

        public SettingsFragment() {
        }

        public int getResultInt(String key) {
            return 0;
        }

        public boolean getResultBoolean(String key) {
            return false;
        }

        public int[] getResultIntArray(String key) { return new int[0]; }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                initDone = savedInstanceState.getBoolean("initDone", false);
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putBoolean("initDone", initDone);
        }
    }

    /**
     * Template for multi-choice lists. It adds one checkbox per item, with a separator before
     * each, and keeps the checkboxes in buttonList, without the separators, so results and lookups
     * can walk only the boxes.
     */
    public static abstract class MultiSelectLayerFragment extends SettingsFragment {
        protected View v;
        protected List<CheckBox> buttonList;
        protected LinearLayout buttonLayout;

        public MultiSelectLayerFragment() {
            // Required empty public constructor
        }

        public abstract int getLayout();

        public void initAuxiliaryViews() {
        }

        public abstract Parcelable[] getItems();

        public abstract List<Integer> getInitialSelection();
        public abstract List<Integer> getNotSwitchableSevere();

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (v != null) {
                return v;
            }

            v = inflater.inflate(getLayout(), container, false);

            v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.map_overlay_background_color));

            // A new list is built only on first inflation; the early return above keeps the
            // existing list when the view is reused.
            buttonList = new ArrayList<>();
            Parcelable[] items = getItems();

            buttonLayout = v.findViewById(R.id.layoutButtonList);
            for (Parcelable p : items) {
                View sep = inflater.inflate(R.layout.separator, buttonLayout, false);
                buttonLayout.addView(sep);

                MapLayerSelectionDialog.MapOverlayOption option = (MapLayerSelectionDialog.MapOverlayOption) p;

                CheckBox button = (CheckBox) inflater.inflate(R.layout.light_checkbox, buttonLayout, false);
                button.setId(option.id);
                button.setText(option.text);
                button.setTextColor(ContextCompat.getColor(getActivity(), R.color.map_overlay_text_color));
                buttonLayout.addView(button);
                buttonList.add(button);
            }

            // Initial ids with no matching checkbox are skipped. The check is applied only once,
            // guarded by initDone.
            if (!initDone) {
                List<Integer> sel = getInitialSelection();
                for (int i=0; i<sel.size(); i++) {
                    CompoundButton button = getRadioButtonWithID(sel.get(i));
                    if (button != null) {
                        button.setChecked(true);
                    }
                }
            }

            // Disable some of them that might show up in the list, but should NOT be switchable
            List<Integer> selNotSwitchable = getNotSwitchableSevere();
            // Unlike the initial checks, disabling runs every time the view is built, so locked
            // items stay locked regardless of initDone.
            for (int i=0; i<selNotSwitchable.size(); i++) {
                View button = getRadioButtonWithID(selNotSwitchable.get(i));
                if (button != null) {
                    button.setEnabled(false);
                }
            }
            initAuxiliaryViews();
            initDone = true;
            return v;
        }

        /**
         * Returns the ids of checked boxes in list order. Before the view exists it falls back to
         * the initial selection.
         */
        public List<Integer> getSelection() {
            if (buttonList != null) {
                List<Integer> intList = new ArrayList<>();
                for (int i=0; i<buttonList.size(); i++) {
                    CheckBox button = buttonList.get(i);
                    if (button.isChecked()) {
                        intList.add(button.getId());
                    }
                }
                return intList;
            }
            return getInitialSelection();
        }

        /**
         * Linear search over buttonList returning the first checkbox with the given id. It returns
         * null when no box matches or the list does not exist yet.
         */
        public CheckBox getRadioButtonWithID(int id)
        {
            if (buttonList != null) {
                for (int i=0; i<buttonList.size(); i++) {
                    CheckBox result = buttonList.get(i);
                    if (result.getId() == id)
                    {
                        return result;
                    }
                }
            }
            return null;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            Util.yankFromParent(v);
        }
    }
}
