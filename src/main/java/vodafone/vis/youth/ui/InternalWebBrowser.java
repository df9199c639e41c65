/*
 * Shows a URL in a WebView set as the view of the app's base activity, with JavaScript on, a
 * cancelable progress dialog while loading and a toast for load errors. The URL is read from the
 * launching intent's "url" string extra, so that extra has to be present. onCreate adds the screen
 * to ScreenManager's back stack and onDestroy removes it again by class name.
 */
package vodafone.vis.youth.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;

public class InternalWebBrowser extends BaseActivity {

    private WebView mWebview;
    private ProgressDialog dialog;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous WebViewClient can pass the activity as the Context for its toast.
        final InternalWebBrowser activity = InternalWebBrowser.this;
        url = getIntent().getExtras().getString("url");

        mWebview = new WebView(this);
        // The title is always the news menu string, whatever URL is loaded.
        actionBarTitle.setText(getResources().getString(R.string.menu_news));

        mWebview.getSettings().setJavaScriptEnabled(
                true); // enable javascript

        dialog = new ProgressDialog(this);

        dialog.setMessage(getResources().getString(R.string.loading_page));
        dialog.setCancelable(true);
        // Cancelling only closes the dialog; the page keeps loading in the background.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Shown before loading starts and closed in onPageFinished, so a load that never finishes
        // leaves it open until the user cancels it or the screen is destroyed.
        dialog.show();

        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Only reports the error text; the dialog stays open until onPageFinished closes
                // it.
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This can run more than once for one load, for example on redirects; dismissing a
                // dialog that is already gone does nothing.
                dialog.dismiss();
            }
        });

        // Settings and client are in place before loadUrl, so the first request already uses them.
        mWebview.loadUrl(url);
        setActivityView(mWebview);
        ScreenManager.pushToBackStack(InternalWebBrowser.this);


    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Stops any load still running and cancels the dialog, so neither goes on after the user
        // leaves.
        mWebview.stopLoading();
        dialog.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing it here keeps the dialog from outliving the activity's window.
        dialog.dismiss();
        ScreenManager.removeActivityFromBackStack(InternalWebBrowser.class.getName());
    }
}
