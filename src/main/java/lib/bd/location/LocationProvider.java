/*
 * Returns the same LocationClient singleton under another name.
 */
package lib.bd.location;

/**
 * 即LocationClient
 */
public class LocationProvider {

    public static LocationClient getInstance() {
        return LocationClient.getInstance();
    }
}
