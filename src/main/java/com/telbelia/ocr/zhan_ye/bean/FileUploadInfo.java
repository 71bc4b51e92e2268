/*
 * Stores an object of lists through SPUtils under a key chosen by the caller. getInfo returns a
 * new instance with four empty lists when nothing is stored under that key, so it never returns
 * null. save overwrites the stored object and remove deletes it.
 */
package com.telbelia.ocr.zhan_ye.bean;

import com.telbelia.ocr.util.SPUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class FileUploadInfo implements Serializable {
    public static final String FILEUPLOADINFO = "fileuploadinfo";
    /**
     * Always four lists; what each index holds is decided by the callers.
     */
    public ArrayList<String>[] allInfo = new ArrayList[]{
        new ArrayList<>(),
        new ArrayList<>(),
        new ArrayList<>(),
        new ArrayList<>()};

    public static FileUploadInfo getInfo(String key){
        FileUploadInfo fileUploadInfo = SPUtils.getObject(key,FileUploadInfo.class);
        if(fileUploadInfo == null){
            fileUploadInfo = new FileUploadInfo();
        }
       return fileUploadInfo;
    }
    public static void save(String key,  FileUploadInfo fileUploadInfo){
        SPUtils.setObject(key,fileUploadInfo);
    }
    public static void remove(String key){
        SPUtils.remove(key);
    }
}
