package com.valdaria.proxybrowser

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.valdaria.proxybrowser.databinding.ActivityMainBinding

/** Home: the site grid and the account line, with one browser tab over it in browserPanel. */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var adapter: SiteAdapter

    // The open tab and the address it started from; minimising keeps it, closing destroys it
    private var tab: WebView? = null
    private var tabUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A tap opens the site; a long press asks before removing it.
        adapter = SiteAdapter(SiteStore.load(this), ::openSite, ::confirmRemove)
        binding.siteGrid.layoutManager = GridLayoutManager(this, 4)
        binding.siteGrid.adapter = adapter
        binding.accountLine.text = accountText()

        binding.btnAddSite.setOnClickListener { showAddDialog() }
        binding.vpnHint.setOnClickListener {
            Toast.makeText(this, HappVpn.openOrInstall(this), Toast.LENGTH_LONG).show()
        }
        binding.btnLogout.setOnClickListener {
            SessionStore.clear(this)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

        // These buttons do nothing while no tab exists.
        binding.btnBack.setOnClickListener { tab?.takeIf { it.canGoBack() }?.goBack() }
        binding.btnForward.setOnClickListener { tab?.takeIf { it.canGoForward() }?.goForward() }
        binding.btnReload.setOnClickListener { tab?.reload() }
        // Home reloads the address the tab was opened with, not the page it is on now.
        binding.btnHome.setOnClickListener { tab?.loadUrl(tabUrl) }
        binding.btnMinimize.setOnClickListener { showHome() }
        binding.btnCloseTab.setOnClickListener { closeTab() }
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume so a Happ install or VPN change made in another app shows on
        // return.
        binding.vpnStatus.text = HappVpn.statusLabel(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val web = tab
        when {
            // With the tab minimised or absent, back behaves as usual and may leave the activity.
            web == null || binding.browserPanel.visibility != View.VISIBLE -> super.onBackPressed()
            // At the tab's first page, back minimises the tab instead of closing it.
            web.canGoBack() -> web.goBack()
            else -> showHome()
        }
    }

    override fun onDestroy() {
        // A minimised tab is still alive and has to be destroyed here too.
        tab?.destroy()
        super.onDestroy()
    }

    private fun accountText(): String {
        val user = SessionStore.user(this)
        // Falls back to the login when the name is blank. With no saved user, only the
        // subscription state remains.
        val name = user?.optString("name").orEmpty().ifBlank { user?.optString("login").orEmpty() }
        val subscription = if (SessionStore.subscriptionActive(this)) "подписка активна" else "подписка неактивна"
        return listOf(name, user?.optString("email").orEmpty(), subscription)
            .filter { it.isNotBlank() }
            .joinToString(" · ")
    }

    private fun openSite(site: Site) {
        // The news site always opens full screen in BrowserActivity and never uses the tab.
        if (site == Sites.news) {
            startActivity(Intent(this, BrowserActivity::class.java).putExtra(BrowserActivity.EXTRA_URL, site.url))
            return
        }
        // Only one tab exists. The same site shows the kept tab with its history, while another
        // site replaces it.
        if (tab == null || tabUrl != site.url) {
            closeTab()
            tab = WebView(this).apply {
                setUpBrowsing(binding.pageTitle, binding.progress)
                loadUrl(site.url)
            }
            tabUrl = site.url
            // The site name stays until the page reports its own title.
            binding.pageTitle.text = site.name
            binding.webContainer.addView(tab)
        }
        binding.homePanel.visibility = View.GONE
        binding.browserPanel.visibility = View.VISIBLE
    }

    private fun showHome() {
        binding.browserPanel.visibility = View.GONE
        binding.homePanel.visibility = View.VISIBLE
    }

    /**
     * Works with no tab open, and always ends on the home panel.
     */
    private fun closeTab() {
        tab?.let {
            binding.webContainer.removeView(it)
            it.destroy()
        }
        tab = null
        showHome()
    }

    private fun showAddDialog() {
        // 20 dp in pixels, e.g. 60 px at density 3.0.
        val pad = (20 * resources.displayMetrics.density).toInt()
        val name = EditText(this).apply { hint = "Название" }
        val address = EditText(this).apply {
            hint = "Адрес, например example.com"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        }
        val needsVpn = SwitchCompat(this).apply {
            text = "Нужен VPN"
            isChecked = true
        }
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad / 2, pad, 0)
            addView(name)
            addView(address)
            addView(needsVpn)
        }
        AlertDialog.Builder(this)
            .setTitle("Новый сайт")
            .setView(form)
            .setPositiveButton("Добавить") { _, _ ->
                SiteStore.add(this, name.text.toString(), address.text.toString(), needsVpn.isChecked)
                // Reloaded from the store so the grid shows exactly what SiteStore kept.
                adapter.submit(SiteStore.load(this))
            }
            .setNegativeButton("Отмена", null)
            .show()
    }

    private fun confirmRemove(site: Site) {
        AlertDialog.Builder(this)
            .setTitle("Удалить «${site.name}»?")
            .setPositiveButton("Удалить") { _, _ ->
                SiteStore.remove(this, site.url)
                adapter.submit(SiteStore.load(this))
            }
            .setNegativeButton("Отмена", null)
            .show()
    }
}
