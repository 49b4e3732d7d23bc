/*
 * Holds a favorite flag together with a list of detail rows. Each row has a key and a value string
 * tied to a dataFileId, plus an integer id.
 */
package com.jalvonex.yaya.model;

import java.util.List;

public class FavoriteEntity {


    private boolean favorite;
    /**
     * Null until setDetailList runs; the getter returns the list itself, so edits made through it
     * change this entity.
     */
    private List<DetailListBean> detailList;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * Static, so rows can be created without an enclosing FavoriteEntity instance; unset strings
     * stay null and id stays 0.
     */
    public static class DetailListBean {

        private String dataFileId;
        private String detailKey;
        private String detailValue;
        private int id;

        public String getDataFileId() {
            return dataFileId;
        }

        public void setDataFileId(String dataFileId) {
            this.dataFileId = dataFileId;
        }

        public String getDetailKey() {
            return detailKey;
        }

        public void setDetailKey(String detailKey) {
            this.detailKey = detailKey;
        }

        public String getDetailValue() {
            return detailValue;
        }

        public void setDetailValue(String detailValue) {
            this.detailValue = detailValue;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
