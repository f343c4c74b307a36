/*
 * Picks the package-manager query by Android version, takes the first signer's certificate bytes,
 * hashes them with MessageDigest and formats the digest through Md5Utils.toHex. Every failure
 * collapses to an empty string.
 */
package com.belvinor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * The MD5 of the certificate this app is signed with, read from the package manager.
 */
public class AppSigning {

    /**
     * @return 32 lower-case hex digits, or "" when the signature cannot be read
     */
    @SuppressWarnings("deprecation")
    public static String getMD5(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // From Android 9, signingInfo replaces the deprecated signatures field, and
            // getApkContentsSigners returns the certificates that signed the current APK contents.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first signer is hashed, so with several signers the result follows the
            // order in which the platform returns them.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            return Md5Utils.toHex(digest);
        } catch (Exception e) {
            return "";
        }
    }
}
