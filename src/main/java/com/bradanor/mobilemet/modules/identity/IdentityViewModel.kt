/*
 * Sign-in with the identity server (OpenID Connect through AppAuth), shared by the activity and its fragments.
 * It keeps the AppAuth state (tokens) in the "identity" preferences so the user stays signed in, builds the
 * sign-in and sign-out intents, exchanges the sign-in result for tokens, loads the user's profile into the
 * user live data and deletes the account. The server addresses come from the arc_xp_identity_* strings; the
 * profile, delete, sign-in, token and sign-out URLs may be given relative to arc_xp_identity_base_url.
 * Without a reachable server the sign-in page does not load, the token exchange and the profile request fail
 * and are logged, and the user stays signed out (null).
 */
package com.bradanor.mobilemet.modules.identity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bradanor.mobilemet.R
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sybemex.forecastsdk.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.ResponseTypeValues
import org.json.JSONException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class IdentityViewModel(application: Application) : AndroidViewModel(application) {

    private val prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private var authState: AuthState = readState()

    /**
     * Only used to refresh expired tokens; created on first use and disposed with the view model.
     */
    private var refreshService: AuthorizationService? = null

    private val userData = MutableLiveData<IdentityUserResponse?>()

    /**
     * The signed-in user's profile, or null while nobody is signed in.
     */
    val user: LiveData<IdentityUserResponse?>
        get() = userData

    /**
     * Loads the profile of the signed-in user; with nobody signed in the user is null and the
     * server is not asked.
     */
    fun fetchUser() {
        if (!authState.isAuthorized) {
            userData.value = null
            return
        }
        withFreshToken { accessToken ->
            viewModelScope.launch {
                val profile = withContext(Dispatchers.IO) { requestProfile(accessToken) }
                if (profile != null) {
                    userData.value = profile
                }
            }
        }
    }

    /**
     * Exchanges the code of a finished sign-in for tokens, stores them and loads the profile.
     */
    fun token(response: AuthorizationResponse, service: AuthorizationService) {
        authState.update(response, null)
        service.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, exception ->
            authState.update(tokenResponse, exception)
            writeState()
            if (tokenResponse != null) {
                fetchUser()
            } else {
                log("Token exchange failed: $exception")
            }
        }
    }

    /**
     * The intent that opens the identity server's sign-in page; its result comes back to the
     * activity and goes to token().
     */
    fun getLoginIntent(service: AuthorizationService): Intent {
        val context = getApplication<Application>()
        val request = AuthorizationRequest.Builder(
            configuration(),
            context.getString(R.string.arc_xp_identity_client_id),
            ResponseTypeValues.CODE,
            Uri.parse(context.getString(R.string.arc_xp_identity_callback))
        )
            .setScopes(
                AuthorizationRequest.Scope.OPENID,
                AuthorizationRequest.Scope.PROFILE,
                AuthorizationRequest.Scope.EMAIL,
                AuthorizationRequest.Scope.OFFLINE_ACCESS
            )
            .build()
        return service.getAuthorizationRequestIntent(request)
    }

    /**
     * The intent that ends the session on the identity server. The user is signed out in the app
     * at once, whatever the server answers.
     */
    fun getLogoutIntent(service: AuthorizationService): Intent {
        val context = getApplication<Application>()
        val request = EndSessionRequest.Builder(configuration())
            .setIdTokenHint(authState.idToken)
            .setPostLogoutRedirectUri(Uri.parse(context.getString(R.string.arc_xp_identity_callback)))
            .build()
        val intent = service.getEndSessionRequestIntent(request)
        signOut()
        return intent
    }

    /**
     * Deletes the signed-in user's account on the identity server and, once it is gone, signs the
     * user out.
     */
    fun deleteUser() {
        if (!authState.isAuthorized) {
            return
        }
        withFreshToken { accessToken ->
            viewModelScope.launch {
                val deleted = withContext(Dispatchers.IO) { requestDelete(accessToken) }
                if (deleted) {
                    signOut()
                }
            }
        }
    }

    fun hasToken(): Boolean = authState.accessToken != null

    fun getToken(): String? = authState.accessToken

    fun getRefreshToken(): String? = authState.refreshToken

    /**
     * The profile's user id, or the subject of the ID token while the profile is not loaded.
     */
    fun getUserId(): String? = userData.value?.uuid ?: authState.parsedIdToken?.subject

    override fun onCleared() {
        super.onCleared()
        refreshService?.dispose()
        refreshService = null
    }

    /**
     * Runs the action with a valid access token, refreshing it first when it has expired; a failed
     * refresh is logged and the action is not run.
     */
    private fun withFreshToken(action: (String) -> Unit) {
        val service = refreshService ?: AuthorizationService(getApplication<Application>()).also { refreshService = it }
        authState.performActionWithFreshTokens(service) { accessToken, _, exception ->
            writeState()
            if (accessToken != null) {
                action(accessToken)
            } else {
                log("Token refresh failed: $exception")
            }
        }
    }

    private fun requestProfile(accessToken: String): IdentityUserResponse? {
        return try {
            val connection = endpoint(R.string.arc_xp_identity_api_url).openConnection() as HttpURLConnection
            try {
                connection.setRequestProperty("Authorization", "Bearer $accessToken")
                connection.setRequestProperty("Accept", "application/json")
                if (connection.responseCode !in 200..299) {
                    log("Profile request failed: HTTP ${connection.responseCode}")
                    null
                } else {
                    connection.inputStream.bufferedReader().use { Gson().fromJson(it, IdentityUserResponse::class.java) }
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            log("Profile request failed: $e")
            null
        } catch (e: JsonParseException) {
            log("Profile request failed: $e")
            null
        }
    }

    private fun requestDelete(accessToken: String): Boolean {
        return try {
            val connection = endpoint(R.string.arc_xp_identity_delete_url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "DELETE"
                connection.setRequestProperty("Authorization", "Bearer $accessToken")
                val deleted = connection.responseCode in 200..299
                if (!deleted) {
                    log("Delete request failed: HTTP ${connection.responseCode}")
                }
                deleted
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            log("Delete request failed: $e")
            false
        }
    }

    /**
     * An endpoint string resolved against the base URL; an absolute URL stays as it is.
     */
    private fun endpoint(id: Int): URL {
        val context = getApplication<Application>()
        return URL(URL(context.getString(R.string.arc_xp_identity_base_url)), context.getString(id))
    }

    private fun configuration(): AuthorizationServiceConfiguration =
        AuthorizationServiceConfiguration(
            Uri.parse(endpoint(R.string.arc_xp_identity_login_url).toString()),
            Uri.parse(endpoint(R.string.arc_xp_identity_token_url).toString()),
            null,
            Uri.parse(endpoint(R.string.arc_xp_identity_logout_url).toString())
        )

    private fun signOut() {
        authState = AuthState()
        prefs.edit().remove(KEY_STATE).apply()
        userData.value = null
    }

    private fun readState(): AuthState {
        val json = prefs.getString(KEY_STATE, null) ?: return AuthState()
        return try {
            AuthState.jsonDeserialize(json)
        } catch (e: JSONException) {
            AuthState()
        }
    }

    private fun writeState() {
        prefs.edit().putString(KEY_STATE, authState.jsonSerializeString()).apply()
    }

    private fun log(message: String) {
        Logger.eLog(TAG, message, getApplication<Application>())
    }

    companion object {
        private const val TAG = "BaronWx:Identity"
        private const val PREFS_NAME = "identity"
        private const val KEY_STATE = "authState"
    }
}
