package go.reseller;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app hash that an SMS for the SMS Retriever has to end with: the first 9 bytes of the
 * SHA-256 of "packageName signature", Base64, cut to 11 characters. One per signing certificate.
 */
public class AppSignatureHelper extends ContextWrapper {

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * Never empty: an app whose signatures can't be read gets a single "".
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        String packageName = getPackageName();
        try {
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    hashes.add(hash(packageName + " " + signature.toCharsString()));
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (hashes.isEmpty())
            hashes.add("");
        return hashes;
    }

    private static String hash(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = Arrays.copyOf(digest.digest(text.getBytes(StandardCharsets.UTF_8)), 9);
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
    }
}
