/*
 * Form for adding a customer remark, or editing one passed in as a RemarkInfo under the "data"
 * extra. When editing, the name and phone are filled in and locked, and saving goes to the update
 * endpoint; otherwise it goes to the add endpoint. Both back paths run the same check, which asks
 * before discarding typed input. A successful save sets RESULT_OK and closes the screen, and a
 * failed one shows the server memo.
 */
package com.telbelia.ocr.two.activity.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.bean.RemarkInfo;
import com.telbelia.ocr.util.DiaUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.util.HashMap;
import java.util.Map;

public class CustomerRemarkAddActivity extends BaseActivity{

    private EditText et_remark_name;
    private EditText et_remark_phoneNum;
    private EditText et_remark_remarks;
    private RemarkInfo remarkInfo;

    @Override
    protected int getResId() {
        return R.layout.activity_customer_remark_add;
    }

    @Override
    protected void initView() {
        initHeader("个人渠道客户");
        $(R.id.but_remark_keep,true);
        $(R.id.back,true);

        et_remark_name = (EditText) $(R.id.et_remark_name);
        et_remark_phoneNum = (EditText) $(R.id.et_remark_phoneNum);
        et_remark_remarks = (EditText) $(R.id.et_remark_remarks);
    }

    @Override
    protected void initData() {
        remarkInfo = (RemarkInfo) getIntent().getSerializableExtra("data");

        if(remarkInfo != null){
            setData();
        }
    }

    /**
     * Name and phone are locked only when the passed remark has them, so an edit can change the
     * remark text alone.
     */
    private void setData() {
        if(remarkInfo.name != null){
            et_remark_name.setText(remarkInfo.name);
            et_remark_name.setEnabled(false);
        }
        if(remarkInfo.phoneNum != null) {
            et_remark_phoneNum.setText(remarkInfo.phoneNum);
            et_remark_phoneNum.setEnabled(false);
        }
        if(remarkInfo.remarks != null){
            et_remark_remarks.setText(remarkInfo.remarks);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Editing with unchanged remark text closes at once, and so does a form with all
                // three fields empty. Anything else, such as a new remark with only a name typed,
                // asks for confirmation first.
                if(remarkInfo !=null&& TextUtils.equals(remarkInfo.remarks,et_remark_remarks.getText().toString().trim())){
                    finish();
                }else if(TextUtils.isEmpty(et_remark_remarks.getText().toString().trim()) &&
                        TextUtils.isEmpty(et_remark_name.getText().toString().trim()) &&
                        TextUtils.isEmpty(et_remark_phoneNum.getText().toString().trim())){
                    finish();
                }else {
                    // Confirming dismisses the dialog and closes the screen; cancel has no
                    // listener, so the form stays open.
                    DiaUtil.showAlertDialog(this,"请确认是否放弃保存","确定","取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }, null);
                }
                break;
            case R.id.but_remark_keep:
                if(isRequiredTrue()){
                    // An existing remark is sent to the update endpoint and a new one to the add
                    // endpoint, both with the body built by getMap.
                    if(remarkInfo != null){
                        getResultData(URLHelper_Loan.updateRemarkInfo(),getMap());
                    }else {
                        getResultData(URLHelper_Loan.addAppRemarkInfo(),getMap());

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back button through the same discard check as the header back view.
        onClick(back);
    }

    @Override
    protected void initResultData(Result result) {
        if(result.result){
            setResult(Activity.RESULT_OK);
            finish();
        }else {
            toast(result.memo);
        }
    }

    /**
     * Fields are checked in order, and the first failure stops the chain: empty name, name format,
     * empty phone, mobile format, empty remarks. The two format branches show no toast of their
     * own here, and they leave isTrue false.
     */
    public boolean isRequiredTrue() {
        boolean isTrue = false;
        if (TextUtils.isEmpty(et_remark_name.getText().toString().trim())) {
            toast("客户姓名不能为空");
        } else if (!UIUtil.isRequiredName(et_remark_name)) {

        }else if (TextUtils.isEmpty(et_remark_phoneNum.getText().toString().trim())) {
            toast("客户手机号不能为空");
        } else if (!UIUtil.isMobileNum(et_remark_phoneNum.getText().toString().trim())) {

        }else if (TextUtils.isEmpty(et_remark_remarks.getText().toString().trim())) {
            toast("客户备注不能为空");
        } else {
            isTrue = true;
        }
        return isTrue;
    }

    /**
     * Puts the form fields into a nested map, filed under "remarkInfo" when updating and under
     * "appCustomerInfo" when adding. The name is sent under both "name" and "customerName", status
     * is always "0", and id is null for a new remark.
     */
    public Map<String,Object> getMap() {
        map.clear();
        Map<String,Object> remarkInfomap = new HashMap<>();
        remarkInfomap.put("financingId", getUserLogName());
        remarkInfomap.put("roleId", getUserRoleId());
        remarkInfomap.put("orgId", getUserOrgId());
        remarkInfomap.put("name", UIUtil.getText(et_remark_name));
        remarkInfomap.put("customerName", UIUtil.getText(et_remark_name));
        remarkInfomap.put("status", "0");
        remarkInfomap.put("phoneNum", UIUtil.getText(et_remark_phoneNum));
        remarkInfomap.put("remarks", UIUtil.getText(et_remark_remarks));
        remarkInfomap.put("id", remarkInfo == null ? null : remarkInfo.id);
        if (remarkInfo != null) {
            map.put("remarkInfo", remarkInfomap);
        } else {
            map.put("appCustomerInfo", remarkInfomap);
        }
        return map;
    }
}
