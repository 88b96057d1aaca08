package com.valdaria.proxybrowser

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SiteStoreTest {
    private fun store(raw: String) =
        app.getSharedPreferences("site_shortcuts", Context.MODE_PRIVATE).edit().putString("sites_v2", raw).commit()

    @Test
    fun loadPutsNewsBackFirstAndFallsBackToTheDefaults() {
        store("""[{"name":"Хабр","url":"https://habr.com","emoji":"Х","color":1,"needsVpn":false}]""")
        assertEquals(listOf(Sites.news, Site("Хабр", "https://habr.com", "Х", 1, false)), SiteStore.load(app))

        store("{not json")
        assertEquals(Sites.default, SiteStore.load(app))
    }
}
