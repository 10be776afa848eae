/*
 * Wraps one config fetch attempt as a Runnable for scheduling; run hands the callback, the shared
 * attempt counter and the attempt limit to the manager's attemptFetch.
 */
package consent.async

import com.dorrotro.mobile_sdk.ConsentManager
import java.util.concurrent.atomic.AtomicReference

/**
 * Runs one config fetch attempt for [manager]. Every [mode] runs the same attempt.
 */
class ConfigFetchTask(
    private val manager: ConsentManager,
    private val callback: Function2<*, *, *>,
    private val attemptCounter: AtomicReference<Int?>,
    private val maxAttempts: Int,
    private val mode: Int
) : Runnable {
    override fun run() {
        // All three branches make the identical call, so mode does not change what runs.
        when (mode) {
            0 -> manager.`attemptFetch`(callback, attemptCounter, maxAttempts)
            1 -> manager.`attemptFetch`(callback, attemptCounter, maxAttempts)
            else -> manager.`attemptFetch`(callback, attemptCounter, maxAttempts)
        }
    }
}
