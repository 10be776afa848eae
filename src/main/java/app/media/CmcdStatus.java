/*
 * Takes a snapshot of a CMCD status builder: the status code and enabled flag are copied as
 * values, while the key list reference is shared.
 */
package app.media;

import androidx.media3.exoplayer.upstream.CmcdData;

import com.google.common.collect.ImmutableList;

public final class CmcdStatus {
    public final int statusCode;
    public final boolean enabled;
    public final ImmutableList keys;

    public CmcdStatus(CmcdData.CmcdStatus.Builder builder) {
        this.statusCode = builder.a;
        this.enabled = builder.b;
        this.keys = builder.c;
    }
}
