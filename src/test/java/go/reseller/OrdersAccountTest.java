/*
 * Robolectric tests that drive the order history, payments list, account menu, shared products and
 * prebook payment screens against a stub shop backend. Each test signs in or posts orders through
 * TestBackend, builds an activity, waits for its background load to set an adapter, then checks
 * row contents and the intents fired by clicks. currentUserId and product101 read the user stored
 * by PrefUtils, so they work only after a sign-in. Tests that change canned backend answers or
 * gateway state undo the change in finally blocks so later tests see normal behaviour.
 */
package go.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;

import com.dorlera.cashfreesdk.ui.web_checkout.CFPaymentActivity;

import go.reseller.adapter.HistoryDetailList;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_detail;
import go.reseller.models.SharedHistoryChild;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pay.sdk.core.bridge.js.PaymentJsBridge;
import payment.sdk.internal.data.remote.api.TestGateway;
import stubs.backend.ShopBackend;

/** Orders, my payments, the account menu, shared products and prebook payment. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAccountTest {
    /**
     * Stub returned by TestBackend.start; tests read stored orders and users from it and reset its
     * canned answers.
     */
    private ShopBackend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void ordersShowItemsWhosePayOpensPaymentOptionsForThatOrder() throws Exception {
        // placeOrder returns the invoice id, which the new history screen is expected to show in
        // its first row.
        String invoice = placeOrder(TestBackend.signIn());
        HistoryActivity orders = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.lvHistory);
        // Orders load asynchronously, so the test polls until an adapter is set; row() would
        // otherwise call into a null adapter.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertEquals(invoice, text(row(list, 0), R.id.order_id));

        // Clicking an order replaces the list's adapter with a HistoryDetailList of its items, so
        // the test waits for that type rather than for any adapter.
        list.performItemClick(null, 0, 0);
        TestBackend.waitFor(() -> list.getAdapter() instanceof HistoryDetailList);
        View item = row(list, 0);
        assertEquals(product101().name, text(item, R.id.proname));
        item.findViewById(R.id.btnPay).performClick();
        // The pay button must start PaymentOptionActivity with the invoice under "INVIDD" and the
        // stored first item's seller email under "seller_email".
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaymentOptionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(invoice, pay.getStringExtra("INVIDD"));
        assertEquals(backend.orders(currentUserId()).get(0).items.get(0).sellerEmail, pay.getStringExtra("seller_email"));

        // The seeded user's past order was shipped on the seller's side: its tracking row shows and copies.
        TestBackend.signIn("9876543210");
        HistoryActivity shipped = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView past = shipped.findViewById(R.id.lvHistory);
        TestBackend.waitFor(() -> past.getAdapter() != null);
        // The seeded user's shipped order, invoice "1000", is expected as the last row of that
        // user's history.
        View track = row(past, past.getAdapter().getCount() - 1);
        assertEquals("1000", text(track, R.id.order_id));
        assertEquals(View.VISIBLE, track.findViewById(R.id.layoutTrack).getVisibility());
        assertEquals("Blue Courier", text(track, R.id.company));
        // performLongClick returns true only when a long-click listener handled it; the listener
        // must also copy the tracking number, which the clipboard check below reads.
        assertTrue(track.findViewById(R.id.track).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AWB7731902", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void myPaymentsShowEachInvoiceStateAndPayAnUnpaidOne() throws Exception {
        String userId = TestBackend.signIn();
        placeOrder(userId);
        // Reporting a SUCCESS payment here is expected to mark the first order paid, and the order
        // placed next stays unpaid.
        TestBackend.post("cod1.php", "user_id", userId, "status", "SUCCESS", "key", "go", "amount", "");
        String unpaid = placeOrder(userId);
        MyPaymentsActivity payments = Robolectric.buildActivity(MyPaymentsActivity.class).setup().get();
        ListView list = payments.findViewById(R.id.lvPayments);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // Two invoices: the newer unpaid one is expected at position 0 and the paid one at
        // position 1.
        assertEquals(2, list.getAdapter().getCount());
        View paid = row(list, 1);
        assertEquals("Paid", text(paid, R.id.tvPaymentStatus));
        // Paid rows hide the pay button entirely with GONE, not just INVISIBLE.
        assertEquals(View.GONE, paid.findViewById(R.id.btnPaymentPay).getVisibility());

        View open = row(list, 0);
        assertEquals("Unpaid", text(open, R.id.tvPaymentStatus));
        open.findViewById(R.id.btnPaymentPay).performClick();
        Intent pay = shadowOf(payments).getNextStartedActivity();
        assertEquals(PaymentOptionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid, pay.getStringExtra("INVIDD"));
        assertEquals(product101().sellerEmail, pay.getStringExtra("seller_email"));
    }

    @Test
    public void accountMenuOpensEachScreenAndLogsOutAsTheHomeDoes() throws Exception {
        TestBackend.signIn();
        // Stores a phone number so the logout step can be seen to overwrite it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefphoneno", "9000000000").apply();
        AccSettingsActivity menu = Robolectric.buildActivity(AccSettingsActivity.class).setup().get();
        int[] items = {R.id.tvAccBank, R.id.tvAccMargin, R.id.tvAccShared, R.id.tvAccPrebook, R.id.tvAccPolicy,
                R.id.tvAccHelp, R.id.tvAccEfficiency};
        Class<?>[] screens = {MyAccountActivity.class, MyMarginHistory.class, SharedHistoryActivity.class,
                PrebookActivity.class, PolicyActivity.class, HelpActivity.class, EficiencyActivity.class};
        // items and screens are parallel arrays; getNextStartedActivity removes each intent it
        // returns, so every pass sees only the intent from its own click.
        for (int i = 0; i < items.length; i++) {
            menu.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        menu.findViewById(R.id.tvAccLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper by the dialog button before the started intent and
        // the cleared preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("logout", login.getStringExtra("from"));
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(PrefUtils.getUser(app));
        // Logout writes an empty string rather than removing the key, so the null default is not
        // returned.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("prefphoneno", null));
    }

    @Test
    public void pickingASharedProductShowsItsSharedCatalogue() throws Exception {
        String userId = TestBackend.signIn();
        // Shares products 101 and 107 with margin prices 650 and 1400 for the signed-in user.
        TestBackend.post("shared_product.php", "key", "go", "uid", userId, "p_id", "101", "m_price", "650");
        TestBackend.post("shared_product.php", "key", "go", "uid", userId, "p_id", "107", "m_price", "1400");
        ActivityController<SharedHistoryActivity> shared = Robolectric.buildActivity(SharedHistoryActivity.class).setup();
        // Setting up the shared history screen starts SharedViewHistoryActivity; that intent is
        // reused to build the picker below.
        Intent view = shadowOf(shared.get()).getNextStartedActivity();
        assertEquals(SharedViewHistoryActivity.class.getName(), view.getComponent().getClassName());

        SharedViewHistoryActivity picker = Robolectric.buildActivity(SharedViewHistoryActivity.class, view).setup().get();
        AdapterView<?> grid = picker.findViewById(R.id.gvShared);
        TestBackend.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid's order is not fixed, so the position holding product code SAR02 is found
        // first; if position 0 is not it, position 1 is used.
        int saree = ((Product_detail) grid.getAdapter().getItem(0)).getProductUCode().equals("SAR02") ? 0 : 1;
        grid.performItemClick(null, saree, saree);
        // Choosing a product finishes the picker, returning the user to the shared history screen.
        assertTrue(picker.isFinishing());

        // The backend answers this catalog request with its first product bare; the finally block
        // clears that answer so later requests get the normal catalog.
        TestBackend.answerFirstProductBare("view_shared_product_catalog.php", "key", "go", "uid", userId);
        try { // a product with no MRP shows
            SharedViewHistoryActivity bare = Robolectric.buildActivity(SharedViewHistoryActivity.class, view).setup().get();
            AdapterView<?> cards = bare.findViewById(R.id.gvShared);
            TestBackend.waitFor(() -> cards.getAdapter() != null);
            // A card built for a product with no MRP must hide its MRP view.
            assertEquals(View.GONE, cards.getAdapter().getView(0, null, cards).findViewById(R.id.mrpShared).getVisibility());
        } finally {
            backend.answer("view_shared_product_catalog.php", 0, null);
        }

        // Cycling the screen back to resumed makes it load again; its list is then expected to
        // hold exactly one entry, product 107.
        shared.pause().stop().restart().resume();
        ListView catalogue = shared.get().findViewById(R.id.listview);
        TestBackend.waitFor(() -> catalogue.getAdapter() != null && catalogue.getAdapter().getCount() == 1);
        assertEquals("107", ((SharedHistoryChild) catalogue.getAdapter().getItem(0)).getpID());
    }

    @Test
    public void prebookMoneyPaidAtTheGatewayIsRecordedAndTheBalanceShown() throws Exception {
        String userId = TestBackend.signIn();
        PrebookPaymentActivity prebook = Robolectric.buildActivity(PrebookPaymentActivity.class).setup().get();
        RadioGroup amounts = prebook.findViewById(R.id.rgPrebookAmounts);
        // Amount options are added as radio buttons after a load, so the test waits for all three
        // before checking the second.
        TestBackend.waitFor(() -> amounts.getChildCount() == 3);
        amounts.check(amounts.getChildAt(1).getId());
        prebook.findViewById(R.id.btnPrebookPay).performClick();
        Intent checkout = waitForNext(prebook);
        assertEquals(CFPaymentActivity.class.getName(), checkout.getComponent().getClassName());
        // Choosing the second option is expected to send an order amount of 1000 to the checkout.
        assertEquals("1000", checkout.getStringExtra("orderAmount"));

        CFPaymentActivity gateway = Robolectric.buildActivity(CFPaymentActivity.class, checkout).setup().get();
        // Marks the test gateway as paid for the callback below; it is reset in finally so a
        // failure cannot leave it set for other tests.
        TestGateway.setPaid(true);
        try {
            // Simulates the checkout page's JavaScript callback for the same orderId, with
            // reference GW777 and a SUCCESS status.
            new PaymentJsBridge(gateway).onResponse(new JSONObject().put("orderId", checkout.getStringExtra("orderId"))
                    .put("referenceId", "GW777").put("txStatus", "SUCCESS").put("txMsg", "Payment received").toString());
            TestBackend.waitFor(gateway::isFinishing);
        } finally {
            TestGateway.setPaid(false);
        }
        // Robolectric does not deliver activity results by itself, so the gateway's result code
        // and data are handed to the prebook screen as the result for the checkout intent.
        shadowOf(prebook).receiveResult(checkout, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        Intent back = waitForNext(prebook);
        assertEquals(PrebookActivity.class.getName(), back.getComponent().getClassName());
        // The first prebook entry on the user's backend record must hold the gateway reference and
        // the 1000 credit.
        Map<String, String> credit = backend.user(userId).prebook.get(0);
        assertEquals("GW777", credit.get("transaction_id"));
        assertEquals("1000", credit.get("credit"));

        PrebookActivity balance = Robolectric.buildActivity(PrebookActivity.class, back).setup().get();
        TextView value = balance.findViewById(R.id.tvPrebookValue);
        // The balance is shown with the text "₹.1000", loaded asynchronously.
        TestBackend.waitFor(() -> value.getText().toString().equals("₹.1000"));
    }

    @Test
    public void ordersWithNoUserStoredSaySoAndAskNothing() {
        // No sign-in happens in this test, so no user is stored.
        HistoryActivity orders = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Runs pending main-looper work so the toast has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.orders_login), ShadowToast.getTextOfLatestToast());
        // The switcher shows the empty view and the list gets no adapter, meaning no orders were
        // loaded.
        assertEquals(R.id.tvHistoryEmpty, ((ViewSwitcher) orders.findViewById(R.id.viewSwitcherHistory)).getCurrentView().getId());
        assertNull(((ListView) orders.findViewById(R.id.lvHistory)).getAdapter());

        // shared products ask nothing either, and leave no loading dialog up
        Robolectric.buildActivity(SharedHistoryActivity.class).setup();
        // The latest dialog is expected to exist and already be dismissed once setup returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ------------------------------------------------------------------ helpers

    private String currentUserId() {
        // Reads the first user in the stored user list; fails if nobody is signed in.
        return PrefUtils.getUser(app).getUser().get(0).getUser_id();
    }

    /** One product 101 for a customer in a served pincode; the invoice id. */
    private String placeOrder(String userId) throws Exception {
        // The same address is sent as both billing and delivery address.
        String address = "[{\"name\":\"Ravi Kumar\",\"mobile\":\"9811111111\",\"address\":\"1 MG Road\","
                + "\"city\":\"Delhi\",\"state\":\"Delhi\",\"pincode\":\"110001\"}]";
        String json = TestBackend.post("order.php", "key", "go", "user_id", userId, "billing_array", address,
                "delivery_array", address, "order_info", "[{\"product_id\":\"101\",\"qty\":\"1\"}]");
        // The backend's JSON reply carries the new order's invoice id.
        return new JSONObject(json).getString("invoice_id");
    }

    private ShopBackend.Item product101() throws Exception {
        // First item of the current user's first stored order; in these tests each order holds
        // only product 101.
        return backend.orders(currentUserId()).get(0).items.get(0);
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view with a null convertView, so any position can be read without
        // laying out or scrolling the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent waitForNext(Activity activity) {
        // A one-element array lets the polling lambda keep the intent, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the poll must keep the one it
        // finds or it is lost.
        TestBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
