/*
 * Turns a click into a single call to UpdateDialog.startDownload. The constructor stores the
 * download URL, the target path, three layouts, a checkbox and a progress bar, and onClick passes
 * them on together with the clicked view.
 */
package com.belvinor.mvp.view.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public final class StartDownloadClickListener implements View.OnClickListener {
    public final UpdateDialog dialog;
    public final String path;
    public final LinearLayout layout1;
    public final LinearLayout layout;
    public final String url;
    public final LinearLayout layout2;
    public final CheckBox checkBox;
    public final ProgressBar progressBar;

    /**
     * Arguments are stored in order as url, checkBox, layout, layout1, layout2, path and
     * progressBar, and onClick passes them in that same order, so callers must supply the three
     * layouts in the order startDownload expects.
     */
    public StartDownloadClickListener(UpdateDialog updateDialog, String str, CheckBox checkBox, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, String str2, ProgressBar progressBar) {
        this.dialog = updateDialog;
        this.url = str;
        this.checkBox = checkBox;
        this.layout = linearLayout;
        this.layout1 = linearLayout2;
        this.layout2 = linearLayout3;
        this.path = str2;
        this.progressBar = progressBar;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.startDownload(this.url, this.checkBox, this.layout, this.layout1, this.layout2, this.path, this.progressBar, view);
    }
}
