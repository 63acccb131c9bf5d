/*
 * Binds each product in a list to a grid card showing title, price, shipping text, struck-through
 * MRP, up to three Glide thumbnails and a "+N" badge for extra images. Each card's buttons either
 * ask the host activity for product variants, share images with the com.whatsapp or
 * com.whatsapp.w4b package, or save images to the media store. Sharing and saving download with
 * Picasso into Targets held by keep(), then turn each bitmap into a content URI through
 * getLocalBitmapUri or getBitmapForView before an ACTION_SEND_MULTIPLE intent is built. The click
 * handlers write the shared fields mPath1–mPath3 and uri1 just before loading, so shareOnWhatsApp
 * depends on mPath1 having been set first. Tapping the card stores the product ids in PrefUtils
 * and opens ProductListActivity.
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
import android.os.Environment;
import android.provider.MediaStore;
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
import go.reseller.SearchProdActivity;
import go.reseller.ViewAllByCategoryActivity;
import go.reseller.ViewAllProdActivity;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_detail;
import go.reseller.models.Product_image_detail;
import go.reseller.models.Product_info_Data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SellerProductsAdapter extends RecyclerView.Adapter<SellerProductsAdapter.ViewHolder> {

    /**
     * Assigned from the tapped card by the share and download handlers right before loading;
     * shareOnWhatsApp reads mPath1, so it must be set before that call.
     */
    private String mPath1, mPath2, mPath3;
    private final int index;
    private Product_info_Data product_image_data;
    private String status;
    private ProgressDialog loading;
    /** The Images button's bitmaps: started afresh on each tap, so a share sends its own card's. */
    private ArrayList<Uri> imageShareList = new ArrayList<>();
    private boolean startShare = false;
    /**
     * Holds the URI of the most recently saved bitmap; every load callback overwrites it, so after
     * several loads it reflects whichever finished last.
     */
    private Uri uri1;
    /**
     * The URLs fetched by the last Images tap; its size is the count the share callbacks compare
     * against before sending.
     */
    private ArrayList<String> imageUrls;
    /** Picasso holds a Target weakly: the download targets are kept here until they answer. */
    private final ArrayList<Target> targets = new ArrayList<>();

    public SellerProductsAdapter(Context context, ArrayList<Product_detail> listPojo, int index) {
        this.context = context;
        this.listPojo = listPojo;
        this.index = index;
        // The dialog is built once per adapter with the MyTheme style, and setCancelable(false)
        // stops the back key from dismissing it.
        loading = new ProgressDialog(context, R.style.MyTheme);
        loading.setCancelable(false);

    }

    /**
     * The click handlers test this context with instanceof against the host activities, so which
     * buttons request variants depends on the concrete class passed in.
     */
    private Context context;
    /**
     * The caller's list is stored as is, so getItemCount and every bind see later changes to it;
     * the caller must notify the adapter after editing it.
     */
    private ArrayList<Product_detail> listPojo;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false applies layout_gridview's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_gridview, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.product_title.setText(listPojo.get(position).getProduct_name());
        // The price is parsed as a float and formatted with no fraction digits, so "1234.6" shows
        // as "Rs 1,235"; a null or non-numeric price throws here.
        float price = Float.parseFloat(listPojo.get(position).getPrice());
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedString = formatter.format(price);
        holder.price.setText("Rs " + yourFormattedString);
        if (listPojo.get(position).getShipCharge() != null) {
            // Only "0" (any case) means free shipping. Any other non-empty value is shown as the
            // charge, and an empty string or the text "null" shows nothing.
            if (!listPojo.get(position).getShipCharge().equalsIgnoreCase("null") && !listPojo.get(position).getShipCharge().equalsIgnoreCase("") && listPojo.get(position).getShipCharge() != null && listPojo.get(position).getShipCharge().equalsIgnoreCase("0")) {
                holder.scharge.setText("Free Shipping");
            } else if (!listPojo.get(position).getShipCharge().equalsIgnoreCase("") && !listPojo.get(position).getShipCharge().equalsIgnoreCase("null")) {
                holder.scharge.setText("Shipping Charge: " + listPojo.get(position).getShipCharge());
            } else {
                holder.scharge.setText("");
            }
        } else {
            // A null charge counts as free shipping, whereas the text "null" blanks the field in
            // the inner branch.
            holder.scharge.setText("Free Shipping");
        }

        // A null or empty MRP hides the field. parseInt rejects
        // decimals, so "999.00" throws NumberFormatException. For example, "2499" shows as "Rs
        // 2,499".
        if (listPojo.get(position).getMrp() != null && !listPojo.get(position).getMrp().equals("")) {
            int mrp = Integer.parseInt(listPojo.get(position).getMrp());
            DecimalFormat formatter1 = new DecimalFormat("#,###,###");
            String yourFormattedString1 = formatter1.format(mrp);
            holder.mrp.setVisibility(View.VISIBLE);
            holder.mrp.setText("Rs " + yourFormattedString1);
            // The strike-through flag is OR'ed onto the current flags so the view's other paint
            // flags are kept.
            holder.mrp.setPaintFlags(holder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mrp.setVisibility(View.GONE);
        }
        //img image1; a recycled row's pictures are cleared first
        Glide.with(context).clear(holder.img);
        Glide.with(context).clear(holder.img2);
        Glide.with(context).clear(holder.img3);
        // A slot is loaded only if the array has that many entries; for example, two images fill
        // img and img2 and leave img3 cleared from the step above.
        if (listPojo.get(position).getImagearray() != null) {
            int totalsize = listPojo.get(position).getImagearray().size();

            if (totalsize > 0) {
                String url = String.valueOf(listPojo.get(position).getImagearray().get(0).getImage());
                Glide.with(context).load(url).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
            }
            if (totalsize > 1) {
                String url2 = String.valueOf(listPojo.get(position).getImagearray().get(1).getImage());
                if (url2 != null && !url2.equalsIgnoreCase("")) {
                    Glide.with(context).load(url2).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img2);
                }
            }
            if (totalsize > 2) {
                String url3 = String.valueOf(listPojo.get(position).getImagearray().get(2).getImage());
                if (url3 != null && !url3.equalsIgnoreCase("")) {
                    Glide.with(context).load(url3).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder.img3);
                }
            }

        }
        //more img count
        if (listPojo.get(position).getImageCount() != null && !listPojo.get(position).getImageCount().equalsIgnoreCase("0")) {
            // The count shown is the total minus two, e.g. 5 images gives "+3" over the third
            // thumbnail, shown again on a recycled row. At 2 or fewer the third slot is hidden. A
            // null or "0" count skips this block.
            int imagecount = (Integer.parseInt(listPojo.get(position).getImageCount())) - 2;
            if (imagecount > 0) {
                holder.layoutimage3.setVisibility(View.VISIBLE);
                holder.imagecount.setText("+" + imagecount);
            } else {
                holder.layoutimage3.setVisibility(View.GONE);
            }
        }
        // The brand line shows the product's category name.
        holder.brand.setText(listPojo.get(position).getCategory_name());
        holder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPath1 = listPojo.get(position).getImage1();
                mPath2 = listPojo.get(position).getImage2();
                mPath3 = listPojo.get(position).getImage3();

                // The value 4 is passed on unchanged to shareOnWhatsApp and to the two hosts whose
                // getProductVarient takes a mode argument.
                shareOnWhatsApp(holder.desc.getText().toString(), holder.price.getText().toString(), 4);

                // Each check forwards the product code and row position to the host activity that
                // matches the context's class; a context of any other class gets no variant
                // request.
                if (context instanceof ViewAllByCategoryActivity) {
                    ((ViewAllByCategoryActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 4, position);
                }
                if (context instanceof ViewAllProdActivity) {
                    ((ViewAllProdActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), position);
                }

                if (context instanceof NavigationActivity) {
                    ((NavigationActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 4, position);
                }
                if (context instanceof SearchProdActivity) {
                    ((SearchProdActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), position);
                }

            }
        });
        holder.rlWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are replaced on each tap so the size comparison in the callbacks
                // counts from zero for this card.
                imageUrls = new ArrayList<>();
                imageShareList = new ArrayList<>();

                // cards may carry fewer than three images
                int count = listPojo.get(position).getImagearray() != null ? listPojo.get(position).getImagearray().size() : 0;
                // Missing slots become "" and are filtered out below, so a card with one image
                // waits for just one bitmap.
                String url_img1 = count > 0 ? listPojo.get(position).getImagearray().get(0).getImage() : "";
                String url_img2 = count > 1 ? listPojo.get(position).getImagearray().get(1).getImage() : "";
                String url_img3 = count > 2 ? listPojo.get(position).getImagearray().get(2).getImage() : "";

                if (!url_img1.equalsIgnoreCase("")) {
                    imageUrls.add(url_img1);
                }
                if (!url_img2.equalsIgnoreCase("")) {
                    imageUrls.add(url_img2);
                }
                if (!url_img3.equalsIgnoreCase("")) {
                    imageUrls.add(url_img3);
                }

                // Each URL gets its own Target; loads finish in any order, so imageShareList is
                // ordered by completion, not by URL order.
                for (String url : imageUrls) {
                    Picasso.with(context).load(url).into(keep(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The share starts once every image of the card is collected.
                            imageShareList.add(getBitmapForView(bitmap));

                            boolean isAppInstalled = appInstalledOrNot("com.whatsapp");
                            boolean isAppInstalledbusiness = appInstalledOrNot("com.whatsapp.w4b");

                            // The business package takes precedence when both are installed. Only
                            // the callback that brings the list size up to the URL count sends the
                            // intent; with three URLs, the first two callbacks just add their URI
                            // and the third sends all three.
                            if (isAppInstalledbusiness) {                                //is App installed
                                startShare = true;
                                if (imageUrls != null && imageShareList.size() == imageUrls.size()) {
                                    Intent whatsappIntentBusiness = new Intent();
                                    whatsappIntentBusiness.setType("image/*");
                                    whatsappIntentBusiness.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    whatsappIntentBusiness.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);
                                    whatsappIntentBusiness.setPackage("com.whatsapp.w4b");
                                    context.startActivity(whatsappIntentBusiness);
                                }
                            } else if (isAppInstalled) {                                //is App installed
                                startShare = true;
                                if (imageUrls != null && imageShareList.size() == imageUrls.size()) {
                                    Intent whatsappIntent = new Intent();
                                    whatsappIntent.setType("image/*");
                                    whatsappIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);
                                    whatsappIntent.setPackage("com.whatsapp");
                                    context.startActivity(whatsappIntent);
                                }
                            } else {
                                // With neither package installed, every loaded image shows its own
                                // toast, so three images give three toasts.
                                Toast.makeText(context, "WhatsApp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    }));
                    // Runs once per loop pass, so three URLs log the list three times.
                    Log.v("Response", String.valueOf(imageUrls));
                }
            }
        });
        // Saves each of the card's getImage1–getImage3 paths that is non-empty and not the text
        // "null" to the media store via getLocalBitmapUri; these fields are separate from the
        // image array used for the thumbnails. Only the first image's callback shows the toast.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPath1 = listPojo.get(position).getImage1();
                ArrayList<Uri> imageUrls = new ArrayList<>();
                if (mPath1 != null && !mPath1.equalsIgnoreCase("") && !mPath1.equalsIgnoreCase("null")) {
                    Picasso.with(context).load(mPath1).into(keep(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            uri1 = getLocalBitmapUri(bitmap);
                            Toast.makeText(context, "Images Downloaded", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    }));
                }
                mPath2 = listPojo.get(position).getImage2();
                if (mPath2 != null && !mPath2.equalsIgnoreCase("") && !mPath2.equalsIgnoreCase("null")) {
                    Picasso.with(context).load(mPath2).into(keep(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            uri1 = getLocalBitmapUri(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    }));
                }
                mPath3 = listPojo.get(position).getImage3();
                if (mPath3 != null && !mPath3.equalsIgnoreCase("") && !mPath3.equalsIgnoreCase("null")) {
                    Picasso.with(context).load(mPath3).into(keep(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            uri1 = getLocalBitmapUri(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    }));
                }
            }
        });
        // The Facebook button sends mode 2 and the other-share button sends mode 3; only the
        // navigation and category hosts receive them.
        holder.facebookshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The navigation host receives 0 as the position here, while the other branch and
                // the WhatsApp handler pass the real row position.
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
                    ((NavigationActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 3, 0);
                }
                if (context instanceof ViewAllByCategoryActivity) {
                    ((ViewAllByCategoryActivity) context).getProductVarient(listPojo.get(position).getProductUCode(), 3, position);
                }
            }
        });
        // Captured as finals at bind time so the click handler opens the product this row was
        // bound to.
        final String productCode = listPojo.get(position).getProductUCode();
        final String product_id = listPojo.get(position).getProduct_id();

        holder.llGrid1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids reach the product screen only through PrefUtils, so they are stored
                // before startActivity; the intent itself carries just the "from" extra 0.
                PrefUtils.setUniquePro_ID(productCode, context);
                Intent intent = new Intent(context, ProductListActivity.class);
                PrefUtils.setPro_ID(product_id, context);
                intent.putExtra("from",0);
               context.startActivity(intent);
            }
        });
    }

    /**
     * Appends the target to the field list and returns it unchanged, so a new Target can be
     * wrapped inline in into() while the list keeps a strong reference to it.
     */
    private Target keep(Target target) {
        targets.add(target);
        return target;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, which is how
     * the result becomes false; the returned info is discarded.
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

    /**
     * The intent starts once the Picasso load below has finished, carrying that image.
     */
    private void shareOnWhatsApp(String description, String price, int i) {
        // Both packages are checked once, before any download starts, and the chosen package is
        // fixed for the callback.
        boolean isAppInstalled = appInstalledOrNot("com.whatsapp");
        boolean isAppInstalledbusiness = appInstalledOrNot("com.whatsapp.w4b");

        if (isAppInstalledbusiness || isAppInstalled) {                                //is App installed
            // WhatsApp Business wins when both are installed
            final String whatsApp = isAppInstalledbusiness ? "com.whatsapp.w4b" : "com.whatsapp";
            startShare = true;
            // This local list shadows the field and is captured by the callback; if the save
            // returns null, the intent still goes out with an empty stream list.
            ArrayList<Uri> imageUrls = new ArrayList<>();
            // When mPath1 is null, empty or the text "null", no load starts and no intent is sent.
            if (mPath1 != null && !mPath1.equalsIgnoreCase("") && !mPath1.equalsIgnoreCase("null")) {
                Picasso.with(context).load(mPath1).into(keep(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        uri1 = getLocalBitmapUri(bitmap);
                        if (uri1 != null) {
                            imageUrls.add(uri1);
                        }

                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        whatsappIntent.setType("image/*");
                        whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUrls);
                        whatsappIntent.setPackage(whatsApp);
                        context.startActivity(whatsappIntent);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                }));
            }
        } else {
            Toast.makeText(context, "WhatsApp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hands the bitmap to MediaStore.Images.Media.insertImage under the title "Title" and parses
     * the returned string; any exception in these steps is caught and yields null.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Saves the bitmap to the media store and returns its content URI
            String imgPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, "Title", null);
            bmpUri = Uri.parse(imgPath);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so it tracks the caller's edits
        // once the adapter is notified.
        return listPojo.size();
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references; all ids
     * belong to layout_gridview.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView product_title;
        ImageView img, img2, img3;
        TextView mrp, scharge;
        TextView imagecount;
        private TextView desc;
        TextView price;
        RelativeLayout layoutimage3;
        private TextView brand;
        private LinearLayout facebookshare;
        private LinearLayout download;
        private LinearLayout othershare;
        private TextView whatsapp;
        private LinearLayout llGrid1;
        RelativeLayout rlWhatsapp;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            product_title = (TextView) itemView.findViewById(R.id.product_title);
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
            // This root layout is the tap target that opens the product screen.
            llGrid1 = itemView.findViewById(R.id.android_custom_gridview_layout);
            rlWhatsapp = itemView.findViewById(R.id.rlWhatsapp);

        }
    }

    /**
     * Writes a JPEG at quality 90 to the external cache and returns its content URI, or null on
     * IOException. Names are "<millis>.jpg", so two saves in the same millisecond overwrite each
     * other.
     */
    private Uri getBitmapForView(Bitmap b) {

        try {
            File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The stream is closed before the URI is built so the whole file is written when the
            // receiving app reads it.
            out.close();

            // The authority is the package name plus ".fileprovider" and must match a provider the
            // app declares; otherwise getUriForFile throws IllegalArgumentException, which this
            // catch for IOException does not handle.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }




}
