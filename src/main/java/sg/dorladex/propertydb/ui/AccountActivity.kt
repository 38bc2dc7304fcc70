/*
 * Runs the sign-in screen, which offers Facebook login or hands off to RegisterActivity and
 * LoginActivity, then saves whatever account and token come back. Screen results arrive in
 * onActivityResult, which decodes the account JSON and token and passes them to
 * saveAccountAndFinish. That method writes them to SessionManager and shared preferences, tells
 * listeners, configures ApiClient and closes the screen. Facebook results go through the shared
 * callbackManager and AccountActivityCallback, and loginWithFacebook posts the Facebook token to
 * the server. showProgress swaps the form and the spinner while a request runs.
 */
package sg.dorladex.propertydb.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.LoginManager

import app.api.ApiClient
import app.api.AccountLoginResponseCallback
import app.callbacks.AccountActivityCallback
import app.callbacks.AccountFormAnimListener
import app.callbacks.AccountLoginCallback
import app.callbacks.AccountProgressAnimListener
import app.callbacks.BaseErrorHandlerActivity
import app.estate.User

import app.json.GsonProvider
import com.google.gson.Gson
import session.DeviceInfo
import session.SessionManager
import broadcast.LocalBroadcastHub

import okhttp3.FormBody
import okhttp3.Request

import sg.dorladex.propertydb.Application
import sg.dorladex.propertydb.R

class AccountActivity : BaseErrorHandlerActivity() {

    /**
     * Set in onCreate and read by showProgress, so showProgress must not run before onCreate has
     * assigned it.
     */
    lateinit var progressBar: ProgressBar
    lateinit var formView: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        window.statusBarColor = resources.getColor(R.color.colorBackground)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        supportActionBar?.hide()
        intent.getBooleanExtra(KEY_INITIAL_LOGIN, false)

        formView = findViewById(R.id.account_layout)
        progressBar = findViewById(R.id.account_progress_bar)

        findViewById<ImageButton>(R.id.account_close_button).setOnClickListener { finish() }

        // A new CallbackManager is made on every tap, so only the most recent login attempt
        // receives results forwarded from onActivityResult.
        findViewById<Button>(R.id.facebook_login_button).setOnClickListener {
            callbackManager = CallbackManager.Factory.create()
            // Drop any previous Facebook session before starting a fresh login.
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut()
            }
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
            // The callback is registered on the shared LoginManager after the login is started;
            // the result reaches it only once onActivityResult forwards it to callbackManager.
            LoginManager.getInstance().registerCallback(callbackManager, AccountActivityCallback(this))
        }

        findViewById<Button>(R.id.sign_up_button).setOnClickListener {
            // Request code 1 here and 2 below pick the branch in onActivityResult, although all
            // three numbered branches do the same work.
            startActivityForResult(Intent(this, RegisterActivity::class.java), 1)
        }
        findViewById<Button>(R.id.sign_in_button).setOnClickListener {
            startActivityForResult(Intent(this, LoginActivity::class.java), 2)
        }

        val signUpAgreementTextView = findViewById<TextView>(R.id.sign_up_agreement_text_view)
        val agreementText = SpannableStringBuilder()
        val signUpAgreement = getString(R.string.account_sign_up_agreement)
        agreementText.append(signUpAgreement).append(" ")
        // termsPos marks where the terms text starts, just after the agreement string and one
        // space, so only the terms text becomes a link; for a 10-character agreement string the
        // span starts at 11.
        val termsPos = agreementText.length
        agreementText.append(getString(R.string.account_terms_of_service)).setSpan(
            URLSpan("https://listings.example/terms-of-service/"), termsPos, agreementText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        signUpAgreementTextView.text = agreementText
        // Without LinkMovementMethod the URLSpan is drawn but taps on it do nothing.
        signUpAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For codes 0, 1 and 2, only an OK result with data is saved; a cancelled or empty result
        // leaves the session untouched and the screen open.
        when (requestCode) {
            0 -> {
                if (resultCode == RESULT_OK && data != null) {
                    saveAccountAndFinish(
                        data.getStringExtra("sg.dorladex.propertydb.account").let {
                            if (it != null) {
                                return@let GsonProvider.gson().fromJson(it, User::class.java)
                            }
                            return@let null
                        },
                        data.getStringExtra("sg.dorladex.propertydb.token"))
                }
            }
            1 -> {
                if (resultCode == RESULT_OK && data != null) {
                    saveAccountAndFinish(
                        data.getStringExtra("sg.dorladex.propertydb.account").let {
                            if (it != null) {
                                return@let GsonProvider.gson().fromJson(it, User::class.java)
                            }
                            return@let null
                        },
                        data.getStringExtra("sg.dorladex.propertydb.token"))
                }
            }
            2 -> {
                if (resultCode == RESULT_OK && data != null) {
                    saveAccountAndFinish(
                        data.getStringExtra("sg.dorladex.propertydb.account").let {
                            if (it != null) {
                                return@let GsonProvider.gson().fromJson(it, User::class.java)
                            }
                            return@let null
                        },
                        data.getStringExtra("sg.dorladex.propertydb.token"))
                }
            }
            else -> {
                // Any other request code, including the one the Facebook login returns with, goes
                // to the current callbackManager; if it has been cleared, the result is dropped.
                callbackManager?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The order matters: the session is set before the broadcast so listeners read the new user
     * and token, and the client is configured before the push token is registered with it.
     */
    fun saveAccountAndFinish(account: User?, token: String?) {
        val sessionManager = SessionManager.getInstance()
        sessionManager.user = account
        sessionManager.token = token
        // A new Gson instance serializes the stored user, so the saved JSON comes from the same
        // object that was just put in the session.
        val userJson = Gson().toJson(sessionManager.user, User::class.java)
        // apply() writes asynchronously, so the in-memory SessionManager holds the new values
        // before the preferences file does.
        PreferenceManager.getDefaultSharedPreferences(Application.getInstance())
            .edit()
            .putString("sg.dorladex.propertydb.account", userJson)
            .putString("sg.dorladex.propertydb.token", sessionManager.token)
            .apply()
        LocalBroadcastHub.getInstance().sendBroadcast(
            Intent("kAccountManagerChangedNotification")
        )
        ApiClient.getInstance().configureClient(token)
        val deviceInfo = DeviceInfo.getInstance()
        // The push token is registered only when DeviceInfo already has a non-empty one; otherwise
        // registration is skipped.
        if (!TextUtils.isEmpty(deviceInfo.pushToken)) {
            ApiClient.getInstance().registerGcmDeviceToken(deviceInfo.pushToken)
        }
        // RESULT_OK tells the caller that sign-in succeeded before this screen closes.
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A finished screen lets go of the Facebook callback that holds it.
        if (isFinishing) {
            callbackManager = null
        }
    }

    companion object {

        /**
         * The manager is held in the companion object, so it outlives any single activity instance
         * and is shared by all of them until onDestroy clears it.
         */
        var callbackManager: CallbackManager? = null

        const val KEY_INITIAL_LOGIN = "sg.dorladex.propertydb.initial_login"

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountActivity::class.java)
        }

        /**
         * Exchanges a Facebook access token for an app session. The POST is enqueued
         * asynchronously, and its response is handled by AccountLoginResponseCallback wrapping
         * AccountLoginCallback.
         */
        @JvmStatic
        fun loginWithFacebook(activity: AccountActivity, facebookToken: String, name: String, email: String) {
            val apiClient = ApiClient.getInstance()
            val loginCallback = AccountLoginCallback(activity, facebookToken, name, email)
            // The body carries the Facebook token, a fixed client name and the device's unique id
            // from DeviceInfo.
            val formBody = FormBody.Builder()
                .add("access_token", facebookToken)
                .add("client", "android")
                .add("device_id", DeviceInfo.getInstance().uniqueId)
                .build()
            val request = Request.Builder()
                .url("https://api.listings.example/api/v1/facebook-auth-login/")
                .method("POST", formBody)
                .build()
            // enqueue returns at once, and the response is handled on OkHttp's worker thread
            // through the wrapped callbacks, not on this call's thread.
            apiClient.client.newCall(request).enqueue(AccountLoginResponseCallback(loginCallback))
        }

        /**
         * Visibility changes at once, and the alpha animations only fade the views; the two
         * listeners receive the same show flag to finish the transition.
         */
        @JvmStatic
        fun showProgress(activity: AccountActivity, show: Boolean) {
            val shortAnimTime =
                activity.resources.getInteger(android.R.integer.config_shortAnimTime)
            // With show true, the form is hidden and faded to 0 while the progress bar is shown
            // and faded to 1; with show false, the same steps run in reverse.
            activity.formView.visibility = if (show) View.GONE else View.VISIBLE
            activity.formView.animate()
                .setDuration(shortAnimTime.toLong())
                .alpha(if (show) 0F else 1F)
                .setListener(AccountFormAnimListener(activity, show))

            activity.progressBar.visibility = if (show) View.VISIBLE else View.GONE
            activity.progressBar.animate()
                .setDuration(shortAnimTime.toLong())
                .alpha(if (show) 1F else 0F)
                .setListener(AccountProgressAnimListener(activity, show))
        }
    }
}
