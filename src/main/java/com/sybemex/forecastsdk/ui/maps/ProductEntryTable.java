/*
 * Holds the map product catalog: product entries keyed by id, the overlay and severe option lists,
 * and a default product id. The full constructor derives two id arrays from BaronForecast's
 * default secondary overlays. One holds the severe options switched on by default, the other those
 * that also cannot be switched off. Lookup methods turn option names into ids and ids into codes
 * or names. The two selection helpers use those arrays to add or drop ids from a caller's
 * selection, returning new arrays whose order follows HashSet iteration.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.util.SparseArray;

import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.DefaultSecondaryOverlay;
import com.sybemex.forecastsdk.ui.maps.MapLayerSelectionDialog.MapOverlayOption;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ProductEntryTable
{
    private final int revision;

    private final SparseArray<MapProductEntry> products;

    private final MapOverlayOption[] overlays;

    private final MapOverlayOption[] severe;

    /**
     * Both severe arrays stay empty unless the full constructor runs.
     */
    private int[] notSwitchableSevere = new int[0];

    private int[] enabledSevere = new int[0];

    private final int defaultProduct;


    /**
     * Empty table with no products or options, default product 0, and no enabled or locked severe
     * ids.
     */
    public ProductEntryTable() {
        revision = 0;
        products = new SparseArray<>();
        overlays = new MapOverlayOption[0];
        severe = new MapOverlayOption[0];
        defaultProduct = 0;
    }

    /**
     * Stores the passed map and arrays themselves, then derives the severe arrays, so
     * BaronForecast must already supply its default overlay list.
     */
    public ProductEntryTable(int rev, SparseArray<MapProductEntry> prods, MapOverlayOption[] over, MapOverlayOption[] sev, int def)
    {
        revision = rev;
        products = prods;
        overlays = over;
        severe = sev;
        defaultProduct = def;
        initEnabledAndSwitchableSevere();
    }

    /**
     * Returns the first default overlay whose code equals the given code exactly, or null when
     * none does.
     */
    private DefaultSecondaryOverlay getDefaultSecondaryOverlay(String code){
        List<DefaultSecondaryOverlay> overlays = BaronForecast.getInstance().getDefaultSecondaryOverlay();
        for (DefaultSecondaryOverlay d : overlays){
            if(d.getCode().equals(code))
                return d;
        }

        return null;
    }

    /**
     * Each product that is a default overlay has its display name looked up among the severe
     * options. Products matching no severe name are skipped even when they are defaults, and the
     * sets collapse duplicates when two products map to one option. For example, a default,
     * non-switchable product named "all alerts", with an "NWS Alerts" severe option of id 4, puts
     * 4 in both arrays.
     */
    private void initEnabledAndSwitchableSevere()
    {
        int i;

        HashSet<Integer> notSwitchable = new HashSet<>();
        HashSet<Integer> enabled = new HashSet<>();

        for(i = 0; i < products.size(); i++)
        {
            MapProductEntry mpe = products.valueAt(i);

            DefaultSecondaryOverlay ov =getDefaultSecondaryOverlay(mpe.code);

            if(ov != null)
            {
                int item = findSevere(mpe.displayName);

                if(item != -1)
                {
                    enabled.add(item);

                    if (!ov.isSwitchable())
                        notSwitchable.add(item);
                }
            }
        }

        i =0;

        enabledSevere = new int[enabled.size()];
        for(Integer v : enabled)
            enabledSevere[i++] = v;

        i = 0;
        notSwitchableSevere = new int[notSwitchable.size()];
        for(Integer v : notSwitchable)
            notSwitchableSevere[i++] = v;
    }


    /**
     * Adds to the caller's ids every enabled id that is also not switchable, and duplicates
     * collapse. For example, enabled {3,5}, not switchable {5} and values {1,3} give {1,3,5} in
     * any order.
     */
    public int[] addEnabledAndNotSwitchableSevere(int[] values)
    {
        int i = 0;
        HashSet<Integer> workingSet = new HashSet<>();
        for (int element : enabledSevere)
        {
            for(int ns: notSwitchableSevere)
            {
                if(element == ns)
                {
                    workingSet.add(ns);
                    break;
                }
            }
        }
        for (int v : values)
        {
            workingSet.add(v);
        }

        values = new int[workingSet.size()];
        for(Integer v : workingSet)
            values[i++] = v;

        return values;
    }


    /**
     * Matching ignores case and returns the first matching option in array order.
     */
    public int findOverlay(String text) //Finds overlay option with the selected name. Returns the default product if no matches are found.
    {
        for (MapOverlayOption o : overlays)
        {
            if (text.compareToIgnoreCase(o.text) == 0)
            {
                return o.id;
            }
        }

        return defaultProduct;
    }


    public int findSevere(String text) //Finds severe option with the selected name. Returns -1 if no matches are found.
    {
        for (MapOverlayOption s : severe)
        {
            if (text.compareToIgnoreCase(s.text) == 0)
            {
                return s.id;
            }
        }

        // "All Alerts" is an alias for the "NWS Alerts" option, tried only when no option carries
        // the name itself.
        if(text.compareToIgnoreCase("All Alerts") == 0)
        {
            for (MapOverlayOption s : severe)
            {
                if("NWS Alerts".compareToIgnoreCase(s.text) == 0)
                {
                    return s.id;
                }
            }
        }

        return -1;
    }


    /**
     * Returns null for an unknown id, as SparseArray.get does.
     */
    public MapProductEntry get(int id)
    {
        return products.get(id);
    }


    public int getDefaultProduct()
    {
        return defaultProduct;
    }


    /**
     * Returns the stored array itself, so a caller that writes into it changes the table.
     */
    public int[] getEnabledSevere()
    {
        return enabledSevere;
    }


    public int[] getNotSwitchableSevere()
    {
        return notSwitchableSevere;
    }


    public MapOverlayOption[] getOverlayOptions()
    {
        return overlays;
    }


    /**
     * An unknown id gives an empty string, never null.
     */
    public String getProductCode(int productId) //Use to retrieve the product code given a product ID.
    {
        MapProductEntry entry = products.get(productId);

        if (entry != null)
            return entry.code;
        else
            return "";
    }


    public String getProductName(int productId) //Use to retrieve the product name given a product ID. Returns empty string if no matches are found.
    {
        MapProductEntry entry = products.get(productId);

        if (entry != null)
            return entry.displayName;
        else
            return "";
    }


    public MapOverlayOption[] getSevereOptions()
    {
        return severe;
    }

    //Remove any not switchable products that are not currently active from the passed in range of products
    public int[] removeNotEnabledAndNotSwitchableSevere(int[] newSelected)
    {
        // An id is dropped only when it is in notSwitchableSevere and absent from enabledSevere.
        // Every other id is kept, including ids unknown to the table, and duplicates in the input
        // collapse.
        HashSet<Integer> set = new HashSet<>();
        HashSet<Integer> enabled = new HashSet<>();
        HashSet<Integer> notEnabled = new HashSet<>();

        int i = 0;

        for (int value : newSelected)
        {
            set.add(value);
        }

        for(int value : enabledSevere)
        {
            enabled.add(value);
        }

        // Despite its name, notEnabled holds the not-switchable ids.
        for(int value : notSwitchableSevere)
        {
            notEnabled.add(value);
        }

        Iterator<Integer> iterator = set.iterator();
        while(iterator.hasNext())
        {
            Integer value = iterator.next();

            if(!notEnabled.contains(value))
                continue;

            if(!enabled.contains(value))
                iterator.remove();
        }

        newSelected = new int[set.size()];

        for(Integer value : set)
            newSelected[i++] = value;

        return newSelected;
    }
}
