/*
 * Unwraps a JSONP-style "jsonCallback(...);" response body and hands the inner JSON to Gson. The
 * body is read as text, the wrapper is stripped, and the result is re-encoded as UTF-8 into an
 * in-memory TypedInput that the parent GsonConverter then parses. A parse error and a null result
 * both end in a ConversionException whose message is the unwrapped text.
 */
package com.ixvoza.vis.mchat;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

public class VFChatJsonConverter extends GsonConverter {

    public VFChatJsonConverter(final Gson gson, final String encoding) {

        super(gson);
    }

    public VFChatJsonConverter(final Gson gson) {

        super(gson);
    }

    @Override
    public Object fromBody(final TypedInput body, final Type type) throws ConversionException {

        final String value = TypedInputToString(body);
        // Only the outer wrapper is removed, so a payload string containing ");" is kept.
        final String trimmed = value.trim();
        // Example: "  jsonCallback({\"a\":1});  " trims to jsonCallback({"a":1}); and yields
        // {"a":1}. If either marker is missing, the untrimmed value is passed on unchanged.
        final String results = trimmed.startsWith("jsonCallback(") && trimmed.endsWith(");")
                ? trimmed.substring("jsonCallback(".length(), trimmed.length() - 2) : value;
        final byte[] bytes = results.getBytes(Charset.forName("UTF-8"));
        final TypedInput typeInput = new JsonTypedInput(bytes);

        try {
            // Any exception from Gson is swallowed here, so failures only surface through the
            // ConversionException below.
            final Object object = super.fromBody(typeInput, type);

            if (object != null)
                return object;
        } catch (final Exception e) {
            //ignore
        }

        throw new ConversionException(results);
    }

    /**
     * Joins lines with no separator, so "a\nb" becomes "ab", and decodes with the platform default
     * charset. On an IOException it returns whatever was read before the failure.
     */
    static String TypedInputToString(TypedInput in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in.in()));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * in() returns a fresh stream over the same bytes on each call, so the body can be read more
     * than once.
     */
    class JsonTypedInput implements TypedInput {
        private final byte[] mStringBytes;

        JsonTypedInput(final byte[] stringBytes) {

            this.mStringBytes = stringBytes;
        }

        @Override public String mimeType() {

            return "charset=UTF-8";
        }

        @Override public long length() {

            return mStringBytes.length;
        }

        @Override public InputStream in() throws IOException {

            return new ByteArrayInputStream(mStringBytes);
        }
    }
}
