/*
 * Binds a list of products to an adapter-backed view in one of three layouts picked by index, and
 * turns each row's buttons into share or download actions. Each row shows the product's title,
 * category, price, struck-through MRP, shipping text, up to three images loaded with Glide and a
 * "+N" count of further images. The WhatsApp button loads the row's image URLs with Picasso, saves
 * each bitmap to a cache file through getBitmapForView, and sends all the files in one
 * ACTION_SEND_MULTIPLE intent once every load has returned. It also sets startShare, which the
 * host reads with isShareStarted and resets with clearShareStarted. The download, Facebook and
 * others buttons call getProductVarient on the host activity with mode 1, 2 or 3. shareImageUrls
 * and imageShareList are single fields shared by all rows, so each tap replaces them.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import go.reseller.NavigationActivity;
import go.reseller.R;
import go.reseller.ViewAllByCategoryActivity;
import go.reseller.models.Product_detail;
import go.reseller.models.Product_info_Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Product_detail> listPojo;
    /**
     * Picks the row layout in getView (1 grid, 2 horizontal, 3 column) and turns on the 20-item
     * cap in getCount; getView inflates a layout only for these three values.
     */
    private final int index;
    private ProgressDialog loading;
    private String path;
    /**
     * Content Uris of the bitmaps saved for the current share, in the order their loads finish;
     * its size is compared with shareImageUrls to decide when to send.
     */
    private ArrayList<Uri> imageShareList=new ArrayList<Uri>();
    private Uri uri;
    private Product_info_Data product_image_data;
    private String status;
    private boolean startShare=false;
    /**
     * Non-empty image URLs of the row whose share button was tapped last; its size is the number
     * of loads the share waits for.
     */
    private ArrayList<String> shareImageUrls;
    /** Picasso holds a Target weakly: the share targets are kept here until they answer. */
    private final ArrayList<Target> targets = new ArrayList<>();

    public CustomGridViewAdapter(Context context, ArrayList<Product_detail> listPojo, int index) {
        this.context = context;
        this.listPojo = listPojo;
        this.index = index;
        loading = new ProgressDialog(context, R.style.MyTheme);
        loading.setCancelable(false);

    }

    // The column layout shows at most 20 items
    @Override
    public int getCount() {
        // The cap applies only when index is 3 and there are more than 19 items: 25 items give 20
        // with index 3 and 25 with index 1, and 15 items give 15 with any index.
        int size=listPojo.size();
        if(listPojo.size()>19){
            if (index==3) {
                return 20;
            }else {
                return size;
            }
        }else {
            return size;
        }
    }
    /**
     * Becomes true once a WhatsApp share intent has been started. Callers read it here and clear
     * it with clearShareStarted().
     */
    public boolean isShareStarted()
    {
        return startShare;
    }
    public void clearShareStarted()
    {
        startShare = false;
    }


    @Override
    public Object getItem(int position) {
        return listPojo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // A new view and holder are built on every call; the recycled view passed in is replaced
        // whenever index is 1, 2 or 3.
        final Product_detail rowItem = (Product_detail) getItem(position);
        MyViewHolder mViewHolder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (index == 1) {
            view = mInflater.inflate(R.layout.layout_gridview, null);

        } else if (index == 2) {
            view = mInflater.inflate(R.layout.layout_gridview_horizontal, null);

        }else if (index == 3) {
            view = mInflater.inflate(R.layout.layout_gridview_column, null);
        }


        mViewHolder = new MyViewHolder();
        mViewHolder.product_title=view.findViewById(R.id.product_title);
        try {
            // The name is URL-decoded as UTF-8, so "Red%20Kurta" or "Red+Kurta" shows as "Red
            // Kurta"; if decoding throws, the title keeps the layout's text.
            mViewHolder.product_title.setText(URLDecoder.decode(rowItem.getProduct_name(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mViewHolder.brand=view.findViewById(R.id.brand);
        mViewHolder.brand.setText(rowItem.getCategory_name());
        mViewHolder.whatsapp=view.findViewById(R.id.whatsapp);

        mViewHolder.price=view.findViewById(R.id.price);
        // The price must parse as a float, or a NumberFormatException ends the bind. The pattern
        // groups thousands and drops decimals: 1499 shows as "Rs 1,499" and 1234567 as "Rs
        // 1,234,567".
        float priceFloatValue =  Float.parseFloat(rowItem.getPrice());
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String priceYourFormattedString = formatter.format(priceFloatValue);
        mViewHolder.price.setText("Rs "+priceYourFormattedString);

        mViewHolder.mrp=view.findViewById(R.id.mrp);
        mViewHolder.scharge=view.findViewById(R.id.scharge);
        // A null charge or "0" shows free shipping, and any other non-empty value is shown as
        // given. An empty string or the text "null" leaves the layout's own text.
        if(rowItem.getShipCharge()!=null) {
            if (!rowItem.getShipCharge().equalsIgnoreCase("null") && !rowItem.getShipCharge().equalsIgnoreCase("") && rowItem.getShipCharge() != null && rowItem.getShipCharge().equalsIgnoreCase("0")) {
                mViewHolder.scharge.setText("Free Shipping");
            }else  if (!rowItem.getShipCharge().equalsIgnoreCase("") && !rowItem.getShipCharge().equalsIgnoreCase("null")) {
                mViewHolder.scharge.setText("Shipping Charge: " +rowItem.getShipCharge());
            }
        }else {
            mViewHolder.scharge.setText("Free Shipping");
        }
        if (rowItem.getMrp() != null && !rowItem.getMrp().equals("")) {
            // The MRP must be a whole number here, for example "1999" shows as "Rs 1,999". OR-ing
            // the strike flag keeps any paint flags the layout already set.
            int mrp =  Integer.parseInt(rowItem.getMrp());
            DecimalFormat formatter1 = new DecimalFormat("#,###,###");
            String formattedMrp = formatter1.format(mrp);
            mViewHolder.mrp.setVisibility(View.VISIBLE);
            mViewHolder.mrp.setText("Rs " + formattedMrp);
            mViewHolder.mrp.setPaintFlags(mViewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mViewHolder.mrp.setVisibility(View.GONE);
        }

        mViewHolder.img=view.findViewById(R.id.grid_image);
        mViewHolder.img2=view.findViewById(R.id.grid_image2);
        mViewHolder.img3=view.findViewById(R.id.grid_image3);
        mViewHolder.imagecount=view.findViewById(R.id.imgcount);
        mViewHolder.layoutimage3 = view.findViewById(R.id.layoutimage3);
        String image1,image2,image3;

        // Only the first three entries are loaded into the three image slots; slots with no entry
        // keep what the layout shows.
        if(rowItem.getImagearray()!=null){
            int size_list = rowItem.getImagearray().size();
            if(size_list> 0){
                image1 = String.valueOf(rowItem.getImagearray().get(0).getImage());
                Glide.with(context).load(image1).into(mViewHolder.img);

            }

            if(size_list > 1){
                image2 = String.valueOf(rowItem.getImagearray().get(1).getImage());
                if(image2 != null && !image2.equalsIgnoreCase("")){
                    Glide.with(context).load(image2).into(mViewHolder.img2);
                }

            }

            if(size_list > 2){
                image3 = String.valueOf(rowItem.getImagearray().get(2).getImage());
                if(image3 != null && !image3.equalsIgnoreCase("")){
                    Glide.with(context).load(image3).into(mViewHolder.img3);
                }

            }

        }

        // The count must be an integer string. "5" shows "+3", since two images already appear
        // before the third slot; "1" or "2" hide the third image block; null or "0" leave both as
        // the layout has them.
        if(rowItem.getImageCount() != null && !rowItem.getImageCount().equalsIgnoreCase("0")){
            int ImageCount = Integer.parseInt(rowItem.getImageCount());
            int RemainingImage = ImageCount - 2;
            if(RemainingImage > 0){
                mViewHolder.imagecount.setText("+" + RemainingImage);
            }else{
                mViewHolder.layoutimage3.setVisibility(View.GONE);
            }
        }

        // A tap shares the row's first three images, as many as it has.
        mViewHolder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImageUrls=new ArrayList<>();
                imageShareList=new ArrayList<>();

                // The row is read again from listPojo at tap time, using the position captured
                // when the view was bound.
                int count = listPojo.get(position).getImagearray() != null ? listPojo.get(position).getImagearray().size() : 0;
                String image1 = count > 0 ? listPojo.get(position).getImagearray().get(0).getImage() : "";
                String image2 = count > 1 ? listPojo.get(position).getImagearray().get(1).getImage() : "";
                String image3 = count > 2 ? listPojo.get(position).getImagearray().get(2).getImage() : "";
                // Empty URLs are skipped, so entries "a", "" and "c" give two URLs and the share
                // waits for exactly two loads.
                if(!image1.equalsIgnoreCase("")){
                    shareImageUrls.add(image1);
                }
                if(!image2.equalsIgnoreCase("")){
                    shareImageUrls.add(image2);
                }
                if(!image3.equalsIgnoreCase("")){
                    shareImageUrls.add(image3);
                }

                        // Each URL loads asynchronously. Every successful load saves the bitmap to
                        // a cache file; the share intent starts once all of them are gathered.
                        for (final String shareImage: shareImageUrls) {
                            // keep() stores the target in a field list so Picasso's weak reference
                            // is not the only one until the callback runs.
                            Picasso.with(context).load(shareImage).into(keep(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // Each bitmap is written to its own cache file before the
                                    // install check, so files are saved even when no WhatsApp app
                                    // is found.
                                    imageShareList.add(getBitmapForView(bitmap));
                                    final boolean isAppInstalled = appInstalledOrNot("com.whatsapp");
                                    final boolean isAppInstalledbusiness = appInstalledOrNot("com.whatsapp.w4b");
                                    // The business app is checked first and used whenever it is
                                    // installed, even if the regular app is also present.
                                    if (isAppInstalledbusiness) {
                                        // The flag is set on every loaded bitmap, so it becomes
                                        // true before the intent is actually started.
                                        startShare=true;
                                        // Only the callback that brings the Uri count up to the
                                        // URL count sends the intent: with three URLs, the third
                                        // finished load starts it. A load that fails adds no Uri,
                                        // so the count never reaches the total and nothing is
                                        // sent.
                                        if (shareImageUrls != null && imageShareList.size() == shareImageUrls.size()) {
                                            Intent whatsappIntent = new Intent();
                                            whatsappIntent.setType("image/*");
                                            whatsappIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                            whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);
                                            whatsappIntent.setPackage("com.whatsapp.w4b"); //For business App com.whatsapp.w4b
                                            context.startActivity(whatsappIntent);
                                        }
                                    }else if (isAppInstalled) {
                                        startShare=true;
                                        if (shareImageUrls != null && imageShareList.size() == shareImageUrls.size()) {
                                            Intent whatsappIntent = new Intent();
                                            whatsappIntent.setType("image/*");
                                            whatsappIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                            whatsappIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageShareList);
                                            whatsappIntent.setPackage("com.whatsapp");
                                            context.startActivity(whatsappIntent);
                                        }
                                    }
                                    else{
                                        // The toast is shown once per loaded image, so a row with
                                        // three images shows it three times.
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
                            // Logs the whole URL list after each load request is queued.
                            Log.v("Response", String.valueOf(shareImageUrls));

                        }

            }
        });

        mViewHolder.download = view.findViewById(R.id.download);
        mViewHolder.facebookshare = view.findViewById(R.id.facebook);
        mViewHolder.othershare = view.findViewById(R.id.others);

        mViewHolder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 is passed for download. NavigationActivity always receives position 0 and
                // ViewAllByCategoryActivity the row position; the two checks are separate ifs, so
                // a context that is neither gets no call.
                if (context instanceof NavigationActivity){
                    ((NavigationActivity)context).getProductVarient(rowItem.getProductUCode(),1,0);
                }
                if (context instanceof ViewAllByCategoryActivity){
                    ((ViewAllByCategoryActivity)context).getProductVarient(rowItem.getProductUCode(),1,position);
                }

            }
        });

        // Same dispatch as download, with mode 2.
        mViewHolder.facebookshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof NavigationActivity){
                    ((NavigationActivity)context).getProductVarient(rowItem.getProductUCode(),2,0);
                }
                if (context instanceof ViewAllByCategoryActivity){
                    ((ViewAllByCategoryActivity)context).getProductVarient(rowItem.getProductUCode(),2,position);
                }

            }

        });

        // Same dispatch as download, with mode 3.
        mViewHolder.othershare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof NavigationActivity){
                    ((NavigationActivity)context).getProductVarient(rowItem.getProductUCode(),3,0);
                }
                if (context instanceof ViewAllByCategoryActivity){
                    ((ViewAllByCategoryActivity)context).getProductVarient(rowItem.getProductUCode(),3,position);
                }

            }
        });

        return view;
    }

    /**
     * Returns the same target so it can be stored and passed to into() in one expression; targets
     * are added on every share tap.
     */
    private Target keep(Target target) {
        targets.add(target);
        return target;
    }

    /**
     * This is a function that check if an app is installed on the current device
     *
     * @return true/false
     **/
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installedOrNot;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installedOrNot = true;
        } catch (PackageManager.NameNotFoundException e) {
            installedOrNot = false;
        }

        return installedOrNot;
    }

    /**
     * Used only as a local within one getView call; it is never stored as the view's tag.
     */
    class MyViewHolder {
        private LinearLayout llGrid1;
        private TextView product_title,brand,whatsapp,desc;
        TextView price,mrp,scharge,imagecount;
        ImageView img,img2,img3;
        RelativeLayout layoutimage3;
        private LinearLayout download,facebookshare,othershare;

    }
    /**
     * Writes the bitmap as a JPEG at quality 90 into the external cache directory, named by the
     * current time in milliseconds. Returns its content Uri, or null if the write throws.
     */
    private Uri getBitmapForView(Bitmap bMap) {
        Uri bmpUri = null;
        try {
            // The file name comes from the clock, so each saved image gets a new file.
            // getUriForFile needs a FileProvider declared with the authority
            // "<package>.fileprovider" whose paths include the external cache directory.
            File file = new File(context.getExternalCacheDir(),
                    System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bMap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            bmpUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

}
