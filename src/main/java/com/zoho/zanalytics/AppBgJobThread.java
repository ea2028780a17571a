package com.zoho.zanalytics;

/**
 * Runs when the app goes to the background: the session that just ended is stored and a new one
 * begins, then what is waiting is sent.
 */
class AppBgJobThread extends Thread {

    @Override
    public void run() {
        Session session = SessionProcessor.getSession();
        SessionProcessor.reset();
        if (session.getStartTime() > 0) {
            DataWrapper.addSession(session);
        }
        new TimelyTask().run();
    }
}
