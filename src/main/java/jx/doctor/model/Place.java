package jx.doctor.model;

import lib.bd.location.Gps;
import lib.ys.model.BaseModel;

/**
 * A place by province, city and district, e.g. where the location service found the user.
 */
public class Place extends BaseModel<Place.PlaceKey> {

    public enum PlaceKey {
        province, city, district,
    }

    public Place() {
    }

    public Place(Gps gps) {
        put(PlaceKey.province, gps.getString(Gps.Attribute.province));
        put(PlaceKey.city, gps.getString(Gps.Attribute.city));
        put(PlaceKey.district, gps.getString(Gps.Attribute.district));
    }

    /**
     * "province city district", each part left out when unknown.
     */
    public String getDesc() {
        StringBuilder sb = new StringBuilder();
        for (PlaceKey key : PlaceKey.values()) {
            String part = getString(key);
            if (!part.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
