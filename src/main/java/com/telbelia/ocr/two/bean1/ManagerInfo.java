/*
 * Serializable customer loan record whose fields are all public Strings; isFirst derives a flag
 * from the type and status codes.
 */
package com.telbelia.ocr.two.bean1;

import java.io.Serializable;

public class ManagerInfo implements Serializable {
    public String id;           //客户资料标示
    public String customerName; //客户姓名
    public String certNum;      //证件号码
    public String phoneNum;     //手机号码
    public String loanStatus;   //贷款状态(0- 审批中 1-已放款，2-已结清 3-未放款)
    public String remark;   //status 为-99， loanStatus为3 ,返回的文字（原因）
    public String createTime;   //时间
    public String status;   //-99:拒绝,0:未提交,1:已提交，2：申请保存，3：申请提交，4：征信登记，5：征信保存，6：征信提交，7：征信审查，8：签约保存，9：签约提交，10：签约审查，11，销售发起审批
    public String loanCode;   // 录单编号
    public String type;   // 类型

    /**
     * Starts true: type "1" stays true only for status "0", "3" or "5", and type "3" only for "88"
     * or "89"; any other or null type returns true. Example: type "1" with status "4" gives false.
     */
    public boolean isFirst() {
        boolean tag = true;
        if ("1".equals(type)) {
            if ("0".equals(status) || "3".equals(status) || "5".equals(status)) {
                tag = true;
            } else {
                tag = false;
            }
        } else if ("3".equals(type)) {
            if ("88".equals(status) || "89".equals(status)) {
                tag = true;
            } else {
                tag = false;
            }
        }
        return tag;
    }
}
