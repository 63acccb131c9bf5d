/*
 * Drives the seller list, seller products and store-link screens, the product detail screen and
 * the sender and customer checkout forms under Robolectric, all against the ShopBackend that
 * TestBackend.start shares across tests. Each test builds an activity, then uses
 * TestBackend.waitFor to run the main looper until the backend's replies have reached the views.
 * Results are read from views, toasts, dialogs, started intents, PrefUtils and the users the
 * backend has stored. A test that replaces a script's reply with backend.answer restores it in a
 * finally block with status 0 and a null body, so later tests get the usual replies. The private
 * helpers at the end wait for share intents, check the cart and payment hand-offs, fill the
 * customer form and read text from views.
 */
package go.reseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;

import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.ShopBackend;

/** Sellers and store links, product detail, and the sender and customer checkout steps against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SellerCheckoutTest {

    /**
     * Kept so tests can replace a script's reply and read the senders and customers the backend
     * has stored for a user.
     */
    private ShopBackend backend;
    private Context app;

    @Before
    public void setUp() {
        // The server is created only once per JVM, but each call points the Constants URLs at it
        // again and clears FileProvider's cached folders for this test.
        backend = TestBackend.start();
        // Used for PrefUtils, resources and the package manager.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void sellersAreListedAndTheSearchFiltersThem() {
        SellerActivity screen = Robolectric.buildActivity(SellerActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rvSellers);
        // Rows exist only after the seller_list reply has been handled on the main looper, so the
        // test waits for both rows to be laid out before reading them.
        TestBackend.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Asha Fashions", text(rows.getChildAt(0), R.id.tvSellerName));
        assertEquals("rahul@sellers.example", text(rows.getChildAt(1), R.id.tvSellerEmail));

        ((SearchView) screen.findViewById(R.id.actSearch)).setQuery("rahul", false);
        // Both the adapter count and the laid-out children are checked, because the children can
        // lag the adapter until the next layout pass.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        assertEquals("Rahul Textiles", text(rows.getChildAt(0), R.id.tvSellerName));
    }

    @Test
    public void sellerRowOpensItsProductsAndTheEndOfTheScrollAsksForMore() {
        SellerActivity sellers = Robolectric.buildActivity(SellerActivity.class).setup().get();
        RecyclerView rows = sellers.findViewById(R.id.rvSellers);
        TestBackend.waitFor(() -> rows.getChildCount() == 2);
        // The second row is Rahul's. The recorded intent is then used to build
        // SellerProductsActivity, so whatever extras the row put in it carry over.
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(sellers).getNextStartedActivity();
        assertEquals(SellerProductsActivity.class.getName(), next.getComponent().getClassName());

        SellerProductsActivity screen = Robolectric.buildActivity(SellerProductsActivity.class, next).setup().get();
        RecyclerView cards = screen.findViewById(R.id.rvSellerProducts);
        TestBackend.waitFor(() -> cards.getAdapter() != null && cards.getChildCount() == 7);
        assertEquals("Rahul Textiles", ((TextView) screen.findViewById(R.id.tvSPSellerName)).getText().toString());
        assertEquals("Silk Saree", text(cards.getChildAt(0), R.id.product_title));
        assertEquals("Linen Shirt", text(cards.getChildAt(6), R.id.product_title));

        // Rahul has one page of cards: the next page after the last card adds nothing.
        NestedScrollView scroll = screen.findViewById(R.id.nsProducts);
        // Scrolls so the content's bottom edge meets the view's bottom. For example, 2000 px of
        // content in an 800 px view scrolls to y = 1200, the end that asks for the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // Read right after the scroll and before the looper runs, so the dialog is seen while its
        // request is still pending.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        TestBackend.waitFor(() -> !loading.isShowing());
        // The extra page adds no cards, so the count stays at the seven from the first page.
        assertEquals(7, cards.getAdapter().getItemCount());
    }

    @Test
    public void storeLinkOpensThatStoresProducts() {
        // The referrer parameter carries the store's name and subdomain picks the store.
        // resolveActivity confirms that the manifest routes such a URL to DeepLinkActivity.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://shop.example/store?key=go&category=0&referrer=Asha%20Fashions&subdomain=asha"));
        assertEquals(DeepLinkActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        DeepLinkActivity screen = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        RecyclerView cards = screen.findViewById(R.id.rvTest);
        TestBackend.waitFor(() -> cards.getAdapter() != null && cards.getChildCount() > 0);
        // The header shows the referrer value with its %20 decoded to a space.
        assertEquals("Asha Fashions", ((TextView) screen.findViewById(R.id.tvNameTest)).getText().toString());
        assertEquals(5, cards.getAdapter().getItemCount());
        assertEquals("Cotton Printed Kurti", text(cards.getChildAt(0), R.id.product_title));
    }

    @Test
    public void sellerCardSharesToWhatsAppDownloadsAndOpensTheProduct() {
        // Registers com.whatsapp with the package manager so the share intent has a target
        // package.
        TestBackend.installApp("com.whatsapp");
        Intent open = new Intent(app, SellerProductsActivity.class)
                .putExtra("sellerName", "Asha Fashions").putExtra("email", "asha@sellers.example");
        SellerProductsActivity screen = Robolectric.buildActivity(SellerProductsActivity.class, open).setup().get();
        RecyclerView cards = screen.findViewById(R.id.rvSellerProducts);
        TestBackend.waitFor(() -> cards.getChildCount() == 5);
        View card = cards.getChildAt(0);

        card.findViewById(R.id.whatsapp).performClick(); // the share starts once the card's image has loaded
        // The share intent is recorded only after the image load is handed over, so this polls for
        // it.
        Intent share = waitForShare(screen);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The single icon shares one image.
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        card.findViewById(R.id.rlWhatsapp).performClick(); // KUR01: one share, once all three are in
        // The images are sent as content URIs.
        ArrayList<Uri> images = waitForShare(screen).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, images.size());
        assertEquals("content", images.get(0).getScheme());
        // Row 4 is Anarkali Kurti.
        cards.getChildAt(4).findViewById(R.id.rlWhatsapp).performClick(); // so has Anarkali Kurti: its own alone
        assertEquals(1, waitForShare(screen).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Binds one holder to position 0, then 2, then 0 again. This checks that the second image
        // is cleared and the third slot hidden for the one-image card, then shown again.
        TestBackend.assertRecycles(cards, 0, 2); // three images, then one

        // The test passes once the "Images Downloaded" toast appears.
        card.findViewById(R.id.download).performClick();
        TestBackend.waitFor(() -> { // Picasso hands its loads over after a short delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Images Downloaded".equals(ShadowToast.getTextOfLatestToast());
        });

        // Opening the card also stores the product's id 101 and its unique id KUR01 in PrefUtils
        // for the next screen.
        card.findViewById(R.id.android_custom_gridview_layout).performClick();
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", PrefUtils.getePro_ID(app));
        assertEquals("KUR01", PrefUtils.getUniquePro_ID(app));

        // a card with no MRP and no image list shows, and its share sends nothing
        TestBackend.answerFirstProductBare("seller_lovelyproduct.php", "seller_email", "asha@sellers.example", "key", "go");
        // answerFirstProductBare has already replaced this seller's reply, so the screen built
        // here gets a first product with no mrp, no imagearray and ship_charge "null".
        try {
            SellerProductsActivity bare = Robolectric.buildActivity(SellerProductsActivity.class, open).setup().get();
            RecyclerView rows = bare.findViewById(R.id.rvSellerProducts);
            TestBackend.waitFor(() -> rows.getAdapter() != null);
            // Binds position 0 to a fresh holder, so the check does not depend on which rows are
            // laid out.
            View first = TestBackend.row(rows, 0);
            assertEquals(View.GONE, first.findViewById(R.id.mrp).getVisibility());
            // The literal "null" in ship_charge shows as empty text.
            assertEquals("", text(first, R.id.scharge));
            first.findViewById(R.id.rlWhatsapp).performClick();
            // Runs the looper so the share click is fully handled. The test checks only that this
            // click raises nothing.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Runs even when an assertion fails, so later tests get Asha's full product list.
            backend.answer("seller_lovelyproduct.php", 0, null);
        }
    }

    @Test
    public void sellerScreens_showWhatTheServerRefuses() {
        // An unknown subdomain with only a referrer.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/?referrer=Nobody&subdomain=nosuch"));
        DeepLinkActivity store = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        TestBackend.waitFor(() -> "Coming Soon!!!".equals(ShadowToast.getTextOfLatestToast()));
        // The name from the referrer is still shown when the server refuses the store.
        assertEquals("Nobody", ((TextView) store.findViewById(R.id.tvNameTest)).getText().toString());

        Intent open = new Intent(app, SellerProductsActivity.class)
                .putExtra("sellerName", "Nobody").putExtra("email", "nobody@sellers.example");
        // Only the toast matters here, so the built screen is not kept.
        Robolectric.buildActivity(SellerProductsActivity.class, open).setup();
        TestBackend.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));

        // A status of "0" makes the seller list refused.
        backend.answer("seller_list.php", 200, "{\"status\":\"0\",\"message\":\"No sellers\"}");
        try {
            SellerActivity sellers = Robolectric.buildActivity(SellerActivity.class).setup().get();
            // Taken while the request is pending. Waiting for it to close means the query below is
            // applied after the refusal has been handled.
            Dialog loading = ShadowDialog.getLatestDialog();
            TestBackend.waitFor(() -> !loading.isShowing());
            ((SearchView) sellers.findViewById(R.id.actSearch)).setQuery("asha", false); // filters nothing
            // A refused list sets no adapter, and searching does not create one.
            assertNull(((RecyclerView) sellers.findViewById(R.id.rvSellers)).getAdapter());
        } finally {
            backend.answer("seller_list.php", 0, null);
        }
    }

    @Test
    public void productDetailShowsPicksAddsBuysAndShares() {
        // The screen is built with no intent extras, so the product id is put in PrefUtils first.
        PrefUtils.setPro_ID("101", app);
        ProductDetailTestActivity screen = Robolectric.buildActivity(ProductDetailTestActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.pro_title);
        TestBackend.waitFor(() -> "Cotton Printed Kurti".equals(title.getText().toString()));
        // The price and MRP are shown with a " Rs" suffix.
        assertEquals("349 Rs", text(screen.getWindow().getDecorView(), R.id.price));
        assertEquals("699 Rs", text(screen.getWindow().getDecorView(), R.id.mrp));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.l1).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.l2).getVisibility());

        screen.findViewById(R.id.product).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewProdSpec)).contains("Soft cotton kurti"));
        screen.findViewById(R.id.features).performClick();
        assertEquals("S", text(ShadowDialog.getLatestDialog().findViewById(R.id.variant_type1)));

        Spinner size = screen.findViewById(R.id.psize);
        Spinner colour = screen.findViewById(R.id.pColor);
        assertEquals(4, size.getCount());
        assertEquals("Red", colour.getSelectedItem());
        // Index 1 of the four sizes is "M". The always-true waitFor runs the main looper once, so
        // the spinner's selection callback is delivered before the add to cart.
        size.setSelection(1);
        TestBackend.waitFor(() -> true);
        screen.findViewById(R.id.addtocart).performClick();
        // The first cart entry records the product id, the chosen size and the default colour.
        CartList added = PrefUtils.getCartList(app).getCartListArrayList().get(0);
        assertEquals("101", added.getProductId());
        assertEquals("M", added.getProductsize());
        assertEquals("Red", added.getProdColor());
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.count));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewcart).getVisibility());

        screen.findViewById(R.id.imageViewWhatsapp).performClick();
        // The share goes out through a chooser. The intent actually sent is its EXTRA_INTENT,
        // whose text ends with the product link.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("product.php?id=101"));

        screen.findViewById(R.id.viewcart).performClick();
        assertCart(screen);

        // A second product goes through buy now. The cart then holds two entries with 104 second,
        // so buy now adds to the same cart before opening it.
        PrefUtils.setPro_ID("104", app);
        ProductDetailTestActivity buy = Robolectric.buildActivity(ProductDetailTestActivity.class).setup().get();
        TextView title2 = buy.findViewById(R.id.pro_title);
        TestBackend.waitFor(() -> title2.getText().length() > 0);
        buy.findViewById(R.id.buynow).performClick();
        assertCart(buy);
        assertEquals("104", PrefUtils.getCartList(app).getCartListArrayList().get(1).getProductId());

        // an MRP with paise and no first image show; a reply that does not parse closes the dialog
        JsonObject reply = JsonParser.parseString(TestBackend.post("productdetail.php", "id", "104", "key", "go")).getAsJsonObject();
        JsonObject detail = reply.getAsJsonArray("detail").get(0).getAsJsonObject();
        detail.addProperty("mrp", "1500.75");
        detail.remove("image1");
        backend.answer("productdetail.php", 200, reply.toString());
        try {
            ProductDetailTestActivity paise = Robolectric.buildActivity(ProductDetailTestActivity.class).setup().get();
            // 1500.75 rounds to 1501 and is shown with a thousands separator as "1,501 Rs".
            TestBackend.waitFor(() -> "1,501 Rs".equals(text(paise.getWindow().getDecorView(), R.id.mrp)));
            // A body that is not JSON. The test only requires that the loading dialog closes.
            backend.answer("productdetail.php", 200, "Service unavailable");
            Robolectric.buildActivity(ProductDetailTestActivity.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            TestBackend.waitFor(() -> !loading.isShowing());
        } finally {
            backend.answer("productdetail.php", 0, null);
        }
    }

    @Test
    public void senderIsSavedOrPickedThenShippingOpens() throws Exception {
        // Registers a fresh phone and stores the user in PrefUtils. The returned id is used to
        // read the senders the backend saved.
        String userId = TestBackend.signIn();
        CheckoutActivity form = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.name2)).setText("Meena Sender");
        ((EditText) form.findViewById(R.id.phoneno2)).setText("9811122233");
        // Saving the sender is a request, so the test waits for the next activity start rather
        // than checking it at once.
        form.findViewById(R.id.order).performClick();
        TestBackend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(ShippingActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Meena Sender", backend.user(userId).senders.get(0).get("name"));

        // Clears the saved sender name, so the later assertion proves that picking a row writes it
        // back.
        PrefUtils.setfname("", app);
        CheckoutActivity pick = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        ((RadioButton) pick.findViewById(R.id.rdoExisting)).setChecked(true);
        RecyclerView list = pick.findViewById(R.id.rvAddress);
        // Choosing existing senders loads them from view_sender.php. There is one row, the sender
        // saved above.
        TestBackend.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertEquals(ShippingActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Meena Sender", PrefUtils.getfname(app));
        assertEquals("9811122233", PrefUtils.getmnumber(app));

        // a list reply that does not parse finds no sender, though the last one was "1"
        backend.answer("view_sender.php", 200, "Service unavailable");
        // Checking new and then existing again makes a fresh list request, which gets the non-JSON
        // body.
        try {
            ((RadioButton) pick.findViewById(R.id.rdoNew)).setChecked(true);
            ((RadioButton) pick.findViewById(R.id.rdoExisting)).setChecked(true);
            TestBackend.waitFor(() -> "No existing sender found".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the sender list reply for later tests.
            backend.answer("view_sender.php", 0, null);
        }
    }

    @Test
    public void emptySenderFieldsAndNoSavedSenderAreReported() throws Exception {
        TestBackend.signIn();
        CheckoutActivity form = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        // Validation fails before any request, so the toast can be read at once. The click with
        // only a name fails on the phone field next.
        form.findViewById(R.id.order).performClick();
        assertEquals("Please enter Sender Name", customToast());
        ((EditText) form.findViewById(R.id.name2)).setText("Meena Sender");
        form.findViewById(R.id.order).performClick();
        assertEquals("Please enter your Phone number", customToast());
        // Neither click opened the shipping screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        ((RadioButton) form.findViewById(R.id.rdoExisting)).setChecked(true);
        // A newly signed-in user has no saved senders.
        TestBackend.waitFor(() -> "No existing sender found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void customerIsSavedOrPickedThenPaymentOpensOnce() throws Exception {
        String userId = TestBackend.signIn();
        // the order button checks the pincode itself
        ShippingActivity direct = Robolectric.buildActivity(ShippingActivity.class).setup().get();
        // Fills all seven customer fields. Email, phone, address, city and state are fixed, and
        // name and pincode come from the arguments.
        fillCustomer(direct, "Ravi Customer", "560001");
        direct.findViewById(R.id.order).performClick();
        // The payment screen receives the entered email.
        assertPaymentOnce(direct, "ravi@buyers.example");
        assertEquals("Ravi Customer", backend.user(userId).customers.get(0).get("name"));
        assertEquals("Ravi Customer", PrefUtils.getshfname(app));

        // the pincode is checked first with its button
        ShippingActivity checked = Robolectric.buildActivity(ShippingActivity.class).setup().get();
        fillCustomer(checked, "Kiran Customer", "110001");
        checked.findViewById(R.id.checkAvail).performClick();
        TextView available = checked.findViewById(R.id.textViewAvailable);
        TestBackend.waitFor(() -> "-Delivery Available".equals(available.getText().toString()));
        checked.findViewById(R.id.order).performClick();
        assertPaymentOnce(checked, "ravi@buyers.example");
        // Both customers are stored, so a checked pincode still saves a new customer.
        assertEquals(2, backend.user(userId).customers.size());

        // Cleared so the assertions below prove that picking a row fills the state from the saved
        // customer.
        PrefUtils.setshState("", app);
        ShippingActivity pick = Robolectric.buildActivity(ShippingActivity.class).setup().get();
        ((RadioButton) pick.findViewById(R.id.rdoExisting)).setChecked(true);
        RecyclerView list = pick.findViewById(R.id.rvAddress);
        // Both saved customers are listed, and row 1 is Kiran's.
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        // Picking a customer finishes the shipping screen as it opens payment.
        assertTrue(pick.isFinishing());
        assertEquals("Kiran Customer", PrefUtils.getshfname(app));
        assertEquals("110001", PrefUtils.getshzip(app));
        assertEquals("Karnataka", PrefUtils.getshState(app));
    }

    @Test
    public void invalidCustomerFieldsUnservedPincodeAndNoSavedCustomerAreReported() throws Exception {
        TestBackend.signIn();
        ShippingActivity form = Robolectric.buildActivity(ShippingActivity.class).setup().get();
        form.findViewById(R.id.order).performClick();
        assertEquals("Please enter Customer's Name", customToast());
        fillCustomer(form, "Ravi Customer", "560001");
        // Each entry gives a field's id name, a bad value and the toast expected for it. For
        // example, a five-digit pincode "56001" is rejected while "560001" passes.
        String[][] wrong = {
                {"email", "ravi@", "Please Enter Valid Email Address"},
                {"phoneno2", "6123456789", "Please Enter Valid Phone Number"},
                {"address2", "", "Please enter your Address"},
                {"city", "", "Please enter your City"},
                {"zip2", "56001", "Please Enter Valid Pincode"}};
        // Puts the good value back after each case, so every click fails only on the one field
        // being tested.
        for (String[] field : wrong) {
            // Resolves the id name to its resource id at runtime, so each table row can name its
            // field as a string.
            EditText edit = form.findViewById(app.getResources().getIdentifier(field[0], "id", app.getPackageName()));
            String good = edit.getText().toString();
            edit.setText(field[1]);
            form.findViewById(R.id.order).performClick();
            assertEquals(field[2], customToast());
            edit.setText(good);
        }
        // a served pincode checked, then changed to an unserved one, is checked again
        form.findViewById(R.id.checkAvail).performClick();
        TextView available = form.findViewById(R.id.textViewAvailable);
        TestBackend.waitFor(() -> "-Delivery Available".equals(available.getText().toString()));
        ((EditText) form.findViewById(R.id.zip2)).setText("");
        // An empty pincode is rejected before any request is sent.
        form.findViewById(R.id.checkAvail).performClick();
        assertEquals("Please enter your Pin Code", customToast());

        ((EditText) form.findViewById(R.id.zip2)).setText("999999");
        // With an unchecked pincode, the order click checks it itself. The "not available" reply
        // stops it from opening payment.
        form.findViewById(R.id.order).performClick();
        TestBackend.waitFor(() -> "Delivery not available at this Pin Code !".equals(available.getText().toString()));
        assertNull(shadowOf(form).getNextStartedActivity());

        ((RadioButton) form.findViewById(R.id.rdoExisting)).setChecked(true);
        // A newly signed-in user has no saved customers.
        TestBackend.waitFor(() -> "No existing customer found".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- helpers

    private static Intent waitForShare(Activity screen) {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] share = new Intent[1];
        TestBackend.waitFor(() -> { // Picasso hands its loads over after a short delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so the value is stored as it
            // is tested.
            return (share[0] = shadowOf(screen).getNextStartedActivity()) != null;
        });
        return share[0];
    }

    /**
     * Expects CartActivity to open with "from" set to the product detail constant; a missing extra
     * reads as 0. The screen that opened it must be finishing.
     */
    private void assertCart(Activity screen) {
        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(Constants.ACTIVITY_PRODUCT_DETAIL, cart.getIntExtra("from", 0));
        assertTrue(screen.isFinishing());
    }

    private void assertPaymentOnce(ShippingActivity screen, String email) {
        // Ordering may wait for a pincode request, so the test polls until the screen finishes.
        TestBackend.waitFor(screen::isFinishing);
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(email, payment.getStringExtra("email"));
        // Runs the looper once more, so a second start from a late reply would be recorded. The
        // null check then proves that payment opened only once.
        TestBackend.waitFor(() -> true);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static void fillCustomer(Activity form, String name, String pincode) {
        ((EditText) form.findViewById(R.id.name2)).setText(name);
        ((EditText) form.findViewById(R.id.email)).setText("ravi@buyers.example");
        ((EditText) form.findViewById(R.id.phoneno2)).setText("9123456780");
        ((EditText) form.findViewById(R.id.address2)).setText("12 MG Road");
        ((EditText) form.findViewById(R.id.city)).setText("Bengaluru");
        ((EditText) form.findViewById(R.id.state)).setText("Karnataka");
        ((EditText) form.findViewById(R.id.zip2)).setText(pincode);
    }

    /**
     * Validation messages use a toast with a custom layout, so the text is read from the R.id.text
     * view inside it.
     */
    private static String customToast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    /**
     * Finds the view by id under parent and reads its text.
     */
    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        // Fails with an assertion when the id is not found, instead of a null cast.
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }
}
