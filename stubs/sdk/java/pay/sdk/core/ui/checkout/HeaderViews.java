// Stand-in for the payment gateway SDK: the checkout toolbar with its amount and order-id texts.
package pay.sdk.core.ui.checkout;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorlera.cashfreesdk.R;

public class HeaderViews {

    public final Toolbar toolbar;
    public final TextView amountView;
    public final TextView orderIdView;

    public HeaderViews(Toolbar toolbar) {
        this.toolbar = toolbar;
        amountView = toolbar.findViewById(R.id.cf_amount);
        orderIdView = toolbar.findViewById(R.id.cf_order_id);
    }
}
