// Stand-in for the app's backend (see StubServer and Api): the routes of health records: family members, cases, check reports, follow-up.
// A member ("patients") keeps patient_gender as the app sends it ("1" man, "2" woman) and is read back
// as 男/女, the text the screens show and compare; area_name is "<province> <city>". A check report
// ("reports") holds the doctors' readings in interpret_info; it is interpreted once it has one.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

final class RecordRoutes {

    /** What a member's add or edit must carry. */
    static final String[] PATIENT_FIELDS = {"patient_name", "patient_gender", "patient_age", "area_id", "patient_relate"};

    private final Api api;
    private final Store store;

    RecordRoutes(Api api, Store store, Map<String, Api.Route> routes) {
        this.api = api;
        this.store = store;
        routes.put("patient/patient-list", this::patientList);
        routes.put("patient/patient-info", this::patientInfo);
        routes.put("patient/add-patient", this::savePatient);
        routes.put("patient/edit-patient", this::savePatient);
        routes.put("patient/patient-delete", this::deletePatient);
        routes.put("case/case-list", api.list("cases").eq("user_id", "patient_id").newestFirst("add_time").login());
        routes.put("case/case-info", this::caseInfo);
        routes.put("case/create-case", r -> saveCase(r, true));
        routes.put("case/edit-case", r -> saveCase(r, false));
        routes.put("case/case-delete", r -> delete(r, "cases", "case_id"));
        routes.put("report/check-list", this::checkList);
        routes.put("report/check-info", this::checkInfo);
        routes.put("report/create-check", r -> saveCheck(r, true));
        routes.put("report/edit-check", r -> saveCheck(r, false));
        routes.put("report/check-delete", r -> delete(r, "reports", "report_id"));
        routes.put("report/interview-list", api.list("interviews").eq("user_id", "patient_id").newestFirst("add_time").login());
        routes.put("common/upload-one-pic", this::uploadOnePic);
    }

    /** The logged-in user's members, oldest first. */
    private JsonObject patientList(Request r) {
        String uid = str(api.user(r), "user_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject patient : store.all("patients")) {
            if (str(patient, "user_id").equals(uid)) {
                rows.add(shown(patient));
            }
        }
        return Api.ok(Api.page(rows, r));
    }

    /** One member of the logged-in user: the object parseMyPatienDetail reads (ids as numbers). */
    private JsonObject patientInfo(Request r) {
        JsonObject patient = own(r, "patients", "patient_id");
        JsonObject data = new JsonObject();
        data.addProperty("area_id", (long) Api.number(str(patient, "area_id"), 0));
        data.addProperty("patient_age", str(patient, "patient_age"));
        data.addProperty("patient_gender", gender(str(patient, "patient_gender")));
        data.addProperty("patient_name", str(patient, "patient_name"));
        data.addProperty("user_id", (long) Api.number(str(patient, "user_id"), 0));
        data.addProperty("other_patient_id", (long) Api.number(str(patient, "other_patient_id"), 0));
        data.addProperty("patient_relate", str(patient, "patient_relate"));
        return Api.ok(data);
    }

    /** add-patient (no patient_id) or edit-patient: every field of PATIENT_FIELDS is needed. */
    private JsonObject savePatient(Request r) {
        String uid = str(api.user(r), "user_id");
        for (String field : PATIENT_FIELDS) {
            if (!r.has(field)) {
                return Api.fail("请填写完整的患者信息");
            }
        }
        if (store.find("areas", "area_id", r.param("area_id")) == null) {
            return Api.fail("地区不存在");
        }
        JsonObject record = new JsonObject();
        for (String field : PATIENT_FIELDS) {
            record.addProperty(field, r.param(field));
        }
        if (r.has("patient_id")) {
            own(r, "patients", "patient_id");
            store.update("patients", "patient_id", r.param("patient_id"), record);
            return Api.ok(null);
        }
        record.addProperty("user_id", uid);
        record.addProperty("other_patient_id", "0");
        record.addProperty("add_time", String.valueOf(Store.now()));
        JsonObject data = new JsonObject();
        data.addProperty("patient_id", str(store.add("patients", "patient_id", record), "patient_id"));
        return Api.ok(data);
    }

    /** Removes one of the user's members with its cases, reports and follow-ups. */
    private JsonObject deletePatient(Request r) {
        own(r, "patients", "patient_id");
        String id = r.param("patient_id");
        store.remove("patients", "patient_id", id);
        store.remove("cases", "patient_id", id);
        store.remove("reports", "patient_id", id);
        store.remove("interviews", "patient_id", id);
        return Api.ok(null);
    }

    private JsonObject caseInfo(Request r) {
        JsonArray data = new JsonArray();
        data.add(own(r, "cases", "case_id"));
        return Api.ok(data);
    }

    /** create-case (user_id, patient_id of one of the user's members) or edit-case (case_id). */
    private JsonObject saveCase(Request r, boolean create) {
        String uid = str(api.user(r), "user_id");
        for (String field : new String[] {"hos_name", "diagnose_time", "case_content", "case_pics"}) {
            if (!r.has(field)) {
                return Api.fail("请填写完整的病历");
            }
        }
        JsonObject record = new JsonObject();
        for (String field : new String[] {"hos_name", "hos_id", "diagnose_time", "case_content", "case_pics"}) {
            if (r.has(field)) {
                record.addProperty(field, r.param(field));
            }
        }
        record.addProperty("case_name", r.param("hos_name"));
        if (!create) {
            own(r, "cases", "case_id");
            store.update("cases", "case_id", r.param("case_id"), record);
            return Api.ok(null);
        }
        ownMember(r, uid);
        record.addProperty("user_id", uid);
        record.addProperty("patient_id", r.param("patient_id"));
        record.addProperty("add_time", String.valueOf(Store.now()));
        JsonObject data = new JsonObject();
        data.addProperty("case_id", str(store.add("cases", "case_id", record), "case_id"));
        return Api.ok(data);
    }

    /** A member's reports, newest first; check_sort counts them from the first one (1). */
    private JsonObject checkList(Request r) {
        api.user(r);
        List<JsonObject> rows = Api.where(store.all("reports"), r, "user_id", "patient_id");
        rows.sort(Api.byNumber(row -> str(row, "report_id"), false));
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            row.addProperty("check_sort", String.valueOf(i + 1));
            row.addProperty("interpret_flag", interpreted(row));
        }
        rows.sort(Api.byNumber(row -> str(row, "report_id"), true));
        return Api.ok(Api.page(rows, r));
    }

    private JsonObject checkInfo(Request r) {
        JsonObject report = own(r, "reports", "report_id");
        report.addProperty("interpret_flag", interpreted(report));
        if (!report.has("interpret_info")) {
            report.add("interpret_info", new JsonArray());
        }
        JsonArray data = new JsonArray();
        data.add(report);
        return Api.ok(data);
    }

    /** create-check (user_id, patient_id) or edit-check (report_id, only before a doctor has read it). */
    private JsonObject saveCheck(Request r, boolean create) {
        String uid = str(api.user(r), "user_id");
        String[] fields = {"operation_time", "check_time", "next_check_time", "check_item", "check_content", "check_pics"};
        JsonObject record = new JsonObject();
        for (String field : fields) {
            if (!r.has(field)) {
                return Api.fail("您有未填的项");
            }
            record.addProperty(field, r.param(field));
        }
        if (!create) {
            if (interpreted(own(r, "reports", "report_id")).equals("1")) {
                return Api.fail("报告已解读，不能修改");
            }
            store.update("reports", "report_id", r.param("report_id"), record);
            return Api.ok(null);
        }
        ownMember(r, uid);
        record.addProperty("user_id", uid);
        record.addProperty("patient_id", r.param("patient_id"));
        record.add("interpret_info", new JsonArray());
        record.addProperty("add_time", String.valueOf(Store.now()));
        JsonObject data = new JsonObject();
        data.addProperty("report_id", str(store.add("reports", "report_id", record), "report_id"));
        return Api.ok(data);
    }

    private JsonObject delete(Request r, String collection, String idField) {
        own(r, collection, idField);
        store.remove(collection, idField, r.param(idField));
        return Api.ok(null);
    }

    /** Keeps the posted picture as a file of the image host; data.pic_url is its address. */
    private JsonObject uploadOnePic(Request r) {
        String uid = str(api.user(r), "user_id");
        Request.FilePart pic = r.file("pic");
        if (pic == null || pic.bytes.length == 0) {
            return Api.fail("请选择图片");
        }
        String name = fileName(uid, pic.fileName);
        store.putFile(name, pic.bytes);
        JsonObject data = new JsonObject();
        data.addProperty("pic_url", "http://img.clinic.example/" + name);
        return Api.ok(data);
    }

    // ---- helpers

    /** A new file name for an upload of the user, keeping the sent name's extension. */
    private String fileName(String uid, String sent) {
        String ext = sent != null && sent.lastIndexOf('.') >= 0 ? sent.substring(sent.lastIndexOf('.')) : ".png";
        String base = "u" + uid + "_" + Store.now();
        String name = base + ext;
        for (int i = 1; store.file(name) != null; i++) {
            name = base + "_" + i + ext;
        }
        return name;
    }

    /** The record of the id parameter when it belongs to the logged-in user; else answers "-1". */
    private JsonObject own(Request r, String collection, String idField) {
        String uid = str(api.user(r), "user_id");
        JsonObject record = store.find(collection, idField, r.param(idField));
        if (record == null || !str(record, "user_id").equals(uid)) {
            throw new Api.Answer(Api.fail("记录不存在"));
        }
        return record;
    }

    /** The request's patient_id must be a member of the user. */
    private void ownMember(Request r, String uid) {
        JsonObject patient = store.find("patients", "patient_id", r.param("patient_id"));
        if (patient == null || !str(patient, "user_id").equals(uid)) {
            throw new Api.Answer(Api.fail("患者不存在"));
        }
    }

    /** A member as the list shows it: gender as 男/女 and area_name "<province> <city>". */
    private JsonObject shown(JsonObject patient) {
        patient.addProperty("patient_gender", gender(str(patient, "patient_gender")));
        JsonObject city = store.find("areas", "area_id", str(patient, "area_id"));
        JsonObject province = store.find("areas", "area_id", str(city, "parent_id"));
        patient.addProperty("area_name", province == null ? str(city, "area_name")
                : str(province, "area_name") + " " + str(city, "area_name"));
        return patient;
    }

    static String gender(String stored) {
        return stored.equals("1") ? "男" : stored.equals("2") ? "女" : stored;
    }

    /** "1" once a doctor has read the report. */
    static String interpreted(JsonObject report) {
        JsonElement info = report.get("interpret_info");
        return info != null && info.isJsonArray() && info.getAsJsonArray().size() > 0 ? "1" : "0";
    }
}
