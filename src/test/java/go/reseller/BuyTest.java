/*
 * Drives the buying path end to end under Robolectric against a stub shop backend: a cart kept in
 * preferences, the cart screen, order placement on the payment screen, and the online, wallet and
 * bank-transfer payments after it. Each test gets a backend in setUp, seeds preferences through
 * placeOrder or fillCart, and builds the activities it needs with the intents the app would send.
 * It then checks both the screen texts and the orders the backend recorded. The payment tests call
 * placeOrder first, because payOnline and the payment-option screens use the order and invoice it
 * creates.
 */
package go.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.dorlera.cashfreesdk.ui.web_checkout.CFPaymentActivity;
import com.dorlera.cashfreesdk.ui.web_checkout.CFWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;
import go.reseller.payments.BankTransferActivity;
import go.reseller.payments.PaytmPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pay.sdk.core.bridge.js.PaymentJsBridge;
import payment.sdk.internal.data.remote.api.TestGateway;
import stubs.backend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /**
     * Stub backend for the current test; the tests look up users and their orders on it after the
     * screens have acted.
     */
    private ShopBackend backend;

    @Before
    public void setUp() {
        // Started before every test, and the assertions read users and orders from the instance
        // this returns.
        backend = TestBackend.start();
    }

    @Test
    public void cartListsRemovesTotalsAndChecksOut() {
        // 429 + 40 shipping, and 2 x 599 + 60 shipping
        fillCart(item("104", "429", "1", "40"), item("107", "599", "2", "60"));
        // The "from" extra marks the cart as opened from product detail; the back press at the end
        // of this test depends on it.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent().putExtra("from", Constants.ACTIVITY_PRODUCT_DETAIL)).setup().get();
        ListView list = cart.findViewById(R.id.lvCart);
        assertEquals(2, list.getAdapter().getCount());
        // 1,727 = (429 + 40) + (2 × 599 + 60): each line adds price times quantity plus its own
        // shipping charge.
        assertEquals("Total: Rs. 1,727", text(cart, R.id.tvTotal));

        // Builds row 0's view straight from the adapter and clicks its remove button; row 0 is
        // item 104, so only 107 stays in the stored cart.
        list.getAdapter().getView(0, null, list).findViewById(R.id.remove).performClick();
        assertEquals(1, PrefUtils.getCartList(cart).getCartListArrayList().size());
        assertEquals("107", PrefUtils.getCartList(cart).getCartListArrayList().get(0).getProductId());
        // 2 × 599 + 60 = 1,258 once item 104 and its 40 shipping are gone.
        assertEquals("Total: Rs. 1,258", text(cart, R.id.tvTotal));

        // No user is signed in yet, so checkout leads to the OTP screen tagged "cart" and finishes
        // the cart screen.
        cart.findViewById(R.id.checkout).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cart", next.getStringExtra("from"));
        assertTrue(cart.isFinishing());

        // After sign-in, a freshly built cart screen's checkout goes on to CheckoutActivity
        // instead.
        TestBackend.signIn("9555000101");
        cart = Robolectric.buildActivity(CartActivity.class,
                new Intent().putExtra("from", Constants.ACTIVITY_PRODUCT_DETAIL)).setup().get();
        cart.findViewById(R.id.checkout).performClick();
        assertEquals(CheckoutActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        cart = Robolectric.buildActivity(CartActivity.class,
                new Intent().putExtra("from", Constants.ACTIVITY_PRODUCT_DETAIL)).setup().get();
        // Opened from product detail, back returns to the product detail screen; the empty-cart
        // test, built with no extra, lands on the home screen instead.
        cart.onBackPressed();
        assertEquals(ProductDetailTestActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCartSaysSoAndBackOpensHome() {
        // Built with no extras and no stored cart, so the list is empty and the total row is
        // hidden.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.layoutTotal).getVisibility());
        cart.onBackPressed();
        assertEquals(NavigationActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placesOrderFromCartSenderAndCustomerAndEmptiesCart() {
        PaymentActivity payment = placeOrder("9555000104");
        assertTrue(text(payment, R.id.tvSender).contains("Meena"));
        assertTrue(text(payment, R.id.tvCustomer).contains("Ravi Kumar"));
        assertTrue(text(payment, R.id.tvCustomer).contains("ravi@example.com"));
        assertTrue(text(payment, R.id.tvTotal).contains("1,727"));

        // Orders are found by the user id the backend gave to the phone number placeOrder signed
        // in with.
        List<ShopBackend.Order> orders = backend.orders(backend.user("9555000104").user_id);
        assertEquals(1, orders.size());
        ShopBackend.Order order = orders.get(0);
        // The backend keeps the total unformatted, "1727", where the screen shows "1,727".
        assertEquals("1727", order.total);
        assertEquals("Meena", order.billing.get("name"));
        assertEquals("Ravi Kumar", order.delivery.get("name"));
        assertEquals("Karnataka", order.delivery.get("state"));
        // Items keep cart order: item 0 is 104, the only one built with size "M", and item 1 is
        // 107 with quantity 2.
        assertEquals("2", order.items.get(1).qty);
        assertEquals("M", order.items.get(0).size);
        assertTrue(text(payment, R.id.tvResult).contains("#" + order.invoiceId));
        // After placement the stored cart is empty and the place-order button is hidden.
        assertTrue(PrefUtils.getCartList(payment).getCartListArrayList().isEmpty());
        assertEquals(View.GONE, payment.findViewById(R.id.placeOrder).getVisibility());

        // A variant added from its product's variants list brings its own shipping: 599 + 60.
        PaymentActivity fromList = placeOrder("9555000114", () -> {
            // Picks the product whose variants ProductListActivity lists.
            PrefUtils.setUniquePro_ID("SAR02", RuntimeEnvironment.getApplication());
            ProductListActivity variants = Robolectric.buildActivity(ProductListActivity.class).setup().get();
            RecyclerView list = variants.findViewById(R.id.recyclerViewVariants);
            // The variant list is filled after the backend answers, so the test waits for its
            // adapter before touching row 0.
            TestBackend.waitFor(() -> list.getAdapter() != null);
            TestBackend.row(list, 0).findViewById(R.id.imageAddtocart).performClick();
            assertEquals("Total: Rs. 659", text(Robolectric.buildActivity(CartActivity.class).setup().get(), R.id.tvTotal));
        });
        assertTrue(text(fromList, R.id.tvTotal).contains("659"));
        assertEquals("659", backend.orders(backend.user("9555000114").user_id).get(0).total);
    }

    @Test
    public void onlinePaymentUnpaidCancelsTheOrder() {
        PaymentActivity payment = placeOrder("9555000105");
        payOnline(payment);
        // With the gateway's paid flag left off, the result text reports the order cancelled and
        // the backend keeps no order for this user.
        TestBackend.waitFor(() -> text(payment, R.id.tvResult).contains("order cancelled"));
        assertTrue(backend.orders(backend.user("9555000105").user_id).isEmpty());
    }

    @Test
    public void onlinePaymentPaidIsRecordedAndMailed() {
        PaymentActivity payment = placeOrder("9555000106");
        // The paid flag is set on TestGateway itself, so finally turns it off again even if
        // payOnline fails, leaving later tests an unpaid gateway.
        TestGateway.setPaid(true);
        try {
            payOnline(payment);
        } finally {
            TestGateway.setPaid(false);
        }
        ShopBackend.Order order = backend.orders(backend.user("9555000106").user_id).get(0);
        // The mail flag is set after the screen has moved on, so the test waits for it before
        // checking the recorded payment.
        TestBackend.waitFor(() -> order.emailSent);
        assertEquals("Paid", order.paymentStatus);
        assertEquals("1727", order.amountPaid);
        assertTrue(text(payment, R.id.tvResult).contains("Payment recorded"));
    }

    @Test
    public void paySellerOpensTheSellersWalletsForTheInvoice() {
        PaymentActivity payment = placeOrder("9555000107");
        String invoice = backend.orders(backend.user("9555000107").user_id).get(0).invoiceId;
        payment.findViewById(R.id.paySeller).performClick();
        Intent options = shadowOf(payment).getNextStartedActivity();
        assertEquals(PaymentOptionActivitySecond.class.getName(), options.getComponent().getClassName());

        PaymentOptionActivitySecond second = Robolectric.buildActivity(PaymentOptionActivitySecond.class, options).setup().get();
        // Waits until the activity's paytmDetail1 field has been set before clicking the first
        // Paytm row.
        TestBackend.waitFor(() -> second.paytmDetail1 != null);
        second.findViewById(R.id.llPaytm1).performClick();
        Intent paytm = shadowOf(second).getNextStartedActivity();
        assertEquals(PaytmPaymentActivity.class.getName(), paytm.getComponent().getClassName());
        // The invoice travels under the "INVIDD" extra, the same key the bank-transfer test passes
        // by hand.
        assertEquals(invoice, paytm.getStringExtra("INVIDD"));

        PaytmPaymentActivity wallet = Robolectric.buildActivity(PaytmPaymentActivity.class, paytm).setup().get();
        assertEquals("PayTm number: 9000000001", text(wallet, R.id.tvPayee));
        assertTrue(text(wallet, R.id.tvInvoice).contains(invoice));
    }

    @Test
    public void bankTransferProofIsUploadedOntoTheOrdersItems() {
        placeOrder("9555000108");
        ShopBackend.Order order = backend.orders(backend.user("9555000108").user_id).get(0);
        // As an order's Pay opens it (HistoryDetailList): the invoice and the item's seller.
        PaymentOptionActivity options = Robolectric.buildActivity(PaymentOptionActivity.class, new Intent()
                .putExtra("INVIDD", order.invoiceId).putExtra("seller_email", "asha@sellers.example")).setup().get();
        options.findViewById(R.id.llBankTransfer).performClick();
        BankTransferActivity bank = Robolectric.buildActivity(BankTransferActivity.class,
                shadowOf(options).getNextStartedActivity()).setup().get();
        // The payee text appears once the seller's bank details have arrived; the account number
        // in it comes from the stub.
        TestBackend.waitFor(() -> text(bank, R.id.tvPayee).contains("30012345678"));

        bank.findViewById(R.id.choose).performClick();
        // Choose starts a GET_CONTENT picker for a result; the test then plays the picker's part.
        ShadowActivity.IntentForResult pick = shadowOf(bank).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        Uri image = Uri.parse("content://go.reseller.test/proof.png");
        // Robolectric's content resolver serves this Uri from a bundled test image, so the
        // activity can read the picked file.
        shadowOf(bank.getContentResolver()).registerInputStreamSupplier(image,
                () -> ShopBackend.class.getResourceAsStream("images/red.png"));
        // Delivers RESULT_OK with the image Uri, as a real picker would, before upload is clicked.
        shadowOf(bank).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        bank.findViewById(R.id.upload).performClick();

        TestBackend.waitFor(() -> text(bank, R.id.tvResult).equals("Payment proof uploaded"));
        // The proof is stored on the order's items while the order's own status moves to "Proof
        // uploaded".
        assertFalse(order.items.get(0).paymentProof.isEmpty());
        assertEquals("Proof uploaded", order.paymentStatus);

        // a wallet reply that does not parse closes the loading dialog and leaves the screen open
        backend.answer("seller_payment_info.php", 200, "Service unavailable");
        try {
            PaymentOptionActivity broken = Robolectric.buildActivity(PaymentOptionActivity.class, new Intent()
                    .putExtra("INVIDD", order.invoiceId).putExtra("seller_email", "asha@sellers.example")).setup().get();
            // Taken right after setup while it still shows, so the wait below proves the
            // unparsable reply closes it.
            android.app.Dialog loading = ShadowDialog.getLatestDialog();
            TestBackend.waitFor(() -> !loading.isShowing());
            assertFalse(broken.isFinishing());
        } finally {
            // Status 0 with a null body is the form these tests use to drop an override so the
            // stub answers normally again.
            backend.answer("seller_payment_info.php", 0, null);
        }
    }

    /** Places an order for a new user from a two-item cart, sender Meena, customer Ravi Kumar. */
    private PaymentActivity placeOrder(String phone) {
        return placeOrder(phone, () -> fillCart(item("104", "429", "1", "40"), item("107", "599", "2", "60")));
    }

    /**
     * Signs in, stores the sender and shipping details the payment screen reads, runs the given
     * cart filler, then clicks place-order; the "email" extra is the customer e-mail shown in
     * tvCustomer.
     */
    private PaymentActivity placeOrder(String phone, Runnable fillCart) {
        TestBackend.signIn(phone);
        android.content.Context c = RuntimeEnvironment.getApplication();
        PrefUtils.setfname("Meena", c);
        PrefUtils.setmnumber("9811111111", c);
        PrefUtils.setshfname("Ravi Kumar", c);
        PrefUtils.setshmnumber("9822222222", c);
        PrefUtils.setshaddress("12 MG Road", c);
        PrefUtils.setshcity("Bengaluru", c);
        PrefUtils.setshState("Karnataka", c);
        PrefUtils.setshzip("560001", c);
        // Runs just before the payment screen is built, so that screen reads the cart this stores.
        fillCart.run();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("email", "ravi@example.com")).setup().get();
        payment.findViewById(R.id.placeOrder).performClick();
        // The tests treat the pay-online button becoming visible as the end of order placement.
        TestBackend.waitFor(() -> payment.findViewById(R.id.payOnline).getVisibility() == View.VISIBLE);
        return payment;
    }

    /** Pays through the gateway's checkout screen, whose page answers SUCCESS on its JS bridge. */
    private void payOnline(PaymentActivity payment) {
        payment.findViewById(R.id.payOnline).performClick();
        // The gateway screen is started for a result after the click returns, so the test polls
        // until Robolectric has recorded the start.
        TestBackend.waitFor(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(payment).getNextStartedActivityForResult();
        assertEquals(CFPaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        // The amount handed to the gateway is the order total as a plain string.
        assertEquals("1727", started.intent.getStringExtra("orderAmount"));

        CFPaymentActivity checkout = Robolectric.buildActivity(CFPaymentActivity.class, started.intent).setup().get();
        CFWebView web = checkout.findViewById(R.id.web_view_main);
        ((PaymentJsBridge) shadowOf(web).getJavascriptInterface("PaymentJSInterface"))
                .onResponse("{\"txStatus\":\"SUCCESS\",\"txMsg\":\"Transaction successful\"}");
        // Robolectric does not route results between activities, so once the checkout finishes its
        // result code and data are handed back to the payment screen by hand.
        TestBackend.waitFor(checkout::isFinishing);
        shadowOf(payment).receiveResult(started.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        // Either text ends the wait, since the gateway's paid flag decides whether the screen
        // reports success or payment not received.
        TestBackend.waitFor(() -> text(payment, R.id.tvResult).startsWith("Transaction successful")
                || text(payment, R.id.tvResult).startsWith("Payment not received"));
    }

    private static String text(Activity activity, int id) {
        // Casts to TextView, so every id passed here must name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CartList item(String id, String price, String qty, String ship) {
        // Every item has the same seller e-mail; only item 104 gets "M" as the seventh argument,
        // read back as item 0's size in the order test, and the last argument is the shipping
        // charge.
        return new CartList(id, "Product " + id, price, price, "", "asha@sellers.example", id.equals("104") ? "M" : "",
                qty, "", "M", ship);
    }

    private static void fillCart(CartList... items) {
        CartListArray cart = new CartListArray();
        // Stores a new ArrayList holding the items in the given order as the whole cart in
        // preferences.
        cart.setCartListArrayList(new ArrayList<>(Arrays.asList(items)));
        PrefUtils.setCartList(cart, RuntimeEnvironment.getApplication());
    }
}
