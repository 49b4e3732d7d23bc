/*
 * Carries the hospital a picker returns: a name plus a nested level record of id, picture and
 * display value. Both types are serializable, so the whole object can travel in an intent extra.
 */
package com.jalvonex.yaya.module.login.register;

import java.io.Serializable;

/**
 * The hospital a picker hands back (result 1002, extra "data"): its name and level.
 */
public class HospitalEntity implements Serializable {

    private String name;
    private Level level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * The hospital's level as id, picture and propValue; unlike UserInfo's similar record, its id
     * is a String.
     */
    public static class Level implements Serializable {
        private String id;
        private String picture;
        private String propValue;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPropValue() {
            return propValue;
        }

        public void setPropValue(String propValue) {
            this.propValue = propValue;
        }
    }
}
