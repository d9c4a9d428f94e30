/*
 * Proxy a_2 wraps a binder and maps each method of g to its own transaction code. a sends code 2
 * and turns the int reply into a boolean. b sends code 3 and reads a string. d sends code 6 and
 * reads only the exception status. c never touches the binder and returns false. Each method sends
 * only the interface token. Each proxy method handles failure its own way: a returns false, b
 * returns null and d ignores it. Each obtains its two parcels and recycles them in a finally
 * block.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.lib.common.text.codec.StringCipher;
import app.lib.common.text.codec.StringDecoder;

public interface g extends IInterface {

    abstract class a extends Binder implements g {

        public static class a_2 implements g {
            private IBinder a;

            public a_2(IBinder iBinder) {
                this.a = iBinder;
            }

            public IBinder asBinder() {
                return this.a;
            }

            @Override // com.xiaomi.onetrack.util.oaid.a.g
            public boolean a() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    try {
                        obtain.writeInterfaceToken(StringCipher.decode(new byte[0], 54));
                        this.a.transact(2, obtain, obtain2, 0);
                        obtain2.readException();
                        // Example: a reply of 1, or any other nonzero int, gives true; 0 gives
                        // false.
                        return obtain2.readInt() != 0;
                    } catch (Throwable th) {
                        th.printStackTrace();
                        return false;
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.xiaomi.onetrack.util.oaid.a.g
            public String b() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The try-finally sits inside the try-catch, so a Throwable from recycling is
                    // also caught and turned into null.
                    try {
                        obtain.writeInterfaceToken(StringDecoder.decode(new byte[0], 124));
                        this.a.transact(3, obtain, obtain2, 0);
                        obtain2.readException();
                        return obtain2.readString();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (Throwable unused) {
                    return null;
                }
            }

            /**
             * Answered locally without a transaction, so the result is false for every binder.
             */
            public boolean c() {
                return false;
            }

            @Override // com.xiaomi.onetrack.util.oaid.a.g
            public void d() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[0], 172));
                    this.a.transact(6, obtain, obtain2, 0);
                    // The reply carries no payload that is read. An exception reported by the
                    // remote side is thrown here and dropped by the empty catch.
                    obtain2.readException();
                } catch (Throwable unused) {
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    boolean a();

    String b();

    boolean c();

    void d();
}
