/*
 * Lists one category's products page by page, and holds the variant-share helper that the browse
 * screens reuse. The category key is read from default shared preferences and serves as both the
 * toolbar title and the request parameter. The first page fills a card adapter. Scrolling to the
 * bottom asks for the products after the last loaded product id and appends them to the same list.
 * isLoading blocks overlapping requests, and allLoaded stops further requests once the server
 * reports no more. VariantShare fetches a product's variants, then either shares the description
 * text or saves the first image of each variant to the media store and sends those images on.
 */
package go.reseller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import go.reseller.Singleton.Constants;
import go.reseller.adapter.AdapterRecyclerView;
import go.reseller.models.Product_Data;
import go.reseller.models.Product_info_Data;
import go.reseller.models.Product_info_detail;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * One category's products: the pcat that the category tiles store under "prefcategoryval", from
 * load_product_category_from_pcat.php in AdapterRecyclerView cards; the next page
 * (…_loadmore_from_pcat.php, after the last product id) loads when the list reaches its end.
 */
public class ViewAllByCategoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private ProgressDialog loading;
    private Product_Data product_data;
    private String category;
    /**
     * isLoading is true while a request is in flight. allLoaded becomes true once a next-page
     * answer lacks status "1" or cannot be parsed, and it is never reset while the screen lives.
     */
    private boolean isLoading, allLoaded;
    private VariantShare variantShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_by_category);
        // Holds an empty string when no category has been stored. The same value is sent on every
        // page request.
        category = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.PREF_CATEGORY_VAL, "");
        ViewAllProdActivity.toolbar(this, category);
        variantShare = new VariantShare(this);
        recyclerView = findViewById(R.id.recyclerViewCategory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false when the list cannot move further down, meaning
                // its end is in view. A null product_data means the first page never loaded, so no
                // next page is requested.
                if (!view.canScrollVertically(1) && product_data != null && !isLoading && !allLoaded) {
                    loadMore();
                }
            }
        });
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        loading.show();
        // Set before the first request so that scroll events during it cannot start a next-page
        // load.
        isLoading = true;
        ViewAllProdActivity.api().LoadProductByCategory(category, "go", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                isLoading = false;
                loading.dismiss();
                product_data = ViewAllProdActivity.products(ViewAllByCategoryActivity.this, response);
                if (product_data != null) {
                    recyclerView.setAdapter(new AdapterRecyclerView(ViewAllByCategoryActivity.this, product_data.getProduct(), 1));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                isLoading = false;
                loading.dismiss();
            }
        });
    }

    private void loadMore() {
        isLoading = true;
        // The paging key is the product_id of the last loaded product; the server returns the
        // products that come after it.
        String lastId = product_data.getProduct().get(product_data.getProduct().size() - 1).getProduct_id();
        ViewAllProdActivity.api().LoadMoreProductByCategory(category, lastId, "go", new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                isLoading = false;
                String json = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    if (new JSONObject(json).getString("status").equals("1")) {
                        Product_Data more = new GsonBuilder().create().fromJson(json, Product_Data.class);
                        // Appends to the list the adapter already holds, so notifyDataSetChanged
                        // shows the new rows without building a new adapter.
                        product_data.getProduct().addAll(more.getProduct());
                        recyclerView.getAdapter().notifyDataSetChanged();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // "No more products": the list is complete.
                allLoaded = true;
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                // A failure clears isLoading but leaves allLoaded false, so the next scroll to the
                // end tries the same page again.
                isLoading = false;
            }
        });
    }

    /**
     * Called by the cards' buttons with mode 1 download, 2 Facebook, 3 description, 4 WhatsApp,
     * for the product with that unique code.
     */
    public void getProductVarient(String ucode, int mode, int position) {
        variantShare.share(ucode, mode);
    }

    /**
     * NavigationActivity's variant share for the browse screens: loads a product's variants
     * (product_varient_data.php); then mode 3 shares the description text, and the others save
     * each variant's first image in the media store and then: 1 tells that the images are saved,
     * 2 copies the description and sends the images to Facebook, any other mode sends them to
     * WhatsApp (the business app first).
     */
    public static class VariantShare {
        /**
         * Provides the dialogs, toasts, content resolver, package manager and intents for every
         * step of a share.
         */
        private final Activity host;
        private final ProgressDialog dialog;
        // Picasso keeps a Target only weakly; these are the loads still pending.
        private final List<Target> targets = new ArrayList<>();

        public VariantShare(Activity host) {
            this.host = host;
            dialog = new ProgressDialog(host);
            dialog.setTitle("Please wait");
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
        }

        /**
         * The dialog opened here is dismissed on each exit path: a failed request, an unusable
         * answer, mode 3, no usable image, or the moment the last image load finishes.
         */
        public void share(String ucode, final int mode) {
            dialog.show();
            ViewAllProdActivity.api().ProductVariantData("go", ucode, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    String str = new String(((TypedByteArray) response.getBody()).getBytes());
                    Product_info_Data data = null;
                    try {
                        if (new JSONObject(str).getString("status").equals("1")) {
                            data = new GsonBuilder().create().fromJson(str, Product_info_Data.class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A failed parse, a status other than "1", a missing variant list and an empty
                    // variant list all end with the same toast.
                    if (data == null || data.getDetail() == null || data.getDetail().isEmpty()) {
                        dialog.dismiss();
                        Toast.makeText(host, "Something went wrong", Toast.LENGTH_SHORT).show();
                    } else if (mode == 3) {
                        dialog.dismiss();
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        // The shared text is the first variant's description with its HTML markup
                        // removed.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, description(data));
                        host.startActivity(sendIntent);
                    } else {
                        saveImages(data, mode);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("error", error.toString());
                    dialog.dismiss();
                }
            });
        }

        private static String description(Product_info_Data data) {
            // fromHtml turns markup into styled text and toString drops the styling. Example:
            // "<b>Cotton</b> kurta" becomes "Cotton kurta".
            return Html.fromHtml(data.getDetail().get(0).getProduct_description()).toString();
        }

        private void saveImages(final Product_info_Data data, final int mode) {
            final ArrayList<Uri> uris = new ArrayList<>();
            final ArrayList<String> urls = new ArrayList<>();
            for (Product_info_detail detail : data.getDetail()) {
                String image = detail.getImage1();
                // Skips missing images, empty strings and the literal text "null".
                if (image != null && !image.equals("") && !image.equalsIgnoreCase("null")) {
                    // A string containing "://" is used as it is; anything else is joined to
                    // BASE_URL with a slash. Example: "uploads/a.jpg" becomes BASE_URL followed by
                    // "/uploads/a.jpg".
                    urls.add(image.contains("://") ? image : Constants.BASE_URL + "/" + image);
                }
            }
            // A one-element array lets every anonymous target decrement the same counter. It
            // counts the loads not yet finished, whether they succeed or fail. Example: with three
            // urls it starts at 3, and the third callback brings it to 0 and runs the mode's
            // action.
            final int[] left = {urls.size()};
            // With no usable image, the dialog closes and nothing is shared or announced.
            if (urls.isEmpty()) {
                dialog.dismiss();
                return;
            }
            for (String url : urls) {
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        try {
                            // insertImage returns the new content URI as a string, or null when it
                            // fails. Only successful saves are added, so uris can be shorter than
                            // urls.
                            String path = MediaStore.Images.Media.insertImage(host.getContentResolver(), bitmap, "Title", null);
                            if (path != null) {
                                uris.add(Uri.parse(path));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Called on both success and failure, so the counter always reaches zero
                        // and the dialog always closes.
                        loaded();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        loaded();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }

                    private void loaded() {
                        // Releases the strong reference once this load is done. Until then the
                        // list is what keeps the target alive.
                        targets.remove(this);
                        if (--left[0] > 0) {
                            return;
                        }
                        dialog.dismiss();
                        if (mode == 1) {
                            Toast.makeText(host, "Images Downloaded", Toast.LENGTH_SHORT).show();
                        } else if (mode == 2) {
                            shareOnFacebook(uris, description(data));
                        } else if (installed("com.whatsapp.w4b")) {
                            sendImages(uris, "com.whatsapp.w4b");
                        } else if (installed("com.whatsapp")) {
                            sendImages(uris, "com.whatsapp");
                        } else {
                            Toast.makeText(host, "WhatsApp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                // Added before into(), because into() can deliver a cached bitmap straight away
                // and so run loaded, which removes the target.
                targets.add(target);
                Picasso.with(host).load(url).into(target);
            }
        }

        private void shareOnFacebook(final ArrayList<Uri> uris, String description) {
            ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the description to the clipboard so the user can paste it in Facebook, since
            // only images travel with the intent.
            clipboard.setPrimaryClip(ClipData.newPlainText("label", description));
            Toast.makeText(host, "Catagolgue's Description Copied\n" +
                    "Press for 5 seconds on Facebook to Paste Description", Toast.LENGTH_LONG).show();
            // The delay lets the toast show before Facebook takes over.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The install check runs when the delay ends, not when the images are saved.
                    if (installed("com.facebook.katana")) {
                        sendImages(uris, "com.facebook.katana");
                    } else {
                        Toast.makeText(host, "Facebook is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 3000);
        }

        private void sendImages(ArrayList<Uri> uris, String app) {
            // When no image was saved, no intent is started and nothing tells the user.
            if (uris.isEmpty()) {
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // setPackage limits delivery to that one app. Callers check installed first, so
            // startActivity finds a target.
            shareIntent.setPackage(app);
            host.startActivity(shareIntent);
        }

        private boolean installed(String app) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package. Flags 0 asks
                // for no extra package detail.
                host.getPackageManager().getPackageInfo(app, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
