/*
 * Holds shared static values and a helper returning a random integer from the negated second
 * argument to the first, inclusive; (5, 3) gives -3 through 5.
 */
package com.veldara.on.photo.status.Notification;

public class Utils {

    public static String FilePath_Img;

    public static final String LOGIN_PREFERENCE = "cutoutdb";
    public static  String ISalaramSet;


    public static int generatRandomPositiveNegitiveValue(int maxvalue,int minvalue){
        // The lower bound is the negated second argument
        int lowest = -minvalue;
        return lowest +  (int)((maxvalue-lowest+1)*Math.random());
    }
}
