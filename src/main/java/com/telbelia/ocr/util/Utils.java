/*
 * Helper routines shared by screens. One formats a size for display and one fills or refreshes a
 * spinner. Two overloads open the multi-image picker with a preselected list, so the chosen images
 * come back through the caller's onActivityResult.
 */
package com.telbelia.ocr.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.zhan_ye.activity.plantform.FileUploadPicActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class Utils {

    /**
     * Formats a file size given in kilobytes as K, M or G.
     */
    public static String convertFileSize(long size) {
        String fileSizeString = "";
        DecimalFormat df = new DecimalFormat("#.00");
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        // The input is treated as kilobytes, so it is scaled to bytes before a unit is picked. For
        // example, 1536 becomes 1572864 bytes, which is at least mb and below gb, so the result is
        // 1572864 / 1048576 = "1.50M".
        long bytes = size * kb;

        // Only zero or negative input reaches this branch, and it is printed unchanged with "K".
        if (bytes < kb) {
            fileSizeString = size + "K";
        } else if (bytes < mb) {
            fileSizeString = df.format((double) bytes / kb) + "K";
        } else if (bytes < gb) {
            fileSizeString = df.format((double) bytes / mb) + "M";
        } else {
            fileSizeString = df.format((double) bytes / gb) + "G";
        }
        return fileSizeString;
    }

    /**
     * The list is bound only on the first call, when the spinner has no adapter yet. Later calls
     * only notify the existing adapter, so callers must change the same list object they first
     * passed rather than pass a new one.
     */
    public static void setSpinnerAdapter(Spinner mSpinner, List<String> list, Context context) {
        if (mSpinner.getAdapter() == null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // 可以决定对每个单独的Item做什么操作
                    View view = super.getDropDownView(position, convertView, parent);
                    // The cast requires the dropdown layout set below to have a TextView as its
                    // root. Dropdown text is forced to black whatever the theme.
                    TextView tv = (TextView) view;
                    tv.setTextColor(Color.BLACK);
                    return view;}
            };
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_my);
            mSpinner.setAdapter(adapter);
        } else {
            ((ArrayAdapter<String>) (mSpinner.getAdapter())).notifyDataSetChanged();
        }
    }

    public static void pickPic(int selected,Activity context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // Up to 100 images may be chosen in multi-select mode, with a camera entry shown.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 100);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                MultiImageSelectorActivity.MODE_MULTI);
        // selected must be a valid index into FileUploadPicActivity.info.allInfo. The picked
        // images come back to this activity's onActivityResult with request code Constant.REQUEST_IMAGE.
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
                FileUploadPicActivity.info.allInfo[selected]);
        context.startActivityForResult(intent, Constant.REQUEST_IMAGE);
    }

    /**
     * Fragment variant: modifyList supplies the preselected images. Because startActivityForResult
     * is called on the fragment, the result arrives in that fragment's onActivityResult with
     * Constant.REQUEST_IMAGE.
     */
    public static void pickPic(ArrayList<String> modifyList,Fragment context) {
        Intent intent = new Intent(context.getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 100);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                MultiImageSelectorActivity.MODE_MULTI);
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
                modifyList);
        context.startActivityForResult(intent, Constant.REQUEST_IMAGE);
    }
}
