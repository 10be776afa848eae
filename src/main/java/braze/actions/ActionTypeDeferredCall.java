/*
 * Holds an action type and its step data so that one of two BrazeActionParser static calls on that
 * pair runs when invoke() is called; the result is returned as an Object.
 */
package braze.actions;

import com.braze.ui.actions.brazeactions.BrazeActionParser;
import com.braze.ui.actions.brazeactions.steps.StepData;

import kotlin.jvm.functions.Function0;

public final class ActionTypeDeferredCall implements Function0 {
    public final int callIndex;
    public final BrazeActionParser.ActionType actionType;
    public final StepData stepData;

    public ActionTypeDeferredCall( final BrazeActionParser.ActionType actionType, final StepData stepData, final int callIndex )
    {
        this.callIndex = callIndex;
        this.actionType = actionType;
        this.stepData = stepData;
    }

    @Override
    public final Object invoke() {
        // Only index 0 selects the first call, and every other value, including 1 and negatives,
        // selects the second.
        switch( this.callIndex )
        {
            case 0:
                return BrazeActionParser.c( this.actionType, this.stepData );
            default:
                return BrazeActionParser.b( this.actionType, this.stepData );
        }
    }
}
