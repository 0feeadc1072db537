// Stands in for Tencent Cloud face fusion (facefusion.tencentcloudapi.com, FuseFace 2018-12-01), which
// can't be had: a JDK HTTP server on 127.0.0.1 that verifies each request's TC3-HMAC-SHA256 signature with
// its own code and answers the photo sent, tinted by the template (project, model, face id).
package finevideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Settings: the keys it accepts ({@link #SECRET_ID_PROPERTY}, {@link #SECRET_KEY_PROPERTY}, the same
 * settings the app signs with) and the address the app calls ({@link #ENDPOINT_PROPERTY}).
 * Start: {@code TencentFaceFusionService.start(id, key).useAsAppService()}; {@code stop()}. Run alone:
 * {@code main [port]} with the keys as system properties. Every answer is HTTP 200
 * {"Response": {"FusedImage" | "Error": {Code, Message}, "RequestId"}}.
 */
public class TencentFaceFusionService extends ServiceStub {
    public static final String ENDPOINT_PROPERTY = "finevideo.tc.endpoint";
    public static final String SECRET_ID_PROPERTY = "finevideo.tc.secretId";
    public static final String SECRET_KEY_PROPERTY = "finevideo.tc.secretKey";

    private final String secretId;
    private final String secretKey;

    private TencentFaceFusionService(String secretId, String secretKey) {
        super(ENDPOINT_PROPERTY);
        this.secretId = secretId;
        this.secretKey = secretKey;
    }

    public static TencentFaceFusionService start(String secretId, String secretKey) throws IOException {
        return start(secretId, secretKey, 0);
    }

    public static TencentFaceFusionService start(String secretId, String secretKey, int port) throws IOException {
        TencentFaceFusionService s = new TencentFaceFusionService(secretId, secretKey);
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws IOException {
        TencentFaceFusionService s = start(System.getProperty(SECRET_ID_PROPERTY, ""), System.getProperty(SECRET_KEY_PROPERTY, ""),
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    /** Points the app (TCNetHelper) at this service. */
    public TencentFaceFusionService useAsAppService() {
        pointAppHere();
        return this;
    }

    @Override
    void serve(HttpExchange ex) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        JsonObject response = new JsonObject();
        String error = checkSignature(ex, body);
        if (error == null) {
            JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray infos = req.getAsJsonArray("MergeInfos");
            JsonObject face = infos == null || infos.isEmpty() ? new JsonObject() : infos.get(0).getAsJsonObject();
            String project = req.has("ProjectId") ? req.get("ProjectId").getAsString() : "";
            String model = req.has("ModelId") ? req.get("ModelId").getAsString() : "";
            String faceId = face.has("TemplateFaceID") ? face.get("TemplateFaceID").getAsString() : "";
            String image = face.has("Image") ? VolcVisualService.tint(face.get("Image").getAsString(), (project + model + faceId).hashCode()) : null;
            if (project.isEmpty() || model.isEmpty() || faceId.isEmpty()) error = "InvalidParameterValue: ProjectId, ModelId and TemplateFaceID are required";
            else if (image == null) error = "FailedOperation.ImageDecodeFailed: the image does not decode";
            else response.addProperty("FusedImage", image);
        }
        if (error != null) {
            JsonObject e = new JsonObject();
            e.addProperty("Code", error.substring(0, error.indexOf(':')));
            e.addProperty("Message", error.substring(error.indexOf(':') + 2));
            response.add("Error", e);
        }
        response.addProperty("RequestId", UUID.randomUUID().toString());
        JsonObject reply = new JsonObject();
        reply.add("Response", response);
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Null when the request is a FuseFace call signed with this service's key, else "Code: message". */
    private String checkSignature(HttpExchange ex, byte[] body) {
        try {
            if (!"FuseFace".equals(ex.getRequestHeaders().getFirst("X-TC-Action"))) return "InvalidAction: only FuseFace";
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String timestamp = ex.getRequestHeaders().getFirst("X-TC-Timestamp");
            if (auth == null || timestamp == null || !auth.startsWith("TC3-HMAC-SHA256 ")) return "AuthFailure.SignatureFailure: no signature";
            long seconds = Long.parseLong(timestamp);
            if (Math.abs(seconds - System.currentTimeMillis() / 1000) > 300) return "AuthFailure.SignatureExpire: timestamp out of range";
            String credential = auth.substring(auth.indexOf("Credential=") + 11, auth.indexOf(','));
            String signed = auth.substring(auth.indexOf("SignedHeaders=") + 14, auth.indexOf(", Signature"));
            String signature = auth.substring(auth.indexOf("Signature=") + 10);
            if (secretId.isEmpty() || !credential.startsWith(secretId + "/")) return "AuthFailure.SecretIdNotFound: unknown SecretId";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = format.format(new Date(seconds * 1000));
            String scope = date + "/facefusion/tc3_request";
            if (!credential.equals(secretId + "/" + scope)) return "AuthFailure.SignatureFailure: bad credential scope";
            StringBuilder headers = new StringBuilder();
            for (String h : signed.split(";")) {
                String v = ex.getRequestHeaders().getFirst(h);
                if (v == null) return "AuthFailure.SignatureFailure: signed header " + h + " missing";
                headers.append(h).append(':').append(v.trim().toLowerCase(Locale.US)).append('\n');
            }
            String canonical = "POST\n/\n\n" + headers + "\n" + signed + "\n" + sha256(body);
            String toSign = "TC3-HMAC-SHA256\n" + seconds + "\n" + scope + "\n" + sha256(canonical.getBytes(StandardCharsets.UTF_8));
            byte[] key = ("TC3" + secretKey).getBytes(StandardCharsets.UTF_8);
            for (String part : new String[]{date, "facefusion", "tc3_request"}) key = hmac(key, part);
            if (!hex(hmac(key, toSign)).equals(signature)) return "AuthFailure.SignatureFailure: signature does not match";
            return null;
        } catch (Exception e) {
            return "AuthFailure.SignatureFailure: unreadable authorization (" + e + ")";
        }
    }

    private static String sha256(byte[] bytes) throws Exception {
        return hex(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    private static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
