/*
 * Shows a folder's picture paths in a three-column grid and lets the user replace them through the
 * picture picker or delete a chosen subset. initView finds the views, works out a grid width and
 * calls initData, which takes the folder's filePath as curentList and builds the adapter over it.
 * The delete button switches edit mode: editeToggle allocates state, one flag per picture, and
 * tells the host through mListener to show or hide its cancel button, and taps in edit mode flip
 * those flags. Confirming the deletion keeps only the unflagged paths. getCurrentList hands the
 * working list back to the host.
 */
package com.telbelia.ocr.two.activity.credit.dataUpload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseAdapter;
import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;
import com.telbelia.ocr.two.bean.UploadFolderInfo;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.Utils;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.FileUploadInfo;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;

@SuppressLint("ValidFragment")
public class PictureDetailFragment extends PlantBaseFragment {


    /**
     * Working list of picture paths. It is the folder's own filePath object when that was
     * non-null, and the adapter holds it too, so it is changed with clear and addAll rather than
     * reassigned.
     */
    private ArrayList<String> curentList;
    private Super_RecyclerView rc;

    private TextView date;
    private EditText serch;
    private FileUploadInfo info;
    private List<String> deleteList;
    private View rl_tab;
    private View but_del;
    /**
     * One selection flag per picture, sized to the list when edit mode is entered; null until
     * editeToggle first runs.
     */
    private boolean[] state;
    private BaseAdapter adapter;

    private int mGridWidth;
    public static final int SLICENUM = 3;

    /**
     * True while pictures can be selected for deletion.
     */
    private boolean canEdite = false;

    private List<CheckBox> iconList = new ArrayList<>();


    public PictureDetailFragment() {
        super();
    }
    private UploadFolderInfo uploadFolderInfo;


    /**
     * initData reads uploadFolderInfo.filePath, so the folder has to be set here before the view
     * is created.
     */
    public PictureDetailFragment(Serializable info) {
        this.uploadFolderInfo = (UploadFolderInfo) info;
    }


    @Override
    public void initResultData(Result result) {

    }

    @Override
    public View getFragmentView() {


        return UIUtil.inflate(R.layout.plant_file_upload_file_detail);
    }

    @Override
    protected void initView(View view) {
        // These three ids are the cases handled in onClick.
        $(view, R.id.upload, true);//上传按钮
        $(view, R.id.delete, true);//删除按钮
        but_del = $(view, R.id.but_del, true);//确认删除按钮
        rl_tab = $(view, R.id.rl_tab);
        date = (TextView) $(view, R.id.date);
        rc = (Super_RecyclerView) $(view, R.id.rc);

        getScreenWith();

        initData();
    }

    private void getScreenWith() {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;


        // Display.getSize exists from API 13 on; older versions read the width directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            //在低版本中直接赋值
            width = wm.getDefaultDisplay().getWidth();
        }
        // The screen width split into SLICENUM + 1 parts; for example, 1080 px gives 270.
        mGridWidth = width / (SLICENUM + 1);


    }

    private void initData() {

        curentList = (ArrayList<String>) uploadFolderInfo.filePath;
        if(curentList==null){
            curentList = new ArrayList<>();
        }

        // Three columns, and each cell is padded by 2 dp on every side.
        GridLayoutManager manager = new GridLayoutManager(context, SLICENUM);
        rc.setLayoutManager(manager);
        rc.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                int dip2px = UIUtil.dip2px(2);
                outRect.set(dip2px, dip2px, dip2px, dip2px);
            }
        });


        rc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                System.out.println("" + position);
                System.out.println(iconList.size());
                // Taps only matter in edit mode. They flip the flag at the tapped position and
                // rebind, so the checkbox shows the new state.
                if (canEdite == true) {
                    Boolean aBoolean = state[position];
                    state[position] = !aBoolean;

                    updateAdapter();
                }

            }
        });


        updateAdapter();
    }


    private void updateAdapter() {

        if (adapter == null) {
            // Built once over curentList; later calls just refresh, which works because the list
            // object never changes.
            adapter = new BaseAdapter(curentList) {
                @Override
                protected int getNormalItemViewType(int position) {
                    return 0;
                }

                @Override
                protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {

                    return new ImageAdapter(UIUtil.inflate(R.layout.plant_file_upload_image_list));
                }
            };

            rc.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload:
                // Opens the picker with the current paths; the selection comes back in
                // onActivityResult.
                Utils.pickPic(curentList, this);
                break;
            case R.id.delete:
                editeToggle();
                break;
            case R.id.but_del:
                // Action sheet with a single delete option at position 0. After the listener runs,
                // edit mode is toggled off whether or not that option was chosen.
                new AlertView(null, null, "取消", new String[]{"删除照片"}, null, context, AlertView.Style.ActionSheet,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    updateCurrentList();
                                }
                                editeToggle();
                            }
                        }).show();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constant.REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            List<String> path = data.getStringArrayListExtra("select_result");
            // The picker's selection replaces the whole list rather than being added to it.
            curentList.clear();
            curentList.addAll(path);
            updateAdapter();
        }
    }

    private class ImageAdapter extends BaseViewHolder {

        private ImageView pic;
        private final CheckBox icon;

        public ImageAdapter(View view) {
            super(view);
            pic = (ImageView) $(view, R.id.pic);
            icon = (CheckBox) $(view, R.id.icon);

        }

        @Override
        public void setData(BaseViewHolder holder, int position) {

            // Skips binding for positions past the end of the list.
            if (position<curentList.size()){

                String url = curentList.get(position);

                if (canEdite) {
                    icon.setVisibility(View.VISIBLE);
                    // state is indexed by the same position, so it must cover every position bound
                    // while in edit mode.
                    icon.setChecked(state[position]);

                } else {
                    icon.setVisibility(View.INVISIBLE);
                }

                // Each image is decoded square at a third of the grid width; a 900 px grid gives
                // 300 by 300, cropped.
                int imageWidth = rc.getWidth()/SLICENUM;

                ImageOptions imageOptions = new ImageOptions.Builder().setSize(imageWidth, imageWidth)
                        .setCrop(true)
                        .build();
                ProtocolManager.getInstance().bingImage(pic,url,imageOptions);
            }
        }
    }

    /**
     * Keeps the paths whose flag is false; for example, [a, b, c] with flags [false, true, false]
     * becomes [a, c]. The loop runs over state, so the list must have at least that many entries.
     */
    private void updateCurrentList() {

        ArrayList<String> oklist = new ArrayList<>();

        for (int i = 0; i < state.length; i++) {
            if (state[i] == false) {
                oklist.add(curentList.get(i));
            }
        }
        curentList.clear();
        curentList.addAll(oklist);

    }

    /**
     * Entering edit mode allocates all-false flags, hides the tab bar, shows the confirm button
     * and sends "取消" so the host shows its cancel button. Leaving edit mode undoes this and sends
     * an empty string so the host hides the button.
     */
    private void editeToggle() {

        canEdite = !canEdite;

        if (canEdite) {
            state = new boolean[curentList.size()];//创建 默认为false
            rl_tab.setVisibility(View.GONE);
            but_del.setVisibility(View.VISIBLE);
            mListener.callBack("取消");


        } else {
            rl_tab.setVisibility(View.VISIBLE);
            but_del.setVisibility(View.GONE);
            mListener.callBack("");
        }
        updateAdapter();


    }

    /**
     * Called from the host's cancel button, which is only visible in edit mode, so the toggle here
     * always leaves edit mode.
     */
    public void cancleEdite() {
        callBack("");
        editeToggle();
    }

    /**
     * Returns the live working list, including any deletions or picker changes.
     */
    public List<String> getCurrentList() {
        return curentList;
    }
}
