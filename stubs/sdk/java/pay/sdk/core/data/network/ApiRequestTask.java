// Stand-in for the payment gateway SDK: fetches a URL through the executor's rest client and hands
// the body to the success callback, or the error to the failure callback.
package pay.sdk.core.data.network;

import java.io.IOException;

import pay.sdk.core.ui.checkout.SdkUtilFailureCallback;
import pay.sdk.core.ui.checkout.SdkUtilSuccessCallback;

public class ApiRequestTask implements Runnable {

    private final ApiExecutor executor;
    private final String url;
    private final SdkUtilSuccessCallback successCallback;
    private final SdkUtilFailureCallback failureCallback;

    public ApiRequestTask(ApiExecutor executor, String url, SdkUtilSuccessCallback successCallback,
                          SdkUtilFailureCallback failureCallback) {
        this.executor = executor;
        this.url = url;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public void run() {
        try {
            successCallback.onSuccess(executor.restClient.get(url));
        } catch (IOException e) {
            failureCallback.onFailure(e.getMessage());
        }
    }
}
