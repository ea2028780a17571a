package com.zoho.reports.reportsWebView.data;

/** Where the report screen's interactors get the views' data from. */
public class ViewsRepository {
}
