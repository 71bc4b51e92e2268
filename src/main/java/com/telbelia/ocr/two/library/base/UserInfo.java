/*
 * Wraps one LoanCustomer whose public fields match DbBean's fields name for name, with no
 * annotations or accessors.
 */
package com.telbelia.ocr.two.library.base;

public class UserInfo {

    /**
     * Nothing in this class creates it, so it stays null until assigned.
     */
    public LoanCustomer loanCustomer;

    public static class LoanCustomer {

        public int id;

        public String loanAppCustomerId;

        public String customerName;

        public String mobileNo;

        public String mobileNoIdentified;

        public String identifiedFlag;

        public String idCard;

        public String headImageUrl;

        public String customerManagerName;

        public String customerManagerTelephone;

        public String customerManagerEmail;

        public String storeName;

        public String storeAddress;

    }



}
