// Stands in for a missing part of the MiMo ad SDK: the callback passed to the remote ad-view service (AIDL-style). A plain stand-in.
package com.miui.zeus.mimo.msa;

import android.os.IInterface;

public interface IBinderViewCallBack extends IInterface {
}
