/*
 * Accepts non-empty strings made only of digits, letters, spaces and $%*+-./: characters.
 */
package uts.sdk.modules.DCloudUniScanCode

internal val isQRcode = fun(codeString: String): Boolean {
    if (codeString == "") {
        return false;
    }
    return Regex("^[0-9A-Za-z$%*+\\-.\\/\\:\\x20]+\$").containsMatchIn(codeString);
}
