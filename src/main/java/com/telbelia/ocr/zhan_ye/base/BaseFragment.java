/*
 * Base for the app's fragments. onCreate stores the host activity in context, and onCreateView
 * asks the subclass for its root view, binds ButterKnife fields to it unless the subclass opts
 * out, then passes it to initView. Network posts go through ProtocolManager with this fragment as
 * callback. Results reach initData, which drops them once the fragment is detached or its activity
 * is gone or finishing, and otherwise forwards them to initResultData. Progress dialog calls are
 * passed to the host, which is cast to BaseActivity. The user getters read the RoleUitl singleton
 * on every call.
 */
package com.telbelia.ocr.zhan_ye.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.TitleTab;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, ProtocolManager.NetCallBack {

    /**
     * Intent extra key under which start(Class, Serializable) puts its payload, so the started
     * activity reads it back with this key.
     */
    public static final String DATA = "data";
    public static final String INT = "BaseFragment_INT";
    protected Activity context;
    protected ImageView func_left;
    protected ImageView func;
    protected Button func_tv;
    protected TextView tv;
    protected TitleTab title_tab_center;

    /**
     * find view by id and optionally set onClick
     */
    public <T extends View> T $(View root, int id, boolean onClick) {
        // Unchecked cast: the type T is taken from the caller's assignment, so a mismatched view
        // class fails with ClassCastException where the result is used.
        T view = (T) root.findViewById(id);
        if (onClick) view.setOnClickListener(this);
        return view;
    }

    /**
     * find view by id
     */
    public <T extends View> T $(View root, int id) {
        return $(root, id, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // context is only set here, so start() and the dialog callbacks depend on onCreate having
        // run first.
        context = getActivity();
        super.onCreate(savedInstanceState);

    }

    /**
     * Empty hook that subclasses override to reload their content.
     */
    public void refresh() {

    }

    /**
     * The subclass builds the root view itself; the inflater and container given to onCreateView
     * are not passed on.
     */
    public abstract View getFragmentView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getFragmentView();
        // Binding happens before initView, so bound fields are already filled when initView runs.
        if (needBindInnCreateView()) ButterKnife.bind(this, view); // bind

        initView(view);

        return view;
    }

    /**
     * Subclasses return false to skip the ButterKnife bind in onCreateView.
     */
    public boolean needBindInnCreateView() {
        return true;
    }

    public int net_count = 0;

    /**
     * Expects the header layout ids back, tv_center, title_tab_center, func, func_left and
     * func_tv. Back finishes the host activity. The three func views send clicks to this
     * fragment's onClick and start hidden, so a subclass shows the ones it uses.
     */
    protected void initHeader(View view) {
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment.this.getActivity().finish();
            }
        });
        tv = $(view, R.id.tv_center);
        title_tab_center = $(view, R.id.title_tab_center);
        func = $(view, R.id.func, true);
        func_left = $(view, R.id.func_left, true);
        func_tv = $(view, R.id.func_tv, true);

        func.setVisibility(View.GONE);
        func_left.setVisibility(View.GONE);
        func_tv.setVisibility(View.GONE);
    }

    protected abstract void initView(View view);


    public void start(Class mClass) {
        Intent starter = new Intent(context, mClass);
        startActivity(starter);
    }

    public void start(Class mClass, Serializable data) {
        Intent starter = new Intent(context, mClass);
        starter.putExtra(DATA, data);
        startActivity(starter);
    }

    // --- 角色相关 ---
    protected String getUserId() {
        return RoleUitl.getInstance().getUserInfo().userId;
    }

    protected String getUserLogName() {
        return RoleUitl.getInstance().getUserInfo().loginName;
    }

    protected String getUserRole() {
        return RoleUitl.getInstance().getUserInfo().role;
    }

    protected String getUserOrgId() {
        return RoleUitl.getInstance().getUserInfo().orgId;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinds the views bound in onCreateView once the view hierarchy is torn down.
        ButterKnife.unbind(this);
    }

    // --------------- callBack --------------------

    @Override
    public void initOnLoading(long total, long current, boolean isDownloading) {

    }

    /**
     * Shows the progress dialog by default.
     */
    protected void getResultData(String url, Map map) {
        getResultData(url, map, true);
    }

    protected void getResultData(String url, Map map, boolean needDialog) {
        ProtocolManager.getInstance().post(url, map, this, needDialog);
    }

    @Override
    public void initData(Result t) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        initResultData(t);
    }

    protected void initResultData(Result t) {
    }

    @Override
    public void hideProgressDialog() {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        if (context != null) {
            ((BaseActivity) context).hideProgressDialog();
        }
    }

    @Override
    public void showProgressDialog() {
        if (context != null) {
            ((BaseActivity) context).showProgressDialog();
        }
    }

    /**
     * Static, so one map is shared by every instance of BaseFragment and its subclasses for the
     * life of the process.
     */
    public static Map<String, Object> map = new HashMap<>();
}
