/*
 * Shows two buttons. Score opens this app's page through a market: URI and then closes; later just
 * closes. The activity finishes in both cases, even when no app can handle the URI.
 */
package com.lorriria.hsjx;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * 应用评分页
 */
public class ScoreActivity extends Activity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, ScoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        findViewById(R.id.score_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles market: links, the error is only printed and
                    // the finish below still runs.
                    e.printStackTrace();
                }
                finish();
            }
        });
        findViewById(R.id.later_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
