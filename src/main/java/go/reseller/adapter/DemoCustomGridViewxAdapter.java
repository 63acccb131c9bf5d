/*
 * Binds product cards in a RecyclerView. Each card shows the title, price, shipping text, a struck
 * MRP, up to three Glide images with a "+n" badge, and action buttons. The share button fetches
 * the product's image URLs with Picasso, writes each bitmap to a cache file, and sends the
 * FileProvider URIs in one multi-item intent once all have arrived. Three other buttons pass the
 * product code, a mode number and the position to the host activity's getProductVarient. Tapping
 * the card stores codes through PrefUtils and opens ProductListActivity. imageUrls, imageShareList
 * and startShare are adapter-wide state shared by the share callbacks, isShareStarted and
 * clearShareStarted.
 */
package go.reseller.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import go.reseller.NavigationActivity;
import go.reseller.ProductListActivity;
import go.reseller.R;
import go.reseller.ViewAllByCategoryActivity;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_detail;
import go.reseller.models.Product_info_Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DemoCustomGridViewxAdapter extends RecyclerView.Adapter<DemoCustomGridViewxAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Product_detail> listPojo;
    private ProgressDialog loading;
    private Product_info_Data product_image_data;

    private final int index;
    private String status;
    /**
     * Replaced on each share tap, and callbacks add to whichever list the field holds when they
     * run.
     */
    private ArrayList<Uri> imageShareList = new ArrayList<>();
    private String mPath1;
    private Uri uri1;
    /**
     * These are the non-empty URLs of the current share; comparing the sizes of the two lists
     * decides when to send.
     */
    private ArrayList<String> imageUrls;

    private boolean startShare = false;
    /**
     * Entries are only added, one per URL per share tap.
     */
    private final ArrayList<Target> targets = new ArrayList<>();


    public DemoCustomGridViewxAdapter(Context context, ArrayList<Product_detail> listPojo, int index) {
        this.context = context;
        this.listPojo = listPojo;
        this.index = index;
        // The dialog uses the app's MyTheme style, and with cancelable off the back key cannot
        // dismiss it.
        loading = new ProgressDialog(context, R.style.MyTheme);
        loading.setCancelable(false);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The parent supplies layout params, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_gridview, viewGroup, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        viewHolder.product_title.setText(listPojo.get(i).getProduct_name());

        // The price must be a numeric string, since null or empty throws here. Example: "899.99"
        // rounds to 900 and shows "Rs 900".
        float unitprice = Float.parseFloat(listPojo.get(i).getPrice());
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedUP = formatter.format(unitprice);
        viewHolder.price.setText("Rs " + yourFormattedUP);

        // A null charge and a charge of "0" both show "Free Shipping"; any other non-empty value
        // follows the "Shipping Charge: " label, and an empty or "null" one shows nothing.
        if (listPojo.get(i).getShipCharge() != null) {
            if (!listPojo.get(i).getShipCharge().equalsIgnoreCase("null") && !listPojo.get(i).getShipCharge().equalsIgnoreCase("") && listPojo.get(i).getShipCharge() != null && listPojo.get(i).getShipCharge().equalsIgnoreCase("0")) {
                viewHolder.scharge.setText("Free Shipping");
            } else if (!listPojo.get(i).getShipCharge().equalsIgnoreCase("") && !listPojo.get(i).getShipCharge().equalsIgnoreCase("null")) {
                viewHolder.scharge.setText("Shipping Charge: " + listPojo.get(i).getShipCharge());
            } else {
                viewHolder.scharge.setText("");
            }
        } else {
            viewHolder.scharge.setText("Free Shipping");
        }

        if (listPojo.get(i).getMrp() != null && !listPojo.get(i).getMrp().equals("")) {
            // The MRP must parse as an int. Example: "1200" shows "Rs 1,200" struck through.
            int mrp = Integer.parseInt(listPojo.get(i).getMrp());
            DecimalFormat decimalFormat = new DecimalFormat("#,###,###");
            String mrpp = decimalFormat.format(mrp);
            viewHolder.mrp.setVisibility(View.VISIBLE);
            viewHolder.mrp.setText("Rs " + mrpp);
            viewHolder.mrp.setPaintFlags(viewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.mrp.setVisibility(View.GONE);
        }

        // Fills at most three image slots from the first three entries; extra entries are counted
        // only in the "+n" badge below. A recycled row's pictures are cleared first.
        Glide.with(context).clear(viewHolder.img);
        Glide.with(context).clear(viewHolder.img2);
        Glide.with(context).clear(viewHolder.img3);
        if (listPojo.get(i).getImagearray() != null) {
            int ss = listPojo.get(i).getImagearray().size();
            if (ss > 0) {
                // Slot 1 loads whatever the first entry holds, while slots 2 and 3 are skipped for
                // an empty string.
                String IMAGEE = String.valueOf(listPojo.get(i).getImagearray().get(0).getImage());
                // DiskCacheStrategy.ALL caches both the downloaded data and the decoded result, so
                // rebinding the same row reloads from disk.
                Glide.with(context)
                        .load(IMAGEE)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.img);

            }
            if (ss > 1) {
                String IMAGEE2 = String.valueOf(listPojo.get(i).getImagearray().get(1).getImage());
                if (IMAGEE2 != null && !IMAGEE2.equalsIgnoreCase("")) {

                    Glide.with(context)
                            .load(IMAGEE2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.img2);

                }
            }
            if (ss > 2) {
                String IMAGEE3 = String.valueOf(listPojo.get(i).getImagearray().get(2).getImage());
                if (IMAGEE3 != null && !IMAGEE3.equalsIgnoreCase("")) {
                    Glide.with(context)
                            .load(IMAGEE3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.img3);
                }
            }
        }

        if (listPojo.get(i).getImageCount() != null) {
            if (!listPojo.get(i).getImageCount().equalsIgnoreCase("0")) {
                // Example: a count of "5" gives p = 3 and shows "+3", while "2" gives 0 and hides
                // the badge. A count of "0" or null leaves the badge as the holder last had it.
                int p = (Integer.parseInt(listPojo.get(i).getImageCount())) - 2;
                if (p > 0) {
                    viewHolder.layoutimage3.setVisibility(View.VISIBLE);
                    viewHolder.imagecount.setText("+" + p);
                } else {
                    viewHolder.layoutimage3.setVisibility(View.GONE);
                }
            }
        }

        viewHolder.brand.setText(listPojo.get(i).getCategory_name());

        viewHolder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a NavigationActivity host is told which row is sharing.
                if (context instanceof NavigationActivity) {
                    ((NavigationActivity) context).setProdPosition(i);
                }
                // Fresh lists for each tap; the size check in the callback compares against these.
                imageUrls = new ArrayList<>();
                imageShareList = new ArrayList<>();
                // products may carry fewer than three images
                int count = listPojo.get(i).getImagearray() != null ? listPojo.get(i).getImagearray().size() : 0;
                String p1 = count > 0 ? listPojo.get(i).getImagearray().get(0).getImage() : "";
                String p2 = count > 1 ? listPojo.get(i).getImagearray().get(1).getImage() : "";
                String p3 = count > 2 ? listPojo.get(i).getImagearray().get(2).getImage() : "";
                // Dropping empty URLs means a product with no images loads nothing and sends
                // nothing.
                if (!p1.equalsIgnoreCase("")) {
                    imageUrls.add(p1);
                }
                if (!p2.equalsIgnoreCase("")) {
                    imageUrls.add(p2);
                }
                if (!p3.equalsIgnoreCase("")) {
                    imageUrls.add(p3);
                }


                for (String url : imageUrls) {

                    // Each URL loads on its own and runs this callback when ready. The share below
                    // fires once, when every URL has loaded, with all their URIs.
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                            // The bitmap is written to a cache file first because the share intent
                            // carries content URIs, not bitmaps.
                            imageShareList.add(getBitmapForView(bitmap));

                            // Both package checks run in every callback, and the package ending in
                            // w4b is chosen first.
                            boolean installed = appInstalledOrNot("com.whatsapp");
                            if (appInstalledOrNot("com.whatsapp.w4b")) {
                                // Read through isShareStarted() and cleared by clearShareStarted(), so
                                // callers can tell a share was started.
                                startShare = true;

                                // Example with two URLs: the first callback has 1 URI against 2
                                // URLs and sends nothing, and the second has 2 against 2 and
                                // starts the intent.
                                if (imageUrls != null && imageShareList.size() == imageUrls.size()) {
                                    Intent sBIntent = new Intent();
                                    // ACTION_SEND_MULTIPLE takes the URI list under EXTRA_STREAM,
                                    // and setPackage sends it straight to that app with no
                                    // chooser.
                                    sBIntent.setType("image/*");

                                    sBIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    sBIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);

                                    sBIntent.setPackage("com.whatsapp.w4b");
                                    context.startActivity(sBIntent);
                                }
                            } else if (installed) {
                                startShare = true;

                                if (imageUrls != null && imageShareList.size() == imageUrls.size()) {
                                    Intent sBIntent = new Intent();
                                    sBIntent.setType("image/*");

                                    sBIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    sBIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);

                                    sBIntent.setPackage("com.whatsapp");
                                    context.startActivity(sBIntent);
                                }

                            } else {
                                // This runs once per loaded bitmap, so three URLs give three
                                // toasts.
                                Toast.makeText(context, "WhatsApp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    // Picasso keeps a Target only weakly; targets holds it until it has loaded.
                    targets.add(target);
                    // Picasso loads in the background and calls the Target on the main thread.
                    Picasso.with(context).load(url).into(target);

                    // The whole URL list is logged once per URL.
                    Log.v("Response", String.valueOf(imageUrls));
                }
            }
        });

        viewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode 1 is download, 2 Facebook and 3 other apps; the host gets the row position.
                if (context instanceof NavigationActivity) {
                    ((NavigationActivity) context).getProductVarient(listPojo.get(i).getProductUCode(), 1, i);
                }
                // The two host checks are independent, and a context of neither type makes the tap
                // do nothing.
                if (context instanceof ViewAllByCategoryActivity) {
                    ((ViewAllByCategoryActivity) context).getProductVarient(listPojo.get(i).getProductUCode(), 1, i);
                }
            }
        });

        viewHolder.facebookshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (context instanceof NavigationActivity) {
                    ((NavigationActivity) context).getProductVarient(listPojo.get(i).getProductUCode(), 2, i);
                }
                if (context instanceof ViewAllByCategoryActivity) {
                    ((ViewAllByCategoryActivity) context).getProductVarient(listPojo.get(i).getProductUCode(), 2, i);
                }
            }
        });

        viewHolder.othershare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (context instanceof NavigationActivity) {
                    ((NavigationActivity) context).getProductVarient(listPojo.get(i).getProductUCode(), 3, i);
                }
                if (context instanceof ViewAllByCategoryActivity) {
                    ((ViewAllByCategoryActivity) context).getProductVarient(listPojo.get(i).getProductUCode(), 3, i);
                }
            }
        });

        // The code and id are read at bind time, so a tap uses the product bound then.
        String pcode = listPojo.get(i).getProductUCode();
        String id = listPojo.get(i).getProduct_id();
        viewHolder.llGrid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the unique code and the product id are stored before ProductListActivity
                // starts. Here "from" is the int 0.
                PrefUtils.setUniquePro_ID(pcode, context);
                Intent i = new Intent(context, ProductListActivity.class);
                PrefUtils.setPro_ID(id, context);
                i.putExtra("from", 0);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listPojo.size();
    }


    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, which is
            // the false case. The flag only adds activity details to the result.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Looks up each card's views once per holder, so binding only sets values and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView product_title, brand, desc;
        TextView price, mrp, scharge, imagecount;
        ImageView img, img2, img3;
        RelativeLayout layoutimage3;
        private LinearLayout facebookshare, download, othershare;
        private TextView whatsapp;
        private LinearLayout llGrid1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            product_title = itemView.findViewById(R.id.product_title);
            desc = itemView.findViewById(R.id.desc);
            price = itemView.findViewById(R.id.price);
            img = itemView.findViewById(R.id.grid_image);
            img2 = itemView.findViewById(R.id.grid_image2);
            img3 = itemView.findViewById(R.id.grid_image3);
            mrp = itemView.findViewById(R.id.mrp);
            scharge = itemView.findViewById(R.id.scharge);
            imagecount = itemView.findViewById(R.id.imgcount);
            layoutimage3 = itemView.findViewById(R.id.layoutimage3);

            brand = itemView.findViewById(R.id.brand);
            facebookshare = itemView.findViewById(R.id.facebook);
            download = itemView.findViewById(R.id.download);
            othershare = itemView.findViewById(R.id.others);
            whatsapp = itemView.findViewById(R.id.whatsapp);
            llGrid1 = itemView.findViewById(R.id.android_custom_gridview_layout);

        }
    }

    private Uri getBitmapForView(Bitmap bitmap) {

        // The file is named by the current time in milliseconds inside the external cache
        // directory.
        File imagePath = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fos;
        try {

            fos = new FileOutputStream(imagePath);
            // The bitmap is written as JPEG at quality 90 before the stream is closed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure null is returned, and the share callback still adds it to its
            // list.
            return null;
        }
        // The authority is the package name plus ".fileprovider". FileProvider throws
        // IllegalArgumentException if no provider is declared for it.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imagePath);
    }

    /**
     * True once a WhatsApp share intent has been started; stays true until clearShareStarted() clears
     * it.
     */
    public boolean isShareStarted() {
        return this.startShare;
    }

    /**
     * Nothing else in this adapter resets the flag, so the host must call this after handling a
     * share.
     */
    public void clearShareStarted() {
        this.startShare = false;
    }
}
