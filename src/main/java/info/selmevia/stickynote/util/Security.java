package info.selmevia.stickynote.util;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the store's signature of a purchase against the app's public key. A key or signature
 * that can't be read counts as a failed check.
 */
public class Security {

    /** Returns null when the key is not a Base64 X.509 RSA key. */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (Exception e) {
            Log.w("sticky", "Invalid public key: " + e);
            return null;
        }
    }

    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        if (publicKey == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w("sticky", "Signature check failed: " + e);
            return false;
        }
    }
}
