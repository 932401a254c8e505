/*
 * Lets the user tick product grades A to D and returns them to the calling activity as one
 * comma-separated string under attribute_cd with RESULT_OK. Tapping OK with nothing ticked shows a
 * toast and keeps the screen open; back closes it without a result.
 */
package com.velvevo.ui.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.velvevo.R;

import java.util.ArrayList;

public class ConditionAttributeActivity extends AppCompatActivity implements View.OnClickListener {

    private CheckBox aChekBox, bCheckBox, cCheckBox, dCheckBox;
    private ArrayList<String> attributeList;
    private static final String ATTRIBUTE_CD="attribute_cd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_attribute);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.condition_attribute_back).setOnClickListener(this);
        findViewById(R.id.condition_attribute_ok).setOnClickListener(this);
        aChekBox = findViewById(R.id.a_checkbox);
        bCheckBox = findViewById(R.id.b_checkbox);
        cCheckBox = findViewById(R.id.c_checkbox);
        dCheckBox = findViewById(R.id.d_checkbox);
    }

    private void initData() {
        attributeList=new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.condition_attribute_back:
                finish();
                break;
            case R.id.condition_attribute_ok:

                // Checks the boxes in the fixed order A, B, C, D, so ticking A and C always gives
                // the list ["A品", "C品"].
                if(aChekBox.isChecked()){
                    attributeList.add("A品");
                }
                if(bCheckBox.isChecked()){
                    attributeList.add("B品");
                }
                if(cCheckBox.isChecked()){
                    attributeList.add("C品");
                }
                if(dCheckBox.isChecked()){
                    attributeList.add("D品");
                }

                // An empty selection blocks the return, so the caller only ever receives a
                // non-empty string.
                if(attributeList.size()==0){
                    Toast.makeText(this,"请选择属性",Toast.LENGTH_SHORT).show();
                }else {
                    String sendAttribute="";
                    // A lone item is appended as is; with more items each one but the last is
                    // followed by a comma, so ["A品", "C品"] becomes "A品,C品".
                    for(int i=0;i<attributeList.size();i++){
                        if(attributeList.size()==1){
                            sendAttribute+=attributeList.get(i);
                        }else {
                            if(i==attributeList.size()-1){
                                sendAttribute+=attributeList.get(i);
                            }else {
                                sendAttribute+=attributeList.get(i)+",";
                            }
                        }
                    }
                    Intent intent=new Intent();
                    intent.putExtra(ATTRIBUTE_CD,sendAttribute);
                    setResult(RESULT_OK,intent);
                    finish();
                }



                break;


        }
    }
}
