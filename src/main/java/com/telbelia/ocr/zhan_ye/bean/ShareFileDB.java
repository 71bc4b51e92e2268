/*
 * xUtils table row that keeps download progress for a shared file: a shareFileId with currentSize
 * and totalSize. The id column is marked isId and has no accessor in this class.
 */
package com.telbelia.ocr.zhan_ye.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ShareFileDB")
public class ShareFileDB {
    public int getShareFileId() {
        return shareFileId;
    }

    public void setShareFileId(int shareFileId) {
        this.shareFileId = shareFileId;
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
    /**
     * Primary key column; this class exposes no getter or setter for it.
     */
    @Column(name = "id",isId = true)
    private int id;
    @Column(name = "shareFileId")
    private int shareFileId;
    @Column(name = "currentSize")
   private float currentSize;
    @Column(name = "totalSize")
    private float totalSize;
}
