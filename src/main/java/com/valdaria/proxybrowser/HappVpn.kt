/*
 * Hands device-wide VPN duty to the external app named by PACKAGE: it checks whether that app is
 * installed and whether any VPN transport is up, and launches the app with a deep link that
 * imports CONFIG_URL. openOrInstall is the main entry point. It copies the config URL to the
 * clipboard first, so every fallback message can tell the user to paste it. When the app is
 * missing, it tries the store deep link, then the store web page, then a direct APK download.
 * statusLabel combines the two checks into a short label.
 */
package com.valdaria.proxybrowser

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri

/**
 * Device-wide internet via Happ (system VPN).
 */
object HappVpn {
    const val PACKAGE = "com.happproxy"

    const val PLAY_STORE = "https://play.google.com/store/apps/details?id=$PACKAGE"
    const val APK_URL = "https://github.com/Happ-proxy/happ-android/releases/latest/download/Happ.apk"

    const val CONFIG_URL = "https://vpn-config.example/config-it-pl-balancer.json"

    /**
     * Deep link that makes Happ import the config: happ://add/<url>
     */
    fun addConfigDeepLink() = "happ://add/$CONFIG_URL"

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so reaching true
     * means the lookup succeeded.
     */
    fun isInstalled(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(PACKAGE, 0)
        true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }

    fun isSystemVpnActive(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Scans every network, not just the default one, so a VPN counts even when it isn't the
        // default route. A network whose capabilities come back null counts as not VPN.
        val hasVpn = manager.allNetworks.any { network ->
            manager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }
        if (hasVpn) return true
        // Checks the default network only after the scan finds nothing; with no active network the
        // result is false.
        val active = manager.activeNetwork ?: return false
        return manager.getNetworkCapabilities(active)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }

    fun copyConfigUrl(context: Context) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("VPN config", CONFIG_URL))
    }

    /**
     * Open Happ with config added (deep link import), else open app main screen.
     * If Happ is not installed, opens its install page instead.
     * @return user-facing status message
     */
    fun openOrInstall(context: Context): String {
        // Runs before the installed check, so the URL is on the clipboard in every branch,
        // including the install fallbacks whose messages mention it.
        copyConfigUrl(context)
        if (!isInstalled(context)) {
            return openInstall(context)
        }
        // setPackage limits resolution to that one app, so no other handler of the scheme is
        // picked. If the app can't take the link, the ActivityNotFoundException branch opens its
        // launcher screen instead.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(addConfigDeepLink())).apply {
            setPackage(PACKAGE)
            // NEW_TASK lets startActivity work when context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            "Открыт Happ · конфиг добавлен. Включите VPN в Happ."
        } catch (_: ActivityNotFoundException) {
            openHappMain(context)
            "Открыт Happ. Вставьте конфиг из буфера (уже скопирован)."
        } catch (_: Exception) {
            openHappMain(context)
            "Открыт Happ. Конфиг в буфере обмена."
        }
    }

    /**
     * Returns false when the package has no launcher intent or when startActivity throws.
     */
    fun openHappMain(context: Context): Boolean = try {
        context.packageManager.getLaunchIntentForPackage(PACKAGE)?.run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
            true
        } ?: false
    } catch (_: Exception) {
        false
    }

    /**
     * Each attempt moves to the next only when startActivity throws: market scheme, then the web
     * store URL, then the APK URL. If all three fail, it only returns a message naming the
     * package.
     */
    fun openInstall(context: Context): String {
        return try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$PACKAGE"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            "Установите Happ из Play Store, затем снова нажмите VPN."
        } catch (_: Exception) {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                "Открыт магазин Happ. После установки снова нажмите VPN."
            } catch (_: Exception) {
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(APK_URL))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                    "Скачайте Happ APK. Конфиг уже в буфере."
                } catch (_: Exception) {
                    "Установите Happ (com.happproxy). Конфиг скопирован в буфер."
                }
            }
        }
    }

    /**
     * The VPN check comes first, so an active VPN from any app gives the first label even when
     * PACKAGE isn't installed.
     */
    fun statusLabel(context: Context): String = when {
        isSystemVpnActive(context) -> "Happ / системный VPN"
        isInstalled(context) -> "Happ установлен · VPN выключен"
        else -> "Нужен Happ"
    }
}
