/*
 * Checks the home screen under Robolectric against the stub shop backend: the product feed, the
 * featured and category rows, the slider, the filter panel, the share buttons on each card, the
 * drawer and bottom bar, the cart badge, and the start-up checks for version, push and
 * connectivity. Each test builds NavigationActivity through open(), which waits until all three
 * product lists have items, then clicks views and reads the activities started, dialogs, toasts,
 * clipboard and backend records. Signed-in behaviour comes from logIn, which writes the stored
 * user and preferences before the screen is opened. Tests that change a backend reply or version
 * put it back in finally so the next test sees the default stub.
 */
package go.reseller;

import static go.reseller.TestBackend.installApp;
import static go.reseller.TestBackend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;
import go.reseller.models.User;
import stubs.backend.ShopBackend;

/** The home screen (NavigationActivity and its adapters), with push start-up and the offline check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Stub backend for the current test; its user "1" collects the shares the margin test checks.
     */
    private ShopBackend backend;
    private Application app;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // Application context used for preferences, system services and permissions.
        app = RuntimeEnvironment.getApplication();
        // Granted up front, so any action that checks these permissions finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void feedShowsCardsAndCardTapOpensProduct() {
        NavigationActivity home = open().get();
        RecyclerView feed = home.findViewById(R.id.expandable_listview);
        // The first feed page holds ten cards; the scroll test's second page brings it to twelve.
        assertEquals(10, feed.getAdapter().getItemCount());
        View card = row(feed, 1);
        assertEquals("Rayon Straight Kurti", text(card, R.id.product_title));
        assertEquals("Rs 429", text(card, R.id.price));

        // Tapping a card stores the product's unique id and product id in preferences and opens
        // the variant list, which reads the unique id.
        card.findViewById(R.id.android_custom_gridview_layout).performClick();
        assertEquals(ProductListActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals("KUR02", PrefUtils.getUniquePro_ID(home));
        assertEquals("104", PrefUtils.getePro_ID(home));
    }

    @Test
    public void featuredRowShowsCardsTapOpensProductAndWhatsAppSharesItsImages() {
        NavigationActivity home = open().get();
        RecyclerView featured = home.findViewById(R.id.rvFeatures);
        assertEquals(4, featured.getAdapter().getItemCount());
        View card = row(featured, 0); // KUR01: three images over its variants
        assertEquals("Cotton Printed Kurti", text(card, R.id.product_titleFeatured));
        assertEquals("+1", text(card, R.id.imgcount));

        row(featured, 1).findViewById(R.id.android_custom_gridview_layout_featured).performClick();
        assertEquals(ProductListActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals("SAR02", PrefUtils.getUniquePro_ID(home));

        // Marks WhatsApp as installed so the share button has an app to send to.
        installApp("com.whatsapp");
        row(featured, 1).findViewById(R.id.rlWhatsapp).performClick(); // SAR02: two images
        // One-element array so the lambda below can hand back the intent it finds, since a lambda
        // cannot assign a local variable.
        Intent[] images = new Intent[1];
        TestBackend.waitFor(() -> { // Picasso hands its loads over after a short delay
            // Advances the main looper 100 ms on each poll so Picasso's delayed deliveries run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (images[0] = next(home)) != null;
        });
        // one share, once both are in, handed on as content
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images[0].getAction());
        ArrayList<Uri> streams = images[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals("content", streams.get(0).getScheme());

        // a card with no MRP and no image list shows, and its share sends nothing
        TestBackend.answerFirstProductBare("first_page.php", "key", "start");
        try {
            NavigationActivity bare = open().get();
            RecyclerView cards = bare.findViewById(R.id.rvFeatures);
            TestBackend.waitFor(() -> cards.getAdapter() != null);
            View first = row(cards, 0);
            assertEquals(View.GONE, first.findViewById(R.id.mrpFeatured).getVisibility());
            first.findViewById(R.id.rlWhatsapp).performClick();
            // Drains the main looper so the work the share click queued runs inside the test.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            backend.answer("first_page.php", 0, null);
        }
    }

    @Test
    public void feedRecycledCardsAndCardsWithMissingData() {
        NavigationActivity home = open().get();
        RecyclerView feed = home.findViewById(R.id.expandable_listview);
        // Checks view reuse in the feed between positions 0 and 2, whose products carry three
        // images and one.
        TestBackend.assertRecycles(feed, 0, 2); // three images, then one

        // no MRP, no image list and a "null" shipping charge show, and the share sends nothing
        TestBackend.answerFirstProductBare("lovelyproduct.php", "category", "0", "key", "go");
        try {
            NavigationActivity bare = open().get();
            View first = row(bare.findViewById(R.id.expandable_listview), 0);
            assertEquals(View.GONE, first.findViewById(R.id.mrp).getVisibility());
            // A "null" shipping charge from the backend is shown as empty text.
            assertEquals("", text(first, R.id.scharge));
            first.findViewById(R.id.whatsapp).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            backend.answer("lovelyproduct.php", 0, null);
        }
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageOnce() {
        NavigationActivity home = open().get();
        RecyclerView feed = home.findViewById(R.id.expandable_listview);
        scrollToEnd(home);
        // The first scroll to the bottom loads page two: ten cards plus two makes twelve, the new
        // ones starting at position 10.
        TestBackend.waitFor(() -> feed.getAdapter().getItemCount() == 12);
        assertEquals("Cotton Saree", text(row(feed, 10), R.id.product_title));
        // Forgets the page-two loading dialog, so a null latest dialog afterwards proves the
        // second scroll asked for nothing.
        ShadowDialog.reset();

        // all "total" products are shown: the end asks for nothing more
        scrollToEnd(home);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sliderPagesAndNewerVersionAsksToUpdate() {
        NavigationActivity home = open().get();
        ViewPager slider = home.findViewById(R.id.viewPagerSlider);
        TestBackend.waitFor(() -> slider.getAdapter() != null);
        assertEquals(3, slider.getAdapter().getCount());
        // With the backend's live version at its default, no update alert is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Raises the backend's live version so the next home screen offers an update; finally sets
        // it back to "1".
        backend.liveVersion("2");
        try {
            NavigationActivity again = open().get();
            TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = next(again);
            // The update button opens the store page for the app's own package.
            assertEquals("market://details?id=go.reseller", store.getDataString());
        } finally {
            backend.liveVersion("1");
        }
    }

    @Test
    public void prebookBannerOpensPrebook() {
        NavigationActivity home = open().get();
        View banner = home.findViewById(R.id.ivPrebook);
        // Waits for the banner image to load before clicking it.
        TestBackend.waitFor(() -> ((android.widget.ImageView) banner).getDrawable() != null);
        banner.performClick();
        assertEquals(PrebookActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void walletShowsTheAmountByPhoneOrByEmail() {
        // The expected amount is the stub's wallet value for user 1, the user logIn stores.
        float amount = Float.parseFloat(backend.user("1").wallet);
        for (boolean byPhone : new boolean[]{true, false}) {
            // Runs once with a stored phone number and once with it empty, so the amount is
            // checked whether the wallet is looked up by phone or by e-mail.
            logIn(byPhone);
            TextView wallet = open().get().findViewById(R.id.textViewWalletAmt);
            // logIn removed "prefwalletamt", so its return shows the fresh wallet reply has been
            // saved.
            TestBackend.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("prefwalletamt"));
            // Skips the first four characters of the shown text, a prefix before the number, and
            // compares within 0.001.
            assertEquals(amount, Float.parseFloat(wallet.getText().toString().substring(4)), 0.001f);
        }
    }

    @Test
    public void filterByCategoryAndPriceThenReset() {
        NavigationActivity home = open().get();
        RecyclerView feed = home.findViewById(R.id.expandable_listview);
        home.findViewById(R.id.relativeLayoutFilter).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.hidden_panel).getVisibility());
        ExpandableListView categories = home.findViewById(R.id.lvExp);
        // The same adapter builds child rows for every checkbox click in this test, including the
        // second round.
        android.widget.ExpandableListAdapter list = categories.getExpandableListAdapter();
        assertEquals(3, list.getGroupCount());
        assertEquals("Women", list.getGroup(0));
        assertEquals("Kurtis", list.getChild(0, 0));
        ((CheckBox) list.getChildView(0, 0, false, null, categories).findViewById(R.id.lstcheckBox)).performClick();
        LinearLayout prices = home.findViewById(R.id.pricelist);
        // Four price ranges, one CheckBox each, as the direct children of pricelist.
        assertEquals(4, prices.getChildCount());
        ((CheckBox) prices.getChildAt(1)).performClick(); // Rs.241 - Rs.391
        ((CheckBox) prices.getChildAt(2)).performClick(); // Rs.391 - Rs.651

        home.findViewById(R.id.buttonSet).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.hidden_panel).getVisibility());
        // Women › Kurtis with the two checked ranges, Rs.241 to Rs.651, leaves the two kurtis.
        TestBackend.waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertEquals("Cotton Printed Kurti", text(row(feed, 0), R.id.product_title));
        assertEquals("Rayon Straight Kurti", text(row(feed, 1), R.id.product_title));
        ShadowDialog.reset();
        scrollToEnd(home); // the filtered list has no next page
        assertNull(ShadowDialog.getLatestDialog());

        // Men › Shirts and Women › Sarees checked, then Sarees unchecked: Kurtis and Shirts stay paired
        home.findViewById(R.id.relativeLayoutFilter).performClick();
        ((CheckBox) list.getChildView(1, 0, false, null, categories).findViewById(R.id.lstcheckBox)).performClick();
        ((CheckBox) list.getChildView(0, 1, false, null, categories).findViewById(R.id.lstcheckBox)).performClick();
        ((CheckBox) list.getChildView(0, 1, false, null, categories).findViewById(R.id.lstcheckBox)).performClick();
        home.findViewById(R.id.buttonSet).performClick();
        // The kept kurti selection plus Men › Shirts gives four cards, the shirt last.
        TestBackend.waitFor(() -> feed.getAdapter().getItemCount() == 4);
        assertEquals("Casual Check Shirt", text(row(feed, 3), R.id.product_title));

        home.findViewById(R.id.relativeLayoutFilter).performClick();
        // Reset clears every checkbox and brings back the unfiltered first page of ten.
        home.findViewById(R.id.buttonReset).performClick();
        TestBackend.waitFor(() -> feed.getAdapter().getItemCount() == 10);
        assertFalse(((CheckBox) prices.getChildAt(1)).isChecked());
    }

    @Test
    public void cardActionsShareTheTappedProduct() {
        // Registers MediaStoreProvider under the "media" authority before the screen opens, so
        // inserts and file opens there reach the test provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        NavigationActivity home = open().get();
        RecyclerView feed = home.findViewById(R.id.expandable_listview);
        row(feed, 2).findViewById(R.id.others).performClick(); // SAR01
        // The text share is started after the click returns, so the test waits for it.
        TestBackend.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent text = next(home);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("Pure silk saree with zari border.", text.getStringExtra(Intent.EXTRA_TEXT).trim());

        row(feed, 1).findViewById(R.id.facebook).performClick(); // KUR02: two variants, one image each
        // The Facebook button first copies the description and shows a toast; the prefix waited
        // for is that toast's exact text.
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Catagolgue's Description Copied"));
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Straight-cut rayon kurti for daily wear.", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        // Runs the main looper three seconds ahead so the delayed Facebook intent is started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent facebook = next(home);
        assertEquals("com.facebook.katana", facebook.getPackage());
        // KUR02's two variants with one image each give two streams.
        assertEquals(2, facebook.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        row(feed, 1).findViewById(R.id.download).performClick();
        TestBackend.waitFor(() -> "Images Downloaded".equals(ShadowToast.getTextOfLatestToast()));

        // a refused variant reply, or an image that does not load, closes the wait dialog
        String[] replies = {"{\"status\":\"0\",\"message\":\"No variants\"}",
                "{\"status\":\"1\",\"detail\":[{\"image1\":\"missing.png\"}]}"};
        try {
            for (String reply : replies) {
                backend.answer("product_varient_data.php", 200, reply);
                row(feed, 1).findViewById(R.id.download).performClick();
                // Taken right after the click while still showing, so each wait proves that
                // failure closes it.
                Dialog wait = ShadowDialog.getLatestDialog();
                TestBackend.waitFor(() -> { // Picasso hands its loads over after a short delay
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    return !wait.isShowing();
                });
            }
        } finally {
            // Restores the normal variant reply for later tests.
            backend.answer("product_varient_data.php", 0, null);
        }
    }

    @Test
    public void whatsAppShareAsksTheMarginRecordsItAndSharesThePriceWithIt() {
        logIn(true);
        installApp("com.whatsapp");
        ActivityController<NavigationActivity> c = open();
        NavigationActivity home = c.get();
        row(home.findViewById(R.id.expandable_listview), 3).findViewById(R.id.whatsapp).performClick(); // SAR02
        Intent[] card = new Intent[1];
        TestBackend.waitFor(() -> { // the card's own share, beside the variants' share
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drains the started intents until one whose first stream comes from the app's file
            // provider; the variants' share started beside it is skipped.
            for (Intent images = next(home); images != null && card[0] == null; images = next(home)) {
                ArrayList<Uri> streams = images.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (streams != null && "go.reseller.fileprovider".equals(streams.get(0).getAuthority())) card[0] = images;
            }
            return card[0] != null;
        });
        assertEquals("com.whatsapp", card[0].getPackage());
        assertEquals(2, card[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM).size()); // once both are in

        int shownBefore = ShadowDialog.getShownDialogs().size();
        // Pause, stop, restart and resume, as when coming back from WhatsApp; exactly one new
        // dialog must appear.
        c.pause().stop().restart().resume(); // back from WhatsApp
        assertEquals(1, ShadowDialog.getShownDialogs().size() - shownBefore);
        Dialog question = ShadowDialog.getLatestDialog();
        // The question quotes the variant price as a float, 599.0.
        assertEquals("Add your margin to the price Rs. 599.0?", text(question.getWindow().getDecorView(), R.id.tvMarginQuestion));
        question.findViewById(R.id.btnMarginYes).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.etMargin)).setText("50");
        entry.findViewById(R.id.btnMarginShare).performClick();
        AlertDialog describe = (AlertDialog) ShadowDialog.getLatestDialog();
        describe.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = next(home);
        assertEquals("text/plain", share.getType());
        // 599.0 + 50 = 649.0: the text is the product name and the price with the margin added.
        assertEquals("Georgette Saree\nRs. 649.0", share.getStringExtra(Intent.EXTRA_TEXT));
        // The share record reaches the backend in the background; the wait needs the question
        // closed and a record for product 107.
        TestBackend.waitFor(() -> !question.isShowing() && lastShare() != null && "107".equals(lastShare().get("p_id")));
        assertEquals("50", lastShare().get("m_price"));

        int shown = ShadowDialog.getShownDialogs().size();
        // Having answered once, coming back from the text share adds no dialog.
        c.pause().stop().restart().resume(); // back from the text share: asked no more
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Drops the first share's leftover intent so next() returns the second card's share.
        shadowOf(home).clearNextStartedActivities(); // the first share's other start
        row(home.findViewById(R.id.expandable_listview), 2).findViewById(R.id.whatsapp).performClick(); // SAR01, one image
        Intent[] second = new Intent[1];
        TestBackend.waitFor(() -> (second[0] = next(home)) != null);
        // SAR01 has one image, so its share carries one stream.
        assertEquals(1, second[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void searchFieldAndButtonOpenSearch() {
        NavigationActivity home = open().get();
        home.findViewById(R.id.editTextSearch).performClick();
        assertEquals(SearchProdActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        home.findViewById(R.id.buttonSearch).performClick();
        assertEquals(SearchProdActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void cartBadgeCountsTheCartAndOpensIt() {
        NavigationActivity home = open().get();
        View toolbar = home.findViewById(R.id.toolbar);
        assertEquals("0", text(toolbar, R.id.count));
        toolbar.findViewById(R.id.cart_activity).performClick();
        // With an empty cart the badge shows a custom-view toast and starts nothing.
        assertEquals("Your Shopping Cart is empty", text(ShadowToast.getLatestToast().getView(), R.id.text));
        assertNull(next(home));

        CartListArray cart = new CartListArray();
        cart.setCartListArrayList(new ArrayList<>(java.util.Collections.singletonList(new CartList("104",
                "Rayon Straight Kurti", "429", "429", "", "asha@sellers.example", "", "1", "", "1", "40"))));
        PrefUtils.setCartList(cart, app);
        ActivityController<NavigationActivity> c = open();
        // The badge shows the number of stored cart items.
        assertEquals("1", text(c.get().findViewById(R.id.toolbar), R.id.count));
        c.get().findViewById(R.id.cart_activity).performClick();
        Intent open = next(c.get());
        assertEquals(CartActivity.class.getName(), open.getComponent().getClassName());
        // The cart is told it came from the home screen, which decides where its back press goes.
        assertEquals(Constants.ACTIVITY_NAVIGATION, open.getIntExtra("from", -1));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        logIn(true);
        NavigationActivity home = open().get();
        // Parallel arrays: the drawer item at index i must open screens[i].
        int[] ids = {R.id.home, R.id.listofcat, R.id.myaccount, R.id.policy, R.id.sharedProd, R.id.mypayments,
                R.id.order_history};
        Class<?>[] screens = {NavigationActivity.class, CategoryActivity.class, AccSettingsActivity.class,
                PolicyActivity.class, SharedHistoryActivity.class, MyPaymentsActivity.class, HistoryActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        home.findViewById(R.id.share).performClick();
        // The share item starts a chooser; the wrapped intent's text ends in a store link whose
        // referrer joins user id 1 and own code RS1001 from logIn.
        Intent refer = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(refer.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=go.reseller&referrer=1_RS1001"));
        home.findViewById(R.id.contact_us).performClick();
        assertTrue(next(home).getDataString().startsWith("https://api.whatsapp.com/send?phone="));
        home.findViewById(R.id.link).performClick();
        assertEquals("market://details?id=go.reseller", next(home).getDataString());

        // Logout asks first; confirming opens OTPActivity and clears the stored user.
        home.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OTPActivity.class.getName(), next(home).getComponent().getClassName());
        assertNull(PrefUtils.getUser(home));
    }

    @Test
    public void bottomBarsOpenTheirScreens() {
        NavigationActivity home = open().get();
        View bar = home.findViewById(R.id.toolbarBottom);
        // Parallel arrays again; with no user stored, nav_logout opens OTPActivity.
        int[] ids = {R.id.nav_Seller, R.id.nav_view_all, R.id.nav_history, R.id.nav_search, R.id.nav_logout};
        Class<?>[] screens = {SellerActivity.class, ViewAllProdActivity.class, HistoryActivity.class,
                SearchProdActivity.class, OTPActivity.class};
        for (int i = 0; i < ids.length; i++) {
            bar.findViewById(ids[i]).performClick();
            // Gives each click 400 ms of main-looper time before reading the screen it started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        logIn(true);
        bar.findViewById(R.id.nav_logout).performClick();
        // Once signed in, the same bar item opens account settings.
        assertEquals(AccSettingsActivity.class.getName(), next(home).getComponent().getClassName());

        BottomNavigationView navigation = home.findViewById(R.id.navigation_act);
        // Selecting through BottomNavigationView: view-all opens as before, while the logout item
        // now opens MyAccountActivity.
        navigation.setSelectedItemId(R.id.nav_view_all);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(ViewAllProdActivity.class.getName(), next(home).getComponent().getClassName());
        navigation.setSelectedItemId(R.id.nav_logout);
        assertEquals(MyAccountActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void drawerShowsLoginOrLogout() {
        NavigationActivity home = open().get();
        assertEquals("Login", text(home.findViewById(R.id.logout), R.id.loginLogout));
        // Signed out, the account and shared-products items are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.myaccount).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.sharedProd).getVisibility());

        logIn(true);
        NavigationActivity again = open().get();
        assertEquals("Logout", text(again.findViewById(R.id.logout), R.id.loginLogout));
        assertEquals(View.VISIBLE, again.findViewById(R.id.myaccount).getVisibility());
    }

    @Test
    public void backClosesTheDrawerElseAsksToLeave() {
        NavigationActivity home = open().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // About one second in 16 ms frames, calling computeScroll each frame so DrawerLayout steps
        // its closing slide.
        for (int frame = 0; frame < 60; frame++) { // the closing slide, frame by frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // With the drawer shut, back asks to confirm leaving.
        home.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        assertEquals("Are you sure you want to leave the application?",
                ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void categoryRowOpensTheCategory() {
        NavigationActivity home = open().get();
        RecyclerView categories = home.findViewById(R.id.recyclerViewCat);
        assertEquals(3, categories.getAdapter().getItemCount());
        View men = row(categories, 1);
        assertEquals("Men", text(men, R.id.product_title));
        men.performClick();
        assertEquals(ViewAllByCategoryActivity.class.getName(), next(home).getComponent().getClassName());
        // The tapped category's name is stored under "prefcategoryval" for the category screen.
        assertEquals("Men", PreferenceManager.getDefaultSharedPreferences(app).getString("prefcategoryval", ""));
    }

    @Test
    public void pushIsInitialisedAtStart() {
        open();
        // Passes when start-up wrote any log under the "OneSignal" tag.
        assertFalse(ShadowLog.getLogsForTag("OneSignal").isEmpty());
    }

    @Test
    public void offlineShowsTheInternetDialogAndLoadsNoFeed() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the default network inactive, which the home screen takes as offline.
        shadowOf(manager).setDefaultNetworkActive(false);
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        android.app.AlertDialog offline = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(offline).getTitle().toString());
        assertEquals("You don't have internet connection.", shadowOf(offline).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The feed never gets an adapter while offline.
        assertNull(((RecyclerView) home.findViewById(R.id.expandable_listview)).getAdapter());
        scrollToEnd(home); // with no list, the end asks for no page
        // The view did scroll down, yet with no adapter there was no list to page.
        assertFalse(home.findViewById(R.id.nested_sync_scrollview).getScrollY() == 0);
    }

    @Test
    public void homeFeedAnsweringStatus0ShowsAnErrorAndNoCards() throws Exception {
        // JDK HTTP server on loopback; port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same status 0 JSON with HTTP 200, so each home request fails on its
        // status field.
        server.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"0\",\"message\":\"Service unavailable\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Points both base URLs at this server for the activity built next.
            Constants.MAIN_URL = Constants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
            NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
            TestBackend.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(((RecyclerView) home.findViewById(R.id.expandable_listview)).getAdapter());
            assertNull(((RecyclerView) home.findViewById(R.id.rvFeatures)).getAdapter());
        } finally {
            server.stop(0);
            // Starts the stub backend again, as setUp does, after the URLs were pointed at the
            // server.
            TestBackend.start();
        }
    }

    /** The device's media store, which Robolectric lacks: keeps each inserted image in a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Last id handed out; it starts at 0, so the first insert gets 1.
         */
        private int lastId;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++lastId);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each id maps to its own cache file "media<id>", opened with the access the mode
            // string gives, so a write mode creates it.
            File file = new File(getContext().getCacheDir(), "media" + ContentUris.parseId(uri));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row changed for any update, storing nothing.
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every entry is reported as JPEG.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- helpers

    private ActivityController<NavigationActivity> open() {
        ActivityController<NavigationActivity> c = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity home = c.get();
        // Ready only when the feed, featured row and category row each have at least one item.
        TestBackend.waitFor(() -> count(home.findViewById(R.id.expandable_listview)) > 0
                && count(home.findViewById(R.id.rvFeatures)) > 0 && count(home.findViewById(R.id.recyclerViewCat)) > 0);
        return c;
    }

    private static int count(RecyclerView list) {
        // A list whose adapter is not set yet counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static Intent next(Activity activity) {
        // Takes the next started intent off the queue; null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void scrollToEnd(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Lays out the window at 1080 × 1920 so the scroll view and its child have measured
        // heights before scrolling.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        NestedScrollView scroll = activity.findViewById(R.id.nested_sync_scrollview);
        // Child height minus viewport height is the lowest scroll position, which the tests use to
        // trigger the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    private Map<String, String> lastShare() {
        java.util.List<Map<String, String>> shares = backend.user("1").shares;
        // Null when user 1 has no shares yet, otherwise the latest one.
        return shares.isEmpty() ? null : shares.get(shares.size() - 1);
    }

    /** Stores user 1 as the login does; with or without the phone number. */
    private void logIn(boolean withPhone) {
        // User 1 with own code RS1001; the drawer's referral link and the wallet test rely on
        // these values.
        PrefUtils.setuser(new Gson().fromJson("{\"user\":[{\"user_id\":\"1\",\"email_id\":\"meera@mail.example\","
                + "\"own_code\":\"RS1001\"}]}", User.class), app);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("prefphoneno", withPhone ? "9876543210" : "").putString("prefowncode", "RS1001")
                .remove("prefwalletamt").apply();
    }
}
