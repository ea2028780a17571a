// Stand-in for TokenFetchCallback of the Ask-Zia analytics SDK (com.zoho.ask.zia.analytics), which
// no registry serves: the callback through which a token is handed out.
package com.zoho.ask.zia.analytics;

public interface TokenFetchCallback {
    void onTokenFetched(String token);

    void onTokenFetchError();
}
