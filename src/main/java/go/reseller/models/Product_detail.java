package go.reseller.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one entry of the "product" array. Every value arrives as a String; price is a
 * decimal and mrp and image_count whole numbers, parsed by the callers.
 */
public class Product_detail {

    /**
     * Full image URLs; null when the key is absent.
     */
    @SerializedName("imagearray")
    private ArrayList<Product_image_detail> imagearray;

    @SerializedName("product_id")
    private String product_id;

    /**
     * Shared by all variants of one product.
     */
    @SerializedName("product_u_code")
    private String productUCode;

    @SerializedName("product_name")
    private String product_name;

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("price")
    private String price;

    /**
     * "" when the product has no list price.
     */
    @SerializedName("mrp")
    private String mrp;

    @SerializedName("ship_charge")
    private String shipCharge;

    @SerializedName("image1")
    private String image1;

    @SerializedName("image2")
    private String image2;

    @SerializedName("image3")
    private String image3;

    @SerializedName("image_count")
    private String imageCount;

    public ArrayList<Product_image_detail> getImagearray() {
        return imagearray;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProductUCode() {
        return productUCode;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getPrice() {
        return price;
    }

    public String getMrp() {
        return mrp;
    }

    public String getShipCharge() {
        return shipCharge;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public String getImageCount() {
        return imageCount;
    }
}
