/*
 * Base screen with a back button to MainActivity and three containers; tapping a child view opens
 * the activity that the subclass's getTargetClass array holds for that child's position.
 */
package com.telbelia.ocr.two.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;

public abstract class BaseLendActivity extends BaseActivity {
    public ViewGroup relayout1;
    public ViewGroup relayout2;
    public ViewGroup relayout3;

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected void initView() {
        $(R.id.car_back1,true);
        relayout1 = (ViewGroup) $(R.id.relayout1, true);
        relayout2 = (ViewGroup) $(R.id.relayout2, true);
        relayout3 = (ViewGroup) $(R.id.relayout3, true);

    }
    /**
     * The array is indexed by a child's position minus one; a null entry makes that click do
     * nothing.
     */
    protected abstract Class[] getTargetClass();
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.car_back1:
                startActivity(new Intent(this, MainActivity.class));
                break;
            default:
                // 按子视图在父布局中的位置（跳过第一个子视图）选择目标页面
                ViewGroup parent = (ViewGroup) v.getParent();
                // The first child has no entry in the array, so the child at index 2 selects entry
                // 1.
                int i = parent.indexOfChild(v)-1;
                Class aClass = getTargetClass()[i];
                if (aClass!=null){
                    startActivity(new Intent(this,aClass));
                }
                break;

        }
    }

    /**
     * A String argument binds to this overload rather than to Activity.setTitle(CharSequence), so
     * the text goes into title_car instead of the window title.
     */
    public void setTitle(String s) {
        ((TextView)$(R.id.title_car)).setText(s);
    }
}
