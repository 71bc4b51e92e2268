/*
 * Describes the DbBean table for xUtils: each annotated field is read and written under the column
 * name in its annotation, and id is the key column. toString prints every field in declaration
 * order.
 */
package com.telbelia.ocr.two.library.base;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Flat record of one loan customer with the same field names as UserInfo.LoanCustomer, so values
 * copy across name for name. The fields are public and also have getters and setters, and both
 * routes reach the same storage. InfoUtil keeps it in the xUtils table below, one column per field.
 */
@Table(name = "DbBean")
public class DbBean {

    /**
     * isId makes this the table's key column; being an int, it is 0 on a bean that has never been
     * assigned.
     */
    @Column(name = "id", isId = true)
    public int id;

    /**
     * A text column kept apart from the key, so several rows could hold the same
     * loanAppCustomerId.
     */
    @Column(name = "loanAppCustomerId")
    public String loanAppCustomerId;

    /**
     * Column names are spelled out in each annotation, so renaming a field leaves its column name
     * unchanged unless the annotation changes too.
     */
    @Column(name = "customerName")
    public String customerName;

    @Column(name = "mobileNo")
    public String mobileNo;

    @Column(name = "mobileNoIdentified")
    public String mobileNoIdentified;

    /**
     * Stored as String like every column except id, so flag values are kept as text with no
     * conversion.
     */
    @Column(name = "identifiedFlag")
    public String identifiedFlag;

    @Column(name = "idCard")
    public String idCard;

    @Column(name = "headImageUrl")
    public String headImageUrl;

    @Column(name = "customerManagerName")
    public String customerManagerName;

    @Column(name = "customerManagerTelephone")
    public String customerManagerTelephone;

    @Column(name = "customerManagerEmail")
    public String customerManagerEmail;

    @Column(name = "storeName")
    public String storeName;

    @Column(name = "storeAddress")
    public String storeAddress;


    /**
     * The accessors below are one-line passthroughs with no null, trim or format checks, so any
     * value assigned is stored exactly as given.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLoanAppCustomerId() {
        return loanAppCustomerId;
    }

    public void setLoanAppCustomerId(String loanAppCustomerId) {
        this.loanAppCustomerId = loanAppCustomerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMobileNoIdentified() {
        return mobileNoIdentified;
    }

    public void setMobileNoIdentified(String mobileNoIdentified) {
        this.mobileNoIdentified = mobileNoIdentified;
    }

    public String getIdentifiedFlag() {
        return identifiedFlag;
    }

    public void setIdentifiedFlag(String identifiedFlag) {
        this.identifiedFlag = identifiedFlag;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getCustomerManagerName() {
        return customerManagerName;
    }

    public void setCustomerManagerName(String customerManagerName) {
        this.customerManagerName = customerManagerName;
    }

    public String getCustomerManagerTelephone() {
        return customerManagerTelephone;
    }

    public void setCustomerManagerTelephone(String customerManagerTelephone) {
        this.customerManagerTelephone = customerManagerTelephone;
    }

    public String getCustomerManagerEmail() {
        return customerManagerEmail;
    }

    public void setCustomerManagerEmail(String customerManagerEmail) {
        this.customerManagerEmail = customerManagerEmail;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes and id is not. An unset customerName
        // prints as customerName='null', which looks the same as the text null.
        return "DbBean{" +
                "id=" + id +
                ", loanAppCustomerId='" + loanAppCustomerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", mobileNoIdentified='" + mobileNoIdentified + '\'' +
                ", identifiedFlag='" + identifiedFlag + '\'' +
                ", idCard='" + idCard + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", customerManagerName='" + customerManagerName + '\'' +
                ", customerManagerTelephone='" + customerManagerTelephone + '\'' +
                ", customerManagerEmail='" + customerManagerEmail + '\'' +
                ", storeName='" + storeName + '\'' +
                ", storeAddress='" + storeAddress + '\'' +
                '}';
    }
}
