/*
 * Turns kilobyte or byte counts into text with one decimal place and a KB, MB or GB unit.
 */
package com.htc.securitycenter.process;

public class FileSizeFormatter {

    public static String formatKilobytes(long kbyte) {
        StringBuilder sb = new StringBuilder();
        if (kbyte < 1024) {
            sb.append(String.format("%.1f", ((float)kbyte)));
            sb.append("KB");
        } else if (kbyte >= 1024 && kbyte < (1024*1024)) {
            // Units step by 1024, e.g. 1536 KB gives "1.5MB".
            sb.append(String.format("%.1f", ((float)kbyte)/1024.0f));
            sb.append("MB");
        } else if (kbyte >= (1024*1024)) {
            sb.append(String.format("%.1f", ((float)kbyte)/(1024*1024)));
            sb.append("GB");
        }

        return sb.toString();
    }

    public static String formatBytes(long bytes) {
        // Integer division drops the remainder first, so 1023 bytes shows as "0.0KB".
        return formatKilobytes(bytes/1024);
    }

}
