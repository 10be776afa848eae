/*
 * Keeps one JSON object and an integer selector, so that a single Function0 value can stand for
 * any of twenty-five calls that take that object. The constructor fixes both fields. Later, invoke
 * switches on the selector, hands the stored object to the chosen call and returns that call's
 * result as it is. Instances share no state, and nothing here inspects the JSON.
 */
package app.sdk.callbacks;

import com.braze.Braze;
import com.braze.enums.CardKey;
import com.braze.managers.n0_2;
import com.braze.storage.h0_2;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/** Runs one of several JSON-taking calls, picked by {@code id}. */
public final class JsonCallDispatcher implements Function0 {
    public final JSONObject jsonObject;
    public final int id;

    @Override
    public final Object invoke() {
        JSONObject json = this.jsonObject;
        // Ids 0 to 23 each pick their own call. Any other id, whether negative or above 23, lands
        // in the default branch, so an unexpected id runs the last call instead of failing.
        switch (id) {
            case 0:  return n0_2.a(json);
            case 1:  return com.braze.models.a_2.b(json);
            case 2:  return com.braze.models.dust.c_2.b(json);
            case 3:  return com.braze.models.response.g_2.a(json);
            case 4:  return com.braze.models.response.g_2.b(json);
            case 5:  return com.braze.models.response.m_2.k(json);
            case 6:  return Braze.b2(json);
            // Only case 7 passes a fixed string key ahead of the object.
            case 7:  return h0_2.a("ab_install_attribution", json);
            case 8:  return com.braze.storage.p_2.d(json);
            case 9:  return com.braze.storage.p_2.e(json);
            case 10:  return com.braze.storage.p_2.b(json);
            case 11:  return com.braze.storage.p_2.c(json);
            case 12:  return com.braze.support.d_2.d(json);
            case 13:  return com.braze.support.i_2.b(json);
            case 14: return com.braze.support.j_2.b(json);
            case 15: return com.braze.support.j_2.a(json);
            case 16: return com.braze.support.n_2.a(json);
            case 17: return com.braze.support.n_2.b(json);
            case 18: return com.braze.support.n_2.c(json);
            case 19: return com.braze.communication.dust.h_2.a(json);
            case 20: return com.braze.triggers.actions.c_2.a(json);
            case 21: return com.braze.triggers.actions.f_2.a(json);
            case 22: return CardKey.Provider.a(json);
            case 23: return com.braze.triggers.utils.c_2.a(json);
            default: return com.braze.triggers.utils.c_2.b(json);
        }
    }

    public JsonCallDispatcher(JSONObject jSONObject, int i) {
        this.id = i;
        this.jsonObject = jSONObject;
    }
}
