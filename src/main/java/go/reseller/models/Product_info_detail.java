/*
 * Holds one product's detail record as Gson fills it from the JSON keys named in the annotations:
 * name, price and list price, description, three images, up to eight sizes, up to five colors, two
 * labelled variant rows, the seller's email and the shipping charge. Each getter returns its
 * String unchanged. A missing key therefore gives null while an unused option gives "", and a
 * caller has to handle both.
 */
package go.reseller.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one entry of the "detail" array held by Product_info_Data. Every value is a
 * String; an empty size or color means that option does not exist.
 */
public class Product_info_detail {

    @SerializedName("product_id")
    private String product_id;

    @SerializedName("product_name")
    private String product_name;

    /**
     * Price and list price are text, so a caller parses them before comparing or adding.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("mrp")
    private String mrp;

    /**
     * HTML text.
     */
    @SerializedName("product_description")
    private String product_description;

    /**
     * Paths relative to the server base URL.
     */
    @SerializedName("image1")
    private String image1;

    @SerializedName("image2")
    private String image2;

    @SerializedName("image3")
    private String image3;

    /**
     * Sizes fill fixed numbered slots rather than a list, so showing them means reading size1
     * through size8 one by one.
     */
    @SerializedName("size1")
    private String size1;

    @SerializedName("size2")
    private String size2;

    @SerializedName("size3")
    private String size3;

    @SerializedName("size4")
    private String size4;

    @SerializedName("size5")
    private String size5;

    @SerializedName("size6")
    private String size6;

    @SerializedName("size7")
    private String size7;

    @SerializedName("size8")
    private String size8;

    /**
     * Colors work the same way, in five slots from color1 through color5.
     */
    @SerializedName("color1")
    private String color1;

    @SerializedName("color2")
    private String color2;

    @SerializedName("color3")
    private String color3;

    @SerializedName("color4")
    private String color4;

    @SerializedName("color5")
    private String color5;

    /**
     * Label and value shown in size row 4; row 5 likewise.
     */
    @SerializedName("variant_type4")
    private String variant_type4;

    /**
     * Read together with variant_type4; either one may be empty or null independently of the
     * other.
     */
    @SerializedName("variant_value4")
    private String variant_value4;

    @SerializedName("variant_type5")
    private String variant_type5;

    @SerializedName("variant_value5")
    private String variant_value5;

    @SerializedName("seller_email")
    private String seller_email;

    /**
     * The Java name differs from the JSON key; the annotation, not the field name, picks
     * "ship_charge", so the field can be renamed freely.
     */
    @SerializedName("ship_charge")
    private String shipCharge;

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getMrp() {
        return mrp;
    }

    /**
     * Returns the description as HTML markup, so displaying it as plain text shows the tags.
     */
    public String getProduct_description() {
        return product_description;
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

    public String getSize1() {
        return size1;
    }

    public String getSize2() {
        return size2;
    }

    public String getSize3() {
        return size3;
    }

    public String getSize4() {
        return size4;
    }

    public String getSize5() {
        return size5;
    }

    public String getSize6() {
        return size6;
    }

    public String getSize7() {
        return size7;
    }

    public String getSize8() {
        return size8;
    }

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }

    public String getColor3() {
        return color3;
    }

    public String getColor4() {
        return color4;
    }

    public String getColor5() {
        return color5;
    }

    public String getVariant_type4() {
        return variant_type4;
    }

    public String getVariant_value4() {
        return variant_value4;
    }

    public String getVariant_type5() {
        return variant_type5;
    }

    public String getVariant_value5() {
        return variant_value5;
    }

    public String getSeller_email() {
        return seller_email;
    }

    /**
     * The shipping charge is text, or null when absent, so parse it before adding it to the price.
     */
    public String getShipCharge() {
        return shipCharge;
    }
}
