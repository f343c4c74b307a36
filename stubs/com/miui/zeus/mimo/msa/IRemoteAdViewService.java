// Stands in for a missing part of the MiMo ad SDK: the remote ad-view service (AIDL-style).
// A plain stand-in: only a local binder of this type is ever recognised (that service is not rebuilt).
package com.miui.zeus.mimo.msa;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteAdViewService extends IInterface {
    void showAdView(IBinderViewCallBack callBack) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteAdViewService {
        private static final String DESCRIPTOR = IRemoteAdViewService.class.getName();

        public static IRemoteAdViewService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteAdViewService ? (IRemoteAdViewService) local : null;
        }
    }
}
