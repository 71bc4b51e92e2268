/*
 * A serializable role, made of a public id and a name string.
 */
package com.telbelia.ocr.one.bean;

import java.io.Serializable;

/**
 * 角色
 */
public class Role implements Serializable {


    public String roleId;
    public String roleName;

}
