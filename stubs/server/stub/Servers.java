package stub;

/**
 * Starts the stand-in servers once per JVM on 127.0.0.1 and points the app at them: the backend
 * (Backend, system property jyh.baseUrl) and the quote feed (jyh.quoteHost / jyh.quotePort).
 * Settings read when starting: stub.port (backend port, 0 = any free one), stub.quotePort (quote
 * feed port, 0 = any free one), stub.update (what
 * versionCheck offers: 0 none, 1 optional, 2 forced).
 * Run alone: java -cp <test classes>:<gson> stub.Servers [--port N] [--update 0|1|2]
 */
public final class Servers {
    private static Backend backend;
    private static QuoteFeed quoteFeed;

    private Servers() {
    }

    public static synchronized void ensureStarted() {
        if (backend != null) {
            return;
        }
        backend = new Backend(Integer.getInteger("stub.port", 0));
        backend.setUpdate(Integer.getInteger("stub.update", 0));
        backend.start();
        System.setProperty("jyh.baseUrl", backend.url());
        System.setProperty("jyh.wxTokenUrl", stub.ops.UserOps.wxTokenUrl(backend));
        // The share panel's link shortener (SinaApi) asks the backend.
        System.setProperty("jyh.shortUrlApi", "http://127.0.0.1:" + backend.port() + "/short_url/shorten.json");
        try {
            quoteFeed = new QuoteFeed(Integer.getInteger("stub.quotePort", 0)).start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("jyh.quoteHost", quoteFeed.host());
        System.setProperty("jyh.quotePort", String.valueOf(quoteFeed.port()));
    }

    /** The running backend (started when needed). */
    public static synchronized Backend backend() {
        ensureStarted();
        return backend;
    }

    public static void main(String[] args) throws InterruptedException {
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) {
                System.setProperty("stub.port", args[i + 1]);
            } else if ("--update".equals(args[i])) {
                System.setProperty("stub.update", args[i + 1]);
            }
        }
        ensureStarted();
        System.out.println("backend: " + backend.url());
        System.out.println("quote feed: " + quoteFeed.host() + ":" + quoteFeed.port());
        synchronized (Servers.class) {
            while (true) {
                Servers.class.wait();
            }
        }
    }
}
