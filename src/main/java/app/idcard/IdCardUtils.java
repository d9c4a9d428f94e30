/*
 * Validates a 15- or 18-character identity number and reports the outcome as a message string
 * rather than a boolean. validateIdCard turns the input into a 17-character body, then runs its
 * checks in a fixed order: body pattern, birth-date pattern, date plausibility, month and day
 * ranges, region prefix from areaCodes, and for 18-character input a weighted checksum compared
 * against the whole number. Each failed check returns its own message and stops further checks,
 * and any exception is returned as its text. The helpers keep no state and rebuild their pattern
 * or table on every call.
 */
package app.idcard;

import app.protection.runtime.codec.stringdecoder.BaseSdk;
import app.protection.runtime.codec.stringdecoder.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardUtils {
    /**
     * 身份证号18位前17位
     */
    public static boolean matchesIdBody(String idBody){
        // The pattern is compiled again on each call, and matches() requires the entire string to
        // fit the pattern, not just a part of it; a null argument throws from matcher().
        Pattern p = Pattern.compile(StringDecoder2.decode(new byte[0], 240));
        Matcher m = p.matcher(idBody);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 出生日期
     */
    public static boolean matchesBirthDate(String birthDate){
        // Same whole-string matching as matchesIdBody, applied to the year, month and day joined
        // by decoded separators in validateIdCard.
        Pattern p = Pattern.compile(StringDecoder2.decode(new byte[0], 25));
        Matcher m = p.matcher(birthDate);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 地址编码
     */
    public static Hashtable areaCodes(){
        // A new table is built and filled with 35 put calls on every call; validateIdCard checks
        // only whether a key is present and never reads the values.
        Hashtable hashtable = new Hashtable();
        hashtable.put(StringDecoder2.decode(new byte[0], 88), BaseSdk.decode(new byte[0], 5));
        hashtable.put(BaseSdk.decode(new byte[0], 111), BaseSdk.decode(new byte[0], 4));
        hashtable.put(StringDecoder2.decode(new byte[0], 167), StringDecoder2.decode(new byte[0], 62));
        hashtable.put(BaseSdk.decode(new byte[0], 112), StringDecoder2.decode(new byte[0], 161));
        hashtable.put(BaseSdk.decode(new byte[0], 58), StringDecoder2.decode(new byte[0], 91));
        hashtable.put(StringDecoder2.decode(new byte[0], 66), BaseSdk.decode(new byte[0], 22));
        hashtable.put(StringDecoder2.decode(new byte[0], 29), BaseSdk.decode(new byte[0], 81));
        hashtable.put(BaseSdk.decode(new byte[0], 237), StringDecoder2.decode(new byte[0], 107));
        hashtable.put(StringDecoder2.decode(new byte[0], 149), StringDecoder2.decode(new byte[0], 170));
        hashtable.put(BaseSdk.decode(new byte[0], 119), BaseSdk.decode(new byte[0], 7));
        hashtable.put(BaseSdk.decode(new byte[0], 235), StringDecoder2.decode(new byte[0], 30));
        hashtable.put(StringDecoder2.decode(new byte[0], 55), BaseSdk.decode(new byte[0], 44));
        hashtable.put(BaseSdk.decode(new byte[0], 76), StringDecoder2.decode(new byte[0], 200));
        hashtable.put(BaseSdk.decode(new byte[0], 115), StringDecoder2.decode(new byte[0], 196));
        hashtable.put(StringDecoder2.decode(new byte[0], 203), BaseSdk.decode(new byte[0], 146));
        hashtable.put(StringDecoder2.decode(new byte[0], 103), BaseSdk.decode(new byte[0], 37));
        hashtable.put(StringDecoder2.decode(new byte[0], 162), StringDecoder2.decode(new byte[0], 245));
        hashtable.put(BaseSdk.decode(new byte[0], 167), StringDecoder2.decode(new byte[0], 127));
        hashtable.put(BaseSdk.decode(new byte[0], 150), StringDecoder2.decode(new byte[0], 61));
        hashtable.put(BaseSdk.decode(new byte[0], 106), BaseSdk.decode(new byte[0], 42));
        hashtable.put(StringDecoder2.decode(new byte[0], 217), BaseSdk.decode(new byte[0], 186));
        hashtable.put(StringDecoder2.decode(new byte[0], 70), StringDecoder2.decode(new byte[0], 148));
        hashtable.put(StringDecoder2.decode(new byte[0], 183), BaseSdk.decode(new byte[0], 186));
        hashtable.put(StringDecoder2.decode(new byte[0], 192), BaseSdk.decode(new byte[0], 183));
        hashtable.put(StringDecoder2.decode(new byte[0], 2), BaseSdk.decode(new byte[0], 203));
        hashtable.put(StringDecoder2.decode(new byte[0], 95), StringDecoder2.decode(new byte[0], 115));
        hashtable.put(BaseSdk.decode(new byte[0], 251), StringDecoder2.decode(new byte[0], 138));
        hashtable.put(StringDecoder2.decode(new byte[0], 146), BaseSdk.decode(new byte[0], 73));
        hashtable.put(StringDecoder2.decode(new byte[0], 161), BaseSdk.decode(new byte[0], 9));
        hashtable.put(BaseSdk.decode(new byte[0], 244), BaseSdk.decode(new byte[0], 114));
        hashtable.put(BaseSdk.decode(new byte[0], 185), StringDecoder2.decode(new byte[0], 213));
        hashtable.put(StringDecoder2.decode(new byte[0], 221), BaseSdk.decode(new byte[0], 79));
        hashtable.put(BaseSdk.decode(new byte[0], 63), StringDecoder2.decode(new byte[0], 100));
        hashtable.put(BaseSdk.decode(new byte[0], 132), BaseSdk.decode(new byte[0], 19));
        hashtable.put(BaseSdk.decode(new byte[0], 62), BaseSdk.decode(new byte[0], 107));
        return hashtable;
    }
    public static String validateIdCard(String idCard){
        // Holds 11 entries, one for each possible remainder of the weighted sum modulo 11.
        String[] aVerifyCode = { BaseSdk.decode(new byte[0], 163), BaseSdk.decode(new byte[0], 106), BaseSdk.decode(new byte[0], 178), StringDecoder2.decode(new byte[0], 195), BaseSdk.decode(new byte[0], 3), StringDecoder2.decode(new byte[0], 219), BaseSdk.decode(new byte[0], 19), BaseSdk.decode(new byte[0], 141), BaseSdk.decode(new byte[0], 198), StringDecoder2.decode(new byte[0], 58), StringDecoder2.decode(new byte[0], 76) };
        // Holds 17 entries, one weight per body position; each is parsed with Integer.parseInt
        // during the sum, so every entry must parse as an integer.
        String[] aFactor = { StringDecoder2.decode(new byte[0], 181), BaseSdk.decode(new byte[0], 183), StringDecoder2.decode(new byte[0], 177), BaseSdk.decode(new byte[0], 161), BaseSdk.decode(new byte[0], 195), BaseSdk.decode(new byte[0], 251), StringDecoder2.decode(new byte[0], 48), BaseSdk.decode(new byte[0], 14), StringDecoder2.decode(new byte[0], 12), BaseSdk.decode(new byte[0], 175), BaseSdk.decode(new byte[0], 133), BaseSdk.decode(new byte[0], 21), StringDecoder2.decode(new byte[0], 205), StringDecoder2.decode(new byte[0], 152), BaseSdk.decode(new byte[0], 61), BaseSdk.decode(new byte[0], 188), StringDecoder2.decode(new byte[0], 178) };
        try {
            int intSum = 0;
            Hashtable aCity = null;
            String idCard17 = "";

            // 位数长度不符
            if((idCard.length() != 15) && (idCard.length() != 18)){
                // A null idCard throws on length() before this check and ends up in the catch
                // block, so the caller gets the exception text.
                return StringDecoder2.decode(new byte[0], 157);
            }

            // 15位身份证号补足为17位本体
            if (idCard.length() == 18) {
                idCard17 = idCard.substring(0, 17);
            } else if (idCard.length() == 15) {
                // Builds the body from the first 6 characters, a decoded insert, then the
                // remaining 9; 15-character input has no check character, so the checksum
                // comparison later is skipped for it.
                idCard17 = idCard.substring(0, 6) + BaseSdk.decode(new byte[0], 43) + idCard.substring(6, 15);
            }
            if(!matchesIdBody(idCard17)){
                return StringDecoder2.decode(new byte[0], 217);
            }

            // The year is read from body positions 6 to 9, the month from 10 to 11 and the day
            // from 12 to 13.
            String yyyy = idCard17.substring(6, 10);
            String mm = idCard17.substring(10,12);
            String dd = idCard17.substring(12,14);
            if(!matchesBirthDate(yyyy + StringDecoder2.decode(new byte[0], 37) + mm + BaseSdk.decode(new byte[0], 60) + dd)){
                return BaseSdk.decode(new byte[0], 180);
            }

            // Rejects a birth year more than 150 years before the current year, or a birth date
            // later than now; if formatter.parse fails it throws a ParseException, which the catch
            // block turns into the return value.
            GregorianCalendar gc = new GregorianCalendar();
            SimpleDateFormat formatter = new SimpleDateFormat(BaseSdk.decode(new byte[0], 235));
            // 日期不合理
            if(gc.get(Calendar.YEAR) - Integer.parseInt(yyyy) > 150
                    || (gc.getTime().getTime() - formatter.parse(yyyy + StringDecoder2.decode(new byte[0], 207) + mm + StringDecoder2.decode(new byte[0], 149) + dd).getTime()) < 0){
                return BaseSdk.decode(new byte[0], 130);
            }

            // 日期不合理
            if(Integer.parseInt(mm) > 12 || Integer.parseInt(mm) == 0) {
                // Month and day ranges are checked separately because SimpleDateFormat is lenient
                // by default and rolls out-of-range values over instead of failing; the day limit
                // is 31 whatever the month.
                return StringDecoder2.decode(new byte[0], 60);
            }
            if(Integer.parseInt(dd) > 31 || Integer.parseInt(dd) == 0) {
                return StringDecoder2.decode(new byte[0], 95);
            }

            // 地区校验
            aCity = areaCodes();
            // Only the first two characters of the body serve as the region key.
            if(aCity.get(idCard17.substring(0, 2)) == null) {
                return StringDecoder2.decode(new byte[0], 168);
            }

            // 加权求和计算校验码
            for (int i = 0; i < 17; i++)
            {
                // Each body character is parsed as one digit; a non-digit throws
                // NumberFormatException, which is caught and returned as text.
                int intk = Integer.parseInt(String.valueOf(idCard17.charAt(i)));
                int intwi = Integer.parseInt(aFactor[i]);
                intSum += (intk * intwi);
            }
            // The remainder is always 0 to 10, matching the 11 entries of aVerifyCode; for example
            // a sum of 134 gives 134 % 11 = 2, which selects aVerifyCode[2].
            int valCodePosition = intSum % 11;

            String reverseValCode = idCard17 + aVerifyCode[valCodePosition];
            // Compares the rebuilt number with the whole input using exact, case-sensitive string
            // equality.
            if (idCard.length() == 18 && !reverseValCode.equals(idCard)){
                return StringDecoder2.decode(new byte[0], 188);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Callers receive the exception text instead of a validation message, so success can
            // be detected only by comparing against the value returned below.
            return String.valueOf(e);
        }
        // Reached only after every check has passed.
        return BaseSdk.decode(new byte[0], 49);
    }
}
