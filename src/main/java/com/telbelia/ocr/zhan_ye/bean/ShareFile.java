/*
 * Serializable shared-file record. It combines listing fields (name, path, size, uploader,
 * download count, creation time) with client-side download progress: current and total size, a
 * download id, a level and a state. State starts at STATE_NORMAL, and callers move it among the
 * four STATE_ constants; the setter accepts any int without checking.
 */
package com.telbelia.ocr.zhan_ye.bean;

import java.io.Serializable;

public class ShareFile implements Serializable {

    /**
     * fileFirstName and fileEndName are set separately from fileName; nothing here derives one
     * from the others.
     */
    private  String fileFirstName;
    private String fileEndName;
    /**
     * currentSize and totalSize are floats, while fileSize is an int. These are the same two
     * progress values that ShareFileDB stores per shareFileId.
     */
    private float currentSize;
    private float totalSize;
    /**
     * Capitalised field name; it is reached only through getDownloadId and setDownloadId.
     */
    private int DownloadId;
    private int level;

    /**
     * createTime and createTimeString are set independently, so changing one does not update the
     * other.
     */
    private long createTime;
    private String createTimeString; 
    private int downloadCount; 
    private String empCode; 
    private String fileName; 
    private String filePath; 
    private int fileSize; 
    private String role; 
    private int shareFileId; 
    private String userName;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Declared after its accessors, but it still starts at STATE_NORMAL because that is a
     * compile-time constant.
     */
    private int state = STATE_NORMAL;

    /**
     * State values 0 to 3: normal, in progress, done and paused.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_PAUSE=3;

    public int getDownloadId() {
        return DownloadId;
    }

    public void setDownloadId(int downloadId) {
        DownloadId = downloadId;
    }

    public String getFileFirstName() {
        return fileFirstName;
    }

    public void setFileFirstName(String fileFirstName) {
        this.fileFirstName = fileFirstName;
    }

    public String getFileEndName() {
        return fileEndName;
    }

    public void setFileEndName(String fileEndName) {
        this.fileEndName = fileEndName;
    }

    public float getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(float currentSize) {
        this.currentSize = currentSize;
    }

    public float getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(float totalSize) {
        this.totalSize = totalSize;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setShareFileId(int shareFileId) {
        this.shareFileId = shareFileId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getEmpCode() {
        return empCode;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getRole() {
        return role;
    }

    public int getShareFileId() {
        return shareFileId;
    }

    public String getUserName() {
        return userName;
    }
}
