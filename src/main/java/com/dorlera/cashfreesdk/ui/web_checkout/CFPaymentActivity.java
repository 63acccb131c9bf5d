/*
 * Hosts the web checkout: it builds a toolbar header from stored preferences and the intent
 * extras, sets up a CFWebView with JavaScript bridges, then fetches a helper script whose success
 * and failure callbacks drive the page. The page calls back into this activity through the
 * listener interfaces, which forward customer-ID, net-banking login and OTP events into page
 * JavaScript or show native UI. That native UI is either an action bottom sheet or an OtpFragment
 * in the bottom layout, each tracked by a visibility flag that hideActionUI clears. Payment
 * results go to the response handler, and back presses step back, finish, or ask before
 * cancelling.
 */
package com.dorlera.cashfreesdk.ui.web_checkout;

import pay.sdk.core.bridge.js.NetBankingJsBridge;
import pay.sdk.core.bridge.js.NetBankingListener;
import pay.sdk.core.bridge.js.OtpListener;
import pay.sdk.core.bridge.js.PaymentJsBridge;
import pay.sdk.core.bridge.js.PaymentResultListener;
import pay.sdk.core.bridge.js.SmsJsBridge;
import pay.sdk.core.data.network.ApiExecutor;
import pay.sdk.core.data.network.ApiRequestTask;
import pay.sdk.core.data.network.api.ApiService;
import pay.sdk.core.data.network.api.ApiServiceImpl;
import pay.sdk.core.model.PaymentConstants;
import pay.sdk.core.ui.BasePaymentActivity;
import pay.sdk.core.ui.ResponseHandler;
import pay.sdk.core.ui.checkout.ActionBottomSheet;
import pay.sdk.core.ui.checkout.CancelButtonClickListener;
import pay.sdk.core.ui.checkout.CancelPaymentClickListener;
import pay.sdk.core.ui.checkout.CheckoutChromeClient;
import pay.sdk.core.ui.checkout.CheckoutWebViewClient;
import pay.sdk.core.ui.checkout.HeaderViews;
import pay.sdk.core.ui.checkout.OtpFragment;
import pay.sdk.core.ui.checkout.SdkUtilFailureCallback;
import pay.sdk.core.ui.checkout.SdkUtilSuccessCallback;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dorlera.cashfreesdk.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/** Checkout activity which deals with web-view actions and payment form
 * provides interfaces for callback to results
 *
 */
public class CFPaymentActivity extends BasePaymentActivity implements PaymentResultListener, OtpListener,
		ActionBottomSheet.Callback, NetBankingListener, OtpFragment.Callback {
	/**
	 * Assigned in onCreate before the bridges are bound; the bridge callbacks below that use it do
	 * so without a null check.
	 */
	public CFWebView webView;
	public HeaderViews headerViews;
	public ProgressBar progressBar;
	// Variables used by bottom-bar
	public boolean bottomSheetVisible;
	/**
	 * Not created in this class; onActivityResult forwards results to it, so it must be set before
	 * any activity result arrives.
	 */
	public ActionBottomSheet bottomSheet;
	/* ------------customer ID form fragment specific variables-----------------*/
	public boolean custIdUiVisible;
	/**
	 * Found by tag or created in CustIdRestoreTask; loginTriggered and onCustIDValueChange use it
	 * directly, so they rely on the customer-ID UI having been shown first.
	 */
	public OtpFragment otpFragment;

	/**
	 * Every API level other than 21 keeps the superclass behaviour.
	 */
	@Override
	public AssetManager getAssets() {
		/*
		 * return the resources' asset manager on API 21
		 */
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
			return getResources().getAssets();
		} else {
			return super.getAssets();
		}
	}

	/*
	 * ------------------------- Activity life-cycle implementations -------------
	 * -----------------------------
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* inflate resources required by the Payment work flow */
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashfree_payment);

		Toolbar toolbar = findViewById(R.id.cf_toolbar);
		setSupportActionBar(toolbar);
		// getSupportActionBar is non-null here only because setSupportActionBar was just called
		// with the layout's toolbar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		View cancel_button = toolbar.findViewById(R.id.cancel_button);
		webView = findViewById(R.id.web_view_main);
		progressBar = findViewById(R.id.progress_web_view);
		cancel_button.setOnClickListener(new CancelButtonClickListener(this));
		progressBar.setVisibility(View.VISIBLE);

		// set payment parameters and start the operations
        params = getIntent().getExtras();

		// JavaScript and DOM storage are enabled before the bridges are bound; loadData sets the
		// same two flags again.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
          // binds the data exchanger with name "PaymentJSInterface"
		webView.addJavascriptInterface(new PaymentJsBridge(this), CFWebView.CF_PAYMENT_JS_INTERFACE);

		// bind the sms relay interface
		webView.addJavascriptInterface(new SmsJsBridge(this), "SMSBridge");

		// bind the login handler for net-banking
		webView.addJavascriptInterface(new NetBankingJsBridge(this), "NBBridge");

		webView.setWebChromeClient(new CheckoutChromeClient(this));

		// setup the header views
		headerViews = new HeaderViews(toolbar);
		// color1 and color2 default to empty, which keeps the layout colours; a non-empty value
		// must be a string Color.parseColor accepts, such as a hash and six hex digits, or parsing
		// throws.
		String toolbarColor = preferences.get("color1", "").toString();
		String textColor = preferences.get("color2", "").toString();
		// The cast assumes a stored Boolean; with no entry the default true hides the order ID
		// below.
		boolean hideOrderId = (Boolean) preferences.get("hideOrderId", Boolean.valueOf(true));
		if (!toolbarColor.isEmpty()) {
			headerViews.toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
		}
		if (!textColor.isEmpty()) {
			int parsedColor = Color.parseColor(textColor);
			headerViews.amountView.setTextColor(parsedColor);
			headerViews.orderIdView.setTextColor(parsedColor);
			Toolbar headerToolbar = headerViews.toolbar;
			// tint the navigation and close icons with the text color
			Drawable navigationIcon = headerToolbar.getNavigationIcon();
			if (navigationIcon != null) {
				// Wrapping and then mutating gives a drawable whose tint does not change the
				// shared state of the original icon.
				Drawable tintedNavigationIcon = DrawableCompat.wrap(navigationIcon);
				DrawableCompat.setTint(tintedNavigationIcon.mutate(), parsedColor);
				headerToolbar.setNavigationIcon(tintedNavigationIcon);
			}
			Drawable closeIcon = headerToolbar.getContext().getResources().getDrawable(R.drawable.ic_close);
			if (closeIcon != null) {
				Drawable tintedCloseIcon = DrawableCompat.wrap(closeIcon);
				DrawableCompat.setTint(tintedCloseIcon.mutate(), parsedColor);
				((ImageView) headerToolbar.findViewById(R.id.cancel_button)).setImageDrawable(tintedCloseIcon);
			}
		}
		headerViews.orderIdView.setVisibility(hideOrderId ? View.GONE : View.VISIBLE);
		// The text is set only for a present, non-empty orderId; for example 42 shows "Order  #42"
		// with two spaces.
		if (params.containsKey("orderId") && !params.getString("orderId").isEmpty()) {
			headerViews.orderIdView.setText(String.format("Order  #%s", params.getString("orderId")));
		}
		if (params.containsKey("orderAmount") && !params.getString("orderAmount").isEmpty()
				&& params.containsKey("orderCurrency") && !params.getString("orderCurrency").isEmpty()) {
			// Example: amount 100 in INR shows the rupee sign then 100, while amount 100 in USD
			// shows "100 USD"; if either value is missing or empty the amount view is left
			// unchanged.
			if (params.getString("orderCurrency").equalsIgnoreCase("INR")) {
				headerViews.amountView.setText(String.format("\u20b9 %s", params.getString("orderAmount")));
			} else {
				headerViews.amountView.setText(String.format("%s %s", params.getString("orderAmount"),
						params.getString("orderCurrency")));
			}
		}
        eventLog.logEvent(PaymentConstants.Event.WEBVIEW_CHECKOUT_OPENED);
        // Created before loadData, so the handler exists before the page can report a result.
        responseHandler = new ResponseHandler();
		loadData();
	}

	/**
	 * Installs the page client and event log on the web view, shows the loader, then fetches the
	 * helper script on the API executor; the callbacks get the web view and params, so what the
	 * page does next is decided by them.
	 */
	private void loadData() {
		// setup webview client
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);  /* for localStorage */
		webView.setWebViewClient(new CheckoutWebViewClient(webView, this));
		// Must be set here, before the page can reach CFWebView.loginTriggered or setCustomerID,
		// which log through this field without a null check.
		webView.setPaymentEventLog(eventLog);

		// show loader
		if (findViewById(R.id.loader).getVisibility() != View.VISIBLE)
			findViewById(R.id.loader).setVisibility(View.VISIBLE);

		// fetch the sdk util script for the stage, callbacks handle the checkout form
		Bundle requestParams = params;
		ApiService apiService = new ApiServiceImpl();
		// stage must be present in the extras, since stage.equals is called on it below.
		String stage = requestParams.getString("stage");
		String appId = requestParams.getString("appId");
		SdkUtilSuccessCallback successCallback = new SdkUtilSuccessCallback(webView, requestParams);
		SdkUtilFailureCallback failureCallback = new SdkUtilFailureCallback(webView, requestParams);
		// Example: stage TEST and appId A give the TEST base URL, then billpay/, then sdk-util-js
		// with the fixed version and appId=A as query; any other stage omits billpay/.
		String url = String.format("%s%ssdk-util-js?version=%s&appId=%s", apiService.getBaseUrl(stage),
				stage.equals("TEST") ? "billpay/" : "", "1.4.9.9", appId);
		ApiExecutor apiExecutor = apiService.getExecutor();
		ExecutorService executorService = apiExecutor.executorService;
		// If the executor or its REST client is missing, nothing is fetched and only a debug line
		// is written, so the loader shown above is not hidden here.
		if (executorService != null && apiExecutor.restClient != null) {
			executorService.execute(new ApiRequestTask(apiExecutor, url, successCallback, failureCallback));
		} else {
			Log.d("a", "Error initializing  CFExecutorService or CFRestImpl");
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the bottom sheet, which must already exist, and the sheet is then
		// treated as closed.
		bottomSheet.onActivityResult(requestCode, resultCode, data);
        bottomSheetVisible = false;
	}

	@Override
	public boolean onSupportNavigateUp() {
		// The toolbar up arrow behaves exactly like the back key, including the cancel dialog.
		onBackPressed();
		return true;
	}



	/*
	 * ----------------- activity life-cycle implementations end -----------------
	 *----------------------------------------------------------------------------
	 */

	/*
	 * --------- JS bridge methods CFWebView -> Main activity --------- --
	 */

	@Override
	public void navFromCustIDScr(String message) {
          String str = "navFromCustIDScr called : " + message;
          // CFWebView logs the login event and calls the page's loginTriggered function with the
          // message quoted as a JS string.
          webView.loginTriggered(message);
	}

	/*
	 * --------- JS bridge methods ends --------- --
	 */

	@Override
	public void onBackPressed() {
		Bundle bundle = params;
		// Finishes directly when there are no params, no paymentOption key, a non-empty
		// paymentOption, no web view or no URL; only an empty paymentOption on a loaded page
		// reaches the branches below.
		if (bundle == null || !bundle.containsKey("paymentOption") || !bundle.getString("paymentOption").isEmpty()
				|| webView == null || webView.getUrl() == null) {
			super.onBackPressed(); /* payment option is set - finish activity */
		} else if (webView.getUrl().contains("payments.example")) {
			// canGoBackOrForward(-2) needs at least two earlier history entries; with fewer, back
			// finishes the activity.
			if (webView.canGoBackOrForward(-2))
				webView.goBack();
			else
				super.onBackPressed();
		} else {
			// Elsewhere the user must confirm: Yes goes to CancelPaymentClickListener, No just
			// closes the dialog, and the back press is logged when the dialog is shown.
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Cancel payment")
					.setMessage("Are you sure you want to cancel payment?")
					.setPositiveButton("Yes", new CancelPaymentClickListener(this)).setNegativeButton("No", null).show();
			eventLog.logEvent(PaymentConstants.Event.NAV_BACK_PRESS);
		}
	}

	/**
	 * Static entry point for code holding the activity, delegating to the base class
	 * cancelPayment.
	 */
	public static void finishCheckoutUi(CFPaymentActivity activity) {
		activity.cancelPayment();
	}

	@Override
	public void showActionTemplate(int progress, int loadedUri) {
		// Nothing happens unless the page reported a template; then DelayedTemplateTask runs 100
		// ms later through a Handler made on the calling thread, with the same progress and URI
		// values.
		if (webView.isTemplateAvailable())
			new Handler().postDelayed(new DelayedTemplateTask(this, progress, loadedUri), 100);
	}

	@Override
	public void handleOTP(String cardQuery) {
        // Native action UI is cleared first so none stays over the page while it handles the
        // query.
        hideActionUI();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// JSONObject.quote wraps the query in double quotes and escapes it, so any text
			// arrives as one JS string argument.
			webView.evaluateJavascript("handleOTP(" + JSONObject.quote(cardQuery) + ")", null);
		} /* OTP is supported only on higher API versions */
	}

	@Override
	public void hideActionUI() {
		/* remove bottom sheet */
		if (bottomSheetVisible) {
			// Each flag is cleared before dismissing, so a repeat call does nothing, and a flag
			// set without a sheet or fragment is still cleared.
			bottomSheetVisible = false;
			if (bottomSheet != null)
				bottomSheet.dismiss();
		}
		/* remove OTP fragment - cust-id template */
		if (custIdUiVisible) {
			custIdUiVisible = false;
			if (otpFragment != null) {
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.remove(otpFragment);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				fragmentTransaction.commit();
			}
			// The bottom layout is hidden only in the customer-ID branch; the sheet branch leaves
			// it as it is.
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		}
    }

	/*
	 * ---------- customer ID template functions ----------
	 */

	@Override
	public void loginTriggered() {
		// Forwards the page's login event to the fragment, which must already have been set by
		// CustIdRestoreTask.
		otpFragment.handleLoginTriggered();
	}

	@Override
	public void onCustIDValueChange(String custId) {
		// Stores the ID reported through the bridge on the fragment so it holds the latest value.
		otpFragment.custId = custId;
	}

	@Override
	public void setCustomerID(String custId, String originURL) {
		String str = "setCustomerID called : " + originURL;
		// CFWebView skips empty IDs and needs API 19 or higher to reach the page.
		webView.setCustomerID(custId, originURL);
	}

	@Override
	public void onPaymentResponse(Map<String, String> extras) {
		// A result without txStatus, including null extras, is replaced by a FAILED result with a
		// generic message.
		if (extras != null && extras.containsKey("txStatus")) {
			Log.d("CFResponseHandler", "Payment " + extras.get("txStatus"));
			responseHandler.handleResponse(this, extras);
		} else {
			Log.d("CFResponseHandler", "Payment failed");
			HashMap<String, String> failedResponse = new HashMap<>();
			failedResponse.put("txStatus", "FAILED");
			failedResponse.put("txMsg", "Unable to process your request");
			responseHandler.handleResponse(this, failedResponse);
		}
		// onPaymentComplete gets the original txStatus, so for the replaced failure it receives
		// null rather than FAILED.
		onPaymentComplete(extras != null ? extras.get("txStatus") : null);
	}

	@Override
	public void showCustIdUI(String custIdLabel) {
		// The flag is set even when no template is available, so a later hideActionUI still hides
		// the bottom layout; with a template, CustIdUiTask is posted with the label.
		custIdUiVisible = true;
		if (webView.isTemplateAvailable())
			new Handler().post(new CustIdUiTask(this, custIdLabel));
	}
}
