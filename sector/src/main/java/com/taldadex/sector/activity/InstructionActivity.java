/*
 * Shows the static instruction layout under the title 使用说明, with no logic of its own beyond
 * setting layout and title.
 */
package com.taldadex.sector.activity;

import android.os.Bundle;

import com.taldadex.sector.R;

/**
 * 使用说明
 */
public class InstructionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        setTitle("使用说明");
    }
}
