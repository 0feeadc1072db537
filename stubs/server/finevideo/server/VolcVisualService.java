// Stands in for Volcengine's visual service (visual.volcengineapi.com, Action=CVProcess), which can't be
// had: a JDK HTTP server on 127.0.0.1 that verifies each request's HMAC-SHA256 signature with its own code
// and answers an image computed from the one sent (tinted by the req_key).
package finevideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Accepts the keys given to start; the app calls the address of its setting {@link #ENDPOINT_PROPERTY}.
 * Start: {@code VolcVisualService.start(ak, sk).useAsAppService()}; {@code stop()}. Refusals: a bad or
 * missing signature, an unknown key or an X-Date off by more than 15 minutes (HTTP 401,
 * ResponseMetadata.Error); no req_key or an image that does not decode (HTTP 400, code 50207/50400).
 */
public class VolcVisualService extends ServiceStub<VolcVisualService> {
    public static final String ENDPOINT_PROPERTY = "finevideo.volc.endpoint";

    private final String accessKey;
    private final String secretKey;

    private VolcVisualService(String accessKey, String secretKey) {
        super(ENDPOINT_PROPERTY);
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }

    /** Listens on a free port; {@code useAsAppService()} points the app (VolcNetHelper) here. */
    public static VolcVisualService start(String accessKey, String secretKey) throws IOException {
        return new VolcVisualService(accessKey, secretKey).listen(0, null);
    }

    @Override
    void serve(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        int status = 200;
        JsonObject reply = new JsonObject();
        String refusal = checkSignature(ex, body);
        if (refusal != null) {
            status = 401;
            JsonObject error = new JsonObject();
            error.addProperty("Code", refusal.substring(0, refusal.indexOf(':')));
            error.addProperty("Message", refusal.substring(refusal.indexOf(':') + 2));
            JsonObject meta = new JsonObject();
            meta.add("Error", error);
            reply.add("ResponseMetadata", meta);
        } else {
            JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String reqKey = req.has("req_key") ? req.get("req_key").getAsString() : "";
            JsonArray images = req.getAsJsonArray("binary_data_base64");
            String image = images == null || images.isEmpty() ? null : tint(images.get(0).getAsString(), reqKey.hashCode());
            // Any non-empty req_key is accepted and produces only a tint, while the real service
            // runs the model that the req_key names.
            int code = reqKey.isEmpty() ? 50400 : image == null ? 50207 : 10000;
            reply.addProperty("code", code);
            reply.addProperty("message", code == 10000 ? "Success" : code == 50400 ? "Invalid req_key" : "Image Decode Error");
            reply.addProperty("request_id", UUID.randomUUID().toString());
            if (code == 10000) {
                JsonObject data = new JsonObject();
                JsonArray out = new JsonArray();
                out.add(image);
                data.add("binary_data_base64", out);
                reply.add("data", data);
            } else {
                status = 400;
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Null when the request is signed with this service's key, else "Code: message". */
    private String checkSignature(HttpExchange ex, byte[] body) {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String xDate = ex.getRequestHeaders().getFirst("X-Date");
            if (auth == null || xDate == null || !auth.startsWith("HMAC-SHA256 ")) return "MissingAuthenticationToken: no signature";
            TreeMap<String, String> parts = new TreeMap<>();
            for (String p : auth.substring(12).split(", ")) parts.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
            String[] credential = parts.get("Credential").split("/", 2);
            if (!credential[0].equals(accessKey) || accessKey.isEmpty()) return "InvalidAccessKey: unknown access key";
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (Math.abs(format.parse(xDate).getTime() - System.currentTimeMillis()) > 15 * 60_000L) return "SignatureDoesNotMatch: X-Date out of range";
            String date = xDate.substring(0, 8);
            String scope = date + "/cn-north-1/cv/request";
            if (!credential[1].equals(scope)) return "SignatureDoesNotMatch: bad credential scope";
            // The canonical request from what arrived: sorted query, the signed headers, the body's hash.
            TreeMap<String, String> query = new TreeMap<>();
            // The query enters the signature, but the Action and Version in it are never checked.
            // A request naming any action therefore gets a CVProcess-style answer, where the real
            // service would refuse it.
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) for (String kv : rawQuery.split("&")) query.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
            List<String> q = new ArrayList<>();
            query.forEach((k, v) -> q.add(k + "=" + v));
            StringBuilder headers = new StringBuilder();
            String signed = parts.get("SignedHeaders");
            for (String h : signed.split(";")) {
                String v = ex.getRequestHeaders().getFirst(h);
                if (v == null) return "SignatureDoesNotMatch: signed header " + h + " missing";
                headers.append(h).append(':').append(v.trim()).append('\n');
            }
            String canonical = ex.getRequestMethod() + "\n" + ex.getRequestURI().getPath() + "\n" + String.join("&", q) + "\n"
                    + headers + "\n" + signed + "\n" + sha256(body);
            String toSign = "HMAC-SHA256\n" + xDate + "\n" + scope + "\n"
                    + sha256(canonical.getBytes(StandardCharsets.UTF_8));
            byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
            for (String part : new String[]{date, "cn-north-1", "cv", "request"}) key = hmac(key, part);
            if (!hex(hmac(key, toSign)).equals(parts.get("Signature"))) return "SignatureDoesNotMatch: signature does not match";
            return null;
        } catch (Exception e) {
            return "SignatureDoesNotMatch: unreadable authorization (" + e + ")";
        }
    }

    /** The image mixed half and half with a colour of [seed], as PNG base64; null if it does not decode. */
    static String tint(String base64, int seed) {
        try {
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
            if (in == null) return null;
            BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
            int tint = seed & 0xFFFFFF;
            for (int y = 0; y < in.getHeight(); y++) {
                for (int x = 0; x < in.getWidth(); x++) {
                    int p = in.getRGB(x, y);
                    out.setRGB(x, y, ((p >> 1) & 0x7F7F7F) + ((tint >> 1) & 0x7F7F7F));
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "png", bytes);
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }
}
