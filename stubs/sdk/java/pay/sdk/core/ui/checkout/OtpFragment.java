// Stand-in for the payment gateway SDK's customer-ID panel shown under a bank's login page: an ID
// field and a "Remember <label>" box. When the page logs in, a remembered ID is saved under
// "NB:<page URL without its last path segment>" (forgotten when the box is off).
package pay.sdk.core.ui.checkout;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.net.URL;

import pay.sdk.core.data.analytics.PaymentEventLog;
import pay.sdk.core.data.local.PreferenceStore;

public class OtpFragment extends Fragment {

    public interface Callback {
        void onCustIDValueChange(String custId);

        void setCustomerID(String custId, String originURL);
    }

    public String originUrl;
    public String custId = "";
    public String custIdLabel = "";
    public PreferenceStore preferences;
    public PaymentEventLog eventLog;
    public Callback listener;
    public CheckBox rememberCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        EditText idField = new EditText(context);
        idField.setHint(custIdLabel);
        idField.setText(custId);
        idField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onCustIDValueChange(s.toString());
            }
        });
        rememberCheckBox = new CheckBox(context);
        rememberCheckBox.setText(String.format("Remember %s", custIdLabel));
        rememberCheckBox.setChecked(custId != null && !custId.isEmpty());
        panel.addView(idField);
        panel.addView(rememberCheckBox);
        return panel;
    }

    public void handleLoginTriggered() {
        try {
            URL url = new URL(originUrl);
            String path = url.getPath().substring(0, url.getPath().lastIndexOf('/'));
            String key = "NB:" + url.getProtocol() + "://" + url.getHost() + path;
            preferences.put(key, rememberCheckBox != null && rememberCheckBox.isChecked() ? custId : "");
        } catch (Exception e) { /* no key for a page without a path: nothing is kept */
            e.printStackTrace();
        }
    }
}
