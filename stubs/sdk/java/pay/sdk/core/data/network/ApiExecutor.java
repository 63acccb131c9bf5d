// Stand-in for the payment gateway SDK's request executor: one background thread, and a rest
// client that answers the checkout's script request on the device (nothing goes over the network).
package pay.sdk.core.data.network;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ApiExecutor {

    public ExecutorService executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "payment-api");
            thread.setDaemon(true);
            return thread;
        }
    });
    public RestClient restClient = new RestClient();

    public static class RestClient {
        /** The stand-in gateway serves an empty helper script for any well-formed URL. */
        public String get(String url) throws IOException {
            new URL(url);
            return "";
        }
    }
}
