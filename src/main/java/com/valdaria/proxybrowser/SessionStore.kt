package com.valdaria.proxybrowser

import android.content.Context
import org.json.JSONObject

/**
 * The signed-in session in private preferences: the token, and the user and subscription objects as
 * the server last returned them.
 */
object SessionStore {
    private const val PREFS = "session"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * An absent token reads as "", which callers treat as signed out.
     */
    fun token(context: Context): String = prefs(context).getString("token", null).orEmpty()

    fun save(context: Context, token: String, user: JSONObject?, subscription: JSONObject?) {
        prefs(context).edit()
            .putString("token", token)
            .putString("user", user?.toString())
            .putString("subscription", subscription?.toString())
            .apply()
    }

    fun clear(context: Context) {
        // Clears the whole file, so token, user and subscription go together.
        prefs(context).edit().clear().apply()
    }

    fun user(context: Context): JSONObject? = read(context, "user")

    /** The subscription state cached at the last successful check, used when the server can't be reached. */
    fun subscriptionActive(context: Context): Boolean = read(context, "subscription")?.optBoolean("active") == true

    /**
     * A missing key, or stored text that is not a JSON object, gives null.
     */
    private fun read(context: Context, key: String): JSONObject? =
        prefs(context).getString(key, null)?.let { runCatching { JSONObject(it) }.getOrNull() }
}
