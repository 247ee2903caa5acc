/*
 * Date subclass that Gson reads and writes as text in FORMAT, through the @JsonAdapter annotation,
 * instead of its default form. toString and the adapter's write use the same pattern, so a written
 * value reads back equal to the second, with milliseconds dropped.
 */
package com.lantera.masterdownloader.mutils;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A date that Gson reads from the server's time value, "yyyy-MM-dd HH:mm:ss", and writes back the
 * same way.
 */
@JsonAdapter(GsonCompatibleDate.Adapter.class)
public class GsonCompatibleDate extends Date {
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public GsonCompatibleDate(long time) {
        super(time);
    }

    @Override
    public String toString() {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        // Locale.US fixes the digits and symbols, and the time zone is the device default.
        return new SimpleDateFormat(FORMAT, Locale.US).format(this);
    }

    public static class Adapter extends TypeAdapter<GsonCompatibleDate> {
        @Override
        public void write(JsonWriter out, GsonCompatibleDate value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.toString());
            }
        }

        @Override
        public GsonCompatibleDate read(JsonReader in) throws IOException {
            // A JSON null maps to a null date and must be consumed with nextNull so the reader
            // moves past it.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String text = in.nextString();
            try {
                return new GsonCompatibleDate(new SimpleDateFormat(FORMAT, Locale.US).parse(text).getTime());
            } catch (ParseException e) {
                // Text that does not parse under FORMAT becomes a JsonParseException, which fails
                // the whole Gson parse.
                throw new JsonParseException("Bad time: " + text, e);
            }
        }
    }
}
