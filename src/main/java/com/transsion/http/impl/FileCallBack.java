/*
 * Writes a response body to a file at directory/fileName and reports the result. On success,
 * FileSuccessRunnable handles the body on the calling thread in sync or inline mode and on a new
 * thread otherwise. On failure the body is written synchronously before the failure is posted.
 */
package com.transsion.http.impl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class FileCallBack extends ResponseHandler{
    private String directory;
    private String fileName;

    public FileCallBack(String dir, String name) {
        this.directory = dir;
        this.fileName = name;
    }

    public FileCallBack(String dir, String name, boolean sync) {
        super(sync);
        this.directory = dir;
        this.fileName = name;
    }

    public abstract void onFileResult(int statusCode, File file, Throwable error);

    public abstract void onFileSuccess(int statusCode, File file);

    @Override
    public void onSuccess(final int statusCode, final byte[] data) {
        Runnable task = new FileSuccessRunnable(this, data, statusCode);
        if(this.isSynchronous() || this.isInlineMode()) {
            task.run();
        } else {
            (new Thread(task)).start();
        }

    }

    @Override
    public void onFailure(final int statusCode, final byte[] data, final Throwable error) {
        try {
            // On failure a body, if any, is still written and onFileResult runs on the calling
            // thread before the failure runnable is posted; with no body the file is null. An
            // IOException is only printed, and the failure is posted anyway.
            this.onFileResult(statusCode, data == null ? null : this.writeToFile(data), error);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        this.postRunnable(new FileFailureRunnable(this, statusCode, error));
    }

    /**
     * Missing parent directories are created, and an existing file is overwritten, not appended
     * to. If the directory cannot be made, opening the stream throws FileNotFoundException, and
     * that exception reaches the caller.
     */
    public File writeToFile(byte[] bytes) throws IOException {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;

        try {
            File dir = new File(this.directory);
            if(!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(dir, this.fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            fos.flush();
        } finally {
            // The bytes reach the file when bos is closed here, because closing it flushes its
            // buffer into fos. Closing fos afterwards then has no further effect.
            if(bos != null) {
                bos.close();
            }

            if(fos != null) {
                fos.close();
            }

        }

        return file;
    }
}
