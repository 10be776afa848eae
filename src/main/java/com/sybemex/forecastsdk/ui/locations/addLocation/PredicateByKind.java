/*
 * Untyped Predicate whose test depends on kind. Kind 0 treats the argument as a BSSubscription and
 * checks isSubscribed, while any other value accepts only a non-null, non-empty String.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import com.sybemex.forecastsdk.models.BSSubscription;

import java.util.function.Predicate;

public final class PredicateByKind implements Predicate
{
    public final int kind;

    public PredicateByKind(final int kind)
    {
        this.kind = kind;
    }

    @Override
    public final boolean test(final Object o)
    {
        switch(this.kind)
        {
            default:
            {
                return ((String)o) != null && !((String)o).isEmpty();
            }
            case 0:
            {
                return ((BSSubscription)o).isSubscribed();
            }
        }
    }
}
