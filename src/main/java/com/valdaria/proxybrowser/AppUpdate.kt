package com.valdaria.proxybrowser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.content.pm.PackageInfoCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Asks the server for the latest version and offers its download when it is newer than this build. */
object AppUpdate {
    private const val TAG = "AppUpdate"

    suspend fun check(activity: Activity) {
        // The request runs on the IO dispatcher. A failed check or a non-2xx answer gives null,
        // and then no dialog is shown.
        val latest = withContext(Dispatchers.IO) { fetch() } ?: return
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        // A missing or non-numeric "version" reads as 0, so no dialog appears. An activity that is
        // already finishing gets no dialog either.
        if (latest.optLong("version") <= PackageInfoCompat.getLongVersionCode(info) || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle("Доступно обновление")
            .setMessage("Вышла новая версия приложения. Скачать её?")
            .setPositiveButton("Скачать") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(latest.optString("url"))))
            }
            .setNegativeButton("Позже", null)
            .show()
    }

    /**
     * Every failure, a non-2xx code included, is logged and turned into null, so callers only ever
     * see "no update".
     */
    private fun fetch(): JSONObject? =
        try {
            val (code, json) = AuthApi.request("/version")
            if (code !in 200..299) throw IllegalStateException("HTTP $code")
            json
        } catch (e: Exception) {
            Log.w(TAG, "update check failed: ${e.message}")
            null
        }
}
