/*
 * Wraps a zero-argument call on the static methods of a_2 as a Kotlin Function0, so a single class
 * can stand in for many suppliers. The integer passed to the constructor is fixed for the object's
 * lifetime, and each invoke uses it to pick which static method runs; the value that method
 * returns is handed back unchanged.
 */
package app.events;

import com.braze.events.a_2;

import kotlin.jvm.functions.Function0;

public final class EventGetter
  implements Function0
{
  /**
   * Selector read on every invoke; values 0 to 28 each map to their own method, and any other
   * value, negative ones included, takes the default branch.
   */
  public final int type;
  
  public EventGetter(int paramInt)
  {
    type = paramInt;
  }
  
  @Override
  public final Object invoke()
  {
    Object result;
    // Every branch assigns result, including the last case, which ends without a break, so result
    // is definitely assigned before the return.
    switch (type)
    {
    // Catches 29 and above as well as negatives, so an out-of-range type still returns a value
    // instead of failing.
    default: 
      result = a_2.W();
      break;
    case 28: 
      result = a_2.V();
      break;
    case 27: 
      result = a_2.d();
      break;
    case 26: 
      result = a_2.c();
      break;
    case 25: 
      result = a_2.Z();
      break;
    case 24: 
      result = a_2.Y();
      break;
    case 23: 
      result = a_2.Q();
      break;
    case 22: 
      result = a_2.P();
      break;
    case 21: 
      result = a_2.K();
      break;
    case 20: 
      result = a_2.J();
      break;
    case 19: 
      result = a_2.e();
      break;
    case 18: 
      result = a_2.T();
      break;
    case 17: 
      result = a_2.S();
      break;
    case 16: 
      result = a_2.l();
      break;
    case 15: 
      result = a_2.k();
      break;
    case 14: 
      result = a_2.j();
      break;
    case 13: 
      result = a_2.i();
      break;
    case 12: 
      result = a_2.h();
      break;
    case 11: 
      result = a_2.g();
      break;
    case 10: 
      result = a_2.f();
      break;
    case 9: 
      result = a_2.b0();
      break;
    case 8: 
      result = a_2.m();
      break;
    case 7: 
      result = a_2.u();
      break;
    case 6: 
      result = a_2.N();
      break;
    case 5: 
      result = a_2.M();
      break;
    case 4: 
      result = a_2.e0();
      break;
    case 3: 
      result = a_2.d0();
      break;
    case 2: 
      result = a_2.a();
      break;
    case 1: 
      result = a_2.n();
      break;
    case 0: 
      result = a_2.b();
    }
    return result;
  }
}
