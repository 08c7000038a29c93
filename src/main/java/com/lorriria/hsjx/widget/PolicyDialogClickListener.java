package com.lorriria.hsjx.widget;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Captures the two text views, their int values, and the two view and scroll-view pairs at
 * construction, so each click replays the same arguments into the dialog's handler.
 */
public final class PolicyDialogClickListener implements View.OnClickListener {
    private final TextView firstTextView;
    private final int firstValue;
    private final TextView secondTextView;
    private final int secondValue;
    private final View firstView;
    private final ScrollView firstScrollView;
    private final View secondView;
    private final ScrollView secondScrollView;

    public PolicyDialogClickListener(TextView firstTextView, int firstValue, TextView secondTextView, int secondValue, View firstView, ScrollView firstScrollView, View secondView, ScrollView secondScrollView) {
        this.firstTextView = firstTextView;
        this.firstValue = firstValue;
        this.secondTextView = secondTextView;
        this.secondValue = secondValue;
        this.firstView = firstView;
        this.firstScrollView = firstScrollView;
        this.secondView = secondView;
        this.secondScrollView = secondScrollView;
    }

    @Override
    public final void onClick(View view) {
        // Appends the clicked view as the last argument, so the handler can tell which of the two
        // panels was tapped.
        PolicyDialog._lambda$onCreate$0(firstTextView, firstValue, secondTextView, secondValue, firstView, firstScrollView, secondView, secondScrollView, view);
    }
}
