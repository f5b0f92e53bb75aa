/*
 * Checks TypeToken built from reflected generic field types. Two fields of one parameterised type
 * give equal tokens with equal hash codes, the same raw type and the same text. A different inner
 * type argument gives an unequal token. An anonymous subclass captures the same type, and a null
 * type throws NullPointerException.
 */
package typeutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class TypeTokenTest {
    /**
     * These fields exist only so typeOf can read their generic types. a and b share one type, and
     * c differs in the inner argument.
     */
    Map<String, List<Integer>> a;
    Map<String, List<Integer>> b;
    Map<String, List<Long>> c;

    private static Type typeOf(String field) throws Exception {
        return TypeTokenTest.class.getDeclaredField(field).getGenericType();
    }

    @Test
    public void tokensOfOneParameterisedTypeAreEqual() throws Exception {
        TypeToken<?> a = TypeToken.of(typeOf("a"));
        TypeToken<?> b = TypeToken.of(typeOf("b"));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(Map.class, a.getRawType());
        assertEquals("java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>", a.toString());
        assertEquals(a.toString(), b.toString());
        assertNotEquals(a, TypeToken.of(typeOf("c")));
    }

    @Test
    public void anAnonymousSubclassCapturesItsTypeArgument() throws Exception {
        assertEquals(TypeToken.of(typeOf("a")), new TypeToken<Map<String, List<Integer>>>() {});
    }

    @Test(expected = NullPointerException.class)
    public void nullIsRefused() {
        TypeToken.of((Type) null);
    }
}
