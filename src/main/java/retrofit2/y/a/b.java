/*
 * Turns a value into a JSON request body. The Gson adapter writes the value as UTF-8 into an
 * in-memory buffer, and the buffered bytes become a body tagged with a JSON media type.
 */
package retrofit2.y.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.Converter;

final class b<T> implements Converter<T, RequestBody> {
    private static final MediaType c = MediaType.get("application/json; charset=UTF-8");
    private static final Charset d = Charset.forName("UTF-8");

    private final Gson a;
    private final TypeAdapter<T> b;

    b(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter w = new OutputStreamWriter(buffer.outputStream(), d);
        JsonWriter jsonWriter = a.newJsonWriter(w);
        b.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; reading the bytes before this could
        // leave trailing characters out of the body.
        jsonWriter.close();
        return RequestBody.create(c, buffer.readByteString());
    }
}
