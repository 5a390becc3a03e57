/*
 * Creates a Unix symbolic link at install time by running `ln -s target linkName`, and deletes it
 * at uninstall. Both install and uninstall return at once on Windows. Both resolve placeholder
 * strings and make a relative link name absolute under the parent component's install location.
 * build rejects empty fields, packages the inner output handler and asks for the file service,
 * which both runtime methods look up. Errors that ln writes are logged as warnings through the
 * inner handler instead of failing the install.
 */
package com.installshield.extras.product;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.util.FileUtils;
import com.installshield.util.ProcessExec;
import com.installshield.util.ProcessExecException;
import com.installshield.util.ProcessOutputHandler;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UnixSymbolicLink extends ProductAction {
    private String target = "";
    private String linkName = "";

    /**
     * Create a symbolic link on unix systems. Nothing happens for any
     * other platform.  ln -s TARGET LINKNAME
     */
    public void install(ProductActionSupport support) throws ProductException{
        // Only a name starting with "Windows" is skipped. Every other platform is treated as Unix.
        boolean isWindows = System.getProperty("os.name").startsWith("Windows");
        if (isWindows){
            return;
        }
        // The resolved values overwrite the fields, so later calls see the expanded strings.
        target = resolveString(target);
        linkName = resolveString(linkName);
        // A relative name such as "bin/tool" is placed under the parent component's absolute
        // install location, with a separator appended to that location first.
        if (!FileUtils.isAbsolute(linkName)){
            linkName = new StringBuffer(String.valueOf(FileUtils.appendSeparator(((GenericSoftwareObject)getParentComponent()).getAbsoluteInstallLocation()))).append(linkName).toString();
        }

        try{
            FileService fs = (FileService)getService("fileService");
            String command = null;
            // The arguments are passed as an array, so paths with spaces stay single arguments.
            String[] args = { "-s", target, linkName };
            // /bin/ln is preferred over /usr/bin/ln. If neither exists, the install fails with
            // error 601.
            if (fs.fileExists("/bin/ln")){
                command = "/bin/ln";
            }else if (fs.fileExists("/usr/bin/ln")){
                command = "/usr/bin/ln";
            }
            else{
                throw new ProductException(601, "err",new StringBuffer(
                "Symbolic Link ").append(linkName).append(" was not created because the ln command was not found.").toString());
            }
            logEvent(this, "dbg", new StringBuffer("Running Symbolic Link Command: ").append(command).toString());
            ProcessExec ps = new ProcessExec(command, args);
            ps.setProcessOutputHandler(new LnHandleOutput());
            try{
               // Only a failure to start or run the process raises an exception. Anything ln
               // prints to standard error goes to the handler.
               ps.executeProcess();
            }catch(ProcessExecException e){
                throw new ProductException(601, "err", "Could not exec ln process");
            }
        }catch(ServiceException e){
            // A file-service lookup failure also surfaces as error 601, with its own message.
            throw new ProductException(601, "err", "Could not instantiate the FileService");
        }
    }
    public void uninstall(ProductActionSupport support) throws ProductException{
        boolean isWindows = System.getProperty("os.name").startsWith("Windows");
        if (isWindows){
            return;
        }
        // Only the link name is needed here. It is resolved and made absolute in the same way as
        // at install, so it finds the same path.
        linkName = resolveString(linkName);
        try{
            FileService fs = (FileService)getService("fileService");
            if (!FileUtils.isAbsolute(linkName)){
                linkName = new StringBuffer(String.valueOf(FileUtils.appendSeparator(((GenericSoftwareObject)getParentComponent()).getAbsoluteInstallLocation()))).append(linkName).toString();
            }
            // A missing link is skipped silently.
            if (fs.fileExists(linkName)){
                fs.deleteFile(linkName);
            }
        }catch(ServiceException e){
            throw new ProductException(601, "err", new StringBuffer("Could not delete ").append(linkName).toString());
        }

    }
    public void build(ProductBuilderSupport support){
        // Both fields are checked before anything returns, so a build missing both logs both
        // errors.
        if (linkName.equals("")){
            support.logEvent(this, "err", "Link Name field can not be null");
            support.setBuildCanceled(true);
        }

        if (target.equals("")){
            support.logEvent(this, "err", "Target field can not be null");
            support.setBuildCanceled(true);
        }
        try{
            // The handler is an inner class, so it must be added to the build by its binary name,
            // Outer$Inner, to be present at install time.
            support.putClass(
                    new StringBuffer(this.getClass().getPackage().getName()).append(".UnixSymbolicLink$LnHandleOutput").toString());
        }catch(IOException e){
            support.logEvent(this, "err", "LnHandlerOutput Inner class could not be found");
            support.setBuildCanceled(true);
        }
        support.putRequiredService("fileService");
    }

    /**
     * Being an inner class, its logEvent calls go through the enclosing action, with the handler
     * passed as the source.
     */
    class LnHandleOutput implements ProcessOutputHandler{
        public void processOutputData(InputStream ipStream){
           // if all is well ln does not have any standard output data
        }
        public void processErrorData(InputStream ipStream){
            // if anything goes wrong write the output to the log
            try{
                InputStreamReader isr = new InputStreamReader(ipStream);
                BufferedReader br = new BufferedReader(isr);
                String line;
                while((line = br.readLine()) != null){
                    // Each line of ln's error output becomes a separate warning.
                    logEvent(this, "wrn", line);
                }
            }catch(IOException e){
                logEvent(this, "err", "Reading of ln output failed");
            }
        }
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }
}
