// Stand-in for the payment gateway SDK's checkout preferences (header colours, hideOrderId, saved
// net-banking customer IDs), kept in SharedPreferences.
package pay.sdk.core.data.local;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private final SharedPreferences store;

    public PreferenceStore(Context context) {
        store = context.getApplicationContext().getSharedPreferences("payment_preferences", Context.MODE_PRIVATE);
    }

    /** The stored value, or {@code defaultValue} when the key was never put. */
    public Object get(String key, Object defaultValue) {
        Object value = store.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /** Booleans are kept as booleans, anything else as its String form. */
    public void put(String key, Object value) {
        if (value instanceof Boolean)
            store.edit().putBoolean(key, (Boolean) value).apply();
        else
            store.edit().putString(key, String.valueOf(value)).apply();
    }
}
