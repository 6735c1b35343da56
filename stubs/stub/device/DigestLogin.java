// Part of the stand-in for the mobile hotspot device (see DeviceStandIn): the device's HTTP digest login
// (challenge with realm, nonce and qop; check of the client's Authorization header against the admin password).
package stub.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DigestLogin {
    static final String REALM = "device";
    private static final Pattern PARAM = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|([^,\\s]*))");

    private final SecureRandom random = new SecureRandom();
    private final Set<String> issuedNonces = new HashSet<String>();

    /** The WWW-Authenticate value: its space-separated parts carry the quoted realm, nonce and qop. */
    synchronized String challenge() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String nonce = hex(bytes);
        issuedNonces.add(nonce);
        return "Digest realm=\"" + REALM + "\" nonce=\"" + nonce + "\" qop=\"auth\"";
    }

    /** True when the Authorization header answers one of this device's nonces with the given password. */
    synchronized boolean check(String method, String authorization, String password) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Digest ", 0, 7)) {
            return false;
        }
        Map<String, String> p = new HashMap<String, String>();
        Matcher m = PARAM.matcher(authorization.substring(7));
        while (m.find()) {
            p.put(m.group(1).toLowerCase(), m.group(2) != null ? m.group(2) : m.group(3));
        }
        String nonce = p.get("nonce");
        String response = p.get("response");
        if (nonce == null || response == null || !issuedNonces.contains(nonce) || !REALM.equals(p.get("realm"))) {
            return false;
        }
        String ha1 = md5(p.get("username") + ":" + REALM + ":" + password);
        String ha2 = md5(method + ":" + p.get("uri"));
        String qop = p.get("qop");
        String expected = qop == null || qop.isEmpty()
                ? md5(ha1 + ":" + nonce + ":" + ha2)
                : md5(ha1 + ":" + nonce + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + qop + ":" + ha2);
        return expected.equalsIgnoreCase(response);
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
