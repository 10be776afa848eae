package app.work;

import androidx.arch.core.util.Function;
import androidx.concurrent.futures.l_2;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * An {@link Observer} that hands each new value to the task executor, together with
 * a mapping function and an output {@link MediatorLiveData}.
 */
public final class FunctionObserver<I, O> implements Observer<I> {
    public final TaskExecutor taskExecutor;
    public final I mSource;
    public final Function<I, O> mMapper;
    public final MediatorLiveData<O> mOutput;
    /**
     * Starts as null before any value has been mapped.
     */
    public O mLastOutput;

    public FunctionObserver(
            TaskExecutor taskExecutor,
            I source,
            Function<I, O> mapper,
            MediatorLiveData<O> output) {
        this.taskExecutor = taskExecutor;
        mSource = source;
        mMapper = mapper;
        mOutput = output;
        mLastOutput = null;
    }

    /**
     * Mapping never runs on the calling thread; each value is wrapped in a runnable and queued on
     * the task executor.
     */
    @Override
    public final void onChanged(I value) {
        // The runnable carries this observer and the new value, so the mapper and output stay
        // reachable from the task thread.
        l_2 runMapFunctionRunnable = new l_2(this, 11, value, false);
        taskExecutor.executeOnTaskThread(runMapFunctionRunnable);
    }
}
