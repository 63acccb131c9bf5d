// Stand-in for the payment gateway SDK's session store: key/value pairs kept in SharedPreferences.
package payment.sdk.internal.data.local.store;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {

    private SharedPreferences store;

    public void init(Context context) {
        store = context.getApplicationContext().getSharedPreferences("payment_session", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    /** The stored value, or {@code defaultValue} when the key was never put. */
    public Object get(String key, Object defaultValue) {
        Object value = store.getAll().get(key);
        return value != null ? value : defaultValue;
    }
}
