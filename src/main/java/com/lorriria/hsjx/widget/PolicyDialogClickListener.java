package com.lorriria.hsjx.widget;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Captures the two text views, their colours, and the two view and scroll-view pairs at
 * construction, so each click replays the same arguments into the dialog's handler.
 */
public final class PolicyDialogClickListener implements View.OnClickListener {
    private final TextView selectedTitle;
    private final int selectedColor;
    private final TextView otherTitle;
    private final int otherColor;
    private final View selectedLine;
    private final ScrollView selectedScroll;
    private final View otherLine;
    private final ScrollView otherScroll;

    public PolicyDialogClickListener(TextView selectedTitle, int selectedColor, TextView otherTitle, int otherColor, View selectedLine, ScrollView selectedScroll, View otherLine, ScrollView otherScroll) {
        this.selectedTitle = selectedTitle;
        this.selectedColor = selectedColor;
        this.otherTitle = otherTitle;
        this.otherColor = otherColor;
        this.selectedLine = selectedLine;
        this.selectedScroll = selectedScroll;
        this.otherLine = otherLine;
        this.otherScroll = otherScroll;
    }

    @Override
    public final void onClick(View view) {
        // Appends the clicked view as the last argument, so the handler can tell which of the two
        // panels was tapped.
        PolicyDialog.selectTab(selectedTitle, selectedColor, otherTitle, otherColor, selectedLine, selectedScroll, otherLine, otherScroll, view);
    }
}
