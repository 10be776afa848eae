package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.Requests.PointDataRequest;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

/**
 * API class used for obtaining point data
 */
public class APIPointQuery extends APIBase {

  /**
   * Returns a point data request for the given product and time.
   *
   * @param productCode product code
   * @param productConfig product config
   * @param time time the data is valid in UTC
   * @param modelConfig optional model config
   * @param coordinate point to get the data for
   *
   * @return point data request
   */
  public PointDataRequest getPointQuery(@NonNull String productCode, @NonNull String productConfig,
                                        @NonNull String time, @Nullable String modelConfig,
                                        @NonNull LatLng coordinate) {
    // These checks make a null argument fail immediately with a named message, rather than later
    // when the request is built or sent.
    Preconditions.checkNotNull(productCode, "productCode cannot be null");
    Preconditions.checkNotNull(productConfig, "productConfig cannot be null");
    Preconditions.checkNotNull(coordinate, "coordinate cannot be null");
    Preconditions.checkNotNull(time, "time cannot be null");

    // A null modelConfig is passed through as given. The request decides whether to leave it out.
    return new PointDataRequest(productCode, productConfig, time, modelConfig, coordinate);
  }

  /**
   * Returns a point data request for the given product and time.
   *
   * @param productCode product code
   * @param productConfig product config
   * @param date time the data is valid in UTC
   * @param coordinate point to get the data for
   *
   * @return point data request
   */
  public PointDataRequest getPointQuery(@NonNull String productCode, @NonNull String productConfig,
                                        @NonNull Date date, @NonNull LatLng coordinate) {
    // The Date is turned into a string using the format from the base class, so both overloads
    // send time in the same form.
    return getPointQuery(productCode, productConfig, getBaronDateFormat(date), null, coordinate);
  }

  /**
   * Returns a point data request for the given product and product instance.
   *
   * @param productCode product code
   * @param productConfig product config
   * @param productInstance product instance whose time is requested
   * @param coordinate point to get the data for
   *
   * @return point data request
   */
  public PointDataRequest getPointQuery(@NonNull String productCode, @NonNull String productConfig,
                                          @NonNull ProductInstance productInstance, @NonNull LatLng coordinate) {
    // The instance's own time string is reused as it is, with no reformatting, so it must already
    // be in the form the server expects.
    return getPointQuery(productCode, productConfig, productInstance.time, null, coordinate);
  }

}
