/*
 * Holds the built-in shortcut list and the news entry that SiteStore pins to the top. The default
 * list starts with that same news instance. Every other entry passes name, URL, symbol, color and
 * needsVpn positionally, in the order the news entry names them.
 */
package com.valdaria.proxybrowser

object Sites {
    /**
     * This URL must keep containing the "portal.example/news" substring that SiteStore matches on.
     * Otherwise ensureNews would stop removing stored copies and remove would no longer protect
     * the entry.
     */
    const val NEWS_URL = "https://portal.example/news.html"

    val news = Site(
        name = "Новости",
        url = NEWS_URL,
        emoji = "N",
        color = 0xFF10241F.toInt(),
        needsVpn = false,
    )

    /**
     * SiteStore uses this list when stored data is missing, blank, empty or unparsable. It always
     * copies it with toMutableList before changing it, so this list itself is never modified.
     */
    val default: List<Site> = listOf(
        news,
        Site("YouTube", "https://www.youtube.com", "▶", 0xFFFF0000.toInt(), true),
        Site("Telegram", "https://web.telegram.org", "✈", 0xFF2AABEE.toInt(), true),
        Site("Instagram", "https://www.instagram.com", "📷", 0xFFE1306C.toInt(), true),
        Site("Twitter", "https://x.com", "✕", 0xFF000000.toInt(), true),
        Site("Reddit", "https://www.reddit.com", "👾", 0xFFFF4500.toInt(), true),
        Site("GitHub", "https://github.com", "🐙", 0xFF24292E.toInt(), true),
        Site("Discord", "https://discord.com/app", "D", 0xFF5865F2.toInt(), true),
        Site("ChatGPT", "https://chatgpt.com", "✦", 0xFF10A37F.toInt(), true),
        Site("VK", "https://vk.com", "V", 0xFF0077FF.toInt(), false),
        Site("OK", "https://ok.ru", "OK", 0xFFEE8208.toInt(), false),
        Site("Дзен", "https://dzen.ru", "Д", 0xFFFFCC00.toInt(), false),
        Site("Яндекс", "https://ya.ru", "Я", 0xFFFF0000.toInt(), false),
        Site("Avito", "https://www.avito.ru", "A", 0xFF96CC39.toInt(), false),
        Site("WB", "https://www.wildberries.ru", "WB", 0xFFCB11AB.toInt(), false),
        Site("Ozon", "https://www.ozon.ru", "O", 0xFF005BFF.toInt(), false),
        Site("Wikipedia", "https://ru.wikipedia.org", "W", 0xFFEEEEEE.toInt(), false),
    )
}
