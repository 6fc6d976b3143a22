// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): shared settings.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    /** The dialog the app hands in to be shown while a share runs. */
    public static Dialog dialog;
}
