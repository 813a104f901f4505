/*
 * Shows a web page inside the app, in a WebView under a toolbar with an up arrow. The feed screens
 * hand it the page's address under ShowXMLViewHolder.URL_LINK; the YouTube screens say their page
 * through pageUrl. It is opened from more than one screen, so the up arrow closes it and returns
 * to whichever screen opened it.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.ShowXMLViewHolder

open class WebViewActivity : AppCompatActivity() {

    open fun pageUrl(): String? = intent.getStringExtra(ShowXMLViewHolder.URL_LINK)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_view_activity)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val webView = findViewById<WebView>(R.id.web_view)
        // Links followed on the page open in this view rather than in a browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(pageUrl())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
