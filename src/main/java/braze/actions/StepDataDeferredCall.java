/*
 * Defers one of several static calls on a StepData until invoke(), choosing the call by index and
 * returning its result as an Object.
 */
package braze.actions;

import com.braze.ui.actions.brazeactions.BrazeActionParser;
import com.braze.ui.actions.brazeactions.steps.SetEmailSubscriptionStep;
import com.braze.ui.actions.brazeactions.steps.SetPushNotificationSubscriptionStep;
import com.braze.ui.actions.brazeactions.steps.StepData;

import kotlin.jvm.functions.Function0;

public final class StepDataDeferredCall implements Function0 {
    public final int callIndex;
    public final StepData stepData;

    /**
     * Unlike the other deferred-call classes in this package group, this constructor takes the
     * index before the wrapped value.
     */
    public StepDataDeferredCall( final int callIndex, final StepData stepData )
    {
        this.callIndex = callIndex;
        this.stepData = stepData;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 4 are explicit, and 5 or any other value falls to the default.
        switch( this.callIndex )
        {
            case 0:
                return BrazeActionParser.a( this.stepData );
            case 1:
                return SetEmailSubscriptionStep.b( this.stepData );
            case 2:
                return SetPushNotificationSubscriptionStep.a( this.stepData );
            case 3:
                return StepData.c( this.stepData );
            case 4:
                return StepData.a( this.stepData );
            default:
                return StepData.d( this.stepData );
        }
    }
}
