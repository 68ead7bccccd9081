/*
 * Turns byte counts and epoch-millisecond times into display strings, using two-decimal
 * DecimalFormat patterns and a day-month-year date pattern in the default locale and time zone.
 */
package com.ixnoto.studio.gameboosterultra.app;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
    /**
     * Always reports megabytes, with a space before the unit. For example, 5242880 bytes is 5 MiB
     * and prints as "5.00 MB".
     */
    public static String formatMegabytes(long bytes){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        double b = (double)bytes;
        double kb = b/1024;
        double mb = kb/1024;
        return decimalFormat.format(mb).concat(" MB");
    }
    public static String formatDate(long time){
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        return format.format(date);
    }
    public static String formatSize(long bytes){
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        double b = (double)bytes;
        double kb = b/1024;
        double mb = kb/1024;
        double gb = mb/1024;
        double tb = gb/1024;
        // Picks the largest unit whose value is strictly above 1. For example, 1536 bytes gives kb
        // 1.5 and prints "1.50KB", while exactly 1048576 bytes gives mb 1.0, which is not above 1,
        // so it prints "1024.00KB".
        if (tb>1){
            return decimalFormat.format(tb).concat("TB");
        }else if (gb>1){
            return decimalFormat.format(gb).concat("GB");
        }else if (mb>1){
            return decimalFormat.format(mb).concat("MB");
        }else if (kb > 1){
            return decimalFormat.format(kb).concat("KB");
        }else {
            return decimalFormat.format(b).concat("Bytes");
        }

    }
}
