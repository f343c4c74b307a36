// Stands in for a missing part of the MiMo ad SDK: a diagnosis entry. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public interface DiagnosisInfo {
    DiagnosisStep getStep();
}
