package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.Observation.Buoy;
import com.bradanor.velocityweather.Core.Models.Observation.BuoyArray;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Models.Observation.ConditionArray;
import com.bradanor.velocityweather.Core.Models.Observation.EarthquakeArray;
import com.bradanor.velocityweather.Core.Models.Observation.LightningStrikeArray;
import com.bradanor.velocityweather.Core.Models.Observation.LocalStormReportArray;
import com.bradanor.velocityweather.Core.Models.Observation.Ship;
import com.bradanor.velocityweather.Core.Models.Observation.ShipArray;
import com.bradanor.velocityweather.Core.Parsers.Observation.BuoyParser;
import com.bradanor.velocityweather.Core.Parsers.Observation.ConditionParser;
import com.bradanor.velocityweather.Core.Parsers.Observation.EarthquakeParser;
import com.bradanor.velocityweather.Core.Parsers.Observation.LightningStrikeParser;
import com.bradanor.velocityweather.Core.Parsers.Observation.LocalStormReportParser;
import com.bradanor.velocityweather.Core.Parsers.Observation.ShipParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import helpers.ParameterHelper;

/**
 * API class that provides methods to get observations - lightning strikes, CWOPs, METARs, ship and buoy reports,
 * local storm reports and earthquakes.
 */
public class APIObservation extends APIBase {

    public APIObservation() { }

    /** Retrieves a Condition object for a specific CWOP station ID.
     * @param stationId The ID of the CWOP station. */
    public TextProductRequest<Condition> getCWOP(String stationId) {
        // The station ID is appended directly to the endpoint path, so it must be non-null;
        // otherwise the literal text "null" would end up in the path.
        Preconditions.checkNotNull(stationId, "stationId cannot be null");
        String endpoint = "reports/cwop/station/" + stationId;
        return new TextProductRequest<>(endpoint, null, new ConditionParser());
    }

    /** Retrieves a Condition object for a specific METAR station ID.
     * @param stationId The ID of the METAR station. */
    public TextProductRequest<Condition> getMETAR(String stationId) {
        Preconditions.checkNotNull(stationId, "stationId cannot be null");
        String endpoint = "reports/metar/station/" + stationId;
        return new TextProductRequest<>(endpoint, null, new ConditionParser());
    }

    /** Retrieves a Buoy object for a specific buoy station ID.
     * @param stationId The ID of the buoy station. */
    public TextProductRequest<Buoy> getBuoy(@NonNull String stationId) {
        Preconditions.checkNotNull(stationId, "stationId cannot be null");
        String endpoint = "reports/buoy/station/" + stationId;
        return new TextProductRequest<>(endpoint, null, new BuoyParser());
    }

    /** Retrieves a list of all buoy records in a given area.
     * @param nw The northwest corner of the requested region.
     * @param se The southeast corner of the requested region. */
    public TextProductRequest<BuoyArray> getBuoys(@NonNull LatLng nw, @NonNull LatLng se) {
        Preconditions.checkNotNull(nw, "North-West coordinate cannot be null");
        Preconditions.checkNotNull(se, "South-East coordinate cannot be null");
        // The corner pair is handed to APIParameters, which builds the region parameters; both
        // corners are null-checked first.
        APIParameters qsa = new APIParameters(nw, se);
        return new TextProductRequest<>("reports/buoy/region", qsa, new BuoyParser());
    }

    /** Retrieves the CWOP report from the station nearest to the given coordinate. */
    public TextProductRequest<Condition> getCWOP(@NonNull LatLng center) {
        // The helper receives the null-check message for center, so a null coordinate is rejected
        // before its latitude or longitude is read below.
        APIParameters parameters = ParameterHelper.parametersFor(center, "coordinate cannot be null");
        // Coordinates are formatted with Locale.US so the decimal separator is always a dot, and
        // rounded to five decimals, for example 40.7127753 becomes 40.71278.
        parameters.put("lon", String.format(Locale.US, "%.5f", center.longitude));
        parameters.put("lat", String.format(Locale.US, "%.5f", center.latitude));

        return new TextProductRequest<>("reports/cwop/nearest", parameters, new ConditionParser());
    }

    /** Retrieves CWOP conditions within the given radius of the coordinate. */
    public TextProductRequest<ConditionArray> getCWOP(@NonNull LatLng center, float radius) {
        APIParameters parameters = ParameterHelper.parametersFor(center, "coordinate cannot be null");
        parameters.put("lon", String.format(Locale.US, "%.5f", center.longitude));
        parameters.put("lat", String.format(Locale.US, "%.5f", center.latitude));
        // The radius is sent as its absolute value, so -25 and 25 request the same area; five
        // decimals in Locale.US keep a dot as the separator on every device.
        parameters.put("radius", String.format(Locale.US, "%.5f", Math.abs(radius)));

        return new TextProductRequest<>("reports/cwop/radius", parameters, new ConditionParser());
    }

    /** Retrieves the METAR from the station nearest to the given location. */
    public TextProductRequest<Condition> getMETAR(@NonNull LatLng center) {
        APIParameters parameters = ParameterHelper.parametersFor(center, "coordinate cannot be null");
        parameters.put("lon", String.format(Locale.US, "%.5f", center.longitude));
        parameters.put("lat", String.format(Locale.US, "%.5f", center.latitude));
        // The nearest-METAR lookup without an explicit age fixes both the search radius and the
        // maximum age; the overload taking maxAge sends no within_radius at all.
        parameters.put("within_radius", "500");
        parameters.put("max_age", "360");

        return new TextProductRequest<>("reports/metar/nearest", parameters, new ConditionParser());
    }

    /** Retrieves the METAR from the station nearest to the given location, limited to the given maximum age. */
    public TextProductRequest<Condition> getMETAR(@NonNull LatLng center, int maxAge) {
        APIParameters parameters = ParameterHelper.parametersFor(center, "coordinate cannot be null");
        parameters.put("lon", String.format(Locale.US, "%.5f", center.longitude));
        parameters.put("lat", String.format(Locale.US, "%.5f", center.latitude));
        // maxAge is sent unchanged, including zero or negative values, unlike the earthquake
        // queries that drop non-positive ages.
        parameters.put("max_age", String.valueOf(maxAge));

        return new TextProductRequest<>("reports/metar/nearest", parameters, new ConditionParser());
    }

    /** Retrieves a list of METAR reports within the given radius of the coordinate. */
    public TextProductRequest<ConditionArray> getMETAR(@NonNull LatLng center, float radius) {
        APIParameters parameters = ParameterHelper.parametersFor(center, "coordinate cannot be null");
        parameters.put("lon", String.format(Locale.US, "%.5f", center.longitude));
        parameters.put("lat", String.format(Locale.US, "%.5f", center.latitude));
        // Negative radii are folded to positive before sending, matching the CWOP radius query.
        parameters.put("radius", String.format(Locale.US, "%.5f", Math.abs(radius)));

        return new TextProductRequest<>("reports/metar/radius", parameters, new ConditionParser());
    }

    /** Retrieves the ship report nearest to the given coordinates. */
    public TextProductRequest<Ship> getShip(@NonNull LatLng center) {
        APIParameters parameters = ParameterHelper.parametersFor(center, "coordinate cannot be null");
        // Unlike the CWOP and METAR queries, ship coordinates use String.valueOf, which keeps full
        // double precision and a dot separator regardless of locale.
        parameters.put("lat", String.valueOf(center.latitude));
        parameters.put("lon", String.valueOf(center.longitude));

        return new TextProductRequest<>("reports/ship/nearest", parameters, new ShipParser());
    }

    /** Retrieves a list of ship reports within the given radius of the coordinate. */
    public TextProductRequest<ShipArray> getShips(@NonNull LatLng center, float radius) {
        APIParameters parameters = ParameterHelper.parametersFor(center, "coordinate cannot be null");
        parameters.put("lat", String.valueOf(center.latitude));
        parameters.put("lon", String.valueOf(center.longitude));
        // The radius is sent as given, without the absolute value applied in the CWOP and METAR
        // radius queries.
        parameters.put("radius", String.valueOf(radius));

        return new TextProductRequest<>("reports/ship/radius", parameters, new ShipParser());
    }

    /** Retrieves all buoy reports. */
    public TextProductRequest<BuoyArray> getBuoys() {
        // The whole-collection endpoint takes an empty parameter set rather than null.
        APIParameters qsa = new APIParameters();
        return new TextProductRequest<>("reports/buoy/all", qsa, new BuoyParser());
    }

    /** Retrieves a list of ship reports in a given area.
     * @param nw The northwest corner of the requested region.
     * @param se The southeast corner of the requested region. */
    public TextProductRequest<ShipArray> getShips(@NonNull LatLng nw, @NonNull LatLng se) {
        Preconditions.checkNotNull(nw, "North-West coordinate cannot be null");
        Preconditions.checkNotNull(se, "South-East coordinate cannot be null");
        APIParameters qsa = new APIParameters(nw, se);
        return new TextProductRequest<>("reports/ship/region", qsa, new ShipParser());
    }

    /** Retrieves all ship reports. */
    public TextProductRequest<ShipArray> getShips() {
        APIParameters qsa = new APIParameters();
        return new TextProductRequest<>("reports/ship/all", qsa, new ShipParser());
    }

    /** Retrieves a list of earthquakes in a given area.
     * @param nw The northwest corner of the requested region.
     * @param se The southeast corner of the requested region. */
    public TextProductRequest<EarthquakeArray> getEarthquakes(@NonNull LatLng nw, @NonNull LatLng se) {
        // -1 means no age limit, because only positive ages add max_age.
        return getEarthquakes(nw, se, -1);
    }

    /** Retrieves a list of earthquakes in a given area.
     * @param nw The northwest corner of the requested region.
     * @param se The southeast corner of the requested region. */
    public TextProductRequest<EarthquakeArray> getEarthquakes(@NonNull LatLng nw, @NonNull LatLng se, int maxAgeSeconds) {
        Preconditions.checkNotNull(nw, "North-West coordinate cannot be null");
        Preconditions.checkNotNull(se, "South-East coordinate cannot be null");
        APIParameters qsa = new APIParameters(nw, se);
        // A minimum magnitude of 0 is always sent, so every earthquake query in this class asks
        // for quakes of any size.
        qsa.put("min_magnitude", "0");
        // Only a positive age adds the max_age parameter; the -1 passed by the shorter overloads
        // and any zero or negative value leave the age unrestricted.
        if (maxAgeSeconds > 0)
            qsa.put("max_age", maxAgeSeconds);
        return new TextProductRequest<>("reports/earthquake/region", qsa, new EarthquakeParser());
    }

    /** Retrieves information about all earthquakes. */
    public TextProductRequest<EarthquakeArray> getEarthquakes() {
        return getEarthquakes(-1);
    }

    /** Retrieves information about all earthquakes; a non-positive maximum age adds no age limit. */
    public TextProductRequest<EarthquakeArray> getEarthquakes(int maxAgeSeconds) {
        APIParameters qsa = new APIParameters();
        qsa.put("min_magnitude", "0");
        // A non-positive maxAgeSeconds omits max_age entirely instead of sending a zero or
        // negative limit.
        if (maxAgeSeconds > 0)
            qsa.put("max_age", maxAgeSeconds);
        return new TextProductRequest<>("reports/earthquake/all", qsa, new EarthquakeParser());
    }

    /** Retrieves a list of lightning strikes in a given area.
     * @param nw The northwest corner of the requested region.
     * @param se The southeast corner of the requested region.
     * @param startDate The start of the requested time range, or null.
     * @param endDate The end of the requested time range, or null. */
    public TextProductRequest<LightningStrikeArray> getLightningStrikes(@NonNull LatLng nw, @NonNull LatLng se, @Nullable ZonedDateTime startDate, @Nullable ZonedDateTime endDate) {
        Preconditions.checkNotNull(nw, "North-West coordinate cannot be null");
        Preconditions.checkNotNull(se, "South-East coordinate cannot be null");
        APIParameters qsa = new APIParameters(nw, se);

        // The pattern ends in a literal 'Z', so the instant is shifted into GMT before formatting;
        // a start of 2020-01-01T05:00-05:00 is sent as 2020-01-01T10:00:00Z. Without withZone the
        // zone's local clock time would be printed with a false Z suffix.
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneId.of("GMT"));
        if (startDate != null)
            qsa.put("time_start", startDate.format(dateFormatter));
        if (endDate != null)
            qsa.put("time_end", endDate.format(dateFormatter));

        return new TextProductRequest<>("reports/lightning/region", qsa, new LightningStrikeParser());
    }

    /** Retrieves lightning strikes for the whole globe. */
    public TextProductRequest<LightningStrikeArray> getLightningStrikes() {
        // The south-east longitude stops at 179.999 rather than 180, presumably so that east and
        // west edges do not both name the antimeridian; the box still spans latitudes 90 to -90
        // and nearly the full longitude range.
        return getLightningStrikes(new LatLng(90, -180), new LatLng(-90, 179.999), null, null);
    }

    /** Retrieves a list of lightning strikes in a given area.
     * @param nw The northwest corner of the requested region.
     * @param se The southeast corner of the requested region. */
    public TextProductRequest<LightningStrikeArray> getLightningStrikes(@NonNull LatLng nw, @NonNull LatLng se) {
        return getLightningStrikes(nw, se, null, null);
    }

    /** Retrieves a list of earthquakes within the given radius of the coordinate. */
    public TextProductRequest<EarthquakeArray> getEarthquakes(@NonNull LatLng center, float radius) {
        return getEarthquakes(center, radius, -1);
    }

    /** Retrieves a list of earthquakes near the given coordinate. */
    public TextProductRequest<EarthquakeArray> getEarthquakes(@NonNull LatLng center, float radius, int maxAgeSeconds) {
        APIParameters qsa = ParameterHelper.parametersFor(center, "coordinate cannot be null");
        qsa.put("lat", String.valueOf(center.latitude));
        qsa.put("lon", String.valueOf(center.longitude));
        // The radius is passed through unchanged here, so a negative value reaches the request as
        // is.
        qsa.put("radius", String.valueOf(radius));
        qsa.put("min_magnitude", "0");
        // As in the other earthquake queries, a non-positive age means no max_age parameter is
        // sent.
        if (maxAgeSeconds > 0)
            qsa.put("max_age", maxAgeSeconds);

        return new TextProductRequest<>("reports/earthquake/radius", qsa, new EarthquakeParser());
    }

    /** Retrieves all local storm reports. */
    public TextProductRequest<LocalStormReportArray> getLocalStormReports() {
        // The casts pick the Date overload; without them, a null-only call would be ambiguous with
        // other two-argument overloads.
        return getLocalStormReports((Date) null, (Date) null);
    }

    /** Retrieves a list of local storm reports in a given area.
     * @param nw The northwest corner of the requested region.
     * @param se The southeast corner of the requested region.
     * @param startDate The start of the requested time range, or null.
     * @param endDate The end of the requested time range, or null. */
    public TextProductRequest<LocalStormReportArray> getLocalStormReports(@NonNull LatLng nw, @NonNull LatLng se, @Nullable Date startDate, @Nullable Date endDate) {
        Preconditions.checkNotNull(nw, "North-West coordinate cannot be null");
        Preconditions.checkNotNull(se, "South-East coordinate cannot be null");
        APIParameters qsa = new APIParameters(nw, se);

        // SimpleDateFormat is not thread-safe, so a fresh instance per call avoids sharing one
        // across requests. Locale.US keeps ASCII digits on devices with other default locales.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The literal 'Z' in the pattern claims UTC, so the formatter's zone must be set to UTC;
        // the device default zone would otherwise shift the printed time.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (startDate != null)
            qsa.put("time_start", sdf.format(startDate));
        if (endDate != null)
            qsa.put("time_end", sdf.format(endDate));

        return new TextProductRequest<>("reports/lsr/region", qsa, new LocalStormReportParser());
    }

    /** Retrieves all local storm reports in the given time range.
     * @param startDate The start of the requested time range, or null.
     * @param endDate The end of the requested time range, or null. */
    public TextProductRequest<LocalStormReportArray> getLocalStormReports(@Nullable Date startDate, @Nullable Date endDate) {
        APIParameters qsa = new APIParameters();

        // Same formatting rule as the regional overload: a new formatter per call, US digits, and
        // UTC so the trailing 'Z' is accurate.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (startDate != null)
            qsa.put("time_start", sdf.format(startDate));
        if (endDate != null)
            qsa.put("time_end", sdf.format(endDate));

        return new TextProductRequest<>("reports/lsr/all", qsa, new LocalStormReportParser());
    }

    /** Retrieves a list of local storm reports in a given area.
     * @param nw The northwest corner of the requested region.
     * @param se The southeast corner of the requested region. */
    public TextProductRequest<LocalStormReportArray> getLocalStormReports(@NonNull LatLng nw, @NonNull LatLng se) {
        return getLocalStormReports(nw, se, null, null);
    }
}
