/*
 * Shows one web page chosen by the launching intent's extras. The first non-null of twitter_url,
 * fb_url and youtube_url, checked in that order, picks which fixed address in this class is loaded
 * and which action-bar title appears. The extra's own value only appears in a toast. With none of
 * the three present, the web view stays empty and the title stays unchanged.
 */
package com.tallalia.apssdc.navigation.student_profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.tallalia.apssdc.navigation.R;

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private String twitter;
    /**
     * These fixed addresses are what loadUrl receives; the values of the intent extras never reach
     * it.
     */
    private String twitter_url = "http://www.w3schools.com";
    private String fb_url = "http://www.studytonight.com";
    private String youtube_url = "https://www.youtube.com";
    private String fb;
    private String ytd;


    private Intent i;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        // The up arrow is shown, and onOptionsItemSelected leaves it to the default handling.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is enabled so that pages which need scripts can run them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        i = getIntent();
        // getExtras gives null for an intent with no extras, so callers need to pass at least one
        // extra.
        extras = getIntent().getExtras();
        twitter = extras.getString("twitter_url");
        fb = extras.getString("fb_url");
        ytd = extras.getString("youtube_url");
        if (twitter != null) {
            Toast.makeText(getApplicationContext(), "Twitter:" + twitter, Toast.LENGTH_SHORT).show();
            webView.loadUrl(twitter_url);
            getSupportActionBar().setTitle("Twitter");
            getIntent().removeExtra("twitter_url");
        } else if (fb != null) {
            Toast.makeText(getApplicationContext(), "Facebook:" + fb, Toast.LENGTH_SHORT).show();
            webView.loadUrl(fb_url);
            getSupportActionBar().setTitle("Facebook");
            getIntent().removeExtra("fb_url");
        } else if (ytd != null) {
            Toast.makeText(getApplicationContext(), "Youtube:" + ytd, Toast.LENGTH_SHORT).show();
            webView.loadUrl(youtube_url);
            getSupportActionBar().setTitle("Youtube");
            getIntent().removeExtra("youtube_url");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
