/*
 * Builds a condition-setting form from four spinners and a time text field. Each spinner is filled
 * from a fixed list of labels through its own ArrayAdapter. The spinners cover time unit, purchase
 * measure, comparison symbol and target kind. onCreate looks up the views, then fills the
 * spinners; a spinner starts on the first item of its list. onClick finishes the activity when the
 * back button is pressed.
 */
package com.velvevo.ui.member;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.velvevo.R;

import java.util.ArrayList;

public class ConditionSetActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Spinners for time unit, purchase behaviour type, comparison symbol and target kind, in that
     * order.
     */
    private Spinner timeSpinner,typeSpinner,symbolSpinner,objectSpinner;
    private ArrayAdapter<String> timeAdapter,typeAdapter,symbolAdapter,objectAdapter;
    /**
     * Backing label lists; a spinner's selected position indexes into its list.
     */
    private ArrayList<String> timeList,typeList,symbolList,objectList;
    private EditText etTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_set);

        initView();
        initSpinner();
        initData();
    }

    private void initView() {
        findViewById(R.id.condition_set_back).setOnClickListener(this);
        findViewById(R.id.condition_set_save).setOnClickListener(this);
        timeSpinner = findViewById(R.id.condition_set_time_spinner);
        typeSpinner = findViewById(R.id.condition_set_behaviour_type);
        symbolSpinner = findViewById(R.id.condition_set_behaviour_symbol);
        objectSpinner = findViewById(R.id.condition_set_object);
        // Free-text field next to the time unit spinner.
        etTime = findViewById(R.id.condition_set_time);
    }

    private void initSpinner() {
        //创建数组适配器(ArrayAdapter)，把列表内容映射到spinner控件
        timeList = new ArrayList<>();
        timeList.add("日");
        timeList.add("月");
        timeList.add("年");
        // simple_spinner_item draws the closed spinner, while the dropdown layout set below draws
        // the open list.
        timeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, timeList);
        //不加这句，下拉框样式始终是一个样式
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //绑定 Adapter到控件
        timeSpinner.setAdapter(timeAdapter);

        // Three purchase measures: amount, quantity and number of purchases.
        typeList = new ArrayList<>();
        typeList.add("购买金额");
        typeList.add("购买数量");
        typeList.add("购买次数");
        typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeList);
        //不加这句，下拉框样式始终是一个样式
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //绑定 Adapter到控件
        typeSpinner.setAdapter(typeAdapter);

        symbolList = new ArrayList<>();
        // Five comparison symbols; a selected position of 0 means ">=" and 4 means "<=".
        symbolList.add(">=");
        symbolList.add(">");
        symbolList.add("=");
        symbolList.add("<");
        symbolList.add("<=");
        symbolAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, symbolList);
        //不加这句，下拉框样式始终是一个样式
        symbolAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //绑定 Adapter到控件
        symbolSpinner.setAdapter(symbolAdapter);

        // Two target kinds, brand and goods.
        objectList = new ArrayList<>();
        objectList.add("品牌");
        objectList.add("商品");
        objectAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, objectList);
        //不加这句，下拉框样式始终是一个样式
        objectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //绑定 Adapter到控件
        objectSpinner.setAdapter(objectAdapter);


    }


    private void initData() {

    }

    @Override
    public void onClick(View view) {
        // Only the back button has a case; it closes the screen without returning a result.
        switch (view.getId()){
            case R.id.condition_set_back:
                this.finish();
                break;

        }
    }
}
