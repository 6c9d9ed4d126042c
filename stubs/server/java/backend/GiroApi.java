package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * The GIRO endpoints of the backend stand-in: each child's arrangement without and with a CDA
 * account (eGIRO or manual GIRO), applications and edits that change them, the manual form (a PDF,
 * or sent by email) and eGIRO cancellation requests, which are kept for the school.
 */
class GiroApi {
    private static final int EGIRO = 1;
    private static final int MANUAL = 2;
    private static final String BASE = "/api/finance/student_giro_accounts/";
    private final BackendServer server;

    GiroApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", BASE + "(\\d+)/giro_info/", r -> info(r, r.id(1), false));
        server.route("GET", BASE + "(\\d+)/cda_giro_info/", r -> info(r, r.id(1), true));
        server.route("POST", BASE + "egiro_send_application/", r -> apply(r, false, EGIRO));
        server.route("POST", BASE + "egiro_cda_send_application/", r -> apply(r, true, EGIRO));
        server.route("POST", BASE + "manual_giro_edit_details/", r -> apply(r, false, MANUAL));
        server.route("POST", BASE + "manual_giro_cda_edit_details/", r -> apply(r, true, MANUAL));
        server.route("POST", BASE + "manual_giro_email_form/", r -> emailForm(r, false));
        server.route("POST", BASE + "manual_giro_cda_email_form/", r -> emailForm(r, true));
        server.route("POST", "/api/egiro/student/(\\d+)/cancellation-email/", this::cancel);
    }

    private JsonObject entry(Request r, long student) throws ApiError {
        if (!server.students(r, "none").contains(student)) {
            throw new ApiError(404, "No such student");
        }
        JsonObject all = server.data.getAsJsonObject("giro");
        if (!all.has(String.valueOf(student))) {
            // A child with no record yet has no arrangement, only the references it would be paid under.
            JsonObject noCda = new JsonObject();
            noCda.addProperty("transaction_code", String.format("DDA%04d", student));
            JsonObject cda = new JsonObject();
            cda.addProperty("cda_transaction_code", String.format("CDA%04d", student));
            JsonObject entry = new JsonObject();
            entry.add("no_cda", noCda);
            entry.add("cda", cda);
            all.add(String.valueOf(student), entry);
        }
        return all.getAsJsonObject(String.valueOf(student));
    }

    private static String prefix(boolean cda) {
        return cda ? "cda_" : "";
    }

    private static String setUpType(boolean cda) {
        return cda ? "cda_set_up_type" : "giro_set_up_type";
    }

    private static boolean manualSetUp(JsonObject giro, boolean cda) {
        JsonElement type = giro.get(setUpType(cda));
        JsonElement status = giro.get(prefix(cda) + "giro_settings_status");
        return type != null && type.getAsInt() == MANUAL && status != null && status.getAsInt() != 0;
    }

    /** The arrangement as the app's NoCDABean or HaveCDABean read it; a manual one has its form. */
    private Object info(Request r, long student, boolean cda) throws ApiError {
        JsonObject entry = entry(r, student);
        JsonObject giro = entry.getAsJsonObject(cda ? "cda" : "no_cda").deepCopy();
        if (manualSetUp(giro, cda)) {
            giro.addProperty("pdf", server.pdf("giro_form_" + (cda ? "cda_" : "") + student + ".pdf",
                    "Manual GIRO form", server.byId("children", student).get("name").getAsString(),
                    "Reference " + giro.get(prefix(cda) + "transaction_code").getAsString()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("student_id", student);
        data.add("name", server.byId("children", student).get("name"));
        data.add("ic", entry.get("ic"));
        data.add("giro_dict", giro);
        return BackendServer.ok("data", data);
    }

    private static JsonObject refused(String key, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty(key, message);
        return answer;
    }

    /** An eGIRO application or manual GIRO details: checked, kept, and then pending. */
    private Object apply(Request r, boolean cda, int kind) throws ApiError {
        long student = Long.parseLong(String.valueOf(r.param("student_id")));
        JsonObject giro = entry(r, student).getAsJsonObject(cda ? "cda" : "no_cda");
        String p = prefix(cda);
        String[] required = kind == EGIRO ? new String[]{"parent", "parent_email", "parent_contact"}
                : new String[]{"parent", "parent_email", "parent_contact", "receiving_bank_code", "receiving_account_no", "receiving_account_name"};
        for (String key : required) {
            if (r.param(p + key) == null || r.param(p + key).trim().isEmpty()) {
                return refused("errors", "Please fill in " + key.replace('_', ' '));
            }
        }
        String reference = r.param(p + "transaction_code");
        if (reference != null && !reference.equals(giro.get(p + "transaction_code").getAsString())) {
            throw new ApiError(400, "Duplicated DDA Ref No");
        }
        if (cda && "2".equals(r.param("cda_account_holder"))
                && (r.param("sibling_fullname") == null || r.param("sibling_certificate_no") == null)) {
            return refused("errors", "Please fill in the sibling");
        }
        for (Map.Entry<String, JsonElement> field : r.json.entrySet()) {
            if (!field.getKey().equals("student_id")) {
                giro.add(field.getKey(), field.getValue());
            }
        }
        for (Map.Entry<String, String> field : r.params.entrySet()) {
            if (!field.getKey().equals("student_id")) {
                giro.addProperty(field.getKey(), field.getValue());
            }
        }
        giro.addProperty(setUpType(cda), kind);
        if (kind == EGIRO) {
            giro.addProperty(cda ? "egiro_cda_status" : "egiro_status", 1);
            giro.addProperty(cda ? "egiro_cda_status_str" : "egiro_status_str", "Pending Bank Approval");
        }
        giro.addProperty(p + "giro_settings_status", 1);
        return BackendServer.ok("msg", new JsonPrimitive("Submitted"));
    }

    private Object emailForm(Request r, boolean cda) throws ApiError {
        long student = Long.parseLong(String.valueOf(r.param("student_id")));
        if (!manualSetUp(entry(r, student).getAsJsonObject(cda ? "cda" : "no_cda"), cda)) {
            return refused("msg", "There is no manual GIRO form yet");
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("form", (cda ? "cda " : "") + "manual GIRO form of " + student);
        sent.add("to", r.guardian.get("email"));
        server.data.getAsJsonArray("giro_requests").add(sent);
        return BackendServer.ok("msg", new JsonPrimitive("Sent"));
    }

    /** A request to cancel an approved eGIRO; the school acts on it, so the status stays. */
    private Object cancel(Request r) throws ApiError {
        boolean cda = "2".equals(r.param("giro_type"));
        JsonObject giro = entry(r, r.id(1)).getAsJsonObject(cda ? "cda" : "no_cda");
        JsonElement status = giro.get(cda ? "egiro_cda_status" : "egiro_status");
        if (status == null || status.getAsInt() != 2) {
            return refused("msg", "Only an approved eGIRO can be cancelled");
        }
        JsonObject request = new JsonObject();
        request.addProperty("cancel", (cda ? "cda " : "") + "eGIRO of " + r.id(1));
        server.data.getAsJsonArray("giro_requests").add(request);
        return BackendServer.ok("msg", new JsonPrimitive("Sent"));
    }
}
