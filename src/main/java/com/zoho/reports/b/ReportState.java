package com.zoho.reports.b;

/** State of the report screen kept for the whole process: "visited" once a shared view has been opened. */
public class ReportState {
    public static String visitStatus = "";
}
