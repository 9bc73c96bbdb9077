package com.yahoo.citizen.android.core.device;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * An id for this installation: a random UUID written to a file in the app's private storage on
 * first use, so it lasts until the app is removed or its data cleared.
 */
public class InstallIdProvider {
    private static final String INSTALLATION = "INSTALLATION";
    private String id;

    public synchronized void init(Context context) throws IOException {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        if (!installation.exists()) {
            writeInstallationFile(installation);
        }
        id = readInstallationFile(installation);
    }

    public synchronized String get() {
        return id;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        try {
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return new String(bytes, "UTF-8");
        } finally {
            f.close();
        }
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
