/*
 * Binds product cards in a RecyclerView grid: name, category, formatted price, struck-through MRP,
 * shipping text, first image and a count of further images. The download, Facebook and other-share
 * buttons hand the product code and a mode number to the host activity's getProductVarient.
 * Tapping the card stores the code in PrefUtils and opens ProductListActivity. The WhatsApp button
 * loads up to three product images with Picasso and saves each to the external cache through
 * getBitmapForView. Once every image has been saved, it sends them all in one ACTION_SEND_MULTIPLE
 * intent and sets startShare for the host to read and clear.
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
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

public class FeaturesGridAdapter extends RecyclerView.Adapter<FeaturesGridAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Product_detail> listPojo;
    /**
     * Chooses the item cap in getItemCount: only the value 3 limits the grid to 20 items.
     */
    private final int index;
    private ProgressDialog loading;
    /**
     * Content Uris of the images saved for the current WhatsApp share; replaced on each WhatsApp
     * tap and compared in size against imageUrls to decide when to send.
     */
    private ArrayList<Uri> imageShareList = new ArrayList<>();
    /** Picasso holds a Target weakly: the share targets are kept here until they answer. */
    private final ArrayList<Target> targets = new ArrayList<>();
    private Uri uri1;
    private ArrayList<String> imageUrls;
    private boolean startShare = false;
    private String status, mPath1;
    private Product_info_Data product_image_data;


    public FeaturesGridAdapter(Context context, ArrayList<Product_detail> listPojo, int index) {
        this.context = context;
        this.listPojo = listPojo;
        this.index = index;

        // A non-cancelable progress dialog in the MyTheme style, built once per adapter.
        loading = new ProgressDialog(context, R.style.MyTheme);
        loading.setCancelable(false);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feature, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.product_title.setText(listPojo.get(position).getProduct_name());

        holder.mrp.setText(listPojo.get(position).getMrp());

        holder.scharge.setText(listPojo.get(position).getShipCharge());
        holder.brand.setText(listPojo.get(position).getCategory_name());
        // The price must parse as a float; it is printed with thousands separators and no
        // decimals, e.g. "1299" shows as "Rs 1,299".
        float i1 = Float.parseFloat(listPojo.get(position).getPrice());
        DecimalFormat df = new DecimalFormat("#,###,###");
        String dd = df.format(i1);

        // Shipping text: a null charge or "0" shows "Free Shipping", and a non-empty value such as
        // "50" shows "Shipping Charge: 50". An empty string matches neither branch and keeps the
        // raw text set above.
        if (!((listPojo.get(position).getShipCharge()) == null)) {

            if (!listPojo.get(position).getShipCharge().equalsIgnoreCase("null")
                    && !listPojo.get(position).getShipCharge().equalsIgnoreCase("")
                    && !((listPojo.get(position).getShipCharge()) == null)
                    && listPojo.get(position).getShipCharge().equalsIgnoreCase("0")) {
                holder.scharge.setText("Free Shipping");

            } else if (!listPojo.get(position).getShipCharge().equalsIgnoreCase("")
                    && !((listPojo.get(position).getShipCharge()) == null)) {
                holder.scharge.setText("Shipping Charge: " + listPojo.get(position).getShipCharge());
            }
        } else {
            holder.scharge.setText("Free Shipping");
        }


        // A non-empty MRP must be an integer string. It is shown struck through, e.g. "1299"
        // becomes "Rs 1,299". A null or empty MRP hides the view.
        if (listPojo.get(position).getMrp() != null &&
                !listPojo.get(position).getMrp().equals("")) {
            int mrp = Integer.parseInt(listPojo.get(position).getMrp());
            DecimalFormat df1 = new DecimalFormat("#,###,###");
            String mrpp = df1.format(mrp);
            holder.mrp.setVisibility(View.VISIBLE);
            holder.mrp.setText("Rs " + mrpp);
            holder.mrp.setPaintFlags(holder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            holder.mrp.setVisibility(View.GONE);
        }

        holder.price.setText("Rs " + dd);


        // Glide shows the launcher icon until the first product image arrives, and the image is
        // fitted inside the view.
        Glide.with(context).load(listPojo.get(position).getImage1()).placeholder(R.mipmap.ic_launcher).into(holder.img); // Url of the picture
        holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The overlay shows the image count minus two: a count of "5" shows "+3", while "1" or "2"
        // hides it. A null or "0" count leaves the overlay's visibility as it was.
        if (!(listPojo.get(position).getImageCount() == null)) {
            if (!(listPojo.get(position).getImageCount().equalsIgnoreCase("0"))) {
                int imagecount = Integer.parseInt(listPojo.get(position).getImageCount()) - 2;
                if (imagecount > 0) {
                    holder.layoutimage3.setVisibility(View.VISIBLE);
                    holder.imagecount.setText("+" + imagecount);
                } else {
                    holder.layoutimage3.setVisibility(View.GONE);
                }
            }
        }
        // The three action buttons differ in the mode passed to getProductVarient: 1 for download,
        // 2 for Facebook and 3 for other apps. Each checks the host type, so in any other activity
        // a tap does nothing. Facebook from NavigationActivity passes 0 as the position.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (context instanceof NavigationActivity) {
                    ((NavigationActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 1, position);

                }

                if (context instanceof ViewAllByCategoryActivity) {
                    ((ViewAllByCategoryActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 1, position);

                }
            }
        });

        holder.facebookshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (context instanceof NavigationActivity) {
                    ((NavigationActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 2, 0);

                }

                if (context instanceof ViewAllByCategoryActivity) {
                    ((ViewAllByCategoryActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 2, position);

                }
            }
        });

        holder.othershare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (context instanceof NavigationActivity) {
                    ((NavigationActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 3, position);

                }

                if (context instanceof ViewAllByCategoryActivity) {
                    ((ViewAllByCategoryActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 3, position);

                }

            }
        });

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product code travels through PrefUtils rather than the intent; the intent
                // carries only "from" = 0.
                PrefUtils.setUniquePro_ID(listPojo.get(position).getProductUCode(), context);
                Intent intent = new Intent(context, (ProductListActivity.class));
                intent.putExtra("from", 0);
                context.startActivity(intent);
            }
        });

        holder.rlWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts with empty lists, which the size comparison in the callbacks
                // relies on.
                imageUrls = new ArrayList<>();
                imageShareList = new ArrayList<>();
                // cards may carry fewer than three images
                int count = listPojo.get(position).getImagearray() != null ? listPojo.get(position).getImagearray().size() : 0;
                String image1 = count > 0 ? listPojo.get(position).getImagearray().get(0).getImage() : "";
                String image2 = count > 1 ? listPojo.get(position).getImagearray().get(1).getImage() : "";
                String image3 = count > 2 ? listPojo.get(position).getImagearray().get(2).getImage() : "";
                // Empty slots are skipped, so imageUrls holds between zero and three URLs; with
                // zero, no load starts and nothing is shared.
                if (!image1.equalsIgnoreCase("")) {
                    imageUrls.add(image1);
                }
                if (!image2.equalsIgnoreCase("")) {
                    imageUrls.add(image2);
                }
                if (!image3.equalsIgnoreCase("")) {
                    imageUrls.add(image3);
                }

                // Each URL is loaded separately. The share intent is sent once imageShareList holds
                // all of them.
                for (final String url : imageUrls) {
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // getBitmapForView returns null when writing fails, and that null is
                            // still added and counted toward the total.
                            imageShareList.add(getBitmapForView(bitmap));
                            boolean installed = appInstalledOrNot("com.whatsapp");
                            // The business app is checked first, so with both apps installed the
                            // images go to "com.whatsapp.w4b".
                            if (appInstalledOrNot("com.whatsapp.w4b")) {

                                // The host reads this through isShareStarted() and clears it with
                                // clearShareStarted().
                                startShare = true;
                                if (imageUrls != null) {
                                    // Loads finish in any order. Only the callback whose save
                                    // brings the list up to the URL count sends the intent, so the
                                    // images arrive in completion order. If a load fails,
                                    // onBitmapFailed adds nothing and no intent is sent.
                                    if (imageShareList.size() == imageUrls.size()) {
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);
                                        intent.setPackage("com.whatsapp.w4b"); //package name of the app
                                        context.startActivity(intent);
                                    }
                                }

                            } else if (installed) {
                                startShare = true;
                                if (imageUrls != null) {
                                    if (imageShareList.size() == imageUrls.size()) {
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);
                                        intent.setPackage("com.whatsapp"); //package name of the app
                                        context.startActivity(intent);
                                    }
                                }
                            } else {
                                // With neither app installed, this toast appears once for each
                                // loaded image.
                                Toast.makeText(context, "WhatsApp is not currently installed on your phone",
                                        Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };

                    targets.add(target);
                    Picasso.with(context).load(url).into(target);

                    Log.v("Response", String.valueOf(imageUrls));
                }


            }
        });

    }


    @Override
    public int getItemCount() {
        // More than 19 items with index 3 caps the count at 20; e.g. 35 items give 20, while any
        // other index shows all 35.
        int i = listPojo.size();
        if (listPojo.size() > 19) {
            if (index == 3) {
                i = 20;
            }
        }
        return i;
    }

    public boolean isShareStarted() {
        return startShare;
    }

    public void clearShareStarted() {
        startShare = false;
    }


    /**
     * Looks up every view of a card once when the holder is created; onBindViewHolder only fills
     * them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView product_title, brand, price, mrp, scharge, whatsapp, desc, imagecount;
        ImageView img, img2, img3;
        RelativeLayout rlWhatsapp, layoutimage3;
        private LinearLayout download, facebookshare, othershare;
        private CardView layoutMain;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            img = (ImageView) itemView.findViewById(R.id.grid_imageFeatured);
            download = (LinearLayout) itemView.findViewById(R.id.downloadFeatured);
            facebookshare = (LinearLayout) itemView.findViewById(R.id.facebookFeatured);
            price = (TextView) itemView.findViewById(R.id.priceFeatured);
            mrp = (TextView) itemView.findViewById(R.id.mrpFeatured);
            scharge = (TextView) itemView.findViewById(R.id.schargeFeatured);
            download = (LinearLayout) itemView.findViewById(R.id.downloadFeatured);
            facebookshare = (LinearLayout) itemView.findViewById(R.id.facebookFeatured);
            othershare = (LinearLayout) itemView.findViewById(R.id.shareotherFeatured);
            product_title = (TextView) itemView.findViewById(R.id.product_titleFeatured);
            brand = (TextView) itemView.findViewById(R.id.brandFeatured);
            whatsapp = (TextView) itemView.findViewById(R.id.whatsappFeatured);
            desc = (TextView) itemView.findViewById(R.id.descFeatured);
            rlWhatsapp = (RelativeLayout) itemView.findViewById(R.id.rlWhatsapp);
            imagecount = itemView.findViewById(R.id.imgcount);
            layoutimage3 = itemView.findViewById(R.id.layoutimage3);
            layoutMain = (CardView) itemView.findViewById(R.id.android_custom_gridview_layout_featured);


        }
    }

    /**
     * Saves the bitmap as a JPEG at quality 90 in the external cache directory, named after the
     * current time in milliseconds. Returns its content Uri, or null if writing fails.
     */
    private Uri getBitmapForView(Bitmap bitmap) {
        try {
            //Write file
            String filename = String.valueOf(System.currentTimeMillis()) + ".jpg";
            File file = new File(context.getExternalCacheDir(), filename);

            FileOutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.close();

            // The FileProvider Uri lets the receiving app read the cached file, provided the
            // manifest declares a provider with the authority of the package name plus
            // ".fileprovider".
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * the only path to false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
