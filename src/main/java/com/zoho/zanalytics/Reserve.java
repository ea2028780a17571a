/*
 * Single-value enum whose sendPendingFeedback starts a new thread running ReserveWorker, so
 * pending feedback uploads run off the caller's thread.
 */
package com.zoho.zanalytics;

enum Reserve {
    RESERVE_VALVE;

    public static Reserve fromName(String name)
    {
        return Reserve.valueOf(Reserve.class,name);
    }

    public static Reserve[] getAllValues()
    {
        return (Reserve[]) Reserve.values().clone();
    }


    void sendPendingFeedback()
    {
        new Thread(new ReserveWorker(this)).start();

    }

}
