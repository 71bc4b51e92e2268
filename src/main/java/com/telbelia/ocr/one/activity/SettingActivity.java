/*
 * Settings screen that shows the signed-in user's name, role, store and app version, and sends
 * taps on to password change, contact, sharing, QR code, gesture lock and the update check. Logout
 * clears SPUtils and restarts at SplashActivity. For the roles "客户经理" and "车借评估师" a confirmation
 * dialog runs first and also wipes local database tables. When a gesture lock is stored in pwd,
 * LockLoginActivity2 is shown first and logout resumes in onActivityResult. The update check
 * reaches initResultData and may open a dialog that downloads the APK with a progress
 * notification, checks its package and signatures, then opens the installer.
 */
package com.telbelia.ocr.one.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.SplashActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.ImageModel;
import com.telbelia.ocr.one.bean.OcrAppVersion;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.two.SQLite.SQL_ApplyInfo_Fill;
import com.telbelia.ocr.two.SQLite.SQL_Assesment;
import com.telbelia.ocr.two.SQLite.SQLiteCarData;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.ShareWebviewActivity;
import com.telbelia.ocr.two.activity.gesture.LockLoginActivity;
import com.telbelia.ocr.two.activity.gesture.LockLoginActivity2;
import com.telbelia.ocr.two.activity.gesture.SetLockActivity;
import com.telbelia.ocr.two.util.DialogUtil;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends BaseActivity {

    /**
     * The update dialog. It is rebuilt on every showMyDialog call, and its button listeners read
     * this field to dismiss it.
     */
    private Dialog dialog;
    private TextView userRole, userStore, userName, versionID;
    /**
     * These database helpers and sql_assesment are only created inside deleteData, just before
     * their tables are cleared.
     */
    private SQLiteData sqLiteData;
    private SQL_ApplyInfo_Fill sqlApplyInfo;
    private SQLiteCarData sqLiteCarData;
    /**
     * Stored gesture-lock value for the current login, or null when none is set. It is reloaded in
     * onResume, so a lock set in SetLockActivity counts on return, and it decides both the logout
     * path and the gesture row's target.
     */
    private String pwd;
    //通知
    private CheckBox radioButton;
    /**
     * The notification and manager are created in download, and every progress callback updates
     * and re-posts them.
     */
    private Notification notification;
    private NotificationManager manager;

    /**
     * Fixed APK location. download saves to it and getMyIntent points the installer at the same
     * path, so the two must stay in sync.
     */
    private String fileDownLoadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OCR.apk";

    private SQL_Assesment sql_assesment;

    /**
     * Page handed to ShareWebviewActivity. It comes from the "Model" extra, or from the default
     * built in initData.
     */
    private ImageModel shareModel;


    /**
     * Only the update check calls getResultData in this screen. The version test is an exact
     * string match, so server "2.1" against installed "2.0" opens the dialog, and any other
     * difference does too, while "2.0" against "2.0" only toasts. A successful reply with no
     * ocrAppVersion shows nothing.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            if (result.ocrAppVersion != null) {
                if (TextUtils.equals(result.ocrAppVersion.version, getVersionName())) {
                    toast("已经是最新版本");
                } else {
                    showMyDialog(result.ocrAppVersion);
                }
            }
        } else {
            toast(result.memo);
        }

    }

    @Override
    protected void backMethod(Activity activity) {
        finish();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        $(R.id.back, true);
        versionID = (TextView) $(R.id.versionID);
        userName = (TextView) $(R.id.userName);
        userRole = (TextView) $(R.id.userRole);
        userStore = (TextView) $(R.id.userStore);
        $(R.id.mUpdatePassWord, true);
        $(R.id.mVersion, true);
        $(R.id.mRelation, true);
        $(R.id.rlShare, true);
        $(R.id.rlCode, true);
        $(R.id.mlockGesture, true);
        radioButton = (CheckBox) $(R.id.mNotify);
        $(R.id.mDownloadAdd, true);
        $(R.id.but_exit, true);
        // Fires on every state change, including the setChecked call in initData, so the saved
        // "msg_open" flag always follows the box.
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.put("msg_open", isChecked);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable model = bundle.getSerializable("Model");
            if (model != null && model instanceof ImageModel) {
                shareModel = (ImageModel) model;
            }
        }
        // With no ImageModel in the extras, a default share page is built. Its URL ends in
        // "invite=" and nothing is appended to it here.
        if (shareModel == null) {
            shareModel = new ImageModel();
            shareModel.isShare = "t";
            shareModel.isParam = "t";
            shareModel.reqUrl = URLHelper_ZhanYe.getHome() + "loan/loanWeChat.html?invite=";
            shareModel.title = "分享活动";
            shareModel.describe = "如需借款咨询服务，请点击链接填写相关信息，我们会有专人及时为您服务！";
        }

        UserInfo userInfo = RoleUitl.getInstance().getUserInfo();

        // Labels and the checkbox are filled only when user info exists. The box defaults to
        // checked when "msg_open" was never saved.
        if (userInfo != null) {
            userName.setText(userInfo.userName);
            userRole.setText(userInfo.role);
            userStore.setText(userInfo.store);
            versionID.setText("V" + getVersionName());
            radioButton.setChecked((boolean) SPUtils.get("msg_open", true));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Like the back key in onKeyDown, this opens MainActivity instead of finishing the
            // screen.
            case R.id.back:
                startActivity(new Intent(this, MainActivity.class));

                break;
            case R.id.but_exit:
                if (pwd == null) {
                    // These two roles get the confirmation dialog, which also deletes database
                    // tables. Every other role clears preferences and restarts at once.
                    if (RoleUitl.getInstance().getUserInfo().role.equals("客户经理") || RoleUitl.getInstance().getUserInfo().role.equals("车借评估师")) {
                        dialog();
                    } else {
                        SPUtils.clear();
                        SplashActivity.canYinDao = false;
                        Intent intent = new Intent(context, SplashActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    //请求密码
                    Intent intent = new Intent(context, LockLoginActivity2.class);
                    // The stored lock goes to LockLoginActivity2 under the login name as key. The
                    // result comes back as request 100 in onActivityResult.
                    intent.putExtra(getUserLogName() + "", getSharedPreferences("lock", getUserLogName() + ""));
                    startActivityForResult(intent, 100);
                }
                break;
            //检查更新
            case R.id.mVersion:
                // Sent with no parameters. The reply arrives in initResultData.
                getResultData(URLHelper_OCR.getNewVersion(), null);
                break;
            //修改密码
            case R.id.mUpdatePassWord:
                startActivity(new Intent(context, Setting_Pwd.class));
                break;
            case R.id.mlockGesture:
                // With a lock, LockLoginActivity gets it under the login-name key. Without one,
                // SetLockActivity creates a lock.
                if (pwd != null) {
                    Intent intent = new Intent(context, LockLoginActivity.class);
                    intent.putExtra(getUserLogName() + "", pwd);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(context, SetLockActivity.class));
                }
                break;
            case R.id.mRelation:
                startActivity(new Intent(context, Setting_Contect.class));
                break;
            case R.id.rlShare:
                Intent intent = new Intent(context, ShareWebviewActivity.class);
                intent.putExtra("ImageModel", shareModel);
                startActivity(intent);
                break;
            case R.id.rlCode:
                startActivity(new Intent(context, SettingCodeShare.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pwd = getSharedPreferences("lock", getUserLogName() + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 only comes from the lock check in the but_exit branch, and it repeats the
        // same role split used there.
        if (requestCode == 100) {
            if (RoleUitl.getInstance().getUserInfo().role.equals("客户经理") || RoleUitl.getInstance().getUserInfo().role.equals("车借评估师")) {
                dialog();
            } else {
                SPUtils.clear();
                SplashActivity.canYinDao = false;
                Intent intent = new Intent(context, SplashActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    //退出对话框
    private void dialog() {
        // Only the Yes button wipes data and logs out. Any button in the dialog reaches the
        // dismiss call below.
        DialogUtil.show_yes_no(this, "注意", "退出当前用户,将清空本地数据", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.Yes:
                        deleteData();
                        SPUtils.clear();
                        SplashActivity.canYinDao = false;
                        Intent intent = new Intent(context, SplashActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
                DialogUtil.dismiss();
            }
        });
    }

    /**
     * A "车借评估师" clears only the assessment table. Any other role, the manager included, clears the
     * other three tables.
     */
    private void deleteData() {
        sqLiteData = new SQLiteData(context);
        sqlApplyInfo = new SQL_ApplyInfo_Fill(context);
        sqLiteCarData = new SQLiteCarData(context);
        sql_assesment = new SQL_Assesment(context);
        if (RoleUitl.getInstance().getUserInfo().role.equals("车借评估师")) {
            if (sql_assesment != null) {
                sql_assesment.deleteAllData();
            }
        } else {
            if (sqLiteData != null) {
                sqLiteData.deleteAllData();
            }
            if (sqlApplyInfo != null) {
                sqlApplyInfo.deleteAllData();
            }
            if (sqLiteCarData != null) {
                sqLiteCarData.deleteAllData();
            }
        }
    }

    //更新对话框
    private void showMyDialog(final OcrAppVersion ocrAppVersion) {
        dialog = new Dialog(this, R.style.dialog);
        View viewDialog = this.inflate(R.layout.alert_version);

        TextView NewVID = (TextView) $(viewDialog, R.id.NewVersionID);
        NewVID.setText("V" + ocrAppVersion.version);
        TextView VID = (TextView) $(viewDialog, R.id.VersionID);
        VID.setText("V" + getVersionName());
        TextView content = (TextView) $(viewDialog, R.id.VersionContent);
        content.setText(ocrAppVersion.introduction);
        $(viewDialog, R.id.Yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts before the dialog closes. Progress from then on appears only
                // in the notification.
                download(ocrAppVersion.downloadAddress);
                dialog.dismiss();
            }
        });
        $(viewDialog, R.id.No).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(viewDialog);
        dialog.show();
    }

    //获取当前版本号，获取失败时返回"1.0"
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        String version;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0";
        }
        return version;
    }

    // 使用xUtils下载新版本apk，并在通知栏显示下载进度
    public void download(String url) {


        //删除旧版本
        File tempFile = new File(fileDownLoadPath);
        // Removes an APK left from an earlier download. This runs on a separate thread.
        if (tempFile.exists()) {
            new Thread() {
                @Override
                public void run() {
                    tempFile.delete();
                }
            }.start();
        }

        manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.mipmap.ic_launcher;
        notification.when = System.currentTimeMillis();
        notification.tickerText = "正在下载....";

        Intent intent = getMyIntent();
        // 点击通知时打开安装界面
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentIntent = contentIntent;
        // 自定义RemoteViews
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        RequestParams request = new RequestParams(url);
        // xUtils writes the response straight to fileDownLoadPath. onSuccess receives that file.
        request.setSaveFilePath(fileDownLoadPath);
        x.http().get(request, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                UIUtil.toast("开始下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

                //设置进度条和下载进度文字
                float value = (float) current / (float) total;
                int progress = (int) (value * 100);
                remoteViews.setTextViewText(R.id.text, progress + "%");
                remoteViews.setProgressBar(R.id.progressBar1, 100, progress, false);
                remoteViews.setImageViewResource(R.id.imageView1, R.mipmap.ic_launcher);
                notification.contentView = remoteViews;
                manager.notify(0, notification);

                if (total == current) {
                    UIUtil.toast("下载完成");
                    manager.cancelAll();
                }
            }

            @Override
            public void onSuccess(File result) {
                //安装
                if (isSignedLikeInstalledApp(result)) {
                    startActivity(getMyIntent());
                } else {
                    result.delete();
                    UIUtil.toast("安装出现错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Removes the progress notification so it does not stay stuck after a failed
                // download.
                manager.cancelAll();
                ex.printStackTrace();
                UIUtil.toast("安装出现错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

    // 校验下载的apk与当前应用包名及签名一致
    private boolean isSignedLikeInstalledApp(File apk) {
        if (apk == null || !apk.exists()) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !TextUtils.equals(context.getPackageName(), archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @NonNull
    private Intent getMyIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.parse("file://" + fileDownLoadPath);
        }
        else {
            //授予安装程序读取该Uri的权限
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(SettingActivity.this, "com.telbelia.ocr.fileprovider", new File(fileDownLoadPath));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Repeat count 0 means a held key does not launch repeatedly. Returning true consumes the
        // press, so the screen is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 拦截返回键，回到主界面
            startActivity(new Intent(SettingActivity.this, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
