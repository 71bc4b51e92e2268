/*
 * Completes a login by store and role after credentials are accepted. The earlier response arrives
 * as the "result" intent extra with userInfo and storeList. Picking a store posts userId and
 * storeId to queryRole, and the reply, which has no userInfo, fills the role choices. The login
 * button posts userId, storeId, roleId and password to loginResult. That reply, which carries
 * userInfo, is saved through RoleUitl and shown as a notice whose dismissal opens MainActivity;
 * initResultData tells the two replies apart by whether userInfo is null.
 */
package com.telbelia.ocr.one.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.Role;
import com.telbelia.ocr.one.bean.Store;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.two.library.util.StringUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceRoleActivity extends BaseActivity {
    private RelativeLayout rl_store, rl_role;
    private TextView userStore, userRole;
    private Button but_longin;
    private Intent intent;
    /**
     * Read in initData; showStoreDialog and the login click both dereference it, so it must be set
     * before either runs.
     */
    private Result result_intent;
    private String storeId, roleId;
    private List<Role> rolelist;
    /**
     * Parallel to rolelist: index i in a dialog picks roles[i] for display and rolelist.get(i) for
     * the id.
     */
    private String roles[];
    /**
     * One map is reused for both requests and cleared before each is filled.
     */
    private Map<String, Object> map = new HashMap<>();


    @Override
    protected void initResultData(Result result) {
        if (!result.result) {
            toast(result.memo);
        } else if (result.userInfo == null) {
            roleId = null;
            // A tag of -1 makes the single-choice dialog open with no item checked.
            rl_role.setTag(-1);
            userRole.setText("请选择");
            rolelist = result.roleList;
            roles = new String[rolelist.size()];
            // With exactly one role it is filled in and selected at once, but the tag stays -1, so
            // the dialog still opens with nothing checked.
            if (rolelist.size() == 1) {
                userRole.setText(rolelist.get(0).roleName);
                roleId = rolelist.get(0).roleId;
            }
            for (int i = 0; i < rolelist.size(); i++) {
                roles[i] = rolelist.get(i).roleName;
            }
            // initView disables this row, so the role dialog cannot open before roles has been
            // built by a role reply.
            rl_role.setEnabled(true);
        } else {
            UserInfo userInfo = result.userInfo;
            // Privileges are sorted in place before saving, which requires their element type to
            // be Comparable.
            Collections.sort(userInfo.privilegeList);
            RoleUitl roleUitl = RoleUitl.getInstance();
            roleUitl.saveUserInfo(userInfo);
            showNotify();
        }
    }

    private void showNotify() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        // Touching outside does nothing; the Yes button or the back key, which cancels and
        // therefore dismisses, are the ways out.
        mDialog.setCanceledOnTouchOutside(false);
        View mInflate = inflate(R.layout.alert_notify);
        ((TextView) $(mInflate, R.id.textView17)).setText(isCaiFuClient() ? getString(R.string.notify_caifu) : getString(R.string.notify_huijin));
        $(mInflate, R.id.Yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(mInflate);
        // Navigation lives in the dismiss listener, so every way of closing the notice leads to
        // MainActivity with the re-login extra, and this screen then finishes.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(Constant.main_is_re_login, true);
                startActivity(intent);
                finish();
            }
        });
        mDialog.show();
    }

    @Override
    protected int getResId() {
        return R.layout.activity_login_choicerole;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        rl_store = (RelativeLayout) $(R.id.rl_store, true);
        rl_role = (RelativeLayout) $(R.id.rl_role, true);
        userStore = (TextView) $(R.id.userStore);
        userRole = (TextView) $(R.id.userRole);
        but_longin = (Button) $(R.id.but_longin, true);
        rl_role.setEnabled(false);
        // These tags store the checked index of each dialog, with -1 meaning nothing chosen.
        rl_store.setTag(-1);
        rl_role.setTag(-1);

    }

    @Override
    protected void initData() {
        intent = getIntent();
        result_intent = (Result) intent.getSerializableExtra("result");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_store:
                showStoreDialog();
                break;
            case R.id.rl_role:
                showRoleDialog();
                break;
            case R.id.but_longin:
                // Store is checked before role, so with both missing only the store message
                // appears.
                map.clear();
                if (StringUtil.isEmpty(storeId)) {
                    toast("请选择门店");
                } else if (StringUtil.isEmpty(roleId)) {
                    toast("请选择职位");
                } else {
                    // userId and password are reused from the earlier login result passed in the
                    // intent.
                    map.put("userId", result_intent.userInfo.userId);
                    map.put("storeId", storeId);
                    map.put("roleId", roleId);
                    map.put("password", result_intent.userInfo.password);
                    getResultData(URLHelper_ZhanYe.loginResult(), map);
                }
                break;
        }

    }

    private void showStoreDialog() {
        AlertDialog.Builder storeDialog = new AlertDialog.Builder(this);
        final List<Store> storeList = result_intent.storeList;
        final String[] stores = new String[storeList.size()];
        for (int i = 0; i < storeList.size(); i++) {
            stores[i] = storeList.get(i).storeName;
        }

        storeDialog.setTitle("请选择")
                .setSingleChoiceItems(stores, (int) rl_store.getTag(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userStore.setText(stores[which]);
                        map.clear();
                        map.put("userId", result_intent.userInfo.userId);
                        // The role choice is cleared and rebuilt only when the queryRole reply
                        // reaches initResultData.
                        map.put("storeId", storeList.get(which).storeId);
                        storeId = storeList.get(which).storeId;
                        rl_store.setTag(which);
                        getResultData(URLHelper_ZhanYe.queryRole(), map);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void showRoleDialog() {
        AlertDialog.Builder roleDialog = new AlertDialog.Builder(this);
        roleDialog.setTitle("请选择")
                .setSingleChoiceItems(roles, (int) rl_role.getTag(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userRole.setText(roles[which]);
                        // which is a valid rolelist index because roles was built from rolelist in
                        // the same order.
                        roleId = rolelist.get(which).roleId;
                        rl_role.setTag(which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
