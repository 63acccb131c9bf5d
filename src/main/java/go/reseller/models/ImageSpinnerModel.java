package go.reseller.models;

/**
 * Gson model for one entry of the "list" array held by ImageSpinnerList. No field of it is read yet.
 */
public class ImageSpinnerModel {
}
