/*
 * Produces xray configuration JSON strings that send device traffic through a TUN inbound. The
 * source config is downloaded from a fixed URL, or read from a bundled asset if the download
 * fails. buildAttempts then derives a labeled, ordered list of candidates: the full config, a copy
 * without observatory, and single-outbound configs for a fixed set of server tags. Each candidate
 * gets the same TUN inbound, and its routing rules are retargeted from the socks and http inbound
 * tags to it. loadSourceJson and probeInternet do blocking network I/O, so on Android they must
 * run off the main thread.
 */
package com.valdaria.proxybrowser

import android.content.Context
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/** Готовит варианты конфигурации xray для TUN, в том числе без observatory. */
object VpnConfigFactory {
    private const val TAG = "VpnConfigFactory"
    const val CONFIG_URL = "https://config.example/config-it-pl-balancer.json"

    fun loadSourceJson(context: Context): JSONObject {
        val downloaded = try {
            // A failed download, including a non-2xx status or a blank body, is logged and falls
            // back to the asset. A downloaded body that is not valid JSON still throws, because
            // the parse sits outside the try.
            download()
        } catch (e: Exception) {
            Log.w(TAG, "download failed: ${e.message}")
            null
        }
        if (!downloaded.isNullOrBlank()) {
            // The byte order mark is stripped so the text starts with the JSON itself.
            return JSONObject(downloaded.replace("\uFEFF", ""))
        }
        val asset = context.assets.open("vpn-config.json").bufferedReader().use { it.readText() }
        return JSONObject(asset.replace("\uFEFF", ""))
    }

    /** Варианты: полный balancer, без observatory и отдельные серверы. */
    fun buildAttempts(source: JSONObject): List<Pair<String, String>> {
        val out = ArrayList<Pair<String, String>>()

        // adaptToTun mutates its argument, so each variant parses its own deep copy. This leaves
        // source unchanged for findOutbound.
        fun cloneRoot(): JSONObject = JSONObject(source.toString())

        try {
            val full = adaptToTun(cloneRoot(), stripObservatory = false)
            out.add("full-balancer" to full)
        } catch (e: Exception) {
            Log.w(TAG, "full build: ${e.message}")
        }

        try {
            val noObs = adaptToTun(cloneRoot(), stripObservatory = true)
            out.add("no-observatory" to noObs)
        } catch (e: Exception) {
            Log.w(TAG, "no-obs build: ${e.message}")
        }

        // Tags that are missing from source are skipped, and build errors are swallowed. The
        // result can therefore hold anywhere from zero to seven entries.
        listOf("server-12", "server-3", "server-31", "server-38", "server-1").forEach { tag ->
            findOutbound(source, tag)?.let { outbound ->
                try {
                    out.add(tag to buildSingleTun(outbound))
                } catch (e: Exception) {
                }
            }
        }
        return out
    }

    /** HTTP-проба доступности интернета; при ошибке пробует запасной адрес. */
    fun probeInternet(): Boolean =
        try {
            val conn = URL("https://www.gstatic.com/generate_204").openConnection() as HttpURLConnection
            conn.connectTimeout = 8000
            conn.readTimeout = 8000
            // Redirects are not followed, so a 3xx reply, such as one from a captive portal,
            // counts as no internet.
            conn.instanceFollowRedirects = false
            val code = conn.responseCode
            conn.disconnect()
            code == 204 || code in 200..299
        } catch (e: Exception) {
            // The fallback runs only when the first request throws. A non-2xx reply from the first
            // address returns false directly.
            try {
                val conn = URL("https://api.ipify.org").openConnection() as HttpURLConnection
                conn.connectTimeout = 8000
                conn.readTimeout = 8000
                val code = conn.responseCode
                conn.disconnect()
                code in 200..299
            } catch (e: Exception) {
                false
            }
        }

    private fun download(): String {
        val conn = URL(CONFIG_URL).openConnection() as HttpURLConnection
        conn.connectTimeout = 12000
        conn.readTimeout = 25000
        conn.instanceFollowRedirects = true
        conn.setRequestProperty("User-Agent", "commercial-proxy-browser")
        val code = conn.responseCode
        // The error stream is read for non-2xx replies, but that body is discarded by the throw
        // below.
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        val body = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
        if (code !in 200..299) {
            throw IllegalStateException("HTTP $code")
        }
        if (body.isBlank()) throw IllegalStateException("empty config")
        return body
    }

    /**
     * Mutates json in place and returns it serialized.
     */
    fun adaptToTun(json: JSONObject, stripObservatory: Boolean): String {
        // Without observatory, leastPing would have no ping results to choose from, so it becomes
        // random. fallbackTag is also dropped from each balancer.
        if (stripObservatory) {
            json.remove("observatory")
            json.remove("burstObservatory")
            json.optJSONObject("routing")?.optJSONArray("balancers")?.let { balancers ->
                for (i in 0 until balancers.length()) {
                    balancers.optJSONObject(i)?.apply {
                        remove("fallbackTag")
                        optJSONObject("strategy")?.let { strategy ->
                            if (strategy.optString("type") == "leastPing") {
                                strategy.put("type", "random")
                            }
                        }
                    }
                }
            }
        }
        // Replaces all existing inbounds with the single TUN inbound. Rules that named the old
        // socks or http inbounds are rewritten next so they still match.
        json.put("inbounds", JSONArray().put(tunInbound()))
        json.optJSONObject("routing")?.optJSONArray("rules")?.let { rules ->
            for (i in 0 until rules.length()) {
                rules.optJSONObject(i)?.let { rewriteInboundTags(it) }
            }
        }
        return json.toString()
    }

    /**
     * The outbound is copied and retagged "proxy" so the one routing rule finds it, and mux is
     * removed. Direct and block outbounds are added alongside it, and every connection from tun-in
     * goes to proxy.
     */
    private fun buildSingleTun(proxy: JSONObject): String {
        val outbound = JSONObject(proxy.toString()).apply {
            put("tag", "proxy")
            remove("mux")
        }
        val root = JSONObject()
        root.put("log", JSONObject().put("loglevel", "warning"))
        root.put("inbounds", JSONArray().put(tunInbound()))
        root.put(
            "outbounds",
            JSONArray()
                .put(outbound)
                .put(JSONObject().put("tag", "direct").put("protocol", "freedom").put("settings", JSONObject()))
                .put(JSONObject().put("tag", "block").put("protocol", "blackhole").put("settings", JSONObject())),
        )
        root.put(
            "routing",
            JSONObject()
                .put("domainStrategy", "AsIs")
                .put(
                    "rules",
                    JSONArray().put(
                        JSONObject()
                            .put("type", "field")
                            .put("inboundTag", JSONArray().put("tun-in"))
                            .put("outboundTag", "proxy"),
                    ),
                ),
        )
        return root.toString()
    }

    /**
     * A new object is built on each call, so separate configs never share one instance. Sniffed
     * http, tls and quic domains replace the destination rather than only steering routing,
     * because routeOnly is false.
     */
    private fun tunInbound(): JSONObject =
        JSONObject()
            .put("tag", "tun-in")
            .put("port", 0)
            .put("protocol", "tun")
            .put(
                "settings",
                JSONObject()
                    .put("mtu", 1500)
                    .put("name", "xray0")
                    .put("autoOutboundsInterface", "auto"),
            )
            .put(
                "sniffing",
                JSONObject()
                    .put("enabled", true)
                    .put("destOverride", JSONArray().put("http").put("tls").put("quic"))
                    .put("routeOnly", false),
            )

    /**
     * Example: ["socks-in","http-in","other"] becomes ["tun-in","other"], with tun-in inserted
     * once at the first matching position and blank tags dropped. A string tag is rewritten only
     * for socks-in or http-in. Any other type is left alone.
     */
    private fun rewriteInboundTags(rule: JSONObject) {
        val tags = rule.opt("inboundTag")
        if (tags is JSONArray) {
            val out = JSONArray()
            var inserted = false
            for (i in 0 until tags.length()) {
                when (val tag = tags.optString(i)) {
                    "socks-in", "http-in", "tun-in" -> {
                        if (!inserted) {
                            out.put("tun-in")
                            inserted = true
                        }
                    }
                    else -> if (tag.isNotBlank()) out.put(tag)
                }
            }
            // If the array held only blank tags, out is empty and nothing was inserted, so the
            // rule keeps its original array.
            if (inserted || out.length() > 0) rule.put("inboundTag", out)
        } else if (tags is String && (tags == "socks-in" || tags == "http-in")) {
            rule.put("inboundTag", "tun-in")
        }
    }

    /**
     * Returns the first outbound whose tag matches, as a reference into source. buildSingleTun
     * copies it before making changes.
     */
    private fun findOutbound(source: JSONObject, tag: String): JSONObject? {
        val outbounds = source.optJSONArray("outbounds") ?: return null
        for (i in 0 until outbounds.length()) {
            val o = outbounds.optJSONObject(i) ?: continue
            if (o.optString("tag") == tag) return o
        }
        return null
    }
}
