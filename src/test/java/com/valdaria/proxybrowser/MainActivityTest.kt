package com.valdaria.proxybrowser

import android.content.pm.PackageInfo
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.proxybrowser.databinding.ItemSiteBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A fresh server and a signed-in home for every test.
     */
    private val server = startServer()
    private val home = signedInHome(server)
    /**
     * Read through get() each time, so restarted instances are picked up.
     */
    private val activity get() = home.get()

    @After
    fun stopServer() = server.stop()

    private fun <T : View> view(id: Int): T = activity.requireViewById(id)

    private fun click(id: Int) = view<View>(id).performClick()

    private fun shown(id: Int) = view<View>(id).visibility == View.VISIBLE

    /**
     * Scrolls first, because only laid-out tiles have a holder.
     */
    private fun tile(position: Int): ItemSiteBinding {
        val grid = view<RecyclerView>(R.id.siteGrid)
        grid.scrollToPosition(position)
        idle()
        return (grid.findViewHolderForAdapterPosition(position) as SiteAdapter.Holder).binding
    }

    @Test
    fun homeShowsTheStoredSitesNewsFirstAndTheAccount() {
        assertEquals(SiteStore.load(app).size, view<RecyclerView>(R.id.siteGrid).adapter!!.itemCount)
        val news = tile(0)
        assertEquals("Новости", news.siteName.text)
        // The news tile shows "N" and has no VPN badge, while the next tile has one.
        assertEquals("N", news.siteEmoji.text)
        assertEquals(Sites.news.color, news.siteIcon.imageTintList!!.defaultColor)
        assertEquals(View.GONE, news.siteBadge.visibility)
        assertEquals(View.VISIBLE, tile(1).siteBadge.visibility)
        assertEquals("Иван · ivan@mail.example · подписка активна", view<TextView>(R.id.accountLine).text)
    }

    @Test
    fun addedSiteShowsAndStaysAfterARestart() {
        click(R.id.btnAddSite)
        val form = latestDialog()!!.window!!.decorView
        // The dialog's two fields in order: name, then address.
        val (name, address) = form.descendants(EditText::class.java)
        name.setText("Хабр")
        address.setText("habr.com")
        form.descendants(SwitchCompat::class.java)[0].isChecked = false
        confirmLatestDialog()

        val added = SiteStore.load(app).last()
        assertEquals(Site("Хабр", "https://habr.com", "Х", added.color, false), added)
        val shown = tile(SiteStore.load(app).lastIndex)
        assertEquals("Х", shown.siteEmoji.text)
        assertEquals(added.color, shown.siteIcon.imageTintList!!.defaultColor)

        home.pause().stop().destroy()
        val restarted = openHome().get().requireViewById<RecyclerView>(R.id.siteGrid)
        // The starting sites plus the added one are still there after a restart.
        assertEquals(18, restarted.adapter!!.itemCount)
    }

    @Test
    fun longPressRemovesASiteButTheNewsStays() {
        // Tile 1 is YouTube. Once it is removed, Telegram moves up into its place.
        tile(1).root.performLongClick()
        confirmLatestDialog()
        assertFalse(SiteStore.load(app).any { it.name == "YouTube" })
        assertEquals("Telegram", tile(1).siteName.text)

        // Confirming removal of the news tile leaves it first in the list.
        tile(0).root.performLongClick()
        confirmLatestDialog()
        assertEquals(Sites.news, SiteStore.load(app)[0])
        assertEquals("Новости", tile(0).siteName.text)
    }

    @Test
    fun siteOpensInTheBrowserPanelWithItsChrome() {
        tile(1).root.performClick()
        assertTrue(shown(R.id.browserPanel) && !shown(R.id.homePanel))
        val web = view<FrameLayout>(R.id.webContainer).getChildAt(0) as WebView
        val page = shadowOf(web)
        assertEquals("https://www.youtube.com", page.lastLoadedUrl)

        page.webChromeClient.onReceivedTitle(web, "YouTube — главная")
        page.webChromeClient.onProgressChanged(web, 40)
        assertEquals("YouTube — главная", view<TextView>(R.id.pageTitle).text)
        assertEquals(40, view<ProgressBar>(R.id.progress).progress)

        // A link followed inside the tab
        page.pushEntryToHistory("https://www.youtube.com")
        page.pushEntryToHistory("https://www.youtube.com/feed")
        click(R.id.btnBack)
        assertEquals("https://www.youtube.com", web.url)
        click(R.id.btnForward)
        assertEquals("https://www.youtube.com/feed", web.url)
        click(R.id.btnReload)
        assertEquals(1, page.reloadInvocations)
        click(R.id.btnHome)
        // Home reloads the tab's starting address.
        assertEquals("https://www.youtube.com", page.lastLoadedUrl)

        // The back key walks back through the page, then returns home with the tab kept
        activity.onBackPressed()
        assertTrue(shown(R.id.browserPanel) && web.url == "https://www.youtube.com")
        activity.onBackPressed()
        // Back at the first page minimises the tab, leaving the WebView alive and the activity
        // open.
        assertTrue(shown(R.id.homePanel) && !page.wasDestroyCalled() && !activity.isFinishing)
        click(R.id.btnMinimize)
        tile(1).root.performClick()
        // Reopening the same site reuses the same WebView.
        assertSame(web, view<FrameLayout>(R.id.webContainer).getChildAt(0))

        click(R.id.btnMinimize)
        assertTrue(shown(R.id.homePanel))
        tile(1).root.performClick()
        // Closing destroys the WebView and empties the container.
        click(R.id.btnCloseTab)
        assertTrue(page.wasDestroyCalled() && shown(R.id.homePanel))
        assertEquals(0, view<FrameLayout>(R.id.webContainer).childCount)
    }

    @Test
    fun vpnStatusIsFreshOnResumeAndTheHintHandsOffToHapp() {
        assertEquals("Нужен Happ", view<TextView>(R.id.vpnStatus).text)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = HappVpn.PACKAGE })
        // pause and resume run onResume, which reads the status again.
        home.pause().resume()
        assertEquals("Happ установлен · VPN выключен", view<TextView>(R.id.vpnStatus).text)

        click(R.id.vpnHint)
        assertEquals("Открыт Happ · конфиг добавлен. Включите VPN в Happ.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logoutClearsTheSessionAndReturnsToLogin() {
        click(R.id.btnLogout)
        assertTrue(SessionStore.token(app).isBlank() && activity.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
