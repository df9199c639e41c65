/*
 * Shows a web page inside the shared BaseActivity frame: onCreate reads the url and titleName
 * extras, loads the url in a JavaScript-enabled WebView added through setActivityView, and keeps a
 * cancelable progress dialog up while the page loads. The screen is pushed onto ScreenManager's
 * back stack when it is created and removed by class name when it is destroyed.
 */
package vodafone.vis.youth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import vodafone.vis.youth.common.AppHelper;

public class InternalWebBrowser extends BaseActivity{
	private WebView mWebview ;
	private String url;
	private ProgressDialog dialog;
	String title;
	public InternalWebBrowser(String title){
		this.title = title;
	}
	/**
	 * The system creates activities through this no-argument constructor; onCreate later replaces
	 * the title set here with the titleName extra.
	 */
	public InternalWebBrowser(){
		title = AppHelper.getAppContext().getResources().getString(R.string.menu_news);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching Intent must carry extras, since getExtras() returns null when there are
		// none.
		url = getIntent().getExtras().getString("url");
		mWebview = new WebView  (this);
		title = getIntent().getExtras().getString("titleName");
		// A missing or empty titleName falls back to the news menu title.
		if(null!=title && !title.equals("")){
			actionBarTitle.setText(title);
		}else{
			actionBarTitle.setText(getResources().getString(R.string.menu_news));
		}
		mWebview.getSettings().setJavaScriptEnabled(true);
		dialog =new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.please_wait));
		dialog.setCancelable(true);//makes the dialog dismiss if the user pushes the back button, but not if it loses focus
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface d){
		d.dismiss();
		}// end on cancel
		});//end set on cancel listener
		// The dialog stays up until a page finishes loading, the user cancels it, back is
		// pressed, or the screen is destroyed.
		dialog.show();
		final Activity activity = this;
		mWebview .setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
		mWebview .loadUrl(url);
		setActivityView(mWebview);
		ScreenManager.pushToBackStack(this);
	}

	@Override
	public void onBackPressed()
	{
	  super.onBackPressed();
	  mWebview.stopLoading();
	  // Cancelling runs the cancel listener set above, which dismisses the dialog.
	  dialog.cancel();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialog.dismiss();
		ScreenManager.removeActivityFromBackStack(InternalWebBrowser.class.getName());
	}
}
