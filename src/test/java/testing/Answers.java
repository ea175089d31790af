package testing;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stub.Op;
import stub.Servers;

/** Lets a test answer one server operation itself, for a reply the stand-in never gives. */
public final class Answers {

    private Answers() {
    }

    /** The handler answers the operation until the returned handle is closed. */
    public static AutoCloseable answer(String operationType, Op handler) {
        Map<String, Op> ops = ReflectionHelpers.getField(Servers.backend(), "ops");
        Op own = ops.put(operationType, handler);
        return () -> ops.put(operationType, own);
    }
}
