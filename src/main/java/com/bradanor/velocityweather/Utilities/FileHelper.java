/*
 * Loads a classpath resource as text and parses it into a JSONObject: getJSONDataFromFile passes
 * the resource stream to readStream, which gathers its lines, then hands the text to the JSON
 * parser.
 */
package com.bradanor.velocityweather.Utilities;

import androidx.annotation.NonNull;

import app.ranges.BindingErrors;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class FileHelper {
    public static String readStream(InputStream is) throws IOException {
        StringBuilder jsonStringBuilder = new StringBuilder();

        // Decodes with the platform default charset, and try-with-resources closes the reader, and
        // with it the given stream, even when reading fails.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is))) {
            String s;
            while ((s = bufferedReader.readLine()) != null) {
                // Every line gets a '\n', including the last, so line endings come out uniform
                // whatever the source used.
                jsonStringBuilder.append(s).append("\n");
            }
        }
        return jsonStringBuilder.toString();
    }

    @NonNull
    public static JSONObject getJSONDataFromFile(String fileName) {
        JSONObject json = null;

        try {
            String jsonFileString = readStream(FileHelper.class.getClassLoader().getResourceAsStream(fileName));
            json = new JSONObject(jsonFileString);
        } catch (IOException ex) {
            // Read and parse failures pass different messages to BindingErrors.throwNullPointer,
            // both ending with the file name.
            BindingErrors.throwNullPointer("File reading error - " + fileName);
        } catch (JSONException ex) {
            BindingErrors.throwNullPointer("JSON parsing error - " + fileName);
        }

        return json;
    }
}
