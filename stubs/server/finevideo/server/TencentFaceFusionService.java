// Stands in for Tencent Cloud face fusion (facefusion.tencentcloudapi.com, FuseFace 2018-12-01), which
// can't be had: a JDK HTTP server on 127.0.0.1 that verifies each request's TC3-HMAC-SHA256 signature with
// its own code and answers the photo sent, tinted by the template (project, model, face id).
package finevideo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Accepts the keys given to start; the app calls the address of its setting {@link #ENDPOINT_PROPERTY}.
 * Start: {@code TencentFaceFusionService.start(id, key).useAsAppService()}; {@code stop()}. Every answer
 * is HTTP 200 {"Response": {"FusedImage" | "Error": {Code, Message}, "RequestId"}}.
 */
public class TencentFaceFusionService extends ServiceStub<TencentFaceFusionService> {
    public static final String ENDPOINT_PROPERTY = "finevideo.tc.endpoint";

    private final String secretId;
    private final String secretKey;

    private TencentFaceFusionService(String secretId, String secretKey) {
        super(ENDPOINT_PROPERTY);
        this.secretId = secretId;
        this.secretKey = secretKey;
    }

    /** Listens on a free port; {@code useAsAppService()} points the app (TCNetHelper) here. */
    public static TencentFaceFusionService start(String secretId, String secretKey) throws IOException {
        return new TencentFaceFusionService(secretId, secretKey).listen(0, null);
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
            // RspImgType is ignored, so the image always comes back as base64 in FusedImage, while
            // the real FuseFace can answer with a URL instead.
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
            // Of the public headers, only X-TC-Action is read. X-TC-Version and X-TC-Region are
            // never looked at, unlike Tencent Cloud API 3.0, which refuses a call that does not
            // give its Version.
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
            // Any SignedHeaders list is taken as sent, even one without host or content-type, both
            // of which Tencent Cloud requires to be signed.
            for (String h : signed.split(";")) {
                String v = ex.getRequestHeaders().getFirst(h);
                if (v == null) return "AuthFailure.SignatureFailure: signed header " + h + " missing";
                headers.append(h).append(':').append(v.trim().toLowerCase(Locale.US)).append('\n');
            }
            // The canonical request is always built as a POST with no query string, so a correctly
            // signed GET that Tencent Cloud would accept fails here as a signature mismatch.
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
}
