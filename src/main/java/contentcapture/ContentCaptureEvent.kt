/*
 * Immutable record of one capture event: id, timestamp, type and optional view structure.
 */
package contentcapture

import androidx.compose.ui.platform.coreshims.ViewStructureCompat

internal data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: CompletionResponseListener,
    val structureCompat: ViewStructureCompat?
)
