/*
 * Keeps the user's site shortcuts as one JSON array string in private SharedPreferences and
 * rebuilds the list from it on every read. load seeds and saves the built-in defaults when nothing
 * is stored; otherwise it parses the array and forces the news shortcut to the front. add and
 * remove each reload the whole list, change it and write it all back, so no list is held between
 * calls. New entries get a normalized URL, a fallback name taken from the host, and a symbol and
 * color chosen from keywords in the name and URL.
 */
package com.valdaria.proxybrowser

import android.content.Context
import java.net.URI
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

object SiteStore {
    private const val PREFS = "site_shortcuts"
    private const val KEY = "sites_v2"

    fun load(context: Context): MutableList<Site> {
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
        if (raw.isNullOrBlank()) {
            val defaults = Sites.default.toMutableList()
            save(context, defaults)
            return defaults
        }
        // A parse error returns the defaults without saving them, so the unreadable value stays
        // stored and is parsed again on the next load. An empty parsed list is replaced by the
        // defaults but is not saved either.
        return try {
            val list = parse(raw)
            ensureNews(if (list.isEmpty()) Sites.default.toMutableList() else list)
        } catch (e: Exception) {
            Sites.default.toMutableList()
        }
    }

    /**
     * Deletes every entry whose URL contains the news path in any letter case, then inserts the
     * canonical news entry at index 0, so it appears exactly once, first, and stored edits to it
     * are discarded.
     */
    private fun ensureNews(sites: MutableList<Site>): MutableList<Site> {
        sites.removeAll { it.url.contains("portal.example/news", ignoreCase = true) }
        sites.add(0, Sites.news)
        return sites
    }

    /**
     * Each call overwrites the whole stored array; apply() writes to disk asynchronously.
     */
    fun save(context: Context, sites: List<Site>) {
        val arr = JSONArray()
        sites.forEach { site ->
            arr.put(
                JSONObject()
                    .put("name", site.name)
                    .put("url", site.url)
                    .put("emoji", site.emoji)
                    .put("color", site.color)
                    .put("needsVpn", site.needsVpn),
            )
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY, arr.toString())
            .apply()
    }

    fun add(context: Context, name: String, url: String, needsVpn: Boolean): Site {
        val sites = load(context)
        val cleanName = name.trim().ifBlank { hostLabel(url) }
        val site = Site(
            name = cleanName,
            url = normalizeUrl(url),
            emoji = emojiFor(name, url),
            color = colorFor(url),
            needsVpn = needsVpn,
        )
        sites.add(site)
        save(context, sites)
        return site
    }

    fun remove(context: Context, url: String) {
        // The news entry cannot be removed, because ensureNews would put it back on the next load
        // anyway.
        if (url.contains("portal.example/news", ignoreCase = true)) return
        // Only entries whose stored URL equals the argument, ignoring case, are removed, so
        // callers must pass the normalized form. Every match is removed.
        val sites = load(context).filterNot { it.url.equals(url, ignoreCase = true) }
        save(context, sites)
    }

    fun normalizeUrl(raw: String): String {
        var url = raw.trim()
        if (url.isEmpty()) return "https://example.com"
        if (!url.contains("://")) url = "https://$url"
        return url
    }

    private fun parse(raw: String): MutableList<Site> {
        val arr = JSONArray(raw)
        val list = ArrayList<Site>()
        for (i in 0 until arr.length()) {
            // Elements that are not objects are skipped. A missing name or url becomes an empty
            // string. A missing emoji, color or needsVpn falls back to the given default, and
            // needsVpn defaults to true.
            val o = arr.optJSONObject(i) ?: continue
            list.add(
                Site(
                    name = o.optString("name"),
                    url = o.optString("url"),
                    emoji = o.optString("emoji", "🌐"),
                    color = o.optInt("color", 0xFF445566.toInt()),
                    needsVpn = o.optBoolean("needsVpn", true),
                ),
            )
        }
        return list
    }

    private fun hostLabel(url: String): String =
        try {
            URI(normalizeUrl(url)).host
                ?.removePrefix("www.")
                ?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
                ?: "Сайт"
        } catch (e: Exception) {
            "Сайт"
        }

    private fun emojiFor(name: String, url: String): String {
        // Name and URL are concatenated and searched by substring, and the first matching branch
        // wins in the order written. Otherwise the first letter of the trimmed name is used, or
        // the default symbol if the name is blank.
        val q = (name + url).lowercase(Locale.getDefault())
        return when {
            "youtube" in q || "youtu" in q -> "▶"
            "telegram" in q || "t.me" in q -> "✈"
            "instagram" in q -> "📷"
            "twitter" in q || "x.com" in q -> "✕"
            "reddit" in q -> "👾"
            "github" in q -> "🐙"
            "discord" in q -> "D"
            "chatgpt" in q || "openai" in q -> "✦"
            "vk.com" in q || " vk" in q -> "V"
            "yandex" in q || "ya.ru" in q -> "Я"
            "avito" in q -> "A"
            "wikipedia" in q -> "W"
            else -> name.trim().firstOrNull()?.uppercaseChar()?.toString() ?: "🌐"
        }
    }

    private fun colorFor(url: String): Int {
        val q = url.lowercase(Locale.getDefault())
        // Each channel is 7 bits of the hash plus 60, so it lies in 60..187 and alpha is opaque.
        // Example: hash 0x00123456 gives red 0x12+60=78, green 0x34+60=112 and blue 0x56+60=146.
        val base = 0xFF000000.toInt() or
            ((((q.hashCode() ushr 16) and 0x7F) + 60) shl 16) or
            ((((q.hashCode() ushr 8) and 0x7F) + 60) shl 8) or
            ((q.hashCode() and 0x7F) + 60)
        // These fixed colors override the hash color for known hosts.
        return when {
            "youtube" in q -> 0xFFFF0000.toInt()
            "telegram" in q -> 0xFF2AABEE.toInt()
            "instagram" in q -> 0xFFE1306C.toInt()
            "vk.com" in q -> 0xFF0077FF.toInt()
            "github" in q -> 0xFF24292E.toInt()
            "reddit" in q -> 0xFFFF4500.toInt()
            else -> base
        }
    }
}
