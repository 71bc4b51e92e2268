/*
 * Manages the image files for identity card and vehicle licence recognition through static File
 * fields, one per captured region. getInstance(context) points the fields at the app's files
 * directory, and only on its first call. getInstance_certNum points them at a per-certificate
 * folder under Constant.TEMP_FILE_PATH on every call. The static get*PicFile helpers build those
 * same per-certificate paths without touching the fields. Instance methods decode images at
 * reduced size, save bitmaps and delete files, and the writes and deletions run on new background
 * threads, so they finish after the call returns.
 */
package com.telbelia.ocr.two.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.util.LogUtil;

public   class BitmapConstant {
    //身份证识别结果：姓名、证件号码
    public static File namePicFile;
    public static File certNumPicFile;
    public static File facePicFile;
    public static File accountidPicFile;
    public static File certNumFullProntPicFile;
    public static File certNumFullBackPicFile;
    public static File issuedatePicFile;
    public static File customerSexPicFile;
    public static File birthdayPicFile;
    public static File domicileAddressPicFile;

    //行驶证
    public static File plateNumbersPicFile;
    public static File frameNumberPicFile;
    public static File vehicleBrandModelPicFile;
    public static File engineNumberPicFile;

    /**
     * Only getInstance(context) sets this, so getInstance_certNum neither reads nor replaces it.
     */
    private static BitmapConstant instance=null;

    /**
     * clearCache(File) sets this back to true once the given file has been deleted.
     */
    public static  boolean  canUpLoadAccountidPicFile=true;

    private void BitmapConstant() {

    }
    public static   BitmapConstant getInstance(Context context) {
        // The paths are set only while instance is null. If getInstance_certNum has since
        // redirected the fields, a later call here keeps the per-certificate paths.
        if (instance==null){
            namePicFile=new File(context.getFilesDir(),"namePic.jpg");
            certNumPicFile=new File(context.getFilesDir(),"certNumPic.jpg");
            facePicFile=new File(context.getFilesDir(),"facePicFile.jpg");
            certNumFullProntPicFile=new File(context.getFilesDir(),"certNumFullProntPicFile.jpg");
            certNumFullBackPicFile=new File(context.getFilesDir(),"certNumFullBackPicFile.jpg");
            accountidPicFile=new File(context.getFilesDir(),"accountidPic.jpg");

            issuedatePicFile=new File(context.getFilesDir(),"issuedatePic.jpg");
            customerSexPicFile=new File(context.getFilesDir(),"customerSexPic.jpg");
            birthdayPicFile=new File(context.getFilesDir(),"birthdayPic.jpg");
            domicileAddressPicFile=new File(context.getFilesDir(),"domicileAddressPic.jpg");
            plateNumbersPicFile=new File(context.getFilesDir(),"plateNumbersPic.jpg");
            frameNumberPicFile=new File(context.getFilesDir(),"frameNumberPic.jpg");
            vehicleBrandModelPicFile=new File(context.getFilesDir(),"vehicleBrandModelPic.jpg");
            engineNumberPicFile=new File(context.getFilesDir(),"engineNumberPicFile.jpg");

            instance=new BitmapConstant();
        }

        return  instance;
    }

    public static   BitmapConstant getInstance_certNum(String certNum) {

        // The folder is named by the certificate number and is created with any missing parents.
        // The file names below match the static getters, so both lead to the same files.
        File targetFile=new File(Constant.TEMP_FILE_PATH,certNum);
        boolean success=true;
        // success stays true when the folder already exists or when mkdirs throws. It becomes
        // false only when mkdirs returns false.
        if (!targetFile.exists()){
            try {
                success=targetFile.mkdirs();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (!success){
            LogUtil.e("创建文件夹失败！！！！");
        }
        namePicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/namePic.jpg");
        certNumPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/certNumPic.jpg");
        facePicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/facePicFile.jpg");
        certNumFullProntPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/certNumFullProntPicFile.jpg");
        certNumFullBackPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/certNumFullBackPicFile.jpg");
        accountidPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/accountidPic.jpg");

        issuedatePicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/issuedatePic.jpg");
        customerSexPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/customerSexPic.jpg");
        birthdayPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/birthdayPic.jpg");
        domicileAddressPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/domicileAddressPic.jpg");
        plateNumbersPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/plateNumbersPic.jpg");
        frameNumberPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/frameNumberPic.jpg");
        vehicleBrandModelPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/vehicleBrandModelPic.jpg");
        engineNumberPicFile=new File(Constant.TEMP_FILE_PATH,certNum+"/engineNumberPicFile.jpg");

        // Returns a fresh object and leaves the cached instance as it was.
        return  new BitmapConstant();
    }
    public Bitmap fileTobitmap(String filepath){
        // A sample size of 2 halves the width and height, so a 4000x3000 photo decodes to
        // 2000x1500 with a quarter of the pixels. decodeFile returns null if the file cannot be
        // decoded.
        BitmapFactory.Options options = getBitmapOption(2);
        return BitmapFactory.decodeFile(filepath, options);
    }
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {

        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * The write happens on a new thread, so the file may not exist yet when this method returns.
     * Callers reading it straight away can see the old file, a partial file or none.
     */
    public void bitmap2File(final Bitmap bitmap,final File file)
    {
        new Thread(){
            public void run() {
                if (file.exists()){
                    file.delete();
                }
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so Bitmap.compress ignores the quality value 50.
                    boolean isSuccess=bitmap.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
                    LogUtil.i(isSuccess+"================================");
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            };
        }.start();

    }


    public void deleteFile(String certNum){
        File targetFile=new File(Constant.TEMP_FILE_PATH,certNum);
        try {
            // A directory is removed only when it is empty, so it should be called after its files
            // are gone. Since clearCache deletes on a background thread, an immediate call may
            // find the files still there and keep the folder.
            if (targetFile.isDirectory()){
                if (targetFile.listFiles().length==0){
                    targetFile.delete();
                }
            }else{
                targetFile.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Deletes the 14 files that the fields point to at the moment the thread runs, but not their
     * folder. getInstance or getInstance_certNum must have set the fields first, or the thread
     * throws on a null field.
     */
    public void clearCache(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (namePicFile.exists()) {
                    namePicFile.delete();
                }
                if (certNumPicFile.exists()) {
                    certNumPicFile.delete();
                }
                if (accountidPicFile.exists()) {
                    accountidPicFile.delete();
                }
                if (facePicFile.exists()) {
                    facePicFile.delete();
                }
                if (certNumFullProntPicFile.exists()) {
                    certNumFullProntPicFile.delete();
                }
                if (certNumFullBackPicFile.exists()) {
                    certNumFullBackPicFile.delete();
                }
                if (issuedatePicFile.exists()) {
                    issuedatePicFile.delete();
                }
                if (customerSexPicFile.exists()) {
                    customerSexPicFile.delete();
                }
                if (birthdayPicFile.exists()) {
                    birthdayPicFile.delete();
                }
                if (domicileAddressPicFile.exists()) {
                    domicileAddressPicFile.delete();
                }
                if (plateNumbersPicFile.exists()) {
                    plateNumbersPicFile.delete();
                }
                if (frameNumberPicFile.exists()) {
                    frameNumberPicFile.delete();
                }
                if (vehicleBrandModelPicFile.exists()) {
                    vehicleBrandModelPicFile.delete();
                }
                if (engineNumberPicFile.exists()) {
                    engineNumberPicFile.delete();
                }
            }
        }).start();
    }

    /**
     * These helpers recompute the per-certificate paths on each call, so they stay correct
     * whatever paths the static fields currently hold.
     */
    public static File getAccountidPicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/accountidPic.jpg");
    }
    public static File getCertNumPicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/certNumPic.jpg");
    }
    public static File getNamePicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/namePic.jpg");
    }
    public static File getIssuedatePicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/issuedatePic.jpg");
    }
    public static File getCustomerSexPicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/customerSexPic.jpg");
    }
    public static File getBirthdayPicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/birthdayPic.jpg");
    }
    public static File getDomicileAddressPicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/domicileAddressPic.jpg");
    }
    public static File getPlateNumbersPicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/plateNumbersPic.jpg");
    }
    public static File getFrameNumberPicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/frameNumberPic.jpg");
    }
    public static File getVehicleBrandModelPicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/vehicleBrandModelPic.jpg");
    }
    public static File getEngineNumberPicFile(String certNum){
        return  new File(Constant.TEMP_FILE_PATH,certNum+"/engineNumberPicFile.jpg");
    }
    /**
     * The activity's layout must contain a view with id back. Any open soft keyboard is hidden
     * before finishing, so it does not stay on screen over the previous activity.
     */
    public static void  initBack(final Activity activity){
        activity.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im.isActive() && activity.getCurrentFocus() != null) {
                    im.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                activity.finish();
            }
        });
    }
    public void  clearCache(final File targetFile){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                // The flag is reset only after the delete attempt, and on the background thread,
                // so it turns true after the file has gone.
                canUpLoadAccountidPicFile=true;
            }
        }).start();
    }
}
