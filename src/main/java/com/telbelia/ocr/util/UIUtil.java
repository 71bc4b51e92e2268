/*
 * Static UI helpers: field validators that report failures through a shared Toast, view and
 * fragment shortcuts, dp conversion, random colors and a camera probe. init must run first,
 * because toast, dip2px, inflate and setRoundBitmap read the static context and mToast that it
 * stores. The text validators read input through getText, which never returns null. They strip the
 * two kinds of middle dot and then match against character-class regexes.
 */
package com.telbelia.ocr.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class UIUtil {


    /**
     * A single Toast is reused, so each message replaces the text of the same Toast. It is set
     * only by init.
     */
    private static Toast mToast = null;

    /**
     * 判断TextView或Spinner是否为空
     */
    public static boolean isEmpty(Object view) {
        // Null counts as empty, and so does any type other than TextView, Spinner or String. A
        // TextView holding only whitespace is empty because its text is trimmed first.
        boolean isEmpty = true;
        if (view != null) {
            if (view instanceof TextView) {
                isEmpty = TextUtils.isEmpty(((TextView) view).getText().toString().trim());
            } else if (view instanceof Spinner) {
                SpinnerAdapter adapter = ((Spinner) view).getAdapter();
                // A Spinner with no adapter or no items is empty. Otherwise the trimmed toString
                // of the selected item decides.
                if (adapter == null || adapter.isEmpty()) {
                    isEmpty = true;
                } else {
                    isEmpty = TextUtils.isEmpty(((Spinner) view).getSelectedItem().toString().trim());
                }

            } else if (view instanceof String) {
                isEmpty = TextUtils.isEmpty((String) view);
            }
        }
        return isEmpty;

    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px( float dpValue) {
        // Uses the context stored by init. Example: 10 dp at density 3.0 gives 10*3+0.5 = 30.5,
        // which the cast truncates to 30. Adding 0.5 rounds to the nearest pixel.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNum(String mobiles) {

        boolean flag = false;
        // The number must be 1, then one of 3, 4, 5, 7 or 8, then nine more digits. The length
        // check runs before the regex so a wrong length gets its own message. For example,
        // 13812345678 passes, while 12812345678 fails the regex on its second digit.
        String telRegex = "^[1][34578][0-9]{9}$";
        if (TextUtils.isEmpty(mobiles)) {
            toast("手机号码不能为空");
        } else if (mobiles.length() != 11) {
            toast("手机号码位数不够");
        } else if (!mobiles.matches(telRegex)) {
            toast("请输入有效手机号");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Runs the same checks in the same order as isMobileNum, with type inserted into each message
     * to say which number failed.
     */
    public static boolean isMobileNum_Type(String mobiles, String type) {

        boolean flag = false;
        String telRegex = "^[1][34578][0-9]{9}$";
        if (TextUtils.isEmpty(mobiles)) {
            toast(type+"手机号码不能为空");
        } else if (mobiles.length() != 11) {
            toast(type+"手机号码位数不够");
        } else if (!mobiles.matches(telRegex)) {
            toast("请输入有效"+type+"手机号码");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 验证固定电话格式
     */
    public static boolean isFixedTelephont(String sFixedTelephont, String label) {
        boolean flag;
        // The number must be 0 plus 2 or 3 digits, a hyphen, then 7 or 8 digits. For example,
        // 010-12345678 passes, while 01012345678 fails because it has no hyphen.
        String fixTelRegex = "^0\\d{2,3}-\\d{7,8}$";
        if (!sFixedTelephont.matches(fixTelRegex)) {
            toast("请输入有效" + label + "格式");
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 验证车牌号
     */
    public static boolean isCarNumber(String carNumber) {
        boolean flag = false;

        // Only 7-character plates reach the prefix and pattern checks.
        if(carNumber.length()!=7){

            toast("车牌应该为七位");
            return flag;
        }

        String[] pro = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣","鲁", "豫", "鄂", "湘",
                        "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "学"};
        int unmatched=0;
        // unmatched counts the prefixes the plate does not start with. It equals pro.length when the
        // first character matches none of them.
        for (int i = 0; i < pro.length; i++) {
            if(!carNumber.startsWith(pro[i])){

                unmatched++;
            }

        }

        // Every prefix is one character, so at most one can match. A plate starting with a listed
        // prefix gives unmatched = pro.length - 1 and goes on.
        if(unmatched==0||unmatched==(pro.length)){
            toast("车牌号首位不正确");
            return flag;
        }

        // The six characters after the prefix must be a capital letter followed by five capitals
        // or digits. For example, 京A12345 leaves A12345, which passes, while 京112345 fails.
        String isCarNumberRegex = "^[A-Z]{1}[A-Z0-9]{5}$";
        String rest=carNumber.substring(1,carNumber.length());

        if (!rest.matches(isCarNumberRegex)) {
            toast("请输入有效车牌号");
            } else {
            flag = true;
        }

        return flag;
    }

    /**
     * 验证邮箱
     */
    public static boolean isEmail(String sEmail, String label) {
        boolean flag;
        // The address needs a local part of letters, digits, underscore, dot or hyphen, then @,
        // then one or more labels each ending in a dot, then a last part made of 2-to-4 character
        // alphanumeric runs.
        String emailRegex = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
        if (!sEmail.matches(emailRegex)) {
            toast("请输入有效" + label);
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 判断姓名是否有效：不能以“•”或“·”开头，最长10个字，去掉分隔点后只能是汉字
     *
     * @return true表示有效  false表示无效
     */
    public static boolean isRequiredName(TextView tv) {
        boolean flag = false;
        String input = getText(tv);
        String rex1 = "•";
        String rex2 = "·";

        // This check runs before the dots are stripped, because afterwards a leading dot could no
        // longer be seen.
        if (input.startsWith(rex1) || input.startsWith(rex2)) {
            toast("姓名首位不能为'\u00B7'");
            return flag;
        }

        // The limit counts dots too, since it runs before they are removed.
        if(input.length()>10){
            toast("姓名最长不超过10个汉字");
            return flag;

        }

        // replaceAll takes a regex, but neither dot character is a regex metacharacter, so every
        // occurrence is removed literally.
        if (input.contains(rex1) || input.contains(rex2)) {
            input = input.replaceAll(rex1, "");
            input = input.replaceAll(rex2, "");
        }



        // The range U+4E00 to U+9FFF is the main CJK ideograph block. After the checks above the
        // input is at most 10 characters, so the length check is what limits it. Input made only
        // of dots becomes empty and fails the minimum of 1.
        String rex3 = "^[\u4E00-\u9FFF]{1,18}$";

        if (!(input.matches(rex3))) {
            toast("姓名中不能包含字母、数字和特殊符号");
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * 判断是否为1到20个汉字（不能以分隔点开头，分隔点忽略）
     */
    public static boolean isRequiredText(TextView tv) {
        boolean flag = false;
        String input = getText(tv);
        String rex1 = "•";
        String rex2 = "·";

        // Unlike isRequiredName, this method returns false without a toast, both here and when the
        // remainder does not match.
        if (input.startsWith(rex1) || input.startsWith(rex2)) {

            return flag;
        }


        if (input.contains(rex1) || input.contains(rex2)) {
            input = input.replaceAll(rex1, "");
            input = input.replaceAll(rex2, "");
        }



        // Allows 1 to 20 CJK ideographs after stripping. For example, 中·文 becomes 中文 and passes.
        String rex3 = "^[\u4E00-\u9FFF]{1,20}$";

        if (!(input.matches(rex3))) {

        } else {
            flag = true;
        }

        return flag;
    }


    /**
     * @return true表示有效  false表示无效
     */
    public static boolean isRequiredNumberZimu(TextView tv) {
        String input = getText(tv);


        String rex1 = "•";
        String rex2 = "·";

        // There is no leading-dot check here, and dots are stripped before matching, so a·b1
        // becomes ab1 and passes.
        if (input.contains(rex1) || input.contains(rex2)) {
            input = input.replaceAll(rex1, "");
            input = input.replaceAll(rex2, "");
        }


        return input.matches("^[a-zA-Z0-9]{1,20}$");
    }

    /**
     * @return true表示有效  false表示无效
     */
    public static boolean isRequiredText_number(TextView tv) {
        String input = getText(tv);
        String rex1 = "•";
        String rex2 = "·";
        String rex3 = " ";

        // Inner spaces are removed too, using the plain-text replace. For example, ab 中1 becomes
        // ab中1 and passes the mixed 1-to-18 character pattern.
        if (input.contains(rex1)||input.contains(rex2)||input.contains(rex3)) {
            input = input.replaceAll(rex1, "");
            input = input.replaceAll(rex2, "");
            input = input.replace(rex3, "");
        }

        String textRegex = "^[a-zA-Z0-9\u4E00-\u9FFF]{1,18}$";
        return (input.matches(textRegex));
    }


    public static void replace(FragmentManager manager, int layoutId, Fragment fragment) {
        // commitAllowingStateLoss lets the replace run even after the activity has saved its
        // state, where commit would throw. The change can then be lost when that state is
        // restored.
        manager.beginTransaction().replace(layoutId, fragment).commitAllowingStateLoss();
    }


    /*
            *隐藏键盘
            */
    public static void hideSoftInput(Activity context) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when nothing has focus. The resulting exception is
        // swallowed by the catch, so in that case the call does nothing.
        View v = context.getCurrentFocus();
        if (im.isActive()) {
            try {
                im.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
        }
    }


    public static int getRandomColor() {
        return Color.rgb(getInt(), getInt(), getInt());
    }

    private static int getInt() {
        Random random = new Random();
        // The result is 20 to 219 inclusive, so no channel of getRandomColor is ever 0 or 255.
        int r = random.nextInt(200);
        return 20 + r;
    }

    public static void finishForBasePlanFragment(Fragment fragment) {
        Intent data = fragment.getActivity().getIntent();
        // Puts the flag on the activity's own launching intent and returns that intent with result
        // code 22 before finishing. A caller that started the activity for a result receives both.
        data.putExtra("plan_need_request_again", true);
        fragment.getActivity().setResult(22, data);
        fragment.getActivity().finish();
    }

    /**
     * Stored by init and read by dip2px, inflate and setRoundBitmap.
     */
    private static Context context = null;
    public static void init(Context mContext, Toast toast) {
        context = mContext;
        mToast=toast;
    }

    public static void toast(String str){
        mToast.setText(str);
        mToast.show();
    }


    public static View inflate(int resId) {
        // A null root means the layout root's params are not applied until the view is added to a
        // parent.
        return View.inflate(context, resId, null);
    }

    /**
     * The cast is unchecked, so the caller's expected type decides T. A mismatch surfaces as a
     * ClassCastException where the result is assigned.
     */
    public static <T extends View> T $(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    public static void setRoundBitmap(Bitmap bitmap, ImageView imageView) {
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        // The radius is 10 dp in pixels, for example 20 at density 2.0.
        roundedBitmapDrawable.setCornerRadius(dip2px(10));
        roundedBitmapDrawable.setAntiAlias(true);
        roundedBitmapDrawable.setGravity(Gravity.CENTER);
        // The bounds come from the ImageView's current layout position, which is all zeros before
        // it has been laid out.
        roundedBitmapDrawable.setBounds(imageView.getLeft(), imageView.getTop(), imageView.getRight(), imageView.getBottom());
        imageView.setImageDrawable(roundedBitmapDrawable);

    }


    /**
     * 获取输入内容
     */
    public static String getText(Object view) {
        // Returns an empty string for null, for unknown types and for a Spinner with no selection.
        // That lets the validators call startsWith and matches without null checks.
        if (view != null) {
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString().trim();
            } else if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
                return ((Spinner) view).getSelectedItem().toString().trim();
            }
        }
        return "";
    }


    /**
     * 判断硬件设备是否支持
     */
    public static boolean hardwareSupportCheck() {
        Camera mCamera = null;
        boolean isSupportCamera = false;
        try {
            // Camera.open opens the first back-facing camera and returns null if there is none. An
            // open failure is caught, and finally releases any opened camera so the probe does not
            // keep holding it.
            mCamera = Camera.open();
            if (mCamera != null) {
                isSupportCamera = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return isSupportCamera;
    }
}
