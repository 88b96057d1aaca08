package com.valdaria.proxybrowser

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    @Test
    fun newsTileOpensTheFullScreenBrowser() {
        val server = startServer()
        val home = signedInHome(server).get()
        // The rest of the test needs no server, only the WebView shadow.
        server.stop()
        idle()
        // Position 0 is the news tile, which starts BrowserActivity instead of opening the tab.
        home.requireViewById<RecyclerView>(R.id.siteGrid).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(home).nextStartedActivity
        // The captured intent is replayed so the browser gets the same EXTRA_URL.
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, opened).setup().get()
        val web = browser.requireViewById<WebView>(R.id.webView)
        val page = shadowOf(web)
        assertEquals(Sites.NEWS_URL, page.lastLoadedUrl)

        // The shadow WebView does no loading, so its callbacks are called by hand.
        page.webChromeClient.onReceivedTitle(web, "Новости дня")
        page.webChromeClient.onProgressChanged(web, 100)
        assertEquals("Новости дня", browser.requireViewById<TextView>(R.id.pageTitle).text)
        assertEquals(View.GONE, browser.requireViewById<ProgressBar>(R.id.progress).visibility)

        // Two history entries give back and forward something to move between.
        page.pushEntryToHistory(Sites.NEWS_URL)
        page.pushEntryToHistory("https://portal.example/news/1.html")
        browser.requireViewById<View>(R.id.btnBack).performClick()
        assertEquals(Sites.NEWS_URL, web.url)
        browser.requireViewById<View>(R.id.btnForward).performClick()
        assertEquals("https://portal.example/news/1.html", web.url)
        browser.requireViewById<View>(R.id.btnReload).performClick()
        assertEquals(1, page.reloadInvocations)

        // The back key goes back in the page, then closes the screen
        browser.onBackPressed()
        assertEquals(Sites.NEWS_URL, web.url)
        assertFalse(browser.isFinishing)
        // At the first entry back has nowhere to go, so the activity finishes.
        browser.onBackPressed()
        assertTrue(browser.isFinishing)

        // A fresh instance, since the first one is finishing.
        val again = Robolectric.buildActivity(BrowserActivity::class.java, opened).setup().get()
        again.requireViewById<View>(R.id.btnClose).performClick()
        assertTrue(again.isFinishing)
    }
}
