/*
 * Static bridge to a native library, made of many native methods plus one listener through which
 * progress and load events reach Java. The native methods have no Java body: each call passes its
 * arguments straight to the registered native function and returns its result unchanged.
 * notifyProgress and notifyLoaded forward to the listener set by setListener, and both do nothing
 * while no listener is set. The TYPE_ constants name the integers 0 through 8.
 */
package com.quarotor;

public final class zkgten {
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;

    /**
     * A single static slot shared by every caller. setListener replaces the previous listener, and
     * passing null makes both notify methods no-ops.
     */
    private static NativeListener listener;

    private zkgten() {
    }

    /**
     * A native method like this one links only after a library that provides it is loaded; before
     * that, a call throws UnsatisfiedLinkError.
     */
    public static native void CucVlAORBpK(String name);

    public static native void JbXVrCvwmEpFJBuqg(int x, int y);

    public static native void FtUzLWQk(int r, int g, int b);

    /**
     * The identifier is forwarded unchanged, and no range check is done on the Java side.
     */
    public static void notifyProgress(int identifier) {
        if (listener != null) {
            listener.onProgress(identifier);
        }
    }

    public static void notifyLoaded() {
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public static native boolean GQbYvjKogocmfhwT(String text);

    public static native int UvtLlhVbT(String text);

    public static native void ZSKpHbKqDgLAOKSnfD(int x, int y);

    public static native int ngaBha(String text);

    public static native boolean PhSUeZnOkR(String path);

    public static native boolean XDWWu(String text);

    public static native boolean XHusqA(String text);

    public static native boolean OjmNd(String text, int limit);

    public static native String AjFteSjW(String text);

    /**
     * The three ints cross JNI as plain values; any check on their order or range happens only in
     * native code.
     */
    public static native void gohVPpix(int initial, int max, int total);

    public static native void nLgPoqfOEVZUXcz(int min, int max);

    public static native boolean SbaazvnuU();

    public static native String RHWqPR(String first, String second);

    public static native void iiIIii1I(String text, int code, int timeout);

    public static native boolean nnidLxA();

    public static native int CUePcM();

    /**
     * Takes a string and five ints and returns a string. A null return from native code reaches
     * the caller as null, because nothing here replaces it.
     */
    public static native String eBjMvQiBbJnnqOeXaT(String text, int first, int second, int third, int fourth, int fifth);

    public static native String PvBWzlKKgdw(String text);

    public static native void AQdXTfmlEAQXoiL();

    public static native int KsTZeK();

    public static native void KvudAngkgu(String text);

    public static native void QGgxUV(int mode);

    public static native boolean YraKDnxTmqybTwdXF(String key);

    public static native int NEbuNscEQhI();

    public static native void LHtXjKPrU(String data);

    public static native String StUJre(String text);

    public static native void LvPNzuEeknMmM(String text);

    public static native void RttTXelutXldOQlRYT(String key);

    public static native void qAhogBLsvZpsKN(int min, int max);

    public static native boolean lhApiVzTh(String text);

    public static native void akDCVgzdXAwYXeYh(int level);

    public static native void PBXYatpIIytk();

    public static native void UjmreveTJGNrU(String data);

    public static native void RHNfnBbFHGR(int index, String name);

    public static native void cKSiRPBasvJUsP(boolean debug);

    public static native void ZCDfJkC();

    public static native void mNcFQAKHGEzhydyul(int priority);

    public static native void eNYCKYVHlpWi(String name);

    public static native String vtbpxq(String input);

    public static native void hwuVetiYIzauQOLGKrc(String data);

    public static native void stQCjUtStf(String name);

    public static native void nfivDhKJUAML();

    /**
     * The static field is assigned through the class name because the parameter hides it.
     */
    public static void setListener(NativeListener listener) {
        zkgten.listener = listener;
    }

    public static native int PFMsShruSfLavEMnz();

    public static native boolean msjjAbcroSaBXKXFa(String text);

    public static native int OOMOmkF(String text, int seed, int flags);

    public static native void qKcTzhxg();

    public static native void DTNJtgfpg(String text, int first, int second, int third, int fourth);

    /**
     * Callers of notifyProgress and notifyLoaded reach these methods on whatever thread made the
     * call.
     */
    public interface NativeListener {

        void onProgress(int identifier);

        void onLoaded();
    }
}
