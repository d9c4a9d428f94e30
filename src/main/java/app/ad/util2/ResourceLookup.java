/*
 * Turns short string codes into screen-side values, pixel sizes, frame dimensions, boolean
 * verdicts or layout resource ids. Every public method first picks a case by the input's hashCode
 * and confirms it with equals against a string decoded by StringDecoder2 or BaseSdk. That yields
 * an index, or -1 when nothing matches, or a match flag. The method then turns that index or flag
 * into its result. Results come from DeviceInfo screen-side calls, BitmapHelper.dpToPx, or
 * ResourceUtils2.getLayoutId on a decoded name. The methods share no state and can be called in
 * any order.
 */
package app.ad.util2;

import android.content.Context;
import android.text.TextUtils;

import app.ads.util.BitmapHelper;
import sdk.text.BaseSdk;
import sdk.text.StringDecoder2;

// Maps encoded type codes (matched by hash, then by decoded value) to sizes and resource ids.
public class ResourceLookup {

    /**
     * Returns DeviceInfo.getMaxScreenSide for codes that resolve to index 0 through 3, and
     * getMinScreenSide for indices 4 through 7 or an unmatched code. There is no empty check, so
     * code must be non-null: code.hashCode() throws NullPointerException on null.
     */
    public static int resolveLayoutCode(Context context, String code) {
        int index = -1;
        // A hash hit alone is not enough; the equals test must also pass. Otherwise index stays -1
        // and the code takes the same path as one that hits no case.
        switch (code.hashCode()) {
            case -791633789:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 161))) index = 4;
                break;
            case -791633788:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 11))) index = 5;
                break;
            case -791633787:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 76))) index = 6;
                break;
            case -791633786:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 52))) index = 7;
                break;
            case 1733928085:
                if (code.equals(BaseSdk.decode(new byte[]{}, 105))) index = 0;
                break;
            case 1733928086:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 80))) index = 1;
                break;
            case 1733928087:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 147))) index = 2;
                break;
            case 1733928088:
                if (code.equals(BaseSdk.decode(new byte[]{}, 8))) index = 3;
                break;
            default:
                break;
        }
        // Index -1 also lands in this branch, so any unrecognised code gets getMinScreenSide.
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return DeviceInfo.getMinScreenSide(context);
        }
        return DeviceInfo.getMaxScreenSide(context);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. Either one returns the id for the name
     * decoded in the early return, without reaching the switch.
     */
    public static int resolveDefaultCode(String code) {

        if (TextUtils.isEmpty(code)) {
            return ResourceUtils2.getLayoutId(StringDecoder2.decode(new byte[]{}, 252));
        }

        int index = -1;
        // Sixteen hash cases set indices 0 through 15, but only 0 through 7 select a specific name
        // in the second switch.
        switch (code.hashCode()) {
            case -791633793:
                if (code.equals(BaseSdk.decode(new byte[]{}, 187))) index = 10;
                break;
            case -791633792:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 84))) index = 11;
                break;
            case -791633791:
                if (code.equals(BaseSdk.decode(new byte[]{}, 228))) index = 14;
                break;
            case -791633790:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 237))) index = 15;
                break;
            case -791633789:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 187))) index = 1;
                break;
            case -791633788:
                if (code.equals(BaseSdk.decode(new byte[]{}, 39))) index = 3;
                break;
            case -791633787:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 161))) index = 5;
                break;
            case -791633786:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 48))) index = 7;
                break;
            case 1733928081:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 31))) index = 8;
                break;
            case 1733928082:
                if (code.equals(BaseSdk.decode(new byte[]{}, 209))) index = 9;
                break;
            case 1733928083:
                if (code.equals(BaseSdk.decode(new byte[]{}, 8))) index = 12;
                break;
            case 1733928084:
                if (code.equals(BaseSdk.decode(new byte[]{}, 44))) index = 13;
                break;
            case 1733928085:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 178))) index = 0;
                break;
            case 1733928086:
                if (code.equals(BaseSdk.decode(new byte[]{}, 166))) index = 2;
                break;
            case 1733928087:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 146))) index = 4;
                break;
            case 1733928088:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 166))) index = 6;
                break;
            default:
                break;
        }

        String resourceName;
        // Indices pair up so that two codes share one name: 0 and 1, 2 and 3, 4 and 5, 6 and 7.
        // Indices 8 through 15 and -1 all reach the default branch, so a code set to index 12 gets
        // the same id as an unknown code.
        switch (index) {
            case 0:
            case 1:
                resourceName = BaseSdk.decode(new byte[]{}, 129);
                break;
            case 2:
            case 3:
                resourceName = StringDecoder2.decode(new byte[]{}, 195);
                break;
            case 4:
            case 5:
                resourceName = BaseSdk.decode(new byte[]{}, 150);
                break;
            case 6:
            case 7:
                resourceName = StringDecoder2.decode(new byte[]{}, 51);
                break;
            default:
                resourceName = StringDecoder2.decode(new byte[]{}, 100);
                break;
        }
        return ResourceUtils2.getLayoutId(resourceName);
    }

    /**
     * Mirror of resolveLayoutCode with the calls swapped: indices 0 through 3 get
     * getMinScreenSide, and anything else, including -1, gets getMaxScreenSide. It also
     * dereferences code without an empty check, so null throws.
     */
    public static int resolveAltLayoutCode(Context context, String code) {
        int index = -1;
        switch (code.hashCode()) {
            case -791633789:
                if (code.equals(BaseSdk.decode(new byte[]{}, 180))) index = 4;
                break;
            case -791633788:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 13))) index = 5;
                break;
            case -791633787:
                if (code.equals(BaseSdk.decode(new byte[]{}, 65))) index = 6;
                break;
            case -791633786:
                if (code.equals(BaseSdk.decode(new byte[]{}, 49))) index = 7;
                break;
            case 1733928085:
                if (code.equals(BaseSdk.decode(new byte[]{}, 214))) index = 0;
                break;
            case 1733928086:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 50))) index = 1;
                break;
            case 1733928087:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 217))) index = 2;
                break;
            case 1733928088:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 48))) index = 3;
                break;
            default:
                break;
        }
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            return DeviceInfo.getMaxScreenSide(context);
        }
        return DeviceInfo.getMinScreenSide(context);
    }

    /**
     * Returns twice the dpToPx conversion of a dp size chosen by key. It returns 0 for an empty,
     * null or unmatched key.
     */
    public static int computeSpanForKey(Context context, String key) {

        if (TextUtils.isEmpty(key)) {
            return 0;
        }

        int index = -1;
        switch (key.hashCode()) {
            case -791633789:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 44))) index = 0;
                break;
            case -791633788:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 108))) index = 1;
                break;
            case -791633787:
                if (key.equals(BaseSdk.decode(new byte[]{}, 184))) index = 2;
                break;
            case -791633786:
                if (key.equals(BaseSdk.decode(new byte[]{}, 103))) index = 3;
                break;
            case 1733928085:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 43))) index = 4;
                break;
            case 1733928086:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 126))) index = 5;
                break;
            case 1733928087:
                if (key.equals(BaseSdk.decode(new byte[]{}, 133))) index = 6;
                break;
            case 1733928088:
                if (key.equals(StringDecoder2.decode(new byte[]{}, 229))) index = 7;
                break;
            default:
                break;
        }

        int dp;
        // The default branch returns 0 directly rather than setting dp, so unmatched keys never
        // reach dpToPx. Each dp value serves two indices.
        switch (index) {
            case 0:
            case 1:
                dp = 10;
                break;
            case 2:
            case 3:
                dp = 60;
                break;
            case 4:
            case 5:
                dp = 177;
                break;
            case 6:
            case 7:
                dp = 270;
                break;
            default:
                return 0;
        }
        // Worked example: a key resolving to index 2 picks 60 dp. If dpToPx returns 180 for that
        // context, the method returns 360.
        return BitmapHelper.dpToPx(context, dp) * 2;
    }

    /**
     * Returns true for any non-empty string that equals none of the decoded values checked below.
     * It returns false both for a match and for null or "".
     */
    public static boolean isUnsupportedType(String type) {

        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // Starts false so that a string whose hash hits no case, or hits a case but fails equals,
        // is reported as true by the final inversion.
        boolean matched = false;
        switch (type.hashCode()) {
            case -336959851:
                matched = type.equals(BaseSdk.decode(new byte[]{}, 37));
                break;
            case -336959850:
                matched = type.equals(StringDecoder2.decode(new byte[]{}, 127));
                break;
            case -336959849:
                matched = type.equals(BaseSdk.decode(new byte[]{}, 37));
                break;
            case -336959848:
                matched = type.equals(BaseSdk.decode(new byte[]{}, 9));
                break;
            case -336959847:
                matched = type.equals(StringDecoder2.decode(new byte[]{}, 78));
                break;
            default:
                break;
        }
        return !matched;
    }

    /**
     * Maps a name to a layout id through sixteen indices but only four branches. Indices 0, 1 and
     * 2 each have their own name, indices 3 through 14 share one, and 15 or no match falls to the
     * default. Null or "" takes the early return instead.
     */
    public static int lookupCodeForName(String name) {

        if (TextUtils.isEmpty(name)) {
            return ResourceUtils2.getLayoutId(StringDecoder2.decode(new byte[]{}, 182));
        }

        int index = -1;
        switch (name.hashCode()) {
            case -791633793:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 53))) index = 1;
                break;
            case -791633792:
                if (name.equals(BaseSdk.decode(new byte[]{}, 136))) index = 2;
                break;
            case -791633791:
                if (name.equals(BaseSdk.decode(new byte[]{}, 212))) index = 5;
                break;
            case -791633790:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 142))) index = 6;
                break;
            case -791633789:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 19))) index = 11;
                break;
            case -791633788:
                if (name.equals(BaseSdk.decode(new byte[]{}, 174))) index = 12;
                break;
            case -791633787:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 33))) index = 13;
                break;
            case -791633786:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 144))) index = 14;
                break;
            case 1733928081:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 100))) index = 15;
                break;
            case 1733928082:
                if (name.equals(BaseSdk.decode(new byte[]{}, 80))) index = 0;
                break;
            case 1733928083:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 36))) index = 3;
                break;
            case 1733928084:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 164))) index = 4;
                break;
            case 1733928085:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 113))) index = 7;
                break;
            case 1733928086:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 176))) index = 8;
                break;
            case 1733928087:
                if (name.equals(StringDecoder2.decode(new byte[]{}, 104))) index = 9;
                break;
            case 1733928088:
                if (name.equals(BaseSdk.decode(new byte[]{}, 93))) index = 10;
                break;
            default:
                break;
        }

        String resourceName;
        // Index 15 is set by the first switch but has no case here, so it yields the same id as an
        // unknown name.
        switch (index) {
            case 0:
                resourceName = BaseSdk.decode(new byte[]{}, 230);
                break;
            case 1:
                resourceName = StringDecoder2.decode(new byte[]{}, 157);
                break;
            case 2:
                resourceName = StringDecoder2.decode(new byte[]{}, 240);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                resourceName = BaseSdk.decode(new byte[]{}, 200);
                break;
            default:
                resourceName = BaseSdk.decode(new byte[]{}, 149);
                break;
        }
        return ResourceUtils2.getLayoutId(resourceName);
    }

    /**
     * Chooses between two branches: one name for codes resolving to index 0 or 1, another for
     * index 2, 3 or no match. Null or "" is handled by the early return with its own decoded name.
     */
    public static int parseTypeCode(String typeCode) {

        if (TextUtils.isEmpty(typeCode)) {
            return ResourceUtils2.getLayoutId(BaseSdk.decode(new byte[]{}, 3));
        }

        int index = -1;
        switch (typeCode.hashCode()) {
            case -791633791:
                if (typeCode.equals(BaseSdk.decode(new byte[]{}, 230))) index = 0;
                break;
            case -791633790:
                if (typeCode.equals(StringDecoder2.decode(new byte[]{}, 122))) index = 1;
                break;
            case 1733928083:
                if (typeCode.equals(BaseSdk.decode(new byte[]{}, 82))) index = 2;
                break;
            case 1733928084:
                if (typeCode.equals(StringDecoder2.decode(new byte[]{}, 164))) index = 3;
                break;
            default:
                break;
        }
        // Indices 2 and 3 are assigned above but take the same branch as -1, the first operand of
        // the ternary.
        return ResourceUtils2.getLayoutId(index != 0 && index != 1
                ? BaseSdk.decode(new byte[]{}, 2)
                : BaseSdk.decode(new byte[]{}, 247));
    }

    /**
     * Returns a two-element array {width, height}. Which input drives the result depends on the
     * code: for indices 0 through 3 only width is read, and otherwise only height. The other value
     * is replaced by the 9:16 derivation. Inputs above the minimum pass through unchanged, and
     * code must be non-null.
     */
    public static int[] computeFrameSize(String code, int width, int height) {
        int index = -1;
        switch (code.hashCode()) {
            case -791633789:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 118))) index = 2;
                break;
            case -791633788:
                if (code.equals(BaseSdk.decode(new byte[]{}, 21))) index = 3;
                break;
            case -791633787:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 208))) index = 6;
                break;
            case -791633786:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 89))) index = 7;
                break;
            case 1733928085:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 246))) index = 0;
                break;
            case 1733928086:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 114))) index = 1;
                break;
            case 1733928087:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 103))) index = 4;
                break;
            case 1733928088:
                if (code.equals(StringDecoder2.decode(new byte[]{}, 58))) index = 5;
                break;
            default:
                break;
        }

        // Clamp the driving side to a minimum and derive the other one with a 9:16 ratio
        if (index != 0 && index != 1 && index != 2 && index != 3) {
            // The height minimum is 650 for indices 4 and 5, and 1000 for indices 6, 7 and
            // unmatched codes. Example: index 6 with height 800 clamps to 1000, then width =
            // 1000*9/16 = 562, because integer division drops the 0.5.
            if (index != 4 && index != 5) {
                if (height < 1000) height = 1000;
            } else if (height < 650) {
                height = 650;
            }
            width = height * 9 / 16;
        } else {
            // Example: index 1 with width 500 clamps to 650, then height = 650*9/16 = 5850/16 =
            // 365, truncated from 365.625. A width of 1280 stays as it is and gives a height of
            // 720.
            if (width < 650) width = 650;
            height = width * 9 / 16;
        }
        return new int[]{width, height};
    }

    /**
     * Returns false for null, "" or one of six recognised mode values, and true for every other
     * string.
     */
    public static boolean isInvalidMode(String mode) {

        if (TextUtils.isEmpty(mode)) {
            return false;
        }

        boolean matched = false;
        switch (mode.hashCode()) {
            case -158236773:
                matched = mode.equals(BaseSdk.decode(new byte[]{}, 157));
                break;
            case -158236772:
                matched = mode.equals(BaseSdk.decode(new byte[]{}, 231));
                break;
            case -158236771:
                matched = mode.equals(BaseSdk.decode(new byte[]{}, 253));
                break;
            case 543108269:
                matched = mode.equals(BaseSdk.decode(new byte[]{}, 42));
                break;
            case 543108270:
                matched = mode.equals(BaseSdk.decode(new byte[]{}, 93));
                break;
            case 543108271:
                matched = mode.equals(BaseSdk.decode(new byte[]{}, 248));
                break;
            default:
                break;
        }
        // A hash hit whose equals check fails leaves matched false, so such a string yields true
        // here.
        return !matched;
    }

    /**
     * Same pattern as isInvalidMode over sixteen accepted values: an empty or recognised input
     * gives false, and anything else gives true.
     */
    public static boolean isUnknownFormat(String fmt) {

        if (TextUtils.isEmpty(fmt)) {
            return false;
        }

        boolean matched = false;
        switch (fmt.hashCode()) {
            case -791633793:
                matched = fmt.equals(BaseSdk.decode(new byte[]{}, 119));
                break;
            case -791633792:
                matched = fmt.equals(BaseSdk.decode(new byte[]{}, 216));
                break;
            case -791633791:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 194));
                break;
            case -791633790:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 31));
                break;
            case -791633789:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 16));
                break;
            case -791633788:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 221));
                break;
            case -791633787:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 181));
                break;
            case -791633786:
                matched = fmt.equals(BaseSdk.decode(new byte[]{}, 100));
                break;
            case 1733928081:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 235));
                break;
            case 1733928082:
                matched = fmt.equals(BaseSdk.decode(new byte[]{}, 245));
                break;
            case 1733928083:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 234));
                break;
            case 1733928084:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 44));
                break;
            case 1733928085:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 95));
                break;
            case 1733928086:
                matched = fmt.equals(BaseSdk.decode(new byte[]{}, 50));
                break;
            case 1733928087:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 90));
                break;
            case 1733928088:
                matched = fmt.equals(StringDecoder2.decode(new byte[]{}, 20));
                break;
            default:
                break;
        }
        return !matched;
    }

    /**
     * Like computeSpanForKey but with different dp sizes per pair: 295, 190, 60 and 12 for indices
     * 0–1, 2–3, 4–5 and 6–7. Empty or unmatched input returns 0 before any conversion.
     */
    public static int measureForType(Context context, String type) {

        if (TextUtils.isEmpty(type)) return 0;

        int index = -1;
        switch (type.hashCode()) {
            case -791633789:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 236))) index = 0;
                break;
            case -791633788:
                if (type.equals(BaseSdk.decode(new byte[]{}, 102))) index = 1;
                break;
            case -791633787:
                if (type.equals(BaseSdk.decode(new byte[]{}, 252))) index = 2;
                break;
            case -791633786:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 99))) index = 3;
                break;
            case 1733928085:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 253))) index = 4;
                break;
            case 1733928086:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 222))) index = 5;
                break;
            case 1733928087:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 205))) index = 6;
                break;
            case 1733928088:
                if (type.equals(StringDecoder2.decode(new byte[]{}, 86))) index = 7;
                break;
            default:
                break;
        }

        int dp;
        switch (index) {
            case 0:
            case 1:
                dp = 295;
                break;
            case 2:
            case 3:
                dp = 190;
                break;
            case 4:
            case 5:
                dp = 60;
                break;
            case 6:
            case 7:
                dp = 12;
                break;
            default:
                return 0;
        }

        // Example: a type at index 6 picks 12 dp. If dpToPx returns 36 for this context, the
        // result is 72.
        return BitmapHelper.dpToPx(context, dp) * 2;
    }

    /**
     * Chooses among three branches: one for index 0 or 1, one for index 2, and one for index 3, 4,
     * 5 or no match. Null or "" goes through the early return with its own decoded name.
     */
    public static int mapSuffixCode(String s) {

        if (TextUtils.isEmpty(s)) {
            return ResourceUtils2.getLayoutId(StringDecoder2.decode(new byte[]{}, 234));
        }

        int index = -1;
        switch (s.hashCode()) {
            case -158236773:
                if (s.equals(StringDecoder2.decode(new byte[]{}, 192))) index = 0;
                break;
            case -158236772:
                if (s.equals(BaseSdk.decode(new byte[]{}, 168))) index = 1;
                break;
            case -158236771:
                if (s.equals(BaseSdk.decode(new byte[]{}, 176))) index = 2;
                break;
            case 543108269:
                if (s.equals(StringDecoder2.decode(new byte[]{}, 47))) index = 3;
                break;
            case 543108270:
                if (s.equals(BaseSdk.decode(new byte[]{}, 57))) index = 4;
                break;
            case 543108271:
                if (s.equals(BaseSdk.decode(new byte[]{}, 230))) index = 5;
                break;
            default:
                break;
        }
        // Reading the nested ternary from the outside in: index 0 or 1 skips to the last operand.
        // Otherwise index 2 picks the middle operand and everything else picks the first.
        return ResourceUtils2.getLayoutId(index != 0 && index != 1
                ? index != 2
                ? BaseSdk.decode(new byte[]{}, 251)
                : BaseSdk.decode(new byte[]{}, 230)
                : StringDecoder2.decode(new byte[]{}, 90));
    }

    /**
     * Picks among four branches by category: index 0; index 1 or 2; index 3; and index 4 or no
     * match. Null or "" is handled by the early return.
     */
    public static int mapCategoryCode(String category) {

        if (TextUtils.isEmpty(category)) {
            return ResourceUtils2.getLayoutId(BaseSdk.decode(new byte[]{}, 117));
        }

        int index = -1;
        switch (category.hashCode()) {
            case -336959851:
                if (category.equals(StringDecoder2.decode(new byte[]{}, 108))) index = 4;
                break;
            case -336959850:
                if (category.equals(StringDecoder2.decode(new byte[]{}, 238))) index = 0;
                break;
            case -336959849:
                if (category.equals(StringDecoder2.decode(new byte[]{}, 232))) index = 1;
                break;
            case -336959848:
                if (category.equals(StringDecoder2.decode(new byte[]{}, 195))) index = 3;
                break;
            case -336959847:
                if (category.equals(StringDecoder2.decode(new byte[]{}, 128))) index = 2;
                break;
            default:
                break;
        }
        // Trace for index 3: index != 0 holds, then index != 1 && index != 2 holds, then index !=
        // 3 fails, so the name decoded with argument 124 is used. Index 4 and -1 pass all three
        // tests and get the name decoded with argument 148.
        return ResourceUtils2.getLayoutId(index != 0
                ? index != 1 && index != 2
                ? index != 3
                ? BaseSdk.decode(new byte[]{}, 148)
                : BaseSdk.decode(new byte[]{}, 124)
                : StringDecoder2.decode(new byte[]{}, 104)
                : BaseSdk.decode(new byte[]{}, 50));
    }
}
