/*
 * Holds two lists of SpecialtyEntity, licences and titles, each null until its setter runs; the
 * getters return the stored lists themselves.
 */
package com.jalvonex.yaya.model;

import java.util.List;

/**
 * 专业类别
 */
public class ProfessionEntity {
    private List<SpecialtyEntity> licences;
    private List<SpecialtyEntity> titles;

    public List<SpecialtyEntity> getLicences() {
        return licences;
    }

    public List<SpecialtyEntity> getTitles() {
        return titles;
    }

    public void setLicences(List<SpecialtyEntity> licences) {
        this.licences = licences;
    }

    public void setTitles(List<SpecialtyEntity> titles) {
        this.titles = titles;
    }
}
