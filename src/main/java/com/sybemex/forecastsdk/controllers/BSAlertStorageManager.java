/*
 * Keeps weather alerts in memory, stores them in shared preferences as one JSON array under the
 * key "alerts", and merges alerts fetched from the server into that list. The constructor calls
 * load, so the first getInstance call reads the stored array. load decodes it with
 * AlertDataDeserializer, and falls back to repairBrokenJson when decoding throws or gives an alert
 * with no issue date; repairBrokenJson rebuilds each alert key by key. retrieveAlerts,
 * updateAlertOrAdd and the delete methods all change the same alerts field, and save writes it
 * back with AlertDataSerializer. Alerts are matched by alert id using equals, and null or empty
 * ids are never matched.
 */
package com.sybemex.forecastsdk.controllers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherAlert;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BSAlertStorageManager {

    /**
     * Reentry guard for save: while it is true, a nested call to save returns at once without
     * writing. The field is static, so it is shared by every instance, including ones made with
     * the public constructor.
     */
    private static Boolean                  saving = false;
    /**
     * The live alert list that every method reads and changes. getAlerts hands out this same
     * object. It stays unassigned if load runs without a context.
     */
    private        ArrayList<BSWeatherAlert> alerts;
    private static BSAlertStorageManager    sharedAlertStorageManager;

    /**
     * Creates the shared instance lazily on the first call, which runs load through the
     * constructor; later calls return the same object.
     */
    public static BSAlertStorageManager getInstance()
    {
        if (sharedAlertStorageManager == null)
        {
            sharedAlertStorageManager = new BSAlertStorageManager();
        }
        return sharedAlertStorageManager;
    }

    public BSAlertStorageManager()
    {
        load();
    }

    /**
     * Replaces the stored list with 30 generated alerts and saves them. It reads the
     * favourite-locations list and indexes its first entry directly.
     */
    private void makeFakeAlerts()
    {
        ArrayList<BSWeatherAlert> fakeAlerts = new ArrayList<BSWeatherAlert>();
        Context context = ServerApi.getInstance().getContext();
        BSLocationModel fl = BSFavLocManager.getInstance().getLocations().get(0);
        // Indexes 0 to 19 get issue dates near the current time. Indexes 20 to 29 get an issue
        // date eight days back.
        for (int i = 0; i < 30; i++)
        {
            BSWeatherAlert fakeAlert = new BSWeatherAlert();
            if (i < 20)
            {
                int hoursAgo = (int) ((Math.random() * 9.0d));
                fakeAlert.setIssueDate(new Date((new Date()).getTime() - (hoursAgo * 3600)));
            } else {
                // Eight days is 86400000 * 8 = 691,200,000 ms subtracted from the current time.
                fakeAlert.setIssueDate(new Date((new Date()).getTime() - (86400000L * 8)));
            }                                // 86400000 milliseconds in a day
            ArrayList<BSLocationModel> locs  = new ArrayList<BSLocationModel>(BSFavLocManager.getInstance().getLocations());
            BSCoreLocationModel        loc   = null;
            if(locs.size() > 0)
            {
                loc = locs.get(0);
            }

            ArrayList<String> locNames = new ArrayList<String>();
            if (loc != null) {
                locNames.add(loc.getNickName());
            }
            // With more than two locations, the second location's name is added on indexes
            // divisible by 3 but not by 4, for example 3, 9 and 15. Index 12 skips this branch.
            if (locs.size() > 2)
            {
                if (i % 3 == 0 && i % 4 != 0)
                {
                    locNames.add(locs.get(1).getNickName());
                }
            }
            // On indexes divisible by 4, for example 0, 4 and 12, the names of every location
            // after the first are appended.
            if (i % 4 == 0)
            {
                for (int j = 1; j < locs.size(); j++)
                {
                    locNames.add(locs.get(j).getNickName());
                }
                Logger.eLog("!", "!", context);
            }
            fakeAlert.setLocationNames(locNames);

            fakeAlert.setNoticeText("This is a test of the emergency broadcast system. We will make a nice long message here to make sure the text wraps as it should.");
            // bti is 0 on multiples of 3. Otherwise it is the index plus one half, so index 4
            // gives 4.5.
            if (i % 3 == 0)
            {
                fakeAlert.setBti(0f);
            } else {
                fakeAlert.setBti((float)(i) + 0.5f);
            }
            fakeAlert.setAlertId("dafsad" + i);

            fakeAlerts.add(fakeAlert);
        }
        alerts = fakeAlerts;
        save();
    }

    /**
     * Rebuilds alerts from raw JSON without a schema. It reads each object in the array and
     * guesses each field from the value's runtime type and, for strings, from regexes and the key
     * name. The result always replaces the alerts field, starting from an empty list.
     */
    private void repairBrokenJson(String json)
    {
        alerts = new ArrayList<BSWeatherAlert>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the text is not a JSON array, parsing fails and alerts stays empty.
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject alertData = null;
                try {
                    alertData = (JSONObject) jsonArray.get(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (alertData != null)
                {
                    BSWeatherAlert alert = new BSWeatherAlert();
                    Iterator<String> keys = alertData.keys();
                    while(keys.hasNext())
                    {
                        String key = keys.next();
                        // The try is inside the key loop. A JSONException or ParseException
                        // therefore drops only the current key's value, and the loop goes on with
                        // the next key.
                        try {
                            Object value = alertData.get(key);
                            // These type tests work because AlertDataSerializer writes only one
                            // boolean ("read") and one number ("bti"). Any other boolean or number
                            // in the stored data would overwrite those two fields.
                            if (value instanceof Boolean)
                            {
                                alert.setRead((Boolean)value);
                            }
                            // Any number sets bti; org.json returns numbers as Double or Integer.
                            if (value instanceof Number)
                            {
                                alert.setBti(((Number)value).floatValue());
                            }
                            if (value instanceof String)
                            {
                                String stringValue = (String)value;
                                // A string shaped like "Jan 5, 2020 3:04:05 PM" is taken as the
                                // expire date under the expireDate key and as the issue date
                                // otherwise; a parse failure is caught below and skips the
                                // remaining keys of this object.
                                if (stringValue.matches("^[a-zA-Z0-9]* [0-9]*, [0-9]* [0-9]*:[0-9]*:[0-9]* [aAmMpP]*$"))
                                {
                                    Date date = new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US).parse(stringValue);
                                    if (key.equalsIgnoreCase("expireDate")) { alert.setExpireDate(date); } else { alert.setIssueDate(date); }
                                    Logger.eLog("BSAlertTest", "Found Issue Date", ApplicationContextManager.getInstance().getAppContext());
                                } else if (stringValue.matches("^[a-zA-Z0-9]* [0-9]*, [0-9]* [0-9]*:[0-9]*:[0-9]*")) {
                                    Date date = new SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.US).parse(stringValue);
                                    if (key.equalsIgnoreCase("expireDate")) { alert.setExpireDate(date); } else { alert.setIssueDate(date); }
                                    Logger.eLog("BSAlertTest", "Found Issue Date", ApplicationContextManager.getInstance().getAppContext());
                                } else if (stringValue.matches("^[a-zA-Z0-9]*-[a-zA-Z0-9]*-[a-zA-Z0-9]*-[a-zA-Z0-9]*-[a-zA-Z0-9]*$")) {
                                    alert.setAlertId(stringValue);
                                    Logger.eLog("BSAlertTest", "Found Alert ID", ApplicationContextManager.getInstance().getAppContext());
                                } else if (stringValue.length() <= 3) {
                                    alert.setCode(stringValue);
                                    Logger.eLog("BSAlertTest", "Found Code", ApplicationContextManager.getInstance().getAppContext());
                                } else if (key.equalsIgnoreCase("d") || key.equalsIgnoreCase("issueDate")) {
                                    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.ENGLISH);
                                    Date d = null;
                                    try {
                                        d = format.parse(stringValue);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (d != null)
                                    {
                                        alert.setIssueDate(d);
                                    }
                                    Logger.eLog("BSAlertTest", "Setting Date Manually", ApplicationContextManager.getInstance().getAppContext());

                                } else if (key.equalsIgnoreCase("type")) {
                                    alert.setTitle(stringValue);
                                } else if (key.equalsIgnoreCase("noticeText")) {
                                    alert.setNoticeText(stringValue);
                                } else if (!key.equalsIgnoreCase("expireDate")) {
                                    alert.setMessage(stringValue);
                                    Logger.eLog("BSAlertTest", "Found Message", ApplicationContextManager.getInstance().getAppContext());
                                }
                            }
                            // Any array is read as location names, and each element is cast to
                            // String.
                            if (value instanceof JSONArray)
                            {
                                ArrayList<String> locationNames = new ArrayList<String>();
                                JSONArray jsonLocationNames = (JSONArray)value;
                                for (int j = 0; j < jsonLocationNames.length(); j++)
                                {
                                    locationNames.add((String)(jsonLocationNames.get(j)));
                                }
                                alert.setLocationNames(locationNames);
                            }
                        } catch (JSONException e) {

                        } catch (ParseException e) {

                        }
                    }
                    // Alerts with no recognised id are dropped, because every lookup and merge
                    // matches on the id.
                    if (alert.getAlertId() != null && alert.getAlertId().length() > 0)
                    {
                        alerts.add(alert);
                    }
                }
            }
        }
    }

    /**
     * Removes only the first alert whose id equals the given alert's id. The object itself does
     * not have to match. A null or empty id does nothing and does not save, even when save is
     * true.
     */
    public void deleteAlert(BSWeatherAlert alert, Boolean save)
    {
        String alertId = alert.getAlertId();
        if (alertId != null && !alertId.isEmpty()) {
            for (int i = 0; i < alerts.size(); i++) {
                String currentAlertId = alerts.get(i).getAlertId();
                if (currentAlertId != null && currentAlertId.equals(alertId)) {
                    alerts.remove(i);
                    break;
                }
            }
            if (save) {
                save();
            }
        }
    }

    public void deleteAlert(BSWeatherAlert alert)
    {
        this.deleteAlert(alert, true);
    }

    /**
     * Removes each alert without saving, then saves once for the whole batch. The parameter hides
     * the field inside this method, but deleteAlert still works on the field.
     */
    public void deleteAlerts(List<BSWeatherAlert> alerts)
    {
        for(BSWeatherAlert alert : alerts)
        {
            deleteAlert(alert, false);
        }
        save();
    }

    /**
     * Linear scan that returns the first stored alert with an equal id, or null when none matches
     * or the id is null or empty. The result is the stored object, so changing it changes the
     * stored list.
     */
    public BSWeatherAlert getAlertById(String alertId)
    {
        if (alertId != null && !alertId.isEmpty()) {
            for (BSWeatherAlert alert : alerts) {
                if (alert.getAlertId() != null && alert.getAlertId().equals(alertId)) {
                    return alert;
                }
            }
        }
        return null;
    }

    /**
     * Returns the field itself, not a copy. Changes made by the caller change this manager's list,
     * and the next save writes them.
     */
    public List<BSWeatherAlert> getAlerts()
    {
        return alerts;
    }

    /**
     * Reads the array written by save. A missing or empty string gives an empty list. Without a
     * context, the list is left as it was.
     */
    public void load()
    {
        Context                    context = ServerApi.getInstance().getContext();
        if (context != null)
        {
            SharedPreferences          prefs  = context.getSharedPreferences("com.sybemex.bsalerts.bsalerts", Context.MODE_PRIVATE);
            if (prefs != null)
            {
                String alertJson = prefs.getString("alerts", "");
                if (alertJson == null || alertJson.isEmpty())
                {
                    alerts = new ArrayList<BSWeatherAlert>();
                    return;
                }

                Logger.eLog("!!!ALERTS TEST!!", alertJson, context);

                GsonBuilder gsonBuilder = new GsonBuilder();
                // The registered deserializer builds each BSWeatherAlert from its JSON object
                // through the model's own constructor.
                gsonBuilder.registerTypeAdapter(BSWeatherAlert.class, new AlertDataDeserializer());
                Gson gson = gsonBuilder.create();

                try
                {
                    alerts = gson.fromJson(alertJson, new TypeToken<ArrayList<BSWeatherAlert>>() {
                    }.getType());
                    // If any decoded alert has no issue date, the whole list is rebuilt from the
                    // same raw string by repairBrokenJson. The loop then continues over the
                    // rebuilt list.
                    if (alerts.size() > 0)
                    {
                        for (int i = 0; i < alerts.size(); i++)
                        {
                            if (alerts.get(i).getIssueDate() == null)
                            {
                                repairBrokenJson(alertJson);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any decoding failure also goes to the key-by-key rebuild instead of leaving
                    // a partial list.
                    repairBrokenJson(alertJson);
                }
            }
        }
    }

    /**
     * Retrieves alerts from server
     * @param complete A completion handler that can specify in its callbacks what it wants to do when the request either succeeds or fails
     */
    public void retrieveAlerts(@NonNull final CompletionHandler complete)
    {
        // Fetches notices from the server and merges each usable one into the stored list by id.
        // complete gets onFailure if the request fails or the response has no "notices" array, and
        // onSuccess otherwise. A single bad notice is only logged and skipped.
        ServerApi.getInstance().retrieveAlerts(new PostCompletionHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONArray notices = null;
                try
                {
                    // Without a "notices" array the method reports failure and returns before
                    // onSuccess, so nothing is merged.
                    notices = response.getJSONArray("notices");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (complete != null)
                    {
                        complete.onFailure(new Exception("Attempting to retrieve alerts, fetching notices resulted in an exception: " + e.getMessage()));
                    }
                    return;
                }

                if (notices != null)
                {
                    for(int i = 0; i < notices.length(); i++)
                    {
                        JSONObject notice = null;
                        try
                        {
                            notice = notices.getJSONObject(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (notice != null)
                        {
                            JSONObject alert = null;
                            try
                            {
                                alert = notice.getJSONObject("alert");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (alert != null)
                            {
                                String alertId = null;
                                try
                                {
                                    alertId = notice.getString("id");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (alertId != null)
                                {
                                    // This will retrieve the alert in storage if it exists, otherwise create it and add to storage
                                    BSWeatherAlert alertToUpdate = getAlertById(alertId);
                                    // A new alert starts with only its id. Its other fields come
                                    // from the notice below.
                                    if (alertToUpdate == null)
                                    {
                                        alertToUpdate = new BSWeatherAlert();
                                        alertToUpdate.setAlertId(alertId);
                                    }

                                    String message = null;
                                    try
                                    {
                                        message = notice.getString("content");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // For an alert already stored, this changes the stored object
                                    // in place, even when its code is filtered out below. Only
                                    // updateAlertOrAdd saves.
                                    if (message != null)
                                    {
                                        alertToUpdate.setMessage(message);
                                    }

                                    String code = null;
                                    try
                                    {
                                        code = alert.getString("code");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Notices with a missing code or one of these three codes are
                                    // not added or updated, apart from the message change above.
                                    if (code != null && !code.equalsIgnoreCase("sgmnews") && !code.equalsIgnoreCase("sgmtraffic") && !code.equalsIgnoreCase("sgmwx"))
                                    {
                                        alertToUpdate.setCode(code);

                                        try
                                        {
                                            alertToUpdate.setTitle(alert.getString("type"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        String issueTime = null;
                                        try
                                        {
                                            issueTime = alert.getString("issue_time");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (issueTime != null)
                                        {
                                            // The server time has no zone, so " GMT" is appended
                                            // and matched by the Z pattern. The timestamp is
                                            // therefore read as UTC.
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.ENGLISH);
                                            Date date = null;
                                            try
                                            {
                                                date = format.parse(issueTime + " GMT");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null)
                                            {
                                                alertToUpdate.setIssueDate(date);
                                            }
                                        }

                                        String expireTime = null;
                                        try
                                        {
                                            expireTime = alert.getString("expire_time");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (expireTime != null)
                                        {
                                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z", Locale.ENGLISH);
                                            Date date = null;
                                            try
                                            {
                                                date = format.parse(expireTime + " GMT");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (date != null)
                                            {
                                                alertToUpdate.setExpireDate(date);
                                            }
                                        }

                                        JSONArray locationsStrings = null;
                                        try
                                        {
                                            locationsStrings = alert.getJSONArray("locations");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The list is replaced even when "locations" is missing,
                                        // so an update can clear the names that were stored
                                        // before.
                                        ArrayList<String> locationNames = new ArrayList<String>();
                                        if (locationsStrings != null)
                                        {
                                            for(int j = 0; j < locationsStrings.length(); j++)
                                            {
                                                String locationName = null;
                                                try
                                                {
                                                    locationName = locationsStrings.getString(j);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (locationName != null)
                                                {
                                                    locationNames.add(locationName);
                                                }
                                            }
                                        }
                                        alertToUpdate.setLocationNames(locationNames);

                                        JSONObject templateValues = null;
                                        try
                                        {
                                            templateValues = alert.getJSONObject("template_values");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (templateValues != null)
                                        {
                                            // A missing or non-numeric "bti" still writes 0 to the
                                            // alert. A missing "template_values" object leaves bti
                                            // and notice text unchanged.
                                            double bti = 0;
                                            try
                                            {
                                                bti = templateValues.getDouble("bti");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            alertToUpdate.setBti((float)bti);

                                            String noticeText = null;
                                            try
                                            {
                                                noticeText = templateValues.getString("notice_text");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (noticeText != null)
                                            {
                                                alertToUpdate.setNoticeText(noticeText);
                                            }

                                            // "content" inside template_values is used as notice
                                            // text only when "notice_text" could not be read.
                                            if (noticeText == null)
                                            {
                                                try
                                                {
                                                    noticeText = templateValues.getString("content");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (noticeText != null)
                                                {
                                                    alertToUpdate.setNoticeText(noticeText);
                                                }
                                            }
                                        }

                                        // Replaces the stored alert with the same id or appends a
                                        // new one, and saves each time. A response with N accepted
                                        // notices therefore writes preferences N times.
                                        updateAlertOrAdd(alertToUpdate);
                                    } // Code was not sgmnews, sgmtraffic or sgmwx
                                } // Alert ID not null
                            } // Alert object not null
                        } // Notice object not null
                    } // For loop for notices
                } else { // Notices array not null
                    if (complete != null)
                    {
                        complete.onFailure(new Exception("Attempting to retrieve alerts, fetching notices resulted in null value"));
                    }
                    return;
                }
                // Called after the loop whatever happened to single notices.
                complete.onSuccess();
            } // On success

            @Override
            public void onFailure(Throwable error) {
                // Passes the server error on unchanged.
                complete.onFailure(error);
            }
        }); // Retrieve alerts server API
    } // Retrieve alerts

    /**
     * Serialises the whole alert list and writes it synchronously with commit. The commit result
     * is only logged, not returned.
     */
    public void save()
    {
        // A nested call made while a save is running returns without writing, so the later change
        // is not stored by it.
        if (saving) return;
        saving = true;

        Context context = ServerApi.getInstance().getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("com.sybemex.bsalerts.bsalerts", Context.MODE_PRIVATE).edit();
        GsonBuilder              gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BSWeatherAlert.class, new AlertDataSerializer());
        gsonBuilder.setPrettyPrinting();
        Gson gson = gsonBuilder.create();

        String alertJson = gson.toJson(alerts, new TypeToken<ArrayList<BSWeatherAlert>>(){}.getType());
        editor.putString("alerts", alertJson);
        boolean asyncTask = editor.commit();
        Logger.eLog("", "Save (AlertStorageManager): " + (asyncTask ? "worked" : "failed"), context);

        saving = false;
    }

    /**
     * Replaces the stored alert with the same id at the same position, or appends the alert if
     * there is none. Then it saves. A null or empty id is ignored and nothing is saved.
     */
    public void updateAlertOrAdd(BSWeatherAlert alert)
    {
        String alertId = alert.getAlertId();
        if (alertId != null && !alertId.isEmpty())
        {
            boolean replaced = false;
            for (int i = 0; i < alerts.size(); i++)
            {
                String currentAlertId = alerts.get(i).getAlertId();
                if (currentAlertId != null && currentAlertId.equals(alertId))
                {
                    // Inserting at i pushes the old alert to i + 1. Removing i + 1 then leaves the
                    // new alert where the old one was, so the list order is kept.
                    alerts.add(i, alert);
                    alerts.remove(i + 1);
                    replaced = true;
                    break;
                }
            }
            if (!replaced)
            {
                alerts.add(alert);
            }
            save();
        }
    }

    /**
     * Writes each alert as a flat object. Its keys are the ones repairBrokenJson checks for:
     * "type" holds the title, plus "noticeText" and "expireDate".
     */
    public static class AlertDataSerializer implements JsonSerializer<BSWeatherAlert>
    {
        @Override
        public JsonElement serialize(BSWeatherAlert value, Type type, JsonSerializationContext context) {
            JsonObject result = new JsonObject();
            result.addProperty("alertId", value.getAlertId());
            result.addProperty("message", value.getMessage());
            result.addProperty("code", value.getCode());
            // Dates go through the context's Date handling, not addProperty. repairBrokenJson
            // later reads them back as strings by regex.
            result.add("issueDate", context.serialize(value.getIssueDate()));
            result.add("expireDate", context.serialize(value.getExpireDate()));
            result.addProperty("bti", value.getBti());
            result.addProperty("read", value.isRead());
            result.addProperty("noticeText", value.getNoticeText());
            result.addProperty("type", value.getTitle());
            // Location names are turned into a JSON array with a separate plain Gson instance.
            Gson gson = new GsonBuilder().create();
            JsonElement element = gson.toJsonTree(value.getLocationNames(), new TypeToken<List<String>>(){}.getType());
            result.add("locationNames", element);
            return result;
        }
    }

    /**
     * Casts the element to JsonObject and leaves all field mapping to the BSWeatherAlert
     * constructor. Any non-object element throws here, and load's catch then falls back to
     * repairBrokenJson.
     */
    public static class AlertDataDeserializer implements JsonDeserializer<BSWeatherAlert>
    {
        @Override
        public BSWeatherAlert deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonObject jsonObject = (JsonObject) json;
            BSWeatherAlert result = new BSWeatherAlert(jsonObject, context);
            return result;
        }
    }
}
