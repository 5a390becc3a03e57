// Stand-in for the InstallShield MultiPlatform (ISMP) host: receives the output streams of a ProcessExec.
package com.installshield.util;

import java.io.InputStream;

public interface ProcessOutputHandler {
    void processOutputData(InputStream stream);

    void processErrorData(InputStream stream);
}
