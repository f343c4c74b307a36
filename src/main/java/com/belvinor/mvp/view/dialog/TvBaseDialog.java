/*
 * Base dialog that applies the TVDialog style and keeps the context and its Resources in protected
 * fields for subclasses.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvinor.R;

public class TvBaseDialog extends Dialog {
    protected Context context;
    protected Resources resources;
    /**
     * Not assigned in this class.
     */
    protected View rootView;

    public TvBaseDialog(@NonNull Context context) {
        super(context, R.style.TVDialog);
        this.context = context;
        this.resources = context.getResources();
    }
}
