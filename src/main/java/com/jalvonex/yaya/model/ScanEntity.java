/*
 * Holds two parallel lists, master ids and names, and can copy the ids into a primitive array.
 */
package com.jalvonex.yaya.model;

import java.util.List;

/**
 * 扫描返回实体类
 */
public class ScanEntity {
    private List<Integer> masterId;
    private List<String> name;

    public List<Integer> getMasterId() {
        return masterId;
    }

    /**
     * Copies masterId element by element into an int array, for example [4, 9] becomes int[]{4,
     * 9}. An empty list gives a zero-length array. masterId must be set and free of null elements,
     * because size() and unboxing would otherwise throw NullPointerException.
     */
    public int[] getMasterIdArray(){

        if (masterId.size()>0){
            int [] array = new int[masterId.size()];
            for (int i=0; i<masterId.size(); i++){
                array[i]=masterId.get(i);
            }
            return array;
        }
        return new int[0];
    }
    public List<String> getName() {
        return name;
    }

    public void setMasterId(List<Integer> masterId) {
        this.masterId = masterId;
    }

    public void setName(List<String> name) {
        this.name = name;
    }
}
