/*
 * Stops WebView media by reloading the page; null is ignored.
 */
package com.valmenex.valmenex.utilities

import android.webkit.WebView

class WebViewUtil {

    companion object {

        @JvmStatic
        fun pauseMidia(webview: WebView?) {
            webview?.reload()
        }

    }
}
