/*
 * Returns a job scheduler id within the inclusive range mMinValue to mMaxValue, reading the stored
 * next id from the work database through IdGenerator.
 */
package app.work;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.IdGenerator;
import androidx.work.impl.utils.IdGeneratorKt;

import java.util.concurrent.Callable;

public final class NextJobIdCallable implements Callable<Integer> {

    public final IdGenerator mIdGenerator;
    public final int mMinValue;
    public final int mMaxValue;

    public NextJobIdCallable(IdGenerator idGenerator, int minValue, int maxValue) {
        mIdGenerator = idGenerator;
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    @Override
    public final Integer call() {
        WorkDatabase workDatabase = mIdGenerator.a;
        final int currentId = IdGeneratorKt._access$nextId(workDatabase,
                "next_job_scheduler_id");

        final int nextId;
        // For example, with range 100 to 200, a read of 250 returns 100 and stores 101, while a
        // read of 150 returns 150 unchanged.
        if (currentId < mMinValue || currentId > mMaxValue) {
            nextId = mMinValue;
            // Out of range: restart at the minimum and store the id that follows it.
            IdGeneratorKt._access$updatePreference(workDatabase, "next_job_scheduler_id", nextId + 1);
        } else {
            nextId = currentId;
        }

        return nextId;
    }
}
