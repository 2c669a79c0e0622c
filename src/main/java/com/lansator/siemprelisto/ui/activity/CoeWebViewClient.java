package com.lansator.siemprelisto.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lansator.siemprelisto.business.log.AppLogger;

class CoeWebViewClient extends WebViewClient
{
    final CoeActivity activity;

    CoeWebViewClient(CoeActivity coeactivity)
    {
        activity = coeactivity;
    }

    /**
     * Always returns true. URLs ending in .pdf go to another app through a VIEW intent, and all
     * other URLs load in this same view.
     */
    public boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        AppLogger.INSTANCE.put(activity.tag, (new StringBuilder()).append("ShouldOverrideUrlLoading: ").append(s).toString());
        // PDF documents are opened by an external viewer
        if(s.endsWith(".pdf"))
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
        else
            webview.loadUrl(s);
        return true;
    }
}
