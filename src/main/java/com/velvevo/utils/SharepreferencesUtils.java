/*
 * Turns an object into bytes with Java serialization and stores them as Base64 text under a key in
 * one private preferences file; readObject reverses both steps. Failures in either direction are
 * printed and swallowed. A failed save leaves any earlier value in place, for example when the
 * object is not Serializable. A failed read, or a missing key, returns null.
 */
package com.velvevo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in SharedPreferences, written as Base64 text.
 */
public class SharepreferencesUtils {
    /**
     * Both methods open this same file, so a read sees only what a save wrote here.
     */
    private static final String FILE_NAME = "velvevo_objects";

    public static void saveObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes the object stream, so bos holds every byte before it is encoded.
            oos.close();
            String text = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            // commit writes synchronously on the calling thread.
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, text).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T readObject(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String text = sp.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            // The cast is unchecked, so a stored type other than T fails at the caller's
            // assignment, not here.
            T object = (T) ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
