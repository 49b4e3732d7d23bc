package jx.doctor.model.me;

import lib.ys.model.BaseModel;

/**
 * A good of the points shop and its price in points (epn).
 */
public class Epc extends BaseModel<Epc.EpcKey> {

    public enum EpcKey {
        id, name, epn, smallImgUrl, description,
    }
}
