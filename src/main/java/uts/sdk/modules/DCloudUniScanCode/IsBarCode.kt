/*
 * Checks that a non-empty string is exactly 7, 8, 12 or 13 digits.
 */
package uts.sdk.modules.DCloudUniScanCode

internal val isBarCode = fun(codeString: String): Boolean {
    if (codeString == "") {
        return false;
    }
    return Regex("^[0-9]{7}\$|^[0-9]{8}\$|^[0-9]{12}\$|^[0-9]{13}\$").containsMatchIn(codeString);
}
