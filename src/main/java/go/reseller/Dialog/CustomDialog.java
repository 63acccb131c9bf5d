/*
 * Shows the product price and reads the margin the user types. On Share it adds the two as floats
 * and hands both values to the activity. A margin that doesn't parse keeps the dialog open behind
 * a toast, so nothing is shared until it reads as a number.
 */
package go.reseller.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import go.reseller.NavigationActivity;
import go.reseller.R;

/**
 * Margin entry for a shared product. Share hands the price with the margin added (the shared
 * text) and the margin (recorded with the share) to NavigationActivity.shareProductIntent; an
 * empty margin shares the plain price with a margin of 0.
 */
public class CustomDialog extends Dialog {

    private final NavigationActivity activity;
    private final String price;

    public CustomDialog(NavigationActivity activity, String price) {
        super(activity);
        this.activity = activity;
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, so it comes ahead of the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_margin_entry);
        TextView priceView = findViewById(R.id.tvMarginPrice);
        priceView.setText("Price: Rs. " + price);
        final EditText marginView = findViewById(R.id.etMargin);
        Button share = findViewById(R.id.btnMarginShare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String margin = marginView.getText().toString().trim();
                String priceWithMargin = price;
                if (margin.length() > 0) {
                    try {
                        // This is float arithmetic: price "499" with margin "50" gives "549.0",
                        // and decimal values may pick up float rounding. A price that isn't a
                        // number also lands in the catch, with the same toast.
                        priceWithMargin = "" + (Float.parseFloat(price) + Float.parseFloat(margin));
                    } catch (NumberFormatException e) {
                        Toast.makeText(activity, "Enter the margin as a number", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dismiss();
                // The margin passes on as the trimmed text the user typed, or "0" when the field
                // is empty.
                activity.shareProductIntent(priceWithMargin, margin.length() > 0 ? margin : "0");
            }
        });
    }
}
