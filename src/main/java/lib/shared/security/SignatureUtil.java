package lib.shared.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase record against the signature that came with it.
 */
public class SignatureUtil {

    /**
     * True only when the Base64 signature is a SHA256withRSA signature of data under the Base64
     * X.509 public key; any missing value or failure gives false.
     */
    public static boolean verify(String data, String signature, String publicKey) {
        if (data == null || signature == null || publicKey == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature checker = Signature.getInstance("SHA256withRSA");
            checker.initVerify(key);
            // The data is checked as UTF-8 bytes; the same text in another encoding would not
            // verify.
            checker.update(data.getBytes(StandardCharsets.UTF_8));
            return checker.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
