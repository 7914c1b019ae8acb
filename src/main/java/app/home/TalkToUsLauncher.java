/*
 * Runs the rate-the-app check on construction: the constructor stores the HomeActivity, builds a
 * RateAppController for it and calls checkRateFlow at once.
 */
package app.home;

import feedback.RateAppController;

public class TalkToUsLauncher {

    public HomeActivity homeActivity;

    public TalkToUsLauncher(HomeActivity activity) {
        homeActivity = activity;
        start();
    }

    public final void start() {
        // Open rate screen when is possible
        RateAppController rateAppController = new RateAppController(homeActivity);
        rateAppController.checkRateFlow();
    }
}
