package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * The attendance, resource and portfolio endpoints of the backend stand-in: a child's attendance
 * month and its confirmation with a signature, the dated attendance records, a resource's read
 * confirmation, the children's portfolios and the order of a printed one (which takes no payment
 * here: an order stays unpaid). Resource and portfolio files (PDFs and page images) are made at
 * start from the seed and served under /files/.
 */
class HomeApi {
    /** The kinds of attendance record a month lists, as "<kind>_dates" in the seed. */
    private static final String[] KINDS = {"personal", "sick", "sign_out_late", "absent"};

    private final BackendServer server;

    HomeApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        for (JsonElement element : server.data.getAsJsonArray("resources")) {
            JsonObject resource = element.getAsJsonObject();
            server.pdf(resource.get("file").getAsString(), resource.get("title").getAsString());
            pages(resource.getAsJsonArray("pages"));
        }
        for (JsonElement element : server.data.getAsJsonArray("portfolios")) {
            JsonObject portfolio = element.getAsJsonObject();
            if (portfolio.get("pdf").isJsonPrimitive()) {
                server.pdf(portfolio.get("pdf").getAsString(), "Portfolio", portfolio.get("content").getAsString());
            }
            pages(portfolio.getAsJsonArray("images"));
        }
        server.route("GET", "/api/attendance/guardian/month/", this::month);
        server.route("POST", "/api/attendance/guardian/verify/", this::verify);
        server.route("GET", "/api/attendance/guardian/records/", this::records);
        server.route("POST", "/api/resources/hqresource/confirm_resource_read/", r -> {
            JsonObject resource = server.byId("resources", Long.parseLong(String.valueOf(r.param("id"))));
            if (resource == null) {
                throw new ApiError(404, "No such resource");
            }
            JsonArray readBy = resource.getAsJsonArray("read_by");
            if (!readBy.contains(r.guardian.get("id"))) {
                readBy.add(r.guardian.get("id"));
            }
            return BackendServer.ok("msg", new JsonPrimitive("Read"));
        });
        server.route("GET", "/api/portfolio/", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : server.of("portfolios", server.students(r, "student"))) {
                rows.add(portfolio(row.getAsJsonObject()));
            }
            return BackendServer.page(r, rows);
        });
        server.route("GET", "/api/portfolio/(\\d+)/", r -> BackendServer.ok("data", portfolio(own(r))));
        server.route("POST", "/api/portfolio/(\\d+)/order/", r -> {
            JsonObject portfolio = own(r);
            JsonArray orders = server.data.getAsJsonArray("portfolio_orders");
            JsonObject order = new JsonObject();
            order.addProperty("id", 9000 + orders.size() + 1);
            order.add("portfolio", portfolio.get("id"));
            order.add("student", portfolio.get("student"));
            order.add("amount", portfolio.get("print_price"));
            order.addProperty("status", "unpaid");
            orders.add(order);
            return BackendServer.ok("order", order);
        });
    }

    /** The month of date=YYYY-MM-01 of the student param's child (or the guardian's first). */
    private Object month(Request r) throws ApiError {
        long student = server.students(r, "student").iterator().next();
        if (r.param("date") == null || !r.param("date").matches("\\d{4}-\\d{2}-01")) {
            throw new ApiError(400, "date must be the first of a month");
        }
        String month = r.param("date").substring(0, 7);
        JsonObject row = null;
        for (JsonElement element : server.of("attendance_months", java.util.Collections.singleton(student))) {
            if (element.getAsJsonObject().get("month").getAsString().equals(month)) {
                row = element.getAsJsonObject();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("student_id", student);
        data.addProperty("need_att", row == null ? 0 : row.get("need_att").getAsInt());
        data.addProperty("real_att", row == null ? 0 : row.get("real_att").getAsInt());
        for (String kind : KINDS) {
            JsonArray dates = row == null ? new JsonArray() : row.getAsJsonArray(kind + "_dates");
            data.add(kind + "_dates", dates);
            data.addProperty(kind.equals("sign_out_late") ? "sign_out_late_days" : kind, dates.size());
        }
        data.addProperty("verify_id", row == null ? 0 : row.get("id").getAsLong());
        data.addProperty("status", row == null ? 0 : row.get("status").getAsInt());
        for (String key : new String[]{"verify_by", "verified_time"}) {
            data.add(key, row == null ? null : row.get(key));
        }
        return BackendServer.ok("data", data);
    }

    /** Confirms a pending month with the guardian's signature. */
    private Object verify(Request r) throws ApiError {
        JsonObject row = server.byId("attendance_months", Long.parseLong(String.valueOf(r.param("verify_id"))));
        if (row == null || !server.students(r, "student").contains(row.get("student").getAsLong())) {
            throw new ApiError(404, "No such attendance record");
        }
        if (r.files.get("signature") == null) {
            throw new ApiError(400, "Please sign");
        }
        String signature = "signature_" + row.get("id").getAsLong() + ".png";
        server.files.put(signature, r.files.get("signature"));
        row.addProperty("signature", signature);
        row.addProperty("status", 2);
        row.add("verify_by", r.guardian.get("name"));
        row.addProperty("verified_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        return BackendServer.ok("msg", new JsonPrimitive("Confirmed"));
    }

    /** Every dated record of the student param's child, newest first: {date, kind}. */
    private Object records(Request r) throws ApiError {
        long student = server.students(r, "student").iterator().next();
        java.util.List<JsonObject> records = new java.util.ArrayList<>();
        for (JsonElement element : server.of("attendance_months", java.util.Collections.singleton(student))) {
            for (String kind : KINDS) {
                for (JsonElement date : element.getAsJsonObject().getAsJsonArray(kind + "_dates")) {
                    JsonObject record = new JsonObject();
                    record.add("date", date);
                    record.addProperty("kind", kind);
                    records.add(record);
                }
            }
        }
        records.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
        JsonArray rows = new JsonArray();
        records.forEach(rows::add);
        return BackendServer.page(r, rows);
    }

    /** The portfolio of the path's id, which must be one of the guardian's children's. */
    private JsonObject own(Request r) throws ApiError {
        JsonObject portfolio = server.byId("portfolios", r.id(1));
        if (portfolio == null || !server.students(r, "none").contains(portfolio.get("student").getAsLong())) {
            throw new ApiError(404, "No such portfolio");
        }
        return portfolio;
    }

    /** A portfolio as the app reads it, its file names turned into addresses. */
    private JsonObject portfolio(JsonObject row) {
        JsonObject portfolio = row.deepCopy();
        JsonArray images = new JsonArray();
        for (JsonElement image : row.getAsJsonArray("images")) {
            images.add(server.url() + "/files/" + image.getAsString());
        }
        portfolio.add("images", images);
        if (row.get("pdf").isJsonPrimitive()) {
            portfolio.addProperty("pdf", server.url() + "/files/" + row.get("pdf").getAsString());
        }
        return portfolio;
    }

    /** Keeps a plain page image (a white page with a coloured band) under each of these names. */
    private void pages(JsonArray names) {
        for (JsonElement name : names) {
            BufferedImage page = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = page.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 60, 80);
            g.setColor(new Color(0x4BC47C));
            g.fillRect(0, 0, 60, 12);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(page, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.files.put(name.getAsString(), png.toByteArray());
        }
    }
}
