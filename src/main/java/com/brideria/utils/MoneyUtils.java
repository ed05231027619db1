/*
 * Formats money to two places and checks that a string has at most two digits after its dot, as
 * AmountFormatter does, but with the device locale's symbols.
 */
package com.brideria.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyUtils {

    public static boolean hasAtMostTwoDecimals(String src) {
        if (src.contains(".")) {
            int dot = src.indexOf(".");
            // The dot index plus 3 is the longest allowed length: "1.5" and "1.25" pass, while
            // "1.255" does not.
            int lengthAfterDotAtMost2 = dot + 2 + 1;
            if (lengthAfterDotAtMost2 >= src.length())
                return true;
            else
                return false;
        } else {
            return true;
        }
    }

    public static String formatMoney(String src){
       // DecimalFormat built without symbols follows the default locale, so the separator may be a
       // comma; BigDecimal keeps "2.345" exact, and it rounds half-even to "2.34".
       DecimalFormat formatMoney =new DecimalFormat("#####0.00");
        BigDecimal bigDecimal=new BigDecimal(src);
        return formatMoney.format(bigDecimal);

    }
    public static String formatMoney(double src){
        // #####0.00 keeps the leading zero, so 0.5 formats as 0.50.
        DecimalFormat formatMoney =new DecimalFormat("#####0.00");
        return formatMoney.format(src);
    }

}
