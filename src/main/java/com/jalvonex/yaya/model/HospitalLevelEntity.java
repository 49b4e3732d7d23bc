/*
 * Holds a version number and a list of PropListBean entries. Each entry is a property with an id,
 * key, value, type, description, picture and its own version. Getters and setters pass values
 * straight through, and the top-level version is kept separately from the per-entry versions.
 */
package com.jalvonex.yaya.model;

import java.util.List;

public class HospitalLevelEntity {


    private int version;
    /**
     * Null until setPropList runs; getPropList hands back that same list, so changes made through
     * it are visible here.
     */
    private List<PropListBean> propList;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<PropListBean> getPropList() {
        return propList;
    }

    public void setPropList(List<PropListBean> propList) {
        this.propList = propList;
    }

    /**
     * Static nested type, so entries can be created on their own; propType is a plain string, so
     * any value is accepted.
     */
    public static class PropListBean {

        private int id;
        private String picture;
        private String propDesc;
        private String propKey;
        private String propType;
        private String propValue;
        private int version;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPropDesc() {
            return propDesc;
        }

        public void setPropDesc(String propDesc) {
            this.propDesc = propDesc;
        }

        public String getPropKey() {
            return propKey;
        }

        public void setPropKey(String propKey) {
            this.propKey = propKey;
        }

        public String getPropType() {
            return propType;
        }

        public void setPropType(String propType) {
            this.propType = propType;
        }

        public String getPropValue() {
            return propValue;
        }

        public void setPropValue(String propValue) {
            this.propValue = propValue;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
