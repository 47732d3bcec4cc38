/*
 * Holds one assessment item's text fields as strings fixed at construction. Only state can change
 * afterwards, through setState.
 */
package com.galdalix.bdschool.bean;

/**
 * One assessment item of the parent's list; state "1" shows its details, "0" hides them.
 */
public class Details {
    private String grade;
    private String title;
    private String content;
    private String state;
    private String scoreId;
    private String itemA;
    private String itemB;
    private String itemC;
    private String itemD;
    private String parent_access;

    /**
     * Arguments come in the same order as the fields and each is stored as given, null included.
     */
    public Details(String grade, String title, String content, String state, String scoreId,
                   String itemA, String itemB, String itemC, String itemD, String parent_access) {
        this.grade = grade;
        this.title = title;
        this.content = content;
        this.state = state;
        this.scoreId = scoreId;
        this.itemA = itemA;
        this.itemB = itemB;
        this.itemC = itemC;
        this.itemD = itemD;
        this.parent_access = parent_access;
    }

    public String getGrade() {
        return grade;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        return state;
    }

    /**
     * This is the only setter, so every other value stays as the constructor set it for the
     * object's whole life.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getScoreId() {
        return scoreId;
    }

    public String getItemA() {
        return itemA;
    }

    public String getItemB() {
        return itemB;
    }

    public String getItemC() {
        return itemC;
    }

    public String getItemD() {
        return itemD;
    }

    public String getParent_access() {
        return parent_access;
    }
}
