/*
 * Robolectric tests for browsing the catalogue: the all-products list, categories and their
 * sub-levels, search, a product's variants and the image slider, all answered by the backend that
 * TestBackend starts. Tests wait for an adapter to appear, build rows with TestBackend.row and
 * click their views. Started screens are read from the shadow activity and, where the flow goes
 * on, built from that intent. Shares to a messaging app are found by draining started activities
 * until one matches, because image downloads finish a moment apart. Overrides that serve bare
 * products are cleared in finally blocks.
 */
package go.reseller;

import static go.reseller.TestBackend.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        // Started before each test so every screen's requests get an answer.
        TestBackend.start();
    }

    @Test
    public void viewAllListsProductsAndSharesVariantsToWhatsApp() {
        // Installs the messaging app package so the card's share can target it.
        TestBackend.installApp("com.whatsapp");
        ViewAllProdActivity all = Robolectric.buildActivity(ViewAllProdActivity.class).setup().get();
        RecyclerView list = all.findViewById(R.id.recyclerViewAll);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // The backend serves 12 products.
        assertEquals(12, list.getAdapter().getItemCount());

        // the first card is KUR01, whose three variants each have an image
        row(list, 0).findViewById(R.id.whatsapp).performClick();
        // Matching on both action and stream count skips any other send started by the same tap.
        Intent share = waitForStarted(all, next -> Intent.ACTION_SEND_MULTIPLE.equals(next.getAction())
                && next.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size() == 3); // beside the card's first image
        // The share goes to the messaging app's package only.
        assertEquals("com.whatsapp", share.getPackage());
    }

    @Test
    public void categoriesOpenTheirProductsAndSubCategoriesTheirChildren() {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView tiles = categories.findViewById(R.id.recyclerViewCategories);
        TestBackend.waitFor(() -> tiles.getAdapter() != null);
        // Three category tiles; tapping the second stores "Men" under PREF_CATEGORY_VAL before
        // opening the by-category screen.
        assertEquals(3, tiles.getAdapter().getItemCount());

        row(tiles, 1).findViewById(R.id.layoutMain).performClick();
        assertEquals(ViewAllByCategoryActivity.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Men", PreferenceManager.getDefaultSharedPreferences(categories).getString(Constants.PREF_CATEGORY_VAL, null));

        // rows: Women › Kurtis, Women › Sarees, Men › Shirts, ...
        Intent child = clickRow(categories, categories.findViewById(R.id.listSubCategory), 2);
        // Row 2 (Men › Shirts) opens the child screen; building it from that intent lists two
        // children, the second being "Casual".
        assertEquals(ChildOfSubCategoryActivity.class.getName(), child.getComponent().getClassName());
        ChildOfSubCategoryActivity children = Robolectric.buildActivity(ChildOfSubCategoryActivity.class, child).setup().get();
        ListView childList = children.findViewById(R.id.subCategryList);
        assertEquals(2, childList.getAdapter().getCount());
        assertEquals("Casual", text(childList, 1));
    }

    @Test
    public void byCategoryListsTheStoredCategoryAndSharesTheDescriptionAndImages() {
        // what a category tile stores before it opens the screen
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("prefcategoryval", "Women").apply();
        // The screen reads the category from preferences and lists six Women products.
        ViewAllByCategoryActivity women = Robolectric.buildActivity(ViewAllByCategoryActivity.class).setup().get();
        RecyclerView list = women.findViewById(R.id.recyclerViewCategory);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getItemCount());

        // The others button shares the product description as plain text.
        row(list, 0).findViewById(R.id.others).performClick();
        Intent share = waitForStarted(women, Intent.ACTION_SEND);
        assertEquals("text/plain", share.getType());
        assertEquals("Soft cotton kurti with block print.", share.getStringExtra(Intent.EXTRA_TEXT).trim());

        // Installed only now, so the earlier plain-text share ran without it.
        TestBackend.installApp("com.whatsapp");
        row(list, 0).findViewById(R.id.whatsapp).performClick(); // Cotton Printed Kurti: one share, once all three are in
        // All three images arrive as content Uris in one share.
        ArrayList<Uri> images = waitForStarted(women, Intent.ACTION_SEND_MULTIPLE).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, images.size());
        assertEquals("content", images.get(0).getScheme());
        // A product with a single image shares just that one image.
        row(list, 4).findViewById(R.id.whatsapp).performClick(); // Anarkali Kurti, one image: its own alone
        assertEquals(1, waitForStarted(women, Intent.ACTION_SEND_MULTIPLE).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        TestBackend.assertRecycles(list, 0, 2); // three images, then one

        // a product with no MRP and no image list shows, and its share sends nothing
        TestBackend.answerFirstProductBare("load_product_category_from_pcat.php", "category", "Women", "key", "go");
        try {
            // With the first product served bare, its MRP view is hidden and its charge text is
            // empty; tapping share is only idled, with nothing asserted after it.
            ViewAllByCategoryActivity bare = Robolectric.buildActivity(ViewAllByCategoryActivity.class).setup().get();
            RecyclerView rows = bare.findViewById(R.id.recyclerViewCategory);
            TestBackend.waitFor(() -> rows.getAdapter() != null);
            View first = row(rows, 0);
            assertEquals(View.GONE, first.findViewById(R.id.mrp).getVisibility());
            assertEquals("", ((TextView) first.findViewById(R.id.scharge)).getText().toString());
            first.findViewById(R.id.whatsapp).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // start() hands back the backend so the override can be cleared for later tests.
            TestBackend.start().answer("load_product_category_from_pcat.php", 0, null);
        }
    }

    @Test
    public void childSubCategoryListsItsProducts() {
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ListView subs = categories.findViewById(R.id.listSubCategory);
        TestBackend.waitFor(() -> subs.getAdapter() != null);
        // Subcategory row 0 (Kurtis) opens the child screen whose row 1 leads to the Rayon product
        // list.
        ChildOfSubCategoryActivity kurtis = Robolectric.buildActivity(ChildOfSubCategoryActivity.class, clickRow(categories, subs, 0)).setup().get();

        Intent products = clickRow(kurtis, kurtis.findViewById(R.id.subCategryList), 1);
        CategoryWiseProductActivity rayon = Robolectric.buildActivity(CategoryWiseProductActivity.class, products).setup().get();
        RecyclerView list = rayon.findViewById(R.id.recyclerViewChild);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // The product screen's title is the chosen child, and it lists two products.
        assertEquals("Rayon", ((TextView) rayon.findViewById(R.id.title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Rayon Straight Kurti", ((TextView) row(list, 0).findViewById(R.id.product_title)).getText().toString());

        TestBackend.answerFirstProductBare("lovelyproduct.php", "category", "Women", "cat1", "Kurtis", "cat2", "Rayon", "key", "go");
        // A first product without an MRP must hide the MRP view instead of failing to bind.
        try { // a product with no MRP shows
            CategoryWiseProductActivity bare = Robolectric.buildActivity(CategoryWiseProductActivity.class, products).setup().get();
            RecyclerView rows = bare.findViewById(R.id.recyclerViewChild);
            TestBackend.waitFor(() -> rows.getAdapter() != null);
            assertEquals(View.GONE, row(rows, 0).findViewById(R.id.mrp).getVisibility());
        } finally {
            TestBackend.start().answer("lovelyproduct.php", 0, null);
        }
    }

    @Test
    public void searchSuggestsAndListsTheChosenKeyword() {
        // the home screen's bottom bar search opens it
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        home.findViewById(R.id.nav_search).performClick();
        // Starting from the bottom bar is delayed; idling 400 ms lets it happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchProdActivity.class.getName(), open.getComponent().getClassName());
        SearchProdActivity search = Robolectric.buildActivity(SearchProdActivity.class, open).setup().get();
        ListView suggestions = search.findViewById(R.id.listSuggestions);
        ((EditText) search.findViewById(R.id.editTextSearch)).setText("kurti");
        TestBackend.waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals(3, suggestions.getAdapter().getCount());
        assertEquals("Rayon Straight Kurti", text(suggestions, 1));

        // Choosing a suggestion hides the list and searches that exact name, giving one result.
        clickRow(search, suggestions, 1);
        RecyclerView results = search.findViewById(R.id.recyclerViewSearch);
        TestBackend.waitFor(() -> results.getAdapter() != null);
        assertEquals(View.GONE, suggestions.getVisibility());
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Rayon Straight Kurti", ((TextView) row(results, 0).findViewById(R.id.product_title)).getText().toString());

        search.onBackPressed();
        // Back from search starts the home screen explicitly.
        assertEquals(NavigationActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productCardListsVariantsAndAddsOneToTheCart() {
        ViewAllProdActivity all = Robolectric.buildActivity(ViewAllProdActivity.class).setup().get();
        RecyclerView cards = all.findViewById(R.id.recyclerViewAll);
        TestBackend.waitFor(() -> cards.getAdapter() != null);
        // Tapping a card opens ProductListActivity with the card's three variants.
        row(cards, 0).findViewById(R.id.android_custom_gridview_layout).performClick();

        ProductListActivity variants = Robolectric.buildActivity(ProductListActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        RecyclerView list = variants.findViewById(R.id.recyclerViewVariants);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());

        // The holder is created and bound by hand so the same holder can be bound again to another
        // position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.imageAddtocart).performClick();
        // Adding position 1 puts product 102 in the cart as its only entry.
        assertEquals(1, PrefUtils.getCartList(variants).getCartListArrayList().size());
        assertEquals("102", PrefUtils.getCartList(variants).getCartListArrayList().get(0).getProductId());
        list.getAdapter().bindViewHolder(holder, 2); // recycled for a variant not in the cart
        // The add-to-cart button's visibility is set on each bind and not carried over from
        // position 1.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imageAddtocart).getVisibility());
    }

    @Test
    public void imageTapOpensTheSliderAtThatImage() {
        // The detail screen loads the product id stored in preferences.
        PrefUtils.setPro_ID("118", RuntimeEnvironment.getApplication());
        ProductDetailTestActivity detail = Robolectric.buildActivity(ProductDetailTestActivity.class).setup().get();
        View third = detail.findViewById(R.id.imageView3);
        // The third thumbnail shows once the images load; tapping it and then the main image opens
        // the slider on that image.
        TestBackend.waitFor(() -> third.getVisibility() == View.VISIBLE);
        third.performClick();
        detail.findViewById(R.id.imageView).performClick();

        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageSliderActivity.class.getName(), open.getComponent().getClassName());
        ImageSliderActivity slider = Robolectric.buildActivity(ImageSliderActivity.class, open).setup().get();
        ViewPager pages = slider.findViewById(R.id.viewPagerImages);
        assertEquals(3, pages.getAdapter().getCount());
        // The slider holds three pages and opens on index 2, the third thumbnail.
        assertEquals(2, pages.getCurrentItem());
    }

    private static String text(ListView list, int i) {
        // Builds row i and returns its categoryName text, trimmed.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.categoryName)).getText().toString().trim();
    }

    /** Taps row i of the list and returns the screen it starts, if any. */
    private static Intent clickRow(Activity screen, ListView list, int i) {
        // Position and id are both i, so a listener can use either one.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The next started activity with this action, skipping others (a card's own quick share). */
    private static Intent waitForStarted(Activity screen, String action) {
        return waitForStarted(screen, next -> action.equals(next.getAction()));
    }

    private static Intent waitForStarted(Activity screen, java.util.function.Predicate<Intent> wanted) {
        // A one-element array lets the lambda pass the match back out.
        Intent[] found = new Intent[1];
        TestBackend.waitFor(() -> {
            // image loads answer in batches a moment apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // Drains every intent started so far and returns at the first match; intents that do
            // not match are dropped and cannot be matched by a later call.
            for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
                if (wanted.test(next)) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
