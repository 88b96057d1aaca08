package com.valdaria.proxybrowser

import android.app.Application
import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class HappVpnTest {
    /**
     * Registers a package under Happ's name so the code treats Happ as installed.
     */
    private fun installHapp() =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = HappVpn.PACKAGE })

    private fun started() = shadowOf(app as Application).nextStartedActivity

    @Test
    fun withoutHappTheStoreOpensWithTheConfigCopied() {
        // With nothing installed, the config address goes to the clipboard and the Play Store page
        // opens.
        assertEquals("Установите Happ из Play Store, затем снова нажмите VPN.", HappVpn.openOrInstall(app))
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(HappVpn.CONFIG_URL, clip.getItemAt(0).text)
        assertEquals(Uri.parse("market://details?id=${HappVpn.PACKAGE}"), started().data)
    }

    @Test
    fun withHappTheConfigDeepLinkOpensIt() {
        installHapp()
        HappVpn.openOrInstall(app)
        val intent = started()
        assertEquals("happ://add/${HappVpn.CONFIG_URL}", intent.dataString)
        assertEquals(HappVpn.PACKAGE, intent.`package`)
    }

    @Test
    fun statusLabelTellsMissingInstalledAndActive() {
        // The three states in turn: no Happ, Happ without a VPN, then an active VPN.
        assertEquals("Нужен Happ", HappVpn.statusLabel(app))
        installHapp()
        assertEquals("Happ установлен · VPN выключен", HappVpn.statusLabel(app))

        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // Makes the active network report a VPN transport.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, vpn)
        assertEquals("Happ / системный VPN", HappVpn.statusLabel(app))
    }
}
