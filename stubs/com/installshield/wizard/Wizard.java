// Stand-in for the InstallShield MultiPlatform (ISMP) host: the setup (wizard beans and product tree), its build and its run.
package com.installshield.wizard;

import com.installshield.archive.index.ArchiveIndexAccessor;
import com.installshield.database.runtime.ISDatabase;
import com.installshield.product.InstallProductAction;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductBeanCondition;
import com.installshield.product.ProductInstaller;
import com.installshield.product.ProductTree;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.DefaultWizardServices;
import com.installshield.wizard.service.WizardLog;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.swing.SwingWizardUI;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;

/**
 * A setup: ordered wizard beans and a product tree.
 * <pre>
 * Wizard w = new Wizard();
 * w.addWizardBean(panel);                       // panels and actions, in order
 * w.getProductTree().addComponent(component);   // component.addAction(action)
 * w.addWizardBean(new InstallProductAction());  // where the product is installed (else after the last bean)
 * int code = w.run(args);                       // builds first when build() was not called
 * </pre>
 * Arguments: -swing (default), -awt, -silent, -G name=value, -V name=value, -options-template FILE, -uninstall.
 */
public class Wizard {
    public static final int EXIT_OK = 0;
    public static final int EXIT_CANCELED = 1;
    /** The build failed, an argument is wrong or the options template cannot be written. */
    public static final int EXIT_FAILED = 2;

    private static final String NEXT = "next", BACK = "back", CANCEL = "cancel", EXIT = "exit";

    private final WizardTree wizardTree = new WizardTree();
    private final List<WizardBean> beans = wizardTree.beans;
    private final ProductTree productTree = new ProductTree(this);
    private final DefaultWizardServices services = new DefaultWizardServices(this);
    private final ISDatabase database = new ISDatabase();
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final ArchiveIndexAccessor archive = new ArchiveIndexAccessor();
    private final WizardLog wizardLog = new WizardLog();
    private final LinkedBlockingQueue<String> navigation = new LinkedBlockingQueue<String>();

    private String title = "Setup";
    private boolean built;
    private String interfaceName = "swing";
    private volatile WizardUI ui;
    private volatile boolean exited;
    private volatile int exitCode;
    private volatile boolean waitingForUser;
    private WizardPanel currentPanel;

    public void setTitle(String title) {
        this.title = title;
    }

    public void addWizardBean(WizardBean bean) {
        bean.setWizard(this);
        beans.add(bean);
    }

    public WizardTree getWizardTree() {
        return wizardTree;
    }

    public ProductTree getProductTree() {
        return productTree;
    }

    public WizardServices getServices() {
        return services;
    }

    public WizardLog getWizardLog() {
        return wizardLog;
    }

    public ISDatabase getISDatabase() {
        return database;
    }

    public ArchiveIndexAccessor getArchiveIndexAccessor() {
        return archive;
    }

    public Object getValue(String name) {
        synchronized (values) {
            return values.get(name);
        }
    }

    public void setValue(String name, Object value) {
        synchronized (values) {
            values.put(name, value);
        }
    }

    /** null in silent mode. */
    public WizardUI getUI() {
        return ui;
    }

    /** "swing", "awt" or "none" (silent). */
    public String getInterfaceName() {
        return interfaceName;
    }

    /** Ends the run with this code once the current bean returns. */
    public void exit(int exitCode) {
        this.exitCode = exitCode;
        this.exited = true;
        navigation.offer(EXIT);
    }

    /** A wizard bean, else a product bean, with that id; null when there is none. */
    public Object findBean(String beanId) {
        WizardBean b = wizardTree.findWizardBean(beanId);
        return b != null ? b : productTree.findBean(beanId);
    }

    // ------------------------------------------------------------------ build

    /** Calls build(support) on every bean and condition; false when a bean canceled the build. */
    public boolean build() {
        // The build runs in the same process as the run and fills an in-memory archive; ISMP
        // writes the built setup to an archive file that a later run reads.
        SetupBuilder support = new SetupBuilder(this);
        for (WizardBean b : beans) {
            try {
                b.build(support);
                WizardBeanCondition[] conds = b.getConditions();
                for (int i = 0; i < conds.length; i++) {
                    conds[i].build(support);
                }
            } catch (RuntimeException e) {
                logEvent(b, "err", e);
                support.setBuildCanceled(true);
            }
        }
        ProductBean[] pbeans = productTree.getBeans();
        for (int i = 0; i < pbeans.length; i++) {
            try {
                pbeans[i].build(support);
                ProductBeanCondition[] conds = pbeans[i].getConditions();
                for (int j = 0; j < conds.length; j++) {
                    conds[j].build(support);
                }
            } catch (RuntimeException e) {
                logEvent(pbeans[i], "err", e);
                support.setBuildCanceled(true);
            }
        }
        built = !support.isBuildCanceled();
        logEvent(this, built ? "msg1" : "err", built ? "Build finished, archive entries: " + archive.getEntryCount()
                : "Build canceled");
        return built;
    }

    // ------------------------------------------------------------------ run

    /** Runs the setup with command-line arguments and returns the exit code. */
    public int run(String[] args) {
        exited = false;
        exitCode = EXIT_OK;
        navigation.clear();
        interfaceName = "swing";
        String optionsTemplate = null;
        boolean uninstall = false;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("-silent")) {
                interfaceName = "none";
            } else if (a.equals("-awt")) {
                interfaceName = "awt";
            } else if (a.equals("-swing")) {
                interfaceName = "swing";
            } else if (a.equals("-uninstall")) {
                uninstall = true;
            } else if ((a.equals("-G") || a.equals("-V")) && i + 1 < args.length && args[i + 1].indexOf('=') > 0) {
                String nv = args[++i];
                String name = nv.substring(0, nv.indexOf('='));
                String value = nv.substring(nv.indexOf('=') + 1);
                if (a.equals("-G")) {
                    setValue(name, value);
                } else {
                    database.setVariableValue(name, value);
                }
            } else if (a.equals("-options-template") && i + 1 < args.length) {
                optionsTemplate = args[++i];
            } else {
                printEvent(this, "err", "Unknown or incomplete argument: " + a + " (use -swing, -awt, -silent, "
                        + "-G name=value, -V name=value, -options-template FILE, -uninstall)");
                return EXIT_FAILED;
            }
        }
        if (optionsTemplate != null) {
            return writeOptionsTemplate(new File(optionsTemplate));
        }
        if (!built && !build()) {
            return EXIT_FAILED;
        }
        if (!interfaceName.equals("none") && GraphicsEnvironment.isHeadless()) {
            printEvent(this, "wrn", "No display available: running silently");
            interfaceName = "none";
        }
        openLogs();
        try {
            if (uninstall) {
                new ProductInstaller(this).uninstall();
                return exitCode;
            }
            if (interfaceName.equals("none")) {
                runSilent();
            } else {
                runInteractive();
            }
            if (!exited && !hasInstallStep()) {
                new ProductInstaller(this).install();
            }
            return exitCode;
        } finally {
            closeLogs();
        }
    }

    private boolean hasInstallStep() {
        for (WizardBean b : beans) {
            if (b instanceof InstallProductAction) {
                return true;
            }
        }
        return false;
    }

    private void runSilent() {
        for (WizardBean b : beans) {
            if (exited) {
                return;
            }
            if (b.evaluateConditions()) {
                execute(b, new WizardBeanEvent(this, null));
            }
        }
    }

    private void execute(WizardBean b, WizardBeanEvent evt) {
        try {
            b.execute(evt);
        } catch (RuntimeException e) {
            logEvent(b, "err", e);
        }
    }

    private void runInteractive() {
        try {
            ui = onEventThread(new Callable<WizardUI>() {
                public WizardUI call() {
                    return interfaceName.equals("awt") ? new AWTWizardUI(Wizard.this, title)
                            : new SwingWizardUI(Wizard.this, title);
                }
            });
            LinkedList<Integer> history = new LinkedList<Integer>();
            int i = 0;
            while (!exited && i < beans.size()) {
                WizardBean b = beans.get(i);
                if (!b.evaluateConditions()) {
                    i++;
                    continue;
                }
                if (!(b instanceof WizardPanel)) {
                    execute(b, new WizardBeanEvent(this, ui));
                    i++;
                    continue;
                }
                final WizardPanel p = (WizardPanel) b;
                final boolean canGoBack = !history.isEmpty();
                boolean shown = onEventThread(new Callable<Boolean>() {
                    public Boolean call() throws ReflectiveOperationException {
                        return Boolean.valueOf(showPanel(p, canGoBack));
                    }
                }).booleanValue();
                if (!shown) {
                    i++;
                    continue;
                }
                String cmd = navigation.take();
                if (cmd.equals(EXIT)) {
                    break;
                } else if (cmd.equals(CANCEL)) {
                    exit(EXIT_CANCELED);
                } else if (cmd.equals(BACK)) {
                    i = history.isEmpty() ? i : history.removeLast().intValue();
                } else {
                    history.addLast(Integer.valueOf(i));
                    i++;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            exit(EXIT_CANCELED);
        } finally {
            final WizardUI u = ui;
            if (u != null) {
                onEventThread(new Callable<Object>() {
                    public Object call() {
                        u.close();
                        return null;
                    }
                });
            }
            ui = null;
        }
    }

    /** On the event thread: queryEnter, initialize (first time), entered, shown. */
    private boolean showPanel(WizardPanel p, boolean canGoBack) throws ReflectiveOperationException {
        WizardBeanEvent evt = new WizardBeanEvent(this, ui);
        ui.getNavigationController().next().setEnabled(true);
        ui.setBackEnabled(canGoBack);
        if (!p.queryEnter(evt)) {
            return false;
        }
        String kind = ui.getName();
        WizardPanelImpl impl = p.getImpl(kind);
        if (impl == null) {
            impl = createImpl(p, kind);
            p.setImpl(kind, impl);
            impl.initialize(evt);
        }
        currentPanel = p;
        p.entered(evt);
        ui.showPanel(p.getTitle(), impl.getContentPane());
        waitingForUser = true;
        return true;
    }

    private WizardPanelImpl createImpl(WizardPanel p, String kind) throws ReflectiveOperationException {
        String suffix = kind.equals("awt") ? "AWTImpl" : "SwingImpl";
        WizardPanelImpl impl = (WizardPanelImpl) Class.forName(p.getClass().getName() + suffix).newInstance();
        impl.setup(this, p);
        return impl;
    }

    /** Called by the UI (event thread) for its buttons: "next", "back" or "cancel". */
    public void navigate(String command) {
        if (!waitingForUser) {
            return;
        }
        if (command.equals(NEXT)) {
            WizardBeanEvent evt = new WizardBeanEvent(this, ui);
            if (!currentPanel.queryExit(evt) || exited) {
                return;
            }
            waitingForUser = false;
            currentPanel.exited(evt);
        }
        waitingForUser = false;
        navigation.offer(command);
    }

    /** The runner's thread waits while the task runs on the event thread. */
    public static <T> T onEventThread(Callable<T> task) {
        FutureTask<T> f = new FutureTask<T>(task);
        try {
            SwingUtilities.invokeAndWait(f);
            return f.get();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getTargetException());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ options template

    private int writeOptionsTemplate(File file) {
        try {
            PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            try {
                out.println("### Options file template for " + title);
                out.println("### Run the setup with -options-template FILE to write this file.");
                out.println();
                for (WizardBean b : beans) {
                    OptionsTemplateEntry[] entries = b.getOptionsTemplateEntries(WizardBean.OPTIONS_TEMPLATE);
                    for (int i = 0; entries != null && i < entries.length; i++) {
                        out.println("### " + entries[i].getLabel());
                        out.println("###");
                        out.println("### " + entries[i].getDocumentation());
                        out.println("###");
                        out.println(entries[i].getValue());
                        out.println();
                    }
                }
            } finally {
                out.close();
            }
            printEvent(this, "msg1", "Options template written to " + file.getAbsolutePath());
            return EXIT_OK;
        } catch (IOException e) {
            printEvent(this, "err", e);
            return EXIT_FAILED;
        }
    }

    // ------------------------------------------------------------------ log

    /** The log file of the last run (every logged event). */
    public File getLogFile() {
        return new File(DefaultWizardServices.getStateFolder(), "install.log");
    }

    /** The optional log file of the last run (errors and warnings only). */
    public File getOptionalLogFile() {
        return new File(DefaultWizardServices.getStateFolder(), "install-errors.log");
    }

    private void openLogs() {
        try {
            wizardLog.open(getLogFile(), getOptionalLogFile());
        } catch (IOException e) {
            printEvent(this, "wrn", "Cannot write the log: " + e);
        }
    }

    private void closeLogs() {
        wizardLog.close();
    }

    /** Prints "type: bean: message" and writes it to the log of the current run. */
    public void logEvent(Object source, String type, Object message) {
        wizardLog.write(type, printEvent(source, type, message), message);
    }

    static String printEvent(Object source, String type, Object message) {
        String line = type + ": " + sourceName(source) + ": " + message;
        System.out.println(line);
        return line;
    }

    private static String sourceName(Object source) {
        if (source instanceof Wizard) {
            return "wizard";
        }
        if (source instanceof WizardBean || source instanceof ProductBean) {
            return source.toString();
        }
        String n = source.getClass().getName();
        return n.substring(n.lastIndexOf('.') + 1);
    }
}
