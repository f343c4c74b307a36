/*
 * Wraps a DatePicker in a bottom Dialog built through Builder. build reads the Builder's colours,
 * range and start date once, and the submit button later turns the picker's year, month and day
 * into a Date for the listener. Each build creates a new dialog, show only displays it, and both
 * buttons close it.
 */
package com.belvinor.weiget.TimerPicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.belvinor.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的日期选择器：取消 / 确定 两个按钮，确定时把所选日期回传给 OnTimeSelectListener
 */
public class TimePickerView {

    /**
     * 选择的精度
     */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Dialog dialog;
    private final DatePicker datePicker;

    private TimePickerView(Builder builder) {
        Context context = builder.context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        datePicker = contentView.findViewById(R.id.timepicker_date);
        TextView cancelView = contentView.findViewById(R.id.timepicker_cancel);
        TextView submitView = contentView.findViewById(R.id.timepicker_submit);
        // 0 means no colour was set, so the layout's text colour stays.
        if (builder.cancelColor != 0) {
            cancelView.setTextColor(ContextCompat.getColor(context, builder.cancelColor));
        }
        if (builder.submitColor != 0) {
            submitView.setTextColor(ContextCompat.getColor(context, builder.submitColor));
        }

        // 先定范围再定日期，超出范围的初始日期由 DatePicker 收进范围内
        if (builder.startDate != null) {
            datePicker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            datePicker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        // Without a start date the picker opens on today. Calendar.MONTH counts from 0, as
        // DatePicker expects.
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

        dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setContentView(contentView);
        // Touching outside closes the dialog without calling the listener, the same as cancel.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // getWindow can return null, and then gravity, width and animation keep the dialog style's
        // values.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.anim_dialog);
        }

        cancelView.setOnClickListener(v -> dialog.dismiss());
        submitView.setOnClickListener(v -> {
            // Without a listener, submit only closes the dialog.
            if (builder.listener != null) {
                Calendar selected = Calendar.getInstance();
                // clear resets every field first, so the returned Date is local midnight of the
                // picked day instead of carrying the current time.
                selected.clear();
                selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                // The view passed on is the submit button.
                builder.listener.onTimeSelect(selected.getTime(), v);
            }
            dialog.dismiss();
        });
    }

    public void show() {
        dialog.show();
    }

    /**
     * The setters store values and return the Builder for chaining, and nothing takes effect until
     * build.
     */
    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        @ColorRes
        private int submitColor;
        @ColorRes
        private int cancelColor;
        /**
         * Null dates fall back as in the constructor: no initial date means today, and a null
         * bound leaves that end of the range open.
         */
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setSubmitColor(@ColorRes int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(@ColorRes int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /**
         * 初始选中的日期
         */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * 可选范围（含两端）
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
