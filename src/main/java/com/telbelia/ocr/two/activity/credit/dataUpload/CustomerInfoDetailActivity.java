/*
 * A screen that shows one customer's loan folders and uploads their images. initData requests the
 * folder list, and initResultData merges the server folders with paths stored locally through
 * FolderDBHelper before showing them in FolderListFragment. A picker returning resultCode 111
 * replaces one folder's paths. On commit, folders that have files go into the static
 * FolderDBHelper.finalUploadData, images are downscaled into the "compressFiles" cache on a
 * background task, and then uploadFile sends them. A reply listing failed files trims that list to
 * the failures and uploads again, while success leads to a confirm dialog that calls the callback
 * endpoint; dbInfo is written back through the helper in onDestroy.
 */
package com.telbelia.ocr.two.activity.credit.dataUpload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.two.bean.UploadCustormInfo;
import com.telbelia.ocr.two.bean.UploadFolderInfo;
import com.telbelia.ocr.two.util.DialogUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.FileUtil;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

/**
 * 客户详情
 * 功能描述：影像资料上传
 */
public class CustomerInfoDetailActivity extends BaseActivity implements PlantBaseFragment.OnFragmentInteractionListener {

    TextView carOwnerName;
    TextView carNumber;
    ViewGroup rl;
    private FolderListFragment folderListFragment;
    private AlertDialog progressDialog;   //提交进度
    private ProgressBar progressBar;
    private TextView message;
    private UploadCustormInfo custormInfo;    //客户信息
    /**
     * After checkDbInfo this holds the server's folder objects carrying locally saved paths; the
     * fragment, onActivityResult and the upload step all work from this list.
     */
    private List<UploadFolderInfo> dbInfo;            //本地保存的资料信息
    private FolderDBHelper dbHelper;

    /**
     * Cleared on the first progress callback and never set back, so startTime marks the first
     * progress report of the screen's first upload.
     */
    private boolean isFirstIn = true;
    private long startTime;


    @Override
    protected void initResultData(com.telbelia.ocr.one.bean.Result result) {
        // Replies are told apart by their request URL: folder query, file upload, then background
        // callback.
        if (result.requestUrl.equalsIgnoreCase(URLHelper_Loan.querydirectoryInfo())) {
            if (result.result) {
                List<UploadFolderInfo> uploadFolderInfo = result.directoryList;//服务器上的信息

                //转化成数据库保存类对象
                dbHelper = new FolderDBHelper(getUserId_2());
                try {
                    dbInfo = dbHelper.findAllFolderInfoById(custormInfo.loanCode);
                    // Must run before the fragment is built, because it swaps dbInfo's contents
                    // for the server folders with local paths attached.
                    checkDbInfo(uploadFolderInfo);
                    //在这里创建fragment
                    folderListFragment = new FolderListFragment(R.layout.plant_file_upload_choose_page, dbInfo);
                    UIUtil.replace(getSupportFragmentManager(), R.id.rl, folderListFragment);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            } else {
                UIUtil.toast(result.memo);
            }
        } else if (result.requestUrl.equalsIgnoreCase(URLHelper_Loan.uploadFileToXyd())) {
            // Closes the progress dialog that uploadFile opened, whatever the outcome.
            progressDialog.dismiss();
            if (result.result) {
                DialogUtil.show_yes_no(CustomerInfoDetailActivity.this, "上传成功", "请确认提交",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //提交到影像平台
                                getResultData(URLHelper_Loan.uploadFileCallBackGround(), map);
                                dialog.setMessage("正在提交到影像平台,请稍等...");
                                DialogUtil.dismiss();
                            }
                        }
                );
            } else {
                //部分文件没有上传成功
                if (result.failName != null && result.failName.size() > 0) {
                    //传入上传失败的文件名字
                    DialogUtil.show_yes_no(CustomerInfoDetailActivity.this, "上传失败",
                            "有" + result.failName.size() + "张图片上传失败,请重新上传",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //删除上传成功的数据重新上传
                                    for (Iterator<UploadFolderInfo> iterator = FolderDBHelper.finalUploadData.iterator(); iterator.hasNext(); ) {
                                        UploadFolderInfo bigInfo = iterator.next();
                                        for (Iterator<String> iteratorInner = bigInfo.filePath.iterator(); iteratorInner.hasNext(); ) {
                                            String file = iteratorInner.next();
                                            //获取当前文件， 判断上传错误的图片列表中是否包含正在遍历的图片信息,如果不包含 则删除
                                            boolean failed = false;
                                            for (String s : result.failName) {//上传失败的文件集合
                                                if (file.contains(s)) {
                                                    failed = true;
                                                    break;
                                                }
                                            }
                                            if (!failed) {
                                                //没失败的 就删除,也就是不上传了
                                                iteratorInner.remove();
                                            }
                                        }
                                        //如果没有失败的文件
                                        if (bigInfo.filePath.size() == 0) {
                                            iterator.remove();
                                        }
                                    }
                                    DialogUtil.dismiss();
                                    // Uploads again with the pruned list, going through the same
                                    // checks and dialogs.
                                    uploadFile();// 重新上传失败的文件
                                }
                            });
                } else {
                    LogUtil.e("后台返回ｆａｌｓｅ,但是failName＝ｎｕｌｌ");
                }
            }
        } else if (result.requestUrl.equalsIgnoreCase(URLHelper_Loan.uploadFileCallBackGround())) {
            if (result.result) {
                UIUtil.toast("文件提交成功");
                start(CustomerInfoListActivity.class);
            } else {
                UIUtil.toast(result.memo);
            }
        }
    }


    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用选择页返回的数据更新列表
        if (resultCode == 111) {
            if (data == null) {
                return;
            }
            UploadFolderInfo info = (UploadFolderInfo) data.getSerializableExtra("data");

            // Folders match by id, ignoring case, and only the file list of the match is replaced.
            for (UploadFolderInfo folderInfo : dbInfo) {
                if (folderInfo.folderId.equalsIgnoreCase(info.folderId)) {
                    folderInfo.filePath = info.filePath;
                }
            }

            // The fragment is given the updated list so the new selection shows.
            folderListFragment.update(dbInfo);
        }
    }

    @Override
    protected void onDestroy() {
        if (dbHelper != null) {
            // Saves the current folders and paths for this customer so a later visit can restore
            // them through checkDbInfo.
            dbHelper.saveAll(dbInfo, custormInfo);
        }
        super.onDestroy();
    }


    @Override
    protected int getResId() {
        return R.layout.activity_credit_upload_image;
    }

    @Override
    protected void initView() {
        initHeader("借款资料上传");

        carOwnerName = $(R.id.customerName);
        carNumber = $(R.id.car_number);
        rl = $(R.id.rl);

        $(R.id.but_cancel, true);
        $(R.id.but_commit, true);
    }

    @Override
    protected void initData() {
        custormInfo = (UploadCustormInfo) getSerializableData();

        if (custormInfo != null) {
            carOwnerName.setText(custormInfo.name);
            carNumber.setText(custormInfo.cretNum);
        }

        //查询目录信息
        map.clear();
        getResultData(URLHelper_Loan.querydirectoryInfo(), map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_cancel:
                finish();
                break;
            case R.id.but_commit:
                //先压缩再上传
                compressAndUpload(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile();
                    }
                });
                break;
        }
    }

    //提交之前压缩图片
    private void compressAndUpload(final Runnable runnable) {
        // Nothing can be sent before the folder query has filled dbInfo.
        if (dbInfo == null) {
            return;
        }
        // 将选择后的数据放入成员变量
        FolderDBHelper.finalUploadData = new ArrayList<>();
        for (UploadFolderInfo folderInfo : dbInfo) {
            if (folderInfo.filePath != null && folderInfo.filePath.size() > 0) {
                FolderDBHelper.finalUploadData.add(folderInfo);
            }
        }
        //正式的把整个list 中 有数据的拿出来压缩
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                startUploadProgressDialog();
                message.setText("图片压缩中...");
            }

            //更新进度条
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // values[0] is the total and values[1] the current step; both count folders, not
                // images.
                progressBar.setProgress(values[1]);
                progressBar.setMax(values[0]);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                int totalNum = dbInfo.size();
                publishProgress(totalNum, 0);

                File cacheDir = FileUtil.getCacheDir("compressFiles");

                // The cache listing is taken once, so an image whose file name is already cached
                // is skipped. The match is by name only, and files written during this run are not
                // in the listing.
                File[] exitFiles = cacheDir.listFiles();
                boolean hasOne;
                boolean isOk = true;
                //重新赋值
                FolderDBHelper.finalUploadData = new ArrayList<>();

                for (int i = 0; i < totalNum; i++) {
                    publishProgress(totalNum, i);
                    UploadFolderInfo folderInfo = dbInfo.get(i);

                    if (folderInfo.filePath != null && folderInfo.filePath.size() > 0) {
                        FolderDBHelper.finalUploadData.add(folderInfo);
                        for (String path : folderInfo.filePath) {
                            if (exitFiles != null) {
                                hasOne = false;
                                //判断是否已经压缩过那个文件目录下是否有 原图片的名字
                                for (File exitFile : exitFiles) {
                                    if (exitFile.getName().equals(new File(path).getName())) {
                                        hasOne = true;//存在的话 将true 赋值给hasOne
                                        break;//执行到这里 赋值true 结束遍历
                                    }
                                }
                                //没有压缩过的文件就压缩
                                if (!hasOne) {
                                    compressFile(path);
                                }
                            } else {
                                //如果一次都没有压缩过 直接压缩
                                compressFile(path);
                            }
                        }
                    }
                }
                publishProgress(totalNum, totalNum);
                return isOk;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                progressBar.setProgress(progressBar.getMax());
                // Runs on the UI thread after all images are processed, so the upload only starts
                // once compression has finished.
                runnable.run();
            }
        }.execute();
    }


    //压缩文件的方法
    private void compressFile(String path) {
        //先只读取图片尺寸，计算采样率
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);//采样率为1的时候即原图
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded is skipped and gets no cached copy.
        if (bitmap == null) {
            return;
        }

        //存到 cache/compressFiles/照片名种
        File file = new File(FileUtil.getCacheDir("compressFiles"),
                path.substring(path.lastIndexOf("/") + 1));//照片名
        try (FileOutputStream fos = new FileOutputStream(file)) {

            //将bitmap压缩成jpeg文件并输出到文件中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Raises the sample size by one at a time until the height or the width scaled by it drops
     * below the limit. Example: 4000x3000 with 1024 gives 2 → 2000x1500, then 3 → 1333x1000, so 3
     * is returned; images within 1024 on both sides get 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int targetWidth = width;
        int targetHeight = height;
        int inSampleSize = 1;
        if (targetHeight > reqHeight || targetWidth > reqWidth) {
            //逐步加大采样率，直到宽或高小于要求的尺寸
            while (targetHeight >= reqHeight && targetWidth >= reqWidth) {
                inSampleSize++;
                targetHeight = height / inSampleSize;
                targetWidth = width / inSampleSize;
            }
        }
        return inSampleSize;
    }


    private void uploadFile() {
        try {
            //判断对错
            if (!hasErro()) {
                map.clear();
                map.put("loanCode", custormInfo.loanCode);//申请单编号
                map.put("role", getUserRole());//接口人的岗位
                map.put("orgId", getUserOrgId());//借款的orgId
                //上传到影像平台
                upLoadData(URLHelper_Loan.uploadFileToXyd(), map, false);
                // Swaps the general progress dialog for the upload dialog, whose bar initOnLoading
                // drives.
                hideProgressDialog();
                startUploadProgressDialog();
            } else {
                // The compression dialog is closed when there is nothing to send.
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //重写 进度条方法
    @Override
    public void initOnLoading(long total, long current, boolean isDownloading) {

        if (isFirstIn) {
            isFirstIn = false;
            startTime = System.currentTimeMillis();
            LogUtil.e(startTime + "");
        }

        super.initOnLoading(total, current, isDownloading);
        // The maximum is reset to the byte total on every callback.
        progressBar.setMax((int) total);

        // The display stops at 95% until the server replies. Example: 960 of 1000 bytes is 96, so
        // the bar shows 950 and the text reads 95%.
        int precent = (int) (current * 100.0f / total);
        if (precent > 95) {
            progressBar.setProgress((int) (total * 0.95));
            message.setText("正在提交(95%)");
        } else {
            progressBar.setProgress((int) (current));
            message.setText("正在提交(" + precent + "%)");
        }

        LogUtil.i("total = [" + total + "], current = [" + current + "], isDownloading = [" + isDownloading + "]");
        // Integer division gives 1 once current reaches total, and that is when the elapsed time
        // is logged.
        if ((int) (current / total) == 1) {
            long endTime = System.currentTimeMillis();
            LogUtil.e(endTime + "");
            //得到时间差
            float l = (endTime - startTime) / 1000f;
            LogUtil.e("-----耗时------>" + l + "秒");
        }
    }

    //检查是否有错误
    private boolean hasErro() {
        // Starts as an error and only clears when a loan code exists and at least one folder has
        // files.
        boolean erro = true;
        if (custormInfo != null && !UIUtil.isEmpty(custormInfo.loanCode)) {
            if (FolderDBHelper.finalUploadData.size() == 0) {
                UIUtil.toast("请选择要上传的文件");
            } else {
                erro = false;
            }
        } else {
            UIUtil.toast("用户借款编号为空");
        }
        return erro;
    }

    private void startUploadProgressDialog() {
        // The dialog is built once and reused; progressBar and message are only set here, so
        // compressAndUpload's onPreExecute relies on this call coming first.
        if (progressDialog == null) {
            View view = UIUtil.inflate(R.layout.progress_dialog_folder);
            progressBar = UIUtil.$(view, R.id.progressBar);
            message = UIUtil.$(view, R.id.message);

            progressDialog = new AlertDialog.Builder(this, R.style.dialog)
                    .setView(view)
                    .create();
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }


    /**
     * Left empty; replies for this screen arrive through initResultData.
     */
    @Override
    public void getNetData(String strUrl, Map map) {

    }

    @Override
    public void callBack(Object dest) {

    }

    @Override
    public void getNetData(String strUrl, Map map, boolean needProgressDialog) {

    }

    /**
     * Copies stored paths into the server folder with the same id. The stored string joins paths
     * with "FolderDBHelper", so "a.jpg" + "FolderDBHelper" + "b.jpg" splits into ["a.jpg",
     * "b.jpg"].
     */
    private void checkDbInfo(List<UploadFolderInfo> uploadFolderInfo) {
        if (dbInfo != null) {
            for (UploadFolderInfo netInfo : uploadFolderInfo) {
                for (UploadFolderInfo dInfo : dbInfo) {
                    if (netInfo.folderId.equalsIgnoreCase(dInfo.folderId)) {
                        try {
                            if (!UIUtil.isEmpty(dInfo.paths)) {
                                String[] split = dInfo.paths.split("FolderDBHelper");
                                netInfo.filePath = new ArrayList<>(Arrays.asList(split));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // No stored data for this loan yet, so an empty list is made before being filled
            // below.
            dbInfo = new ArrayList<>();
        }

        // dbInfo ends up holding the server folders in server order; stored folders the server no
        // longer returns are dropped.
        dbInfo.clear();
        dbInfo.addAll(uploadFolderInfo);

    }

}
