package util;

import java.util.Objects;

/** Argument checks. */
public final class Guard {
    private Guard() {
    }

    /** Returns {@code obj}, or throws a NullPointerException when it is null. */
    public static <T> T nonNull(T obj) {
        return Objects.requireNonNull(obj);
    }
}
