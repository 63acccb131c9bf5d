/*
 * Binds a list of products into grid rows showing the decoded name, category, rounded price, a
 * struck-through MRP, a shipping label, up to three pictures loaded with Glide and a "+N" badge
 * for further pictures. The WhatsApp button fetches the row's pictures with Picasso, saves each
 * one through getBitmapForView, and once all have arrived sends one multi-image share, preferring
 * WhatsApp Business. The download, Facebook and other buttons pass the product code with action 1,
 * 2 or 3 to getProductVarient on the host activity. The share lists and targets are adapter fields
 * that every row shares.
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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import go.reseller.NavigationActivity;
import go.reseller.R;
import go.reseller.ViewAllByCategoryActivity;
import go.reseller.models.Product_detail;
import go.reseller.models.Product_image_detail;
import go.reseller.models.Product_info_Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterRecyclerView extends RecyclerView.Adapter<AdapterRecyclerView.ViewHolder> {
    private final int index;
    private ArrayList<Product_detail> listPojo;
    private Context context;
    /**
     * Both hold the row built most recently; each onCreateViewHolder call overwrites them.
     */
    View view1;
    ViewHolder viewHolder1;
    private Product_info_Data product_image_data;
    /**
     * Looks up the views once for each inflated layout_gridview, so every rebind of that row
     * reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView product_title;
        private TextView brand;
        private TextView desc;
        private TextView whatsapp;
        TextView price, mrp;
        ImageView img,img2,img3;
        TextView scharge,imagecount;
        RelativeLayout layoutimage3;
        private LinearLayout download,othershare,facebookshare;


        public ViewHolder(View view) {
            super(view);
            product_title =  view.findViewById(R.id.product_title);
            brand =  view.findViewById(R.id.brand);
            whatsapp =  view.findViewById(R.id.whatsapp);
            price =  view.findViewById(R.id.price);
            mrp =  view.findViewById(R.id.mrp);
            img =  view.findViewById(R.id.grid_image);
            img2 =  view.findViewById(R.id.grid_image2);
            img3 =  view.findViewById(R.id.grid_image3);
            imagecount =  view.findViewById(R.id.imgcount);
            layoutimage3 =  view.findViewById(R.id.layoutimage3);
            scharge =  view.findViewById(R.id.scharge);
            download =  view.findViewById(R.id.download);
            facebookshare =  view.findViewById(R.id.facebook);
            othershare =  view.findViewById(R.id.others);



        }
    }
    /**
     * Initialize the dataset of the Adapter.
     */
    public AdapterRecyclerView(Context context,ArrayList<Product_detail> list,int index) {
        this.context = context;
        this.listPojo = list;
        this.index = index;
    }

    /**
     * Create a new view.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflate the custom layout
        view1 = LayoutInflater.from(context).inflate(R.layout.layout_gridview, viewGroup, false);

        // RecyclerView calls this only when no recycled row is free, and the holder is then reused
        // across positions through onBindViewHolder.
        viewHolder1 = new ViewHolder(view1);
        return viewHolder1;
    }
    // Replace the contents of a view
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Product names arrive URL-encoded, so "Red+Shirt%21" is shown as "Red Shirt!". If
        // decoding throws, the title keeps whatever the recycled row showed last.
        try {
            viewHolder.product_title.setText(URLDecoder.decode(listPojo.get(position).getProduct_name(),"UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Unlike the title, the category name is shown without decoding.
        viewHolder.brand.setText(listPojo.get(position).getCategory_name());

        // The price must parse as a float, or binding throws. The pattern drops decimals with
        // half-even rounding and groups thousands, so "12345.6" shows "Rs 12,346".
        float price = Float.parseFloat(listPojo.get(position).getPrice());

        String formattedPrice = new DecimalFormat("#,###,###").format(price);
        viewHolder.price.setText("Rs " + formattedPrice);

        // A null charge or "0" reads as free shipping. Any other non-empty value is shown verbatim
        // after "Shipping Charge: ", and an empty or "null" one shows nothing.
        if (listPojo.get(position).getShipCharge() != null) {
            if (!listPojo.get(position).getShipCharge().equalsIgnoreCase("null") &&
                    !listPojo.get(position).getShipCharge().equalsIgnoreCase("") &&
                    listPojo.get(position).getShipCharge() != null && listPojo.get(position).getShipCharge().equalsIgnoreCase("0")) {

                viewHolder.scharge.setText("Free Shipping");
            } else if (!listPojo.get(position).getShipCharge().equalsIgnoreCase("") &&
                    !listPojo.get(position).getShipCharge().equalsIgnoreCase("null")) {
                viewHolder.scharge.setText("Shipping Charge: " + listPojo.get(position).getShipCharge());
            } else {
                viewHolder.scharge.setText("");
            }
        } else {
            viewHolder.scharge.setText("Free Shipping");
        }

        // A null or empty MRP hides the field. Otherwise it must be a whole number, or parseInt throws;
        // "1500" shows "Rs 1,500" struck through beside the selling price.
        if (listPojo.get(position).getMrp() == null || listPojo.get(position).getMrp().equals("")) {
            viewHolder.mrp.setVisibility(View.GONE);

        } else {

            int mrp = Integer.parseInt(listPojo.get(position).getMrp());

            String formattedMrp = new DecimalFormat("#,###,###").format(mrp);
            viewHolder.mrp.setVisibility(View.VISIBLE);
            viewHolder.mrp.setText("Rs " + formattedMrp);
            viewHolder.mrp.setPaintFlags(viewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The first three images fill the three slots in order. The second and third are skipped
        // when their URL is empty. A recycled row's pictures are cleared first.
        Glide.with(context).clear(viewHolder.img);
        Glide.with(context).clear(viewHolder.img2);
        Glide.with(context).clear(viewHolder.img3);
        // With no image list, all three slots stay cleared.
        if (listPojo.get(position).getImagearray() != null) {
            //Set Image
            String img_url = "";
            if (listPojo.get(position).getImagearray().size() > 0) {
                img_url = String.valueOf(listPojo.get(position).getImagearray().get(0).getImage());
                // DiskCacheStrategy.ALL keeps both the downloaded data and the resized result on
                // disk, so scrolling back reuses them.
                Glide.with(context).load(img_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.img);
            }
            if (listPojo.get(position).getImagearray().size() > 1) {
                img_url = String.valueOf(listPojo.get(position).getImagearray().get(1).getImage());
                if (img_url != null && !img_url.equalsIgnoreCase(""))
                    Glide.with(context).load(img_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.img2);
            }
            if (listPojo.get(position).getImagearray().size() > 2) {
                img_url = String.valueOf(listPojo.get(position).getImagearray().get(2).getImage());
                if (img_url != null && !img_url.equalsIgnoreCase(""))
                    Glide.with(context).load(img_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.img3);
            }
        }

        // The badge counts pictures beyond two: an image count of "5" gives c = 3 and shows "+3",
        // while "2" gives 0 and hides layoutimage3. A null or "0" count leaves the visibility the
        // recycled row had, and a count that is not a number throws.
        if (listPojo.get(position).getImageCount() != null &&
                !listPojo.get(position).getImageCount().equalsIgnoreCase("0")) {
            int c = Integer.parseInt(listPojo.get(position).getImageCount());
            c = c - 2;
            if (c > 0) {
                viewHolder.layoutimage3.setVisibility(View.VISIBLE);
                viewHolder.imagecount.setText("+" + c);
            } else {
                viewHolder.layoutimage3.setVisibility(View.GONE);
            }
        }

        viewHolder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These lists are adapter fields and are reset on every tap; each Target below
                // compares against whichever lists are current when its bitmap arrives.
                imageUrls = new ArrayList<>();
                imageShareList = new ArrayList<>();
                String img_url1 = "",img_1=("");
                String img_url2 = "";
                // Products may have fewer than three images
                int imageCount = listPojo.get(position).getImagearray() != null ? listPojo.get(position).getImagearray().size() : 0;
                // An image position the product lacks leaves its URL empty, and the checks below
                // drop it.
                if (imageCount > 0) {
                    img_1 = listPojo.get(position).getImagearray().get(0).getImage();
                }
                if (imageCount > 1) {
                    img_url1 = listPojo.get(position).getImagearray().get(1).getImage();
                }
                if (imageCount > 2) {
                    img_url2 = listPojo.get(position).getImagearray().get(2).getImage();
                }
                // Only non-empty URLs are kept, so the size of imageUrls is the number of bitmaps
                // the share waits for.
                if (!img_1.equalsIgnoreCase("")) {
                    imageUrls.add(img_1);
                }
                if (!img_url1.equalsIgnoreCase("")) {
                    imageUrls.add(img_url1);
                }
                if (!img_url2.equalsIgnoreCase("")) {
                    imageUrls.add(img_url2);
                }
                // Picasso loads each URL asynchronously, so the Uris join imageShareList in the
                // order the bitmaps arrive, not in list order.
                for (String url : imageUrls) {
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom to) {
                            // Each bitmap is saved to a cache file first, so the list grows by one
                            // with each arrival before the size check.
                            imageShareList.add(getBitmapForView(bitmap));
                          boolean installed = appInstalledOrNot("com.whatsapp");
                            // WhatsApp Business is preferred when it is present. The share goes
                            // out only from the arrival that makes both lists the same size: with
                            // three URLs, the third bitmap to load sends it. If a load fails,
                            // onBitmapFailed does nothing and no share is sent.
                            if (appInstalledOrNot("com.whatsapp.w4b")) {
                                startShare = true;
                                if (imageUrls != null && imageShareList.size() == imageUrls.size()) {
                                    Intent share = new Intent();
                                    share.setType("image/*");
                                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    // ACTION_SEND_MULTIPLE with EXTRA_STREAM carries all the
                                    // content Uris in one intent.
                                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);
                                    share.setPackage("com.whatsapp.w4b");
                                    context.startActivity(share);
                                }

                            } else if (installed) {
                                startShare = true;
                                if (imageUrls != null && imageShareList.size() == imageUrls.size()) {
                                    Intent share = new Intent();
                                    share.setType("image/*");
                                    share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);
                                    share.setPackage("com.whatsapp");
                                    context.startActivity(share);
                                }

                            } else {
                                // With neither app installed, this toast appears once for each
                                // bitmap that loads.
                                Toast.makeText(context, "WhatsApp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onBitmapFailed(Drawable e) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    targets.add(target);
                    // Picasso delivers Target callbacks on the main thread, so the shared lists
                    // are only touched from that thread.
                    Picasso.with(context).load(url).into(target);


                    Log.v("Response", String.valueOf(imageUrls));

                }
            }
        });


        viewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The download button sends action 1. NavigationActivity receives position 0,
                // while ViewAllByCategoryActivity receives the row's position. A host of any other
                // type ignores the tap.
                if (context instanceof NavigationActivity){
                    ((NavigationActivity)context).getProductVarient(listPojo.get(position).getProductUCode(),1,0);
                }
                if (context instanceof ViewAllByCategoryActivity){
                    ((ViewAllByCategoryActivity)context).getProductVarient(listPojo.get(position).getProductUCode(),1,position);
                }


            }
        });



        // Same dispatch as the download button, with action 2.
        viewHolder.facebookshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (context instanceof NavigationActivity){
                    ((NavigationActivity)context).getProductVarient(listPojo.get(position).getProductUCode(),2,0);
                }
                if (context instanceof ViewAllByCategoryActivity){
                    ((ViewAllByCategoryActivity)context).getProductVarient(listPojo.get(position).getProductUCode(),2,position);
                }


            }
        });

        // Same dispatch again, with action 3.
        viewHolder.othershare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (context instanceof NavigationActivity){
                    ((NavigationActivity)context).getProductVarient(listPojo.get(position).getProductUCode(),3,0);
                }
                if (context instanceof ViewAllByCategoryActivity){
                    ((ViewAllByCategoryActivity)context).getProductVarient(listPojo.get(position).getProductUCode(),3,position);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return listPojo.size();
    }

    private String mPath1;
    private Uri uri1;
    private String status;
    private ArrayList<String> imageUrls;
    private boolean startShare;
    /**
     * Holds the content Uris of the saved bitmaps for the current WhatsApp share, as the
     * ArrayList<Uri> that putParcelableArrayListExtra accepts.
     */
    private ArrayList<Uri> imageShareList = new ArrayList<>();
    /** Picasso holds a Target weakly: the share targets are kept here until they answer. */
    private final ArrayList<Target> targets = new ArrayList<>();
    private ProgressDialog loading;

    /**
     * Writes the bitmap as a JPEG at quality 90 into the external cache directory, named by the
     * current time in milliseconds, and returns its content Uri. Returns null if writing fails.
     */
    private Uri getBitmapForView(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // getUriForFile needs a FileProvider declared under this authority with a path that
            // covers the external cache directory. Otherwise it throws IllegalArgumentException,
            // which the IOException handler does not catch.
            bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }




    /**
     * Treats a package as installed when the PackageManager returns its info;
     * NameNotFoundException means it is absent. GET_ACTIVITIES also loads the package's activity
     * list, which the result does not use.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


}
