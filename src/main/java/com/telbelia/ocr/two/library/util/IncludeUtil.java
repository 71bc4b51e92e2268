/*
 * Configures the shared title bar that an activity includes under the id include, choosing by a
 * mode number which of its title, back arrow and register and reset texts show, and wiring their
 * clicks. include() looks the bar up with findViewById, so it has to run after the activity's
 * content view is set, or the lookups return null. The views it finds are kept in public static
 * fields, so they always point at the bar of the activity that called include() most recently. The
 * back arrow finishes the activity, except when the title is the account login text, where a
 * stored preference decides.
 */
package com.telbelia.ocr.two.library.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.SettingActivity;

public class IncludeUtil
{
    public static TextView tv_center, regiest, line, reSet;
    private static ImageView back;
    /**
     * These constants match the switch cases 1 to 5. Any other value matches no case, so the
     * children keep their layout state, but the title colour check and the back listener still
     * apply.
     */
    public static int HOME=1,LEND=2,LEFT2MIDDLE=3,MIDDLE=4,REGIEST=5;
    @TargetApi(16)
    public static void include(int type,final Activity activity, final String center)
    {
        View view=activity.findViewById(R.id.include);
        tv_center=(TextView) view.findViewById(R.id.tv_center);
        regiest=(TextView) view.findViewById(R.id.regiest);
        line=(TextView) view.findViewById(R.id.line);
        reSet=(TextView) view.findViewById(R.id.reSet);
        back=(ImageView) view.findViewById(R.id.back);
        // The whole bar is made visible first, so that only mode 1 ends up hiding it.
        view.setVisibility(View.VISIBLE);

        switch(type)
        {
            case 1:
                view.setVisibility(View.GONE);
                break;

            // Mode 2 hides every child except the divider line, leaving an empty bar with only its
            // line.
            case 2:
                tv_center.setVisibility(View.GONE);
                regiest.setVisibility(View.GONE);
                reSet.setVisibility(View.GONE);
                back.setVisibility(View.GONE);
                break;
            case 3:
                tv_center.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                reSet.setVisibility(View.GONE);
                regiest.setVisibility(View.GONE);
                tv_center.setText(center);
                break;
            case 4:
                tv_center.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);
                regiest.setVisibility(View.GONE);
                reSet.setVisibility(View.GONE);

                tv_center.setText(center);
                break;
            case 5:
                tv_center.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                regiest.setVisibility(View.VISIBLE);
                reSet.setVisibility(View.GONE);

                // Only mode 5 wires the register text, and it opens SettingActivity without
                // finishing the current activity.
                regiest.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent=new Intent(activity, SettingActivity.class);
                        activity.startActivity(intent);
                    }
                });
                tv_center.setText(center);
                break;
            default:
                break;
        }
        // This runs after the switch, so for any mode a title containing this text gets white
        // text, no bar background and no divider.
        if(center!=null)
        {
            if(center.contains("手势密码"))
            {
                tv_center.setTextColor(Color.WHITE);
                view.setBackground(null);
                line.setVisibility(View.GONE);
            }
        }
        // The listener is attached in every mode, including modes 1 and 2 where the arrow is
        // hidden.
        back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // For this exact title the "finsh" value in the "activity" preferences decides.
                // "1" is changed to "2", written with commit(), and the activity finishes. A
                // missing value or any other value opens SettingActivity and leaves this activity
                // open.
                if("账户登录".equals(center))
                {
                    SharedPreferences preferences = activity.getSharedPreferences("activity", activity.MODE_PRIVATE);
                    if("1".equals(preferences.getString("finsh", "")))
                    {
                        SharedPreferences.Editor editor=preferences.edit();
                        editor.putString("finsh", "2");
                        editor.commit();
                        activity.finish();
                    }
                    else
                    {
                        Intent intent=new Intent(activity, SettingActivity.class);
                        activity.startActivity(intent);
                    }
                }
                else
                {
                    activity.finish();
                }
            }
        });
    }
}
