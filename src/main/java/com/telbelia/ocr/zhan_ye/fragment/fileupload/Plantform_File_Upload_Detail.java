/*
 * Shows one slot's photo paths in a four-column grid and lets the user add photos or enter an edit
 * mode to select and delete some. The path list is the same object stored in
 * FileUploadPicActivity.info.allInfo at the slot index, so deletions here change that shared list.
 * Edit mode swaps the tab bar for a delete button and sizes a selection array to the list. Each
 * change redraws the grid through updateAdapter.
 */
package com.telbelia.ocr.zhan_ye.fragment.fileupload;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.Utils;
import com.telbelia.ocr.zhan_ye.activity.plantform.FileUploadPicActivity;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.FileUploadInfo;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;

@SuppressLint("ValidFragment")
public class Plantform_File_Upload_Detail extends PlantBaseFragment {

    private TextView date;
    private Super_RecyclerView rc;
    private EditText serch;
    private View rl_tab;
    private int mGridWidth;
    private BaseAdapter adapter;
    private View but_del;
    /**
     * True while the grid is in select-to-delete mode; only editeToggle flips it.
     */
    private boolean canEdite = false;
    private List<CheckBox> iconList = new ArrayList<>();
    /**
     * One flag per path in curentList, made fresh (all false) each time edit mode starts, so
     * indexes match the list at that moment.
     */
    private boolean[] state;
    private FileUploadInfo info;
    private ArrayList<String> deleteList;

    /**
     * Slot index into FileUploadPicActivity.info.allInfo and the value passed to the picker.
     */
    private int index;
    private ArrayList<String> curentList;

    public Plantform_File_Upload_Detail() {
    }

    public Plantform_File_Upload_Detail(int positon) {
        index = positon;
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

        $(view, R.id.upload, true);
        $(view, R.id.delete, true);
        but_del = $(view, R.id.but_del, true);
        rl_tab = $(view, R.id.rl_tab);


        date = (TextView) $(view, R.id.date);
        rc = (Super_RecyclerView) $(view, R.id.rc);

        // Must run after context is set and before the grid is drawn.
        getScreenWith();

        initData();
    }


    private void getScreenWith() {
        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int width = 0;
        // getSize exists from API 13. Older systems fall back to the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }

        // A quarter of the screen width, matching the four grid columns. A 1080 px screen gives
        // 270.
        mGridWidth = width / 4;
    }

    private void initData() {
        date.setText(DatePickerUtil.dateToStr("yyyy年MM月dd日", new Date()));
        // Takes the activity's list itself, not a copy, so photos added or removed elsewhere for
        // this slot show up on the next redraw.
        curentList = FileUploadPicActivity.info.allInfo[index];
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        rc.setLayoutManager(manager);
        rc.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // One pixel on every side leaves a two-pixel gap between neighbouring cells.
                outRect.set(1, 1, 1, 1);
            }
        });
        //设置监听
        rc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("" + position);
                System.out.println(iconList.size());

                // Outside edit mode a tap does nothing. Inside it, the tapped flag flips and the
                // grid redraws to show the new checkbox state.
                if (canEdite) {
                    Boolean isSeleted = state[position];
                    state[position] = !isSeleted;
                    updateAdapter();
                }
            }
        });
        updateAdapter();
    }

    private void updateAdapter() {
        if (adapter == null) {
            // The adapter is built once over curentList, which is later changed only in place, so
            // notifyDataSetChanged is enough afterwards.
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
            case R.id.upload://上传
                Utils.pickPic(index, context);
                break;
            case R.id.delete://删除
                editeToggle();
                break;
            case R.id.but_del:
                new AlertView(null, null, "取消",
                        new String[]{"删除照片"}, null, context,
                        AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the only action item, the delete entry. Any other position
                        // skips the delete, and both paths leave edit mode.
                        if (position == 0) {
                            updateCurrentList();
                        }

                        editeToggle();
                    }
                }).show();
                break;
        }
    }

    private void updateCurrentList() {
        // Keeps every unselected path. With paths [a, b, c] and flags [false, true, false], oklist
        // becomes [a, c].
        ArrayList<String> oklist = new ArrayList<>();
        for (int i = 0; i < state.length; i++) {
            if (!state[i]) {
                oklist.add(curentList.get(i));
            }
        }

        // oklist is filled before the clear because the loop reads from curentList. Refilling in
        // place keeps the adapter and the activity slot on the same list object.
        curentList.clear();
        curentList.addAll(oklist);
        FileUploadPicActivity.info.allInfo[index] = curentList;
    }

    private void editeToggle() {
        canEdite = !canEdite;
        if (canEdite) {
            // A new array sized to the current list drops any earlier selection.
            state = new boolean[curentList.size()];
            rl_tab.setVisibility(View.GONE);
            but_del.setVisibility(View.VISIBLE);
            // Tells the host through mListener to show a cancel label, and to clear it on leaving
            // edit mode.
            mListener.callBack("取消");
        } else {
            rl_tab.setVisibility(View.VISIBLE);
            but_del.setVisibility(View.GONE);
            mListener.callBack("");
        }

        updateAdapter();
    }

    /**
     * Meant to be called while editing: editeToggle flips canEdite, so calling this outside edit
     * mode would enter it instead.
     */
    public void cancleEdite() {
        callBack("");
        editeToggle();

    }


    /**
     * Despite its name this is a view holder. It binds one grid cell's photo and selection
     * checkbox.
     */
    private class ImageAdapter extends BaseViewHolder {

        private ImageView pic;
        private final CheckBox icon;

        public ImageAdapter(View view) {
            super(view);
            pic = (ImageView) Plantform_File_Upload_Detail.this.$(view, R.id.pic);
            icon = (CheckBox) Plantform_File_Upload_Detail.this.$(view, R.id.icon);
        }

        @Override
        public void setData(BaseViewHolder holder, int position) {
            String path = curentList.get(position);
            if (canEdite) {
                icon.setVisibility(View.VISIBLE);
                // Reading state[position] relies on the list not changing size while edit mode is
                // on.
                icon.setChecked(state[position]);
            } else {
                // INVISIBLE rather than GONE keeps the cell layout the same in both modes.
                icon.setVisibility(View.INVISIBLE);
            }
            // Images are requested at a third of the grid's width, square and cropped. A 900 px
            // wide grid asks for 300 by 300.
            int width = rc.getWidth() / 3;
            ImageOptions options = new ImageOptions.Builder()
                    .setSize(width, width)
                    .setCrop(true)
                    .build();

            ProtocolManager.getInstance().bingImage(pic, path, options);
        }
    }
}
