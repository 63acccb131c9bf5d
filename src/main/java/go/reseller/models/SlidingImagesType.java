package go.reseller.models;

/**
 * Gson model of the slider response. NavigationActivity reads that response with org.json, so no
 * field of it is read yet.
 */
public class SlidingImagesType {
}
