/*
 * Plain data holder for one listed app entry: name, type, package name, image path, description
 * and thumbnail, all as strings. Each field has a getter and setter with no validation, so any
 * field stays null until it is set.
 */
package com.veldara.on.photo.status.Utils;

public class AdAppData {
    private String AppName;
    private String Type;
    private String PackageName;

    /**
     * getImagepath and setImagepath read and write the ImagePath field declared below them; the
     * other accessors use a capitalized Get or Set prefix.
     */
    public String getImagepath() {
        return ImagePath;
    }

    public void setImagepath(String imagepath) {
        ImagePath = imagepath;
    }

    private String ImagePath;
    private String Description;
    private String Thumbimg;


    public String getAppName() {
        return AppName;
    }

    public void SetAppName(String appName) {
        AppName = appName;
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

    public String GetThumb() {
        return Thumbimg;
    }

    public void SetThumb(String thumb) {
        Thumbimg = thumb;
    }

    public String GetDescription() {
        return Description;
    }

    public void SetDescription(String description) {
        Description = description;
    }

}
