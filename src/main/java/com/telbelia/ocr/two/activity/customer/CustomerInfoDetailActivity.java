/*
 * Shows one customer's details and lets the user edit and save a local remark for that customer.
 * The caller passes a ManagerInfo under "info" and a list position under "index". setData fills
 * the fields, and bindData picks the icons and status color. For type "3" customers, setData also
 * sends a loan-detail request whose reply reaches initResultData and fills the loan panel. Saving
 * writes the remark to a local SQLite table, then returns the remark and index to the caller.
 */
package com.telbelia.ocr.two.activity.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.SQL_Customer_Remark;
import com.telbelia.ocr.two.bean.RemarkInfo;
import com.telbelia.ocr.two.bean1.ManagerDetailInfo;
import com.telbelia.ocr.two.bean1.ManagerInfo;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.io.Serializable;
import java.util.Map;

public class CustomerInfoDetailActivity extends BaseActivity {
    private EditText et_remark_remarks;
    String remarks;
    ImageView car_iv1;
    TextView car_owner_name;
    ImageView car_iv2;
    TextView car_number;
    TextView car_status;
    /**
     * 侧边栏信息
     */
    RelativeLayout rl_money;
    TextView money_day;//逾期天数
    TextView money_num;//逾期总额
    TextView money_total;//贷款总额
    TextView money_begin_day;//放贷日期
    TextView money_end_day;//到期日期

    /**
     * Customer record from the launching screen; onClick reads it and overwrites its remark on
     * save.
     */
    private ManagerInfo info;
    private SQL_Customer_Remark sqlManagerInfo;
    /**
     * Position in the caller's list, default 0; it picks the alternating left icon and is sent
     * back so the caller can update that row.
     */
    private int index;

    @Override
    protected void initResultData(Result result) {
        // Replies arriving while the screen is closing are dropped. A failed result shows its
        // memo, and a successful one without detail data changes nothing.
        if(!isFinishing()) {
            if(result.result) {
                if(result.managerDetailInfo!=null) {
                    showDetail(result.managerDetailInfo);
                }
            }else {
                toast(result.memo);
            }
        }
    }

    private void showDetail(ManagerDetailInfo detailInfo) {
        if(detailInfo!=null) {
            money_day.setText(detailInfo.yqts);
            money_num.setText(detailInfo.paybackMonthAmount);
            money_total.setText(detailInfo.grantAmount);
            money_begin_day.setText(detailInfo.lendingTime);
            money_end_day.setText(detailInfo.payDay);
            // The panel is made visible only here, after detail data arrive.
            rl_money.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_customer_remark_edit;
    }

    @Override
    protected void initView() {
        initHeader("客户管理");
        rl_money = $(R.id.rl_money);
        money_day = $(R.id.money_day);//逾期天数
        money_num = $(R.id.money_num);//逾期总额
        money_total = $(R.id.money_total);//贷款总额
        money_begin_day = $(R.id.money_begin_day);//放贷日期
        money_end_day = $(R.id.money_end_day);//到期日期
        back.setOnClickListener(this);
        $(R.id.but_remark_keep, true);//备注保存按钮
        et_remark_remarks = $(R.id.et_remark_remarks);//备注内容
        car_iv1 = $(R.id.car_iv1);//左侧图标
        car_owner_name = $(R.id.car_owner_name);//姓名
        car_iv2 = $(R.id.car_iv2);//右侧图标
        car_number = $(R.id.car_number);//证件号
        car_status = $(R.id.car_status);//贷款状态

    }

    @Override
    protected void initData() {
        setData();
    }

    private void setData() {
        // Without extras nothing is bound and info stays null.
        if(getIntent().getExtras()!=null) {
            Serializable obj = getIntent().getSerializableExtra("info");
            index = getIntent().getIntExtra("index",0);
            if(obj!=null && obj instanceof ManagerInfo) {
                info = (ManagerInfo)obj;
                et_remark_remarks.setText(info.remark);//获取备注信息
                bindData(info, index);
                // The request carries getMap's loanCode, and its reply is handled in
                // initResultData.
                if("3".equals(info.type) ) {//如果是老客户,则调用老客户的贷款明细方法
                    getResultData(URLHelper_Loan.getOldCustomerInfo(), getMap());
                }
            }
        }
    }
    //显示客户信息及左右两侧图标
    public void bindData(ManagerInfo infoItem, int index) {
        car_owner_name.setText(infoItem.customerName);
        car_number.setText(infoItem.certNum);
        car_status.setText(infoItem.loanStatus);
        // For every type, even positions get history and odd ones get history2; for example, index
        // 3 gives 3%2=1 and so history2. For type "1", isFirst gives the follow-up icon in yellow,
        // otherwise the overdue icon in red.
        if("1".equals(infoItem.type)) {//逾期
            if(index%2==0) {
                car_iv1.setImageResource(R.mipmap.history);
            }else {
                car_iv1.setImageResource(R.mipmap.history2);
            }

            if(infoItem.isFirst()) {
                car_iv2.setImageResource(R.mipmap.loan_continue_follow);//持续跟进
                car_status.setTextColor(context.getResources().getColor(R.color.kq_yellow));
            }else {
                car_iv2.setImageResource(R.mipmap.timeout);//已逾期
                car_status.setTextColor(context.getResources().getColor(R.color.timeout_red));
            }
        }else if("2".equals(infoItem.type)) {//信审
            if(index%2==0) {
                car_iv1.setImageResource(R.mipmap.history);
            }else {
                car_iv1.setImageResource(R.mipmap.history2);
            }
            car_iv2.setImageResource(R.mipmap.zhuangtai);
            car_status.setTextColor(context.getResources().getColor(R.color.credit_blue));
        }else if("3".equals(infoItem.type)) {//老客户
            if(index%2==0) {
                car_iv1.setImageResource(R.mipmap.history);
            }else {
                car_iv1.setImageResource(R.mipmap.history2);
            }
            if(!infoItem.isFirst()) {
                car_iv2.setImageResource(R.mipmap.wait);
                car_status.setTextColor(context.getResources().getColor(R.color.kq_yellow));
            }else {
                car_iv2.setImageResource(R.mipmap.dealed);
                car_status.setTextColor(context.getResources().getColor(R.color.apply_green));
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The trimmed editor text is compared with the received remark. If both are empty
                // or they are equal, the screen closes at once. Otherwise a dialog closes it only
                // on the positive button.
                remarks = et_remark_remarks.getText().toString().trim();
                if(TextUtils.isEmpty(remarks) && TextUtils.isEmpty(info.remark)) {
                    finish();
                }else if(remarks.equals(info.remark)){
                    finish();
                }else {
                    new AlertDialog.Builder(this).setMessage("请确认是否放弃保存?").setNegativeButton("取消",null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener () {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).create().show();
                }

                break;
            //备注保存按钮
            case R.id.but_remark_keep:
                remarks = et_remark_remarks.getText().toString().trim();
                // An empty remark is refused; the break skips the save and the result, so the
                // screen stays open.
                if(TextUtils.isEmpty(remarks)){
                    toast("请输入备注内容!");
                    break;
                }
                //保存到本地数据库
                info.remark = remarks;
                sqlManagerInfo = new SQL_Customer_Remark(this);
                // An empty id means no stored row yet, so a row is inserted; otherwise the row
                // with that id is updated. Both rows carry the user's login name, org and role,
                // plus the customer's cert number and name.
                if(TextUtils.isEmpty(info.id)) {//备注还未保存过,是第一次添加备注
                    RemarkInfo rInfo = new RemarkInfo();
                    rInfo.financingId = getUserLogName();
                    rInfo.orgId = getUserOrgId();
                    rInfo.role = getUserRole();
                    rInfo.certNum = info.certNum;
                    rInfo.name = info.customerName;
                    rInfo.remarks = info.remark;
                    sqlManagerInfo.insert(rInfo);
                }else {
                    RemarkInfo rInfo = new RemarkInfo();
                    rInfo.financingId = getUserLogName();
                    rInfo.orgId = getUserOrgId();
                    rInfo.role = getUserRole();
                    rInfo.certNum = info.certNum;
                    rInfo.name = info.customerName;
                    rInfo.remarks = info.remark;
                    rInfo.id = info.id;
                    sqlManagerInfo.updateById(rInfo);
                }
                // The caller gets RESULT_OK with the new remark and the same index.
                Intent intent = new Intent();
                intent.putExtra("remark", info.remark);
                intent.putExtra("index", index);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    /**
     * map初始化参数及老客户贷款明细接口需要的参数设置
     */
    public Map<String, Object> getMap() {
        // Clearing first keeps keys from earlier use out of the loan-detail request, which then
        // sends only loanCode.
        map.clear();
        map.put("loanCode", info.loanCode);
        return map;
    }

}
