package backend;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One back-end interface of the stand-in: it claims the requests of its interface (by path or
 * host) and answers each by the endpoint that its name maps to. A part adds an endpoint with one
 * line in its handler's constructor, {@code on("name", this::method)}, and a method that reads
 * the request, works on the {@link Store} and builds the answer.
 */
public abstract class Handler {
    /** Answers one endpoint. */
    protected interface Endpoint {
        Response answer(Request request) throws Exception;
    }

    protected final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    protected Handler(Store store) {
        this.store = store;
    }

    /** Whether the request belongs to this interface. */
    protected abstract boolean claims(Request request);

    /** The endpoint name of a claimed request, the key given to {@link #on}. */
    protected abstract String endpoint(Request request);

    protected final void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /**
     * Signs in the account whose username or mobile is the name and whose stored password is the
     * given one: hands it a new token and returns it, or returns null.
     */
    protected final Map<String, Object> signIn(String name, String password) {
        Map<String, Object> user = store.find("users", "username", name);
        if (user == null) {
            user = store.find("users", "mobile", name);
        }
        if (user == null || !String.valueOf(user.get("password")).equals(password)) {
            return null;
        }
        return store.update("users", user.get("id"), Map.of("token", UUID.randomUUID().toString()));
    }

    final Response handle(Request request) throws Exception {
        Endpoint endpoint = endpoints.get(endpoint(request));
        return endpoint == null ? null : endpoint.answer(request);
    }
}
