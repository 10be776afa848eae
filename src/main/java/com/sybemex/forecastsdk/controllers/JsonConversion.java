package com.sybemex.forecastsdk.controllers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringConcat;

/**
 * Hand-rolled JSON serializer for nested maps, JSON objects, arrays and lists. Null entries and
 * values of other types are left out; a JSON object's null (JSONObject.NULL, which a map's null
 * becomes) is written as null.
 */
@SuppressWarnings("rawtypes")
class JsonConversion  {

    public JsonConversion() {}

    /**
     * Converts a hash map to a string.  The map can contain JSONObject, JSONArray, List, or other
     * HashMap objects.
     * @param hashMap The hash map to convert.
     * @return The string.
     */
    public static String hashMaptToString(HashMap<String, Object> hashMap) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        Iterator iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object obj = hashMap.get(key);
            if (obj instanceof JSONArray || obj instanceof List || obj instanceof JSONObject
                    || obj instanceof HashMap || obj instanceof String || obj instanceof Boolean
                    || obj instanceof Number) {
                // The key is written only for values of the handled types, so null map entries
                // and values of other types disappear from the output.
                StringConcat.appendAll(stringBuilder, "\"", key, "\" : ");
                if (obj instanceof JSONArray) {
                    stringBuilder.append(jsonArrayToString((JSONArray) obj));
                } else if (obj instanceof List) {
                    stringBuilder.append(listToString((List) obj));
                } else if (obj instanceof JSONObject) {
                    stringBuilder.append(jsonObjectToString((JSONObject) obj));
                } else if (obj instanceof HashMap) {
                    stringBuilder.append(hashMaptToString((HashMap) obj));
                } else if (obj instanceof String) {
                    stringBuilder.append("\"");
                    stringBuilder.append(sanitizeJsonString((String) obj));
                    stringBuilder.append("\"");
                } else if (obj instanceof Boolean) {
                    stringBuilder.append(((Boolean) obj).toString());
                } else if (obj instanceof Number) {
                    stringBuilder.append(((Number) obj).toString());
                }
                // The separator depends on whether more keys follow, not on whether those keys
                // have non-null values.
                if (iterator.hasNext()) {
                    stringBuilder.append(",");
                }
            }
        }
        if (stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Converts a JSON array to a string.  The json array can contain JSONObject, JSONArray, List, or
     * HashMap objects.
     * @param jsonArray The JSON array to convert.
     * @return The string.
     */
    public static String jsonArrayToString(JSONArray jsonArray) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        int count;
        // JSONArray does not implement List in org.json, so in practice the count comes from
        // length().
        if (jsonArray instanceof List) {
            //noinspection rawtypes
            count = ((List) jsonArray).size();
        } else {
            count = jsonArray.length();
        }
        for (int i = 0; i < count; i++) {
            Object obj = null;
            // An element that cannot be read is logged and skipped instead of aborting the whole
            // conversion.
            try {
                obj = jsonArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                if (obj instanceof JSONArray) {
                    stringBuilder.append(jsonArrayToString((JSONArray) obj));
                } else if (obj instanceof List) {
                    stringBuilder.append(listToString((List) obj));
                } else if (obj instanceof JSONObject) {
                    stringBuilder.append(jsonObjectToString((JSONObject) obj));
                } else if (obj instanceof HashMap) {
                    stringBuilder.append(hashMaptToString((HashMap) obj));
                } else if (obj instanceof String) {
                    stringBuilder.append("\"");
                    stringBuilder.append(sanitizeJsonString((String) obj));
                    stringBuilder.append("\"");
                } else if (obj instanceof Boolean) {
                    stringBuilder.append(((Boolean) obj).toString());
                } else if (obj instanceof Number) {
                    stringBuilder.append(((Number) obj).toString());
                }
                if (i < count - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        if (stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    /**
     * Converts a JSON object to a string.  The json object can contain JSONObject, JSONArray, List, or
     * HashMap objects.
     * @param json The JSON object to convert.
     * @return The string.
     */
    public static String jsonObjectToString(JSONObject json) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        // The key order is whatever JSONObject.keys() yields.
        Iterator iterator = json.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object obj = null;
            try {
                obj = json.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (obj != null) {
                StringConcat.appendAll(stringBuilder, "\"", key, "\" : ");
                if (obj instanceof JSONArray) {
                    stringBuilder.append(jsonArrayToString((JSONArray) obj));
                } else if (obj instanceof List) {
                    stringBuilder.append(listToString((List) obj));
                } else if (obj instanceof JSONObject) {
                    stringBuilder.append(jsonObjectToString((JSONObject) obj));
                } else if (obj instanceof HashMap) {
                    stringBuilder.append(hashMaptToString((HashMap) obj));
                } else if (obj instanceof String) {
                    stringBuilder.append("\"");
                    stringBuilder.append(sanitizeJsonString((String) obj));
                    stringBuilder.append("\"");
                } else if (obj instanceof Boolean) {
                    stringBuilder.append(((Boolean) obj).toString());
                } else if (obj instanceof Number) {
                    stringBuilder.append(((Number) obj).toString());
                } else if (obj == JSONObject.NULL) {
                    stringBuilder.append("null");
                }
                if (iterator.hasNext()) {
                    stringBuilder.append(",");
                }
            }
        }
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Converts a list to a string.  The list can contain JSONObject, JSONArray, List, or
     * HashMap objects.
     * @param list The list to convert.
     * @return The string.
     */
    public static String listToString(List list) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[");
        int count = list.size();
        for (int i = 0; i < count; i++) {
            Object obj = list.get(i);
            if (obj != null) {
                if (obj instanceof JSONArray) {
                    stringBuilder.append(jsonArrayToString((JSONArray) obj));
                } else if (obj instanceof List) {
                    stringBuilder.append(listToString((List) obj));
                } else if (obj instanceof JSONObject) {
                    stringBuilder.append(jsonObjectToString((JSONObject) obj));
                } else if (obj instanceof HashMap) {
                    stringBuilder.append(hashMaptToString((HashMap) obj));
                } else if (obj instanceof String) {
                    stringBuilder.append("\"");
                    stringBuilder.append(sanitizeJsonString((String) obj));
                    stringBuilder.append("\"");
                } else if (obj instanceof Boolean) {
                    stringBuilder.append(((Boolean) obj).toString());
                } else if (obj instanceof Number) {
                    stringBuilder.append(((Number) obj).toString());
                }
                if (i < count - 1) {
                    stringBuilder.append(",");
                }
            }
        }
        if (stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Backslashes, double quotes and the common control characters are escaped. For example, a"b
     * becomes a\"b.
     */
    public static String sanitizeJsonString(String original) {
        String result = original;
        //Does anything else need to be handled here?
        result = original.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                .replace("\r", "\\r").replace("\t", "\\t").replace("\b", "\\b").replace("\f", "\\f");
        return result;
    }
}
