/*
 * Shows a web page under the payment title, at the address given in the launching intent's "URL"
 * extra. onCreate binds the views, enables JavaScript and DOM storage, and hands page handling to
 * CoeWebViewClient. Back steps through the web view's history first. Once no history is left, Back
 * closes this screen and opens CompanyActivity.
 */
package com.lansator.siemprelisto.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lansator.siemprelisto.R;

public class CoeActivity extends AppCompatActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.web_view)
    WebView mWebView;

    final String tag = getClass().getSimpleName();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coe);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            mToolbar.setTitle(R.string.payment);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new CoeWebViewClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        Bundle bundle = getIntent().getExtras();
        String url;
        // Without the extra nothing is loaded and the web view stays blank.
        if (bundle != null && bundle.containsKey("URL")){
            url = bundle.getString("URL");
            mWebView.loadUrl(url);
        }

        // Focus lets key presses reach the page, for example its form fields.
        mWebView.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Each Back press first goes one page back, and only on the first page does it leave the
        // screen.
        if(mWebView.canGoBack()) mWebView.goBack();
        else {
            super.onBackPressed();
            Intent companyActivityIntent = new Intent(this, CompanyActivity.class);
            startActivity(companyActivityIntent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes to the declared parent activity, unlike Back, which ends at CompanyActivity.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
