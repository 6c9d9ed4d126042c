/*
 * Maps the finance URL patterns onto handlers once register is called; the handlers read, and in
 * places change, the shared JSON tree in server.data rather than a store of their own. The changes
 * are new proofs, an invoice's proof_id, PayNow order keys and saved refund accounts. Rows are
 * picked or checked by student id against the set server.students returns for the request, and the
 * invoice, proof and credit lookups answer 404 for a row whose student is outside that set.
 * Answers are Gson objects, mostly wrapped by BackendServer.ok or paged by BackendServer.page;
 * PDFs come from server.pdf and go back as a pdf URL, and the /pay/ page is added through
 * openRoute.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Set;

import backend.BackendServer.ApiError;
import backend.BackendServer.Raw;
import backend.BackendServer.Request;

/**
 * The finance endpoints of the backend stand-in: invoices with their details, receipts, PDFs and
 * proofs, e-payment credentials (no payment ever completes here, and nothing is marked paid but by
 * the seed), deposits and credits with their records, refunds and the refund account.
 */
class FinanceApi {
    private final BackendServer server;

    FinanceApi(BackendServer server) {
        this.server = server;
    }

    private JsonObject school() {
        return server.data.getAsJsonObject("school");
    }

    void register() {
        server.route("GET", "/api/invoice/", this::invoices);
        server.route("GET", "/api/invoice/bulk_epayment_list/", this::bulkList);
        server.route("POST", "/api/invoice/bulk_epayment_credentials/", this::bulkCredentials);
        server.route("GET", "/api/finance/student_giro_accounts/app_settings_info/", r -> BackendServer.ok("data", school().get("giro_settings")));
        server.route("GET", "/api/invoice/(\\d+)/", r -> {
            JsonObject invoice = invoice(r, 1);
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"id", "paid", "proof_id", "has_giro_collected"}) {
                answer.add(key, invoice.get(key));
            }
            answer.addProperty("paid_amount", String.valueOf(invoice.get("paid_amount").getAsDouble()));
            answer.addProperty("total_amount", String.valueOf(invoice.get("total_amount").getAsDouble()));
            answer.add("epayments", school().get("epayments"));
            return answer;
        });
        server.route("GET", "/api/invoice/(\\d+)/detail/", r -> {
            JsonObject invoice = invoice(r, 1);
            JsonObject answer = new JsonObject();
            answer.add("results", invoice.get("receipts"));
            answer.add("item_list", invoice.get("items"));
            answer.add("subsidy_list", invoice.get("subsidies"));
            return answer;
        });
        server.route("GET", "/api/invoice/(\\d+)/pdf/", r -> {
            JsonObject invoice = invoice(r, 1);
            return pdf(server.pdf("invoice_" + invoice.get("id") + ".pdf", school().get("name").getAsString(),
                    "Invoice " + invoice.get("invoice_no").getAsString(), invoice.get("student_name").getAsString(),
                    "Total " + invoice.get("total_amount") + ", balance " + invoice.get("balance").getAsString()));
        });
        server.route("GET", "/api/student/(\\d+)/receipt_detail/", r -> {
            for (JsonElement element : server.of("invoices", server.students(r, "none"))) {
                for (JsonElement receipt : element.getAsJsonObject().getAsJsonArray("receipts")) {
                    JsonObject row = receipt.getAsJsonObject();
                    if (String.valueOf(row.get("id").getAsLong()).equals(r.param("id"))) {
                        return pdf(server.pdf("receipt_" + row.get("id") + ".pdf", school().get("name").getAsString(),
                                "Receipt " + row.get("receipt_no").getAsString(), "Paid " + row.get("payment").getAsString()));
                    }
                }
            }
            throw new ApiError(404, "No such receipt");
        });
        server.route("POST", "/api/invoice/(\\d+)/get_epayment_credentials/", this::credentials);
        server.route("POST", "/api/finance/app/payment_methods_and_finance_setting/", r -> {
            JsonObject answer = new JsonObject();
            answer.add("allow_parent_upload_proof_of_payment", school().get("allow_parent_upload_proof_of_payment"));
            return answer;
        });
        server.route("POST", "/api/invoice/(\\d+)/proof/", this::uploadProof);
        server.route("GET", "/api/proof/(\\d+)/", r -> {
            for (JsonElement proof : server.data.getAsJsonArray("proofs")) {
                if (proof.getAsJsonObject().get("id").getAsLong() == r.id(1)
                        && server.students(r, "none").contains(proof.getAsJsonObject().get("student").getAsLong())) {
                    return BackendServer.ok("data", proof);
                }
            }
            throw new ApiError(404, "No such proof");
        });
        server.route("GET", "/api/credit/", r -> credits(r, "credits", "total_credit_and_advance_payments"));
        server.route("GET", "/api/deposit/", r -> credits(r, "deposits", "total_deposit"));
        server.route("GET", "/api/(credit|deposit)/(\\d+)/pdf/", r -> {
            JsonObject credit = credit(r, r.path.group(1) + "s", r.id(2));
            return pdf(server.pdf(r.path.group(1) + "_" + r.id(2) + ".pdf", school().get("name").getAsString(),
                    credit.get("credit_no").getAsString(), "Total " + credit.get("total_amount").getAsString()));
        });
        server.route("GET", "/api/record/(\\d+)/record_list/", r -> {
            JsonObject credit = credit(r, "credits", r.id(1));
            if (credit == null) {
                credit = credit(r, "deposits", r.id(1));
            }
            JsonArray records = new JsonArray();
            for (JsonElement record : server.data.getAsJsonArray("records")) {
                if (record.getAsJsonObject().get("of").getAsLong() == credit.get("id").getAsLong()) {
                    records.add(record);
                }
            }
            return records;
        });
        server.route("GET", "/api/record/(\\d+)/pdf/", this::recordPdf);
        server.route("GET", "/api/finance/app/student/refund/list/", r ->
                BackendServer.ok("data", BackendServer.page(r, server.of("refunds", server.students(r, "student_id")))));
        server.route("GET", "/api/finance/student/refund/account/view/", this::refundAccounts);
        server.route("GET", "/api/finance/student/refund/bank_pay_method/choices/", r -> {
            JsonObject choices = new JsonObject();
            JsonArray names = new JsonArray();
            for (JsonElement bank : school().getAsJsonArray("banks")) {
                names.add(bank.getAsJsonObject().get("name"));
            }
            choices.add("banks", names);
            choices.add("app_banks", school().get("banks"));
            return BackendServer.ok("data", choices);
        });
        server.route("POST", "/api/finance/student/refund/account/", this::saveRefundAccount);
        server.openRoute("GET", "/pay/([A-Z_]+)/(\\w+)", r -> new Raw("text/html; charset=utf-8",
                ("<html><body><h1>" + r.path.group(1) + "</h1><p>Order " + r.path.group(2)
                        + ": the payment service's page. Payments are not completed by this stand-in.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    private static JsonObject pdf(String url) {
        return BackendServer.ok("pdf", new JsonPrimitive(url));
    }

    /** The invoice of the path group, which must be one of the guardian's children's. */
    private JsonObject invoice(Request r, int group) throws ApiError {
        JsonObject invoice = server.byId("invoices", r.id(group));
        if (invoice == null || !server.students(r, "none").contains(invoice.get("student").getAsLong())) {
            throw new ApiError(404, "No such invoice");
        }
        return invoice;
    }

    private JsonObject credit(Request r, String collection, long id) throws ApiError {
        JsonObject credit = server.byId(collection, id);
        if (credit != null && !server.students(r, "none").contains(credit.get("student").getAsLong())) {
            throw new ApiError(404, "No such record");
        }
        return credit;
    }

    private static double balance(JsonObject invoice) {
        return Double.parseDouble(invoice.get("balance").getAsString());
    }

    /** A page of invoices, newest first, with the outstanding total aged by days past due. */
    private Object invoices(Request r) throws ApiError {
        JsonArray rows = server.of("invoices", server.students(r, "student"));
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        rows.forEach(sorted::add);
        sorted.sort((a, b) -> b.getAsJsonObject().get("date_created").getAsString().compareTo(a.getAsJsonObject().get("date_created").getAsString()));
        JsonArray newestFirst = new JsonArray();
        sorted.forEach(newestFirst::add);
        double[] aged = new double[3];
        double outstanding = 0;
        for (JsonElement element : rows) {
            JsonObject invoice = element.getAsJsonObject();
            long late = ChronoUnit.DAYS.between(LocalDate.parse(invoice.get("date_due").getAsString()), LocalDate.now());
            aged[late <= 30 ? 0 : late <= 60 ? 1 : 2] += balance(invoice);
            outstanding += balance(invoice);
        }
        JsonObject answer = BackendServer.page(r, newestFirst);
        answer.addProperty("due_30", aged[0]);
        answer.addProperty("due_60", aged[1]);
        answer.addProperty("due_60m", aged[2]);
        answer.addProperty("total_amount_outsanding", outstanding);
        answer.add("allow_batch_payment", school().get("allow_batch_payment"));
        return answer;
    }

    /** The unpaid invoices grouped by who bills them. */
    private Object bulkList(Request r) throws ApiError {
        JsonArray rows = server.of("invoices", server.students(r, "student"));
        JsonArray results = new JsonArray();
        for (JsonElement from : school().getAsJsonArray("bill_from")) {
            JsonObject entry = new JsonObject();
            JsonArray invoices = new JsonArray();
            double amount = 0;
            for (JsonElement element : rows) {
                JsonObject invoice = element.getAsJsonObject();
                if (invoice.get("center").getAsInt() == from.getAsJsonObject().get("id").getAsInt() && balance(invoice) > 0) {
                    JsonObject item = new JsonObject();
                    item.add("id", invoice.get("id"));
                    item.add("invoice_no", invoice.get("invoice_no"));
                    item.addProperty("balance", (int) balance(invoice));
                    invoices.add(item);
                    amount += balance(invoice);
                }
            }
            if (invoices.size() > 0) {
                entry.add("id", from.getAsJsonObject().get("id"));
                entry.add("bill_from", from.getAsJsonObject().get("name"));
                entry.add("epayment_available", from.getAsJsonObject().get("epayment_available"));
                entry.addProperty("amount", amount);
                entry.add("invoices", invoices);
                results.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", results.size());
        data.add("results", results);
        return BackendServer.ok("data", data);
    }

    private Object bulkCredentials(Request r) throws ApiError {
        Set<Long> students = server.students(r, "student");
        String from = r.param("bill_from");
        for (JsonElement element : school().getAsJsonArray("bill_from")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("id").getAsString().equals(from) && entry.get("epayment_available").getAsBoolean()) {
                JsonObject credentials = kiplePay("bulk" + from + students.hashCode(), r.guardian.get("name").getAsString());
                JsonObject data = new JsonObject();
                data.add("epayment", school().get("bulk_epayment"));
                data.add("credentials", credentials);
                return BackendServer.ok("data", data);
            }
        }
        JsonObject refused = new JsonObject();
        refused.addProperty("status", 0);
        refused.addProperty("message", "These bills can't be paid online");
        return refused;
    }

    private JsonObject kiplePay(String order, String payer) {
        JsonObject info = new JsonObject();
        info.addProperty("ord_mercref", order);
        info.addProperty("ord_shipname", payer);
        info.addProperty("ord_date", LocalDate.now().toString());
        JsonObject credentials = new JsonObject();
        credentials.addProperty("status", 1);
        credentials.addProperty("merchant_url", server.url() + "/pay/KIPLEPAY/" + order);
        credentials.add("info", info);
        return credentials;
    }

    /**
     * The credentials of one e-payment method for an invoice. A PayNow order is prepared on the
     * first ask (status 2: ask again) and ready from the second.
     */
    private Object credentials(Request r) throws ApiError {
        JsonObject invoice = invoice(r, 1);
        String method = String.valueOf(r.param("epayment"));
        boolean offered = method.equals("EGHLMY") || method.equals("KIPLEPAY") || method.equals("REVENUE MONSTER");
        for (JsonElement element : school().getAsJsonArray("epayments")) {
            offered |= element.getAsString().equals(method);
        }
        if (!offered || balance(invoice) <= 0) {
            throw new ApiError(400, "This bill can't be paid by " + method);
        }
        String order = invoice.get("id").getAsString();
        String page = server.url() + "/pay/" + method.replace(' ', '_') + "/" + order;
        long cents = Math.round(balance(invoice) * 100);
        switch (method) {
            case "KIPLEPAY":
                return kiplePay(order, r.guardian.get("name").getAsString());
            case "EGHLMY":
                return BackendServer.ok("merchant_url", new JsonPrimitive(page));
            case "REVENUE MONSTER": {
                JsonObject item = new JsonObject();
                item.addProperty("url", page);
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "SUCCESS");
                answer.add("item", item);
                return answer;
            }
            default: {
                JsonObject data = new JsonObject();
                data.addProperty("name", school().get("name").getAsString());
                data.addProperty("description", "Invoice " + invoice.get("invoice_no").getAsString());
                data.addProperty("currency", "SGD");
                data.addProperty("amount", cents);
                data.addProperty("order_id", "order_" + order);
                if (method.equals("CURLEC")) {
                    JsonObject prefill = new JsonObject();
                    prefill.add("email", r.guardian.get("email"));
                    prefill.add("contact", r.guardian.get("contact_no"));
                    data.addProperty("key", "rzp_test_" + order);
                    data.addProperty("image", "");
                    data.add("prefill", prefill);
                    return BackendServer.ok("data", data);
                }
                JsonArray orders = server.data.getAsJsonArray("payment_orders");
                JsonPrimitive key = new JsonPrimitive(method + "/" + order);
                if (!orders.contains(key)) {
                    orders.add(key);
                    JsonObject pending = new JsonObject();
                    pending.addProperty("status", 2);
                    return pending;
                }
                data.addProperty("qr_code", "00020101021226370009SG.PAYNOW010120213" + order + "5204000053037025406"
                        + String.format("%.2f", cents / 100.0) + "5802SG6009Singapore6304");
                return BackendServer.ok("data", data);
            }
        }
    }

    private Object uploadProof(Request r) throws ApiError {
        JsonObject invoice = invoice(r, 1);
        byte[] image = r.files.get("file");
        if (image == null) {
            throw new ApiError(400, "Please choose an image");
        }
        JsonArray proofs = server.data.getAsJsonArray("proofs");
        int id = 300 + proofs.size() + 1;
        String name = "proof_" + id + "_" + r.param("file");
        server.files.put(name, image);
        JsonObject proof = new JsonObject();
        proof.addProperty("id", id);
        proof.add("invoice", invoice.get("id"));
        proof.add("student", invoice.get("student"));
        proof.addProperty("amount", invoice.get("balance").getAsString());
        proof.addProperty("image", server.url() + "/files/" + name);
        proof.addProperty("date_created", LocalDate.now().toString());
        proofs.add(proof);
        invoice.addProperty("proof_id", id);
        return BackendServer.ok("id", new JsonPrimitive(id));
    }

    private Object credits(Request r, String collection, String totalKey) throws ApiError {
        JsonArray rows = server.of(collection, server.students(r, "student"));
        double total = 0;
        for (JsonElement row : rows) {
            total += Double.parseDouble(row.getAsJsonObject().get("balance").getAsString());
        }
        JsonObject answer = BackendServer.page(r, rows);
        answer.addProperty(totalKey, total);
        return answer;
    }

    /** The PDF of a refund (type 0) or of a credit's record (type 1 a receipt, 0 a refund). */
    private Object recordPdf(Request r) throws ApiError {
        Set<Long> students = server.students(r, "none");
        JsonObject refund = server.byId("refunds", r.id(1));
        if (refund != null && students.contains(refund.get("student").getAsLong())) {
            return pdf(server.pdf("refund_" + r.id(1) + ".pdf", school().get("name").getAsString(),
                    "Refund " + refund.get("refund_no").getAsString(), "Total " + refund.get("total_amount").getAsString()));
        }
        JsonObject record = server.byId("records", r.id(1));
        if (record != null) {
            return pdf(server.pdf("record_" + r.id(1) + ".pdf", school().get("name").getAsString(),
                    record.get("type").getAsInt() == 0 ? "Refund " + record.get("refund_no").getAsString()
                            : "Receipt " + record.get("receipt_no").getAsString(),
                    "Total " + record.get("total_amount").getAsString()));
        }
        throw new ApiError(404, "No such record");
    }

    /** Each child's refund account: status 1 with the account, or -1 when none is saved yet. */
    private Object refundAccounts(Request r) throws ApiError {
        JsonObject saved = server.data.getAsJsonObject("refund_accounts");
        JsonArray results = new JsonArray();
        for (long id : server.students(r, "student_id")) {
            JsonObject child = server.byId("children", id);
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.add("name", child.get("name"));
            JsonObject account = saved.getAsJsonObject(String.valueOf(id));
            row.addProperty("status", account == null ? -1 : 1);
            if (account != null) {
                JsonObject copy = account.deepCopy();
                copy.addProperty("id", id);
                row.add("account", copy);
            }
            results.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", results.size());
        data.add("results", results);
        return BackendServer.ok("data", data);
    }

    private Object saveRefundAccount(Request r) throws ApiError {
        long student = server.students(r, "student_id").size() == 1
                ? server.students(r, "student_id").iterator().next() : -1;
        if (student == -1) {
            throw new ApiError(400, "Please choose a child");
        }
        JsonObject bank = null;
        for (JsonElement element : school().getAsJsonArray("banks")) {
            if (element.getAsJsonObject().get("name").getAsString().equals(r.param("bank"))) {
                bank = element.getAsJsonObject();
            }
        }
        String account = String.valueOf(r.param("account"));
        String error = null;
        if (bank == null) {
            error = "Please choose a bank";
        } else if (bank.getAsJsonArray("limit").size() > 0 && !bank.getAsJsonArray("limit").contains(new JsonPrimitive(account.length()))) {
            error = "The account number does not fit " + r.param("bank");
        } else if (r.param("recipient_name") == null || r.param("recipient_name").isEmpty()) {
            error = "Please fill in the account holder";
        }
        if (error != null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("status", 0);
            refused.addProperty("error", error);
            return refused;
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("pay_method", String.valueOf(r.param("pay_method")));
        saved.addProperty("bank", r.param("bank"));
        saved.addProperty("recipient_name", r.param("recipient_name"));
        saved.addProperty("account", account);
        server.data.getAsJsonObject("refund_accounts").add(String.valueOf(student), saved);
        return BackendServer.ok("msg", new JsonPrimitive("Saved"));
    }
}
