package com.telbelia.ocr.two.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户信息 of the customer-management lists (Result.appCustomerInfoList; Intent extra "data").
 * status is the server's code: "0" 未联系, "1" 已联系, "3" 已成功 (final).
 */
public class AppCustomerInfo implements Serializable {
    public String id;
    public String customerName;
    public String phoneNum;
    public String remarks;
    public String status;
    /** Row of the list the record was opened from (-1 when none). */
    public int index;

    /** Names of the choices in getListStatus(), in the same order. */
    private static final String[] NAMES = {"未联系", "已联系", "已成功"};

    /** Label of the current status. */
    public String getTypeName() {
        if ("0".equals(status)) return NAMES[0];
        if ("1".equals(status)) return NAMES[1];
        if ("3".equals(status)) return NAMES[2];
        return status == null ? "" : status;
    }

    /**
     * Statuses the record may be given, the current one first (the detail screen treats choice 0 as
     * unchanged): 0 未联系, 1 已联系, 2 已成功 (sent to the server as "3"). Progress only goes forward.
     */
    public List<Integer> getListStatus() {
        List<Integer> list = new ArrayList<>();
        int from = "1".equals(status) ? 1 : "3".equals(status) ? 2 : 0;
        for (int i = from; i < NAMES.length; i++) {
            list.add(i);
        }
        return list;
    }

    /** Labels of getListStatus(), in the same order. */
    public List<String> getStatusNames() {
        List<String> names = new ArrayList<>();
        for (Integer st : getListStatus()) {
            names.add(NAMES[st]);
        }
        return names;
    }
}
