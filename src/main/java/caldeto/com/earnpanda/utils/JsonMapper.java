package caldeto.com.earnpanda.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper {

    public static final JsonMapper INSTANCE = new JsonMapper();

    private JsonMapper() {
    }

    /**
     * Only obj's runtime class is used, as the target type. The input is first parsed as a
     * JSONObject, so a JSON array or malformed text throws JSONException.
     */
    public final Object fromJson(String input, Object obj) throws JSONException {
        b.a.a.b_2.b(input, "input");
        b.a.a.b_2.b(obj, "obj");
        Object content = new com.google.a.g().a().b().a(new JSONObject(input).toString(), (Class) obj.getClass());
        b.a.a.b_2.a(content, "content");
        return content;
    }
}
