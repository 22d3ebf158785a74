/*
 * Plain data holder for one game entry with name, type, package name, image path, description and
 * thumbnail strings. Each has a getter and setter, nothing is validated, and unset fields stay
 * null.
 */
package com.veldara.on.photo.status.Utils;

public class AdGameData {
    private String GameName;
    private String Type;
    private String PackageName;
    private String ImagePath;

    public String getImagepath() {
        return ImagePath;
    }

    public void setImagepath(String imagepath) {
        ImagePath = imagepath;
    }

    private String Description;
    private String Thumbimg;


    /**
     * Reads GameName, exposed as getAppName so it matches the accessors of the app and banner
     * holders.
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

    public String GetThumb() {
        return Thumbimg;
    }

    public void SetThumb(String thumb) {
        Thumbimg = thumb;
    }

}
