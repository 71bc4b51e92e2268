/*
 * Keeps the download state of a list of shared files and reports it to an OnResultOk listener.
 * resolveFile splits each file name, looks up a type level, and restores saved sizes from DBHelper
 * when the local copy exists. perfermClick then acts on a file by its state: it pauses a running
 * download, opens a finished file with an ACTION_VIEW intent, or starts a FileDownloader task.
 * Download callbacks post Messages to handler, which calls setFileData; that method copies the
 * task's bytes, id and state into the file at the task's tag index, saves them, and calls back.
 * Each task's tag is its list position, so shareFileList must keep its order while downloads run.
 */
package com.telbelia.ocr.zhan_ye.fragment.fileshare;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.view.ProgressButton;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.bean.ShareFile;
import com.telbelia.ocr.zhan_ye.bean.ShareFileDB;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManager {
    private OnResultOk resultOk;
    /**
     * Keeps the first ProgressButton passed for each position; later clicks on the same position
     * do not replace it.
     */
    private Map<Integer, ProgressButton> buttonMap = new HashMap<>();
    //已处理文件的计数，每次 resolveFile 时重置为 -1
    private int count = -1;
    private List<ShareFile> shareFileList;
    /**
     * resolveFile resets this to true. handler then sets it from each message, and only messages
     * posted with arg1 11 keep it true.
     */
    private boolean isCheckMode = true;
    private boolean isSearchMode = false;
    /**
     * Becomes true the first time a download starts while isSearchMode is set, and is read through
     * isNeedRefreshFiles.
     */
    private boolean needRefreshFiles = false;
    private final DBHelper dbHelper;
    private int currentDownloadId;

    public FileManager() {
        dbHelper = new DBHelper();
    }

    public void setSearchMode(boolean searchMode) {
    }

    public boolean isNeedRefreshFiles() {
        return needRefreshFiles;
    }

    /**
     * Starts a task only to learn a file's size. It is paused as soon as it is pending, which
     * posts STATE_PAUSE. blockComplete posts STATE_DONE. Both messages carry arg1 11 and the task,
     * whose tag is the index used by setFileData.
     */
    private void getFileSize(final int index) {
        final String fileURL = getFileURL(shareFileList.get(index));
        String savePath = getFileSavePath(shareFileList.get(index));
        currentDownloadId = FileDownloader.getImpl().create(fileURL)
                .setPath(savePath)
                .setTag(index)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        task.pause();
                        // 3：已暂停
                        Message.obtain(handler, ShareFile.STATE_PAUSE, 11, 11, task).sendToTarget();
                        System.out.println("=----getFileSize--------pending-----------" + fileURL);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("=----getFileSize--------progress-------" + fileURL);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        // 2：已下载
                        Message.obtain(handler, ShareFile.STATE_DONE, 11, 11, task).sendToTarget();
                        System.out.println("=----getFileSize--------blockComplete------------" + fileURL);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        System.out.println("=----getFileSize--------completed------------" + fileURL);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("=----getFileSize--------paused------------" + fileURL);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        System.out.println("=----getFileSize--------error------" + e.getMessage() + "------" + fileURL);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        System.out.println("=----getFileSize--------warn------------" + fileURL);
                    }
                }).start();
    }

    /**
     * A Handler built without a Looper is bound to the thread that creates FileManager, so
     * setFileData and the listener callbacks run on that thread. Messages from
     * MyFileDownloadListener are obtained without arg1, so arg1 is 0 and isCheckMode becomes
     * false.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isCheckMode = msg.arg1 == 11;
            setFileData((BaseDownloadTask) msg.obj, msg.what);
        }
    };

    /**
     * Maps download callbacks to states: progress to STATE_ING, completed to STATE_DONE, and
     * paused to STATE_PAUSE. error only shows a toast, so the file keeps its previous state.
     */
    private class MyFileDownloadListener extends FileDownloadListener {
        private ShareFile file;

        public MyFileDownloadListener(ShareFile file) {
            this.file = file;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            System.out.println("======pending======");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // A message is posted on every progress callback; perfermClick limits how many there
            // are with setCallbackProgressTimes(500).
            System.out.println("====progress=======soFarBytes:" + soFarBytes + "=====totalBytes：" + totalBytes);
            // 1：下载中
            Message.obtain(handler, ShareFile.STATE_ING, task).sendToTarget();
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            System.out.println("======blockComplete======");
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            System.out.println("======completed======");
            // 2：已下载
            Message.obtain(handler, ShareFile.STATE_DONE, task).sendToTarget();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // 3：已暂停
            Message.obtain(handler, ShareFile.STATE_PAUSE, task).sendToTarget();
            System.out.println("======paused======");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            System.out.println("======error======" + e.toString());
            UIUtil.toast(e.getMessage());
            e.printStackTrace();
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            System.out.println("======warn======");
        }
    }

    /**
     * For example, a task tagged 2 that has 300 of 1000 bytes and a what of STATE_ING sets
     * shareFileList.get(2) to current 300, total 1000 and state STATE_ING. It then saves the file
     * through dbHelper and calls back with true, whatever isCheckMode holds.
     */
    private void setFileData(BaseDownloadTask task, int state) {
        count++;
        Integer index = (Integer) task.getTag();
        ShareFile shareFile = shareFileList.get(index);
        int currentSize = task.getSoFarBytes();
        int totalSize = task.getTotalBytes();
        shareFile.setCurrentSize(currentSize);
        shareFile.setTotalSize(totalSize);
        shareFile.setDownloadId(task.getDownloadId());
        shareFile.setState(state);
        dbHelper.update(shareFile);
        callBack(true);
    }

    /**
     * While in check mode, it calls back only when count reaches the last index and then leaves
     * check mode. With three files, count goes from -1 to 2 after three increments, which equals
     * size - 1. Outside check mode, it calls back every time.
     */
    private void checkCount() {
        if (!isCheckMode) {
            callBack(isCheckMode);
            return;
        }
        if (count == shareFileList.size() - 1) {
            callBack(isCheckMode);
            isCheckMode = false;
        }
    }

    private void callBack(boolean isCheckMode) {
        if (resultOk != null) resultOk.resultOk(shareFileList, isCheckMode);
    }

    /**
     * For example, first name "report" and path "/share/a.pdf" give "reporta.pdf" under
     * TEMP_FILE_PATH. Slashes and the platform separator become '_' so the name cannot point into
     * a subdirectory. A bare "." or ".." is turned into underscores.
     */
    private String getFileSavePath(ShareFile file) {
        String fileName = file.getFileFirstName() + file.getFilePath().substring(file.getFilePath().lastIndexOf("/") + 1);
        fileName = fileName.replace('/', '_').replace(File.separatorChar, '_');
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return Constant.TEMP_FILE_PATH + fileName;
    }

    /**
     * Stores the list and the listener for later callbacks, and resets check mode and the counter,
     * so a new call starts counting from -1 again.
     */
    public void resolveFile(List<ShareFile> shareFileList, OnResultOk resultOk) {
        this.shareFileList = shareFileList;
        this.resultOk = resultOk;
        isCheckMode = true;
        count = -1;
        if (!isSearchMode && shareFileList != null && !shareFileList.isEmpty()) {
            for (int i = 0; i < shareFileList.size(); i++) {
                ShareFile file = shareFileList.get(i);
                String key;
                // "plan.docx" splits at the last dot into "plan" and "docx", with key "docx". A
                // name without a dot keeps the whole name as its first part. Its end part is the
                // path's extension from the dot, plus "1": path "/a/readme.txt" gives ".txt1", and
                // a path without a dot gives "1".
                if (file.getFileName().contains(".")) {
                    int index = file.getFileName().lastIndexOf(".");
                    file.setFileFirstName(file.getFileName().substring(0, index));
                    file.setFileEndName(file.getFileName().substring(index + 1));
                    key = file.getFileEndName().toLowerCase();
                } else {
                    file.setFileFirstName(file.getFileName());
                    file.setFileEndName((file.getFilePath().lastIndexOf(".") < 0 ? "" : file.getFilePath().substring(file.getFilePath().lastIndexOf("."))) + "1");
                    key = file.getFileEndName().toLowerCase();
                }

                // Any key missing from Constant.fileType is replaced by the empty key before the
                // lookup, so every unknown extension gets the same level.
                if (!Constant.fileType.containsKey(key)) key = "";
                Integer level = Constant.fileType.get(key);
                file.setLevel(level);
                // 0：未下载
                file.setState(ShareFile.STATE_NORMAL);
                // Saved sizes are trusted only while the local file exists. Otherwise the size is
                // zeroed, the row is deleted, and count is incremented.
                boolean isExists = new File(getFileSavePath(file)).exists();
                if (isExists) {
                    ShareFileDB shareFileDB = dbHelper.find(file.getShareFileId());
                    if (shareFileDB != null) {
                        float currentSize = shareFileDB.getCurrentSize();
                        file.setCurrentSize(currentSize);
                        float totalSize = shareFileDB.getTotalSize();
                        file.setTotalSize(totalSize);
                        // The state becomes STATE_DONE only when the saved current size equals the
                        // total; partial progress keeps STATE_NORMAL.
                        if (currentSize == (totalSize)) {
                            // 2：已下载
                            file.setState(ShareFile.STATE_DONE);
                        }
                    }
                } else {
                    file.setCurrentSize(0);
                    dbHelper.delete(file.getShareFileId());
                    count++;
                }
            }
            callBack(true);
        } else {
            // A null or empty list, or search mode, is passed straight through to resultOk, which
            // must be non-null here because it is called directly.
            resultOk.resultOk(shareFileList, true);
        }
    }


    /**
     * Drops the first character of the path before appending it to the home URL, so "/share/a.pdf"
     * becomes home + "share/a.pdf"; the path must not be empty.
     */
    private String getFileURL(ShareFile file) {
        String filePath = file.getFilePath();
        return URLHelper_ZhanYe.getHome() + filePath.substring(1, filePath.length());
    }

    /**
     * shareFileList must already be set by resolveFile, and position must be a valid index into
     * it.
     */
    public void perfermClick(final int position, ProgressButton download) {
        final ShareFile file = shareFileList.get(position);
        String fileURL = getFileURL(file);
        System.out.println("===fileURL==" + fileURL);
        String savePath = getFileSavePath(file);
        switch (file.getState()) {
            case ShareFile.STATE_ING: // 下载中
                FileDownloader.getImpl().pause(file.getDownloadId());
                break;
            case ShareFile.STATE_DONE: // 已下载
                // A file with level 10 never gets an intent; it goes straight to openFileFaile.
                if (file.getLevel() != 10) {
                    try {
                        final Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        // resultOk.openFile is called inside the try, so an exception it throws,
                        // such as no app handling the type, is also routed to openFileFaile.
                        String type = MimeTypeUtils.getMimeType(savePath);
                        intent.setDataAndType(Uri.fromFile(new File(savePath)), type);
                        resultOk.openFile(intent);
                    } catch (Exception e) {
                        resultOk.openFileFaile(file);
                    }
                } else resultOk.openFileFaile(file);
                break;
            // Covers STATE_NORMAL and STATE_PAUSE. It creates a new task for the same URL and
            // path, tagged with the position that setFileData uses to find the file.
            default:
                if (!buttonMap.containsKey(position)) {
                    buttonMap.put(position, download);
                }
                FileDownloader.getImpl().create(fileURL)
                        .setTag(position)
                        .setCallbackProgressTimes(500)
                        .setPath(savePath)
                        .setListener(new MyFileDownloadListener(file)).start();
                if (isSearchMode && !needRefreshFiles) {
                    needRefreshFiles = true;
                }
                break;
        }

    }

    /**
     * Pauses every task of the shared FileDownloader instance, not only the ones started here.
     */
    public void stopDownload() {
        FileDownloader.getImpl().pauseAll();
    }

    interface OnResultOk {
        void resultOk(List<ShareFile> shareFiles, boolean isCheckMode);

        void openFile(Intent intent);

        void openFileFaile(ShareFile file);
    }
}
