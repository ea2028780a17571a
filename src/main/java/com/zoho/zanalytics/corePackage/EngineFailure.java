package com.zoho.zanalytics.corePackage;

/**
 * Thrown when an engine cannot be started.
 */
public class EngineFailure extends Exception {
    public EngineFailure(String message) {
        super(message);
    }
}
