package jx.doctor.model.me;

import lib.ys.model.BaseModel;

/**
 * A specialty: its category and its name.
 */
public class Section extends BaseModel<Section.Keys> {

    public enum Keys {
        category, name
    }
}
