/*
 * Shows the pictures of one upload folder through a PictureDetailFragment and returns the edited
 * path list to the screen that opened it. initView reads the folder from the data extra, uses its
 * name as the title, and places the fragment. The fragment reports edit mode through callBack with
 * a string: a non-empty string shows the header button with that text, and tapping it cancels
 * editing; an empty string hides the button. onBackPressed puts the fragment's current list into
 * the folder and returns it with result code 111.
 */
package com.telbelia.ocr.two.activity.credit.dataUpload;

import android.text.TextUtils;
import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.bean.UploadFolderInfo;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 弹出界面,查看借据资料的图片
 */
public class FolderDetailActivity extends BaseActivity implements PlantBaseFragment.OnFragmentInteractionListener {


    private UploadFolderInfo data;
    private PictureDetailFragment fragment;


    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_file_upload_item_detail;
    }

    @Override
    protected void initView() {


        // The data extra must hold an UploadFolderInfo, because folderName is read from it right
        // away.
        data = (UploadFolderInfo) getIntent().getSerializableExtra("data");
        initHeader(data.folderName);


        updateFragment();
    }

    @Override
    protected void initData() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    private void updateFragment() {
        // The fragment is built around this same folder object, so it edits that folder's path
        // list.
        fragment = new PictureDetailFragment(data);
        UIUtil.replace(getSupportFragmentManager(), R.id.rl1, fragment);
    }

    @Override
    public void callBack(Object o) {
        // Only String messages change the header; List messages are accepted and ignored.
        if (o instanceof String) {
            String string = (String) o;
            if (TextUtils.isEmpty(string)) {
                func.setVisibility(View.INVISIBLE);
            } else {
                func.setVisibility(View.VISIBLE);
                // The listener is set again on each visible callBack, each time calling
                // cancleEdite on the current fragment.
                func.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.cancleEdite();
                    }
                });
                func.setText(string);
            }


        } else if (o instanceof List) {

        }

    }

    @Override
    public void onBackPressed() {

        //关闭该页面后,返回图片修改后的图片路径,上一级需要刷新
        if (data.filePath == null) {
            data.filePath = new ArrayList<>();
        }
        // The list assigned just above is replaced here by the fragment's working list, so the
        // returned folder carries the pictures as they are after any edits.
        data.filePath = fragment.getCurrentList();
        // Result code 111 with the updated folder under the same data key it arrived with.
        setResult(111, getIntent().putExtra("data", data));
        super.onBackPressed();
    }

    /**
     * Required by the fragment listener interface; this screen does no network work.
     */
    @Override
    public void getNetData(String url, Map map) {

    }

    @Override
    public void getNetData(String url, Map map, boolean needProgressDialog) {

    }
}
