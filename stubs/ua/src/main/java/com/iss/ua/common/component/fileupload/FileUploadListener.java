// Stand-in for the outside UI framework com.iss.ua.common: result of a FileUploadManager upload.
package com.iss.ua.common.component.fileupload;

/**
 * Told on the main thread how an upload ended.
 */
public interface FileUploadListener {

    /** The server took the file (2xx); response is its answer body as sent. */
    void onSuccess(String response);

    /** The upload failed; error says why (no connection, or the HTTP status). */
    void onFailure(String error);
}
