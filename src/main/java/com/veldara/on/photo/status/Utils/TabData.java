/*
 * Serializable holder for one tab: a drawable resource id, an image path, a category and a folder,
 * so instances can travel in a Bundle or Intent extra.
 */
package com.veldara.on.photo.status.Utils;

import java.io.Serializable;

public class TabData implements Serializable {
    /**
     * Stays -1 until setDrawable is called.
     */
    int drawable=-1;
    String Imagepath;

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    String cat;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    String folder;

    public String getImagepath() {
        return Imagepath;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setImagepath(String imagepath) {

        Imagepath = imagepath;
    }

    /**
     * Returns Object's default text, the class name and hash code, not any field values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
