/*
 * Mutable holder for one sticker item's strings, with the same fields as the status holder: image
 * paths, sticker image, thumbnail, category and id, title background, album id, name and category.
 * Equality and hashing use category alone, so a HashSet of these keeps one object per category,
 * and two stickers with different ids but the same category are treated as equal.
 */
package com.veldara.on.photo.status.Utils;

import java.util.Objects;

public class StickerData {
    private String Imagepath;
    private String stickerbg;
    private String imagepath1;
    private String category;


    public String getImagepath1() {
        return imagepath1;
    }

    public void setImagepath1(String imagepath1) {
        this.imagepath1 = imagepath1;
    }

    public void setStickerbg(String stickerbg) {
        this.stickerbg = stickerbg;
    }

    /**
     * progressId and progress have package access and no setter in this class; same-package code
     * assigns them directly.
     */
    String progressId;
    public String getStickerbg() {
        return stickerbg;
    }


    public String getTitlebg() {
        return titlebg;
    }

    public void setTitlebg(String titlebg) {
        this.titlebg = titlebg;
    }

    private String titlebg;

    /**
     * Every new object starts with progress 0, and getProgress hands it back unchanged, with no
     * bounds applied.
     */
    int progress=0;

    public int getProgress() {
        return progress;
    }


    public String getStickerimage() {
        return stickerimage;
    }

    public void setStickerimage(String stickerimage) {
        this.stickerimage = stickerimage;
    }

    public String getStickerthumnai() {
        return stickerthumnai;
    }

    public void setStickerthumnai(String stickerthumnai) {
        this.stickerthumnai = stickerthumnai;
    }

    private String stickerimage;
    private String stickerthumnai;

    public String getStickercatogory() {
        return Stickercatogory;
    }

    public void setStickercatogory(String stickercatogory) {
        Stickercatogory = stickercatogory;
    }

    public String getStickerid() {
        return Stickerid;
    }

    public void setStickerid(String stickerid) {
        Stickerid = stickerid;
    }

    private String Stickercatogory;
    private String Stickerid;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    private String albumid;

    public String getImagepath() {
        return Imagepath;
    }

    public void setImagepath(String imagepath) {
        Imagepath = imagepath;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    private String imagename;

    public String getThumnail() {
        return thumnail;
    }

    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }

    private String thumnail;



    /**
     * Matches any other StickerData whose category string is equal, compared case-sensitively,
     * whatever its other fields hold.
     */
    public boolean equals(Object obj) {

        if (obj == null || !(obj instanceof StickerData))
            return false;
        return this.getCategory().equals(((StickerData)obj).getCategory());
    }

    /**
     * Uses the same single field as equals, so equal objects always share a hash; a null category
     * yields 0.
     */
    public int hashCode() {
        return Objects.hashCode(getCategory());
    }
}
