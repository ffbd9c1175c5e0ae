package retrofit2.y.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that writes request bodies and reads response bodies as JSON through Gson.
 */
public final class a extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static a f() {
        return g(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static a g(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new a(gson);
    }

    private final Gson a;

    private a(Gson gson) {
        this.a = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
        return new b<>(a, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                    Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
        return new c<>(a, adapter);
    }
}
