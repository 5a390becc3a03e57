// Stand-in for the InstallShield MultiPlatform (ISMP) host: runs a command with ProcessBuilder and hands its output to a handler.
package com.installshield.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessExec {
    private final String command;
    private final String[] args;
    private ProcessOutputHandler handler;

    public ProcessExec(String command, String[] args) {
        this.command = command;
        this.args = args;
    }

    public void setProcessOutputHandler(ProcessOutputHandler handler) {
        this.handler = handler;
    }

    /** Runs the command, waits for it and returns its exit value. */
    public int executeProcess() throws ProcessExecException {
        List<String> cmd = new ArrayList<String>();
        cmd.add(command);
        cmd.addAll(Arrays.asList(args));
        try {
            Process p = new ProcessBuilder(cmd).start();
            p.getOutputStream().close();
            Thread out = reader(p.getInputStream(), false);
            Thread err = reader(p.getErrorStream(), true);
            out.start();
            err.start();
            int code = p.waitFor();
            out.join();
            err.join();
            return code;
        } catch (IOException e) {
            throw new ProcessExecException("Could not run " + command + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new ProcessExecException("Interrupted while running " + command, e);
        }
    }

    private Thread reader(final InputStream in, final boolean error) {
        return new Thread(new Runnable() {
            public void run() {
                try {
                    if (error) {
                        handler.processErrorData(in);
                    } else {
                        handler.processOutputData(in);
                    }
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        });
    }
}
