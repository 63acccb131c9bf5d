package go.reseller.models;

/**
 * Gson model of the payment proof upload reply (proof_image_upload.php).
 */
public class AppModel {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
