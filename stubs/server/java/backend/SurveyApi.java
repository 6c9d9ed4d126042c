package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer.ApiError;
import backend.BackendServer.Request;

/**
 * The survey endpoints of the backend stand-in: a child's surveys page by page, a survey's
 * questions (with the answers once it is filled), the survey's attachment files, image uploads and
 * the submit, which checks the answers against the questions and keeps them with the signature in
 * "survey_answers".
 */
class SurveyApi {
    private final BackendServer server;

    SurveyApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        for (JsonElement survey : server.data.getAsJsonArray("surveys")) {
            for (JsonElement file : survey.getAsJsonObject().getAsJsonArray("attachments")) {
                String name = file.getAsJsonObject().get("name").getAsString();
                server.pdf(name, survey.getAsJsonObject().get("title").getAsString(), name);
            }
        }
        server.route("POST", "/api/student/(\\d+)/surveys/", this::list);
        server.route("GET", "/api/new_app_survey/view_survey/", this::view);
        server.route("POST", "/api/new_app_survey/upload_file/", r -> {
            byte[] bytes = r.files.get("file");
            if (bytes == null) {
                throw new ApiError(400, "No file");
            }
            String name = "survey_upload_" + server.files.size() + "_" + r.param("file");
            server.files.put(name, bytes);
            JsonObject answer = BackendServer.ok("file_url", new JsonPrimitive(server.url() + "/files/" + name));
            answer.addProperty("file_name", r.param("file"));
            return answer;
        });
        server.route("POST", "/api/new_app_survey/submit_survey/", this::submit);
    }

    /** The surveys of the path's student, newest first; "page" counts from 0, "number" per page. */
    private Object list(Request r) throws ApiError {
        long student = r.id(1);
        if (!server.students(r, "none").contains(student)) {
            throw new ApiError(404, "No such student");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("surveys")) {
            JsonObject survey = element.getAsJsonObject();
            if (!survey.getAsJsonArray("students").contains(new JsonPrimitive(student))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "title", "description", "kind", "author_name", "author_url",
                    "publish_date", "due_date", "expire", "is_mandatory"}) {
                row.add(key, survey.get(key));
            }
            row.addProperty("is_filled", answerOf(survey.get("id").getAsLong(), student) != null);
            JsonArray attachments = new JsonArray();
            for (JsonElement file : survey.getAsJsonArray("attachments")) {
                JsonObject attachment = file.getAsJsonObject().deepCopy();
                attachment.addProperty("url", server.url() + "/files/" + attachment.get("name").getAsString());
                attachments.add(attachment);
            }
            row.add("attachments", attachments);
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("publish_date").getAsString()).reversed());
        int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        int number = r.param("number") == null ? 10 : Integer.parseInt(r.param("number"));
        JsonArray results = new JsonArray();
        for (int i = page * number; i < Math.min(rows.size(), (page + 1) * number); i++) {
            results.add(rows.get(i));
        }
        return results;
    }

    /** The survey of "survey" for the student of "student_id", which must be one it was sent to. */
    private JsonObject survey(Request r) throws ApiError {
        String id = String.valueOf(r.param("survey"));
        JsonObject survey = id.matches("\\d+") ? server.byId("surveys", Long.parseLong(id)) : null;
        if (survey == null || r.param("student_id") == null
                || !survey.getAsJsonArray("students").contains(new JsonPrimitive(server.students(r, "student_id").iterator().next()))) {
            throw new ApiError(404, "No such survey");
        }
        return survey;
    }

    private JsonObject answerOf(long survey, long student) {
        for (JsonElement element : server.data.getAsJsonArray("survey_answers")) {
            JsonObject answer = element.getAsJsonObject();
            if (answer.get("survey").getAsLong() == survey && answer.get("student").getAsLong() == student) {
                return answer;
            }
        }
        return null;
    }

    /** The questions; a filled survey's carry the answers given and the first the signature. */
    private Object view(Request r) throws ApiError {
        JsonObject survey = survey(r);
        JsonObject given = answerOf(survey.get("id").getAsLong(), Long.parseLong(r.param("student_id")));
        JsonArray questions = new JsonArray();
        for (JsonElement element : survey.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject().deepCopy();
            question.add("need_sign", survey.get("need_sign"));
            question.add("is_realname", survey.get("is_realname"));
            if (!question.has("posts")) {
                question.add("posts", new JsonArray());
            }
            JsonObject answer = given == null ? null : answerTo(given.getAsJsonArray("questions"), question.get("id").getAsInt());
            fill(question, answer == null ? new JsonObject() : answer);
            questions.add(question);
        }
        if (given != null && given.has("signature") && questions.size() > 0) {
            questions.get(0).getAsJsonObject().add("signature", given.get("signature"));
        }
        return questions;
    }

    private static JsonObject answerTo(JsonArray given, int question) {
        for (JsonElement element : given) {
            if (element.getAsJsonObject().get("id").getAsInt() == question) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Writes an answer into its question the way the app reads it back. */
    private static void fill(JsonObject question, JsonObject answer) {
        JsonArray posts = question.getAsJsonArray("posts");
        for (JsonElement element : question.getAsJsonArray("options")) {
            JsonObject option = element.getAsJsonObject();
            String id = option.get("id").getAsString();
            option.addProperty("answer", answer.has("answer") && question.get("type").getAsInt() != 2
                    && split(answer.get("answer").getAsString()).contains(id));
            if (option.get("answer").getAsBoolean() && answer.has("option_answer_remark")) {
                option.add("option_answer_remark", answer.get("option_answer_remark"));
            }
            JsonArray checked = new JsonArray();
            JsonArray remarks = new JsonArray();
            for (JsonElement post : posts) {
                JsonObject postAnswer = postAnswer(answer, post.getAsJsonObject().get("id").getAsInt());
                boolean on = postAnswer != null && postAnswer.has("option_id")
                        && split(postAnswer.get("option_id").getAsString()).contains(id);
                checked.add(on);
                remarks.add(on ? text(postAnswer, "option_answer_remark") : "");
            }
            option.add("post_checked", checked);
            option.add("post_remark", remarks);
        }
        for (JsonElement post : posts) {
            JsonObject postAnswer = postAnswer(answer, post.getAsJsonObject().get("id").getAsInt());
            if (postAnswer != null && postAnswer.has("content")) {
                post.getAsJsonObject().add("content", postAnswer.get("content"));
            }
        }
        if (question.get("type").getAsInt() == 2 && answer.has("answer")) {
            question.add("answer", answer.get("answer"));
        }
        if (answer.has("files")) {
            JsonArray files = new JsonArray();
            for (JsonElement file : answer.getAsJsonArray("files")) {
                JsonObject shown = new JsonObject();
                shown.addProperty("id", files.size() + 1);
                shown.add("file_url", file.getAsJsonObject().get("file_url"));
                files.add(shown);
            }
            question.add("files", files);
        }
    }

    private static JsonObject postAnswer(JsonObject answer, int post) {
        if (answer.has("post_answers")) {
            for (JsonElement element : answer.getAsJsonArray("post_answers")) {
                if (element.getAsJsonObject().get("post").getAsInt() == post) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Keeps the answers: 1 when kept, 2 when the student already answered, 0 with a message when
     * the form does not fit the questions.
     */
    private Object submit(Request r) throws ApiError {
        JsonObject survey = survey(r);
        long student = Long.parseLong(r.param("student_id"));
        if (answerOf(survey.get("id").getAsLong(), student) != null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 2);
            answer.addProperty("msg", "Already filled");
            return answer;
        }
        JsonArray given = JsonParser.parseString(String.valueOf(r.param("questions"))).getAsJsonArray();
        String refused = refusal(survey, given, r);
        if (refused != null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.addProperty("msg", refused);
            return answer;
        }
        JsonObject kept = new JsonObject();
        kept.add("survey", survey.get("id"));
        kept.addProperty("student", student);
        kept.addProperty("is_anonymous", "1".equals(r.param("is_anonymous")));
        if (r.files.containsKey("signature")) {
            String name = "signature_" + survey.get("id") + "_" + student + ".png";
            server.files.put(name, r.files.get("signature"));
            kept.addProperty("signature", server.url() + "/files/" + name);
        }
        kept.add("questions", given);
        server.data.getAsJsonArray("survey_answers").add(kept);
        return BackendServer.ok("msg", new JsonPrimitive("Thank you"));
    }

    /** Why the answers can't be kept, or null when they fit. */
    private String refusal(JsonObject survey, JsonArray given, Request r) {
        if (survey.get("expire").getAsBoolean()) {
            return "The survey has closed";
        }
        if (survey.get("need_sign").getAsBoolean() && !r.files.containsKey("signature")) {
            return "The survey needs a signature";
        }
        for (JsonElement element : survey.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            JsonObject answer = answerTo(given, question.get("id").getAsInt());
            String title = question.get("title").getAsString();
            if (answer == null) {
                if (question.get("is_required").getAsBoolean() && question.get("type").getAsInt() != 3) {
                    return "Please answer: " + title;
                }
                continue;
            }
            Set<String> options = ids(question.getAsJsonArray("options"));
            Set<String> posts = ids(question.has("posts") ? question.getAsJsonArray("posts") : new JsonArray());
            if (answer.has("answer") && question.get("type").getAsInt() != 2
                    && !options.containsAll(split(answer.get("answer").getAsString()))) {
                return "No such option in: " + title;
            }
            Set<String> answered = new HashSet<>();
            for (JsonElement post : answer.has("post_answers") ? answer.getAsJsonArray("post_answers") : new JsonArray()) {
                JsonObject postAnswer = post.getAsJsonObject();
                if (!posts.contains(postAnswer.get("post").getAsString()) || postAnswer.has("option_id")
                        && !options.containsAll(split(postAnswer.get("option_id").getAsString()))) {
                    return "No such post or option in: " + title;
                }
                answered.add(postAnswer.get("post").getAsString());
            }
            if (question.get("is_required").getAsBoolean() && !posts.isEmpty() && !answered.containsAll(posts)) {
                return "Please answer for everyone in: " + title;
            }
            for (JsonElement file : answer.has("files") ? answer.getAsJsonArray("files") : new JsonArray()) {
                JsonElement url = file.getAsJsonObject().get("file_url");
                if (url == null || url.isJsonNull() || !server.files.containsKey(url.getAsString().replace(server.url() + "/files/", ""))) {
                    return "A file did not upload in: " + title;
                }
            }
            for (JsonElement option : question.getAsJsonArray("options")) {
                JsonObject asked = option.getAsJsonObject();
                if (asked.has("remark_is_required") && asked.get("remark_is_required").getAsBoolean()
                        && !remarked(answer, asked.get("id").getAsString())) {
                    return "Please give the remark in: " + title;
                }
            }
            if (question.get("is_required").getAsBoolean() && question.get("type").getAsInt() == 4
                    && answer.getAsJsonArray("files").size() == 0) {
                return "Please add a file to: " + title;
            }
        }
        return null;
    }

    /** Whether each pick of the option, for the question or a post, carries a remark. */
    private static boolean remarked(JsonObject answer, String option) {
        JsonArray picks = new JsonArray();
        picks.add(answer);
        if (answer.has("post_answers")) {
            picks.addAll(answer.getAsJsonArray("post_answers"));
        }
        for (JsonElement element : picks) {
            JsonObject pick = element.getAsJsonObject();
            JsonElement chosen = pick.has("option_id") ? pick.get("option_id") : pick.get("answer");
            if (chosen != null && split(chosen.getAsString()).contains(option) && text(pick, "option_answer_remark").trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** The string at key, or "" when it is absent or null. */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static List<String> split(String ids) {
        return Arrays.asList(ids.split(","));
    }

    private static Set<String> ids(JsonArray rows) {
        Set<String> ids = new HashSet<>();
        for (JsonElement row : rows) {
            ids.add(row.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }
}
