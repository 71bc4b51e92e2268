/*
 * Shows one button that opens the photo picker through Utils.pickPic for the slot position given
 * at construction.
 */
package com.telbelia.ocr.zhan_ye.fragment.fileupload;

import android.annotation.SuppressLint;
import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.Utils;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;

@SuppressLint("ValidFragment")
public class Plantform_File_Upload_But extends PlantBaseFragment {

    /**
     * Slot index forwarded to the picker; it is set only by the constructor.
     */
    private int positon;

    public Plantform_File_Upload_But(int positon) {
        this.positon = positon;
    }

    @Override
    public void initResultData(Result result) {

    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.plant_file_upload_but);
    }

    @Override
    protected void initView(View view) {
        $(view, R.id.but_next, true);
    }

    @Override
    public void onClick(View v) {
       Utils.pickPic(positon,context);
    }
}
