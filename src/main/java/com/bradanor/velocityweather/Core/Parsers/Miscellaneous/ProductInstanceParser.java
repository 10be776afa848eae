package com.bradanor.velocityweather.Core.Parsers.Miscellaneous;

import feed.callbacks.DateComparator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.Models.ProductInstanceArray;
import com.bradanor.velocityweather.Utilities.Preconditions;

import java.text.ParseException;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON array into product instances, keeping those within windowHours of now and at most
 * maxCount of them.
 */
public class ProductInstanceParser
{
	public final int maxCount;
	public final int windowHours;

	/**
	 * A windowHours of 0 disables the time filter; a maxCount of 0 or less disables the cap.
	 */
	public ProductInstanceParser(int windowHours, int maxCount)
	{
		this.maxCount = maxCount;
		this.windowHours = windowHours;
	}

	@Nullable
	public ProductInstanceArray parse(@NonNull JSONArray jsonArray)
	{
		Preconditions.checkNotNull(jsonArray, "jsonArray cannot be null");
		List<ProductInstance> instances;

		// A single three-field object carries "valid_times"; anything else is a list of instances
		JSONObject jsonObject = jsonArray.optJSONObject(0);
		if (jsonObject == null || jsonObject.length() != 3) {
			instances = parseInstances(jsonArray);
			return new ProductInstanceArray(instances);
		}

		JSONArray jsonTimes = jsonObject.optJSONArray("valid_times");
		// optString without a default never returns null, so only jsonTimes can fail this check.
		String issued = jsonObject.optString("time");

		if (jsonTimes != null && issued != null) {

			Preconditions.checkNotNull(jsonTimes, "jsonValidTimes cannot be null");
			ArrayList<ProductInstance> points = new ArrayList<>();
			ZonedDateTime now = ZonedDateTime.now();
			// The product is computed in long, so large windows do not overflow; e.g. 24 hours
			// gives 86,400,000 ms.
			long window = 60L * 60 * 1000 * this.windowHours;
			ZonedDateTime dateTime;
			String valid0;
			String valid1;
			ProductInstance instance;

			for (int i = 0; i < jsonTimes.length(); i++) {
				try {
					valid0 = jsonTimes.getString(i);
					// A bare valid time has no created time, so the same string fills both fields.
					valid1 = valid0;
					instance = new ProductInstance(valid0, valid1);

					// If the windowHours is set to zero, allow the ProductInstance through.  Otherwise,
					// add it only if its proximity to "now" falls within our desired window
					dateTime = instance.date;
					if (this.windowHours == 0 || Math.abs(ChronoUnit.MILLIS.between(now,
							dateTime)) < window) {
						// In this format only future times are kept, even inside the window.
						if (dateTime.isAfter(now)) {
							points.add(instance);
						}
					}
				} catch (JSONException | ParseException e) {
					e.printStackTrace();
				}
			}

			Collections.sort(points, new DateComparator(24));

			int size = points.size();
			if (this.maxCount > 0) {
				size = Math.min(this.maxCount, size);
			}

			// subList is a view backed by points, not a copy.
			List<ProductInstance> limited = points.subList(0, size);

			return new ProductInstanceArray(limited, issued);
		}

		return null;
	}

	@NonNull
	private List<ProductInstance> parseInstances(@NonNull JSONArray jsonTimes)
	{
		Preconditions.checkNotNull(jsonTimes, "jsonArray cannot be null");

		ArrayList<ProductInstance> points = new ArrayList<>();
		ZonedDateTime now = ZonedDateTime.now();
		long window = 60L * 60 * 1000 * this.windowHours;
		ZonedDateTime dateTime;
		String valid0;
		String valid1;
		ProductInstance instance;

		for (int i = 0; i < jsonTimes.length(); i++) {
			try {
				JSONObject object = jsonTimes.getJSONObject(i);

				valid0 = object.getString("time");
				valid1 = object.getString("created");
				instance = new ProductInstance(valid0, valid1);

				// If the windowHours is set to zero, allow the ProductInstance through.  Otherwise,
				// add it only if its proximity to "now" falls within our desired window
				dateTime = instance.date;
				if (this.windowHours == 0 || Math.abs(ChronoUnit.MILLIS.between(now,
						dateTime)) < window) {
					// The list format keeps past times too, as long as they are within the window.
					points.add(instance);
				}
			} catch (JSONException | ParseException e) {
				e.printStackTrace();
			}
		}

		// Entries stay in input order here and are not sorted before the cap.
		int size = points.size();
		if (this.maxCount > 0) {
			size = Math.min(this.maxCount, size);
		}

		return points.subList(0, size);
	}
}
