/*
 * Describes one plantform entry: a name, a resource id and an index, plus either PlantformType
 * values or integer permission ids depending on the constructor used. It also holds a message
 * count and two capability flags that default to true. Instances are Serializable and Cloneable.
 * clone is Object's shallow copy, so the types and permissionId arrays are shared between the
 * original and the copy.
 */
package com.telbelia.ocr.zhan_ye.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class PlantformItem implements Serializable, Cloneable {
    public enum PlantformType {
        WAI_FANG_GANG,
        KE_HU_M,
        TUAN_DUI_M,
        FU_WU_JING_LI,
        MEN_DIAN_JING_LI,
        ALL
    }
    public PlantformType[] types;
    public int res = 0;
    public int index;
    public String name;
    public Drawable drawable;
    /**
     * Sets only the index; name stays null, res stays 0, and both types and permissionId stay
     * null.
     */
    public PlantformItem(int index) {
        this.index = index;
    }
    public PlantformItem(String name, int res, int index, int ... permissionId) {
        this.name = name;
        this.res = res;
        this.index = index;
        this.permissionId = permissionId;
    }
    public PlantformItem(String name,int res,int index, PlantformType ... types) {
        this.name = name;
        this.res = res;
        this.index = index;
        this.types = types;
    }
    public int[] permissionId;
    // 信息提示的数目
    public int msgCount = 0;
    public boolean canPublishNotice = true;
    public boolean canUploadFile = true;
    private int getInt(){
        return new Random().nextInt(255);
    }
     @Override
    public String toString() {
        return "PlantformItem{, types=" + Arrays.toString(types) + ", res=" + res + ", name='" + name + '\'' + ", drawable=" + drawable + '}';
    }
    /**
     * Copies the list into a new array by unboxing each element, so a null element throws
     * NullPointerException.
     */
    public void setPermissionId(List<Integer> permissionId) {
        this.permissionId = new int[permissionId.size()];
        for (int x = 0; x < permissionId.size(); x++) {
            this.permissionId[x] = permissionId.get(x);
        }
    }
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
