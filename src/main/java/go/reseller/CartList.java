package go.reseller;

/**
 * One cart entry. Every value is a String; PrefUtils keeps the whole cart as Gson JSON, whose
 * keys are these field names.
 */
public class CartList {
    private String productId;
    private String productName;
    private String price;
    private String totalPrice;
    private String image;
    private String sellerEmail;
    /**
     * The size the buyer picked; "" when the product has none.
     */
    private String productsize;
    private String qty;
    /**
     * The color the buyer picked; "" when the product has none.
     */
    private String prodColor;
    /**
     * The product's first size option (getSize1), kept beside the picked one.
     */
    private String size1;
    private String shipCharge;

    public CartList(String productId, String productName, String price, String totalPrice, String image,
                    String sellerEmail, String productsize, String qty, String prodColor, String size1,
                    String shipCharge) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.totalPrice = totalPrice;
        this.image = image;
        this.sellerEmail = sellerEmail;
        this.productsize = productsize;
        this.qty = qty;
        this.prodColor = prodColor;
        this.size1 = size1;
        this.shipCharge = shipCharge;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductsize() {
        return productsize;
    }

    public String getProdColor() {
        return prodColor;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getSellerEmail() {
        return sellerEmail;
    }

    public String getQty() {
        return qty;
    }

    public String getShipCharge() {
        return shipCharge;
    }
}
