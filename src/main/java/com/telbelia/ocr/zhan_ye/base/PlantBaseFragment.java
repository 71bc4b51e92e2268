/*
 * Fragment base for plantform item pages that holds the PlantformItem passed at construction.
 * onAttach requires the host to implement OnFragmentInteractionListener and throws a
 * RuntimeException otherwise. Network requests and result callbacks go to that listener instead of
 * ProtocolManager, and the reference is cleared in onDetach. initView sets up only the shared
 * header.
 */
package com.telbelia.ocr.zhan_ye.base;

import android.content.Context;
import android.view.View;

import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;

import java.util.Map;

public abstract class PlantBaseFragment extends BaseFragment {
    protected PlantformItem plantformItem;

    public PlantBaseFragment() { }

    public PlantBaseFragment(PlantformItem data) {
        this.plantformItem = data;
    }

    protected OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    protected void setItemData() {
    }

    protected void getNetData(String url, Map map) {
        checkListener();
        // mListener is null before onAttach and after onDetach, so calling these delegates outside
        // that window throws NullPointerException.
        mListener.getNetData(url, map);
    }

    private void checkListener() {
        if (mListener == null) {
        }
    }

    protected void getNetData(String url, Map map, boolean isShowDialog) {
        checkListener();
        mListener.getNetData(url, map, isShowDialog);
    }

    protected void callBack(Object obj) {
        checkListener();
        mListener.callBack(obj);
    }

    public interface OnFragmentInteractionListener {
        void getNetData(String url, Map param);

        void getNetData(String url, Map map, boolean isShowDialog);

        void callBack(Object o);

    }

    @Override
    protected void initView(View view) {
        initHeader(view);
    }

    /**
     * Redeclared abstract, so every subclass must handle results.
     */
    @Override
    public abstract void initResultData(Result result);

    /**
     * A value containing a space is parsed with the pattern "yyyy.MM.dd HH:mm" and reformatted to
     * outPutFormater. A value without a space, such as a bare date, is returned unchanged.
     */
    public String getDateString(String createTimeString, String outPutFormater) {
        if (createTimeString.split(" ").length > 1) {
            return DatePickerUtil.dateStrTodateStr(createTimeString, "yyyy.MM.dd HH:mm", outPutFormater);
        } else {
            return createTimeString;
        }
    }

}
