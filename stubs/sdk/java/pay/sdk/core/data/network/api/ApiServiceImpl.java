// Stand-in for the payment gateway SDK's API settings: placeholder hosts (never contacted, see
// ApiExecutor.RestClient) and one shared executor.
package pay.sdk.core.data.network.api;

import pay.sdk.core.data.network.ApiExecutor;

public class ApiServiceImpl implements ApiService {

    private static final ApiExecutor EXECUTOR = new ApiExecutor();

    @Override
    public String getBaseUrl(String stage) {
        return "PROD".equals(stage) ? "https://api.gateway.example/" : "https://test.gateway.example/";
    }

    @Override
    public ApiExecutor getExecutor() {
        return EXECUTOR;
    }
}
