/*
 * Holds the signed-in customer as a static DbBean cache that mirrors a one-row xUtils database
 * table. saveInfo parses the login JSON, replaces the table's contents with the customer and
 * reloads the cache from it. The update methods change fields on the cache and write it back. The
 * getters read the cache and return "" while nothing is loaded. dbUtils is assigned only inside
 * id(), so id() has to have run before any save, clear or update call.
 */
package com.telbelia.ocr.two.library.util;

import com.google.gson.Gson;
import com.telbelia.ocr.two.library.base.DbBean;
import com.telbelia.ocr.two.library.base.UserInfo;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class InfoUtil
{
    public static DbBean info;
    private static DbManager dbUtils;

    public static String id()
    {
        // This is the only assignment of dbUtils that every database method in this class depends
        // on.
        dbUtils=x.getDb(null);
        String id="";
        if(info!=null)
        {
            id=info.getLoanAppCustomerId();
        }
        return id;
    }
    public static String mobileNo()
    {
        String mobileNo="";
        if(info!=null)
        {
            mobileNo=info.getMobileNo();
        }
        return mobileNo;
    }
    public static String imageUrl()
    {
        String imageUrl="";
        if(info!=null)
        {
            imageUrl=info.getHeadImageUrl();
        }
        return imageUrl;
    }
    public static String IDCARD()
    {
        String IDCARD="";
        if(info!=null)
        {
            IDCARD=info.getIdCard();
        }
        return IDCARD;
    }
    public static String NAME()
    {
        String NAME="";
        if(info!=null)
        {
            NAME=info.getCustomerName();
        }
        return NAME;
    }
    //0  未识别
    public static boolean IDState()
    {
        boolean state=false;
        if(info!=null)
        {
            // Any flag other than "0" counts as identified, so "1" returns true and "0" returns
            // false. With no cached customer the result is false.
            if(!info.getIdentifiedFlag().equals("0"))
            {
                state=true;
            }
        }
        return state;
    }

    /**
     * Each update method needs info to be non-null, which means saveInfo or update() has already
     * loaded a row. Otherwise the setter throws a NullPointerException.
     */
    public static void updateMobileNo(String mobileNo)
    {
        info.setMobileNo(mobileNo);
        update(info);
    }
    public static void updateHeadImg(String headimg)
    {
        info.setHeadImageUrl(headimg);
        update(info);
    }
    public static void updateIdcard(String customerName,String idCard,String idState)
    {
        info.setCustomerName(customerName);
        info.setIdCard(idCard);
        info.setIdentifiedFlag(idState);
        update(info);
    }
    public static void updateMenDian(String storename,String name)
    {

        info.setCustomerManagerName(name);
        info.setStoreName(storename);
        update(info);
    }
    public static void saveInfo(String str)
    {
        UserInfo userInfo=JsonToClass(str,UserInfo.class);

        // LoanCustomer and DbBean share their field names, so the customer copies across name for name.
        DbBean loanCustomer=JsonToClass(new Gson().toJson(userInfo.loanCustomer),DbBean.class);
        try
        {
            // The table is dropped before saving, so it holds only the new customer. Reading it
            // back makes info the stored row instead of the parsed object.
            dbUtils.dropTable(DbBean.class);
            dbUtils.saveBindingId(loanCustomer);
            info=dbUtils.findFirst(DbBean.class);
        } catch (DbException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * 清除用户信息
     */
    public static void clearInfo()
    {
        try
        {
            // The cache is cleared before the drop, so it is empty even if dropping the table
            // throws.
            info=null;
            dbUtils.dropTable(DbBean.class);
        } catch (DbException e)
        {
            e.printStackTrace();
        }
    }
    private static void update(final DbBean info)
    {
        try
        {
            dbUtils.update(info);
            DbBean loan=dbUtils.findFirst(DbBean.class);
        } catch (DbException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Reloads the cache from the first row of the table, for example after another component has
     * written it.
     */
    public static void update()
    {
        try
        {
            info=dbUtils.findFirst(DbBean.class);
        } catch (DbException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Any parse exception is swallowed, so callers get null instead of an error.
     */
    private static<T> T JsonToClass(String json,Class<T> cls)
    {
        T t=null;
        try
        {
            Gson gson=new Gson();
            t=gson.fromJson(json, cls);
        }catch(Exception e)
        {

        }
        return t;
    }
}
