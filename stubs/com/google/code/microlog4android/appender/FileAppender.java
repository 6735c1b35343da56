package com.google.code.microlog4android.appender;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Stand-in for microlog4android's FileAppender (not served), under the obfuscated names the code
 * calls: a(String) file name under external storage, a(boolean) append, a() open, b() close.
 */
public class FileAppender implements Appender {
    private String fileName = "microlog.txt";
    private boolean append;
    private PrintWriter writer;

    /** setFileName */
    public void a(String fileName) {
        this.fileName = fileName;
    }

    /** setAppend */
    public void a(boolean append) {
        this.append = append;
    }

    /** open */
    public void a() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        writer = new PrintWriter(new FileWriter(file, append));
    }

    /** close */
    public void b() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    @Override
    public void doLog(String message, Throwable throwable) {
        if (writer != null) {
            writer.println(message);
            if (throwable != null) {
                throwable.printStackTrace(writer);
            }
            writer.flush();
        }
    }
}
