package com.telbelia.ocr.zhan_ye.fragment.fileshare;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;

/**
 * The file name reaches this fragment only through the constructor. It is shown in both the title
 * and the fileName view. The no-argument constructor is the one the system uses to recreate it;
 * the host then replaces it with a new one for the same file.
 */
@SuppressLint("ValidFragment")
public class Plantform_File_Share_Erro extends PlantBaseFragment {

    private String fileName;
    private TextView name;

    public Plantform_File_Share_Erro() {
    }

    public Plantform_File_Share_Erro(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void initResultData(Result result) {

    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.plant_file_share_erro);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Long names are cut in the middle, so the start and the extension both stay visible. 50dp
        // of padding on each side narrows the title.
        tv.setText(fileName);
        int px = UIUtil.dip2px(50f);
        tv.setPadding(px,0,px,0);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        name = (TextView) $(view,R.id.fileName);
        name.setText(fileName);
    }

    @Override
    public void onClick(View v) {

    }
}
