/*
 * Holds one profile record: name, location, avatar and sign text, two counters, a numeric id, and
 * two nested lists (material entries and folder entries). Every accessor reads or writes its field
 * directly, with no checks or defaults. The lists are stored and returned as the same objects, so
 * changes a caller makes to a returned list show up in this object. Each material entry is a
 * MaterialListBean that also keeps local download state alongside its server fields.
 */
package com.jalvonex.yaya.model;

import java.util.List;

public class PubDetailEntity {

    /**
     * The code keeps attention and attentionNum as two separate ints and never links them, so
     * setting one leaves the other unchanged.
     */
    private int attention;
    private int attentionNum;
    private String city;
    private String headimg;
    private int id;
    private int materialNum;
    private String nickname;
    private String province;
    private String sign;
    /**
     * Null until setMaterialList is called; getMaterialList returns null in that case.
     */
    private List<MaterialListBean> materialList;
    /**
     * Elements are MeetFolderLeaf objects, kept apart from materialList.
     */
    private List<MeetFolderLeaf> meetFolderList;

    public int getAttention() {
        return attention;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public String getCity() {
        return city;
    }

    public String getHeadimg() {
        return headimg;
    }

    public int getId() {
        return id;
    }

    public int getMaterialNum() {
        return materialNum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public String getSign() {
        return sign;
    }

    public List<MaterialListBean> getMaterialList() {
        return materialList;
    }

    public List<MeetFolderLeaf> getMeetFolderList() {
        return meetFolderList;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterialNum(int materialNum) {
        this.materialNum = materialNum;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setMaterialList(List<MaterialListBean> materialList) {
        this.materialList = materialList;
    }

    public void setMeetFolderList(List<MeetFolderLeaf> meetFolderList) {
        this.meetFolderList = meetFolderList;
    }


    /**
     * One material item, mixing server data (id, name, type, urls, size, creation time) with
     * client download state (downLoadStatus, currentProgress).
     */
    public static class MaterialListBean {
        /**
         * These five constants are the intended values of downLoadStatus. setDownLoadStatus
         * accepts any string, so nothing limits the field to these.
         */
        public static final String none = "none";
        public static final String completed = "completed";
        public static final String progress = "progress";
        public static final String connect = "connect";
        public static final String error = "error";
        /**
         * fileSize and currentProgress are plain ints, and this class never relates or limits one
         * against the other.
         */
        private int fileSize;
        private int currentProgress;
        /**
         * Kept as a long and stored as given; this class does not interpret it as a time.
         */
        private long createTime;
        private String id;
        private String htmlUrl;
        private String materialName;
        /**
         * A new entry starts as none, so its status is never null unless a setter passes null.
         */
        private String downLoadStatus = none;

        public long getCreateTime() {
            return createTime;
        }

        public int getCurrentProgress() {
            return currentProgress;
        }

        public String getDownLoadStatus() {
            return downLoadStatus;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public String getId() {
            return id;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getMaterialType() {
            return materialType;
        }

        public String getMaterialUrl() {
            return materialUrl;
        }

        /**
         * Declared after the getters but initialised like the other fields, to null.
         */
        private String materialType;
        private String materialUrl;

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCurrentProgress(int currentProgress) {
            this.currentProgress = currentProgress;
        }

        public void setDownLoadStatus(String downLoadStatus) {
            this.downLoadStatus = downLoadStatus;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public void setMaterialType(String materialType) {
            this.materialType = materialType;
        }

        public void setMaterialUrl(String materialUrl) {
            this.materialUrl = materialUrl;
        }
    }
}
