// Stand-in for the payment gateway SDK: hands the checkout's answer to whoever started the screen,
// each entry as an extra (txStatus, txMsg, ...), through setResult(RESULT_OK).
package pay.sdk.core.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class ResponseHandler {

    public void handleResponse(Activity activity, Map<String, String> response) {
        Intent data = new Intent();
        for (Map.Entry<String, String> entry : response.entrySet())
            data.putExtra(entry.getKey(), entry.getValue());
        activity.setResult(Activity.RESULT_OK, data);
    }
}
