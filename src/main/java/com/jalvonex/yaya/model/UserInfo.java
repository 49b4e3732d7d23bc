/*
 * Carries the signed-in user's account, profile, region, credit figures and one system property
 * record. The identity fields (id, token, openid, nickname, linkman, integrity) have getters only,
 * while profile fields have both, so edits to the profile can be written back into the same
 * object. The zone is write-only and is read back only through getplace, which joins it with
 * province and city.
 */
package com.jalvonex.yaya.model;

import java.io.Serializable;

/**
 * The signed-in user, as api/loginApp and api/user/info give it.
 */
public class UserInfo implements Serializable {
    /**
     * id, token, openid, nickname, linkman and integrity have no setters, so they keep the values
     * the object was built or deserialized with.
     */
    private int id;
    private String token;
    private String username;
    private String mobile;
    private String openid;
    private String nickname;
    private String linkman;
    private String name;
    private String headimg;
    private String wxNickname;
    private String hospital;
    private String title;
    private String category;
    private String department;
    private String major;
    private String cmeId;
    private String licence;
    private String province;
    private String city;
    /**
     * Has a setter but no getter; its only reader is getplace.
     */
    private String zone;
    private int credits;
    private int integrity;
    /**
     * A nested record of the user's system property, with its own serializable type so the whole
     * UserInfo stays serializable.
     */
    private SystemPropertiesBean systemProperties;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getCmeId() {
        return cmeId;
    }

    public void setCmeId(String cmeId) {
        this.cmeId = cmeId;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * The region as one text, "province city zone", leaving out the parts not set.
     */
    public String getplace() {
        // Each non-empty part is appended in the fixed order province, city, zone.
        StringBuilder place = new StringBuilder();
        for (String part : new String[]{province, city, zone}) {
            // Null and empty parts are skipped, so no doubled or leading spaces appear; for
            // example province "A", city null, zone "B" gives "A B", and all three unset gives "".
            if (part != null && !part.isEmpty()) {
                // A separating space is added only once something is already in the builder, which
                // keeps the result free of a leading space.
                place.append(place.length() == 0 ? "" : " ").append(part);
            }
        }
        return place.toString();
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getIntegrity() {
        return integrity;
    }

    public SystemPropertiesBean getSystemProperties() {
        return systemProperties;
    }

    public void setSystemProperties(SystemPropertiesBean systemProperties) {
        this.systemProperties = systemProperties;
    }

    /**
     * A system property as id, picture and value; unlike the outer identity fields, all three can
     * be set.
     */
    public static class SystemPropertiesBean implements Serializable {
        private int id;
        private String picture;
        private String propValue;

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

        public String getPropValue() {
            return propValue;
        }

        public void setPropValue(String propValue) {
            this.propValue = propValue;
        }
    }
}
