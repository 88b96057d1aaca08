package com.valdaria.proxybrowser

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valdaria.proxybrowser.databinding.ActivityBrowserBinding

/** Full-screen browser for the address it is started with (EXTRA_URL). */
class BrowserActivity : AppCompatActivity() {
    private lateinit var binding: ActivityBrowserBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val web = binding.webView
        // Title and progress are wired before the first load so its callbacks already reach the
        // chrome.
        web.setUpBrowsing(binding.pageTitle, binding.progress)
        binding.btnBack.setOnClickListener { if (web.canGoBack()) web.goBack() }
        binding.btnForward.setOnClickListener { if (web.canGoForward()) web.goForward() }
        binding.btnReload.setOnClickListener { web.reload() }
        binding.btnClose.setOnClickListener { finish() }
        // A missing extra loads an empty address instead of throwing.
        web.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
    }
}

/** Browsing inside the app: links open in this view, its title and loading progress go to the chrome. */
fun WebView.setUpBrowsing(title: TextView, progress: ProgressBar) {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    // A plain WebViewClient keeps followed links inside this view instead of handing them to
    // another app.
    webViewClient = WebViewClient()
    webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, pageTitle: String?) {
            title.text = pageTitle.orEmpty()
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progress.progress = newProgress
            // The bar hides at 100 and shows again when a new load reports less.
            progress.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }
    }
}
