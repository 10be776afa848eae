/*
 * Forwards both dispatching and the dispatch-needed check to Dispatchers.Default, read once into a
 * static field, so the work runs where the default dispatcher sends it.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/// A coroutine dispatcher that hands all work on to the default coroutine dispatcher.
public final class DefaultDelegatingDispatcher extends CoroutineDispatcher {

    /**
     * Built during class setup before defaultDispatcher is assigned, which works because the
     * constructor never reads that field.
     */
    public static final DefaultDelegatingDispatcher INSTANCE = new DefaultDelegatingDispatcher();

    public static final CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        defaultDispatcher.dispatch(context, block);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return defaultDispatcher.isDispatchNeeded(context);
    }

}
