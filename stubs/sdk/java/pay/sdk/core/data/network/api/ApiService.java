// Stand-in for the payment gateway SDK's API settings.
package pay.sdk.core.data.network.api;

import pay.sdk.core.data.network.ApiExecutor;

public interface ApiService {
    /** The gateway's base URL for the stage, ending with '/'. */
    String getBaseUrl(String stage);

    ApiExecutor getExecutor();
}
