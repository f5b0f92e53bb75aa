package internal;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/** Generic type helpers; each hands on to Gson's {@code $Gson$Types}. */
public final class TypeUtil {
    private TypeUtil() {
    }

    /** An equal type whose implementation is serializable and compares by value. */
    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> rawTypeOf(Type type) {
        return $Gson$Types.getRawType(type);
    }

    /** Whether both types are the same, whatever implementation each has. */
    public static boolean equal(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeName(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
