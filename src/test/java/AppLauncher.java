public class AppLauncher {
    @org.junit.Test
    public void start() {
        System.out.println("UPDATE=" + System.getProperty("update") + " DIR=" + System.getProperty("screens.dir") + " CWD=" + new java.io.File(".").getAbsolutePath());
    }
}
