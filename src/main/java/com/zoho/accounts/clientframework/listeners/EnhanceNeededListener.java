package com.zoho.accounts.clientframework.listeners;

import com.zoho.accounts.clientframework.IAMErrorCodes;

/**
 * Answer of {@link com.zoho.accounts.clientframework.IAMClientSDK#isEnhanceNeeded}: whether the
 * stored token's scopes differ from the asked ones.
 */
public interface EnhanceNeededListener {

    void isEnhanceNeeded(Boolean isEnhanceNeeded, IAMErrorCodes errorCode);
}
