/*
 * Shows a map-layer picker dialog. Its controls are filled from the fragment's argument Bundle,
 * and its final state is returned through DialogWrapper.endDialog as an Intent of extras.
 * onCreateView inflates the layout once and builds the two OverlayGroup radio groups from
 * Parcelable MapOverlayOption arrays. It then sets the map type, transparency, legend, centering
 * and press-mode controls from their argument keys. onOK reads the controls back and writes them
 * under the same keys; it runs from the OK button, from onDismiss and from onWrapperExit. Each
 * OverlayGroup tracks its choice in its own selectedId field, which its buttons' click listeners
 * update.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.core.DialogWrapper;

class MapLayerSelectionDialog extends DialogFragment implements DialogWrapper.WrappedDialog {

    /**
     * Overlay products and severe-weather products; each pairs a RadioGroup with the id of the
     * button last clicked or set.
     */
    private final OverlayGroup overlays;
    private final OverlayGroup severe;
    private RadioGroup mapTypesGroup;
    private SeekBar transparencySlider;
    private SeekBar resolutionSlider;
    private CheckBox showLegendCheckBox;
    private CheckBox centerView;
    private RadioGroup longPressGroup;
    private View topView;

    /**
     * Looks views up under topView, so it works only after onCreateView has inflated it; the
     * OverlayGroup methods rely on it as well.
     */
    private View findViewById(int id) {
        return topView.findViewById(id);
    }

    public MapLayerSelectionDialog() {
        overlays = new OverlayGroup();
        severe = new OverlayGroup();
    }

    private void onOkClicked(View v) {
        onOK();
    }

    /**
     * onCreateView reads these arguments: overlays and severe (MapOverlayOption arrays),
     * selectedOverlay, selectedSevere, mapType, transparencyBias, showLegend, viewCentering,
     * longPressQuery and fullScreen.
     */
    public static MapLayerSelectionDialog newInstance(Bundle args) {
        MapLayerSelectionDialog dialog = new MapLayerSelectionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //noinspection deprecation
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        // Touching outside dismisses the dialog, which reaches onDismiss and so also commits the
        // current choices through onOK.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("Select map layers");

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps a second call from re-inflating the layout and adding
        // the dynamic radio buttons twice.
        if (topView != null)
            return topView;

        topView = inflater.inflate(R.layout.tablet_map_layer_selection, container, false);

        // topView should come earlier than setting add radio button
        overlays.setRadioGroup((RadioGroup)findViewById(R.id.group1));
        severe.setRadioGroup((RadioGroup)findViewById(R.id.group2));

        findViewById(R.id.ok).setOnClickListener(this::onOkClicked);

        Bundle args = getArguments();

        // addOptions gives each inflated button its option's id, so selectedOverlay is a product
        // id, not a position in the array.
        overlays.addOptions(args.getParcelableArray("overlays"));
        overlays.setSelected(args.getInt("selectedOverlay", 0));

        // A selectedSevere of -1 means no severe layer and is mapped to the static noSevereWeather
        // button, which onOK maps back to -1; any other value checks the button created with that
        // id.
        int selectedSevere = args.getInt("selectedSevere", 0);
        severe.addOption(R.id.noSevereWeather);
        severe.addOptions(args.getParcelableArray("severe"));
        severe.setSelected(selectedSevere == -1 ? R.id.noSevereWeather : selectedSevere);

        // map types: 1 = normal, 2 = satellite, 4 = hybrid
        int mapType = args.getInt("mapType", 1);
        mapTypesGroup = (RadioGroup) findViewById(R.id.group3);

        // Any value other than 2 or 4, including a missing key, checks the normal map.
        mapTypesGroup.check(
            (mapType == 2) ? R.id.satelliteMap :
            (mapType == 4) ? R.id.hybridMap :
            R.id.normalMap
        );

        transparencySlider = (SeekBar) findViewById(R.id.transparencySeekBar);
        int transparencyBias = args.getInt("transparencyBias", 15);
        // The SeekBar clamps the progress to its own range if the argument falls outside it.
        transparencySlider.setProgress(transparencyBias);

        boolean showLegend = args.getBoolean("showLegend", true);
        showLegendCheckBox = (CheckBox) findViewById(R.id.showLegendCheckBox);
        showLegendCheckBox.setChecked(showLegend);

        centerView = (CheckBox) findViewById(R.id.centerView);
        boolean centering = args.getBoolean("viewCentering", false);
        centerView.setChecked(centering);

        longPressGroup = (RadioGroup) findViewById(R.id.group7);
        boolean longPressQueryBoolean = args.getBoolean("longPressQuery", false);

        if(longPressQueryBoolean) {
            longPressGroup.check(R.id.longPress);
        } else {
            longPressGroup.check(R.id.shortPress);
        }

        // Full-screen mode shows the top bar and moves caption1 down and right so that it sits
        // clear of the bar.
        if (args.getBoolean("fullScreen")) {
            RelativeLayout.LayoutParams param;

            View topBar = findViewById(R.id.topBar);
            topBar.setVisibility(View.VISIBLE);

            View tt = findViewById(R.id.caption1);
            param = (RelativeLayout.LayoutParams)(tt.getLayoutParams());
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            // Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before
            // truncating; at density 2.0, 15dp gives 30.5, which becomes 30 px, and 55dp gives
            // 110.5, which becomes 110 px.
            param.setMargins((int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics) + 0.5f),
                    (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, metrics) + 0.5f),
                    0,
                    0);
            tt.setLayoutParams(param);
        }

        return topView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentManager fm = getParentFragmentManager();

        // The choices are committed only when a parent FragmentManager is returned; otherwise this
        // dismissal sends no result.
        if (fm != null) {
            onOK();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the result Intent with the same keys the arguments used and converts the radio
     * selections back to their codes. It then hands the Intent with RESULT_OK to
     * DialogWrapper.endDialog.
     */
    public void onOK() {
        int mapType;
        int selectedIndex;
        int severeIndex;

        // This reverses the mapping in onCreateView: normalMap gives 1, satelliteMap gives 2, and
        // any other id, including -1 when nothing is checked, gives 4.
        selectedIndex = mapTypesGroup.getCheckedRadioButtonId();
        if (selectedIndex == R.id.normalMap) {
            mapType = 1;
        } else if (selectedIndex == R.id.satelliteMap) {
            mapType = 2;
        } else {
            mapType = 4;
        }

        // The selection comes from OverlayGroup's tracked id, not from the RadioGroup's checked
        // id.
        severeIndex = severe.getSelected();
        if (severeIndex == R.id.noSevereWeather) {
            severeIndex = -1;
        }

        Intent bundle = new Intent();
        bundle.putExtra("selectedOverlay", overlays.getSelected());
        bundle.putExtra("selectedSevere", severeIndex);
        bundle.putExtra("mapType", mapType);
        bundle.putExtra("transparencyBias", transparencySlider.getProgress());
        bundle.putExtra("showLegend", showLegendCheckBox.isChecked());
        bundle.putExtra("viewCentering", centerView.isChecked());

        if(longPressGroup.getCheckedRadioButtonId() == R.id.longPress) {
            bundle.putExtra("longPressQuery", true);
        } else {
            bundle.putExtra("longPressQuery", false);
        }
        DialogWrapper.endDialog(this, Activity.RESULT_OK, bundle);
    }

    @Override
    public void onWrapperExit() {
        onOK();
    }

    /**
     * Parcelable description of one radio option: its label text, the id its button receives and a
     * transparency value.
     */
    static public class MapOverlayOption implements Parcelable {
        public final String text;
        public final int id;
        public final int transparency;

        static public class MyFactory implements Creator<MapOverlayOption> {
            @Override
            public MapOverlayOption createFromParcel(Parcel source) {
                // Fields are read in the same order writeToParcel writes them (text, id,
                // transparency); changing one order without the other mixes up the values.
                String text = source.readString();
                int id = source.readInt();
                int transparency = source.readInt();
                return new MapOverlayOption(text, id, transparency);
            }

            @Override
            public MapOverlayOption[] newArray(int size) {
                return new MapOverlayOption[size];
            }
        }

        static public final Creator<MapOverlayOption> CREATOR = new MyFactory();

        public MapOverlayOption(String text, int id, int transparency) {
            this.text = text;
            this.id = id;
            this.transparency = transparency;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeInt(id);
            dest.writeInt(transparency);
        }
    }

    /**
     * A non-static inner class, so it can use the dialog's findViewById and getActivity. It owns
     * one RadioGroup and remembers the chosen button id, where -1 means none.
     */
    @SuppressWarnings({"FieldCanBeLocal", "NotifyUsingLogger"})
    private class OverlayGroup {

        private int selectedId = -1;

        // Each button gets its own listener holding its id; a click stores that id as the group's
        // selection.
        public class RadioButtonListener implements View.OnClickListener {
            int productId;

            public RadioButtonListener(int productId) {
                this.productId = productId;
            }

            @Override
            public void onClick(View v) {
                selectedId = productId;
            }
        }

        // Wires up a button that is already in the layout, such as noSevereWeather, without adding
        // it to the group.
        private void addOption(int id) {
            RadioButton button;

            button = (RadioButton) findViewById(id);
            button.setOnClickListener(new RadioButtonListener(id));
        }

        private RadioGroup radioGroup;

        public void setRadioGroup(RadioGroup group) {
            radioGroup = group;
        }

        // setRadioGroup must be called first, because each button is inflated against radioGroup
        // and added to it; a null params array throws when its length is read.
        private void addOptions(Parcelable[] params) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            RadioButton button;
            //noinspection ForLoopReplaceableByForEach
            for (int i = 0, l = params.length; i < l; ++i) {

                MapOverlayOption option = (MapOverlayOption)params[i];
                button = (RadioButton)inflater.inflate(R.layout.my_radio_button, radioGroup, false);

                button.setId(option.id);
                button.setText(option.text);
                button.setOnClickListener(new RadioButtonListener(option.id));

                radioGroup.addView(button);
            }
        }

        public int getSelected() {
            return selectedId;
        }

        // A value of -1 is stored but leaves the group's visible check unchanged.
        public void setSelected(int selected) {
            selectedId = selected;
            if(selectedId != -1){
                radioGroup.check(selectedId);
            }
        }
    }

    public interface MapLayersChangeListener {
        void onMapLayersChange(
            int selectedOverlay,
            int selectedSevereId,
            int mapType,
            int transparencyBias,
            int resolutionBias,
            boolean showLegend);
    }
}
