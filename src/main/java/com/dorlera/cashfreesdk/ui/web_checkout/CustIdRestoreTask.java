/*
 * Shows the customer-ID panel: makes the bottom layout visible, reuses or adds the tagged
 * OtpFragment, wires it to the activity's preferences, event log and listener, and restores a
 * saved ID for the current page. It reads the activity and label through the CustIdUiTask it was
 * built with and commits the transaction at the end.
 */
package com.dorlera.cashfreesdk.ui.web_checkout;

import pay.sdk.core.model.PaymentConstants;
import pay.sdk.core.ui.checkout.OtpFragment;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorlera.cashfreesdk.R;

import java.net.URL;

public class CustIdRestoreTask implements Runnable {
    public final CustIdUiTask uiTask;
    public CustIdRestoreTask(CustIdUiTask custIdUiTask) {
        this.uiTask = custIdUiTask;
    }

    @Override
    public void run() {
        uiTask.activity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = uiTask.activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Looking up by tag first keeps one fragment across repeated runs; a new one is added only
        // when none is found.
        uiTask.activity.otpFragment = (OtpFragment) fragmentManager.findFragmentByTag("OtpFragment");
        if (uiTask.activity.otpFragment == null) {

            uiTask.activity.otpFragment = new OtpFragment();
            fragmentTransaction.add(R.id.bottom_layout, uiTask.activity.otpFragment, "OtpFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // These fields are set on the fragment object before the transaction is committed.
        uiTask.activity.otpFragment.originUrl = uiTask.activity.webView.getUrl();
        uiTask.activity.otpFragment.preferences = uiTask.activity.preferences;
        uiTask.activity.otpFragment.eventLog = uiTask.activity.eventLog;
        uiTask.activity.otpFragment.listener = uiTask.activity;

        try {
            // the stored ID is keyed by the page URL without its last path segment
            URL url = new URL(uiTask.activity.otpFragment.originUrl);
            // Example: a file of /net/login.jsp gives path /net, so the key is NB: plus protocol,
            // ://, host and /net; any port is left out of the key.
            String path = url.getFile().substring(0, url.getFile().lastIndexOf('/'));
            String baseUrl = url.getProtocol() + "://" + url.getHost() + path;
            String restoredID = String.valueOf(uiTask.activity.otpFragment.preferences.get("NB:" + baseUrl, ""));
            uiTask.activity.otpFragment.custId = restoredID;
            if (!restoredID.isEmpty()) {
                uiTask.activity.otpFragment.eventLog.logEvent(PaymentConstants.Event.CUST_ID_RESTORED);
                // A restored non-empty ID is pushed into the page through the activity; an empty
                // one leaves the page unchanged.
                uiTask.activity.setCustomerID(restoredID, uiTask.activity.otpFragment.originUrl);
            }
        } catch (Exception e) {
            // A malformed or null URL only prints the trace, leaving custId as it was, and the
            // panel is still shown.
            e.printStackTrace();
        }

        OtpFragment fragment = uiTask.activity.otpFragment;
        String custIdLabel = fragment.custIdLabel = uiTask.custIdLabel;
        // The checkbox text is set only if the fragment's view has already created the checkbox.
        if (fragment.rememberCheckBox != null)
            fragment.rememberCheckBox.setText(String.format("Remember %s", custIdLabel));

        fragmentTransaction.commit();
        uiTask.activity.eventLog.logEvent(PaymentConstants.Event.CUST_ID_UI_SHOWN);
    }
}
