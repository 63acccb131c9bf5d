/*
 * Shows each product variant's first image in a RecyclerView row with add-to-cart, buy-now and
 * view-cart icons. The constructor resolves the signed-in user's id from PrefUtils.
 * onBindViewHolder loads the image with Picasso and wires the icons. An add-to-cart tap builds a
 * CartList from the row's item and appends it to the cart stored for that user id, creating the
 * stored cart when none exists. The product text fields are shared by all rows and hold the values
 * of the last tapped row.
 */
package go.reseller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import go.reseller.CartList;
import go.reseller.CartListArray;
import go.reseller.R;
import go.reseller.Singleton.Constants;
import go.reseller.models.PrefUtils;
import go.reseller.models.Product_info_detail;
import go.reseller.models.User;

import java.util.ArrayList;

public class ProductDetailImageAdapter extends RecyclerView.Adapter<ProductDetailImageAdapter.ViewHolder>{
    ViewHolder  viewHolder;
    View rowView;
    private ArrayList<Product_info_detail> listPojo;
    private Context context;

    private String user_ID;

    String productIdTxt, productTitleTxt,productPriceTxt, productTotalPriceTxt, Seller_emailTxt, productImageTxt;

    private String producttitlesize="";
    private String productSelectedColor="";

    public ProductDetailImageAdapter(Context context, ArrayList<Product_info_detail> listPojo) {
        this.context = context;
        this.listPojo = listPojo;

        // Only the first entry of the stored user's list supplies the id. With no stored user,
        // user_ID stays null and every cart read and write in this class uses that null key.
        User user1 = PrefUtils.getUser(context);
        if (PrefUtils.getUser(context)!=null){
            user_ID=user1.getUser().get(0).getUser_id();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The most recent row view and holder are also kept in fields, overwritten on each call.
        rowView= LayoutInflater.from(context).inflate(R.layout.layout_product_detail_image,parent,false);
        viewHolder=new ViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // The image URL is the base URL, a slash and the item's image1 path, so an image1 of a.jpg
        // loads BASE_URL/a.jpg.
        final String img= Constants.BASE_URL+"/"+listPojo.get(pos).getImage1();

        Picasso.with(context)
                .load(Constants.BASE_URL+"/"+listPojo.get(pos).getImage1())
                .into(holder.img);
        // A recycled row starts as the layout does, with add-to-cart and buy-now shown.
        holder.imageAddtocart.setVisibility(View.VISIBLE);
        holder.imageViewCart.setVisibility(View.GONE);
        holder.imageBuynow.setVisibility(View.VISIBLE);

        holder.imageAddtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener uses the pos captured at bind time, and the icon swap lasts only
                // until this holder is bound again.
                holder.imageAddtocart.setVisibility(View.GONE);
                holder.imageViewCart.setVisibility(View.VISIBLE);
                holder.imageBuynow.setVisibility(View.GONE);
                productIdTxt=listPojo.get(pos).getProduct_id();
                productTitleTxt=listPojo.get(pos).getProduct_name();
                productImageTxt=img;
                productPriceTxt=listPojo.get(pos).getPrice();
                Seller_emailTxt=listPojo.get(pos).getSeller_email();

                // A null cart means nothing is stored for this user yet, and the else branch
                // handles that by starting a new list.
                if(PrefUtils.getCartList(context, user_ID)!=null) {
                    CartListArray cartListArray = PrefUtils.getCartList(context, user_ID);
                    // The price fills both price arguments, size and colour are empty strings, the
                    // two "1"s are fixed, and the ship charge is the variant's own.
                    CartList cartList = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt,
                            producttitlesize, "1", productSelectedColor, "1", listPojo.get(pos).getShipCharge());
                    cartListArray.getCartListArrayList().add(cartList);
                    // The whole cart, with the new entry, is written back under the same user id.
                    // A tap after the row is rebound adds a second entry for the same product, as
                    // nothing checks for an existing one.
                    PrefUtils.setCartList(cartListArray, context, user_ID);
                    Toast.makeText(context, "Product Added In to the Cart", Toast.LENGTH_LONG).show();

                } else {
                    CartListArray cartListArray = new CartListArray();
                    // The list field is assigned here, before the add, so the first entry has a
                    // list to go into.
                    cartListArray.cartListArrayList = new ArrayList<>();
                    CartList cartList = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt,
                            producttitlesize, "1", productSelectedColor, "1", listPojo.get(pos).getShipCharge());
                    cartListArray.cartListArrayList.add(cartList);
                    PrefUtils.setCartList(cartListArray, context, user_ID);

                    Toast.makeText(context, "Product Added In to the Cart", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.imageBuynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.imageViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return listPojo.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout gridLayout;
        ImageView img;
        private ImageView imageAddtocart,imageBuynow,imageViewCart;
        public ViewHolder(View view) {
            super(view);
            img=(ImageView)view.findViewById(R.id.imageView1);
            imageAddtocart=(ImageView)view.findViewById(R.id.imageAddtocart);
            imageBuynow=(ImageView)view.findViewById(R.id.imageBuynow);
            imageViewCart=(ImageView)view.findViewById(R.id.imageViewCart);
        }
    }



}
