/*
 * Shows the debug console. open() starts this activity from another activity, and onCreate copies
 * the current ConsoleLogUtil lines into one text view, one line each.
 */
package com.lorriria.driverlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;

/**
 * 调试台：显示 ConsoleLogUtil 保存的日志
 */
public class ConsoleActivity extends Activity {
    private static final String EXTRA_TYPE = "type";

    public static void open(Activity activity, int type) {
        Intent intent = new Intent(activity, ConsoleActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_console);
        TextView logTv = (TextView) findViewById(R.id.tv_console_log);
        // Reads a snapshot taken once at creation, so lines logged later appear only when the
        // console is opened again.
        StringBuilder sb = new StringBuilder();
        for (String line : ConsoleLogUtil.getLogs()) {
            sb.append(line).append('\n');
        }
        logTv.setText(sb.toString());
    }
}
