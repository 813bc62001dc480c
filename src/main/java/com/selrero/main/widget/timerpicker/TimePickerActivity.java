/*
 * Shows pickers for a profile-style form and writes each chosen value back into the TextView that
 * was tapped. Age, height and weight use one-column lists built on every click and passed to
 * SingleOptionsPicker.openOptionsPicker. textview4 opens a three-level province/city/area cascade,
 * and textview_two opens a two-level province/city cascade built by two(). Both cascades use the
 * options fields as parallel nested lists: entry i of options1Items matches options2Items.get(i),
 * and entry j there matches options3Items.get(i).get(j). The select fields keep the last chosen
 * positions and are passed back as the initial selection when a picker is opened again.
 */
package com.selrero.main.widget.timerpicker;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selrero.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView textview1, textview2, textview3, textview4, tv_theme, tv_edit;
    private TextView tv_edit_theme, tv_edit_age;
    private TextView textview_two;

    /**
     * Province records for the cascade. Both onClick's textview4 case and two() replace this list
     * before opening a picker.
     */
    private ArrayList<Data> options1Items = new ArrayList<>();// 一级
    /**
     * Index i holds the city names of province i. The picker callbacks read it as
     * options2Items.get(options1).get(options2).
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();// 二级
    /**
     * Index [i][j] holds the area names of city j in province i, mirroring the nesting of
     * options2Items one level deeper.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();// 三级

    /**
     * Starts at 0 as an int default, so the first cascade opens on the first entry. The
     * onOptionsSelect callbacks overwrite these positions, and the next picker opens on them.
     */
    private int select1;// 第一级选中位置
    private int select2;// 第二级选中位置
    private int select3;// 第三级选中位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_picker);

        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview_two = (TextView) findViewById(R.id.textview_two);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        tv_edit_theme = (TextView) findViewById(R.id.tv_edit_theme);
        tv_theme = (TextView) findViewById(R.id.tv_theme);
        tv_edit_age = (TextView) findViewById(R.id.tv_edit_age);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        // The activity is the single listener for all nine views, and onClick dispatches on the
        // view id.
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview_two.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        tv_edit_theme.setOnClickListener(this);
        tv_theme.setOnClickListener(this);
        tv_edit_age.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        List list;
        switch (view.getId()) {
            case R.id.textview1:
                list = new ArrayList();
                // Runs 0 to 100 inclusive, giving 101 entries, so list position i is age i.
                for (int i = 0; i < 101; i++) {
                    list.add(i + "岁");
                }

                SingleOptionsPicker.openOptionsPicker(TimePickerActivity.this, list, 1, textview1);
                break;
            case R.id.textview2:
                list = new ArrayList();
                // Runs 80 to 199, giving 120 entries, so position i is 80 + i cm; for example,
                // position 90 is "170CM".
                for (int i = 80; i < 200; i++) {
                    list.add(i + "CM");
                }

                SingleOptionsPicker.openOptionsPicker(TimePickerActivity.this, list, 2, textview2);

                break;
            case R.id.textview3:
                list = new ArrayList();
                // Runs 30 to 99, giving 70 entries, so position i is 30 + i kg.
                for (int i = 30; i < 100; i++) {
                    list.add(i + "KG");
                }
                SingleOptionsPicker.openOptionsPicker(TimePickerActivity.this, list, 3, textview3);
                break;
            case R.id.textview4:

                //设置三级联动数据
                ArrayList<Data> list1 = new ArrayList<>();
                Data d1 = new Data();
                Data d2 = new Data();
                Data d3 = new Data();

                d1.setName("江西省");
                d2.setName("河南省");
                d3.setName("湖北省");

                // Every city list and every area list below holds exactly three entries, so each
                // column of the cascade shows three rows.
                ArrayList<Data.CityBean> city1 = new ArrayList<>();
                ArrayList<Data.CityBean> city2 = new ArrayList<>();
                ArrayList<Data.CityBean> city3 = new ArrayList<>();

                Data.CityBean c1 = new Data.CityBean();
                Data.CityBean c2 = new Data.CityBean();
                Data.CityBean c3 = new Data.CityBean();
                c1.setName("南昌");
                c2.setName("九江");
                c3.setName("赣州");
                city1.add(c1);
                city1.add(c2);
                city1.add(c3);

                Data.CityBean c4 = new Data.CityBean();
                Data.CityBean c5 = new Data.CityBean();
                Data.CityBean c6 = new Data.CityBean();
                c4.setName("洛阳");
                c5.setName("开封");
                c6.setName("许昌");
                city2.add(c4);
                city2.add(c5);
                city2.add(c6);

                Data.CityBean c7 = new Data.CityBean();
                Data.CityBean c8 = new Data.CityBean();
                Data.CityBean c9 = new Data.CityBean();
                c7.setName("黄冈");
                c8.setName("荆州");
                c9.setName("鄂州");
                city3.add(c7);
                city3.add(c8);
                city3.add(c9);

                ArrayList<String> area1 = new ArrayList<>();// 南昌
                ArrayList<String> area2 = new ArrayList<>();// 九江
                ArrayList<String> area3 = new ArrayList<>();// 赣州
                ArrayList<String> area4 = new ArrayList<>();// 洛阳
                ArrayList<String> area5 = new ArrayList<>();// 开封
                ArrayList<String> area6 = new ArrayList<>();// 许昌
                ArrayList<String> area7 = new ArrayList<>();// 黄冈
                ArrayList<String> area8 = new ArrayList<>();// 荆州
                ArrayList<String> area9 = new ArrayList<>();// 鄂州

                area1.add("东湖区");
                area1.add("西湖区");
                area1.add("青云谱区");

                area2.add("浔阳区");
                area2.add("濂溪区");
                area2.add("九江县");

                area3.add("赣县");
                area3.add("信丰");
                area3.add("南康");

                area4.add("西工区");
                area4.add("洛龙区");
                area4.add("涧西区");

                area5.add("鼓楼区");
                area5.add("龙亭区");
                area5.add("金明区");

                area6.add("禹州市");
                area6.add("长葛市");
                area6.add("许昌县");

                area7.add("团风县");
                area7.add("浠水县");
                area7.add("罗田县");

                area8.add("荆州区");
                area8.add("沙市区");
                area8.add("江陵县");

                area9.add("鄂城区");
                area9.add("华容区");
                area9.add("梁子湖区");

                c1.setArea(area1);
                c2.setArea(area2);
                c3.setArea(area3);
                c4.setArea(area4);
                c5.setArea(area5);
                c6.setArea(area6);
                c7.setArea(area7);
                c8.setArea(area8);
                c9.setArea(area9);

                d1.setCity(city1);
                d2.setCity(city2);
                d3.setCity(city3);

                list1.add(d1);
                list1.add(d2);
                list1.add(d3);

                // The provinces built above replace the field, and the callback then resolves the
                // chosen first-level index against this list.
                options1Items = list1;

                // Flattens the province/city/area objects into the parallel string lists the
                // picker needs, one city-name list and one area-list list per province, in the
                // same order as list1.
                for (int i = 0; i < list1.size(); i++) {
                    // 该二级标题集合
                    ArrayList<String> options2Items1 = new ArrayList<>();
                    // 三级装三级数据集合的集合
                    ArrayList<ArrayList<String>> options3Items1 = new ArrayList<>();
                    for (int j = 0; j < list1.get(i).getCity().size(); j++) {
                        options2Items1.add(list1.get(i).getCity().get(j).getName());
                        ArrayList<String> option = new ArrayList<>();
                        // A city with a null or empty area list still gets a one-element list
                        // holding an empty string. This keeps options3Items1 the same length as
                        // options2Items1, so a city index always has a matching third-level entry.
                        if (list1.get(i).getCity().get(j).getArea() == null || list1.get(i).getCity().get(j).getArea().size() == 0) {
                            option.add("");
                        } else {
                            option.addAll(list1.get(i).getCity().get(j).getArea());
                        }
                        options3Items1.add(option);
                    }
                    options2Items.add(options2Items1);
                    options3Items.add(options3Items1);

                }
                // Passes the previously saved positions as the starting selection, along with all
                // three nested lists.
                new SingleOptionsPicker(TimePickerActivity.this, select1, select2, select3, options1Items, options2Items, options3Items, new SingleOptionsPicker.OnPickerOptionsClickListener() {

                    // 选中时
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // Joins the three levels at the same indices. For example, (0, 1, 2) gives
                        // the first province's picker text, then its second city "九江", then that
                        // city's third area "九江县".
                        String tx = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(options2)
                                + options3Items.get(options1).get(options2).get(options3);

                        textview4.setText(tx);

                        // Saved so the next time the picker opens, it starts on this choice.
                        select1 = options1;
                        select2 = options2;
                        select3 = options3;
                    }

                }).show();
                break;
            case R.id.textview_two:
                two();
                break;
            case R.id.tv_edit_theme:
                // Opens an EditThemeDialog constructed with 0 and this activity.
                new EditThemeDialog(0, this).show();
                break;
            case R.id.tv_theme:
                getString(R.string.member_detail_upload_avator_tip);
                // Shows a MemberDetailTipDialog built with a fixed message string and this
                // activity.
                MemberDetailTipDialog tipDailog = new MemberDetailTipDialog("资料审核中，请耐心等待审核结果", this);
                tipDailog.show();
                break;
        }
    }

    /**
     * Builds the same three provinces and cities as the textview4 case but sets no area lists,
     * then opens a two-column picker whose choice is written to textview_two.
     */
    public void two() {
        //设置两级联动数据
        ArrayList<Data> list1 = new ArrayList<>();
        Data d1 = new Data();
        Data d2 = new Data();
        Data d3 = new Data();

        d1.setName("江西省");
        d2.setName("河南省");
        d3.setName("湖北省");

        ArrayList<Data.CityBean> city1 = new ArrayList<>();
        ArrayList<Data.CityBean> city2 = new ArrayList<>();
        ArrayList<Data.CityBean> city3 = new ArrayList<>();

        Data.CityBean c1 = new Data.CityBean();
        Data.CityBean c2 = new Data.CityBean();
        Data.CityBean c3 = new Data.CityBean();
        c1.setName("南昌");
        c2.setName("九江");
        c3.setName("赣州");
        city1.add(c1);
        city1.add(c2);
        city1.add(c3);

        Data.CityBean c4 = new Data.CityBean();
        Data.CityBean c5 = new Data.CityBean();
        Data.CityBean c6 = new Data.CityBean();
        c4.setName("洛阳");
        c5.setName("开封");
        c6.setName("许昌");
        city2.add(c4);
        city2.add(c5);
        city2.add(c6);

        Data.CityBean c7 = new Data.CityBean();
        Data.CityBean c8 = new Data.CityBean();
        Data.CityBean c9 = new Data.CityBean();
        c7.setName("黄冈");
        c8.setName("荆州");
        c9.setName("鄂州");
        city3.add(c7);
        city3.add(c8);
        city3.add(c9);


        d1.setCity(city1);
        d2.setCity(city2);
        d3.setCity(city3);

        list1.add(d1);
        list1.add(d2);
        list1.add(d3);

        options1Items = list1;

        // Only the city names in options2Items feed this picker. The constructor below receives no
        // third-level list.
        for (int i = 0; i < list1.size(); i++) {
            // 该二级标题集合
            ArrayList<String> options2Items1 = new ArrayList<>();
            // 三级装三级数据集合的集合
            ArrayList<ArrayList<String>> options3Items1 = new ArrayList<>();
            for (int j = 0; j < list1.get(i).getCity().size(); j++) {
                options2Items1.add(list1.get(i).getCity().get(j).getName());
                ArrayList<String> option = new ArrayList<>();
                if (list1.get(i).getCity().get(j).getArea() == null || list1.get(i).getCity().get(j).getArea().size() == 0) {
                    option.add("");
                } else {
                    option.addAll(list1.get(i).getCity().get(j).getArea());
                }
                options3Items1.add(option);
            }
            options2Items.add(options2Items1);

        }
        // Uses the constructor overload without a third position or third list, so only select1
        // and select2 seed the initial selection.
        new SingleOptionsPicker(TimePickerActivity.this, select1, select2, options1Items, options2Items, new SingleOptionsPicker.OnPickerOptionsClickListener() {

            // 选中时
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Joins the province picker text and the city name at the chosen indices. For
                // example, (1, 2) gives the second province followed by "许昌".
                String tx = options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(options2);

                textview_two.setText(tx);

                // Only the first two positions are stored. select3 keeps whatever value the
                // three-level picker last gave it.
                select1 = options1;
                select2 = options2;
            }

        }).show();
    }
}
