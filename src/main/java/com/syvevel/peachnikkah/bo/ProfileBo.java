/*
 * Holds one profile's details as plain strings, with a getter and setter for each field. Nothing
 * is parsed, checked or defaulted. Every field stays null until its setter runs, and then holds
 * exactly the string it was given, empty strings included. Callers fill one instance per profile
 * and read it back to show it.
 */
package com.syvevel.peachnikkah.bo;

/**
 * One profile row as the lists and screens show it; every value is kept as the server's string.
 */
public class ProfileBo {

    /**
     * The fields are package-private, so other classes in this package can read and write them
     * directly, without the accessors.
     */
    String profid;
    /**
     * Two identifiers are stored side by side; this class never links or compares them.
     */
    String profileid;
    String profname;
    /**
     * Age is a string, like salary and date of birth. A caller that sorts, compares or does
     * arithmetic on them must parse them first, and nothing here checks that they are numeric.
     */
    String profage;
    /**
     * Kept as the string supplied; no image is loaded or checked here.
     */
    String profimage;
    String profcaste;
    String profmarritial;
    String profsalary;
    String profcandicap;
    String profeducation;
    String profcity;
    String profdob;
    String profwork;
    String profgender;
    /**
     * Stored as text, so leading zeros or a plus sign survive unchanged.
     */
    String profmobile1;

    public String getProfid() {
        return profid;
    }

    public void setProfid(String profid) {
        this.profid = profid;
    }

    public String getProfileid() {
        return profileid;
    }

    public void setProfileid(String profileid) {
        this.profileid = profileid;
    }

    public String getProfname() {
        return profname;
    }

    public void setProfname(String profname) {
        this.profname = profname;
    }

    public String getProfage() {
        return profage;
    }

    public void setProfage(String profage) {
        this.profage = profage;
    }

    public String getProfimage() {
        return profimage;
    }

    public void setProfimage(String profimage) {
        this.profimage = profimage;
    }

    public String getProfcaste() {
        return profcaste;
    }

    public void setProfcaste(String profcaste) {
        this.profcaste = profcaste;
    }

    public String getProfmarritial() {
        return profmarritial;
    }

    public void setProfmarritial(String profmarritial) {
        this.profmarritial = profmarritial;
    }

    public String getProfsalary() {
        return profsalary;
    }

    public void setProfsalary(String profsalary) {
        this.profsalary = profsalary;
    }

    public String getProfcandicap() {
        return profcandicap;
    }

    public void setProfcandicap(String profcandicap) {
        this.profcandicap = profcandicap;
    }

    public String getProfeducation() {
        return profeducation;
    }

    public void setProfeducation(String profeducation) {
        this.profeducation = profeducation;
    }

    public String getProfcity() {
        return profcity;
    }

    public void setProfcity(String profcity) {
        this.profcity = profcity;
    }

    public String getProfdob() {
        return profdob;
    }

    public void setProfdob(String profdob) {
        this.profdob = profdob;
    }

    public String getProfwork() {
        return profwork;
    }

    public void setProfwork(String profwork) {
        this.profwork = profwork;
    }

    public String getProfgender() {
        return profgender;
    }

    public void setProfgender(String profgender) {
        this.profgender = profgender;
    }

    public String getProfmobile1() {
        return profmobile1;
    }

    public void setProfmobile1(String profmobile1) {
        this.profmobile1 = profmobile1;
    }
}
