/*
 * Keeps the signed-in user's info, cached in memory once it is loaded from or saved to SPUtils,
 * and paints round avatar icons that show the first character of a name on a coloured circle as a
 * view's background. One shared instance is created on the first getInstance call. For the current
 * user's initial, a PNG named roleIcon.png under Constant.TEMP_FILE_PATH is used when it can be
 * decoded; otherwise the icon is drawn on the spot.
 */
package com.telbelia.ocr.zhan_ye.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RoleUitl {

    private UserInfo userInfo;

    public final static int[] roleColors = new int[]{Color.parseColor("#5E95F4"),Color.parseColor("#3BC0B3"),Color.parseColor("#c1c0ae")};
    private int bgColor = 0xFF0000FF;
    private static RoleUitl roleUitl = null;

    private static  String path = Constant.TEMP_FILE_PATH + "/roleIcon.png";
    private RoleUitl(){}


    public static RoleUitl getInstance(){

        if (roleUitl == null){
            roleUitl = new RoleUitl();
        }
        return roleUitl;
    }

    /**
     * 存储用户信息
     * @param userInfo
     */
    public void saveUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
        // Also sets ISFIRSTIN to false once a user has been stored.
        SPUtils.setObject("userInfo",userInfo);
        SPUtils.put("ISFIRSTIN",false);
    }

    /**
     * 获取用户信息
     * @return
     */
    public UserInfo getUserInfo(){
        if (userInfo == null){
            // Loaded only once; later calls return the cached object until saveUserInfo replaces
            // it.
            userInfo = SPUtils.getObject("userInfo",UserInfo.class);

        }

        return userInfo;
    }


    /**
     * 为控件添加角色图标
     * @param view
     */
    public void getRoleIcon(View view) {
        // Dereferences getUserInfo() and its userName, so both must be non-null here.
        getRoleIcon(view,getUserInfo().userName);

    }


    /**
     * 为控件添加角色图标
     * @param view
     * @param roleName 角色名字
     */
    public void getRoleIcon(View view,String roleName){
        String text = roleName;
        if (text.length() > 1)
            text = text.substring(0, 1);
        Bitmap bitmap = null;
        // Only first characters are compared, so any name that shares the current user's initial
        // reuses the cached file.
        if (TextUtils.equals(text, this.getUserInfo().userName.substring(0,1))) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            // The hashCode of a one-character string is that char's value, so the index is never
            // negative; e.g. "A" is 65, and 65 % 3 = 2 picks the third colour.
            bitmap = getBitmap(text, roleColors[text.hashCode() % roleColors.length]);
        }

        if (view != null) {
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }
        private void generateRoleIcon(String text,int bgColor){

            Bitmap bitmap = getBitmap(text, bgColor);

            try {
                // mkdir creates only the last directory level; if the parent is missing, the write
                // below fails and the IOException is only printed.
                File myPath = new File(Constant.TEMP_FILE_PATH);
                if (!myPath.exists()){
                    myPath.mkdir();
                }

                try (FileOutputStream fos = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

}
    @NonNull
    private Bitmap getBitmap(String text, int bgColor) {
        //只取第一个字符
        if (text.length() > 1){
            text = text.substring(0,1);
        }

        //创建画布
        Bitmap bitmap = Bitmap.createBitmap(UIUtil.dip2px(43), UIUtil.dip2px(43), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawOval(rectF, mPaint);

        //画文字
        mPaint.setTextSize(bitmap.getHeight() * 0.4f);// 设置字体大小

        float measureText = mPaint.measureText(text);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // and centres the glyph vertically; the x offset centres it horizontally.
        float baseline = rectF.centerY() - (mPaint.ascent() + mPaint.descent()) / 2;
        mPaint.setColor(Color.WHITE);//字体颜色
        canvas.drawText(text, rectF.centerX() - measureText / 2, baseline, mPaint);// 画目标文字
        return bitmap;
    }
}
