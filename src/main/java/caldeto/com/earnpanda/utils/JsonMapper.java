/*
 * Turns a JSON object string into an instance of obj's runtime class using Gson; obj serves only
 * to supply that class.
 */
package caldeto.com.earnpanda.utils;

import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper {

    public static final JsonMapper INSTANCE = new JsonMapper();

    private JsonMapper() {
    }

    public final Object fromJson(String input, Object obj) throws JSONException {
        Intrinsics.checkParameterIsNotNull(input, "input");
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        // Parsing with JSONObject first makes input that is not an object, such as an array, throw
        // JSONException before Gson runs.
        Object content = new GsonBuilder().serializeNulls().create().fromJson(new JSONObject(input).toString(), (Class) obj.getClass());
        Intrinsics.checkExpressionValueIsNotNull(content, "content");
        return content;
    }
}
