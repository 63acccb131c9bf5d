// Stand-in for the payment gateway SDK: callback of ApiClient.post on success.
package payment.sdk.internal.data.remote.api;

public interface ResponseListener {
    void onResponse(String response);
}
