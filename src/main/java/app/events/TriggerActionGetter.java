/*
 * Defers a lookup on one trigger action until it is invoked, as a Kotlin Function0. The
 * constructor stores the action and a type code. Then invoke passes that action to one of several
 * static methods spread over the trigger manager classes and the events class, chosen by the code,
 * and returns that method's result.
 */
package app.events;

import kotlin.jvm.functions.Function0;

public final class TriggerActionGetter
  implements Function0
{
  public final com.braze.triggers.actions.a_2 triggerAction;
  
  public final int type;
  
  public TriggerActionGetter(com.braze.triggers.actions.a_2 paramTriggerAction, int paramInt)
  {
    type = paramInt;
    triggerAction = paramTriggerAction;
  }
  
  @Override
  public final Object invoke()
  {
    Object result;
    // Codes 0 to 9 each have their own target, and any other value, including negatives, goes to
    // g_2.c.
    switch (type)
    {
    default: 
      result = com.braze.triggers.managers.g_2.c(triggerAction);
      break;
    case 9: 
      result = com.braze.triggers.managers.g_2.b(triggerAction);
      break;
    case 8: 
      result = com.braze.triggers.managers.g_2.a(triggerAction);
      break;
    case 7: 
      result = com.braze.triggers.managers.f_2.c(triggerAction);
      break;
    case 6: 
      result = com.braze.triggers.managers.f_2.f(triggerAction);
      break;
    case 5: 
      result = com.braze.triggers.managers.f_2.g(triggerAction);
      break;
    case 4: 
      result = com.braze.triggers.managers.f_2.d(triggerAction);
      break;
    case 3: 
      result = com.braze.triggers.managers.b.c(triggerAction);
      break;
    case 2: 
      result = com.braze.triggers.managers.b.b(triggerAction);
      break;
    case 1: 
      result = com.braze.triggers.managers.a_2.a(triggerAction);
      break;
    case 0: 
      result = com.braze.events.a_2.a(triggerAction);
    }
    return result;
  }
}
