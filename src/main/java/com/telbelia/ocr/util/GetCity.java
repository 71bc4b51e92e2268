/*
 * Opens a province list dialog as soon as the object is built. Tapping a province opens a second
 * dialog that lists that province's cities from the same REGIONS row. Tapping a city writes the
 * result into the TextView; dismissing either dialog leaves the TextView unchanged.
 */
package com.telbelia.ocr.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Province then city picker. The choice is written into the TextView as "province-city".
 * The project has no region data, so a small table of provinces with their main cities is kept
 * here.
 */
public class GetCity {

    /**
     * Each row holds the province name at index 0, followed by its cities. A row needs at least
     * two entries, or its city dialog would be empty.
     */
    private static final String[][] REGIONS = {
            {"北京", "北京"},
            {"天津", "天津"},
            {"上海", "上海"},
            {"重庆", "重庆"},
            {"河北", "石家庄", "唐山", "保定", "邯郸"},
            {"山西", "太原", "大同", "长治"},
            {"内蒙古", "呼和浩特", "包头", "鄂尔多斯"},
            {"辽宁", "沈阳", "大连", "鞍山"},
            {"吉林", "长春", "吉林", "延边"},
            {"黑龙江", "哈尔滨", "齐齐哈尔", "大庆"},
            {"江苏", "南京", "苏州", "无锡", "常州"},
            {"浙江", "杭州", "宁波", "温州", "绍兴"},
            {"安徽", "合肥", "芜湖", "蚌埠"},
            {"福建", "福州", "厦门", "泉州"},
            {"江西", "南昌", "赣州", "九江"},
            {"山东", "济南", "青岛", "烟台", "潍坊"},
            {"河南", "郑州", "洛阳", "开封"},
            {"湖北", "武汉", "宜昌", "襄阳"},
            {"湖南", "长沙", "株洲", "岳阳"},
            {"广东", "广州", "深圳", "东莞", "佛山"},
            {"广西", "南宁", "柳州", "桂林"},
            {"海南", "海口", "三亚"},
            {"四川", "成都", "绵阳", "宜宾"},
            {"贵州", "贵阳", "遵义"},
            {"云南", "昆明", "曲靖", "大理"},
            {"西藏", "拉萨", "日喀则"},
            {"陕西", "西安", "宝鸡", "咸阳"},
            {"甘肃", "兰州", "天水"},
            {"青海", "西宁", "海东"},
            {"宁夏", "银川", "石嘴山"},
            {"新疆", "乌鲁木齐", "克拉玛依"},
            {"香港", "香港"},
            {"澳门", "澳门"},
            {"台湾", "台北", "高雄"}
    };

    private final Context context;
    private final TextView textView;

    public GetCity(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
        showProvinces();
    }

    private void showProvinces() {
        // The province list is column 0 of each row, in table order. This lets the tapped index
        // point straight back into REGIONS.
        String[] provinces = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) {
            provinces[i] = REGIONS[i][0];
        }
        new AlertDialog.Builder(context)
                .setTitle("选择省份")
                .setItems(provinces, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position, which equals the row index in REGIONS.
                        showCities(REGIONS[which]);
                    }
                })
                .show();
    }

    private void showCities(final String[] region) {
        // Everything after the province name becomes the city list. The row {"海南","海口","三亚"} gives
        // {"海口","三亚"}.
        final String[] cities = new String[region.length - 1];
        System.arraycopy(region, 1, cities, 0, cities.length);
        new AlertDialog.Builder(context)
                .setTitle(region[0])
                .setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For 海南, tapping which=1 writes "海南-三亚".
                        textView.setText(region[0] + "-" + cities[which]);
                    }
                })
                .show();
    }
}
