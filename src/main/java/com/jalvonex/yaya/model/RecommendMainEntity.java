/*
 * Groups three separate lists of MeetInfo under the keys hot, related and top. Each list is stored
 * and returned as given, and stays null if it is never set.
 */
package com.jalvonex.yaya.model;

import java.util.List;

public class RecommendMainEntity {


    private List<MeetInfo> hot;
    private List<MeetInfo> related;
    private List<MeetInfo> top;

    public List<MeetInfo> getHot() {
        return hot;
    }

    public List<MeetInfo> getRelated() {
        return related;
    }

    public List<MeetInfo> getTop() {
        return top;
    }

    public void setHot(List<MeetInfo> hot) {
        this.hot = hot;
    }

    public void setRelated(List<MeetInfo> related) {
        this.related = related;
    }

    public void setTop(List<MeetInfo> top) {
        this.top = top;
    }
}
