/*
 * Serializable pair of strings, namebg and imagett, each with a getter and setter; being
 * Serializable, it can be passed in a Bundle.
 */
package com.veldara.on.photo.status.Utils;

import java.io.Serializable;

public class ThumnailData implements Serializable {
    private String namebg;
    private String imagett;

    public String getImagett() {
        return imagett;
    }

    public void setImagett(String imagett) {
        this.imagett = imagett;
    }

    public String getNamebg() {
        return namebg;
    }

    public void setNamebg(String namebg) {
        this.namebg = namebg;
    }
}
