/*
 * Robolectric tests for phone login and the account screens: bank details, margin history, prebook
 * balance, help, policy and efficiency. Each test uses the ShopBackend returned by
 * TestBackend.start. Where a user is needed, the test logs in through the real OTPActivity, then
 * waits on visible effects such as toasts, adapters or a finishing screen. backend.answer replaces
 * one endpoint's reply for error cases. The finally blocks call it again with 0 and null so later
 * tests get the normal answer. Expected values are read back from the backend's user records.
 */
package go.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.ShopBackend;

/** Login and the account screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Gives tests access to user records (id, wallet, bank, margins, prebook) and to endpoint
     * reply overrides.
     */
    private ShopBackend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensTheHomeKeepingRefer() {
        // A new phone, so the assertions compare against this phone's own user record.
        String phone = TestBackend.freshPhone();
        OTPActivity login = submit(phone, "refer");
        // The login screen finishes itself only after the server has accepted the phone.
        TestBackend.waitFor(login::isFinishing);

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), home.getComponent().getClassName());
        // The "from" extra given to login is passed on unchanged to the home screen.
        assertEquals("refer", home.getStringExtra("from"));
        // Login stores the user record and the phone in preferences; afterwards the backend holds
        // no OTP for this phone.
        assertEquals(backend.user(phone).user_id, PrefUtils.getUser(app).getUser().get(0).getUser_id());
        assertEquals(phone, PrefUtils.getmnumber(app));
        assertNull(backend.otp(phone));
    }

    @Test
    public void loginFromTheCartOpensCheckout() {
        // A login started with from "cart" opens checkout instead of the home screen.
        OTPActivity login = submit(TestBackend.freshPhone(), "cart");
        TestBackend.waitFor(login::isFinishing);
        assertEquals(CheckoutActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginFetchesAndStoresTheWalletAmount() {
        String phone = TestBackend.freshPhone();
        submit(phone, null);
        // The wallet amount comes from a separate request after login and is stored as a float
        // under prefwalletamt, so the test waits for the key to appear.
        TestBackend.waitFor(() -> prefs().contains("prefwalletamt"));
        assertEquals(Float.parseFloat(backend.user(phone).wallet), prefs().getFloat("prefwalletamt", -1), 0.001);

        // an amount in rupees and paise
        backend.answer("give_wallet_amount_by_phone.php", 200, "{\"status\":\"1\",\"wallet_amount\":\"12.50\"}");
        // The reply is overridden to 12.50, and the stored value must become 12.5f, so an amount
        // with paise is parsed in full.
        try {
            submit(TestBackend.freshPhone(), null);
            TestBackend.waitFor(() -> prefs().getFloat("prefwalletamt", -1) == 12.5f);
        } finally {
            backend.answer("give_wallet_amount_by_phone.php", 0, null);
        }
    }

    @Test
    public void bankDetailsAreSavedAndLoaded_noneSavedShowsTheServerMessage() {
        // A new user has no bank details, so opening the account screen shows the server's "No
        // bank details saved" toast.
        String userId = login();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        TestBackend.waitFor(() -> "No bank details saved".equals(ShadowToast.getTextOfLatestToast()));
        text(account, R.id.name).setText("Asha Rao");
        text(account, R.id.paytm).setText("9811111111");
        text(account, R.id.accNum).setText("1234567890");
        text(account, R.id.ifscCode).setText("SBIN0000001");
        account.findViewById(R.id.buttonSave).performClick();
        TestBackend.waitFor(() -> "Details Saved".equals(ShadowToast.getTextOfLatestToast()));
        // The backend now holds the entered account number for this user.
        assertEquals("1234567890", backend.user(userId).bank.get("ac_no"));
        // A 500 reply to the save request must produce the generic failure toast.
        backend.answer("insert_bank_detail.php", 500, "Internal Server Error");
        try {
            account.findViewById(R.id.buttonSave).performClick();
            TestBackend.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.answer("insert_bank_detail.php", 0, null);
        }

        // A new account screen loads the saved details back into every field and makes the name
        // layout visible.
        MyAccountActivity again = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        TestBackend.waitFor(() -> text(again, R.id.ifscCode).getText().toString().equals("SBIN0000001"));
        assertEquals("Asha Rao", text(again, R.id.name).getText().toString());
        assertEquals("1234567890", text(again, R.id.accNum).getText().toString());
        assertEquals("9811111111", text(again, R.id.paytm).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.layoutName).getVisibility());
    }

    @Test
    public void marginHistoryListsRowsOrItsEmptyView() {
        // Logs in the seeded phone whose margin rows belong to user id 1.
        submitAndWait("9876543210");
        MyMarginHistory history = Robolectric.buildActivity(MyMarginHistory.class).setup().get();
        ListView list = history.findViewById(R.id.lvMargin);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        int rows = backend.user("1").margins.size();
        assertEquals(rows, list.getAdapter().getCount());
        // The last row is the seeded one: order 900, with its pay date shown as day, full month
        // name and year.
        View seeded = list.getAdapter().getView(rows - 1, null, list);
        assertEquals("900", ((TextView) seeded.findViewById(R.id.order_id)).getText().toString());
        assertEquals("20 January 2024", ((TextView) seeded.findViewById(R.id.tvMarginPayDate)).getText().toString());

        // A new user has no margins, so the switcher ends on the empty-margin layout.
        login();
        MyMarginHistory none = Robolectric.buildActivity(MyMarginHistory.class).setup().get();
        ViewSwitcher switcher = none.findViewById(R.id.viewSwitcherCartMargin);
        TestBackend.waitFor(() -> switcher.getCurrentView().getId() == R.id.linearLayoutEmptyMargin);
    }

    @Test
    public void helpShowsItsPageAndBottomBar() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("Help", ((TextView) help.findViewById(R.id.title)).getText().toString());
        // Each bottom-bar tab, taken in this order, must start the screen at the same index below.
        int[] tabs = {R.id.nav_Seller, R.id.nav_view_all, R.id.nav_history, R.id.nav_logout, R.id.nav_collections};
        Class<?>[] screens = {SellerActivity.class, ViewAllProdActivity.class, HistoryActivity.class,
                AccSettingsActivity.class, NavigationActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            help.findViewById(tabs[i]).performClick();
            // Tabs start their screen after a delay; idling 400 ms runs past it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(screens[i].getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        }
        // Leaving through any tab finishes the help screen.
        assertTrue(help.isFinishing());
    }

    @Test
    public void policyLoadsTheSellerPolicyPage() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // The policy page is a WebView that is the only child of the content view, loading
        // MAIN_URL plus /sellerpolicy.php.
        WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Constants.MAIN_URL + "/sellerpolicy.php", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void efficiencyShowsItsPage() {
        EficiencyActivity efficiency = Robolectric.buildActivity(EficiencyActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) efficiency.findViewById(android.R.id.content)).getChildCount());
        assertFalse(efficiency.isFinishing());
    }

    @Test
    public void prebookShowsBalanceAndHistoryAndAddMoneyOpensPayment() {
        String userId = login();
        Map<String, String> credit = new LinkedHashMap<>();
        credit.put("transaction_id", "TXN" + userId);
        credit.put("credit", "500");
        credit.put("debit", "0");
        credit.put("reason", "Prebook purchase");
        credit.put("type", "Credit");
        credit.put("buy_datetime", "2024-02-01 10:00:00");
        // Adds one 500 credit to the new user's prebook history before the screen opens.
        backend.user(userId).prebook.add(credit);

        PrebookActivity prebook = Robolectric.buildActivity(PrebookActivity.class).setup().get();
        RecyclerView history = prebook.findViewById(R.id.rvPrebookHistory);
        TestBackend.waitFor(() -> history.getAdapter() != null);
        // The balance and the row's credit are both shown as "₹." followed by the amount.
        assertEquals("₹.500", text(prebook, R.id.tvPrebookValue).getText().toString());
        assertEquals(1, history.getAdapter().getItemCount());
        View row = TestBackend.row(history, 0);
        assertEquals("TXN" + userId, ((TextView) row.findViewById(R.id.tvTransactionIDPrebook)).getText().toString());
        assertEquals("₹.500", ((TextView) row.findViewById(R.id.tvCreditPrebook)).getText().toString());

        // Add money opens PrebookPaymentActivity.
        prebook.findViewById(R.id.btnAddMoney).performClick();
        assertEquals(PrebookPaymentActivity.class.getName(),
                shadowOf(prebook).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginErrors_emptyPhoneAndAPhoneTheServerRefuses() {
        // An empty phone gets its toast at once, with no waiting, and starts no screen.
        OTPActivity empty = submit("", null);
        assertEquals("Enter Phone Number", ShadowToast.getTextOfLatestToast());

        // The server refuses a 5-digit phone; the screen stays open and no user is stored.
        OTPActivity refused = submit("12345", null);
        TestBackend.waitFor(() -> "Enter a valid 10 digit phone number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        assertNull(PrefUtils.getUser(app));
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void noUserStored_marginAsksToLoginAndPrebookStaysOpen() {
        // With no stored user, margin history shows its login toast at once and falls back to the
        // empty view.
        MyMarginHistory margin = Robolectric.buildActivity(MyMarginHistory.class).setup().get();
        assertEquals("Please Login for Margin History", ShadowToast.getTextOfLatestToast());
        ViewSwitcher switcher = margin.findViewById(R.id.viewSwitcherCartMargin);
        TestBackend.waitFor(() -> switcher.getCurrentView().getId() == R.id.linearLayoutEmptyMargin);

        // Prebook does not close without a user and shows a zero balance.
        PrebookActivity prebook = Robolectric.buildActivity(PrebookActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prebook.isFinishing());
        assertEquals("₹.0", text(prebook, R.id.tvPrebookValue).getText().toString());
    }

    @Test
    public void noConnection_helpAndMarginShowTheOfflineDialog() {
        // Marking the default network inactive makes the screens' connectivity check fail.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setDefaultNetworkActive(false);

        Robolectric.buildActivity(HelpActivity.class).setup();
        assertEquals("You don't have internet connection.", offlineMessage());

        // Margin history shows the same offline dialog and never sets an adapter.
        MyMarginHistory margin = Robolectric.buildActivity(MyMarginHistory.class).setup().get();
        assertEquals("You don't have internet connection.", offlineMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ListView) margin.findViewById(R.id.lvMargin)).getAdapter());
    }

    // ------------------------------------------------------------------ helpers

    /** Types the phone on the login screen and taps the button. */
    private OTPActivity submit(String phone, String from) {
        Intent intent = new Intent(app, OTPActivity.class);
        // The extra is added only when given, so a null from tests the path without it.
        if (from != null) intent.putExtra("from", from);
        OTPActivity login = Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
        text(login, R.id.contact).setText(phone);
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    private void submitAndWait(String phone) {
        OTPActivity login = submit(phone, null);
        TestBackend.waitFor(login::isFinishing);
    }

    /** Logs a fresh phone in through the login screen; the new user's id. */
    private String login() {
        String phone = TestBackend.freshPhone();
        submitAndWait(phone);
        return backend.user(phone).user_id;
    }

    private android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * The generic findViewById lets the caller get a TextView without a cast.
     */
    private static TextView text(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the message of the most recently shown dialog.
     */
    private static String offlineMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
