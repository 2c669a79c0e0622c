/*
 * Keeps link navigation inside the CoeActivity WebView. URLs ending in .pdf are instead handed to
 * an external viewer through an ACTION_VIEW intent.
 */
package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansator.siemprelisto.business.log.AppLogger;

class CoeWebViewClient extends WebViewClient
{
    final CoeActivity activity;

    CoeWebViewClient(CoeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        AppLogger.INSTANCE.put(activity.tag, "ShouldOverrideUrlLoading: " + url);
        // PDF documents are opened by an external viewer
        if(url.endsWith(".pdf"))
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        else
            webview.loadUrl(url);
        // Returning true tells the WebView this method handled the URL, which is why the non-PDF
        // case is loaded explicitly with loadUrl.
        return true;
    }
}
