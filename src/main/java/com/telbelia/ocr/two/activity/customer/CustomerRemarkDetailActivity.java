/*
 * Shows one customer remark record for viewing or editing, or an empty form for adding one, and
 * saves it. initView reads the intent's title, mode and index; initData picks add or edit by
 * whether a "data" extra is present; setData then fills and locks the fields to match. A popup
 * list sets the chosen status in curSel. On save, the three text fields are checked, getMap builds
 * the request from them and the chosen status, and doSave passes it to getResultData with a URL
 * picked by mode and by add or edit. initResultData returns the saved record to the caller on
 * success.
 */
package com.telbelia.ocr.two.activity.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.bean.AppCustomerInfo;
import com.telbelia.ocr.util.DiaUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerRemarkDetailActivity extends BaseActivity {
    private Button btn_save;

    /**
     * The record being shown; in add mode setData creates a fresh one, so it is set once setData
     * has run.
     */
    private AppCustomerInfo remarkInfo;
    /**
     * The caller's position for this record, read from the intent with -1 when absent, and copied
     * back into the returned record.
     */
    private int index;
    private PopupWindow mPopWindow;

    private EditText et_remark_name;
    private EditText et_remark_phone;
    private TextView tv_remark_status;
    private TextView tv_status;
    private EditText et_remark_remarks;
    private TextView tv_remark_remarks;
    private ArrayAdapter<String> adapter;

    private List<Integer> listStatus;
    private List<String> listStatusNames;
    /**
     * Position in the popup list of the chosen status; 0 also means no other status was picked,
     * which skips the confirm dialog on save and the edit-mode discard check on back.
     */
    private int curSel = 0;
    private View llRoot;
    private RelativeLayout rl_cur_status;
    private String title;
    private String mode;
    private boolean isAdding = true;

    /**
     * Set when the intent mode is "1"; in edit mode it makes doSave use updateCustomerInfo instead
     * of updateAppRemarkInfo.
     */
    private boolean isWeChart = false;

    @Override
    protected void initResultData(Result result) {
        // On success the record goes back under the "data" key with the caller's index, so the
        // caller can replace the matching item.
        if (result.result) {
            remarkInfo.index = index;
            setResult(RESULT_OK, new Intent().putExtra("data", remarkInfo));
            finish();
        } else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_customer_remark_detail;
    }

    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        mode = getIntent().getStringExtra("mode");
        index = getIntent().getIntExtra("index", -1);
        if ("1".equals(mode)) {
            isWeChart = true;
        }
        initHeader(title);
        // The ids passed with true here are the ones onClick handles: back, save and the status
        // row.
        btn_save = (Button) $(R.id.but_remark_keep, true);
        back = $(R.id.back, true);

        $(R.id.rl_status, true);
        llRoot = $(R.id.ll_root);

        et_remark_name = (EditText) $(R.id.et_remark_name);
        et_remark_phone = (EditText) $(R.id.et_remark_phone);
        tv_remark_status = (TextView) $(R.id.tv_remark_status);
        tv_status = (TextView) $(R.id.tv_status);
        et_remark_remarks = (EditText) $(R.id.et_remark_remarks);
        rl_cur_status = (RelativeLayout) $(R.id.rl_cur_status);
    }

    @Override
    protected void initData() {
        // A present "data" extra means an existing record is being viewed or edited; a missing one
        // means a new record is being added.
        remarkInfo = (AppCustomerInfo) getIntent().getSerializableExtra("data");
        if (remarkInfo != null) {
            isAdding = false;
        } else {
            isAdding = true;
        }
        setData();
    }

    private void setData() {

        if (!isAdding) {//详情

            // Both the current-status label and the selectable-status label start with the
            // record's type name.
            tv_status.setText(remarkInfo.getTypeName());
            tv_remark_status.setText(remarkInfo.getTypeName());
            if (remarkInfo.customerName != null)
                et_remark_name.setText(remarkInfo.customerName);
            if (remarkInfo.phoneNum != null)
                et_remark_phone.setText(remarkInfo.phoneNum);
            if (remarkInfo.remarks != null)
                et_remark_remarks.setText(remarkInfo.remarks);
            // Name and phone are fixed for an existing record; only the remarks and status can
            // change.
            et_remark_name.setEnabled(false);
            et_remark_phone.setEnabled(false);

            // Status "3" hides save and reverts any remark edit, and onClick also returns early
            // for it.
            if ("3".equals(remarkInfo.status)) {//备注只读，输入会被还原
                btn_save.setVisibility(View.GONE);

                et_remark_remarks.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // setText inside afterTextChanged fires this watcher again, but the second
                        // pass finds the text equal to the stored remarks (or already empty) and
                        // stops.
                        if (TextUtils.isEmpty(remarkInfo.remarks)) {
                            if (editable.length() != 0) et_remark_remarks.setText("");
                        } else if (!remarkInfo.remarks.equals(editable.toString())) {
                            et_remark_remarks.setText(remarkInfo.remarks);
                        }
                    }
                });
            }


            listStatus = remarkInfo.getListStatus();
            listStatusNames = remarkInfo.getStatusNames();

            if (listStatus != null && listStatusNames != null && listStatus.size() != 0
                    && listStatusNames.size() != 0 && listStatusNames.size() < listStatus.size()) {
            }
        } else {//新建
            // A new record has no current status to show, and starts with status "0".
            rl_cur_status.setVisibility(View.GONE);
            et_remark_name.setEnabled(true);
            et_remark_phone.setEnabled(true);
            remarkInfo = new AppCustomerInfo();
            remarkInfo.status = "0";
            listStatus = remarkInfo.getListStatus();
            listStatusNames = remarkInfo.getStatusNames();
            if (listStatus != null && listStatusNames != null && listStatus.size() != 0
                    && listStatusNames.size() != 0 && listStatusNames.size() < listStatus.size()) {
            }
        }
    }

    private void showPop() {
        View contentView = LayoutInflater.from(CustomerRemarkDetailActivity.this)
                .inflate(R.layout.layout_status_popup, null);
        // The popup fills the screen and is anchored to the bottom of llRoot, with outside touches
        // not enabled.
        mPopWindow = new PopupWindow(contentView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancel is sent to this activity's onClick, which dismisses the popup.
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        listView.bringToFront();
        adapter = new ArrayAdapter<String>(CustomerRemarkDetailActivity.this, R.layout.simple_status_pop_item, listStatusNames) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Each row's text sets the status label and curSel to its position and closes the
                // popup; the listener is set again on every getView because rows are recycled.
                v.findViewById(R.id.text1)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_remark_status.setText(listStatusNames.get(position));
                                curSel = position;
                                mPopWindow.dismiss();
                            }
                        });
                return v;
            }
        };
        listView.setAdapter(adapter);
        mPopWindow.setAnimationStyle(R.style.AnimBottom);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);


    }

    private void doSave() {
        if (!isAdding) {
            // Only edits choose by mode; adding always uses addAppRemarkInfo.
            if (isWeChart) {
                getResultData(URLHelper_Loan.updateCustomerInfo(), getMap());
            } else {
                getResultData(URLHelper_Loan.updateAppRemarkInfo(), getMap());
            }
        } else {
            getResultData(URLHelper_Loan.addAppRemarkInfo(), getMap());
        }
    }

    @Override
    public void onClick(View v) {
        String title = "请确认是否提交此状态";
        // The confirmation shows the chosen status text in red.
        String content = "<html><body><font color=\"#353535\">状态为: </font><font color=\"#ea1919\">" + tv_remark_status.getText().toString() + "</font></body></html>";
        switch (v.getId()) {
            case R.id.back:
                // A status "3" record cannot be changed, so back leaves at once.
                if (!isAdding && "3".equals(remarkInfo.status)) {
                    finish();
                    return;
                }
                // Editing with no new status leaves without asking only if the trimmed remarks
                // match the stored ones. In every other case (adding, or a status picked) it
                // leaves only when all three fields are blank; otherwise the discard dialog
                // appears. For example, editing with curSel 1 always asks.
                if (curSel == 0 && !isAdding) {
                    if (remarkInfo != null && TextUtils.equals(remarkInfo.remarks == null ? "" : remarkInfo.remarks.trim(), et_remark_remarks.getText().toString().trim())) {
                        finish();
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(et_remark_name.getText().toString().trim())
                            && TextUtils.isEmpty(et_remark_phone.getText().toString().trim())
                            && TextUtils.isEmpty(et_remark_remarks.getText().toString().trim())) {
                        finish();
                        return;
                    }
                }

                DiaUtil.showAlertDialog(this, "请确认是否放弃保存", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, null);
                break;
            case R.id.but_remark_keep:
                if (!isAdding && "3".equals(remarkInfo.status)) return;

                if (isAdding) {//添加状态

                    if (isRequiredTrue()) {
                        // Picking a status other than the first asks for confirmation before
                        // saving; the first position saves directly.
                        if (curSel != 0) {
                            DiaUtil.showAlertDialog(this, title, content, "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    doSave();
                                }
                            }, null);
                        } else {
                            doSave();
                        }
                    }

                } else {//编辑状态

                    if (isRequiredTrue()) {
                        if (curSel != 0) {
                            DiaUtil.showAlertDialog(this, title, content, "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    doSave();
                                }
                            }, null);
                        } else {
                            doSave();
                        }
                    }
                }
                break;
            case R.id.rl_status:
                if (listStatusNames != null && listStatusNames.size() > 1) {
                    showPop();
                }
                break;
            case R.id.btn_cancel:
                mPopWindow.dismiss();
                break;
        }
    }

    /**
     * Checks name, phone and remarks in that order after trimming, toasting about the first empty
     * one and returning false.
     */
    public boolean isRequiredTrue() {
        if (TextUtils.isEmpty(et_remark_name.getText().toString().trim())) {
            toast("客户名称不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_remark_phone.getText().toString().trim())) {
            toast("客户手机号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_remark_remarks.getText().toString().trim())) {
            toast("客户备注不能为空");
            return false;
        }
        return true;
    }


    public Map<String, Object> getMap() {
        // map is the activity's shared request map, so clearing it drops entries from an earlier
        // call before the record is nested under "appCustomerInfo".
        map.clear();
        Map<String, Object> remarkInfomap = new HashMap<>();
        remarkInfomap.put("financingId", getUserLogName());
        remarkInfomap.put("role", getUserRoleId());
        remarkInfomap.put("roleId", getUserRoleId());
        remarkInfomap.put("orgId", getUserOrgId());
        remarkInfomap.put("customerName", UIUtil.getText(et_remark_name));
        remarkInfomap.put("phoneNum", UIUtil.getText(et_remark_phone));
        remarkInfomap.put("remarks", UIUtil.getText(et_remark_remarks));
        int st = 0;
        if (listStatus != null) {
            // curSel is a position in listStatusNames used to index listStatus, so the two lists
            // must line up from index 0.
            st = listStatus.get(curSel);
            // Status values 2 and 3 are swapped for the request: a selected 2 is sent as "3" and a
            // 3 as "2", while others such as 1 pass unchanged.
            if (st == 2) {
                st++;
            } else if (st == 3) {
                st--;
            }
        }
        remarkInfomap.put("status", listStatus == null ? (remarkInfo == null ? "0" : remarkInfo.status) : st + "");
        // The id is taken from remarkInfo, so a new record sends whatever id its fresh
        // AppCustomerInfo holds.
        remarkInfomap.put("id", remarkInfo == null ? null : remarkInfo.id);
        map.put("appCustomerInfo", remarkInfomap);
        return map;
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open status popup; otherwise it runs the same discard check as the
        // on-screen back button.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            onClick(back);
        }
    }
}
