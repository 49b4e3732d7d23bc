package com.jalvonex.yaya.model;

import java.util.List;

/**
 * Pairs one title with a list of grade strings. Both are stored and returned as given and stay
 * null until set.
 */
public class TitleEntity {
    private String title;
    private List<String> grade;

    public List<String> getGrade() {
        return grade;
    }

    public String getTitle() {
        return title;
    }

    public void setGrade(List<String> grade) {
        this.grade = grade;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
