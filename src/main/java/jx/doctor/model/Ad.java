package jx.doctor.model;

import lib.ys.model.BaseModel;

/**
 * The start-up ad: its image, how many seconds it stays and the page its image opens.
 */
public class Ad extends BaseModel<Ad.AdKeys> {

    public enum AdKeys {
        id, imageUrl, pageUrl, skipTime
    }
}
