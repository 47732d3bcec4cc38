/*
 * Plain data holder for a parent's name and grade letter, filled through either constructor or the
 * setters and read by the parent list adapter to draw one row.
 */
package com.galdalix.bdschool.bean;

public class Parent {
    private String parentname;
    private String parentgrade;

    public Parent() {
    }

    public Parent(String parentname, String parentgrade) {
        this.parentname = parentname;
        this.parentgrade = parentgrade;
    }

    public String getParentname() {
        return parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public String getParentgrade() {
        return parentgrade;
    }

    public void setParentgrade(String parentgrade) {
        this.parentgrade = parentgrade;
    }
}
