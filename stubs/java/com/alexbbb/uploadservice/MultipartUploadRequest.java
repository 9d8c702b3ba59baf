// Stand-in for com.alexbbb:uploadservice (com.alexbbb.uploadservice): a small working replacement, not its code.
package com.alexbbb.uploadservice;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data request (parameters first, then files) sent on a background thread; the
 * progress and the result go to the registered UploadServiceBroadcastReceivers. A failed attempt
 * is tried again up to maxRetries times. Any HTTP response counts as completed.
 */
public class MultipartUploadRequest {
    private static final Object ONE_AT_A_TIME = new Object();
    private final String uploadId;
    private final String serverUrl;
    private final List<String[]> headers = new ArrayList<String[]>();
    private final List<String[]> parameters = new ArrayList<String[]>();
    private final List<String[]> files = new ArrayList<String[]>();
    private int maxRetries;
    private String method = "POST";
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private int lastPercent = -1;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value == null ? "" : value});
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        String name = path == null ? null : new File(path).getName();
        String type = name == null ? null : URLConnection.guessContentTypeFromName(name);
        return addFileToUpload(path, parameterName, name, type == null ? "application/octet-stream" : type);
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName, String fileName, String contentType) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("Could not find file at path: " + path);
        }
        files.add(new String[]{path, parameterName, fileName, contentType});
        return this;
    }

    /**
     * The config is ignored and no notification is posted, unlike the library, which shows the
     * upload's progress in a notification set up from this config.
     */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public void startUpload() throws MalformedURLException {
        new URL(serverUrl);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ONE_AT_A_TIME) {
                    UploadService.current = MultipartUploadRequest.this;
                    try {
                        for (int attempt = 0; ; attempt++) {
                            try {
                                upload();
                                return;
                            } catch (IOException e) {
                                if (cancelled || attempt >= maxRetries) {
                                    UploadServiceBroadcastReceiver.send(uploadId, 0, 0, 0, null, e);
                                    return;
                                }
                            }
                        }
                    } finally {
                        UploadService.current = null;
                    }
                }
            }
        }, "upload-" + uploadId);
        thread.setDaemon(true);
        thread.start();
    }

    void cancel() {
        cancelled = true;
        HttpURLConnection running = connection;
        if (running != null) {
            running.disconnect();
        }
    }

    private void upload() throws IOException {
        if (cancelled) throw new IOException("Upload cancelled");
        lastPercent = -1;
        String boundary = "-------UploadService" + System.nanoTime();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (String[] p : parameters) {
            head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
        }
        List<byte[]> fileHeads = new ArrayList<byte[]>();
        long total = head.size();
        for (String[] f : files) {
            byte[] fileHead = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[1] + "\"; filename=\"" + f[2]
                    + "\"\r\nContent-Type: " + f[3] + "\r\n\r\n").getBytes("UTF-8");
            fileHeads.add(fileHead);
            total += fileHead.length + new File(f[0]).length() + 2;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes("UTF-8");
        total += tail.length;

        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl).openConnection();
        connection = c;
        try {
            c.setDoOutput(true);
            c.setRequestMethod(method);
            c.setFixedLengthStreamingMode(total);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            for (String[] h : headers) {
                if (h[1] != null) c.setRequestProperty(h[0], h[1]);
            }
            OutputStream out = c.getOutputStream();
            head.writeTo(out);
            long uploaded = head.size();
            byte[] buffer = new byte[8192];
            for (int i = 0; i < files.size(); i++) {
                out.write(fileHeads.get(i));
                uploaded += fileHeads.get(i).length;
                InputStream in = new FileInputStream(files.get(i)[0]);
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (cancelled) throw new IOException("Upload cancelled");
                        out.write(buffer, 0, n);
                        uploaded += n;
                        progress(uploaded, total);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
                uploaded += 2;
            }
            out.write(tail);
            out.close();
            progress(total, total);
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            UploadServiceBroadcastReceiver.send(uploadId, total, total, code, body.toString("UTF-8"), null);
        } finally {
            connection = null;
            c.disconnect();
        }
    }

    /** Reports progress each time the whole percentage changes. */
    private void progress(long uploaded, long total) {
        int percent = (int) (uploaded * 100 / total);
        if (percent != lastPercent) {
            lastPercent = percent;
            UploadServiceBroadcastReceiver.send(uploadId, uploaded, total, 0, null, null);
        }
    }
}
