// Stand-in for the payment gateway SDK's report client. No request leaves the device: the stand-in
// gateway accepts the report and echoes it back as JSON.
package payment.sdk.internal.data.remote.api;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class ApiClient {

    public void post(String stage, Map<String, String> body, ResponseListener responseListener,
                     ErrorListener errorListener) {
        Log.d("ApiClient", "report (" + stage + "): " + body);
        responseListener.onResponse(new JSONObject(body).toString());
    }
}
