/*
 * View model holding one observable integer ratio that starts at 100.
 */
package com.bradanor.mobilemet.modules.home.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BrazeViewModel extends ViewModel {
    public final MutableLiveData<Integer> brazeRatio = new MutableLiveData<>(100);
}
