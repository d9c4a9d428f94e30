/*
 * Binder interface for a call with no arguments that returns a string. Constructing a subclass of
 * b attaches it under a descriptor, so queryLocalInterface can hand back that object directly. The
 * static b.a returns the local object, or wraps the binder in proxy a. The proxy sends only the
 * interface token with transaction code 1 and reads a string. Any Throwable is printed and the
 * proxy returns null.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.lib.common.text.codec.StringCipher;
import app.lib.common.text.codec.StringDecoder;

public interface f extends IInterface {

    abstract class b extends Binder implements f {
        public b() {
            attachInterface(this, StringDecoder.decode(new byte[0], 221));
        }

        // Returns the local interface when the binder is in this process, otherwise wraps it in a proxy.
        public static f a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(StringCipher.decode(new byte[0], 150));
            // instanceof is false for null too, so no local object always means a proxy.
            if (local instanceof f) {
                return (f) local;
            }
            return new a(iBinder);
        }
    }

    class a implements f {
        private IBinder a;

        public a(IBinder iBinder) {
            this.a = iBinder;
        }

        public IBinder asBinder() {
            return this.a;
        }

        @Override // com.xiaomi.onetrack.util.oaid.a.f
        public String a() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            String str = null;
            try {
                try {
                    obtain.writeInterfaceToken(StringCipher.decode(new byte[0], 68));
                    this.a.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    str = obtain2.readString();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // The return value is taken before the finally block recycles the parcels, so
                // recycling cannot change it.
                return str;
            } finally {
                obtain2.recycle();
                obtain.recycle();
            }
        }
    }

    String a();
}
