/*
 * Binder interface for a call that takes three strings and returns a string. The factory a.a
 * returns the object registered in this process under the descriptor when it implements e.
 * Otherwise it wraps the binder in proxy a_2. The proxy writes the token and the three strings in
 * order, sends transaction code 1 and reads one string back. Any exception in the proxy is printed
 * and the call yields null.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.lib.common.text.codec.StringCipher;
import app.lib.common.text.codec.StringDecoder;

public interface e extends IInterface {

    String a(String str, String str2, String str3);

    abstract class a extends Binder implements e {

        public static class a_2 implements e {
            public IBinder a;

            public a_2(IBinder iBinder) {
                this.a = iBinder;
            }

            public IBinder asBinder() {
                return this.a;
            }

            public String a(String str, String str2, String str3) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[0], 171));
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    // Flag 0 makes this a synchronous call that waits for the reply. readException
                    // rethrows an exception reported by the remote side, which the catch below
                    // turns into null.
                    this.a.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs on every path, including after the return inside the try, so both
                    // parcels are recycled once.
                    obtain.recycle();
                    obtain2.recycle();
                }
                return null;
            }
        }

        public static e a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringCipher.decode(new byte[0], 39));
            return queryLocalInterface != null && (queryLocalInterface instanceof e) ? (e) queryLocalInterface : new a_2(iBinder);
        }
    }
}
