/*
 * Records the outcome of one diagnosis step as the step plus optional error data, built through
 * static factories that each set the step and at most one kind of data. ofThrowable and ofMessage
 * fill only the message; ofCode and ofAdError fill only the code and detail. Fields a factory
 * leaves unset stay null, or 0 for the code. ofThrowable gets its text from
 * Logger.getStackTraceText, so IP addresses in the trace are masked.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class DiagnosisResult implements DiagnosisInfo {
    private DiagnosisStep step;
    private String errorMessage;
    private int errorCode;
    private String detail;

    /**
     * With no error data, getErrorCode returns 0 and the message and detail getters return null.
     */
    public static DiagnosisResult ofStep(DiagnosisStep step) {
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        return result;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public static DiagnosisResult ofThrowable(DiagnosisStep step, Throwable t) {
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        result.errorMessage = describeThrowable(t);
        return result;
    }

    public static DiagnosisResult ofMessage(DiagnosisStep step, String msg) {
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        result.errorMessage = msg;
        return result;
    }

    public static DiagnosisResult ofCode(DiagnosisStep step, int errorCode, String detail) {
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        result.errorCode = errorCode;
        result.detail = detail;
        return result;
    }

    /**
     * Copies the error's public ERROR_CODE and ERROR_MSG fields, so a null error throws
     * NullPointerException here.
     */
    public static DiagnosisResult ofAdError(DiagnosisStep step, MimoAdError error) {
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        result.errorCode = error.ERROR_CODE;
        result.detail = error.ERROR_MSG;
        return result;
    }

    @Override
    public DiagnosisStep getStep() {
        return this.step;
    }

    /**
     * Prefers the masked stack trace and falls back to the throwable's own message when that is
     * empty. A non-empty result is indented by four spaces, while an empty or null one is returned
     * unchanged. For example, a bare message "boom" becomes "    boom".
     */
    private static String describeThrowable(Throwable t) {
        String detail = Logger.getStackTraceText(t);
        if (TextUtils.isEmpty(detail)) {
            detail = t.getMessage();
        }
        if (!TextUtils.isEmpty(detail)) {
            detail = "    " + detail;
        }
        return detail;
    }
}
