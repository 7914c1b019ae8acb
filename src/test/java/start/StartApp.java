package start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

/**
 * The program's start (README): the server replacement, then the app from its launcher, printing
 * each screen it reaches. -Dtaps="text;text;..." taps views by their text, one after another.
 * Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void run() throws Exception {
        if (System.getProperty("tordeno.server") == null) {
            AppDriver.startServer();
        }
        AppDriver driver = new AppDriver();
        driver.print = true;
        driver.launch();
        String taps = System.getProperty("taps", "");
        for (String text : taps.split(";")) {
            if (!text.trim().isEmpty()) {
                driver.tap(text.trim());
            }
        }
        System.out.println(AppDriver.describe(driver.current));
    }
}
