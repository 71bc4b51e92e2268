package com.telbelia.ocr.two.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 借款资料文件夹 (Result.directoryList). Also the xUtils table FolderDBHelper keeps per loan: the chosen
 * pictures are stored joined in paths; filePath is the working list and is not a column.
 */
@Table(name = "UploadFolderInfo")
public class UploadFolderInfo implements Serializable {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "folderId")
    public String folderId;
    @Column(name = "folderName")
    public String folderName;
    @Column(name = "loanCode")
    public String loanCode;
    @Column(name = "paths")
    public String paths;

    public List<String> filePath;

    public String getFolderId() {
        return folderId;
    }
}
