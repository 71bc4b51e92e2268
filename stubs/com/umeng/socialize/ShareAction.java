/*
 * Stand-in for the Umeng share SDK's share request (the share service and WeChat/QQ apps can't be
 * had here). share() records what is shared in a list that a test can read
 * (ShareAction.getShared(), cleared by clearShared()) and tells the callback on the main looper,
 * like the async SDK: onStart, then onResult. A share with no platform, or with neither media nor
 * text, is not recorded and ends in onError instead.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private static final List<ShareAction> shared = new ArrayList<ShareAction>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;
    private UMImage image;
    private String subject;
    private String text;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** Test hook: the shares made so far, oldest first. */
    public static synchronized List<ShareAction> getShared() {
        return new ArrayList<ShareAction>(shared);
    }

    /** Test hook: forgets the recorded shares. */
    public static synchronized void clearShared() {
        shared.clear();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = callback;
        final Throwable problem;
        if (p == null) {
            problem = new IllegalStateException("no platform chosen");
        } else if (web == null && image == null && text == null) {
            problem = new IllegalArgumentException("nothing to share");
        } else {
            problem = null;
            synchronized (ShareAction.class) {
                shared.add(this);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) return;
                l.onStart(p);
                if (problem == null) l.onResult(p);
                else l.onError(p, problem);
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    public UMImage getImage() {
        return image;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }
}
