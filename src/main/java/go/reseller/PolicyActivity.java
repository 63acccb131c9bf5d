/*
 * Shows the seller policy page from the server in a full-screen WebView and reports load errors as
 * toasts. onCreate first runs UIReferences, which creates the WebView with JavaScript enabled.
 * openWebsite then configures the view, loads MAIN_URL plus "/sellerpolicy.php" and replaces the
 * inflated layout with the WebView.
 */
package go.reseller;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import go.reseller.Singleton.Constants;

public class PolicyActivity extends AppCompatActivity {

    private SharedPreferences mPref;
    /**
     * Holds this activity so the anonymous WebViewClient has a context for its toasts.
     */
    private AppCompatActivity activity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        UIReferences();
        UIEventListeners();
        openWebsite();
    }

    private void openWebsite() {
        WebSettings settings = mWebview.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setEnableSmoothTransition(true);
        // A fully transparent background lets the window background show until the page draws.
        mWebview.setBackgroundColor(Color.parseColor("#00000000"));
        mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // The newer per-request callback converts its arguments and delegates, so both
                // paths show the same toast; it fires for any failing resource, not only the main
                // page.
                onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
            }
        });
        mWebview.loadUrl(Constants.MAIN_URL + "/sellerpolicy.php");
        // This replaces the activity_policy layout set in onCreate with the bare WebView.
        setContentView(mWebview);
    }

    private void UIReferences() {
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        activity = this;
        mWebview = new WebView(this);
        mWebview.getSettings().setJavaScriptEnabled(true);
    }

    private void UIEventListeners() {

    }



}
