// Stands in for a missing part of the MiMo ad SDK: the steps its diagnosis reports on. A plain stand-in.
package com.miui.zeus.mimo.sdk.diagnosis;

public enum DiagnosisStep {
    KEY_FAIL_WHEN_DOWNLOAD_COMMIT_FILE_CACHE
}
