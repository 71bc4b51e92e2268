/*
 * Stores the image folders for each user in an xUtils database named after the user id, with rows
 * grouped by loan code. saveAll stamps each folder with the customer's loan code and joins its
 * file path list into a single paths string. It then deletes any existing rows for that loan code
 * and saves the new list, so the stored set is replaced rather than merged. The other methods pass
 * lookups by loan code, deletes and save-or-updates straight to the DbManager.
 */
package com.telbelia.ocr.two.activity.credit.dataUpload;

import android.text.TextUtils;

import com.telbelia.ocr.two.bean.UploadCustormInfo;
import com.telbelia.ocr.two.bean.UploadFolderInfo;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;
import org.xutils.x;

public class FolderDBHelper {

    private final DbManager db;
    public static List<UploadFolderInfo> finalUploadData;
    /**
     * Separator written between file paths in paths. For example, [a, b] is stored as a followed
     * by this text and then b.
     */
    public static final String SPLIT = "FolderDBHelper";

    public FolderDBHelper(String userId) {
        //定义数据库配置
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        // Each user gets a separate database file; user id u1 uses u1.db.
        daoConfig.setDbName(userId + ".db");
        db = x.getDb(daoConfig);
    }

    public List<UploadFolderInfo> findAllFolderInfoById(String loanCode) throws DbException {
        // Returns every folder row whose loanCode column matches. An empty result may come back as
        // null, which saveAll checks for.
        return db.selector(UploadFolderInfo.class).where("loanCode", "=", loanCode).findAll();
    }

    public void delete(UploadFolderInfo dInfo) throws DbException {
        db.delete(dInfo);
    }

    public void update(UploadFolderInfo info) throws DbException {
        db.saveOrUpdate(info);
    }


    public void saveAll(List<UploadFolderInfo> dbInfo, UploadCustormInfo custormInfo) {

        // Each guard logs and returns without touching the database: an empty list, a missing
        // customer, or a customer with no loan code.
        if (dbInfo == null || dbInfo.size() == 0) {
            LogUtil.i("－－－－－>列表为空，不存储图片信息");
            return;
        }
        if (custormInfo == null) {
            LogUtil.i("－－－－－>custormInfo为空，不存储图片信息");
            return;
        }

        String loanCode = custormInfo.loanCode;

        if (TextUtils.isEmpty(loanCode)) {
            LogUtil.i("－－－－－>借款码为空，不存储图片信息");
            return;
        }

        try {

            //先组合图片数据
            for (UploadFolderInfo uploadFolderInfo : dbInfo) {


                // Every folder is tied to the customer's loan code before saving, and that code is
                // also the key used to delete the old rows.
                uploadFolderInfo.loanCode = loanCode;


                if(uploadFolderInfo.filePath!=null&&uploadFolderInfo.filePath.size()>0){
                    StringBuilder sb = new StringBuilder();
                    for (String filePath : uploadFolderInfo.filePath) {
                        sb.append(filePath);

                        //如果不是最后一个,就添加分割符
                        if (uploadFolderInfo.filePath.indexOf(filePath) != uploadFolderInfo.filePath.size()-1) {
                            sb.append(SPLIT);
                        }
                    }
                    uploadFolderInfo.paths = sb.toString();
                }


            }

            // The old rows for this loan code are removed before saving, so the table ends up
            // holding only the list just passed in.
            List<UploadFolderInfo> allFolderInfoById = findAllFolderInfoById(loanCode);



            if (allFolderInfoById != null&& allFolderInfoById.size()>0) {
                db.delete(allFolderInfoById);
            }

            db.save(dbInfo);
            LogUtil.i("文件夹信息保存成功");

        } catch (Exception e) {
            // Errors are only logged and printed. The caller gets no signal that the save failed.
            LogUtil.i("文件夹信息保存失败");

            e.printStackTrace();
        }

    }


}
