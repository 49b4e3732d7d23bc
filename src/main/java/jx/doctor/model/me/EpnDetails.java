package jx.doctor.model.me;

import lib.ys.model.BaseModel;

/**
 * One change of the user's points: what it was for, how many, in (1) or out (0), and when.
 */
public class EpnDetails extends BaseModel<EpnDetails.EpnDetailsKey> {

    public enum EpnDetailsKey {
        id, description, epn, type, createTime,
    }
}
