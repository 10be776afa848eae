/*
 * Returns whether a possibly null config has every required identifier filled in.
 */
package com.dorrotro.mobile_sdk.util

import com.dorrotro.mobile_sdk.data.model.Config

/**
 * Verifies that config has a non-blank config id, customer id and variant
 */
fun isConfigValid(config: Config?): Boolean {
    // Comparing to true turns any null in the safe-call chain into false.
    return config?.configId?.isNotBlank() == true &&
           config?.customerId?.isNotBlank() == true &&
           config?.variant != null &&
           config?.variant?.isNotBlank() == true
}
