package com.valdaria.proxybrowser

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/** Client of the account server: registration, login and the session check. */
object AuthApi {
    private const val TAG = "AuthApi"

    /** The server's address; the system property points runs and tests at another one. */
    val baseUrl: String
        get() = System.getProperty("proxybrowser.api", "https://browserly.example/api")

    /**
     * ok is true only for a 2xx answer, and then error is empty. When ok is false, token is empty
     * and user and subscription are null.
     */
    class Result(
        val ok: Boolean,
        val error: String = "",
        val token: String = "",
        val user: JSONObject? = null,
        val subscription: JSONObject? = null,
    )

    fun login(identity: String, password: String): Result =
        call("/login", mapOf("identity" to identity, "password" to password))

    fun register(login: String, email: String, password: String, name: String): Result =
        call("/register", mapOf("login" to login, "email" to email, "password" to password, "name" to name))

    fun me(token: String): Result = call("/me", null, token)

    /**
     * Never throws. Network and parsing failures give the no-connection message; server errors
     * carry the server's "error" text or "HTTP <code>".
     */
    private fun call(path: String, form: Map<String, String>?, token: String = ""): Result =
        try {
            val (code, json) = request(path, form, token)
            if (code in 200..299) {
                Result(true, "", json.optString("token"), json.optJSONObject("user"), json.optJSONObject("subscription"))
            } else {
                // A blank "error" falls back to the code, e.g. a 401 with an empty body gives
                // "HTTP 401".
                Result(false, json.optString("error").ifBlank { "HTTP $code" })
            }
        } catch (e: Exception) {
            Log.w(TAG, "$path failed: ${e.message}")
            Result(false, "Нет связи с сервером")
        }

    /** One request to the server: a form is POSTed, no form means GET. Returns the code and the JSON body. */
    fun request(path: String, form: Map<String, String>? = null, token: String = ""): Pair<Int, JSONObject> {
        val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
        conn.connectTimeout = 12000
        conn.readTimeout = 15000
        // A blank token sends no Authorization header, as for login and register.
        if (token.isNotBlank()) conn.setRequestProperty("Authorization", "Bearer $token")
        if (form != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            val body = form.entries.joinToString("&") {
                URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
            }
            // The body must be written before responseCode is read, because reading it sends the
            // request. doOutput makes this a POST.
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = conn.responseCode
        // For non-2xx codes the body is on errorStream, which can be null, hence the safe calls
        // below.
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        val body = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
        // A body that is not a JSON object becomes an empty object, so callers can always use the
        // opt accessors.
        return code to (runCatching { JSONObject(body) }.getOrNull() ?: JSONObject())
    }
}
