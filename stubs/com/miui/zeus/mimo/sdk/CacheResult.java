// Stands in for a missing part of the MiMo ad SDK: the result of a cache step. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public final class CacheResult<T> {
    private final T value;
    private final DiagnosisStep step;
    private final String message;

    private CacheResult(T value, DiagnosisStep step, String message) {
        this.value = value;
        this.step = step;
        this.message = message;
    }

    public static <T> CacheResult<T> success(T value) {
        return new CacheResult<>(value, null, null);
    }

    public static <T> CacheResult<T> failure(DiagnosisStep step, String message) {
        return new CacheResult<>(null, step, message);
    }
}
