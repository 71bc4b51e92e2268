/*
 * Main screen: it places a platform fragment built from the presenter's item list, loads banner
 * images for the top area, keeps a message count on one workbench item, shows a count of locally
 * saved records, and routes taps to other screens. initView looks up views and may open the
 * gesture-lock screen, then initData creates the presenter, places the fragment, counts badge
 * sources and requests banners. The banner callback posts a handler message, and the handler then
 * shows the banners on the UI thread. The banner list, shareModel, count, workItem and net_count
 * are shared between the network callbacks, the handler and the click handlers. onPause stops the
 * carousel timer and onRestart starts it again.
 */
package com.telbelia.ocr.one.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.ImageModel;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.imp.CarouselViewCallbackImp;
import com.telbelia.ocr.one.view.AutoAdaptLayout;
import com.telbelia.ocr.two.SQLite.SQL_ApplyInfo_Fill;
import com.telbelia.ocr.two.SQLite.SQL_Assesment;
import com.telbelia.ocr.two.SQLite.SQLiteCarData;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.ShareWebviewActivity;
import com.telbelia.ocr.two.activity.car.CarLendActivity;
import com.telbelia.ocr.two.activity.credit.CreditLendActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalActivity;
import com.telbelia.ocr.two.activity.customer.CustomerManageActivity;
import com.telbelia.ocr.two.activity.gesture.LockLoginActivity2;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.two.view.CarouselView;
import com.telbelia.ocr.util.ImageUtils;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.AttendanceActivity;
import com.telbelia.ocr.zhan_ye.activity.plantform.PlatformActivity;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;
import com.telbelia.ocr.zhan_ye.fragment.list.MainCaiFuListFragment;
import com.telbelia.ocr.zhan_ye.fragment.list.RecyclerViewFragment;
import com.telbelia.ocr.zhan_ye.fragment.planwork.PlantformFragment;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.zhan_ye.presenter.PlantformPresenter;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 *  主页面
 */
public class MainActivity extends BaseActivity implements PlantBaseFragment.OnFragmentInteractionListener,
        AutoAdaptLayout.onItemClickedListener {
    /**
     * Items from the presenter, rebuilt in initData and on a re-login intent; CheckCount scans
     * them for the entry with index 1.
     */
    private List<PlantformItem> mainTotalItems;
    /**
     * Entry with index 1, set only when count is above 0; updateAdapter writes msgCount into it,
     * so it stays null while count is 0.
     */
    private PlantformItem workItem;
    private PlantformPresenter presenter;
    /**
     * Number of badge sources the presenter grants, from 0 to 2: one for check work
     * (isHasCheckWork) and one for isHasShenPi.
     */
    private int count=0;
    private TextView tv_num;
    private SQLiteData sqLiteData;
    private List<ConsultationInfo_sql> localListconsult;
    private SQL_ApplyInfo_Fill sqlApplyInfo;
    private List<ApplyInfo_sql> localListapply;
    public List<AssessMentInfo> localListassess_car;
    private SQLiteCarData sqLiteCarData;
    public List<ConsultationInfo_sql> localListconsult_car;
    private SQL_Assesment sql_assesment;
    private NotificationManager manager;
    private Notification notification;
    private String fileDownLoadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OCR.apk";


    /**
     * The what-code that getCarouselData's callback posts so that showCarousel runs on the
     * handler.
     */
    private static final int Msg_Carousel_Ok= 0x3e9;
    /**
     * Used both as the banner count that selects the single-image view and as the badge-source
     * count for one source.
     */
    private static final int JUST_ONE=1;

    /**
     * Drops the message once the activity is finishing, so that a late banner reply does not touch
     * views that are going away.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(!isFinishing()){
                switch (msg.what){

                    case Msg_Carousel_Ok:
                        showCarousel();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };
    private Dialog dialog;
    private List<ImageModel> imageModels;

    /**
     * Chooses the view by list size. With no banners, the static image keeps its layout picture.
     * With one banner, that image is loaded into iv_combination with main_top_pic as the
     * placeholder. With two or more, the list goes to the carousel through CarouselViewCallbackImp
     * and its timer starts. The static image is enabled only in the first two cases, so a tap on
     * it can open the single banner.
     */
    public void showCarousel(){
        // A null list comes from a reply whose bannerList was null; an empty list comes from a
        // failed request.
        if(imageModels==null||imageModels.size()==0){
            iv_combination.setEnabled(true);
            return;
        }else if(imageModels.size()==JUST_ONE){
            iv_combination.setEnabled(true);
            iv_combination.setVisibility(View.VISIBLE);
            cv_combination.setVisibility(View.INVISIBLE);
            ImageUtils.showImageView(
                    iv_combination,
                    imageModels.get(0).getImgUrl(),
                    ImageUtils.getDisplayImageOptions(R.mipmap.main_top_pic,true,true, ImageScaleType.EXACTLY));
        }else{
            iv_combination.setVisibility(View.INVISIBLE);
            cv_combination.setVisibility(View.VISIBLE);
            CarouselView.AdapterCallback adapterCallback = new CarouselViewCallbackImp(MainActivity.this,imageModels);
            cv_combination.setAdapterCallback(adapterCallback,true);

            cv_combination.startTimer();
        }
    }

    /**
     * First banner whose isShare is "t"; it is passed to SettingActivity when the settings icon is
     * tapped.
     */
    private ImageModel shareModel;
    private ImageView his;
    private ImageView func;
    private ImageView iv_combination;
    private View caiFuClient;
    private View huiJinClient;
    private CarouselView cv_combination;

    @Override
    protected int getResId() {
        return R.layout.activity_main_new;
    }


    private boolean isDenglu;//点击登陆后跳转手势密码页面

    @Override
    protected void initView() {
        his = $(R.id.his,true);
        $(R.id.fl_combination,true);//轮播图
        func = $(R.id.func,true);//设置
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setVisibility(View.GONE);


        iv_combination = (ImageView) $(R.id.iv_combination,true);
        // Kept disabled until showCarousel finds zero or one banner, so a tap before the banners
        // arrive does nothing.
        iv_combination.setEnabled(false);
        iv_combination.setVisibility(View.VISIBLE);

        cv_combination = (CarouselView) $(R.id.cv_combination,false);

        isDenglu = true;
        //判断是否设置过手势密码
        if(isDenglu&&getSharedPreferences("lock","" + MainActivity.this.getUserLogName()) != null){

            Intent intent = new Intent(context,LockLoginActivity2.class);
            intent.putExtra("" + MainActivity.this.getUserLogName(), getSharedPreferences("lock","" + MainActivity.this.getUserLogName()));
            startActivity(intent);

            isDenglu = false;
            Log.i("initView","BaseActivity22");
        }

    }





    @Override
    protected void onNewIntent(Intent intent) {
        // Only a re-login intent rebuilds the presenter, the items, the fragment and count for the
        // new user; the banners are not reloaded.
        boolean isRe = intent.getBooleanExtra(Constant.main_is_re_login, false);
        if (isRe) {
            presenter = new PlantformPresenter();
            mainTotalItems = presenter.getMainTotalItems();
            setOrUpdateForMain();
            CheckCount();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    //清除背景图的缓存
    @Override
    protected void onRestart() {
        // Only these two roles get the local record count in tv_num, which matches the roles that
        // the history icon opens LocalActivity for.
        if(RoleUitl.getInstance().getUserInfo().role.equals("客户经理")||RoleUitl.getInstance().getUserInfo().role.equals("车借评估师")){
            getNum();
        }

        // Resets the upload flag and empties the bitmap cache each time the user comes back to
        // this screen.
        BitmapConstant.canUpLoadAccountidPicFile = true;
        BitmapConstant.getInstance(MainActivity.this).clearCache();
        super.onRestart();
        // Restarts the carousel timer that onPause stopped.
        cv_combination.startTimer();
    }

    @Override
    protected void initData() {
            // The presenter must exist before setOrUpdateForMain and CheckCount, since both read
            // from it.
            presenter = new PlantformPresenter();
        mainTotalItems = presenter.getMainTotalItems();
        setOrUpdateForMain();
        CheckCount();
        getCarouselData();
    }

    /**
     * Posts to the banner URL with an empty parameter map. On success, imageModels becomes the
     * reply's bannerList and the first shareable banner is kept.
     */
    private void getCarouselData(){
        if (imageModels == null) {
            // Starts as an empty list, so a failed request leaves showCarousel on its empty
            // branch, which enables the static image.
            imageModels = new ArrayList<ImageModel>();
        }

        ProtocolManager.getInstance().post(URLHelper_OCR.getBanners(), new HashMap<>(), new ProtocolManager.NetCallBack() {
            @Override
            public void initData(Result result) {
                if (result.result) {
                    imageModels = result.bannerList;
                    if (imageModels != null) {
                        for (ImageModel imageModel : imageModels) {
                            if ("t".equals(imageModel.isShare)) {
                                shareModel = imageModel;
                                break;
                            }

                        }
                    }

                }
                // Sent whatever the result, 100 ms later, so the banner view is always chosen on
                // the UI thread.
                handler.sendEmptyMessageDelayed(Msg_Carousel_Ok, 100);
            }

            @Override
            public void initOnLoading(long total, long current, boolean isDownLoading) {

            }

            @Override
            public void showProgressDialog() {
            }

            @Override
            public void hideProgressDialog() {

            }

        }, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cv_combination.stopTimer();
    }

    /**
     * Example: check work granted and approval not granted gives count 1. The loop does not break,
     * so the last item with index 1 becomes workItem.
     */
    private void CheckCount(){
        count=0;
        if(presenter.isHasCheckWork()){
            count++;
        }
        if(presenter.isHasShenPi()){
            count++;
        }
        if(count>0){
            for(PlantformItem item : mainTotalItems){
                if(item.index==1){
                    workItem = item;
                }
            }
        }
    }

    /**
     * Builds a new fragment from the current items and replaces the one in R.id.fl, so a changed
     * msgCount appears only after this runs.
     */
    private void setOrUpdateForMain(){
        PlantformFragment fragment = presenter.generateFragmentForMain(mainTotalItems);
        UIUtil.replace(getSupportFragmentManager(),R.id.fl,fragment);
    }

    private void setOrUpdateData() {
        // Both an empty list and null mean nothing has been added yet.
        boolean isEmpty = getSupportFragmentManager().getFragments()==null||getSupportFragmentManager().getFragments().size()==0;
        if(!isEmpty){
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Assumes that the first fragment present is a RecyclerViewFragment and pushes fresh
            // items into it.
            RecyclerViewFragment plantformFragment = (RecyclerViewFragment) fragments.get(0);
            plantformFragment.update(presenter.getMainTotalItems());
        }else{
            List<PlantformItem> mainTotalItems = presenter.getMainTotalItems();
            Fragment fragment = new MainCaiFuListFragment(mainTotalItems);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl,fragment).commitAllowingStateLoss();
        }
    }


    @Override
    protected void initListener() {
        super.initListener();

    }


    @Override
    public void onClick(View v) {
        // The intent stays null when a role check fails, so such a tap starts nothing.
        Intent intent = null;
        switch (v.getId()){
            case R.id.his:
                if(RoleUitl.getInstance().getUserInfo().role.equals("客户经理")||RoleUitl.getInstance().getUserInfo().role.equals("车借评估师")){
                    intent = new Intent(context, LocalActivity.class);
                    intent.putExtra("from","main");
                }

                break;
            case R.id.func:
                intent = new Intent(context, SettingActivity.class);
                if(shareModel != null){
                    intent.putExtra("Model", shareModel);
                }
                break;

            case R.id.iv_combination:
                intent=new Intent(context,ShareWebviewActivity.class);
                // The single banner shown here opens its page, as a carousel item does.
                if (imageModels != null && imageModels.size() == JUST_ONE) intent.putExtra("ImageModel", imageModels.get(0));
                break;
        }

        if(intent != null){
            startActivity(intent);
        }
    }

    @Override
    public void getNetData(String url, Map map) {

    }

    /**
     * Stores the request tag in net_count, so initResultData knows which count came back. It
     * clears the shared map first, so parameters from an earlier request are not sent again.
     */
    private void getData(int what,String url) {
        net_count = what;
        map.clear();
        map.put("empCodeList",RoleUitl.getInstance().getUserInfo().empCodeList);
        map.put("role",RoleUitl.getInstance().getUserInfo().role);
        getResultData(url,map);
    }

    /**
     * JudgeCount means both badge sources. Out_Msg_Count and Plan_Msg_Count are request tags kept
     * in net_count, not message counts.
     */
    private static final int JudgeCount = 2;
    private static final int Out_Msg_Count = 9 ;
    private static final int Plan_Msg_Count = 7 ;

    @Override
    public void callBack(Object o) {

    }

    /**
     * Failed replies are ignored. After the workload-report reply, and only with both sources, the
     * unapproved-attendance request is chained; its reply takes the plain path below. The order
     * matters, because updateAdapter assigns on the first reply and adds on the second.
     */
    @Override
    protected void initResultData(Result result) {
        if(!result.result){return;}
        if(net_count==Plan_Msg_Count){
            updateAdapter(result);
            if(count==JudgeCount){
                getData(Out_Msg_Count,URLHelper_ZhanYe.queryUnapproveAttendanceCount());
            }
            return;
        }
        updateAdapter(result);
    }

    /**
     * With the msg_open preference on (default true), both sources start the chain with the
     * workload request, and a single source sends just the request it owns. With the preference
     * off and both sources, an empty Result goes through both tags, so the first step assigns its
     * count and the second adds to it.
     */
    private void updateForCount(){
        if((Boolean)SPUtils.get("msg_open",true)){
            if(count==JudgeCount){
                getData(Plan_Msg_Count,URLHelper_ZhanYe.queryWorkloadReportUncommentCount());
            }else if(count==JUST_ONE){
                boolean hasCheckWork = presenter.isHasCheckWork();
                getData(hasCheckWork?Plan_Msg_Count:Out_Msg_Count,hasCheckWork?URLHelper_ZhanYe.queryWorkloadReportUncommentCount():URLHelper_ZhanYe.queryUnapproveAttendanceCount());
            }
        }else{
            if(count>1){
                Result result = new Result();
                net_count=Plan_Msg_Count;
                updateAdapter(result);
                net_count=Out_Msg_Count;
                updateAdapter(result);
            }
        }
    }


    /**
     * Example with both sources: a workload reply of 3 sets msgCount to 3, then an attendance
     * reply of 2 makes it 5. With one source, the reply's count replaces msgCount. The fragment is
     * then rebuilt to show it.
     */
    private void updateAdapter(Result result) {
        if(count==JudgeCount){
            if(net_count==Plan_Msg_Count){
                workItem.msgCount = result.count;
            }else{
                workItem.msgCount +=result.count;
            }
        }else{
            workItem.msgCount = result.count;
        }
        setOrUpdateForMain();
    }

    @Override
    public void getNetData(String url, Map map, boolean isSetTimer) {

    }


    @Override
    public void onClick(AutoAdaptLayout.InnerItem innerItem, PlantformItem item) {
        Intent intent = null;
        switch (item.index) {
            case 1:
                intent = new Intent(context, PlatformActivity.class);
                break;
            case 0:
                intent = new Intent(context, AttendanceActivity.class);
                intent.putExtra("permissionId",item.permissionId);
                break;
            case 4:
                intent = new Intent(context,  isCaiFuClient()?Customer_Activity.class:Customer_HuiJin_Activity.class);
                break;
            case 5:
                intent = new Intent(context,  InvestActivity.class);
                break;
            case 2:
                //信贷出借
                Log.i("role",RoleUitl.getInstance().getUserInfo().role);
                if(RoleUitl.getInstance().getUserInfo().role.equals("客户经理")){
                    intent = new Intent(context, CreditLendActivity.class);
                }

                break;
            case 3:
                //车借
                Log.i("role",RoleUitl.getInstance().getUserInfo().role);
                if(RoleUitl.getInstance().getUserInfo().role.equals("客户经理")||RoleUitl.getInstance().getUserInfo().role.equals("车借评估师")){
                    intent = new Intent(context, CarLendActivity.class);
                }
                break;

            case 6:
                //补录身份证信息
                intent = new Intent(context,  ReInputIdCardActivity.class);

                break;
            case 7:
                //补录银行卡信息
                intent = new Intent(context,  ReInputBankCardActivity.class);
                break;

            case 9:
                //客户管理
                 intent = new Intent(context,  CustomerManageActivity.class);
                break;
        }
        if(intent != null){
            startActivity(intent);
        }
    }

    /**
     * Opens the four local stores. For the assessor role, only the saved assessments are counted
     * and the other lists are empty. For any other role, the consultation, apply and
     * car-consultation records are counted and assessments are empty. Every list must be non-null,
     * because size() is called on each one.
     */
    public void getNum() {
        sqLiteData = new SQLiteData(context);
        sqlApplyInfo = new SQL_ApplyInfo_Fill(context);
        sqLiteCarData = new SQLiteCarData(this);
        sql_assesment = new SQL_Assesment(this);
        if(RoleUitl.getInstance().getUserInfo().role.equals("车借评估师")) {
            localListconsult = new ArrayList<ConsultationInfo_sql>();
            localListapply = new ArrayList<ApplyInfo_sql>();
            localListconsult_car = new ArrayList<ConsultationInfo_sql>();

            if (sql_assesment != null) {
                localListassess_car = sql_assesment.queryAll();
            }
        }else{
            if (sqLiteData != null) {
                localListconsult = sqLiteData.queryAll();
            }
            if (sqlApplyInfo != null) {
                localListapply = sqlApplyInfo.queryAll();
            }
            if (sqLiteCarData != null) {
                localListconsult_car = sqLiteCarData.queryAll();
            }
            localListassess_car = new ArrayList<AssessMentInfo>();
        }
        int num = localListconsult.size() + localListapply.size()+localListassess_car.size() +localListconsult_car.size();
        // Example: 2 consultations, 1 apply, 0 assessments and 1 car consultation show "4"; a
        // total of 0 hides the badge.
        if (num == 0) {
            if (tv_num.getVisibility() == tv_num.VISIBLE) {
                tv_num.setVisibility(tv_num.GONE);
            }
        } else {
            if (tv_num.getVisibility() == tv_num.GONE) {
                tv_num.setVisibility(tv_num.VISIBLE);
            }
            tv_num.setText(localListconsult.size() + localListapply.size() + localListassess_car.size() + localListconsult_car.size() + "");
        }
    }

    @Override
    public void initOnLoading(long total, long current, boolean isDownLoading) {

    }

}
