/*
 * Maps integer screen indexes to the string type codes used to fetch plan data and to change plan
 * status. Indexes 0 and 2 count as day plans and 4 and 5 as work screens; every other value falls
 * through to a default.
 */
package com.telbelia.ocr.zhan_ye.util;

public class PlanUtil {

    /**
     * 获取需要获取的数据的type
     * @param index 0、1 返回 0，其他返回 1
     * @return 根据返回值可直接获取数据
     *
     * @see #getPlanType(int)
     * @see #getType(int)
     */
    public static String getType(int index){
        // Indexes 0 and 1, and any negative index, give "0"; 2 and above give "1".
        return String.valueOf(index > 1 ? 1 : 0);
    }

    /**
     * 获取改变状态所需要的type,该type是plan的
     * @param index 0 为 日计划 ，2 为周计划
     * @return 返回可直接改变状态
     *
     * @see #getType(int)
     */
    public static String getPlanType(int index){
        // Matches isDayType: exactly the indexes it accepts (0 and 2) map to "0".
        String plantType = "0";
        switch (index){
            case 0:
            case 2:
                plantType = "0";
                break;
            default:
                plantType = "1";
                break;
        }

        return plantType;
    }

    /**
     * 判断fragment是否为workedFragment
     * @param screenType
     * @return
     */
    public static boolean isWokeType(int screenType) {
        boolean isWorkType;
        switch (screenType) {
            case 5:
            case 4:
                isWorkType = true;
                break;
            default:
                isWorkType = false;
        }
        return isWorkType;
    }

    public static String getWorkSource(int index){
        // Any index other than 4 or 5 keeps -1 and returns "-1".
        int workSource = -1;
        switch (index){
            case 5:
                workSource = 1;
                break;
            case 4:
                workSource = 0;
                break;
        }
        return String.valueOf(workSource);
    }

    public static boolean isDayType(int index){
        return index == 0 || index == 2;
    }

}
