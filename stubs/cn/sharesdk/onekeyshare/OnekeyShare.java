/*
 * Stand-in for ShareSDK's one-key share panel: no share platform is reachable here, so show
 * displays nothing and the share ends as cancelled (logged; the callers set no callback).
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {
    private String mTitle;
    private String mUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void show(Context context) {
        Log.d("OnekeyShare", "share cancelled: " + mTitle + " " + mUrl);
    }
}
