package retrofit2.y.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import g.a0;
import g.f0;

import h.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import retrofit2.h_2;

final class b<T> implements h_2<T, f0> {
    private static final a0 c = a0.e("application/json; charset=UTF-8");
    private static final Charset d = Charset.forName("UTF-8");

    private final Gson a;
    private final TypeAdapter<T> b;

    b(Gson gson, TypeAdapter<T> adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public f0 convert(T value) throws IOException {
        e_2 buffer = new e_2();
        OutputStreamWriter w = new OutputStreamWriter(buffer.V(), d);
        JsonWriter jsonWriter = a.newJsonWriter(w);
        b.write(jsonWriter, value);
        jsonWriter.close();
        return f0.e(c, buffer.b0());
    }
}
