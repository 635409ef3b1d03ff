/*
 * STAND-IN, not product code: the push SDK's string helper (com.gexin.rp.sdk.base.uitls.StringUtils),
 * which no registry here serves. Only the member the code calls: isNotBlank.
 */
package com.gexin.rp.sdk.base.uitls;

public class StringUtils {

    /** true when the string is not null and holds a character other than whitespace */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
