/*
 * Builds the grid tiles a user sees on the main screen and on the workbench from their privilege
 * IDs, and maps a tapped tile to the fragment that opens it. A static catalogue lists every
 * workbench tile with the privilege IDs that unlock it. getPlantformItems filters that catalogue
 * against the user's privilege list, cloning the tiles the user only partly unlocks, and sets the
 * check-work and approval flags. getMainTotalItems assembles the main-screen tiles and refills the
 * cached workbench list, which generateFragment then splits into PlantformFragment pages.
 * updateFragment writes a message count onto a matching tile in pages that are already built.
 */
package com.telbelia.ocr.zhan_ye.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;
import com.telbelia.ocr.zhan_ye.fragment.Plantform_GongGao;
import com.telbelia.ocr.zhan_ye.fragment.approve.Plantform_leader_approve_list;
import com.telbelia.ocr.zhan_ye.fragment.feat.Plantform_Feat_Select;
import com.telbelia.ocr.zhan_ye.fragment.fileshare.Plantform_File_Share;
import com.telbelia.ocr.zhan_ye.fragment.fileshare.Plantform_File_Share_Erro;
import com.telbelia.ocr.zhan_ye.fragment.fileupload.Plantform_File_Upload;
import com.telbelia.ocr.zhan_ye.fragment.planwork.PlantformFragment;
import com.telbelia.ocr.zhan_ye.fragment.planwork.Plantform_Plan;
import com.telbelia.ocr.zhan_ye.fragment.waichu.Plantform_WaiChu_JiLu;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PlantformPresenter {
    /**
     * Holds the workbench tiles filtered for the current user. The no-argument getPlantformItems
     * fills it on first use, and every getMainTotalItems call replaces it.
     */
    protected List<PlantformItem> currentPlantTotalItems;
    /**
     * Set to true when a filter keeps the check-work tile (index 7). No code here ever sets it
     * back to false.
     */
    private boolean hasCheckWork;
    private boolean hasApprova;

    //filled by the static block below
    static final List<PlantformItem> totleItems = new ArrayList<>();

    /**
     * Tile indexes with special handling: the two flags and the fragment switch below match on
     * them.
     */
    public static final int Type_Check_Work = 7;
    public static final int Type_Approva = 9;

    static {
        totleItems.clear();
        // Each tile holds a display name, an icon resource, an index that normalPlantFragment
        // switches on and that equals the tile's place in this list, and the privilege IDs.
        // Holding any one of those IDs shows the tile.
        totleItems.add(new PlantformItem("日计划", R.mipmap.gzt_day,0, new int[]{9}));
        totleItems.add(new PlantformItem("月计划", R.mipmap.gzt_month,1,new int[]{13}));
        totleItems.add(new PlantformItem("工作量汇报", R.mipmap.gzt_work,2,new int[]{17}));
        totleItems.add(new PlantformItem("借款状态查询", R.mipmap.gzt_state,3,new int[]{24,25,26}));
        totleItems.add(new PlantformItem("外访资料上传", R.mipmap.gzt_resouce,4,new int[]{20,21}));
        totleItems.add(new PlantformItem("查看日计划", R.mipmap.gzt_day_check,5,new int[]{7,8,10}));
        totleItems.add(new PlantformItem("查看月计划", R.mipmap.gzt_month_check,6,new int[]{11,12,14}));
        totleItems.add(new PlantformItem("点评工作量", R.mipmap.gzt_dp,7,new int[]{15,16,18}));
        totleItems.add(new PlantformItem("业绩分配与查询", R.mipmap.gzt_yeji,8,new int[]{22,23}));
        totleItems.add(new PlantformItem("审批", R.mipmap.gzt_sp,9, new int[]{1,2,6}));
        totleItems.add(new PlantformItem("外出记录", R.mipmap.gzt_wc,10,new int[]{3}));
        totleItems.add(new PlantformItem("公告", R.mipmap.gzt_gg,11,new int[]{27,28}));
        totleItems.add(new PlantformItem("文件共享", R.mipmap.gzt_wj,12,new int[]{29,30}));
    }

    /**
     * Keeps, in catalogue order, each tile that has at least one of its IDs in integerList.
     * Collections.binarySearch requires integerList sorted ascending, and an unsorted list can
     * miss IDs. For example, with [7,10,27] the day-check tile (7,8,10) matches 7 and 10, two of
     * three, so it is added as a clone with permissionId [7,10]. The notice tile (27,28) matches
     * only 27, so its clone gets canPublishNotice false.
     */
    private List<PlantformItem> getPlantformItems(List<Integer> integerList) {
        List<PlantformItem> currentItems = new ArrayList<>();
        List<Integer> currentIds = new ArrayList<>();
        for (PlantformItem currentItem : totleItems) {
            // currentIds is reused for every tile, so it must be emptied before it collects that
            // tile's matches.
            currentIds.clear();
            for (int id : currentItem.permissionId) {
                if (Collections.binarySearch(integerList, id) >= 0)
                    currentIds.add(id);
            }
            if (currentIds.isEmpty()) {
                continue;
            }
            // The flags are raised on any match, partial or full.
            if (currentItem.index == Type_Check_Work) hasCheckWork = true;
            if (currentItem.index == Type_Approva) hasApprova = true;

            // A full match adds the catalogue object itself. A partial match adds a clone that
            // carries only the matched IDs and, for tiles 11 and 12, a recomputed flag; a full
            // match leaves those flags as the catalogue has them.
            if (currentIds.size() == currentItem.permissionId.length) {
                currentItems.add(currentItem);
            } else {
                try {
                    currentItem = (PlantformItem) currentItem.clone();
                    if (currentItem.index == 11)
                        currentItem.canPublishNotice = currentIds.contains(28);
                    else if (currentItem.index == 12) {
                        currentItem.canUploadFile = currentIds.contains(30);
                    }
                    currentItem.setPermissionId(currentIds);
                    currentItems.add(currentItem);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return currentItems;
    }

    @NonNull
    private List<PlantformFragment> getPlantformFragments(int count) {
        List<PlantformFragment> plantformItemPlantformFragments = new ArrayList<>();
        // Reads the cache, so the filter runs only once unless getMainTotalItems has replaced the
        // list.
        List<PlantformItem> currentItems = getPlantformItems();
        if (currentItems.size() > count) {
            plantformItemPlantformFragments.add(PlantformFragment.newInstance(currentItems.subList(0, count)));
            plantformItemPlantformFragments.add(PlantformFragment.newInstance(currentItems.subList(count, currentItems.size())));
        } else plantformItemPlantformFragments.add(PlantformFragment.newInstance(currentItems));
        return plantformItemPlantformFragments;
    }


    public List<PlantformFragment> generateFragment() {
        return getPlantformFragments(8);
    }

    /**
     * Lays the tiles out in two columns and rounds the row count up: 5 tiles give 5/2+1 = 3 rows,
     * and 4 tiles give 2.
     */
    public PlantformFragment generateFragmentForMain(List<PlantformItem> currentItems) {
        int column = 2;
        int row;
        if (currentItems.size() % column == 0)
            row = currentItems.size() / column;
        else row = currentItems.size() / column + 1;
        return PlantformFragment.newInstance(currentItems, row, column);
    }

    /**
     * Filters against the logged-in user's privileges on the first call only. A null userInfo
     * throws NullPointerException here.
     */
    private List<PlantformItem> getPlantformItems() {
        if (currentPlantTotalItems == null) {
            UserInfo userInfo = RoleUitl.getInstance().getUserInfo();
            currentPlantTotalItems = getPlantformItems(userInfo.privilegeList);
        }
        return currentPlantTotalItems;
    }

    /**
     * A tile whose res is 0 goes to otherFragment; any other res goes to the catalogue switch.
     */
    public Fragment generateFragment(PlantformItem data) {
        Fragment fragment;
        if (data.res == 0) {
            fragment = otherFragment(data);
        } else {
          fragment =  normalPlantFragment(data);
        }
        return fragment;
    }

    private Fragment normalPlantFragment(PlantformItem data) {
        Fragment fragment = null;
        // Switches on the index, not the name. An index outside 0–12 returns null.
        switch (data.index) {
            case 0://日计划
                fragment = Plantform_Plan.newInstance(Plantform_Plan.FragmentType_Day);
                break;
            case 1://月计划
                fragment = Plantform_Plan.newInstance(Plantform_Plan.FragmentType_Month);
                break;
            case 2://工作量汇报
                fragment = Plantform_Plan.newInstance(Plantform_Plan.FragmentType_Work);
                break;
            case 3://借款状态查询
                fragment = new Plantform_State();
                break;
            case 4://外访资料上传
                fragment = new Plantform_File_Upload();
                break;
            case 5://查看日计划
                fragment = Plantform_Plan.newInstance(Plantform_Plan.FragmentType_Day_Check);
                break;
            case 6://查看月计划
                fragment = Plantform_Plan.newInstance(Plantform_Plan.FragmentType_Month_Check);
                break;
            case Type_Check_Work://点评工作量
                fragment = Plantform_Plan.newInstance(Plantform_Plan.FragmentType_Work_Check);
                break;
            case 8://业绩分配与查询
                fragment = new Plantform_Feat_Select();
                break;
            case Type_Approva://审批
                fragment = new Plantform_leader_approve_list();
                break;
            case 10://外出记录
                fragment = new Plantform_WaiChu_JiLu();
                break;
            case 11://公告
                // The notice and file-share fragments receive the tile itself, including the flags
                // set during filtering.
                fragment = new Plantform_GongGao(data);
                break;
            case 12://文件共享
                fragment = new Plantform_File_Share(data);
                break;
        }
        return fragment;
    }

    private Fragment otherFragment(PlantformItem data) {
        Fragment fragment = null;
        // Only index 100 is handled, with a fragment built from the tile's name. Every other index
        // returns null.
        switch (data.index) {
            case 100:
                fragment = new Plantform_File_Share_Erro(data.name);
                break;
        }
        return fragment;
    }

    /**
     * Builds the main-screen tiles in this order: four tiles (indexes 4–7) when the role is 客户经理
     * and the isCaiFuClient preference is true, then the attendance and workbench tiles from
     * privileges, then the two tiles at indexes 2 and 3 whose icons depend on the role, then index
     * 9 and a final blank-named tile. It shows a toast and returns null if the privilege step
     * throws.
     */
    public synchronized List<PlantformItem> getMainTotalItems() {

        List<PlantformItem> currentMainTotalItems = new ArrayList<>();

        UserInfo userInfo = RoleUitl.getInstance().getUserInfo();
        // userInfo and its role must be non-null here, because this check sits outside both try
        // blocks.
        if (userInfo.role.equals("客户经理") && (boolean) SPUtils.get("isCaiFuClient", false)) {
            currentMainTotalItems.add(new PlantformItem("录入客户信息", R.mipmap.main_customer_zy, 4, new int[]{0}));
            currentMainTotalItems.add(new PlantformItem("投资模式列表", R.mipmap.main_invest_zy, 5, new int[]{0}));
            currentMainTotalItems.add(new PlantformItem("补录身份证信息", R.mipmap.main_id_card_zy, 6, new int[]{0}));
            currentMainTotalItems.add(new PlantformItem("补录银行卡信息", R.mipmap.main_bank_card_zy, 7, new int[]{0}));
        }
        try {
            List<Integer> integerList = userInfo.privilegeList;
            yuanGongZhanYeItem(currentMainTotalItems, integerList);
        } catch (Exception e) {
            UIUtil.toast("userinfo 为null");
            return null;
        }

        try {
            // Main-screen indexes are a separate range from the catalogue's. Here the role only
            // selects icons: for example, 车借评估师 gets xinhui and che, and any other role outside
            // the first two gets xinhui and huiche.
            if (userInfo.role.equals("客户经理")) {
                currentMainTotalItems.add(new PlantformItem("信借", R.mipmap.xin, 2, new int[]{0}));
                currentMainTotalItems.add(new PlantformItem("车借", R.mipmap.che, 3, new int[]{0}));
            } else if (userInfo.role.equals("车借评估师")) {
                currentMainTotalItems.add(new PlantformItem("信借", R.mipmap.xinhui, 2, new int[]{0}));
                currentMainTotalItems.add(new PlantformItem("车借", R.mipmap.che, 3, new int[]{0}));
            } else {
                currentMainTotalItems.add(new PlantformItem("信借", R.mipmap.xinhui, 2, new int[]{0}));
                currentMainTotalItems.add(new PlantformItem("车借", R.mipmap.huiche, 3, new int[]{0}));
            }

            currentMainTotalItems.add(new PlantformItem("客户管理", R.mipmap.main_khgl, 9, new int[]{0}));
            currentMainTotalItems.add(new PlantformItem("  ", R.mipmap.shenglue2, 8, new int[]{0}));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentMainTotalItems;
    }


    /**
     * Adds an attendance tile (index 0) that carries whichever of privileges 3 and 4 the user
     * holds, sets Constant.canShowSignOrCheck from privilege 5, then refilters the workbench cache
     * and adds the workbench tile (index 1) only when that cache is non-empty. For example,
     * privileges [3,5,9] give attendance IDs [3], set the flag to true, and produce a workbench
     * holding the day-plan tile.
     */
    private void yuanGongZhanYeItem(List<PlantformItem> currentMainTotalItems, List<Integer> integerList) {
        List kaoqin = new ArrayList();
        int[] permids = new int[]{3, 4};
        for (int i = 0; i < permids.length; i++) {
            if (integerList.contains(permids[i])) {
                kaoqin.add(permids[i]);
            }
        }

        Constant.canShowSignOrCheck = integerList.contains(5);
        if (kaoqin.size() > 0) {
            permids = new int[kaoqin.size()];
            for (int i = 0; i < kaoqin.size(); i++) {
                permids[i] = (int) kaoqin.get(i);
            }
            currentMainTotalItems.add(new PlantformItem("考勤", R.mipmap.main_k_q, 0, permids));
        }
        //工作台只在有可用条目时加入
        currentPlantTotalItems = getPlantformItems(integerList);
        if (currentPlantTotalItems != null && currentPlantTotalItems.size() > 0) {
            currentMainTotalItems.add(new PlantformItem("工作台", R.mipmap.main_g_z_t, 1, new int[]{0}));
        }
    }


    /**
     * Meaningful only after a filter has run; it stays false until then.
     */
    public boolean isHasCheckWork() {
        return hasCheckWork;
    }

    public boolean isHasShenPi() {
        return hasApprova;
    }

    /**
     * In each non-null page, writes count into msgCount of the first tile whose index equals
     * type_index. For example, passing Type_Approva updates the approval tile.
     */
    public void updateFragment(List<PlantformFragment> list, int count, int type_index) {
        for (PlantformFragment item : list) {
            if (item != null) {
                for (PlantformItem data : item.getItems()) {
                    if (data.index == type_index) {
                        data.msgCount = count;
                        break;
                    }
                }
            }
        }
    }
}
