package jx.doctor.model;

import lib.ys.model.BaseModel;

/**
 * A professional title group: its label and the grades under it.
 */
public class Title extends BaseModel<Title.Keys> {

    public enum Keys {
        title, @Init(asList = String.class) grade
    }
}
