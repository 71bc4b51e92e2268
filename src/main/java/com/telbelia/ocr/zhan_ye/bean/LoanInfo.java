/*
 * Serializable loan summary: customer name, ID card, loan type, status and entry time, all
 * strings.
 */
package com.telbelia.ocr.zhan_ye.bean;

import java.io.Serializable;

public class LoanInfo implements Serializable {

    public String customerName;
    public String idCard;
    public String loanType;
    public String loanStatus;
    public String enterTime;
}
