/*
 * Carries the parent's profile fields as plain strings, with a getter and a setter for each. It is
 * Serializable so it can travel as an Intent extra, as MoreActivity sends it to the screens that
 * change the head picture or a field.
 */
package com.galdalix.bdschool.bean;

import java.io.Serializable;

/**
 * The signed-in parent's own information; photo is Base64 JPEG text.
 */
public class Person implements Serializable {
    private String name;
    private String email;
    private String phone;
    private String mobile;
    private String remarks;
    /**
     * A null or empty photo makes MoreActivity show its bundled default head image instead of
     * decoding this text.
     */
    private String photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
