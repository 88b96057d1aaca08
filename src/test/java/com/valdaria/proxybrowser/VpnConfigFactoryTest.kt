package com.valdaria.proxybrowser

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnConfigFactoryTest {
    private fun bundled() = app.assets.open("vpn-config.json").bufferedReader().use { JSONObject(it.readText()) }

    private fun JSONObject.routing() = getJSONObject("routing")

    private fun JSONObject.balancer() = routing().getJSONArray("balancers").getJSONObject(0)

    @Test
    fun withoutTheDownloadTheBundledConfigIsUsed() {
        assertEquals(bundled().toString(), VpnConfigFactory.loadSourceJson(app).toString())
    }

    @Test
    fun attemptsGoFromTheFullBalancerToSingleServersAllOnTun() {
        val attempts = VpnConfigFactory.buildAttempts(bundled())
        assertEquals(listOf("full-balancer", "no-observatory", "server-12", "server-3"), attempts.map { it.first })

        val configs = attempts.map { JSONObject(it.second) }
        configs.forEach {
            val inbounds = it.getJSONArray("inbounds")
            assertEquals(1, inbounds.length())
            assertEquals("tun-in", inbounds.getJSONObject(0).getString("tag"))
        }
        val (full, noObservatory, single) = configs
        assertTrue(full.has("observatory"))
        assertEquals("leastPing", full.balancer().getJSONObject("strategy").getString("type"))
        assertFalse(noObservatory.has("observatory") || noObservatory.balancer().has("fallbackTag"))
        assertEquals("random", noObservatory.balancer().getJSONObject("strategy").getString("type"))

        val rules = full.routing().getJSONArray("rules")
        assertEquals("[\"tun-in\"]", rules.getJSONObject(0).getJSONArray("inboundTag").toString())
        assertEquals("tun-in", rules.getJSONObject(1).getString("inboundTag"))
        val proxy = single.getJSONArray("outbounds").getJSONObject(0)
        assertEquals("proxy", proxy.getString("tag"))
        assertFalse(proxy.has("mux"))
    }
}
