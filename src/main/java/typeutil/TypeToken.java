/*
 * Holds a full generic Type at runtime, canonicalized by Gson's helpers, together with its raw
 * class and a cached hash. To capture a type argument, subclass it with an anonymous class, or
 * call one of the of factories. Equality compares the canonical types, so tokens built either way
 * for the same type are equal and share a hash.
 */
package typeutil;

import com.google.gson.internal.$Gson$Preconditions;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private Class<? super T> rawType;
    private int hash;
    private Type type;

    /**
     * Reads the type argument from the subclass's generic superclass. A subclass that gives no
     * type argument makes that superclass a plain Class, which throws.
     */
    protected TypeToken() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass instanceof Class<?>) {
            throw new RuntimeException("Missing type parameter.");
        }
        this.type = $Gson$Types
                .canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // The hash is computed once, because type never changes after construction.
        this.hash = type.hashCode();
    }

    private TypeToken(Type type) {
        this.type =$Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }
    
    public final Class<? super T> getRawType() {
        return rawType;
    }
    
    public final Type getType() {
        return type;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeToken<?> && $Gson$Types.equals(type, ((TypeToken<?>) obj).type);
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
    
    /**
     * The result is a wildcard token, because the type is known only at run time.
     */
    public static TypeToken<?> of(final Type type) {
        return new TypeToken<Object>(type);
    }
    
    public static <T> TypeToken<T> of(final Class<T> type) {
        return new TypeToken<T>(type);
    }
}
