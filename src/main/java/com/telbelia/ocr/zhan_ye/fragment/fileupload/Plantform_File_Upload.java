/*
 * Shows visit records on two pages of a ViewPager, kept in step with a two-button RadioGroup, plus
 * a search box whose text is sent as a query for the current page. Server replies reach
 * initResultData and are routed by net_count. Values 0 and 1 refill the matching list and refresh
 * the pager. Value 3 follows an opinion save and re-runs the current search. Both lists are shared
 * by reference with the page fragments, so they are refilled in place rather than replaced.
 */
package com.telbelia.ocr.zhan_ye.fragment.fileupload;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.base.BaseFragmentPagerAdapter;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.VisitInfo;
import com.telbelia.ocr.zhan_ye.fragment.list.UploadFirstListFragment;
import com.telbelia.ocr.zhan_ye.fragment.list.UploadSecondListFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Plantform_File_Upload extends PlantBaseFragment {

    private RadioGroup rg;
    private ViewPager vp;
    /**
     * Handed by reference to the page fragments built in setOrUpdateAdapter, so clear/addAll on
     * these lists is what those pages see.
     */
    private List<VisitInfo> visitInfos_1 = new ArrayList();
    private List<VisitInfo> visitInfos_2 = new ArrayList();
    private EditText serch;//搜索框
    /**
     * Right (clear) and left icons taken from the layout; the right one is shown only while the
     * box has text.
     */
    private Drawable rightPic;
    private Drawable leftPic;
    /**
     * Current page, 0 or 1, kept by the page listener; it doubles as the queryType of a search and
     * as the net_count that routes its reply.
     */
    private int index;

    @Override
    public void initResultData(Result result) {
        if (result.result) {
            // A successful reply with a non-empty memo only shows the memo; its data is ignored.
            if (!TextUtils.isEmpty(result.memo))
                UIUtil.toast(result.memo);
            else {
                // net_count is set by serchDate to the page index (0 or 1), or to 3 by
                // saveSuggest.
                switch (net_count) {
                    case 0://外访资料上传
                        // Both lists are cleared, so only the searched page shows results and the
                        // other page becomes empty.
                        visitInfos_1.clear();
                        visitInfos_2.clear();
                        visitInfos_1.addAll(result.visitInfoList);

                        setOrUpdateAdapter(result);
                        break;
                    case 1:
                        visitInfos_1.clear();
                        visitInfos_2.clear();
                        visitInfos_2.addAll(result.visitInfoList);

                        setOrUpdateAdapter(result);
                        break;
                    case 3:

                        // Repeats the search with the box's current text, which also sets
                        // net_count back to the current page, so the reply then refills that page.
                        serchDate(UIUtil.getText(serch));

                        break;
                }
            }
        } else {
            UIUtil.toast(result.memo);
        }
    }

    private void setOrUpdateAdapter(Result result) {
        // The first call builds the adapter; later calls only notify it, because the fragments
        // already hold the shared lists.
        if (vp.getAdapter() != null) {
            vp.getAdapter().notifyDataSetChanged();
        } else {
            vp.setAdapter(new BaseFragmentPagerAdapter(getChildFragmentManager()) {

                @Override
                public Fragment getItem(int position) {
                    Fragment fragment;
                    if (position == 0) {
                        fragment = new UploadFirstListFragment(R.layout.plant_file_upload_first_item, visitInfos_1);
                    } else {
                        fragment = new UploadSecondListFragment(R.layout.plant_file_upload_second_item, visitInfos_2);
                    }

                    return fragment;
                }

                @Override
                public long getItemId(int position) {
                    // The id follows the list's text form, so it changes whenever the list
                    // contents change, e.g. an empty list and a refilled one give different ids.
                    return position == 0 ? visitInfos_1.toString().hashCode() :
                            visitInfos_2.toString().hashCode();
                }


                @Override
                public int getCount() {
                    return 2;
                }
            });
        }
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.plant_file_upload);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        func_tv.setText("确定");
        tv.setText("外访资料上传");

        rg = (RadioGroup) UIUtil.$(view, R.id.file_upload_rg);
        vp = (ViewPager) UIUtil.$(view, R.id.file_upload_vp);
        serch = (EditText) UIUtil.$(view, R.id.search);

        // Selects the first button so the radio group matches page 0 at start.
        rg.check(rg.getChildAt(0).getId());

        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.func_tv://搜索
                serchDate(UIUtil.getText(serch));
                break;
        }
    }

    public void serchDate(String searchKey) {
        // Routes the reply to case 0 or 1 for the page shown when the search was sent.
        net_count = index;

        map.clear();
        map.put("queryCondition", searchKey);
        map.put("queryType", index);
        map.put("orgId", getUserOrgId());

        getNetData(URLHelper_ZhanYe.queryVisitInfoList(), map);
    }


    private void initData() {
        // Captured once: setDrawables(false) removes the right icon, so reading it again on a
        // second initView would get null.
        if (rightPic == null) {
            rightPic = serch.getCompoundDrawables()[2];
            leftPic = serch.getCompoundDrawables()[0];
            setDrawables(false);
        }

        serch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // The icon is read again on every touch because it is present only while
                        // the box has text.
                        Drawable drawable = serch.getCompoundDrawables()[2];
                        //如果右边没有图片，不再处理
                        if (drawable == null)
                            break;
                        // Hit area is measured from the right edge, twice the icon's width, over
                        // the full height. With width 600 and a 40 px icon, an up event at x 530
                        // gives 70, which falls inside 0 to 80, so the box is cleared.
                        Rect rect = new Rect(0, 0, drawable.getIntrinsicWidth() * 2, serch.getHeight());


                        if (rect.contains(serch.getWidth() - x, y)) {
                            serch.setText("");
                        }
                        break;
                    default:

                        break;
                }
                // Returning false lets the EditText still handle the touch (focus, cursor) after a
                // possible clear.
                return false;
            }
        });

        serch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasContent = s.length() > 0;
                // The confirm (search) button shows only while there is text to search for.
                func_tv.setVisibility(hasContent ? View.VISIBLE : View.GONE);

                setDrawables(hasContent);

                // Clearing the box refreshes the pages without sending a query.
                if (TextUtils.isEmpty(s)) {
                    vp.getAdapter().notifyDataSetChanged();
                }
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isFisrt = rg.getChildAt(0).getId() == checkedId;
                // A tap on a radio button moves the pager, and onPageSelected then checks the same
                // button again. RadioGroup.check on the already checked id does nothing, so the
                // two listeners stop there.
                vp.setCurrentItem(isFisrt ? 0 : 1);
            }
        });

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                rg.check(rg.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The parameter is not read by setOrUpdateAdapter, so null only triggers the first-time
        // adapter setup.
        setOrUpdateAdapter(null);
    }

    private void setDrawables(boolean hasContent) {
        // Keeps the left icon and shows the clear icon only when hasContent is true.
        serch.setCompoundDrawablesWithIntrinsicBounds(
                leftPic,
                null,
                hasContent ? rightPic : null,
                null
        );
    }


    /**
     * position must be a valid index into visitInfos_1, whichever page is shown, or get throws.
     */
    public void saveSuggest(int position, String content) {
        net_count = 3;

        map.clear();
        // The opinion belongs to the visit of the row it was written on. net_count 3 routes the
        // reply to the re-search.
        map.put("attendanceId", visitInfos_1.get(position).getAttendanceId());
        map.put("opinion", content);
        getNetData(URLHelper_ZhanYe.saveVisitorOpinion(), map);
    }
}
