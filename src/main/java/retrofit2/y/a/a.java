package retrofit2.y.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import g.f0;
import g.h0;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.h_2;
import retrofit2.t;

/**
 * Converter factory that writes request bodies and reads response bodies as JSON through Gson.
 */
public final class a extends h_2.a {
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
    public h_2<?, f0> c(Type type,
                                  Annotation[] parameterAnnotations, Annotation[] methodAnnotations, t retrofit) {
        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
        return new b<>(a, adapter);
    }

    @Override
    public h_2<h0, ?> d(Type type,
                                    Annotation[] annotations, t retrofit) {
        TypeAdapter<?> adapter = a.getAdapter(TypeToken.get(type));
        return new c<>(a, adapter);
    }
}
