/*
 * Turns a Throwable into stack trace text: stackTraceToString hands the work to Android's
 * Log.getStackTraceString, and appendCauseChain builds a similar trace by hand from a list of
 * causes.
 */
package com.zoho.zanalytics;

import android.util.Log;

import java.util.ArrayList;

class StackTraceBuilder {

    /**
     * Example: causes [IOException "x", IllegalStateException null] on an empty sb give
     * "java.io.IOException: x\n", its frames as "\tat ...\n", then "Caused by:
     * java.lang.IllegalStateException: \n" and its frames. The test is on sb, so a non-empty sb
     * makes even the first cause "Caused by". Each cause is also printed to standard error, and a
     * null or empty list leaves sb unchanged.
     */
    private static void appendCauseChain(ArrayList<Throwable> causeList, StringBuilder sb){
        if(causeList!=null && causeList.size()>0) {
            for (Throwable cause : causeList) {
                if (!sb.toString().equals("")) {
                    sb.append("Caused by: ");
                    sb.append(cause.getClass().getName() + ": \n");
                }
                else {
                    sb.append(cause.getClass().getName() + ": ");
                }

                String message = cause.getMessage();
                if (message != null) {
                    sb.append(message + "\n");
                }

                cause.printStackTrace();

                StackTraceElement[] stack = cause.getStackTrace();
                for (StackTraceElement line : stack) {
                    sb.append("\tat ");
                    sb.append(line.toString());                    
                    sb.append("\n");
                }
            }
        }
    }

    static String stackTraceToString(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
