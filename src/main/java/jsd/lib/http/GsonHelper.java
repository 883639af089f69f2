/*
 * Converts JSON text into objects with Gson, logging parse failures and returning null or a
 * partial result instead of throwing.
 */
package jsd.lib.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jsd.lib.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;

public final class GsonHelper {
    private GsonHelper() {
    }

    /**
     * Returns null when the text does not parse into the class; the exception is logged and not
     * rethrown.
     */
    public static <T> T getBean(String jsonString, Class<T> classes) {
        Gson gson = new Gson();
        T t = null;
        try {
            t = gson.fromJson(jsonString, classes);
        } catch (Exception ex) {
            LogUtils.x(ex);
        }
        return t;
    }

    /**
     * Variant for generic types built as a reflect Type; the unchecked cast means a wrong T only
     * fails where the caller uses the result.
     */
    public static <T> T getBean(String jsonString, Type type) {
        Object t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, type);
        } catch (Exception e) {
            LogUtils.x(e);
        }
        return (T) t;
    }

    /**
     * Converts each array element's text with getBean, so an element that fails becomes a null
     * entry; a malformed array ends the loop and returns whatever was collected, often an empty
     * list. The list is cast to whatever T the caller expects.
     */
    public static <T> T getBeanList(String jsonString, Class<?> cls) {
        List<Object> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                String json = jsonArray.getString(i);
                Object bean = GsonHelper.getBean(json, cls);
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (T) list;
    }

}
