package go.reseller.Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import go.reseller.NavigationActivity;
import go.reseller.R;

/**
 * Asked after a product was shared: add a margin to its price? Yes opens the margin entry
 * (NavigationActivity.createMarginPopUp); No goes on to share the plain price.
 */
public class CustomDialogMargin extends Dialog {

    private final NavigationActivity activity;
    private final String price;

    public CustomDialogMargin(NavigationActivity activity, String price) {
        super(activity);
        this.activity = activity;
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_margin_question);
        TextView question = findViewById(R.id.tvMarginQuestion);
        question.setText("Add your margin to the price Rs. " + price + "?");
        Button yes = findViewById(R.id.btnMarginYes);
        Button no = findViewById(R.id.btnMarginNo);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.createMarginPopUp();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // an empty price to share: the product's own price, with no margin
                activity.shareProductIntent("", "0");
            }
        });
    }
}
