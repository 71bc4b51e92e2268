/*
 * Keeps download progress for share files in the xUtils database, one ShareFileDB row per
 * shareFileId. find returns the row or null, delete removes it if present, and update inserts or
 * overwrites it. Every DbException is caught and printed, so a failing call looks the same to the
 * caller as a missing row or a no-op.
 */
package com.telbelia.ocr.zhan_ye.fragment.fileshare;

import com.telbelia.ocr.zhan_ye.bean.ShareFile;
import com.telbelia.ocr.zhan_ye.bean.ShareFileDB;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelper {
    /**
     * Obtained once in the constructor and shared by every query and write of this helper.
     */
    private final DbManager db;

    public DBHelper() {
        this.db = x.getDb(null);
    }


    public ShareFileDB find(int shareFileId) {
        // Stays null when no row matches or when the query throws.
        ShareFileDB shareFile = null;
        try {
            shareFile = db.selector(ShareFileDB.class).where("shareFileId", "=", shareFileId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return shareFile;
    }

    public void delete(int shareFileId) {
        try {
            // Deletion works on the entity, so the row is fetched first; an unknown id does
            // nothing.
            ShareFileDB entity = find(shareFileId);
            if (entity != null) db.delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores only the id and the two sizes; the ShareFile's state and download id are not
     * persisted here.
     */
    public void update(ShareFile shareFile) {
        try {
            ShareFileDB shareFileDB = find(shareFile.getShareFileId());
            // No row yet: a new one is saved with the id, so later find calls by that id return
            // it.
            if (shareFileDB == null) {
                shareFileDB = new ShareFileDB();
                shareFileDB.setCurrentSize(shareFile.getCurrentSize());
                shareFileDB.setTotalSize(shareFile.getTotalSize());
                shareFileDB.setShareFileId(shareFile.getShareFileId());
                db.save(shareFileDB);
            } else {
                shareFileDB.setCurrentSize(shareFile.getCurrentSize());
                shareFileDB.setTotalSize(shareFile.getTotalSize());
                db.update(shareFileDB);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
