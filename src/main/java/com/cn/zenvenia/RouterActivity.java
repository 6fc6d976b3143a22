/*
 * Handles incoming zenvenia links. It reads the intent's data URI and switches the running main
 * screen to the matching tab or bookshelf page when one exists. Otherwise it opens the URL through
 * RouterUtils, and it finishes in every case.
 */
package com.cn.zenvenia;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import utils.RouterUtils;

public class RouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();

        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String url = uri.toString();
            if (url.startsWith("zenvenia://comic") || url.startsWith("zenvenia://novel") || url.startsWith("zenvenia://community") || url.startsWith("zenvenia://bookshelf")) {
                // Switching tabs in place needs a live MainActivity; without one, even a tab link
                // goes through openUrl.
                if (MainActivity.getInstance() != null) {
                    if (url.startsWith("zenvenia://comic")) {
                        MainActivity.getInstance().selectTab(0);
                    } else if (url.startsWith("zenvenia://novel")) {
                        MainActivity.getInstance().selectTab(1);

                    } else if (url.startsWith("zenvenia://community")) {
                        MainActivity.getInstance().selectTab(2);
                    } else if (url.startsWith("zenvenia://bookshelf")) {
                        if (url.contains("history")) {
                            MainActivity.getInstance().selectBookshelfFilter(3, url.contains("comic") ? "comic" : "novel", 0);
                        } else if (url.contains("favourite")) {
                            MainActivity.getInstance().selectBookshelfFilter(3, url.contains("comic") ? "comic" : "novel", 1);
                        } else if (url.contains("download")) {
                            MainActivity.getInstance().selectBookshelfFilter(3, url.contains("comic") ? "comic" : "novel", 2);
                        }
                    }
                } else {
                    openUrl(url);
                }
            } else {
                openUrl(url);
            }
        }
        finish();
    }

    private void openUrl(String url) {
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        url += "needBackToMain=yes";
        RouterUtils.openUrl(this, url);
    }
}
