// Stands in for a missing part of the MiMo ad SDK: the landing-page listener of the system ad service (AIDL-style).
// A plain stand-in: only a local binder of this type is ever recognised (that service is not rebuilt).
package com.miui.systemAdSolution.landingPageV2.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IH5Listener extends IInterface {
    abstract class Stub extends Binder implements IH5Listener {
        private static final String DESCRIPTOR = IH5Listener.class.getName();

        public static IH5Listener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IH5Listener ? (IH5Listener) local : null;
        }
    }
}
