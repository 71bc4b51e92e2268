/*
 * Shows the shared-file list in one of two layouts: browse mode, or search mode when the item's
 * name is empty. Both modes request queryShareFileList. initResultData passes the result to
 * FileManager.resolveFile, which reports back through resultOk. setOrUpdateAdapter then creates or
 * refreshes a child FileShareListFragment. net_count tells a list response (1) from an upload
 * response (2), and after a successful upload the full list is fetched again.
 */
package com.telbelia.ocr.zhan_ye.fragment.fileshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.ProgressButton;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformProxyActivity;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;
import com.telbelia.ocr.zhan_ye.bean.ShareFile;
import com.telbelia.ocr.zhan_ye.fragment.list.FileShareListFragment;
import com.telbelia.ocr.zhan_ye.util.FilePathUtil;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.List;

@SuppressLint("ValidFragment")
public class Plantform_File_Share extends PlantBaseFragment implements FileManager.OnResultOk {

    private FileManager fileManager;
    private EditText search;
    public List<ShareFile> shareFiles;
    private boolean isSearchMode = false;
    private long lastTime = 0;
    /**
     * True when plantformItem.permissionId contains 29; passed to the list fragment as it is
     * created.
     */
    private boolean canShow = false;

    public Plantform_File_Share(PlantformItem data) {
        super(data);
        // An empty or null name selects search mode, which also selects the search layout in
        // getFragmentView.
        isSearchMode = TextUtils.isEmpty(data.name);
    }

    public Plantform_File_Share() {

    }

    @Override
    public void initResultData(Result result) {
        if (result.result) {
            // initMyData sets net_count to 1 and uploadFile sets it to 2, so the value set by the
            // last request decides how a response is handled.
            if (net_count == 1) {
                fileManager.resolveFile(result.shareFileList, this);
            } else {
                UIUtil.toast("文件上传成功");
                // After a successful upload the list is reloaded with no query condition.
                initMyData(null);
            }
        } else {
            UIUtil.toast(result.memo);
        }
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(isSearchMode ? R.layout.plant_file_share_search : R.layout.plant_file_share);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void initView(View view) {
        fileManager = new FileManager();
        fileManager.setSearchMode(isSearchMode);
        search = $(view, R.id.search);
        for (int i : plantformItem.permissionId) {
            if (i == 29) {
                canShow = true;
                break;
            }
        }
        // Search mode skips super.initView and wires the cancel button and the text watcher.
        // Browse mode sets up the title bar and loads the full list at once.
        if (isSearchMode) {
            $(view, R.id.cancle, true);
            initSearchData();

        } else {
            super.initView(view);
            tv.setText(plantformItem.name);
            func_tv.setVisibility(plantformItem.canUploadFile ? View.VISIBLE : View.GONE);
            func_tv.setText("上传文件");
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is emptied before starting the proxy activity, and this fragment
                    // treats an empty name as search mode.
                    plantformItem.name = "";
                    start(PlatformProxyActivity.class, plantformItem);
                }
            });
            initMyData(null);
        }

    }

    /**
     * Any text change cancels a pending search. Once the text has settled, non-blank text
     * schedules netAction after 500 ms, so quickly typing "abc" sends one request. Every change
     * also pauses all running downloads.
     */
    private void initSearchData() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                search.removeCallbacks(netAction);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search.removeCallbacks(netAction);
            }

            @Override
            public void afterTextChanged(Editable s) {
                fileManager.stopDownload();
                if (s.length() > 0 && !TextUtils.isEmpty(s.toString().trim()))
                    search.postDelayed(netAction, 500);
                else if (shareFiles != null) {
                    shareFiles.clear();
                    // With the list now empty, resolveFile passes it straight to resultOk, which
                    // shows an empty list.
                    fileManager.resolveFile(shareFiles, Plantform_File_Share.this);
                }
            }
        });
    }

    private Runnable netAction = new Runnable() {
        @Override
        public void run() {
            initMyData(UIUtil.getText(search));
        }
    };

    /**
     * A null or empty query sends no queryCondition parameter.
     */
    private void initMyData(String queryCondition) {
        net_count = 1;
        map.clear();
        if (!TextUtils.isEmpty(queryCondition)) map.put("queryCondition", queryCondition);
        getNetData(URLHelper_ZhanYe.queryShareFileList(), map);
    }

    public void clickposition(int position, ProgressButton download) {
        fileManager.perfermClick(position, download);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.func_tv:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                try {
                    // Constant.FILE_UPLOAD_PICK_CONTENT is the request code handled in onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "请选择文件"), Constant.FILE_UPLOAD_PICK_CONTENT);
                } catch (ActivityNotFoundException ex) {
                    UIUtil.toast("请安装文件选择器");
                }
                break;
            case R.id.cancle:
                context.finish();
                break;
        }
    }

    /**
     * Results for this code are only logged.
     */
    private static final int REQUEST_OPEN_FILE = 0x01;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_OPEN_FILE:
                System.out.println("onActivityResult===requestCode:" + requestCode + "====resultCode:" + resultCode + "====data:" + data);
                break;
            case Constant.FILE_UPLOAD_PICK_CONTENT:
                // The picker can return no data, for example when it is cancelled.
                if (data == null) {
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();//得到uri，后面就是将uri转化成file的过程。
                    shareFilePath = FilePathUtil.getPath(context, uri);
                    uploadFile();
                }
                break;

        }
    }

    @Override
    public void onResume() {
        if (!isSearchMode) {
        }
        super.onResume();
    }

    /**
     * Static, so all instances share it; it is set from the picked Uri before uploadFile runs.
     */
    public static String shareFilePath;

    /**
     * net_count 2 makes initResultData treat the response as an upload and then reload the list.
     */
    private void uploadFile() {
        net_count = 2;
        map.clear();
        map.put("userName", RoleUitl.getInstance().getUserInfo().userName);
        map.put("empCode", RoleUitl.getInstance().getUserInfo().loginName);
        map.put("role", RoleUitl.getInstance().getUserInfo().role);
        getNetData(URLHelper_ZhanYe.addShareFile(), map);
    }

    @Override
    public void resultOk(List<ShareFile> shareFiles, boolean isCheckMode) {
        // Skips updating once the host activity is finishing.
        if (!context.isFinishing()) {
            this.shareFiles = shareFiles;
            setOrUpdateAdapter(shareFiles, false);
        }
    }


    @Override
    public void openFile(Intent intent) {
        startActivity(intent);
    }


    @Override
    public void openFileFaile(ShareFile file) {
        Intent starter = new Intent(context, PlatformProxyActivity.class);
        // Opens the proxy activity with an item named after the file, used when the file cannot be
        // opened directly.
        starter.putExtra("data", new PlantformItem(file.getFileName(), 0, 100, new int[]{0}));
        startActivity(starter);

    }

    public static final String IS_NEED_REFRESH_FILES = "isNeedRefreshFiles";

    /**
     * Adds the list fragment while there is no child fragment (getFragments() null or empty).
     * Otherwise the first child fragment is cast to FileShareListFragment and updated in place.
     */
    private void setOrUpdateAdapter(List<ShareFile> shareFiles, boolean scroolToTop) {
        // The first child fragment must be a FileShareListFragment; adding any other child first
        // would break the cast below.
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager.getFragments() == null || childFragmentManager.getFragments().isEmpty()) {
            FileShareListFragment fragment = new FileShareListFragment(R.layout.plant_file_share_item, shareFiles);
            fragment.setCanShowBut(canShow);
            UIUtil.replace(childFragmentManager, R.id.rl, fragment);

        } else {
            FileShareListFragment fragment = (FileShareListFragment) childFragmentManager.getFragments().get(0);
            fragment.update(shareFiles, scroolToTop);
        }
    }

    @Override
    public void onDestroy() {
        // Pauses all downloads so none keep posting to this fragment after it is destroyed.
        fileManager.stopDownload();
        super.onDestroy();
    }
}
