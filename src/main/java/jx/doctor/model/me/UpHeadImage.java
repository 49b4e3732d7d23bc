package jx.doctor.model.me;

import lib.ys.model.BaseModel;

/**
 * The reply to an avatar upload: the stored image's url.
 */
public class UpHeadImage extends BaseModel<UpHeadImage.Keys> {

    public enum Keys {
        url
    }
}
