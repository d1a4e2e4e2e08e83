/*
 * Defines key strings for JSON parameters and replies. ADHandle writes ad readiness under
 * adIsReady and reads the banner show flag from adIsShow.
 */
package com.belvalin.lib.data;

public class ValueKey {



    public final static String context = "context";


    public final static String configuration = "Bundle";


    public final static String application = "application";


    public final static String intent = "Bundle";

    public final static String bundle = "Bundle";

    public final static String dataIntent = "dataIntent";

    public final static String requestCode = "requestCode";

    public final static String resultCode = "resultCode";

    public final static String adIsReady = "isReady";

    public final static String adIsShow = "isShow";

}
