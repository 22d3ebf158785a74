/*
 * Plain data holder for one banner slide entry, with seven string fields each reached through a
 * getter and setter. Nothing is checked or converted, and unset fields stay null.
 */
package com.veldara.on.photo.status.Utils;

public class AdBannerSlideData {
    private String GameName;
    private String Type;
    private String PackageName;
    private String Rateing;
    private String ImagePath;
    private String Description;
    private String Thumbimg;


    public String getImagepath() {
        return ImagePath;
    }

    public void setImagepath(String imagepath) {
        ImagePath = imagepath;
    }


    /**
     * The name is stored in GameName but reached through getAppName and SetAppName, the same
     * accessor names used by the other ad data holders.
     */
    public String getAppName() {
        return GameName;
    }

    public void SetAppName(String appName) {
        GameName = appName;
    }

    public String GetType() {
        return Type;
    }

    public void SetType(String type) {
        Type = type;
    }

    public String GetPackageName() {
        return PackageName;
    }

    public void SetPackageName(String packageName) {
        PackageName = packageName;
    }

    public String GetDescription() {
        return Description;
    }

    public void SetDescription(String description) {
        Description = description;
    }

    /**
     * The rating is kept as the string it was given; no parsing or range check happens here.
     */
    public String GetRateing() {
        return Rateing;
    }

    public void SetRateing(String rateing) {
        Rateing = rateing;
    }

    public String GetThumb() {
        return Thumbimg;
    }

    public void SetThumb(String thumb) {
        Thumbimg = thumb;
    }

}
