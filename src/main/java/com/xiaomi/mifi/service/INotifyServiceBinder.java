package com.xiaomi.mifi.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The notify service's binder interface, in the form the aidl tool gives: the app calls it from its
 * own process, the service (NotifyServiceBinderImpl) answers in its remote process.
 */
public interface INotifyServiceBinder extends IInterface {
    int GetMifiNewSmsCount() throws RemoteException;
    boolean pokeMifiReportStatus(int kind) throws RemoteException;
    void unBindNotifyService() throws RemoteException;
    void OnBindMiwifi() throws RemoteException;
    void ReConnectToMiwifi() throws RemoteException;
    void UnBindMiwifi() throws RemoteException;
    int GetMifiConnectStatus() throws RemoteException;
    int GetMifiSocketVersionMajor() throws RemoteException;
    void SetifGetNameString(boolean enabled) throws RemoteException;
    MiFiDeviceInfo GetMifiDeviceInfo() throws RemoteException;
    MiFiDataTrafficInfo GetMifiDataTrafficInfo() throws RemoteException;
    MiFiDataTrafficPlanInfo GetMifiDataTrafficPlanInfo() throws RemoteException;
    MiFiKickoffClientInfo GetMifiKickoffClientInfo() throws RemoteException;
    MiFiNetNameinfo GetMiFiNetNameinfo() throws RemoteException;

    abstract class Stub extends Binder implements INotifyServiceBinder {
        private static final String DESCRIPTOR = "com.xiaomi.mifi.service.INotifyServiceBinder";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INotifyServiceBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof INotifyServiceBinder) {
                return (INotifyServiceBinder) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 13) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: {
                    int result = GetMifiNewSmsCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 1: {
                    boolean result = pokeMifiReportStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 2: {
                    unBindNotifyService();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    OnBindMiwifi();
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    ReConnectToMiwifi();
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    UnBindMiwifi();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    int result = GetMifiConnectStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 7: {
                    int result = GetMifiSocketVersionMajor();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 8: {
                    SetifGetNameString(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    MiFiDeviceInfo result = GetMifiDeviceInfo();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 10: {
                    MiFiDataTrafficInfo result = GetMifiDataTrafficInfo();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 11: {
                    MiFiDataTrafficPlanInfo result = GetMifiDataTrafficPlanInfo();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 12: {
                    MiFiKickoffClientInfo result = GetMifiKickoffClientInfo();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 13: {
                    MiFiNetNameinfo result = GetMiFiNetNameinfo();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INotifyServiceBinder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int index, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            @Override
            public int GetMifiNewSmsCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(0, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean pokeMifiReportStatus(int kind) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(kind);
                Parcel reply = call(1, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void unBindNotifyService() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(2, data);
                reply.recycle();
            }

            @Override
            public void OnBindMiwifi() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(3, data);
                reply.recycle();
            }

            @Override
            public void ReConnectToMiwifi() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(4, data);
                reply.recycle();
            }

            @Override
            public void UnBindMiwifi() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(5, data);
                reply.recycle();
            }

            @Override
            public int GetMifiConnectStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(6, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int GetMifiSocketVersionMajor() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(7, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void SetifGetNameString(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(enabled ? 1 : 0);
                Parcel reply = call(8, data);
                reply.recycle();
            }

            @Override
            public MiFiDeviceInfo GetMifiDeviceInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(9, data);
                try {
                    return reply.readInt() != 0 ? MiFiDeviceInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public MiFiDataTrafficInfo GetMifiDataTrafficInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(10, data);
                try {
                    return reply.readInt() != 0 ? MiFiDataTrafficInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public MiFiDataTrafficPlanInfo GetMifiDataTrafficPlanInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(11, data);
                try {
                    return reply.readInt() != 0 ? MiFiDataTrafficPlanInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public MiFiKickoffClientInfo GetMifiKickoffClientInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(12, data);
                try {
                    return reply.readInt() != 0 ? MiFiKickoffClientInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public MiFiNetNameinfo GetMiFiNetNameinfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                Parcel reply = call(13, data);
                try {
                    return reply.readInt() != 0 ? MiFiNetNameinfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
