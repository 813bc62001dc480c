/*
 * Activity built on BaseActivity that shows the dlg_edit_desc layout and keeps a reference to its
 * submit text view.
 */
package com.selrero.main.login.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.selrero.R;
import com.selrero.main.base.BaseActivity;

public class EditDescDlg extends BaseActivity {

    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_edit_desc);
        init();
    }

    /**
     * This must run after setContentView, because findViewById searches the layout that was just
     * set.
     */
    private void init() {
        tv_submit = findViewById(R.id.tv_submit);
    }
}
