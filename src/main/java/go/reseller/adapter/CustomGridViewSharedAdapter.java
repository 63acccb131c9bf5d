/*
 * Shows products read-only, using the same rules as the sharing grid adapter but with views named
 * by the "Shared" ids and no buttons. getView inflates a fresh layout chosen by index, then fills
 * the title, category, price, shipping text, MRP, up to three images and the remaining-image
 * count. Glide caches each image on disk with DiskCacheStrategy.ALL. getCount caps the column
 * layout at 20 items.
 */
package go.reseller.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import go.reseller.R;
import go.reseller.models.Product_detail;
import go.reseller.models.Product_info_Data;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CustomGridViewSharedAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Product_detail> listPojo;
    /**
     * 1 picks layout_gridview_shared, 2 the horizontal layout and 3 the column layout; getView
     * inflates only for these values, and it also drives the cap in getCount.
     */
    private final int index;
    private boolean startShare;
    private ProgressDialog loading;
    private Uri uri1;
    private String mPath1;
    private Product_info_Data product_image_data;
    private String status;

    public CustomGridViewSharedAdapter(Context context, ArrayList<Product_detail> listPojo, int index) {
        this.context = context;
        this.listPojo = listPojo;
        this.index = index;
    }

    // The column layout shows at most 20 items
    @Override
    public int getCount() {
        // With index 3 and 30 items the count is 20; any other index, or 19 items or fewer, gives
        // the full size.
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


    @Override
    public Object getItem(int position) {
        return listPojo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // Every call builds a new view and holder, so the recycled view argument is replaced for
        // index 1 to 3. The chosen layout must contain each "Shared" id, since every lookup result
        // is used directly.
        final Product_detail rowItem = (Product_detail) getItem(position);
        MyViewHolder mViewHolder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (index == 1) {
            view = mInflater.inflate(R.layout.layout_gridview_shared, null);

        } else if (index == 2) {
            view = mInflater.inflate(R.layout.layout_gridview_horizontal, null);

        }else if (index == 3) {
            view = mInflater.inflate(R.layout.layout_gridview_column, null);
        }


        mViewHolder = new MyViewHolder();
        mViewHolder.product_title=view.findViewById(R.id.product_titleShared);
        try {
            // URL-decoding turns "%20" and "+" into spaces; if it throws, the title keeps the
            // layout text.
            mViewHolder.product_title.setText(URLDecoder.decode(rowItem.getProduct_name(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mViewHolder.brand=view.findViewById(R.id.brandShared);
        mViewHolder.brand.setText(rowItem.getCategory_name());


        mViewHolder.price=view.findViewById(R.id.priceShared);
        // The price must parse as a float; 15000 is shown as "Rs 15,000" with no decimals.
        float priceFloatValue =  Float.parseFloat(rowItem.getPrice());
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String priceYourFormattedString = formatter.format(priceFloatValue);
        mViewHolder.price.setText("Rs "+priceYourFormattedString);

        mViewHolder.mrp=view.findViewById(R.id.mrpShared);
        mViewHolder.scharge=view.findViewById(R.id.schargeShared);
        // Null or "0" shows free shipping, and any other non-empty value is shown as given. An
        // empty string or the text "null" leaves the layout text.
        if(rowItem.getShipCharge()!=null) {
            if (!rowItem.getShipCharge().equalsIgnoreCase("null") && !rowItem.getShipCharge().equalsIgnoreCase("") && rowItem.getShipCharge() != null && rowItem.getShipCharge().equalsIgnoreCase("0")) {
                mViewHolder.scharge.setText("Free Shipping");
            }else  if (!rowItem.getShipCharge().equalsIgnoreCase("") && !rowItem.getShipCharge().equalsIgnoreCase("null")) {
                mViewHolder.scharge.setText("Shipping Charge: " +rowItem.getShipCharge());
            }
        }else {
            mViewHolder.scharge.setText("Free Shipping");
        }
        // The MRP must be absent, empty or a whole number, otherwise parsing throws. It is shown struck
        // through when present.
        if (rowItem.getMrp() != null && !rowItem.getMrp().equals("")) {
            int mrp =  Integer.parseInt(rowItem.getMrp());
            DecimalFormat formatter1 = new DecimalFormat("#,###,###");
            String formattedMrp = formatter1.format(mrp);
            mViewHolder.mrp.setVisibility(View.VISIBLE);
            mViewHolder.mrp.setText("Rs " + formattedMrp);
            mViewHolder.mrp.setPaintFlags(mViewHolder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mViewHolder.mrp.setVisibility(View.GONE);
        }

        mViewHolder.img=view.findViewById(R.id.grid_imageShared);
        mViewHolder.img2=view.findViewById(R.id.grid_imageShared2);
        mViewHolder.img3=view.findViewById(R.id.grid_imageShared3);
        mViewHolder.imagecount=view.findViewById(R.id.imgcountShared);
        mViewHolder.layoutimage3 = view.findViewById(R.id.layoutimageShared3);
        String image1,image2,image3;

        if(rowItem.getImagearray()!=null){
            int size_list = rowItem.getImagearray().size();
            if(size_list> 0){
                image1 = String.valueOf(rowItem.getImagearray().get(0).getImage());
                // DiskCacheStrategy.ALL keeps both the downloaded data and the resized result on
                // disk, so rebinding a row does not fetch again.
                Glide.with(context)
                        .load(image1)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mViewHolder.img);

            }

            if(size_list > 1){
                image2 = String.valueOf(rowItem.getImagearray().get(1).getImage());
                if(image2 != null && !image2.equalsIgnoreCase("")){
                    Glide.with(context).load(image2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.img2);

                }

            }

            if(size_list > 2){
                image3 = String.valueOf(rowItem.getImagearray().get(2).getImage());
                if(image3 != null && !image3.equalsIgnoreCase("")){
                    Glide.with(context).load(image3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mViewHolder.img3);

                }

            }

        }

        // "4" shows "+2", because two images are shown before the third slot; "1" or "2" hide the
        // third block; null or "0" change nothing.
        if(rowItem.getImageCount() != null && !rowItem.getImageCount().equalsIgnoreCase("0")){
            int ImageCount = Integer.parseInt(rowItem.getImageCount());
            int RemainingImage = ImageCount - 2;
            if(RemainingImage > 0){
                mViewHolder.imagecount.setText("+" + RemainingImage);
            }else{
                mViewHolder.layoutimage3.setVisibility(View.GONE);
            }
        }

        return view;
    }


    /**
     * Lives only inside one getView call and is never attached to the view.
     */
    class MyViewHolder {
        private TextView product_title,brand,whatsapp,desc;
        TextView price,mrp,scharge,imagecount;
        ImageView img,img2,img3;
        RelativeLayout layoutimage3;

    }


}
