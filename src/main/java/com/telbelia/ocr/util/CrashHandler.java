/*
 * Installs a process-wide handler for uncaught exceptions that shows a toast, writes device
 * details and the stack trace as JSON to a log file in the external-storage crash directory, sets
 * a preference flag for a waiting report and kills the process. On a later run, getUploadSwitch
 * asks the server whether uploads are on. If they are, the handler field loops through messages,
 * uploading one crash file at a time and deleting each one the server accepts, until none remain.
 * The single instance shares one JSON object, infos, between collectDeviceInfo and
 * saveCrashInfo2File, so device details must be collected before the file is written.
 */
package com.telbelia.ocr.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    public static final String Crash_Dir = "/ocrcrash/";
    /**
     * Every written file name starts with this prefix, and getCrashFile selects files by it.
     */
    public static final String Crash_File_Head = "ocrcrash";

    /**
     * Message codes for the handler field: the switch reply posts Msg_Crash_Open, which in turn
     * posts Msg_Crash_Upload to start the upload loop.
     */
    public static final int Msg_Crash_Open = 1000;
    public static final int Msg_Crash_Upload = 1001;

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    //程序的Context对象
    private Context mContext;

    //用来存储设备信息和异常信息
    private JSONObject infos = new JSONObject();
    //用于格式化日期,作为日志文件名的一部分
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**保证只有一个CrashHandler实例*/
    private CrashHandler() {
    }

    /**获取CrashHandler实例 ,单例模式*/
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) {
        // init must run before any crash, so that the previous default handler is saved for the
        // fallback path and the context is ready for the toast and the package lookup.
        this.mContext = context;
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**当UncaughtException发生时会转入该函数来处理*/
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the saved default handler is
        // reached only then; every real exception takes the else path, which waits and then kills
        // the process.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                //Sleep来让线程停止一会是为了显示Toast信息给用户，然后Kill程序
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //使用Toast来显示异常信息
        new Thread() {
            @Override
            public void run() {
                // The crashing thread may have no Looper, so the toast is shown from a new thread
                // that prepares its own; Looper.loop keeps that thread alive so the toast can
                // display during the three-second sleep.
                Looper.prepare();
                Toast.makeText(mContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();

        //收集设备参数信息
        collectDeviceInfo(mContext);
        //保存日志文件
        String fileName = saveCrashInfo2File(ex);
        // A null name means storage was not mounted or the write failed; only a file that was
        // actually written sets the crash flag marking a report that waits for upload.
        if(!TextUtils.isEmpty(fileName)) {
            SPUtils.put("crash", true);
        }

        return true;
    }

    /**
     * Reads a file written by saveCrashInfo2File and turns it into upload parameters. Each of the
     * eight keys is copied from the JSON, or gets a fallback when absent: the current time, the
     * current OS release or model, or an empty string. Returns null if the file cannot be read or
     * is not valid JSON, and uploadCrashFile then discards the file.
     */
    public Map<String, Object> getMap(File file) {
        Map<String, Object> map = new HashMap<>();
        // The bytes are gathered whole before decoding, so a character split between two reads
        // stays intact and only the bytes each read returned are kept.
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        try {
            FileInputStream fin = new FileInputStream(file);
            try {
                byte[] buf = new byte[1024];
                int n;
                while((n = fin.read(buf))>0){
                    sb.write(buf, 0, n);
                }
            } finally {
                fin.close();
            }
            // Decodes with the platform default charset, the same one getBytes used when the file
            // was written.
            String str = sb.toString();

            JSONObject json = new JSONObject(str);
            if(json.has("errTime")) {
                map.put("errTime", json.getString("errTime"));
            } else {
                map.put("errTime", System.currentTimeMillis()+"");
            }

            if(json.has("version")) {
                map.put("version", json.getString("version"));
            } else {
                map.put("version", Build.VERSION.RELEASE);
            }
            if(json.has("phoneModel")) {
                map.put("phoneModel", json.getString("phoneModel"));
            } else {
                map.put("phoneModel", Build.MODEL);
            }
            if(json.has("ocrVersion")) {
                map.put("ocrVersion", json.getString("ocrVersion"));
            } else {
                map.put("ocrVersion", "");
            }
            if(json.has("financingId")) {
                map.put("financingId", json.getString("financingId"));
            } else {
                map.put("financingId", "");
            }
            if(json.has("orgId")) {
                map.put("orgId", json.getString("orgId"));
            } else {
                map.put("orgId", "");
            }
            if(json.has("role")) {
                map.put("role", json.getString("role"));
            } else {
                map.put("role", "");
            }
            if(json.has("errMsg")) {
                map.put("errMsg", json.getString("errMsg"));
            } else {
                map.put("errMsg", "");
            }
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }

    /**
     * Posts platform=Android to the crash switch endpoint; only a non-null result whose result
     * flag is true starts the upload loop, and any other reply does nothing.
     */
    public void getUploadSwitch() {
        Map<String,Object> map = new HashMap<>();
        map.put("platform", "Android");
        ProtocolManager.getInstance().post(URLHelper_OCR.getCrashSwitch(), map,
                new ProtocolManager.NetCallBack() {
                    @Override
                    public void initData(Result result) {
                        if (result != null && result.result) {
                            handler.sendEmptyMessage(Msg_Crash_Open);
                        }
                    }

                    @Override
                    public void showProgressDialog() {

                    }

                    @Override
                    public void hideProgressDialog() {

                    }

                    @Override
                    public void initOnLoading(long total, long current, boolean isUploading) {

                    }
                }, false);
    }

    /**
     * One step of the upload loop: when no crash file is left, the crash flag is cleared and the
     * loop ends; otherwise the next file is uploaded.
     */
    public void uploadCrashFiles() {
        File file = getCrashFile();
        if(file == null) {
            SPUtils.put("crash", false);
        } else {
            uploadCrashFile(file);
        }
    }

    /**
     * A file that cannot be parsed is deleted and the next step is queued at once. A parsed file
     * is posted and deleted only when the server reports success, which also queues the next step.
     * A failed post ends the loop and leaves the file for a later run.
     */
    public void uploadCrashFile(final File file) {
        Map<String, Object> map = getMap(file);
        if(map == null) {
            file.delete();
            handler.sendEmptyMessage(Msg_Crash_Upload);
        } else {
            ProtocolManager.getInstance().post(URLHelper_OCR.uploadCrashFile(), map,
                    new ProtocolManager.NetCallBack() {
                        @Override
                        public void initData(Result result) {
                            if (result != null && result.result) {
                                file.delete();
                                handler.sendEmptyMessage(Msg_Crash_Upload);
                            }
                        }

                        @Override
                        public void showProgressDialog() {

                        }

                        @Override
                        public void hideProgressDialog() {

                        }

                        @Override
                        public void initOnLoading(long total, long current, boolean isUploading) {

                        }
                    }, false);
        }
    }

    /**
     * Returns the first listed file whose name starts with the crash prefix. If none matches, the
     * loop variable still holds the last file listed, so that file is returned; an empty directory
     * gives null. Without mounted storage, or without an existing directory, the result is null.
     */
    public File getCrashFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath() + Crash_Dir;
            File dir = new File(path);
            if (dir.exists()) {
                File crashFile = null;
                if(dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    for(int i=0; i<files.length; i++) {
                        crashFile = files[i];
                        if(crashFile.getName().startsWith(Crash_File_Head)) {
                            return crashFile;
                        }
                    }
                }
                return crashFile;
            }
        }
        return null;
    }

    /**
     * 收集设备参数信息
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        // infos is reused between calls, so each key here overwrites the previous crash's value;
        // if the package lookup throws, the keys after it are not refreshed for this crash.
        try {
            infos.put("errTime", System.currentTimeMillis()+"");

            infos.put("version", Build.VERSION.RELEASE);
            infos.put("phoneModel", Build.MODEL);

            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is stored as the text null rather than left out.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                infos.put("ocrVersion", versionName);
            }

            // When getUserInfo returns null, the three account fields are stored as empty strings,
            // so they are always present for getMap to read back.
            if(RoleUitl.getInstance().getUserInfo()==null){
                infos.put("financingId", "");
                infos.put("orgId", "");
                infos.put("role", "");
            }else{
                infos.put("financingId", RoleUitl.getInstance().getUserInfo().userId);
                infos.put("orgId", RoleUitl.getInstance().getUserInfo().orgId);
                infos.put("role", RoleUitl.getInstance().getUserInfo().roleId);
            }
        } catch (Exception e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
    }

    /**
     * 保存错误信息到文件中
     * @param ex
     * @return  返回文件名称
     */
    private String saveCrashInfo2File(Throwable ex) {

        // The top-level trace is written first, then the trace of each cause down the chain, all
        // into one string that becomes errMsg.
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        try {
            //封装到json中
            infos.put("errMsg", result);
            long timestamp = System.currentTimeMillis();
            String time = formatter.format(new Date());
            // The name is the prefix, then the formatter's year-month-day-hour-minute-second
            // stamp, a dash, the epoch milliseconds and .log, so two crashes in the same second
            // still get distinct names.
            String fileName = Crash_File_Head + time + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getPath() + Crash_Dir;
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                // The whole shared infos object is written, so errMsg and the fields from
                // collectDeviceInfo end up in the same JSON that getMap reads back.
                fos.write(infos.toString().getBytes());
                fos.close();
                return fileName;
            }
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing file...", e);
        }
        return null;
    }

    /**
     * Created with no Looper argument, this handler binds to the Looper of the thread that
     * constructs the singleton, and the upload loop runs there. Msg_Crash_Open only forwards to
     * Msg_Crash_Upload, and each upload step sends Msg_Crash_Upload again after deleting a file,
     * until getCrashFile returns null.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Msg_Crash_Upload:
                    uploadCrashFiles();
                    break;
                case Msg_Crash_Open:
                    sendEmptyMessage(Msg_Crash_Upload);
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
