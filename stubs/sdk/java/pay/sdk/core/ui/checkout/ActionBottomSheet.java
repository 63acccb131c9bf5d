// Stand-in for the payment gateway SDK's action bottom sheet shown over the checkout page.
package pay.sdk.core.ui.checkout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ActionBottomSheet extends BottomSheetDialogFragment {

    public interface Callback {
    }
}
