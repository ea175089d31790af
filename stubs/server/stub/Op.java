package stub;

/**
 * Stands in for one operation of the backend: gets the call, returns the JSON answer
 * (built with Call.ok / checkFail / headError).
 */
@FunctionalInterface
public interface Op {
    String handle(Call call) throws Exception;
}
