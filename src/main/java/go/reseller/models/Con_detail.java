package go.reseller.models;

/**
 * Gson model for one entry of the "user" array held by Con_info. No field of it is read yet.
 */
public class Con_detail {
}
