/*
 * Serializable record of one past application for the history list; every field is a public
 * String, including the status and type codes, and it has no behaviour.
 */
package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

public class ApplyInfoHistory implements Serializable {
    public String id;           //客户资料标示
    public String customerName; //客户姓名
    public String certNum;      //证件号码
    public String loanStatus;   //放款状态
    public String remark;   //放款备注
    public String createTime;   //时间
    public String status;   //-99:拒绝,0:未提交,1:已提交，2：申请保存，3：申请提交，4：征信登记，5：征信保存，6：征信提交，7：征信审查，8：签约保存，9：签约提交，10：签约审查，11，销售发起审批
    public String type;   // 3 客户协询
}
