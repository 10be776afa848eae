/*
 * Cancels every unfinished WorkManager work spec that matches a name. It looks them up by unique
 * work name when the type is 0 and by tag otherwise, then cancels each id through
 * CancelWorkRunnable with the given WorkManagerImpl.
 */
package app.work;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

/**
 * A task to cancel work given a certain name or tag.
 */
public final class CancelWorkTask implements Runnable {
    // Work type that cancels by unique work name; any other value cancels by tag.
    private static final int TYPE_NAME = 0;

    public final WorkManagerImpl mWorkManager;
    /**
     * mName holds either the unique work name or the tag, depending on mType.
     */
    public final String mName;
    public final int mType;
    public final WorkDatabase mWorkDatabase;

    public CancelWorkTask(
            WorkDatabase workDatabase,
            String name,
            WorkManagerImpl impl,
            int workType) {
        mType = workType;
        mWorkDatabase = workDatabase;
        mName = name;
        mWorkManager = impl;
    }

    @Override
    public final void run() {
        switch (mType) {
            case TYPE_NAME: {
                // The id list is fetched once before the loop; an empty result cancels nothing.
                for (String workSpecId : mWorkDatabase.workSpecDao().getUnfinishedWorkWithName(mName)) {
                    CancelWorkRunnable.a(mWorkManager, workSpecId);
                }
                break;
            }

            default: {
                for (String workSpecId : mWorkDatabase.workSpecDao().getUnfinishedWorkWithTag(mName)) {
                    CancelWorkRunnable.a(mWorkManager, workSpecId);
                }
                break;
            }
        }
    }
}
