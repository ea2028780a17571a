package com.zoho.zanalytics;

/**
 * A text file sent as a multipart part named after the file (up to its first dot).
 */
class FileRequest {
    final String fileName;
    final String content;

    FileRequest(String fileName, String content) {
        this.fileName = fileName;
        this.content = content;
    }
}
