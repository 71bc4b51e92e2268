/*
 * A serializable record of the logged-in user, holding account, organisation, role, store and
 * contact fields as public strings, plus two lists.
 */
package com.telbelia.ocr.one.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */

public class UserInfo implements Serializable {

    // 验证实列化版本兼容不兼容的 标识。
    static final long serialVersionUID = 4929794643730210233L;
    /**
     * Starts as an empty list, not null, so checking for a privilege code with contains works
     * before any data is loaded.
     */
    public List<Integer> privilegeList = new ArrayList<>();
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 登录名
     */

    public String loginName;
    /**
     * 密码
     */

    public String password;
    /**
     * 姓名
     */

    public String userName;
    /**
     * 所属部门Id
     */

    public String orgId;


    /**
     * 是否可以多门店登录 1代表可以，0 代表 单门店
     */
    public String isMore;


    /**
     * 角色
     */
    public String role;
    /**
     * 门店名称
     */
    public String store;

    /**
     * 手机
     */

    public String mobileNo;

    /**
     * 上班时间
     */

    public String officeTime;


    /**
     * 角色Id
     */
    public String roleId;


    /**
     * Starts empty, so code that iterates it needs no null check.
     */
    public List<String> empCodeList = new ArrayList<>();


}
