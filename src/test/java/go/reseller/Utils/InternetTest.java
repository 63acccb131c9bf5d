package go.reseller.Utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SVC-2: the connection check that the offline dialog rests on. */
@RunWith(RobolectricTestRunner.class)
public class InternetTest {

    @Test
    public void reportsTheConnectionDownAndUp() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setDefaultNetworkActive(false);
        assertFalse(Internet.isConnectingToInternet(context));

        shadowOf(manager).setDefaultNetworkActive(true);
        assertTrue(Internet.isConnectingToInternet(context));
    }
}
