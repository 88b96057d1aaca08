package com.valdaria.proxybrowser

/** One shortcut on the home grid; color is an ARGB Int for its tile. */
data class Site(
    val name: String,
    val url: String,
    val emoji: String,
    val color: Int,
    val needsVpn: Boolean,
)
