// Stand-in for the InstallShield MultiPlatform (ISMP) host: the log of a run, a file with every event and an optional one with errors and warnings.
package com.installshield.wizard.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class WizardLog {
    private PrintWriter log;
    private PrintWriter optionalLog;

    public synchronized void open(File logFile, File optionalLogFile) throws IOException {
        logFile.getParentFile().mkdirs();
        log = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile), "UTF-8"));
        optionalLog = new PrintWriter(new OutputStreamWriter(new FileOutputStream(optionalLogFile), "UTF-8"));
    }

    public synchronized void close() {
        if (log != null) {
            log.close();
            optionalLog.close();
            log = null;
            optionalLog = null;
        }
    }

    /** True while a run writes its log. */
    public synchronized boolean isLogOutputEnabled() {
        return log != null;
    }

    /** The log keeps the stack trace of each exception logged. */
    public boolean getLogExceptionStackTraces() {
        return true;
    }

    public synchronized void write(String type, String line, Object message) {
        if (log == null) {
            return;
        }
        log.println(line);
        if (message instanceof Throwable && getLogExceptionStackTraces()) {
            ((Throwable) message).printStackTrace(log);
        }
        log.flush();
        if ("err".equals(type) || "wrn".equals(type)) {
            optionalLog.println(line);
            optionalLog.flush();
        }
    }
}
