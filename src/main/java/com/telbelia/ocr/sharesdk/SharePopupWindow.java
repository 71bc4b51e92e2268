/*
 * Bottom popup that shows a grid of share targets and sends the content held in a SharedParams
 * through the Umeng ShareAction API. Callers set the SharedParams and optional listeners, then
 * call showShareWindow to build the content and show the window themselves. A grid tap runs
 * share(position), which tells the platform listener which target was picked, starts the share and
 * closes the popup. The SDK then reports back through umShareListener, which shows a toast and
 * forwards the outcome to the IShareState listener.
 */
package com.telbelia.ocr.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.SharedParams;
import com.telbelia.ocr.zhan_ye.activity.map.ToastUtil;

import java.util.ArrayList;

public class SharePopupWindow extends PopupWindow {
    /**
     * Used to inflate the layout, build UMImage objects and show toasts.
     */
    private Context context;
    private ArrayList<SnsPlatform> platforms;
    private IShareState onListener;
    private IShareFrontPlatform platformListener;
    /**
     * Holds the title, link, picture, description and share type. It must be set before any grid
     * item is tapped, because share() reads its fields directly.
     */
    private SharedParams shareaddr;

    private static final int GET_ACCOUNTS_REQUEST_CODE = 1001;
    private Handler mHandler;
    /**
     * Every ShareAction is built from this Activity rather than from context.
     */
    private Activity activity;

    public SharedParams getShareaddr() {
        return shareaddr;
    }

    public void setShareaddr(SharedParams shareaddr) {
        this.shareaddr = shareaddr;
    }

    public void setOnListener(IShareState onListener) {
        this.onListener = onListener;
    }

    public void setPlatformOnListener(IShareFrontPlatform platformListener) {
        this.platformListener = platformListener;
    }

    public SharePopupWindow(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
        // When the context is not an Activity, activity stays null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * share() builds every ShareAction from activity, and this constructor sets that field directly.
     */
    public SharePopupWindow(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        shareaddr = getShareaddr();
    }

    /**
     * Builds and configures the content only; nothing here displays the window, so the caller must
     * show it after this returns.
     */
    public void showShareWindow() {
        View shareWidget = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        GridView gridView = (GridView) shareWidget.findViewById(R.id.share_gridview);
        ShareAdapter adapter = new ShareAdapter(context);
        gridView.setAdapter(adapter);
        // This gives ceil(count / 2) columns, so the items fill two rows. With 5 items, 5/2 + 5%2
        // = 3 columns, giving a row of 3 and a row of 2.
        gridView.setNumColumns(gridView.getCount() / 2 + gridView.getCount() % 2);
        TextView dismiss = (TextView) shareWidget.findViewById(R.id.dismiss);
        TextView btn_cancel = (TextView) shareWidget.findViewById(R.id.btn_cancel);
        //取消
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        //分享窗口内容
        setContentView(shareWidget);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Makes the popup take input focus while it is shown.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        //分享APP的点击
        gridView.setOnItemClickListener(new ShareItemClickListener(this));
    }

    /**
     * Starts the share for the tapped position, then closes the popup it was given.
     */
    private class ShareItemClickListener implements AdapterView.OnItemClickListener {
        private PopupWindow pop;

        public ShareItemClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            share(position);
            pop.dismiss();
        }
    }

    /**
     * Grid position selects the platform. Share type 0 sends a web link card, and any other type
     * sends the image. The platform listener is told before the SDK call, so it hears about the
     * choice even if the share then fails or is cancelled.
     */
    private void share(int position) {
        final String title = shareaddr.getTitle();
        final String linkUrl = shareaddr.getLinkUrl();
        final String picture = shareaddr.getPicAddr();
        final String detial = shareaddr.getDetial();
        // Stays null when no picture address is set, so every share below that uses it sends a
        // null image or thumbnail.
        UMImage image = null;
        if (!TextUtils.isEmpty(picture)) {
            image = new UMImage(context, picture);
        }
        // Built on every call, even when the share type means only the image is sent.
        UMWeb web = new UMWeb(linkUrl);
        web.setTitle(title);
        web.setDescription(detial);
        web.setThumb(image);
        //根据指定条件，切换调用分享接口
        switch (position) {
            case 0:
                if (platformListener!=null){
                    platformListener.sharePlatform("微信");
                }
                if (shareaddr.getShareType() == 0) {//分享H5
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web).share();
                } else {//分享图片
                    // WeChat image shares send only the image, while the other image cases also
                    // add the title and description.
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).share();
                }
                break;
            case 1:
                if (platformListener!=null){
                    platformListener.sharePlatform("朋友圈");
                }
                if (shareaddr.getShareType() == 0) {//分享H5
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(web).share();
                } else {//分享图片
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withSubject(title).withText(detial).withMedia(image).share();
                }
                break;
            case 2:
                if (platformListener!=null){
                    platformListener.sharePlatform("QQ");
                }
                if (shareaddr.getShareType() == 0) {//分享H5
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web).share();
                } else {//分享图片
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withSubject(title).withText(detial).withMedia(image).share();
                }
                break;
            case 3:
                if (platformListener!=null){
                    platformListener.sharePlatform("QQ空间");
                }
                if (shareaddr.getShareType() == 0) {//分享H5
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(web).share();
                } else {//分享图片
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withSubject(title).withText(detial).withMedia(image).share();
                }
                break;
            case 4:
                if (platformListener!=null){
                    platformListener.sharePlatform("邮件");
                }
                // Email ignores the share type and always sends the description with the image.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.EMAIL).setCallback(umShareListener)
                        .withText(detial).withMedia(image).share();
                break;
            case -1:
                if (platformListener!=null){
                    platformListener.sharePlatform("新浪");
                }
                // Sina sends only the description text, with no link or image.
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(detial).share();
                break;
            case -4:
                if (platformListener!=null){
                    platformListener.sharePlatform("短信");
                }
                //短信只通知平台，不调用分享接口
                break;
        }
    }

    /**
     * Receives the SDK's result for every ShareAction built in share(). The toast shows the raw
     * platform value, while the listener gets the mapped label.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // Any platform not mapped below, such as QQ or SINA, falls back to the enum's string
            // form. So the success label can differ from the label sent to platformListener for
            // the same share.
            String sharePlatform = platform+"";
            if (platform.equals(SHARE_MEDIA.QZONE)) {
                sharePlatform = "QQ空间";
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                sharePlatform = "微信";
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                sharePlatform = "朋友圈";
            } else if (platform.equals(SHARE_MEDIA.SMS)) {
                sharePlatform = "短信";
            } else if (platform.equals(SHARE_MEDIA.EMAIL)) {
                sharePlatform = "邮件";
            }
            ToastUtil.show(context, platform + " 分享成功啦");
            if (onListener != null) {
                onListener.shareSuccess(sharePlatform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("plat", "platform" + platform);
            ToastUtil.show(context, platform + " 分享失败啦");
            if (onListener != null) {
                onListener.shareError();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            ToastUtil.show(context, platform + " 分享取消了");
            if (onListener != null) {
                onListener.shareCancel();
            }
        }
    };

}
