/*
 * Function0 that captures an index and a StepData. When invoked, it passes both, index first, to
 * StepData.f for mode 0, StepData.b for mode 1 or StepData.g for any other mode, and returns the
 * result.
 */
package braze.steps;

import com.braze.ui.actions.brazeactions.steps.StepData;

import kotlin.jvm.functions.Function0;

public final class StepDataInvoker implements Function0 {

    public final StepData data;
    public final int index;
    public final int mode;

    public StepDataInvoker(final int index, final StepData data, final int mode) {

        super();

        this.mode = mode;
        this.index = index;
        this.data = data;

    }

    @Override
    public final Object invoke() {

        switch (this.mode) {
            case 0:
                return StepData.f(this.index, this.data);
            case 1:
                return StepData.b(this.index, this.data);
            default:
                return StepData.g(this.index, this.data);
        }

    }

}
