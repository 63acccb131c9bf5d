// Stand-in for the payment gateway SDK: callback of ApiClient.post on failure.
package payment.sdk.internal.data.remote.api;

public interface ErrorListener {
    void onError(String error);
}
