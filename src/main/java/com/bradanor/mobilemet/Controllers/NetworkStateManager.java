/*
 * Holds the app-wide internet connectivity state as LiveData: NetworkMonitoringUtil sets it from
 * the system's network callbacks and screens observe it. It has no value until the first report.
 */
package com.bradanor.mobilemet.Controllers;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class NetworkStateManager
{
  private static NetworkStateManager instance;

  public final MutableLiveData<Boolean> networkConnectivityStatus = new MutableLiveData<>();

  public static synchronized NetworkStateManager getInstance()
  {
    if (instance == null)
      { instance = new NetworkStateManager(); }
    return instance;
  }

  /** network callbacks arrive on a binder thread, so off the main thread the value is posted */
  public void setNetworkConnectivityStatus(boolean connected)
  {
    if (Looper.myLooper() == Looper.getMainLooper())
      { networkConnectivityStatus.setValue(connected); }
    else
      { networkConnectivityStatus.postValue(connected); }
  }

  public LiveData<Boolean> getNetworkConnectivityStatus()
  {
    return networkConnectivityStatus;
  }
}
